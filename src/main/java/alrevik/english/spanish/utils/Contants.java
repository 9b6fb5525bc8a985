package alrevik.english.spanish.utils;

/**
 * The cipher key and every server address.
 */
public class Contants {
    /** The AES-256 key of AES256Cipher (32 characters, used as UTF-8 bytes). */
    public static final String KEY_CIPHER = "Hq4uTn8wLc2ZrVe6Kb9XpJs3Gm7YdA5f";

    /** Every server address. The system property "alrevik.server" (e.g. http://127.0.0.1:8085) replaces each host with
        that base, so that the app talks to the local server of stubs/ (tests and the start command set it). */
    private static final String SERVER = System.getProperty("alrevik.server");
    private static String host(String address) { return SERVER == null ? address : SERVER; }
    public static final String HOST_APPVENDOR = host("https://v2.appvendor.example");
    public static final String HOST_API = host("https://v2.api-host.example");
    public static final String HOST_WORDSERVICE = host("https://v2.wordservice.example");
    public static final String HOST_DICTDATA = host("http://v2.dictdata.example");
    public static final String HOST_DOWNLOADS = host("http://downloads.example");
    public static final String API_TOKEN = HOST_APPVENDOR + "/oauth/token";
    public static final String API_VERSION = HOST_APPVENDOR + "/api/dictionaries/longman-spanish/version?os_version=android&app_version=";
    public static final String API_MORE_APP = HOST_APPVENDOR + "/api/moreapp/list?type=";
    public static final String API_HOME = HOST_API + "/api/dictionaries/longman-spanish/home";
    public static final String API_CONTENT = HOST_WORDSERVICE + "/api/dictionaries/longman-spanish/content";
    public static final String API_CULTURE_DETAIL = HOST_WORDSERVICE + "/api/dictionaries/longman-spanish/culture";
    public static final String API_COLLOCATIONS_DETAIL = HOST_WORDSERVICE + "/api/dictionaries/longman-spanish/collocations";
    public static final String API_THESAURUS_WORD_DETAIL = HOST_WORDSERVICE + "/api/dictionaries/longman-spanish/thesaurus";
    public static final String URL_MP3 = HOST_DICTDATA + "/resources/longman/spanish/mp3/";
    public static final String URL_IMAGES = HOST_DICTDATA + "/resources/longman/spanish/images/";
    public static final String URL_DOWNLOAD_DICTIONARY = HOST_DOWNLOADS + "/resources/longman/static/japanese/english/english.zip";
}
