/*
 * Checks both external-storage permissions through ContextCompat; below API 23 these count as
 * granted when declared in the manifest, and either one denied gives false.
 */
package alrevik.english.spanish.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks.
 */
public class PermissionUtils {

    /**
     * True when both READ and WRITE_EXTERNAL_STORAGE are granted.
     */
    public static boolean isGrantExternalRW(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
