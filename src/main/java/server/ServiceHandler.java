/*
 * Sends an HTTP request with HttpURLConnection and reads the whole reply as UTF-8 text. The
 * parameters are form-encoded once by encode and go either into the URL or into the body. Any
 * IOException or a status outside 200..299 is logged and turned into null.
 */
package server;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Sends one request to a server script and returns the response body, or null when the call
 * fails (no connection, or a status outside 2xx).
 */
public class ServiceHandler {

    /**
     * Any other value matches neither branch, so the call goes out as a plain GET with no
     * parameters.
     */
    public static final int GET = 1;
    public static final int POST = 2;

    public ServiceHandler() {
    }

    /**
     * POST sends params form-encoded (UTF-8) in the body; GET appends them to the url as a query.
     */
    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        HttpURLConnection conn = null;
        try {
            String query = encode(params);
            if (method == GET && !query.isEmpty()) {
                // An url that already has a query gets '&' instead, e.g. a.php?x=1 becomes
                // a.php?x=1&date=...
                url += (url.contains("?") ? "&" : "?") + query;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading may each take up to 15 s before a SocketTimeoutException,
            // which is an IOException.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (method == POST) {
                // The length is counted in bytes, not characters, so the fixed length matches the
                // body.
                byte[] body = query.getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            // Sends the request if it has not gone out yet and waits for the status line.
            int code = conn.getResponseCode();
            if (code < 200 || code > 299) {
                Log.e("ServiceHandler", "HTTP " + code + " for " + url);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server states.
            return buffer.toString("UTF-8");
        } catch (IOException e) {
            Log.e("ServiceHandler", "request failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                // Runs on every path, including both early returns of null.
                conn.disconnect();
            }
        }
    }

    /**
     * Joins name=value pairs with '&', encoding each side; a space becomes '+'. A null list gives
     * an empty string and a null value an empty value.
     */
    private String encode(List<NameValuePair> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (NameValuePair p : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=');
                sb.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }
}
