/*
 * Serves word, topic and record data for word details. WordDetail returns a word's stored content,
 * or fetches it with an authenticated Volley POST and stores it. The lookups find rows by encoded
 * code, plain word or topic id and decode their columns. The favourite methods pick favourite_es
 * or favourite_se by language, and the GhiAm methods add, update and delete record rows. Results
 * reach LoadCallBackListenerOut synchronously, except in WordDetail's network branch. A new
 * DatabaseHelper is created per call, except in CheckFavourite, which uses the shared instance,
 * and SetFavourite and DeleteGhiAmById, which use the inherited repo.
 */
package alrevik.english.spanish.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import alrevik.english.spanish.R;
import alrevik.english.spanish.model.database.DatabaseHelper;
import alrevik.english.spanish.model.entity.Record;
import alrevik.english.spanish.model.entity.Topic;
import alrevik.english.spanish.model.entity.TopicWord;
import alrevik.english.spanish.model.entity.Word;
import alrevik.english.spanish.utils.AES256Cipher;
import alrevik.english.spanish.utils.App;
import alrevik.english.spanish.utils.Contants;
import alrevik.english.spanish.utils.NetworkUtils;
import alrevik.english.spanish.utils.Session;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits repo from Interator, which SetFavourite and DeleteGhiAmById call.
 */
public class WordDetailInterator extends Interator {
    private Context context;

    public WordDetailInterator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Fills word.context from rows with status 1. Otherwise it fetches the content for lang and
     * word.getCode(), stores it and calls onSuccess from the network callback. On a reply without
     * content or on a Volley error it calls onErrorNoNetwork and stores nothing. Offline, the
     * listener is not called.
     */
    public void WordDetail(final String lang, final Word word, final LoadCallBackListenerOut<Word> listenerOut) {
        // Final because the response handler stores the fetched content through this same helper.
        final DatabaseHelper db = new DatabaseHelper(this.context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int i) {

            }

            @Override
            public void finished() {

            }
        });
        SQLiteDatabase database = db.getWritableDatabase();
        // Only the exact value "english-spanish" selects word. Any other lang reads and later
        // writes word_en.
        final String table = lang.equals("english-spanish") ? "word" : "word_en";
        // word.getId() is concatenated into the SQL, and only the context column is read.
        String selectQuery = "SELECT context FROM " + table + " WHERE id = " + word.getId() + " AND status = 1 LIMIT 1";
        Cursor cursor = database.rawQuery(selectQuery, null);

        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            // Only context is filled from the row; the other fields of word stay as the caller
            // passed them.
            word.setContext(cursor.getString(0));
            listenerOut.onSuccess(word);
        } else {
            if (NetworkUtils.hasNetWork(this.context)) {
                String url = Contants.API_CONTENT;
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // On a JSON error or success=false, context stays null: nothing is stored.
                        String context = null;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // success is read as text and passed to Boolean.parseBoolean, so only
                            // "true" in any letter case counts. A JSON boolean true reads as
                            // "true" through getString.
                            boolean success = Boolean.parseBoolean(jsonObject.getString("success"));
                            if (success) {
                                JSONObject jsonData = jsonObject.getJSONObject("data");
                                context = jsonData.getString("context");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (context == null) {
                            // Returning here skips both onSuccess and the database write.
                            listenerOut.onErrorNoNetwork(word);
                            return;
                        }

                        word.setContext(context);
                        // The listener is told before UpdateContent runs, so it gets the word
                        // before the row is written.
                        listenerOut.onSuccess(word);
                        // Writes to the same table the lookup used, passing "1", the status the
                        // lookup filters on.
                        db.UpdateContent(table, word, "1");
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listenerOut.onErrorNoNetwork(word);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        // The code is sent as word.getCode() returns it, together with lang.
                        params.put("code", word.getCode());
                        params.put("lang", lang);
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        // Unlike the thesaurus request, the form Content-Type is set explicitly
                        // among the headers.
                        params.put("Content-Type","application/x-www-form-urlencoded");
                        // context here is the field; the response handler's local variable of the
                        // same name is out of scope.
                        params.put("Authorization", "Bearer " + Session.getToken(context));
                        return params;
                    }
                };

                App.getInstance().addToRequestQueue(stringRequest);
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }
        // Closed after the request is queued. The response handler uses no cursor data.
        cursor.close();
    }

    /**
     * Looks a word up by code. The plain code is encoded first because the code column is read
     * back through AES_Decode, and the row's code is decoded again for the result.
     */
    public void GetWordCode(String code, LoadCallBackListenerOut<Word> listenerOut) {
        // If AES_Encode throws, code keeps its plain value and the lookup still runs with it.
        try {
            code = AES256Cipher.AES_Encode(code, Contants.KEY_CIPHER);
            // trim strips leading and trailing whitespace from the encoded text before it is
            // bound.
            code = code.trim();
        } catch (Exception e) {
            e.printStackTrace();
        }

        DatabaseHelper db = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int percentage) {

            }

            @Override
            public void finished() {

            }
        });
        SQLiteDatabase database = db.getWritableDatabase();
        String selectQuery = "SELECT id,word,spelling,bre,ame,status,code,type FROM word WHERE code = ? LIMIT 1";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(code)});

        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            int id = Integer.parseInt(cursor.getString(0));
            // The word column is used as stored, while spelling, bre, ame, code and type are
            // decoded. GetOneWord likewise matches word as plain text.
            String word = cursor.getString(1);
            String spelling = cursor.getString(2);
            String bre = cursor.getString(3);
            String ame = cursor.getString(4);
            int status = Integer.parseInt(cursor.getString(5));
            String codeD = cursor.getString(6);
            String type = cursor.getString(7);

            // The five decodes share one try, so a failure leaves that field and every later one
            // in stored form.
            try {
                spelling = AES256Cipher.AES_Decode(spelling, Contants.KEY_CIPHER);
                bre = AES256Cipher.AES_Decode(bre, Contants.KEY_CIPHER);
                ame = AES256Cipher.AES_Decode(ame, Contants.KEY_CIPHER);
                codeD = AES256Cipher.AES_Decode(codeD, Contants.KEY_CIPHER);
                type = AES256Cipher.AES_Decode(type, Contants.KEY_CIPHER);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Empty strings fill the Word fields this query does not read.
            Word result = new Word(id, word, codeD, type, "", spelling, bre, ame, "", "", status);

            listenerOut.onSuccess(result);
        } else {
            // No match is reported as onSuccess(null), not as an error, so callers must check for
            // null.
            listenerOut.onSuccess(null);
        }
        cursor.close();
    }

    /**
     * Finds a word by equality on the plain word column, so the argument is bound without
     * encoding.
     */
    public void GetOneWord(String word, LoadCallBackListenerOut<Word> listenerOut) {
        DatabaseHelper db = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int percentage) {

            }

            @Override
            public void finished() {

            }
        });
        SQLiteDatabase database = db.getWritableDatabase();
        String selectQuery = "SELECT id,word,spelling,bre,ame,status,code,type FROM word WHERE " +
                "word = ?" + " LIMIT 1";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(word)});

        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            int id = Integer.parseInt(cursor.getString(0));
            String wordR = cursor.getString(1);
            String spelling = cursor.getString(2);
            String bre = cursor.getString(3);
            String ame = cursor.getString(4);
            int status = Integer.parseInt(cursor.getString(5));
            String code = cursor.getString(6);
            String type = cursor.getString(7);

            try {
                spelling = AES256Cipher.AES_Decode(spelling, Contants.KEY_CIPHER);
                bre = AES256Cipher.AES_Decode(bre, Contants.KEY_CIPHER);
                ame = AES256Cipher.AES_Decode(ame, Contants.KEY_CIPHER);
                code = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);
                type = AES256Cipher.AES_Decode(type, Contants.KEY_CIPHER);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Word result = new Word(id, wordR, code, type, "", spelling, bre, ame, "", "", status);

            listenerOut.onSuccess(result);
        } else {
            listenerOut.onSuccess(null);
        }
        cursor.close();
    }

    /**
     * Works like GetWordCode on the topic table: the code is encoded for the match, and name, code
     * and word are decoded from the row.
     */
    public void GetOneTopic(String code, LoadCallBackListenerOut<Topic> listenerOut) {
        try {
            code = AES256Cipher.AES_Encode(code, Contants.KEY_CIPHER);
            code = code.trim();
        } catch (Exception e) {
            e.printStackTrace();
        }

        DatabaseHelper db = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int percentage) {

            }

            @Override
            public void finished() {

            }
        });
        SQLiteDatabase database = db.getWritableDatabase();
        String selectQuery = "SELECT id,name,code,word,status FROM topic WHERE code = ? LIMIT 1";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(code)});

        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            int id = Integer.parseInt(cursor.getString(0));
            String name = cursor.getString(1);
            String codeD = cursor.getString(2);
            String word = cursor.getString(3);
            // Unlike GetListAllTopic, the status column is read and kept.
            int status = Integer.parseInt(cursor.getString(4));

            try {
                name = AES256Cipher.AES_Decode(name, Contants.KEY_CIPHER);
                codeD = AES256Cipher.AES_Decode(codeD, Contants.KEY_CIPHER);
                word = AES256Cipher.AES_Decode(word, Contants.KEY_CIPHER);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Topic topic = new Topic(id, name, codeD, word, status);

            listenerOut.onSuccess(topic);
        } else {
            // A missing topic is reported as onSuccess(null).
            listenerOut.onSuccess(null);
        }
        cursor.close();
    }

    public void GetListTopicWord(Topic topic, int limit, final LoadCallBackListenerOut<ArrayList<TopicWord>> listenerOut) {
        ArrayList<TopicWord> topicWords = new ArrayList<>();
        DatabaseHelper db = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int percentage) {

            }

            @Override
            public void finished() {

            }
        });
        SQLiteDatabase database = db.getWritableDatabase();
        String selectQuery ="";
        // limit 0 means no LIMIT clause; for limit 5 the query ends in " LIMIT 5". A negative
        // value is passed through, and SQLite treats a negative LIMIT as no limit.
        if (limit != 0) {
            selectQuery = "SELECT " +
                    "id,word_id,topic_id,topic_name,word,code,status FROM topic_word WHERE topic_id = " + topic.getId() + " LIMIT " + limit;
        } else {
            selectQuery = "SELECT " +
                    "id,word_id,topic_id,topic_name,word,code,status FROM topic_word WHERE topic_id = " + topic.getId();
        }
        Cursor cursor = database.rawQuery(selectQuery, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int id = Integer.parseInt(cursor.getString(0));
            int word_id = Integer.parseInt(cursor.getString(1));
            int topic_id = Integer.parseInt(cursor.getString(2));
            String topic_name = cursor.getString(3);
            String word = cursor.getString(4);
            String code = cursor.getString(5);
            int status = Integer.parseInt(cursor.getString(6));

            // Here word is decoded too, unlike the word column of the word table. A failure leaves
            // the current and later fields in stored form.
            try {
                topic_name = AES256Cipher.AES_Decode(topic_name, Contants.KEY_CIPHER);
                word = AES256Cipher.AES_Decode(word, Contants.KEY_CIPHER);
                code = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);
            } catch (Exception e) {
                e.printStackTrace();
            }

            TopicWord topicWord = new TopicWord(id, word_id, topic_id, topic_name, word, code, status);
            topicWords.add(topicWord);
            cursor.moveToNext();
        }
        cursor.close();
        listenerOut.onSuccess(topicWords);
    }

    /**
     * Reports true when any favourite_es (spanish-english: favourite_se) row exists for this word_id.
     */
    public void CheckFavourite(int word_id, final LoadCallBackListenerOut<Boolean> listenerOut) {
        DatabaseHelper db = DatabaseHelper.getInstance(context,new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int percentage) {

            }

            @Override
            public void finished() {

            }
        });
        SQLiteDatabase database = db.getWritableDatabase();
        // The table follows the session's language switch rather than a parameter, while
        // SetFavourite takes lang from its caller. Both select favourite_es for "english-spanish".
        String selectQuery = "SELECT " +
                "id,word_id FROM " + (Session.getLangSwitch(context).equals("english-spanish") ? "favourite_es" : "favourite_se") + " WHERE word_id = "+ word_id+" LIMIT 1";

        Cursor cursor = database.rawQuery(selectQuery,null);
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            listenerOut.onSuccess(true);
        } else {
            listenerOut.onSuccess(false);
        }
        cursor.close();
    }

    /**
     * checkPH 1 deletes and 0 adds, in favourite_es when lang is "english-spanish" and
     * favourite_se otherwise. After a delete, onSuccess gets true only when status is 0 or less;
     * after an add, only when it is positive. Other checkPH values call no listener.
     */
    public void SetFavourite(String lang, int word_id, int checkPH, LoadCallBackListenerOut<Boolean> listenerOut) {
        boolean es = lang.equals("english-spanish");
        if (checkPH == 1) {
            long status = es ? repo.deleteFavouriteES(word_id) : repo.deleteFavouriteSE(word_id);
            listenerOut.onSuccess(status <= 0);
        } else if (checkPH == 0) {
            long status = es ? repo.addFavouriteES(word_id) : repo.addFavouriteSE(word_id);
            listenerOut.onSuccess(status > 0);
        }
    }

    /**
     * Inserts record through AddRecord, writes the returned value into the record's id, and
     * returns the same object.
     */
    public Record AddGhiAm(final Record record) {
        DatabaseHelper db = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int percentage) {

            }

            @Override
            public void finished() {

            }
        });

        // The database handle returned here is not kept; the insert goes through db.AddRecord.
        db.getWritableDatabase();

        // The long result is narrowed to int, so a value above Integer.MAX_VALUE would wrap.
        int id = (int)db.AddRecord(record);

        record.setId(id);

        // Logs the new id under tag "T1".
        Log.d("T1", "R:" + id);

        return record;
    }

    /**
     * Returns UpdateRecord's long result narrowed to int.
     */
    public int UpdateGhiAm(final Record record) {
        DatabaseHelper db = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int percentage) {

            }

            @Override
            public void finished() {

            }
        });

        db.getWritableDatabase();

        return (int)db.UpdateRecord(record);
    }

    /**
     * For each record row with the given status, deletes the row by id and then the file at its
     * path.
     */
    public void DeleteGhiAmByStatus(int status) {
        DatabaseHelper db = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int percentage) {

            }

            @Override
            public void finished() {

            }
        });
        SQLiteDatabase database = db.getWritableDatabase();
        String selectQuery = "SELECT id,name,path FROM record WHERE status = " + status;
        Cursor cursor = database.rawQuery(selectQuery, null);

        cursor.moveToFirst();
        // The try wraps the whole loop, so an exception stops processing and leaves later rows and
        // files in place.
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String name = cursor.getString(1);
                String path = cursor.getString(2);

                // The row goes first; when DeleteRecordById reports 0 rows, the file is kept.
                if (db.DeleteRecordById(id) > 0) {
                    File mFile = new File(path);

                    //Check for file existence. If the file exists then delete it
                    if(mFile.exists()){
                        mFile.delete();
                    }
                }

                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
    }

    /**
     * Same row-then-file order as DeleteGhiAmByStatus, but through repo and for a single record's
     * id and path.
     */
    public void DeleteGhiAmById(Record record) {
        if (repo.DeleteRecordById(record.getId()) > 0) {
            File mFile = new File(record.getPath());

            //Check for file existence. If the file exists then delete it
            if(mFile.exists()){
                mFile.delete();
            }
        }
    }
}
