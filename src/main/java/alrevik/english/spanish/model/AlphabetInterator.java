/*
 * Loads every alphabet row in id order through the db handle inherited from Interator, decodes
 * each word with AES256Cipher and Contants.KEY_CIPHER, and closes the cursor and database before
 * passing the list to the listener.
 */
package alrevik.english.spanish.model;

import android.content.Context;
import android.database.Cursor;

import alrevik.english.spanish.model.entity.Alphabet;
import alrevik.english.spanish.utils.AES256Cipher;
import alrevik.english.spanish.utils.Contants;

import java.util.ArrayList;

public class AlphabetInterator extends Interator {
    private Context context;

    public AlphabetInterator(Context context) {
        super(context);
    }

    public void GetListAlphabet(LoadCallBackListenerOut<ArrayList<Alphabet>> listener) {
        ArrayList<Alphabet> list = new ArrayList<>();
        String alphabet = "SELECT id,word,type,pronunciation FROM alphabet ORDER BY id ASC";
        Cursor cursor = db.rawQuery(alphabet, null);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String word = AES256Cipher.AES_Decode(cursor.getString(1),Contants.KEY_CIPHER);
                String type = cursor.getString(2);
                String pronunciation = "";
                // Pronunciation is kept only when it is longer than 10 characters; otherwise it is
                // an empty string, so a 6-character value is dropped. An exception on any row ends
                // the loop, and the rows read so far are still delivered.
                if (cursor.getString(3) != null && !cursor.getString(3).equals("") && cursor.getString(3).length() > 10)
                    pronunciation = cursor.getString(3);
                Alphabet alp = new Alphabet(id, word, type, pronunciation);
                list.add(alp);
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
