/*
 * Lists collocations from the local database for search, a random top list, favourites and
 * history, and records recently viewed ones. The list methods share one pattern: get a helper from
 * DatabaseHelper.getInstance with no-op copy callbacks and run a query. They decode code, type,
 * bre and ame with AES256Cipher and Contants.KEY_CIPHER while keeping word as stored, and build
 * each Collocations with an empty context and 0. The cursor and database are closed before the
 * list goes to the listener.
 */
package alrevik.english.spanish.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import alrevik.english.spanish.model.database.DatabaseHelper;
import alrevik.english.spanish.model.entity.Collocations;
import alrevik.english.spanish.utils.AES256Cipher;
import alrevik.english.spanish.utils.Contants;

import java.util.ArrayList;

public class CollocationsInterator extends Interator {
    private Context context;

    public CollocationsInterator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * mode must be "search" or "top", because any other value leaves the query empty. In search
     * mode, action "start" matches words that begin with key and any other action matches words
     * that contain it; both are capped at 100 rows.
     */
    public void SearchWord(String key, String mode, String action, LoadCallBackListenerOut<ArrayList<Collocations>> listener) {
        ArrayList<Collocations> list = new ArrayList<>();
        String selectQuery = "";
        String[] args = null;
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void finished() {

            }

            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int process) {

            }
        });
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        //neu ở chế đối là search thì search theo like đc chon ( start hay contains )
        if (mode.equals("search")) {
            //start
            if (action.equals("start")) {
                selectQuery = "SELECT id,word,code,type,bre,ame,status FROM collocations WHERE word LIKE ?" + "  LIMIT 100";
                // key goes in as a bound argument rather than being spliced into the SQL, but %
                // and _ inside it still act as LIKE wildcards. Example: key "make" gives "make%",
                // which matches "make up" but not "remake"; the contains form "%make%" matches
                // both.
                args = new String[]{key + "%"};
            } else {
                //contains
                selectQuery = "SELECT id,word,code,type,bre,ame,status FROM collocations WHERE word LIKE ?" + "  LIMIT 100";
                args = new String[]{"%" + key + "%"};
            }
        } else if (mode.equals("top")) {
            // Returns up to 100 rows in a new random order on each call, leaving out rows whose
            // stored bre equals one fixed encoded value. args stays null because this query has no
            // placeholders.
            selectQuery = "SELECT id,word,code,type,bre,ame,status FROM collocations WHERE bre != 'xYAofUYuVdWAHmMYqW1ufg==' ORDER BY RANDOM() LIMIT 100";
        }


        Cursor cursor = db.rawQuery(selectQuery, args);
        cursor.moveToFirst();
        try {
            // An exception on any row, such as a non-numeric id, ends the loop, and the rows built
            // so far are still delivered.
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String word = cursor.getString(1);
                String code = cursor.getString(2);
                String type = cursor.getString(3);
                String bre = cursor.getString(4);
                String ame = cursor.getString(5);
                String word_code = AES256Cipher.AES_Decode(code,Contants.KEY_CIPHER);
                String word_type = AES256Cipher.AES_Decode(type,Contants.KEY_CIPHER);
                String word_bre = AES256Cipher.AES_Decode(bre,Contants.KEY_CIPHER);
                String word_ame = AES256Cipher.AES_Decode(ame,Contants.KEY_CIPHER);

                Collocations c = new Collocations(id, word,word_code,word_type,word_bre,word_ame, "", 0);
                list.add(c);
                cursor.moveToNext();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        cursor.close();
        db.close();
        listener.onSuccess(list);
    }

    /**
     * Hands the id to the helper's addRecenCollocations; nothing is read back or reported to a
     * caller.
     */
    public void SaveRecentSearchWord(String action, int id) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void finished() {

            }

            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int process) {

            }
        });
        databaseHelper.addRecenCollocations(id);
    }

    /**
     * Joins collocations to favourite_collocations on collocations_id and orders by the favourite
     * row's id, descending, so the favourite with the highest id comes first.
     */
    public void GetListFavourite(String key, LoadCallBackListenerOut<ArrayList<Collocations>> listener) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void finished() {

            }

            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int process) {

            }
        });
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        ArrayList<Collocations> list = new ArrayList<>();

        String selectQuery = "SELECT w.id,w.word,w.code,w.type,w.bre,w.ame,w.status FROM " + "collocations" + " w JOIN " + "favourite_collocations" + " f ON w.id = f.collocations_id ORDER BY f.id DESC";
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String word = cursor.getString(1);
                String code = cursor.getString(2);
                String type = cursor.getString(3);
                String bre = cursor.getString(4);
                String ame = cursor.getString(5);
                String word_code = AES256Cipher.AES_Decode(code,Contants.KEY_CIPHER);
                String word_type = AES256Cipher.AES_Decode(type,Contants.KEY_CIPHER);
                String word_bre = AES256Cipher.AES_Decode(bre,Contants.KEY_CIPHER);
                String word_ame = AES256Cipher.AES_Decode(ame,Contants.KEY_CIPHER);
                list.add(new Collocations(id, word,word_code,word_type,word_bre,word_ame, "", 0));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        cursor.close();
        db.close();
        listener.onSuccess(list);
    }

    /**
     * Has the same shape as GetListFavourite but joins recent_collocations. Because of the join,
     * an id recorded more than once appears once for each matching history row, with the highest
     * row id first.
     */
    public void GetListHistory(String key, LoadCallBackListenerOut<ArrayList<Collocations>> listener) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void finished() {

            }

            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int process) {

            }
        });
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        ArrayList<Collocations> list = new ArrayList<>();

        String selectQuery = "SELECT w.id,w.word,w.code,w.type,w.bre,w.ame,w.status FROM " + "collocations" + " w JOIN " + "recent_collocations" + " f ON w.id = f.collocations_id ORDER BY f.id DESC";
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String word = cursor.getString(1);
                String code = cursor.getString(2);
                String type = cursor.getString(3);
                String bre = cursor.getString(4);
                String ame = cursor.getString(5);
                String word_code = AES256Cipher.AES_Decode(code,Contants.KEY_CIPHER);
                String word_type = AES256Cipher.AES_Decode(type,Contants.KEY_CIPHER);
                String word_bre = AES256Cipher.AES_Decode(bre,Contants.KEY_CIPHER);
                String word_ame = AES256Cipher.AES_Decode(ame,Contants.KEY_CIPHER);
                list.add(new Collocations(id, word, word_code,word_type,word_bre,word_ame, "", 0));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        cursor.close();
        db.close();
        listener.onSuccess(list);
    }

}
