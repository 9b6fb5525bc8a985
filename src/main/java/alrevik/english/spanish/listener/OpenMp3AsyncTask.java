package alrevik.english.spanish.listener;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;

/**
 * Plays one mp3 from a local absolute path or an http URL: the player is prepared in the
 * background (a URL may take a while) and started on the UI thread. Every listener call runs on
 * the UI thread: Start before preparing, Success when playback starts, PlayDone when it ends.
 * There is no error callback: when the file cannot be prepared, Success and then PlayDone are
 * called at once, so that the caller's controls come back.
 */
public class OpenMp3AsyncTask extends AsyncTask<Void, Void, Boolean> {

    private String path;
    private Mp3AsyncTaskListener listener;
    private MediaPlayer mediaPlayer;

    /**
     * @param path an absolute file path or an http URL
     * @param name unused (callers pass "")
     */
    public OpenMp3AsyncTask(Context context, String path, String name, Mp3AsyncTaskListener listener) {
        this.path = path;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.Start();
        // Created on the UI thread, so that the completion callback comes back on it.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                listener.PlayDone();
            }
        });
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean prepared) {
        super.onPostExecute(prepared);
        if (prepared) {
            mediaPlayer.start();
            listener.Success();
        } else {
            mediaPlayer.release();
            listener.Success();
            listener.PlayDone();
        }
    }

    public static abstract class Mp3AsyncTaskListener {
        public abstract void Start();

        public abstract void Success();

        public abstract void PlayDone();
    }
}
