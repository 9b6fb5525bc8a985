/*
 * Reads the category list and the content entries of one category from the local database, and
 * hands each list to a listener after closing the cursor and database. Both methods take a helper
 * from DatabaseHelper.getInstance with no-op copy callbacks and read every column as text before
 * parsing the numeric ones. No column is decoded here.
 */
package alrevik.english.spanish.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import alrevik.english.spanish.model.database.DatabaseHelper;
import alrevik.english.spanish.model.entity.Category;
import alrevik.english.spanish.model.entity.CategoryContent;

import java.util.ArrayList;

public class CategoryInterator {
    private Context context;

    public CategoryInterator(Context context) {
        this.context = context;
    }

    public void GetListCategory(LoadCallBackListenerOut<ArrayList<Category>> listener) {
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
        ArrayList<Category> list = new ArrayList<>();
        // browse is computed for each row by a correlated subquery that counts the
        // category_content rows whose category_id matches the category's id. A category with 3
        // content rows gets browse 3, and one with none gets 0. Rows come back sorted by position,
        // ascending.
        String categoryAll = "SELECT id,name,code,image,description,position, (SELECT COUNT(CT.id) FROM category_content AS CT WHERE category_id = C.id ) AS browse FROM " + "category" + " AS C ORDER BY position ASC";
        Cursor cursor = db.rawQuery(categoryAll, null);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String name = cursor.getString(1);
                String code = cursor.getString(2);
                String image = cursor.getString(3);
                String description = cursor.getString(4);
                int position = Integer.parseInt(cursor.getString(5));
                // A non-numeric position or id throws, which ends the loop; the categories built
                // so far are still delivered.
                int browse = Integer.parseInt(cursor.getString(6));
                list.add(new Category(id, name, code, image, description, position, browse));
                cursor.moveToNext();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        cursor.close();
        db.close();

        listener.onSuccess(list);
    }

    public void GetListCategoryContent(Category category, LoadCallBackListenerOut<ArrayList<CategoryContent>> listener) {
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
        ArrayList<CategoryContent> list = new ArrayList<>();
        String category_content = "SELECT id,name,context FROM category_content WHERE category_id = " + category.getId();
        Cursor cursor = db.rawQuery(category_content, null);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String name = cursor.getString(1);
                // Inside the loop this local context is the row's text column and hides the
                // Android Context field, so code added here that needs the Context must use
                // this.context.
                String context = cursor.getString(2);
                // The entry is built with an empty string in its third slot and with the category
                // passed in, not one read from the row.
                list.add(new CategoryContent(id, name, "", category, context));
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
