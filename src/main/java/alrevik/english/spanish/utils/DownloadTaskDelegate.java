package alrevik.english.spanish.utils;

import java.io.File;

/**
 * Callbacks of DownloadTask, all on the UI thread: onStart first, then onUpdate (percent), then
 * exactly one of onSuccess or onFailure.
 */
public interface DownloadTaskDelegate {
    void onStart(int id_word, int fileType);

    void onUpdate(int id_word, int fileType, int progress);

    void onSuccess(int id_word, int fileType, File file);

    void onFailure(int id_word, int fileType, String msg);
}
