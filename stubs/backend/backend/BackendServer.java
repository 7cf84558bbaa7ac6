/*
 * A stand-in of the app's backend (the PHP scripts under .../tvnewyear/ and the media host), written
 * for this project so that tests and manual runs have a server. It uses only the JDK
 * (com.sun.net.httpserver) and answers by the script's name, the last path segment, whatever host
 * and path stand before it (clients reach it as an HTTP proxy, http.proxyHost/http.proxyPort):
 *   get_archive_datas.php, get_schedule_datas.php, get_name_series.php, get_info_datas.php,
 *   get_messages.php  POST date: rows of that table with regdate later than date, oldest first
 *   feedback.php      POST userid, name, message, rate (1..5): stores the entry
 *   signup.php        POST device, name: the device's id (the same one again for a known device)
 *   status.php        POST userid, status (0 or 1): records it
 * Any other GET is a file from the media folder beside the seed file, named by the last path
 * segment, with Content-Length and Range (bytes=N- / bytes=N-M) support, streamed in 16 KiB chunks
 * with a pause of backend.chunkDelayMs (default 20) ms between them. media/sample.mp4 holds
 * placeholder bytes, not a real video; media/msg*.png are small images for the messages.
 * Rows come from the seed file (system property backend.seed, default stubs/backend/seed.txt):
 * one row per line, table<TAB>key=value<TAB>..., # for comments.
 *
 * Run it alone from the project folder:  java stubs/backend/backend/BackendServer.java [port]
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    private static final int CHUNK = 16 * 1024;
    /** Keys sent for each table, in this order (the keys UpdateDataBaseFromServer and the receiver read). */
    private static final Map<String, String[]> KEYS = new HashMap<>();
    /** Script name to table. */
    private static final Map<String, String> TABLES = new HashMap<>();

    static {
        KEYS.put("archive", new String[]{"id", "title", "part", "channel", "releasedate", "urldl", "regdate"});
        KEYS.put("schedule", new String[]{"id", "title", "part", "channel", "playtime", "dateplaytime", "regdate"});
        KEYS.put("series", new String[]{"id", "title", "channel", "regdate"});
        KEYS.put("info", new String[]{"channel", "k100", "k300", "k500", "k1000", "regdate"});
        KEYS.put("messages", new String[]{"id", "title", "maintext", "urlimage", "description", "regdate"});
        TABLES.put("get_archive_datas.php", "archive");
        TABLES.put("get_schedule_datas.php", "schedule");
        TABLES.put("get_name_series.php", "series");
        TABLES.put("get_info_datas.php", "info");
        TABLES.put("get_messages.php", "messages");
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final File mediaDir;
    private final long chunkDelayMs = Long.getLong("backend.chunkDelayMs", 20L);
    private final Map<String, List<Map<String, String>>> rows = new HashMap<>();
    private final Map<String, List<Map<String, String>>> posts = new HashMap<>();
    private final Map<String, List<String>> mediaRanges = new HashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final Map<String, String> deviceIds = new HashMap<>();
    private final Map<String, String> userStatus = new HashMap<>();

    private BackendServer(int port) throws IOException {
        File seed = new File(System.getProperty("backend.seed", "stubs/backend/seed.txt"));
        mediaDir = new File(seed.getAbsoluteFile().getParentFile(), "media");
        for (String table : KEYS.keySet()) {
            rows.put(table, new ArrayList<Map<String, String>>());
        }
        for (String line : Files.readAllLines(seed.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] cells = line.split("\t");
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 1; i < cells.length; i++) {
                int eq = cells[i].indexOf('=');
                row.put(cells[i].substring(0, eq), cells[i].substring(eq + 1));
            }
            addRow(cells[0], row);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    /** Starts a server on this port (0 picks a free one). */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The params of every request to this script (e.g. "status.php"), in arrival order. */
    public synchronized List<Map<String, String>> posts(String script) {
        List<Map<String, String>> list = posts.get(script);
        return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(list);
    }

    /** The Range header of every GET of this media file ("" when there was none). */
    public synchronized List<String> mediaRanges(String file) {
        List<String> list = mediaRanges.get(file);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    /** Adds a row to a table (archive, schedule, series, info, messages), e.g. a new message. */
    public synchronized void addRow(String table, Map<String, String> row) {
        List<Map<String, String>> list = rows.get(table);
        if (list == null) {
            throw new IllegalArgumentException("unknown table " + table);
        }
        list.add(new LinkedHashMap<>(row));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
            if (name.endsWith(".php")) {
                Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
                params.putAll(parseForm(readBody(ex.getRequestBody())));
                send(ex, 200, answer(name, params));
            } else {
                sendMedia(ex, name);
            }
        } catch (RuntimeException e) {
            send(ex, 500, null);
        } finally {
            ex.close();
        }
    }

    private synchronized String answer(String script, Map<String, String> p) {
        List<Map<String, String>> list = posts.get(script);
        if (list == null) {
            list = new ArrayList<>();
            posts.put(script, list);
        }
        list.add(p);
        String table = TABLES.get(script);
        if (table != null) {
            return newerRows(table, p.containsKey("date") ? p.get("date") : "");
        }
        if (script.equals("feedback.php")) {
            for (String key : new String[]{"userid", "name", "message", "rate"}) {
                if (empty(p.get(key))) {
                    return result(true, "Field " + key + " is missing");
                }
            }
            if (!p.get("rate").matches("[1-5]")) {
                return result(true, "Rate must be 1 to 5");
            }
            feedback.add(p);
            return result(false, "Feedback registered");
        }
        if (script.equals("signup.php")) {
            String device = p.get("device");
            if (empty(device)) {
                return result(true, "Device is missing");
            }
            String id = deviceIds.get(device);
            if (id == null) {
                id = String.valueOf(deviceIds.size() + 1);
                deviceIds.put(device, id);
            }
            return "{\"error\":false,\"id\":" + quote(id) + "}";
        }
        if (script.equals("status.php")) {
            if (empty(p.get("userid")) || !"0".equals(p.get("status")) && !"1".equals(p.get("status"))) {
                return result(true, "userid and status (0 or 1) are needed");
            }
            userStatus.put(p.get("userid"), p.get("status"));
            return result(false, "Status saved");
        }
        return null;
    }

    private String newerRows(String table, String date) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : rows.get(table)) {
            if (row.get("regdate").compareTo(date) > 0) {
                found.add(row);
            }
        }
        Collections.sort(found, Comparator.comparing((Map<String, String> r) -> r.get("regdate")));
        StringBuilder sb = new StringBuilder("[");
        for (Map<String, String> row : found) {
            sb.append(sb.length() > 1 ? ",{" : "{");
            String[] keys = KEYS.get(table);
            for (int i = 0; i < keys.length; i++) {
                String value = row.get(keys[i]);
                sb.append(i > 0 ? "," : "").append(quote(keys[i])).append(':').append(quote(value == null ? "" : value));
            }
            sb.append('}');
        }
        return sb.append(']').toString();
    }

    private void sendMedia(HttpExchange ex, String name) throws IOException {
        File file = new File(mediaDir, name);
        if (!name.matches("[A-Za-z0-9_-][A-Za-z0-9._-]*") || !file.isFile()) {
            send(ex, 404, null);
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        synchronized (this) {
            List<String> list = mediaRanges.get(name);
            if (list == null) {
                list = new ArrayList<>();
                mediaRanges.put(name, list);
            }
            list.add(range == null ? "" : range);
        }
        long length = file.length();
        long from = 0;
        long to = length - 1;
        int status = 200;
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] parts = range.substring(6).split("-", -1);
            from = Long.parseLong(parts[0]);
            if (!parts[1].isEmpty()) {
                to = Math.min(to, Long.parseLong(parts[1]));
            }
            if (from >= length || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                send(ex, 416, null);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
                : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        long count = to - from + 1;
        ex.sendResponseHeaders(status, count);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(from);
            byte[] buffer = new byte[CHUNK];
            long left = count;
            while (left > 0) {
                int n = in.read(buffer, 0, (int) Math.min(CHUNK, left));
                if (n < 0) {
                    break;
                }
                out.write(buffer, 0, n);
                out.flush();
                left -= n;
                if (left > 0 && chunkDelayMs > 0) {
                    try {
                        Thread.sleep(chunkDelayMs);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
        }
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        if (json == null && status == 200) {
            status = 404;
        }
        byte[] body = (json == null ? "" : json).getBytes(StandardCharsets.UTF_8);
        if (json != null) {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> params = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String result(boolean error, String message) {
        return "{\"error\":" + error + ",\"message\":" + quote(message) + "}";
    }

    /** A JSON string literal. */
    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else if (c == '\t') {
                sb.append("\\t");
            } else if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on port " + backend.port()
                + " (use it as HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + backend.port() + ")");
    }
}
