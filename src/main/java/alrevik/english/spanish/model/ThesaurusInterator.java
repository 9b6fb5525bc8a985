/*
 * Reads thesaurus entries from the local SQLite database: SearchWord runs a prefix, substring or
 * random query capped at 100 rows, and GetListFavourite joins thesaurus with favourite_thesaurus.
 * Both decode each row's code column with AES256Cipher and build Thesaurus objects. They then
 * close the cursor and the database and hand the list to the listener before returning.
 */
package alrevik.english.spanish.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import alrevik.english.spanish.model.database.DatabaseHelper;
import alrevik.english.spanish.model.entity.Thesaurus;
import alrevik.english.spanish.utils.AES256Cipher;
import alrevik.english.spanish.utils.Contants;

import java.util.ArrayList;

/**
 * Unlike the other classes here, it does not extend Interator and so has no repo.
 */
public class ThesaurusInterator {
    private Context context;
    public ThesaurusInterator(Context context){
        this.context = context;
    }

    /**
     * match_mode "search" filters the word column with LIKE: search_mode "start" gives a prefix
     * match and any other search_mode a substring match. match_mode "top" takes 100 random rows
     * instead.
     */
    public void SearchWord(String keyword, String match_mode, String search_mode, final LoadCallBackListenerOut<ArrayList<Thesaurus>> listenerOut) {
        ArrayList<Thesaurus> thesaurus = new ArrayList<>();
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
        String selectQuery = "";
        String[] selectionArgs = null;
        if (match_mode.equals("search")) {
            if (search_mode.equals("start")) {
                selectQuery = "SELECT " +
                        "id,word,code FROM thesaurus WHERE word LIKE ? " + " LIMIT 100";
                // The keyword is bound as an argument rather than concatenated. For keyword "ab"
                // the pattern is "ab%", which matches "about" but not "cab".
                selectionArgs = new String[]{keyword + "%"};
            } else {
                selectQuery = "SELECT " +
                        "id,word,code FROM thesaurus WHERE word LIKE ? " + " LIMIT 100";
                // For "ab" the pattern is "%ab%", which also matches "cab".
                selectionArgs = new String[]{"%" + keyword + "%"};
            }
        } else if (match_mode.equals("top")) {
            // ORDER BY RANDOM() returns a different set of up to 100 rows on each call.
            // selectionArgs stays null since there is nothing to bind.
            selectQuery = "SELECT " +
                    "id,word,code FROM thesaurus ORDER BY RANDOM() LIMIT 100";
        }

        Cursor cursor = database.rawQuery(selectQuery, selectionArgs);

        cursor.moveToFirst();
        // The try surrounds the whole loop, so one failed parse or decode ends it. Rows already
        // read are kept and later rows are dropped.
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String word = cursor.getString(1);
                String code = cursor.getString(2);
                code = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);

                // The last two Thesaurus fields are filled with an empty string and 0.
                thesaurus.add(new Thesaurus(id, word, code, "", 0));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        cursor.close();
        database.close();
        // Reached after the loop, so an empty list is delivered when nothing matched or the first
        // row failed.
        listenerOut.onSuccess(thesaurus);
    }

    public void GetListFavourite(String match_mode,final LoadCallBackListenerOut<ArrayList<Thesaurus>> listenerOut) {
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
        ArrayList<Thesaurus> thesaurus = new ArrayList<>();
        // The inner join drops favourites whose thesaurus row is missing. ORDER BY f.id DESC puts
        // the highest favourite id first.
        String query = "SELECT w.id,w.word,w.code FROM " +
                "thesaurus" + " w JOIN " +
                "favourite_thesaurus" + " f ON w.id = f.thesaurus_id" +
                " ORDER BY f.id DESC";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        // As in SearchWord, the try wraps the whole loop, so a failure ends it with the rows read
        // so far.
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String word = cursor.getString(1);
                String code = cursor.getString(2);
                code = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);

                thesaurus.add(new Thesaurus(id, word, code, "", 0));

                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        cursor.close();
        database.close();
        listenerOut.onSuccess(thesaurus);
    }
}
