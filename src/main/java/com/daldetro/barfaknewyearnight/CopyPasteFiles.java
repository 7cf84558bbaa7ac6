/*
 * Copies a file into a fixed folder on external storage off the UI thread. If asked, it then
 * deletes the source, so the copy becomes a move. Execution goes from doInBackground to the
 * instance copyFile and then to the static copyFile, which moves the bytes through FileChannels.
 */
package com.daldetro.barfaknewyearnight;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class CopyPasteFiles extends AsyncTask<Void, Void, Void> {

    private String _name;
    /**
     * Joined directly with _name, so it must end with a path separator.
     */
    private String _current_path;
    /**
     * When true, the source file is deleted after a full copy.
     */
    private boolean del;

    public CopyPasteFiles(String current_path, String name, boolean _del) {
        _name = name;
        _current_path = current_path;
        del = _del;

    }

    /**
     * Returns false when external storage isn't mounted or any I/O step throws. The target folder
     * is created on demand, and a file of the same name there is overwritten.
     */
    protected boolean copyFile() {
        if (SdIsPresent()) {
            Log.d("Delete file", _current_path);
            File _source = new File(_current_path + _name);
            File _destintion = new File(Environment.getExternalStorageDirectory(), "daldetro.TvNewYear");
            File file = new File(_destintion, _name);


            boolean success = false;

            if (!_destintion.exists()) {
                //noinspection ResultOfMethodCallIgnored
                _destintion.mkdirs();

            }
            try {
                //noinspection ResultOfMethodCallIgnored
                file.createNewFile();
                copyFile(_source, file, del);
                success = true;

            } catch (IOException e) {

                e.printStackTrace();
            }
            return success;
        }
        return false;
    }

    private static void copyFile(File src, File dst, boolean del) throws IOException {
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = new FileOutputStream(dst).getChannel();
        try {
            // transferTo may move fewer bytes than asked, so it is called until all are copied.
            long size = inChannel.size();
            for (long done = 0; done < size; ) {
                done += inChannel.transferTo(done, size - done, outChannel);
            }
            Log.d("Delete file", src.toString());

            // The source is removed only after every byte is copied, so a copy that throws
            // keeps the original.
            if (del) {
                //noinspection ResultOfMethodCallIgnored
                if (src.exists()) src.delete();

            }

        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    /**
     * True only when external storage is mounted with read and write access.
     */
    public static boolean SdIsPresent() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The copy result is dropped, so a caller of execute() gets no success or failure back.
        copyFile();
        return null;
    }
}
