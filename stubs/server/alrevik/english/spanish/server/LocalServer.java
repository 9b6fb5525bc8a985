/*
 * Stand-in for the dictionary vendor's servers: the OAuth2 token server, the API (version check, word of the day,
 * word entries, culture, collocations and thesaurus details, our other apps), the resource server (mp3 and image
 * files, app icons) and the download server (the offline dictionary zip). Their hosts do not resolve here; this one
 * server on 127.0.0.1 replaces them all for the tests (AppTest starts it) and for the start command. It answers from
 * scripts/data/dictionary.json, the plain values the shipped database is made from, encoded with the app's own
 * AES256Cipher and key where the app expects encoded values.
 * On its own: mvn -q test-compile exec:java -Dexec.mainClass=alrevik.english.spanish.server.LocalServer
 * -Dexec.classpathScope=test -Dexec.arguments=8085[,latestVersion[,package]]; the app's code, in any JVM, is pointed
 * at it with the system property -Dalrevik.server=http://127.0.0.1:8085 (read by Contants).
 */
package alrevik.english.spanish.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import alrevik.english.spanish.utils.AES256Cipher;
import alrevik.english.spanish.utils.Contants;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LocalServer {
    private static final String API = "/api/dictionaries/longman-spanish/";
    private static final String ICONS = "/resources/moreapp/";
    /** Every picture and icon: a placeholder, a solid blue square of 48 by 48 pixels. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAIAAADYYG7QAAAAOklEQVR42u3OQQ0AAAgEoEtiXovawxbOBxsBSPW8EiEhISEhISEhISEhISEhISEh"
                    + "ISEhISEhISGhOwvz9+PEExa3PgAAAABJRU5ErkJggg==");

    /** The app's latest version: an older app_version gets update 1. */
    public volatile String latestVersion = "1.0";
    /** The package that the version check names ("" for none); the app then sends its result taps to its store page. */
    public volatile String redirectPackage = "";
    /** When set, the entry call answers with the failure flag, {"success":false}. */
    public volatile boolean entryFails;
    /** Every request received: method, path with query, Authorization header ("" when absent). */
    public final List<String[]> requests = new CopyOnWriteArrayList<>();
    /** Every access token handed out. */
    public final List<String> tokens = new CopyOnWriteArrayList<>();

    private final JSONObject data;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "LocalServer");
        thread.setDaemon(true);
        return thread;
    });
    private Map<String, byte[]> files;

    private LocalServer(int port) throws IOException {
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get("scripts/data/dictionary.json")), UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static LocalServer start(int port) throws IOException {
        return new LocalServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        LocalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        server.latestVersion = args.length > 1 ? args[1] : server.latestVersion;
        server.redirectPackage = args.length > 2 ? args[2] : "";
        System.out.println("LocalServer at " + server.url() + " (point the app at it with -Dalrevik.server=" + server.url() + ")");
        new CountDownLatch(1).await();
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        requests.add(new String[]{exchange.getRequestMethod(), uri.toString(), auth == null ? "" : auth});
        try {
            byte[] file = files().get(uri.getPath());
            if (file != null) {
                sendFile(exchange, file);
                return;
            }
            Map<String, String> form = form(uri.getRawQuery());
            form.putAll(form(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
            JSONObject answer;
            switch (uri.getPath()) {
                case "/oauth/token": answer = token(form.get("grant_type"), form.get("client_id")); break;
                case API + "version": answer = version(form.get("app_version")); break;
                case "/api/moreapp/list": answer = apps(form.get("type")); break;
                case API + "home": answer = home(); break;
                case API + "content": answer = entryFails ? new JSONObject().put("success", false) : entry(form.get("code"), form.get("lang")); break;
                case API + "culture": answer = content("culture", "code", form.get("code")); break;
                case API + "collocations": answer = content("collocations", "id", form.get("id")); break;
                case API + "thesaurus": answer = thesaurus(form.get("thesaurus_id")); break;
                default: answer = null;
            }
            send(exchange, answer == null ? 404 : 200, answer == null ? "{\"success\":false,\"code\":0}" : answer.toString());
        } catch (IllegalArgumentException e) {
            send(exchange, 400, "{\"error\":" + JSONObject.quote(e.getMessage()) + "}");
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "{\"success\":false,\"code\":0}");
        }
    }

    private JSONObject token(String grantType, String clientId) throws JSONException {
        if (!"client_credentials".equals(grantType) || clientId == null || clientId.isEmpty()) {
            throw new IllegalArgumentException("unsupported_grant_type");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        return new JSONObject().put("access_token", token).put("token_type", "Bearer").put("expires_in", 3600);
    }

    private JSONObject version(String appVersion) throws JSONException {
        if (appVersion == null) {
            throw new IllegalArgumentException("app_version");
        }
        String[] app = appVersion.split("\\."), latest = latestVersion.split("\\.");
        int older = 0;
        for (int i = 0; older == 0 && i < Math.max(app.length, latest.length); i++) {
            older = Integer.compare(number(app, i), number(latest, i));
        }
        return ok("success", new JSONObject().put("update", older < 0 ? 1 : 0).put("payment", "0").put("package", redirectPackage));
    }

    /** The apps of the data set that have the type asked for. */
    private JSONObject apps(String type) throws JSONException {
        JSONArray apps = data.getJSONArray("moreapp"), list = new JSONArray();
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            if (app.getString("type").equals(type)) {
                list.put(new JSONObject().put("id", app.getString("id")).put("name", app.getString("name")).put("pack", app.getString("pack"))
                        .put("img", url() + ICONS + app.getString("pack") + ".png").put("rate", app.getString("rate")));
            }
        }
        return ok("success", list);
    }

    /** The word of the day and a topic, chosen by date, with links to the word, the topic, its words and all topics. */
    private JSONObject home() throws JSONException {
        JSONArray words = data.getJSONArray("word"), topics = data.getJSONArray("topic");
        long day = LocalDate.now().toEpochDay();
        JSONObject word = words.getJSONObject((int) (day % words.length()));
        JSONObject topic = topics.getJSONObject((int) (day % topics.length()));
        StringBuilder html = new StringBuilder("<div class=\"wordday\"><h2>Word of the day</h2><a class=\"word\" href=\"/dictionary/")
                .append(word.getString("code")).append("\">").append(word.getString("word")).append("</a> <span class=\"pron\">/")
                .append(word.getString("spelling")).append("/</span> <span class=\"pos\">").append(word.getString("type")).append("</span>");
        Matcher definition = Pattern.compile("<span class=\"def\">(.*?)</span>").matcher(word.getString("context"));
        if (definition.find()) {
            html.append("<p class=\"def\">").append(definition.group(1)).append("</p>");
        }
        html.append("</div><div class=\"topic\"><h2>Topic: <a href=\"/topic/").append(topic.getString("code")).append("\">")
                .append(topic.getString("name")).append("</a></h2><ul>");
        JSONArray topicWords = data.getJSONArray("topic_word");
        for (int i = 0; i < topicWords.length(); i++) {
            JSONObject topicWord = topicWords.getJSONObject(i);
            JSONObject entry = row("word", "id", topicWord.getString("word_id"));
            if (topicWord.getInt("topic_id") == topic.getInt("id") && entry != null) {
                html.append("<li><a href=\"/dictionary/").append(entry.getString("code")).append("\">")
                        .append(entry.getString("word")).append("</a></li>");
            }
        }
        html.append("</ul><a class=\"more\" href=\"/tab-topic/\">All topics</a></div>");
        return ok("success", new JSONObject().put("content", html.toString()));
    }

    private JSONObject entry(String code, String lang) throws JSONException {
        String table = "english-spanish".equals(lang) ? "word" : "spanish-english".equals(lang) ? "word_en" : null;
        JSONObject row = table == null ? null : row(table, "code", code);
        return row == null ? null : ok("success", new JSONObject().put("context", row.getString("context")));
    }

    private JSONObject content(String table, String key, String value) throws JSONException {
        JSONObject row = row(table, key, value);
        return row == null ? null : ok("code", new JSONObject().put("context", row.getString("context")));
    }

    private JSONObject thesaurus(String id) throws JSONException {
        if (row("thesaurus", "id", id) == null) {
            return null;
        }
        JSONArray rows = data.getJSONArray("thesaurus_word"), list = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.getString("thesaurus_id").equals(id)) {
                list.put(new JSONObject().put("id", row.getInt("id")).put("groups", row.getString("groups"))
                        .put("title", row.getString("title")).put("code", row.getString("code")).put("context", row.getString("context")));
            }
        }
        return ok("code", list);
    }

    /** success: true or code: 1, with the data. */
    private static JSONObject ok(String flag, Object data) throws JSONException {
        return new JSONObject().put(flag, flag.equals("code") ? (Object) 1 : true).put("data", data);
    }

    private JSONObject row(String table, String key, String value) throws JSONException {
        JSONArray rows = data.getJSONArray(table);
        for (int i = 0; value != null && i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * The files, by path: every mp3 and image name that the data set uses, the app icons and the offline zip. Built on
     * the first request, once the app's Contants has read the server address (touching it earlier would fix its hosts).
     */
    private synchronized Map<String, byte[]> files() throws Exception {
        if (files == null) {
            files = new HashMap<>();
            String mp3 = URI.create(Contants.URL_MP3).getPath(), images = URI.create(Contants.URL_IMAGES).getPath();
            byte[] audio = new byte[417 * 24];
            for (int i = 0; i < audio.length; i += 417) { // silent MPEG-1 layer III frames, 128 kbit/s, 44.1 kHz
                System.arraycopy(new byte[]{(byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0x44}, 0, audio, i, 4);
            }
            for (String table : new String[]{"word", "word_en", "culture", "collocations", "thesaurus_word"}) {
                JSONArray rows = data.getJSONArray(table);
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    for (String name : new String[]{row.optString("bre"), row.optString("ame")}) {
                        files.put(mp3 + name, audio);
                    }
                    files.put(images + row.optString("imgs"), PNG);
                    Matcher names = Pattern.compile("(data-src-mp3=\"|src=\"|CallImage\\(')([^\"']+)").matcher(row.getString("context"));
                    while (names.find()) {
                        files.put((names.group(1).startsWith("data") ? mp3 : images) + names.group(2), names.group(1).startsWith("data") ? audio : PNG);
                    }
                }
            }
            files.keySet().removeIf(path -> path.endsWith("/"));
            JSONArray apps = data.getJSONArray("moreapp");
            for (int i = 0; i < apps.length(); i++) {
                files.put(ICONS + apps.getJSONObject(i).getString("pack") + ".png", PNG);
            }
            files.put(URI.create(Contants.URL_DOWNLOAD_DICTIONARY).getPath(), zip());
        }
        return files;
    }

    /** japanese_1.txt … japanese_35.txt, each a JSON array of {"id": AES(id), "context": html} of word rows, rows first. */
    private byte[] zip() throws Exception {
        JSONArray words = data.getJSONArray("word");
        int perFile = (words.length() + 34) / 35;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int file = 0; file < 35; file++) {
                JSONArray part = new JSONArray();
                for (int i = file * perFile; i < Math.min(words.length(), (file + 1) * perFile); i++) {
                    JSONObject word = words.getJSONObject(i);
                    part.put(new JSONObject().put("id", AES256Cipher.AES_Encode(word.getString("id"), Contants.KEY_CIPHER))
                            .put("context", word.getString("context")));
                }
                zip.putNextEntry(new ZipEntry("japanese_" + (file + 1) + ".txt"));
                StringBuilder ascii = new StringBuilder(); // non-ASCII as \\u escapes: the app reads with the platform charset
                for (char c : part.toString().toCharArray()) {
                    ascii.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
                }
                zip.write(ascii.toString().getBytes(UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    /** The whole file, or from byte N on for "Range: bytes=N-" (206); an unsatisfiable range gets 416. */
    private static void sendFile(HttpExchange exchange, byte[] body) throws IOException {
        String path = exchange.getRequestURI().getPath(), range = exchange.getRequestHeaders().getFirst("Range");
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".mp3") ? "audio/mpeg" : path.endsWith(".png") ? "image/png" : "application/zip");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        Matcher bytes = Pattern.compile("bytes=(\\d+)-").matcher(range == null ? "" : range);
        int from = bytes.lookingAt() ? Integer.parseInt(bytes.group(1)) : 0;
        if (from >= body.length) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
            exchange.sendResponseHeaders(416, -1);
            exchange.close();
            return;
        }
        if (range != null) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
        }
        exchange.sendResponseHeaders(range != null ? 206 : 200, body.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body, from, body.length - from);
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static int number(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
