/*
 * Reads every row of the topic table, decodes its name, code and word columns with AES256Cipher,
 * and hands the Topic list to the listener before returning.
 */
package alrevik.english.spanish.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import alrevik.english.spanish.model.database.DatabaseHelper;
import alrevik.english.spanish.model.entity.Topic;
import alrevik.english.spanish.utils.AES256Cipher;
import alrevik.english.spanish.utils.Contants;

import java.util.ArrayList;

public class TopicInterator extends Interator{

    private Context context;

    public TopicInterator(Context context){
        super(context);
        this.context = context;
    }

    /**
     * Creates a new DatabaseHelper per call instead of using the shared instance, and closes its
     * database at the end.
     */
    public void GetListAllTopic(LoadCallBackListenerOut<ArrayList<Topic>> listenerOut) {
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
        ArrayList<Topic> topics = new ArrayList<>();
        String selectQuery = "SELECT " +
                "id,name,code,word FROM topic";
        // No filter or limit, so the whole table is loaded into memory.
        Cursor cursor = database.rawQuery(selectQuery, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            int id = Integer.parseInt(cursor.getString(0));
            String name = cursor.getString(1);
            String code = cursor.getString(2);
            String word = cursor.getString(3);

            // The three decodes share one try. If the second throws, name is decoded but code and
            // word keep their stored form, and the topic is still added.
            try {
                name = AES256Cipher.AES_Decode(name, Contants.KEY_CIPHER);
                code = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);
                word = AES256Cipher.AES_Decode(word, Contants.KEY_CIPHER);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Status is not selected, so every topic here is built with 0.
            Topic topic = new Topic(id, name, code, word, 0);
            topics.add(topic);

            cursor.moveToNext();
        }
        cursor.close();
        database.close();
        listenerOut.onSuccess(topics);
    }
}
