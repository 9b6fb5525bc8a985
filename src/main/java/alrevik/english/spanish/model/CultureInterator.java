/*
 * Reads culture entries from the local database, both for searching and for the favourites list.
 * Each method runs a raw query and decrypts the code, type, bre and ame columns with AES256Cipher
 * and Contants.KEY_CIPHER, keeping the word column as stored. The resulting list goes to the
 * listener synchronously. Every returned Culture has an empty context, which
 * CultureDetailInterator fills in separately. Both methods close the database handle once reading
 * is done.
 */
package alrevik.english.spanish.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import alrevik.english.spanish.model.database.DatabaseHelper;
import alrevik.english.spanish.model.entity.Culture;
import alrevik.english.spanish.utils.AES256Cipher;
import alrevik.english.spanish.utils.Contants;

import java.util.ArrayList;

public class CultureInterator {

    private Context context;

    public CultureInterator(Context context) {
        this.context = context;
    }

    /**
     * A searchtype of "search" matches on the word column: findtype "start" gives a prefix match,
     * and any other findtype matches anywhere in the word. A searchtype of "top" returns up to 100
     * random rows. For example, keyword "ab" as a prefix becomes the pattern "ab%", which matches
     * "about" but not "tab"; the anywhere pattern "%ab%" matches both.
     */
    public void SearchWord(final String keyword, final String searchtype, final String findtype, final LoadCallBackListenerOut<ArrayList<Culture>> listener){

        final ArrayList<Culture> list = new ArrayList<>();
        DatabaseHelper repo = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void copying(int percent) {

            }

            @Override
            public void finished() {

            }

            @Override
            public void startcopy() {

            }
        });
        SQLiteDatabase db = repo.getWritableDatabase();

        Cursor cursorListWord;
        String sql = "";
        String[] args = null;

        if(searchtype.equals("search")){
            if(findtype.equals("start")){
                sql = "SELECT id,word,code,type,bre,ame,status FROM culture WHERE word LIKE ?  LIMIT 100";
                // The keyword is passed as a bound argument, so quotes in it don't break the SQL,
                // but % or _ typed by the user still act as LIKE wildcards.
                args = new String[]{keyword + "%"};
            }else{
                sql = "SELECT id,word,code,type,bre,ame,status FROM culture WHERE word LIKE ?  LIMIT 100";
                args = new String[]{"%" + keyword + "%"};
            }
        }else if(searchtype.equals("top")){
            // Random ordering gives a different selection on each call; rows whose bre column
            // holds this fixed encoded value are left out.
            sql = "SELECT id,word,code,type,bre,ame,status FROM culture WHERE bre != 'xYAofUYuVdWAHmMYqW1ufg==' ORDER BY RANDOM() LIMIT 100";
        }

        cursorListWord = db.rawQuery(sql,args);

        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is delivered.
        cursorListWord.moveToFirst();
        try {
            while (!cursorListWord.isAfterLast()) {
                // id and status are read as text and parsed. Any exception in the loop, here or in
                // decryption, ends it, and the rows collected so far are still handed to
                // onSuccess.
                int id = Integer.parseInt(cursorListWord.getString(0));
                String word = cursorListWord.getString(1);
                String codeAes = cursorListWord.getString(2);
                String typeAes = cursorListWord.getString(3);
                String breAes= cursorListWord.getString(4);
                String ameAes= cursorListWord.getString(5);
                int status = Integer.parseInt(cursorListWord.getString(6));

                String type = AES256Cipher.AES_Decode(typeAes,Contants.KEY_CIPHER);
                String bre = AES256Cipher.AES_Decode(breAes,Contants.KEY_CIPHER);
                String ame = AES256Cipher.AES_Decode(ameAes,Contants.KEY_CIPHER);
                String code = AES256Cipher.AES_Decode(codeAes,Contants.KEY_CIPHER);
                list.add(new Culture(id,word,code,type,bre,ame,"",status));
                cursorListWord.moveToNext();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        cursorListWord.close();
        db.close();
        listener.onSuccess(list);
    }

    /**
     * Returns every culture that has a favourite_culture row, joined on culture_id and ordered by
     * the favourite row's id, highest first.
     */
    public void GetListFavourite(String find,final LoadCallBackListenerOut<ArrayList<Culture>> listener){
        DatabaseHelper repo = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void copying(int percent) {

            }

            @Override
            public void finished() {

            }

            @Override
            public void startcopy() {

            }
        });
        SQLiteDatabase db = repo.getWritableDatabase();
        String sql ;
        ArrayList<Culture> list = new ArrayList<Culture>();

        sql = "SELECT w.id,w.word,w.code,w.type,w.bre,w.ame,w.status FROM culture w JOIN favourite_culture f ON w.id = f.culture_id ORDER BY f.id DESC";
        Cursor cursorListWord = db.rawQuery(sql,null);

        cursorListWord.moveToFirst();
        try {
            while (!cursorListWord.isAfterLast()) {
                int id = Integer.parseInt(cursorListWord.getString(0));
                String word = cursorListWord.getString(1);
                String codeAes = cursorListWord.getString(2);
                String typeAes = cursorListWord.getString(3);
                String breAes= cursorListWord.getString(4);
                String ameAes= cursorListWord.getString(5);
                int status = Integer.parseInt(cursorListWord.getString(6));

                String type = AES256Cipher.AES_Decode(typeAes,Contants.KEY_CIPHER);
                String bre = AES256Cipher.AES_Decode(breAes,Contants.KEY_CIPHER);
                String ame = AES256Cipher.AES_Decode(ameAes,Contants.KEY_CIPHER);
                String code = AES256Cipher.AES_Decode(codeAes,Contants.KEY_CIPHER);
                list.add(new Culture(id,word,code,type,bre,ame,"",status));
                cursorListWord.moveToNext();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        cursorListWord.close();
        db.close();
        listener.onSuccess(list);
    }
}
