/*
 * Base class for interactors that keep their own database connection. The constructor builds a new
 * DatabaseHelper with empty copy-progress callbacks and opens a writable database right away.
 */
package alrevik.english.spanish.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import alrevik.english.spanish.model.database.DatabaseHelper;

public class Interator {
    public Context context;
    /**
     * Public so that subclasses such as CultureDetailInterator can call repo directly; db is
     * opened once in the constructor and not closed in this class.
     */
    public DatabaseHelper repo;
    public SQLiteDatabase db;
    public Interator(Context context) {
        this.context = context;
        repo = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void copying(int progress) {
            }

            @Override
            public void finished() {
            }

            @Override
            public void startcopy() {
            }
        });
        db = repo.getWritableDatabase();
    }
}
