/*
 * Gives the app one SQLite database, copied from a bundled asset, and wraps its writes and one
 * read in small methods. getInstance builds the helper on the application context, and the
 * constructor copies the asset into the databases folder before anything opens it, reporting
 * progress through DatabaseHelperListener. The content, favourite, history, vocabulary, record,
 * ads and hits methods each build ContentValues and run one insert, update or delete, most of them
 * through the shared insertId and deleteWhere helpers. ListWordNoStatus reads the words whose
 * entry is not stored yet and decodes their encrypted columns.
 */
package alrevik.english.spanish.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import alrevik.english.spanish.model.entity.Ads;
import alrevik.english.spanish.model.entity.Collocations;
import alrevik.english.spanish.model.entity.Culture;
import alrevik.english.spanish.model.entity.Hits;
import alrevik.english.spanish.model.entity.Record;
import alrevik.english.spanish.model.entity.VocabularyGroup;
import alrevik.english.spanish.model.entity.VocabularyWord;
import alrevik.english.spanish.model.entity.Word;
import alrevik.english.spanish.utils.AES256Cipher;
import alrevik.english.spanish.utils.Contants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The dictionary database. It ships as assets/dictionary.db and is copied to the databases folder
 * the first time a helper is made. Callers close the database they get, so every method here opens
 * it again with getWritableDatabase() and never closes it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "dictionary.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Static, so the exists check and the copy are serialised across every helper instance rather
     * than per object.
     */
    private static final Object LOCK = new Object();
    /**
     * getInstance replaces this, rather than reusing it, when it is given a different application
     * context.
     */
    private static DatabaseHelper instance;

    /**
     * Holds the application context when the helper is built through getInstance, which compares
     * it by reference.
     */
    private final Context context;

    /** Reports the first-run copy of the database from assets. */
    public interface DatabaseHelperListener {
        /**
         * Receives 0 first, then rising percentages, and on a successful copy the last value is
         * always 100.
         */
        void copying(int percent);

        /**
         * Called only after the renamed file is in place; it is not called when the copy throws.
         */
        void finished();

        /**
         * Called only when the database file is missing, and before any copying call.
         */
        void startcopy();
    }

    public DatabaseHelper(Context context, DatabaseHelperListener listener) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        // The copy runs here, before any getWritableDatabase call. If SQLiteOpenHelper opened a
        // missing file first it would create an empty database, and the exists check would then
        // skip the asset.
        copyDatabase(context, listener);
    }

    /** One shared helper on the application context; a new application gets a new one. */
    public static synchronized DatabaseHelper getInstance(Context context, DatabaseHelperListener listener) {
        // Keys the singleton on the application context, so the helper never holds the Activity it
        // was called from.
        Context app = context.getApplicationContext();
        // The contexts are compared by reference. While the instance is kept, a listener passed on
        // a later call is ignored.
        if (instance == null || instance.context != app) {
            instance = new DatabaseHelper(app, listener);
        }
        return instance;
    }

    private static void copyDatabase(Context context, DatabaseHelperListener listener) {
        synchronized (LOCK) {
            File file = context.getDatabasePath(DATABASE_NAME);
            // An existing file ends the method with no listener calls, so only in that case can
            // the listener be null.
            if (file.exists()) {
                return;
            }
            listener.startcopy();
            file.getParentFile().mkdirs();
            // Copies into a side file and renames it at the end, so a copy cut short never leaves
            // a partial dictionary.db that the exists check would accept.
            File tmp = new File(file.getPath() + ".tmp");
            try {
                InputStream in = context.getAssets().open(DATABASE_NAME);
                OutputStream out = new FileOutputStream(tmp);
                // available() is taken as the total size. When it is 0, the loop reports no
                // progress and the 100 after it is the only step past 0.
                int total = in.available();
                long copied = 0;
                int percent = 0;
                listener.copying(0);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    copied += n;
                    // Reports only when the whole-number percentage rises. For example, a total of
                    // 20000 read in 8192-byte chunks gives 40, then 81, then 100; Math.min caps
                    // the value if more bytes arrive than the total.
                    if (total > 0 && copied * 100 / total > percent) {
                        percent = (int) Math.min(100, copied * 100 / total);
                        listener.copying(percent);
                    }
                }
                out.close();
                in.close();
                // Makes 100 the last report even when the loop never reached it, for example when
                // the total was 0.
                if (percent < 100) {
                    listener.copying(100);
                }
                // renameTo returns false instead of throwing, so a failed rename is turned into an
                // IOException to reach the cleanup below.
                if (!tmp.renameTo(file)) {
                    throw new IOException("Cannot rename " + tmp);
                }
            } catch (IOException e) {
                // Removes the side file and rethrows as an unchecked exception, so building the
                // helper fails and finished is not called.
                tmp.delete();
                throw new IllegalStateException("Cannot copy " + DATABASE_NAME + " from assets", e);
            }
            listener.finished();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The shipped file already holds the schema (user_version 1).
    }

    /**
     * Runs only when DATABASE_VERSION is above the version stored in the file. It changes nothing,
     * so raising the version leaves the tables as shipped.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // --- cached content ---

    public void UpdateContent(String table, Word word, String status) {
        // The Word's id picks the row, and its context is the text that gets stored.
        updateContext(table, word.getId(), word.getContext(), status);
    }

    public void UpdateContentCulture(String table, Culture culture, String status) {
        updateContext(table, culture.getId(), culture.getContext(), status);
    }

    public void UpdateContentCollocations(String table, Collocations collocations, String status) {
        updateContext(table, collocations.getId(), collocations.getContext(), status);
    }

    public void UpdateContentThesaurusWord(String table, int id, String context, String status) {
        updateContext(table, id, context, status);
    }

    /**
     * Shared by the four content updates. status must be a decimal integer string: null or other
     * text throws NumberFormatException before anything is written. An id with no matching row
     * updates nothing, and nothing reports it.
     */
    private void updateContext(String table, int id, String context, String status) {
        ContentValues values = new ContentValues();
        values.put("context", context);
        values.put("status", Integer.parseInt(status));
        getWritableDatabase().update(table, values, "id = ?", new String[]{String.valueOf(id)});
    }

    /** The words whose entry is not stored yet (status 0). */
    public ArrayList<Word> ListWordNoStatus() {
        ArrayList<Word> list = new ArrayList<>();
        Cursor cursor = getWritableDatabase().rawQuery(
                "SELECT id,word,spelling,bre,ame,status,code,type FROM word WHERE status = ?", new String[]{"0"});
        try {
            while (cursor.moveToNext()) {
                // Maps the selected columns: index 1 (word) is read as plain text; 6 (code), 7
                // (type), 2 (spelling), 3 (bre) and 4 (ame) are decoded with the shared key; mean,
                // imgs and context are left empty; status comes from 5.
                list.add(new Word(cursor.getInt(0), cursor.getString(1),
                        AES256Cipher.AES_Decode(cursor.getString(6), Contants.KEY_CIPHER),
                        AES256Cipher.AES_Decode(cursor.getString(7), Contants.KEY_CIPHER), "",
                        AES256Cipher.AES_Decode(cursor.getString(2), Contants.KEY_CIPHER),
                        AES256Cipher.AES_Decode(cursor.getString(3), Contants.KEY_CIPHER),
                        AES256Cipher.AES_Decode(cursor.getString(4), Contants.KEY_CIPHER), "", "", cursor.getInt(5)));
            }
        } catch (Exception e) {
            // An exception stops the reading, but the words already built are still returned.
            e.printStackTrace();
        }
        cursor.close();
        return list;
    }

    // --- favourites and history ---

    public long addFavouriteES(int word_id) {
        // Returns the new row id, or -1 when SQLite rejects the insert.
        return insertId("favourite_es", "word_id", word_id);
    }

    public int deleteFavouriteES(int word_id) {
        // Returns the number of rows removed, which is 0 when the word was not a favourite.
        return deleteWhere("favourite_es", "word_id", word_id);
    }

    public long addFavouriteSE(int word_id) {
        return insertId("favourite_se", "word_id", word_id);
    }

    public int deleteFavouriteSE(int word_id) {
        return deleteWhere("favourite_se", "word_id", word_id);
    }

    public long addFavouriteCulture(int culture_id) {
        return insertId("favourite_culture", "culture_id", culture_id);
    }

    public int deleteFavouriteCulture(int culture_id) {
        return deleteWhere("favourite_culture", "culture_id", culture_id);
    }

    public long addFavouriteCollocations(int collocations_id) {
        return insertId("favourite_collocations", "collocations_id", collocations_id);
    }

    public int deleteFavouriteCollocations(int collocations_id) {
        return deleteWhere("favourite_collocations", "collocations_id", collocations_id);
    }

    public long addFavouriteThesaurus(int thesaurus_id) {
        return insertId("favourite_thesaurus", "thesaurus_id", thesaurus_id);
    }

    public int deleteFavouriteThesaurus(int thesaurus_id) {
        return deleteWhere("favourite_thesaurus", "thesaurus_id", thesaurus_id);
    }

    public void DeleteAllFavoritesES() {
        // A null where clause removes every row of the table.
        getWritableDatabase().delete("favourite_es", null, null);
    }

    public void DeleteAllFavoritesSE() {
        getWritableDatabase().delete("favourite_se", null, null);
    }

    public void addRecentES(int word_id) {
        insertId("recent_es", "word_id", word_id);
    }

    public void addRecentSE(int word_id) {
        insertId("recent_se", "word_id", word_id);
    }

    /**
     * Writes to recent_es, the same table that addRecentES writes to.
     */
    public void addHistory(int word_id) {
        insertId("recent_es", "word_id", word_id);
    }

    public void DeleteAllHistoryES() {
        getWritableDatabase().delete("recent_es", null, null);
    }

    public void DeleteAllHistorySE() {
        getWritableDatabase().delete("recent_se", null, null);
    }

    public void addRecenCollocations(int collocations_id) {
        insertId("recent_collocations", "collocations_id", collocations_id);
    }

    /**
     * column is used as a column name and value is the only data written. Returns the row id from
     * insert, or -1.
     */
    private long insertId(String table, String column, int value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        return getWritableDatabase().insert(table, null, values);
    }

    /**
     * column is concatenated into the where clause, and every caller passes a literal name; the
     * value is bound as a string argument. Returns the number of rows deleted.
     */
    private int deleteWhere(String table, String column, int value) {
        return getWritableDatabase().delete(table, column + " = ?", new String[]{String.valueOf(value)});
    }

    // --- vocabulary ---

    public void AddVocabularyGroup(VocabularyGroup group) {
        ContentValues values = new ContentValues();
        values.put("name", group.getName());
        values.put("icon", group.getIcon());
        getWritableDatabase().insert("vocabulary_group", null, values);
    }

    public void UpdateVocabularyGroup(VocabularyGroup group) {
        ContentValues values = new ContentValues();
        values.put("name", group.getName());
        values.put("icon", group.getIcon());
        getWritableDatabase().update("vocabulary_group", values, "id = ?", new String[]{String.valueOf(group.getId())});
    }

    /** Deletes the group and its words. */
    public void DeleteVocabularyGroup(VocabularyGroup group) {
        // Removes the group's words by group_id first, so no vocabulary_word row still points at
        // the group once the group row is deleted.
        DeleteVocabularyWord(group);
        deleteWhere("vocabulary_group", "id", group.getId());
    }

    public void AddVocabularyWord(VocabularyWord vocabularyWord) {
        ContentValues values = new ContentValues();
        // The group and the word must both be set, or a NullPointerException is thrown before the
        // insert. A null thesaurus is stored as 0.
        values.put("group_id", vocabularyWord.getVocabularyGroup().getId());
        values.put("word_id", vocabularyWord.getWord().getId());
        values.put("thesaurus_id", vocabularyWord.getThesaurus() == null ? 0 : vocabularyWord.getThesaurus().getId());
        values.put("type", vocabularyWord.getType());
        getWritableDatabase().insert("vocabulary_word", null, values);
    }

    public void DeleteVocabularyWord(VocabularyGroup group) {
        deleteWhere("vocabulary_word", "group_id", group.getId());
    }

    public void DeleteVocabularyWordID(int id) {
        deleteWhere("vocabulary_word", "id", id);
    }

    // --- recordings ---

    /** Returns the new record id. */
    public long AddRecord(Record record) {
        ContentValues values = new ContentValues();
        values.put("name", record.getName());
        values.put("path", record.getPath());
        // created is written only here, so UpdateRecord leaves it unchanged. The Record's time
        // field is not stored by either method.
        values.put("created", record.getCreated());
        values.put("status", record.getStatus());
        return getWritableDatabase().insert("record", null, values);
    }

    public int UpdateRecord(Record record) {
        ContentValues values = new ContentValues();
        values.put("name", record.getName());
        values.put("path", record.getPath());
        values.put("status", record.getStatus());
        // Returns the number of updated rows, which is 0 when no row has that id.
        return getWritableDatabase().update("record", values, "id = ?", new String[]{String.valueOf(record.getId())});
    }

    public int DeleteRecordById(int id) {
        return deleteWhere("record", "id", id);
    }

    // --- ads and hits (one row each) ---

    public void AddFirstAds(Ads ads) {
        ContentValues values = adsValues(ads);
        // The id comes from the object, not from SQLite, so UpdateFirstAds and UpdateDisableAds
        // find the same row by it.
        values.put("id", ads.getId());
        getWritableDatabase().insert("ads", null, values);
    }

    public void UpdateFirstAds(Ads ads) {
        getWritableDatabase().update("ads", adsValues(ads), "id = ?", new String[]{String.valueOf(ads.getId())});
    }

    /** Turns the video and banner ads off. */
    public void UpdateDisableAds(Ads ads) {
        // Only the two flags are written; open_app keeps its stored value.
        ContentValues values = new ContentValues();
        values.put("open_video", 0);
        values.put("open_banner_footer", 0);
        getWritableDatabase().update("ads", values, "id = ?", new String[]{String.valueOf(ads.getId())});
    }

    private ContentValues adsValues(Ads ads) {
        ContentValues values = new ContentValues();
        values.put("open_app", ads.getOpen_app());
        values.put("open_video", ads.getOpen_video());
        values.put("open_banner_footer", ads.getOpen_banner_footer());
        return values;
    }

    public void AddFirstHits(Hits hits) {
        ContentValues values = hitsValues(hits);
        // The id is set explicitly, as with ads, so UpdateFirstHits can match the same row.
        values.put("id", hits.getId());
        getWritableDatabase().insert("hits", null, values);
    }

    public void UpdateFirstHits(Hits hits) {
        getWritableDatabase().update("hits", hitsValues(hits), "id = ?", new String[]{String.valueOf(hits.getId())});
    }

    private ContentValues hitsValues(Hits hits) {
        ContentValues values = new ContentValues();
        values.put("video", hits.getVideo());
        values.put("post", hits.getPost());
        return values;
    }
}
