/*
 * Keeps small pieces of app state in private SharedPreferences through static set/get pairs, each
 * pair bound to its own preferences file and key, so a getter only sees what its matching setter
 * wrote. Setters save with commit(), which writes before returning, so a read made right after a
 * set sees the new value. Getters hand back a fixed default when nothing was ever stored. The
 * login fields share the "USER" file, written by setLogin, setUpdateUser and setLogout and read by
 * getLogin and isLogin. The token JSON saved by setAccessToken is what getToken parses.
 */
package alrevik.english.spanish.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Session {

    /**
     * Writes to the "TOKEN" file under "access_token"; getToken does not read from here, it reads
     * the "ACCESS_TOKEN" file that setAccessToken fills.
     */
    public static void setToken(Context context, String token) {
        SharedPreferences.Editor pref = context.getSharedPreferences("TOKEN", Context.MODE_PRIVATE).edit();
        pref.putString("access_token", token);
        pref.commit();
    }

    public static void setDayGo(Context context, String day) {
        SharedPreferences.Editor pref = context.getSharedPreferences("TAU", Context.MODE_PRIVATE).edit();
        pref.putString("day", day);
        pref.commit();
    }

    /**
     * Returns "" until setDayGo has stored a day in the "TAU" file.
     */
    public static String getDayGo(Context context){
        SharedPreferences pref = context.getSharedPreferences("TAU", Context.MODE_PRIVATE);
        String day = pref.getString("day", "");
        return day;
    }

    /**
     * The only writer of a non-empty "username", which is the field isLogin tests.
     */
    public static void setLogin(Context context, String username, String email, String phone, String cmnd, String fullname, String mst, String company) {
        SharedPreferences.Editor pref = context.getSharedPreferences("USER", Context.MODE_PRIVATE).edit();
        pref.putString("username", username);
        pref.putString("email", email);
        pref.putString("phone", phone);
        pref.putString("cmnd", cmnd);
        pref.putString("fullname", fullname);
        pref.putString("mst", mst);
        pref.putString("company", company);
        pref.commit();
    }

    /**
     * Rewrites six of the seven user fields and leaves "username" as it was, so the result of
     * isLogin does not change; name is stored as "fullname" and taxcode as "mst".
     */
    public static void setUpdateUser(Context context, String phone, String cmnd, String email, String name, String taxcode, String company) {
        SharedPreferences.Editor pref = context.getSharedPreferences("USER", Context.MODE_PRIVATE).edit();
        pref.putString("phone", phone);
        pref.putString("cmnd", cmnd);
        pref.putString("email", email);
        pref.putString("fullname", name);
        pref.putString("mst", taxcode);
        pref.putString("company", company);
        pref.commit();
    }

    /**
     * Overwrites every user field with "" instead of removing the keys; because "username" becomes
     * "", isLogin returns false afterwards.
     */
    public static void setLogout(Context context) {
        SharedPreferences.Editor pref = context.getSharedPreferences("USER", Context.MODE_PRIVATE).edit();
        pref.putString("username", "");
        pref.putString("email", "");
        pref.putString("phone", "");
        pref.putString("cmnd", "");
        pref.putString("fullname", "");
        pref.putString("mst", "");
        pref.putString("company", "");
        pref.commit();
    }

    /**
     * The map always holds all seven keys, and a field that was never saved reads as "", so
     * callers can get() any of them without a null check.
     */
    public static HashMap<String, String> getLogin(Context context){
        SharedPreferences pref = context.getSharedPreferences("USER", Context.MODE_PRIVATE);

        String username = pref.getString("username", "");
        String email = pref.getString("email", "");
        String phone = pref.getString("phone", "");
        String cmnd = pref.getString("cmnd", "");
        String fullname = pref.getString("fullname", "");
        String mst = pref.getString("mst", "");
        String company = pref.getString("company", "");

        HashMap<String, String> userarr = new HashMap<String, String>();
        userarr.put("username", username);
        userarr.put("email", email);
        userarr.put("phone", phone);
        userarr.put("cmnd", cmnd);
        userarr.put("fullname", fullname);
        userarr.put("mst", mst);
        userarr.put("company", company);

        return userarr;
    }

    /**
     * A username that was never saved reads as "" through getLogin, so a fresh install counts as
     * logged out, and so does any state left by setLogout.
     */
    public static boolean isLogin(Context context){
        HashMap<String, String> userarr = getLogin(context);
        String username = userarr.get("username");
        if(username.equals("")){
            return false;
        }
        return true;
    }

    /**
     * Stores an activity name to return to after login; getRedirectLogin returns "" when none was
     * saved.
     */
    public static void setRedirectLogin(Context context, String activity) {
        SharedPreferences.Editor pref = context.getSharedPreferences("REDIRECT", Context.MODE_PRIVATE).edit();
        pref.putString("activity", activity);
        pref.commit();
    }

    public static String getRedirectLogin(Context context){
        SharedPreferences pref = context.getSharedPreferences("REDIRECT", Context.MODE_PRIVATE);
        String activity = pref.getString("activity", "");
        return activity;
    }

    public static void setPTTT(Context context, boolean tructuyen) {
        SharedPreferences.Editor pref = context.getSharedPreferences("PTTT", Context.MODE_PRIVATE).edit();
        pref.putBoolean("tructuyen", tructuyen);
        pref.commit();
    }

    /**
     * Defaults to false when setPTTT has never run.
     */
    public static boolean getPTTT(Context context){
        SharedPreferences pref = context.getSharedPreferences("PTTT", Context.MODE_PRIVATE);
        boolean tructuyen = pref.getBoolean("tructuyen", false);
        return tructuyen;
    }

    /**
     * Saves the raw server string unparsed under "data"; getToken expects it to be a JSON object.
     */
    public static void setAccessToken(Context context, String access_token) {
        SharedPreferences.Editor pref = context.getSharedPreferences("ACCESS_TOKEN", Context.MODE_PRIVATE).edit();
        pref.putString("data", access_token);
        pref.commit();
    }

    public static String getAccessToken(Context context){
        SharedPreferences pref = context.getSharedPreferences("ACCESS_TOKEN", Context.MODE_PRIVATE);
        String access_token = pref.getString("data", "");
        return access_token;
    }

    /**
     * Reads the saved string and returns its "access_token" field, e.g.
     * {"access_token":"abc","expires_in":3600} gives "abc". When nothing was saved, new
     * JSONObject("") throws JSONException, which is caught, so the result is ""; a JSON object
     * without that field ends the same way.
     */
    public static String getToken(Context context) {
        String access_token = "";
        try {
            String accesstoken = getAccessToken(context);
            JSONObject jsonObj = new JSONObject(accesstoken);
            access_token = jsonObj.getString("access_token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return access_token;
    }

    public static void setLangSwitch(Context context, String lang) {
        SharedPreferences.Editor pref = context.getSharedPreferences("LANG_SWITCH", Context.MODE_PRIVATE).edit();
        pref.putString("lang", lang);
        pref.commit();
    }

    /**
     * Falls back to "english-spanish" when no language pair was chosen.
     */
    public static String getLangSwitch(Context context){
        SharedPreferences pref = context.getSharedPreferences("LANG_SWITCH", Context.MODE_PRIVATE);
        String lang = pref.getString("lang", "english-spanish");
        return lang;
    }

    public static void setDoneCopyDb(Context context, boolean status) {
        SharedPreferences.Editor pref = context.getSharedPreferences("DB", Context.MODE_PRIVATE).edit();
        pref.putBoolean("status", status);
        pref.commit();
    }

    /**
     * False until setDoneCopyDb(context, true) has run, so a first launch reads as not yet copied.
     */
    public static boolean getDoneCopyDb(Context context){
        SharedPreferences pref = context.getSharedPreferences("DB", Context.MODE_PRIVATE);
        return pref.getBoolean("status", false);
    }

    /**
     * Source and target codes are written together in one commit, so a later getTransSwitch never
     * returns one new code with one old one.
     */
    public static void setTransSwitch(Context context, String source, String translate) {
        SharedPreferences.Editor pref = context.getSharedPreferences("TRANS_SWITCH", Context.MODE_PRIVATE).edit();
        pref.putString("source", source);
        pref.putString("translate", translate);
        pref.commit();
    }

    /**
     * Builds a new map on each call with both keys filled, "en" and "sp" by default, so changes to
     * the map are not saved.
     */
    public static HashMap<String, String> getTransSwitch(Context context){
        HashMap<String, String> user = new HashMap<String, String>();

        SharedPreferences pref = context.getSharedPreferences("TRANS_SWITCH", Context.MODE_PRIVATE);
        String source = pref.getString("source", "en");
        String translate = pref.getString("translate", "sp");

        user.put("source", source);
        user.put("translate", translate);

        return user;
    }

    //////////////////SETTING//////////////////

    public static void setSearchType(Context context, String type){
        SharedPreferences.Editor pref = context.getSharedPreferences("TYPE", Context.MODE_PRIVATE).edit();
        pref.putString("status", type);
        pref.commit();
    }

    /**
     * Search mode lives in the "TYPE" file under the key "status" and defaults to "start".
     */
    public static String getSearchType(Context context){
        SharedPreferences pref = context.getSharedPreferences("TYPE", Context.MODE_PRIVATE);
        String type = pref.getString("status", "start");
        return type;
    }

    public static void setColorTheme(Context context, String color){
        SharedPreferences.Editor pref = context.getSharedPreferences("THEME", Context.MODE_PRIVATE).edit();
        pref.putString("color", color);
        pref.commit();
    }

    /**
     * Returns the theme color as a string, "#00acf2" by default; turning it into a color value is
     * up to the caller.
     */
    public static String getColorTheme(Context context){
        SharedPreferences pref = context.getSharedPreferences("THEME", Context.MODE_PRIVATE);
        String color = pref.getString("color", "#00acf2");
        return color;
    }

    public static void setScreenHome(Context context, String type){
        SharedPreferences.Editor pref = context.getSharedPreferences("HOME", Context.MODE_PRIVATE).edit();
        pref.putString("type", type);
        pref.commit();
    }

    /**
     * Defaults to "topword" when no home screen was picked.
     */
    public static String getScreenHome(Context context){
        SharedPreferences pref = context.getSharedPreferences("HOME", Context.MODE_PRIVATE);
        String type = pref.getString("type", "topword");
        return type;
    }

    public static void setSizeContent(Context context, int size){
        SharedPreferences.Editor pref = context.getSharedPreferences("CONTENT", Context.MODE_PRIVATE).edit();
        pref.putInt("size", size);
        pref.commit();
    }

    /**
     * Defaults to 100 when no content size was saved.
     */
    public static int getSizeContent(Context context){
        SharedPreferences pref = context.getSharedPreferences("CONTENT", Context.MODE_PRIVATE);
        int size = pref.getInt("size", 100);
        return size;
    }

    public static void setTabConfig(Context context, boolean type){
        SharedPreferences.Editor pref = context.getSharedPreferences("TAB", Context.MODE_PRIVATE).edit();
        pref.putBoolean("type", type);
        pref.commit();
    }

    /**
     * Defaults to true, so the tab setting counts as on until it is turned off.
     */
    public static boolean getTabConfig(Context context){
        SharedPreferences pref = context.getSharedPreferences("TAB", Context.MODE_PRIVATE);
        boolean type = pref.getBoolean("type", true);
        return type;
    }

    public static void setNotificationsSwitch(Context context, boolean check){
        SharedPreferences.Editor pref = context.getSharedPreferences("NOTIFICATIONS_SWITCH", Context.MODE_PRIVATE).edit();
        pref.putBoolean("switch", check);
        pref.commit();
    }

    /**
     * Defaults to true, so notifications count as on until the user turns them off.
     */
    public static boolean getNotificationsSwitch(Context context){
        SharedPreferences pref = context.getSharedPreferences("NOTIFICATIONS_SWITCH", Context.MODE_PRIVATE);
        boolean check = pref.getBoolean("switch", true);
        return check;
    }

    public static void setLimitCollocations(Context context, int limit) {
        SharedPreferences.Editor pref = context.getSharedPreferences("LIMIT_COLLOCATIONS", Context.MODE_PRIVATE).edit();
        pref.putInt("limit", limit);
        pref.commit();
    }

    /**
     * Defaults to 1 when no limit was saved.
     */
    public static int getLimitCollocations(Context context){
        SharedPreferences pref = context.getSharedPreferences("LIMIT_COLLOCATIONS", Context.MODE_PRIVATE);
        int limit = pref.getInt("limit", 1);
        return limit;
    }



    /**
     * The language string itself is the key, so each language keeps its own flag in one file; e.g.
     * after setDataDownloadOffline(ctx, true, "es"), getDataDownloadOffline(ctx, "es") is true
     * while "fr" still reads false.
     */
    public static void setDataDownloadOffline(Context context, boolean status, String language) {
        SharedPreferences.Editor pref = context.getSharedPreferences("DATA_OFLLINE", Context.MODE_PRIVATE).edit();
        pref.putBoolean(language, status);
        pref.commit();
    }

    public static boolean getDataDownloadOffline(Context context, String language){
        SharedPreferences pref = context.getSharedPreferences("DATA_OFLLINE", Context.MODE_PRIVATE);
        return pref.getBoolean(language, false);
    }


    public static void setFirstLoadPackage(Context context, String packageName) {
        SharedPreferences.Editor pref = context.getSharedPreferences("FIRST_LOAD", Context.MODE_PRIVATE).edit();
        pref.putString("package_name", packageName);
        pref.commit();
    }

    /**
     * Returns "" until setFirstLoadPackage has stored a package name.
     */
    public static String getFirstLoadPackage(Context context){
        SharedPreferences pref = context.getSharedPreferences("FIRST_LOAD", Context.MODE_PRIVATE);
        String packageName = pref.getString("package_name", "");
        return packageName;
    }
}
