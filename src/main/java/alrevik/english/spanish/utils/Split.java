/*
 * Makes a local file name from the URL's last path segment, e.g. ("a/word.mp3", "es") gives
 * "es_word.mp3"; "a/x.y.mp3" drops "y", and a null url returns "".
 */
package alrevik.english.spanish.utils;

import android.util.Log;

public class Split {

    public static String GetNameUrlMp3(String url, String mp3){
        String name = "";
        Log.d("T1", "PA:" + url);
        try{
            String[] parts = url.substring(url.lastIndexOf("/") + 1).split("\\.");
            String format_file = parts[parts.length -1 ];

            String[] array_fn = parts[0].split("\\/");
            String name_org = array_fn[array_fn.length - 1];

            name = name_org + "." + format_file;
            name = mp3 + "_" + name;

        }catch (Exception e){
            e.printStackTrace();
        }

        Log.d("T1", "A:" + name);

        return name;
    }
}
