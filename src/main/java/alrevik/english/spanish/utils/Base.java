package alrevik.english.spanish.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;

/**
 * Static helpers for the voice recorder of the word screen: record files live in
 * "spanish.dict.record" on external storage (or in the app's files when there is none) and are
 * MPEG-4 audio, hence ".m4a".
 */
public class Base {

    private static final String RECORD_EXTENSION = ".m4a";

    /**
     * A new record file in the record folder, which is created if needed; keys "path" (absolute)
     * and "filename" (the file's name, e.g. "record_1704462600000.m4a").
     */
    public static HashMap<String, String> getRecordFile(Context context) {
        File dir;
        if (Environment.getExternalStorageDirectory().exists()) {
            dir = new File(Environment.getExternalStorageDirectory() + "/spanish.dict.record");
        } else {
            dir = new File(context.getFilesDir().getAbsolutePath() + "/spanish.dict.record");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String filename = "record_" + System.currentTimeMillis() + RECORD_EXTENSION;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("filename", filename);
        hashMap.put("path", new File(dir, filename).getAbsolutePath());
        return hashMap;
    }

    /**
     * Renames the file to newName + ".m4a" in the same folder; keys "filename" and "path" of the
     * renamed file, or of the unchanged file when the rename fails.
     */
    public static HashMap<String, String> replaceFileName(Context context, File file, String newName) {
        File newFile = new File(file.getParentFile(), newName + RECORD_EXTENSION);
        if (!file.renameTo(newFile)) {
            newFile = file;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("filename", newFile.getName());
        hashMap.put("path", newFile.getAbsolutePath());
        return hashMap;
    }

    /**
     * Minutes and seconds, e.g. 5 gives "00:05" and 75 gives "01:15".
     */
    public static String getStringforTime(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Hours, minutes and seconds, e.g. 3725 gives "1:02:05".
     */
    public static String convertSecondsToHMmSs(long seconds) {
        long s = seconds % 60;
        long m = (seconds / 60) % 60;
        long h = seconds / 3600;
        return String.format("%d:%02d:%02d", h, m, s);
    }
}
