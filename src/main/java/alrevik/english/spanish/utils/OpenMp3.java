package alrevik.english.spanish.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Plays one MP3 by file name from the app's "spanish.dict" folder and reports progress through an
 * OpenMp3Listener.
 */
public class OpenMp3 {
    Context context;
    MediaPlayer mediaPlayer;
    String filename;
    OpenMp3Listener listener;

    /**
     * The MediaPlayer is created here and released when playback ends, fails or finds no file.
     */
    public OpenMp3(Context context_, String filename_, OpenMp3Listener listener_){
        context = context_;
        filename = filename_;
        listener = listener_;
        mediaPlayer = new MediaPlayer();
    }

    public OpenMp3 start(){
        // Listeners are attached before prepare so that the Prepared and PlayDone callbacks are
        // not missed.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
                listener.PlayDone();
            }
        });

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                listener.Prepared();
            }
        });

        // Look in external storage first, then fall back to the app's internal files
        File file_mp3 = new File(Environment.getExternalStorageDirectory() + "/spanish.dict/" + filename);

        if(file_mp3.exists()){
            try {
                mediaPlayer.setDataSource(String.valueOf(file_mp3));
                // Start fires before the synchronous prepare, so the listener hears Start before
                // Prepared.
                listener.Start();
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
                mediaPlayer.release();
                listener.Error();
            }
        }else{
            File mp3_check = new File(context.getFilesDir().getAbsolutePath() + "/spanish.dict/" + filename);
            if(mp3_check.exists()){
                try {
                    mediaPlayer.setDataSource(String.valueOf(mp3_check));

                    listener.Start();
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                    mediaPlayer.release();
                    listener.Error();
                }
            }else {
                // NoExist is reported only when neither location has the file; an IOException
                // after a file is found is reported as Error.
                mediaPlayer.release();
                listener.NoExist();
            }
        }

        // Always returns null, so calls cannot be chained on the result.
        return null;
    }

    /**
     * Success is declared but never called by OpenMp3.
     */
    public static abstract class OpenMp3Listener {
        public abstract void Start();
        public abstract void PlayDone();
        public abstract void Prepared();
        public abstract void NoExist();
        public abstract void Error();
        public abstract void Success();
    }
}
