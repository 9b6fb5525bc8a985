/*
 * Reads the test hierarchy from the local database: the child categories of one test category, and
 * the test units inside one category. Both methods get a helper from DatabaseHelper.getInstance
 * with a listener that ignores copy progress and walk a cursor over a query filtered by the given
 * id. They decode encrypted text columns with AES256Cipher and Contants.KEY_CIPHER, then close the
 * cursor and database before passing the list to the listener.
 */
package alrevik.english.spanish.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import alrevik.english.spanish.model.database.DatabaseHelper;
import alrevik.english.spanish.model.entity.TestCategory;
import alrevik.english.spanish.model.entity.TestUnit;
import alrevik.english.spanish.utils.AES256Cipher;
import alrevik.english.spanish.utils.Contants;

import java.util.ArrayList;

public class BaiTestInterator {
    private Context context;

    public BaiTestInterator(Context context) {
        this.context = context;
    }

    /**
     * Only the name column is decoded; code stays as stored. An exception on any row, such as a
     * non-numeric id or parent_id, ends the loop and the categories read so far are still
     * delivered. An empty list can therefore mean either no children or a failure on the first
     * row.
     */
    public void GetListLevel_ParentId(final TestCategory parent, LoadCallBackListenerOut<ArrayList<TestCategory>> listener) {
        ArrayList<TestCategory> list = new ArrayList<>();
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
        String selectQuery = "SELECT id,name,code,parent_id FROM test_category WHERE parent_id = " + parent.getId();
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String name = cursor.getString(1);
                String code = cursor.getString(2);
                int parent_id = Integer.parseInt(cursor.getString(3));
                String decodedName = AES256Cipher.AES_Decode(name, Contants.KEY_CIPHER);
                list.add(new TestCategory(id, decodedName, code, parent_id));
                cursor.moveToNext();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        cursor.close();
        db.close();

        listener.onSuccess(list);
    }

    public void GetListTest( TestCategory category, LoadCallBackListenerOut<ArrayList<TestUnit>> listener) {
        ArrayList<TestUnit> list = new ArrayList<>();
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
        String selectQuery = "SELECT id,category_id,title,code,content,type,score FROM test_unit WHERE category_id = " + category.getId();
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                // The category_id value is parsed but not kept. A non-numeric value throws here,
                // and rows from that point on are not read.
                Integer.parseInt(cursor.getString(1));
                String name = cursor.getString(2);
                String code = cursor.getString(3);
                String content = cursor.getString(4);
                String type = cursor.getString(5);
                String score = cursor.getString(6);
                String decodedName = AES256Cipher.AES_Decode(name, Contants.KEY_CIPHER);
                String decodedCode = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);
                String decodedContent = AES256Cipher.AES_Decode(content, Contants.KEY_CIPHER);
                // Each unit gets the category object passed in, not one built from the row, plus a
                // false final flag. Title, code and content are decoded, while type and score stay
                // as stored.
                list.add(new TestUnit(id, category, decodedName,decodedCode, decodedContent, type,score, false));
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
