/*
 * Fetches one URL on a background thread into a file named by the caller, and relays start,
 * percent, success and failure to a DownloadTaskDelegate. onPreExecute, onProgressUpdate and
 * onPostExecute run on the UI thread, with doInBackground between them. The file field is set in
 * the background and read in onPostExecute, which AsyncTask runs after it. Only urls[0] is used.
 */
package alrevik.english.spanish.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file (execute(url)) into "spanish.dict" on external storage, or in the app's files
 * when external storage is not mounted, and reports to a DownloadTaskDelegate.
 */
public class DownloadTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private int id;
    private String filename;
    private DownloadTaskDelegate delegate;
    /**
     * Null until doInBackground runs; onSuccess receives it.
     */
    private File file;

    /**
     * @param id passed back to the delegate as id_word; fileType is always 0
     */
    public DownloadTask(Context context, int id, String filename, DownloadTaskDelegate delegate) {
        this.context = context;
        this.id = id;
        this.filename = filename;
        this.delegate = delegate;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        delegate.onStart(id, 0);
    }

    /**
     * Returns null on success, otherwise the error message; a partly written file is deleted.
     */
    @Override
    protected String doInBackground(String... urls) {
        File dir;
        // Picks the folder by mount state, not by whether the directory exists.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = new File(Environment.getExternalStorageDirectory() + "/spanish.dict");
        } else {
            dir = new File(context.getFilesDir().getAbsolutePath() + "/spanish.dict");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // An existing file of this name is overwritten once the response is OK.
        file = new File(dir, filename);

        HttpURLConnection connection = null;
        InputStream input = null;
        OutputStream output = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.connect();
            // Any status other than 200, such as 206 or 404, fails the task before the file is
            // opened, so nothing is written or deleted.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
            }
            // -1 when the server sends no length, and the fileLength > 0 check below then
            // publishes no progress at all.
            int fileLength = connection.getContentLength();
            input = connection.getInputStream();
            output = new FileOutputStream(file);

            byte[] data = new byte[4096];
            long total = 0;
            int lastPercent = -1;
            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                output.write(data, 0, count);
                // Only a changed percent is published.
                if (fileLength > 0 && (int) (total * 100 / fileLength) != lastPercent) {
                    // total is a long, so total * 100 does not overflow for files over about 21
                    // MB; e.g. 1,500,000 of 3,000,000 bytes gives 50.
                    lastPercent = (int) (total * 100 / fileLength);
                    publishProgress(lastPercent);
                }
            }
        } catch (Exception e) {
            // Covers connect, read and write errors; if the file was never created, delete just
            // returns false.
            file.delete();
            return e.toString();
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (Exception ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        delegate.onUpdate(id, 0, progress[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Success is signalled by null, so the exception text or the HTTP status message routes to
        // onFailure.
        if (result == null) {
            delegate.onSuccess(id, 0, file);
        } else {
            delegate.onFailure(id, 0, result);
        }
    }
}
