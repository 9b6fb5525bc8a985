/*
 * Reads word lists (favourites, history, recent, topic words) and saved records from the local
 * SQLite database, fetches home-page content from a server through Volley, and writes recent
 * entries and content updates. Each database reader opens the database, walks a cursor, closes
 * everything and then calls onSuccess once, on the caller's thread and before returning.
 * GetHomeServer instead returns at once and answers later through its listeners. A language string
 * picks one of two table pairs: the exact value "english-spanish" selects the Spanish tables and
 * any other value the other set. Deletes and history saves go through the inherited repo.
 */
package alrevik.english.spanish.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import alrevik.english.spanish.R;
import alrevik.english.spanish.model.database.DatabaseHelper;
import alrevik.english.spanish.model.entity.Record;
import alrevik.english.spanish.model.entity.Topic;
import alrevik.english.spanish.model.entity.Word;
import alrevik.english.spanish.utils.AES256Cipher;
import alrevik.english.spanish.utils.App;
import alrevik.english.spanish.utils.Contants;
import alrevik.english.spanish.utils.NetworkUtils;
import alrevik.english.spanish.utils.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WordInterator extends Interator {
    /**
     * Kept alongside the copy handed to Interator; the methods use it to reach DatabaseHelper,
     * NetworkUtils, string resources and the session token.
     */
    private Context context;

    public WordInterator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only onSuccess is ever called here, and it always runs, even when reading stopped early.
     */
    public void GetListFavourite(String language, final LoadCallBackListenerOut<ArrayList<Word>> loadCallBackListenerOut){
        // The listener passed to getInstance has empty methods, so copy progress reported by
        // DatabaseHelper is ignored; the same pattern repeats in every method below.
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int size) {

            }

            @Override
            public void finished() {

            }
        });
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();

        ArrayList<Word> data = new ArrayList<>();
        // Favourites come from word/favourite_es, or word_en/favourite_se for any other language. The
        // highest f.id comes first.
        boolean es = language.equals("english-spanish");
        String QUERY =  "SELECT w.id,word,spelling,bre,ame,status,code,type FROM " + (es ? "word" : "word_en") + " w JOIN "+(es ? "favourite_es" : "favourite_se")+" f" +
                " ON w.id = f.word_id" +
                " ORDER BY f.id DESC";

        Cursor cursor = sqLiteDatabase.rawQuery(QUERY, null);
        // On an empty result moveToFirst returns false and leaves the cursor past the last row, so
        // the loop is skipped and an empty list is delivered.
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                // The id and status columns are read as text and parsed. A null or non-numeric
                // value throws NumberFormatException, which ends the loop in the catch below; the
                // rows already added are still passed to onSuccess.
                int id = Integer.parseInt(cursor.getString(0));
                String word = cursor.getString(1);
                String spelling = cursor.getString(2);
                String bre = cursor.getString(3);
                String ame = cursor.getString(4);
                int status = Integer.parseInt(cursor.getString(5));
                String code = cursor.getString(6);
                String type = cursor.getString(7);

                // spelling, bre, ame and code are stored encoded and go through
                // AES256Cipher.AES_Decode with Contants.KEY_CIPHER; word and type are used as
                // stored.
                String keySpelling = AES256Cipher.AES_Decode(spelling, Contants.KEY_CIPHER);
                String keyBre = AES256Cipher.AES_Decode(bre, Contants.KEY_CIPHER);
                String keyAme = AES256Cipher.AES_Decode(ame, Contants.KEY_CIPHER);
                String keyCode = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);

                // The Word constructor gets "" for every field this query does not select.
                Word itemWord = new Word(id, word, keyCode, type, "", keySpelling, keyBre, keyAme, "", "", status);
                data.add(itemWord);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Closing comes after the try block, so it also runs when a row fails to parse.
        cursor.close();
        sqLiteDatabase.close();

        loadCallBackListenerOut.onSuccess(data);
    }

    /**
     * Three outcomes reach the caller: onSuccess with the content, which may be "",
     * onErrorNoNetwork("") when the request fails, or onErrorNoNetwork with an HTML message when
     * no network is found before sending. With Volley's standard setup the listeners run on the
     * main thread.
     */
    public void GetHomeServer(final LoadCallBackListenerOut<String> loadCallBackListenerOut){
        if(NetworkUtils.hasNetWork(context)){
            StringRequest request = new StringRequest(Request.Method.POST, Contants.API_HOME, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    String content = "";
                    try {
                        JSONObject json = new JSONObject(response);
                        // getString also turns a JSON boolean into "true" or "false", so both
                        // "success": true and "success": "true" pass; any other value counts as
                        // false.
                        boolean success = Boolean.parseBoolean(json.getString("success"));
                        if (success){
                            JSONObject data = json.getJSONObject("data");
                            content = data.getString("content");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached for every response: when success is false, a key is missing or the
                    // JSON is malformed, content stays "" and the caller still gets onSuccess
                    // rather than an error.
                    loadCallBackListenerOut.onSuccess(content);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley failure, such as a timeout or an HTTP error status, is reported
                    // through the same callback as having no network, but with an empty message.
                    loadCallBackListenerOut.onErrorNoNetwork("");
                }
            }){
                @Override
                protected Map<String, String> getParams() {
                    // The map is empty, so the POST carries no form fields.
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> header = new HashMap<String, String>();
                    header.put("Content-Type", "application/x-www-form-urlencoded");
                    // Session.getToken is read each time Volley asks for the headers, not when
                    // this method is called.
                    header.put("Authorization", "Bearer " + Session.getToken(context));
                    return header;
                }
            };
            // The shared queue in App runs the request off the calling thread; this method returns
            // before any response.
            App.getInstance().addToRequestQueue(request);
        }else{
            // The message is HTML with R.string.no_network embedded, so the caller can show it in
            // an HTML-capable view as is.
            String text = "<p class=\"network\">Word of the day not load content because  </br>" + context.getResources().getString(R.string.no_network) + "</p>";
            loadCallBackListenerOut.onErrorNoNetwork(text);
        }
    }

    /**
     * Mirrors GetListFavourite step for step and differs only in the joined table, so a change to
     * the column list or decoding must be made in both.
     */
    public void GetListHistory(String language, final LoadCallBackListenerOut<ArrayList<Word>> loadCallBackListenerOut){
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int size) {

            }

            @Override
            public void finished() {

            }
        });
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();

        ArrayList<Word> data = new ArrayList<>();
        // History is read from word/recent_es, or word_en/recent_se for any other language. The
        // newest entry comes first.
        boolean es = language.equals("english-spanish");
        String QUERY =  "SELECT w.id,word,spelling,bre,ame,status,code,type FROM " + (es ? "word" : "word_en") + " w JOIN "+(es ? "recent_es" : "recent_se")+" f" +
                " ON w.id = f.word_id" +
                " ORDER BY f.id DESC";

        Cursor cursor = sqLiteDatabase.rawQuery(QUERY, null);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String word = cursor.getString(1);
                String spelling = cursor.getString(2);
                String bre = cursor.getString(3);
                String ame = cursor.getString(4);
                int status = Integer.parseInt(cursor.getString(5));
                String code = cursor.getString(6);
                String type = cursor.getString(7);

                String keySpelling = AES256Cipher.AES_Decode(spelling, Contants.KEY_CIPHER);
                String keyBre = AES256Cipher.AES_Decode(bre, Contants.KEY_CIPHER);
                String keyAme = AES256Cipher.AES_Decode(ame, Contants.KEY_CIPHER);
                String keyCode = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);

                Word itemWord = new Word(id, word, keyCode, type, "", keySpelling, keyBre, keyAme, "", "", status);
                data.add(itemWord);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        cursor.close();
        sqLiteDatabase.close();

        loadCallBackListenerOut.onSuccess(data);
    }

    /**
     * Always joins topic_word to the word table, whatever language is in use, and orders by word
     * id ascending, so a topic's words keep a fixed order. The topic id is written into the SQL
     * text, so a null topic throws NullPointerException.
     */
    public void GetListWordTopic(Topic topic, LoadCallBackListenerOut<ArrayList<Word>> loadCallBackListenerOut){
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int size) {

            }

            @Override
            public void finished() {

            }
        });
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        ArrayList<Word> data = new ArrayList<>();
        String QUERY = "SELECT w.id,w.word,w.spelling,w.bre,w.ame,w.status,w.code,w.type FROM topic_word tw JOIN word w ON tw.word_id = w.id WHERE tw.topic_id = "+ topic.getId() +" ORDER BY w.id ASC";
        Cursor cursor = sqLiteDatabase.rawQuery(QUERY, null);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String word = cursor.getString(1);
                String spelling = cursor.getString(2);
                String bre = cursor.getString(3);
                String ame = cursor.getString(4);
                int status = Integer.parseInt(cursor.getString(5));
                String code = cursor.getString(6);
                String type = cursor.getString(7);

                String keySpelling = AES256Cipher.AES_Decode(spelling, Contants.KEY_CIPHER);
                String keyBre = AES256Cipher.AES_Decode(bre, Contants.KEY_CIPHER);
                String keyAme = AES256Cipher.AES_Decode(ame, Contants.KEY_CIPHER);
                String keyCode = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);
                // Unlike the favourite and history readers, type is decoded too, so this query
                // expects the type column to be stored encoded.
                String keyType = AES256Cipher.AES_Decode(type, Contants.KEY_CIPHER);

                Word itemWord = new Word(id, word, keyCode, keyType, "", keySpelling, keyBre, keyAme, "", "", status);
                data.add(itemWord);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        cursor.close();
        sqLiteDatabase.close();
        loadCallBackListenerOut.onSuccess(data);
    }

    /**
     * Writes through the inherited repo and returns without calling the listener.
     */
    public void SaveHistorySearchWord(int word_id, LoadCallBackListenerOut<Boolean> loadCallBackListenerOut){
        repo.addHistory(word_id);
    }

    /**
     * Hands the id to DatabaseHelper: addRecentES for "english-spanish", addRecentSE for any other
     * value. No cursor or database handle is opened here.
     */
    public void SaveRecentSearchWord(String language, int word_id){
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int size) {

            }

            @Override
            public void finished() {

            }
        });
        if(language.equals("english-spanish")){
            databaseHelper.addRecentES(word_id);
        }else{
            databaseHelper.addRecentSE(word_id);
        }
    }

    /**
     * Reads the same recent tables as GetListHistory, newest recent id first, but selects a
     * different column set; the result arrives through onSuccess before the method returns.
     */
    public void GetListRecent(String language, LoadCallBackListenerOut<ArrayList<Word>> loadCallBackListenerOut){
        ArrayList<Word> list = new ArrayList<>();
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int size) {

            }

            @Override
            public void finished() {

            }
        });
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        String table_word;
        String table_recent;
        if(language.equals("english-spanish")){
            table_word = "word";
            table_recent = "recent_es";
        }else{
            table_word = "word_en";
            table_recent = "recent_se";
        }

        String QUERY = "SELECT w.id,w.word,w.cna,w.mps,w.destination,w.synonym,w.more,w.status FROM "+ table_word + " w JOIN "+table_recent+" r ON w.id = r.word_id ORDER BY r.id DESC";
        Cursor cursor = sqLiteDatabase.rawQuery(QUERY, null);
        cursor.moveToFirst();
        try{
            // Each row is added with its id, word and status: Word has no fields for the others.
            while (!cursor.isAfterLast()){
                int id = Integer.parseInt(cursor.getString(0));
                String word = cursor.getString(1);
                String cna = cursor.getString(2);
                String mps = cursor.getString(3);
                String destination = cursor.getString(4);
                String synonym = cursor.getString(5);
                String more = cursor.getString(6);
                int status = Integer.parseInt(cursor.getString(7));

                String keyCna = AES256Cipher.AES_Decode(cna, Contants.KEY_CIPHER);
                String keyMps = AES256Cipher.AES_Decode(mps, Contants.KEY_CIPHER);
                String keyDestination = AES256Cipher.AES_Decode(destination, Contants.KEY_CIPHER);
                list.add(new Word(id, word, "", "", "", "", "", "", "", "", status));
                cursor.moveToNext();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        cursor.close();
        sqLiteDatabase.close();

        loadCallBackListenerOut.onSuccess(list);
    }

    /**
     * Only the exact "english-spanish" value clears the Spanish favourites; every other value
     * clears the other set through repo.
     */
    public void DeleteAllFavorites(String language){
        if(language.equals("english-spanish")){
            repo.DeleteAllFavoritesES();
        }else{
            repo.DeleteAllFavoritesSE();
        }
    }

    /**
     * Uses the same language rule as DeleteAllFavorites, applied to the history tables.
     */
    public void DeleteAllHistory(String language){
        if(language.equals("english-spanish")){
            repo.DeleteAllHistoryES();
        }else{
            repo.DeleteAllHistorySE();
        }
    }

    /**
     * The returned list comes straight from repo.
     */
    public ArrayList<Word> ListWordNoStatus(){
        return repo.ListWordNoStatus();
    }

    // --- Dictionary Record ---

    public void GetListRecord(final LoadCallBackListenerOut<ArrayList<Record>> listener){
        // Only records with status = 1 are listed, newest id first; as with the word readers,
        // onSuccess runs synchronously once the cursor is read.
        ArrayList<Record> list = new ArrayList<>();
        // Unlike the word readers, this builds a new DatabaseHelper instead of calling
        // getInstance.
        DatabaseHelper databaseHelper = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int size) {

            }

            @Override
            public void finished() {

            }
        });
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        String QUERY = "SELECT id,name,path,created FROM record WHERE status = 1 ORDER BY id DESC";
        Cursor cursor = sqLiteDatabase.rawQuery(QUERY, null);
        cursor.moveToFirst();

        try{
            while (!cursor.isAfterLast()){
                int id = Integer.parseInt(cursor.getString(0));
                String name = cursor.getString(1);
                String path = cursor.getString(2);
                String created = cursor.getString(3);

                // Record gets "" and 0 for the two fields the query does not select.
                Record entity = new Record(id,name,path,"",0,created);
                list.add(entity);

                cursor.moveToNext();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        cursor.close();
        sqLiteDatabase.close();

        listener.onSuccess(list);
    }

    /**
     * Looks only in the word table, whatever the language. If a row with this id and status 0
     * exists, the content is written through DatabaseHelper.UpdateContent and the built Word goes
     * to onSuccess; otherwise onSuccess receives null, so callers must check for null. For
     * example, id 12 whose status is 1 yields null and nothing is written.
     */
    public void UpdateContent(int id, String content, LoadCallBackListenerOut<Word> listener){
        DatabaseHelper databaseHelper = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int size) {

            }

            @Override
            public void finished() {

            }
        });

        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        String QUERY = "SELECT id FROM word WHERE id = "+id+" AND status = 0 LIMIT 1";
        Cursor cursor = sqLiteDatabase.rawQuery(QUERY, null);
        if(cursor.moveToFirst() && cursor.getCount() != 0){
            Word word = new Word();
            word.setId(id);
            // The Word passed back holds only the id and the content set through setContext; it is
            // not a row read back from the database.
            word.setContext(content);
            databaseHelper.UpdateContent("word", word, "1");
            databaseHelper.close();

            sqLiteDatabase.close();
            cursor.close();
            listener.onSuccess(word);
        }else{
            // In this branch the callback runs before the helper, database and cursor are closed,
            // so the caller cannot rely on them being closed yet.
            listener.onSuccess(null);
            databaseHelper.close();

            sqLiteDatabase.close();
            cursor.close();
        }
    }


}
