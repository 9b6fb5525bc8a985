/*
 * Builds a new SQLite file from one JSON document whose keys are table names and whose values are
 * arrays of row objects. The whole schema is created first. Each row of each known table then
 * becomes one INSERT that names only the columns that row carries, so absent columns take their
 * DEFAULT or NULL. On the way in, context is blanked for non-status-1 rows of CACHED tables, and
 * ENCODED columns are replaced by their cipher text. Everything runs in one transaction, and
 * user_version is set to 1 only after that commit.
 */
import alrevik.english.spanish.utils.AES256Cipher;
import alrevik.english.spanish.utils.Contants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Writes the shipped database (src/main/assets/dictionary.db): the schema, then one INSERT with bound values per
 * row of scripts/data/dictionary.json. The encoded columns are written with the app's own AES256Cipher and
 * Contants.KEY_CIPHER; the content tables keep their context only where status is 1 (the server serves the rest).
 * Usage: java -cp target/classes:<android-all jar>:<sqlite-jdbc jar> scripts/MakeDatabase.java scripts/data/dictionary.json x.db
 */
public class MakeDatabase {
    /**
     * Holds one CREATE statement per element, joined with newlines and split on them again in
     * main, so no statement may contain a newline of its own. main also finds tables by the exact
     * text "CREATE TABLE name(", so a space before the parenthesis would make that table's rows be
     * skipped.
     */
    static final String SCHEMA = String.join("\n",
            "CREATE TABLE word(id INTEGER PRIMARY KEY, word TEXT NOT NULL, spelling TEXT NOT NULL, bre TEXT NOT NULL, ame TEXT NOT NULL, status INTEGER NOT NULL DEFAULT 0, code TEXT NOT NULL, type TEXT NOT NULL, imgs TEXT NOT NULL, context TEXT);",
            "CREATE TABLE word_en(id INTEGER PRIMARY KEY, word TEXT NOT NULL, spelling TEXT NOT NULL, bre TEXT NOT NULL, ame TEXT NOT NULL, status INTEGER NOT NULL DEFAULT 0, code TEXT NOT NULL, type TEXT NOT NULL, imgs TEXT NOT NULL, context TEXT);",
            "CREATE TABLE topic(id INTEGER PRIMARY KEY, name TEXT NOT NULL, code TEXT NOT NULL, word TEXT NOT NULL, status INTEGER NOT NULL DEFAULT 0);",
            "CREATE TABLE topic_word(id INTEGER PRIMARY KEY, word_id INTEGER NOT NULL, topic_id INTEGER NOT NULL, topic_name TEXT NOT NULL, word TEXT NOT NULL, code TEXT NOT NULL, status INTEGER NOT NULL DEFAULT 0);",
            "CREATE TABLE culture(id INTEGER PRIMARY KEY, word TEXT NOT NULL, code TEXT NOT NULL, type TEXT NOT NULL, bre TEXT NOT NULL, ame TEXT NOT NULL, status INTEGER NOT NULL DEFAULT 0, context TEXT);",
            "CREATE TABLE collocations(id INTEGER PRIMARY KEY, word TEXT NOT NULL, code TEXT NOT NULL, type TEXT NOT NULL, bre TEXT NOT NULL, ame TEXT NOT NULL, status INTEGER NOT NULL DEFAULT 0, context TEXT);",
            "CREATE TABLE thesaurus(id INTEGER PRIMARY KEY, word TEXT NOT NULL, code TEXT NOT NULL);",
            "CREATE TABLE thesaurus_word(id INTEGER PRIMARY KEY, thesaurus_id INTEGER NOT NULL, groups TEXT NOT NULL, title TEXT NOT NULL, code TEXT NOT NULL, context TEXT NOT NULL DEFAULT '', status INTEGER NOT NULL DEFAULT 0);",
            "CREATE TABLE category(id INTEGER PRIMARY KEY, name TEXT NOT NULL, code TEXT NOT NULL, image TEXT NOT NULL, description TEXT NOT NULL, position INTEGER NOT NULL DEFAULT 0);",
            "CREATE TABLE category_content(id INTEGER PRIMARY KEY, category_id INTEGER NOT NULL, name TEXT NOT NULL, context TEXT NOT NULL);",
            "CREATE TABLE test_category(id INTEGER PRIMARY KEY, name TEXT NOT NULL, code TEXT NOT NULL, parent_id INTEGER NOT NULL DEFAULT 0);",
            "CREATE TABLE test_unit(id INTEGER PRIMARY KEY, category_id INTEGER NOT NULL, title TEXT NOT NULL, code TEXT NOT NULL, content TEXT NOT NULL, type TEXT NOT NULL, score TEXT NOT NULL);",
            "CREATE TABLE alphabet(id INTEGER PRIMARY KEY, word TEXT NOT NULL, type TEXT, pronunciation TEXT);",
            "CREATE TABLE favourite_es(id INTEGER PRIMARY KEY AUTOINCREMENT, word_id INTEGER NOT NULL);",
            "CREATE TABLE favourite_se(id INTEGER PRIMARY KEY AUTOINCREMENT, word_id INTEGER NOT NULL);",
            "CREATE TABLE recent_es(id INTEGER PRIMARY KEY AUTOINCREMENT, word_id INTEGER NOT NULL);",
            "CREATE TABLE recent_se(id INTEGER PRIMARY KEY AUTOINCREMENT, word_id INTEGER NOT NULL);",
            "CREATE TABLE favourite_culture(id INTEGER PRIMARY KEY AUTOINCREMENT, culture_id INTEGER NOT NULL);",
            "CREATE TABLE favourite_collocations(id INTEGER PRIMARY KEY AUTOINCREMENT, collocations_id INTEGER NOT NULL);",
            "CREATE TABLE recent_collocations(id INTEGER PRIMARY KEY AUTOINCREMENT, collocations_id INTEGER NOT NULL);",
            "CREATE TABLE favourite_thesaurus(id INTEGER PRIMARY KEY AUTOINCREMENT, thesaurus_id INTEGER NOT NULL);",
            "CREATE TABLE vocabulary_group(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, icon TEXT NOT NULL);",
            "CREATE TABLE vocabulary_word(id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER NOT NULL, word_id INTEGER NOT NULL DEFAULT 0, thesaurus_id INTEGER NOT NULL DEFAULT 0, type TEXT NOT NULL DEFAULT 'dictionary');",
            "CREATE TABLE record(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, path TEXT NOT NULL, created TEXT NOT NULL, status INTEGER NOT NULL DEFAULT 0);",
            "CREATE TABLE ads(id INTEGER PRIMARY KEY, open_app INTEGER NOT NULL DEFAULT 0, open_video INTEGER NOT NULL DEFAULT 0, open_banner_footer INTEGER NOT NULL DEFAULT 0);",
            "CREATE TABLE hits(id INTEGER PRIMARY KEY, video INTEGER NOT NULL DEFAULT 0, post INTEGER NOT NULL DEFAULT 0);");

    /** table.column of every encoded column. */
    static final List<String> ENCODED = Arrays.asList(
            "word.spelling", "word.bre", "word.ame", "word.code", "word.type", "word.imgs",
            "word_en.spelling", "word_en.bre", "word_en.ame", "word_en.code", "word_en.type", "word_en.imgs",
            "topic.name", "topic.code", "topic.word", "topic_word.topic_name", "topic_word.word", "topic_word.code",
            "culture.code", "culture.type", "culture.bre", "culture.ame",
            "collocations.code", "collocations.type", "collocations.bre", "collocations.ame",
            "thesaurus.code", "thesaurus_word.code", "test_category.name",
            "test_unit.title", "test_unit.code", "test_unit.content", "alphabet.word");

    /** Tables whose context is stored only for status 1. */
    static final List<String> CACHED = Arrays.asList("word", "word_en", "culture", "collocations", "thesaurus_word");

    public static void main(String[] args) throws Exception {
        // args[0] is the JSON path and args[1] the database path. The JSON is read and parsed as
        // UTF-8 before the connection is opened, so a malformed file fails before the database is
        // touched.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));
        // The sqlite-jdbc URL creates the file if it is absent. The CREATE statements have no IF
        // NOT EXISTS, so a file that already holds these tables makes the first execute throw.
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + args[1])) {
            // With autocommit off, the schema and every insert form one transaction that is
            // committed once at the end. An exception anywhere skips that commit.
            db.setAutoCommit(false);
            try (Statement schema = db.createStatement()) {
                for (String create : SCHEMA.split("\n")) {
                    schema.execute(create);
                }
            }
            // Tables come in the JSON object's key order, which org.json does not fix. No CREATE
            // here declares a REFERENCES constraint, so the order of tables does not matter.
            for (Iterator<String> tables = data.keys(); tables.hasNext(); ) {
                String table = tables.next();
                // A key with no matching CREATE in SCHEMA is skipped whole, so its rows never
                // reach an INSERT that would fail.
                if (!SCHEMA.contains("CREATE TABLE " + table + "(")) {
                    continue; // moreapp: the server's alone
                }
                JSONArray rows = data.getJSONArray(table);
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    // cols and values are filled in the same pass, so index c of one always pairs
                    // with index c of the other.
                    List<String> cols = new ArrayList<>();
                    List<Object> values = new ArrayList<>();
                    for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                        String col = keys.next();
                        Object value = row.get(col);
                        // For a CACHED table, a row's context survives only when its status is 1.
                        // For example, a word row with status 0 and context "abc" is stored with
                        // context "". A row that has context but no status makes getInt throw.
                        if (CACHED.contains(table) && col.equals("context") && row.getInt("status") != 1) {
                            value = "";
                        }
                        // The lookup is by "table.column", so one column name can be encoded in
                        // one table and plain in another: word.code is encoded while category.code
                        // is not. No context column is listed, so the blanking above is never
                        // encoded.
                        if (ENCODED.contains(table + "." + col)) {
                            // The cast needs a JSON string here. A number, boolean or JSON null in
                            // an encoded column throws ClassCastException and stops the run.
                            value = AES256Cipher.AES_Encode((String) value, Contants.KEY_CIPHER);
                        }
                        cols.add(col);
                        values.add(value);
                    }
                    // Makes one placeholder per column; for example, three columns give "?,?,?".
                    String marks = String.join(",", Collections.nCopies(cols.size(), "?"));
                    // A statement is prepared per row because each row may name a different set of
                    // columns. Table and column names are spliced into the SQL text, and only the
                    // values are bound.
                    try (PreparedStatement insert = db.prepareStatement("INSERT INTO " + table + "(" + String.join(",", cols) + ") VALUES(" + marks + ")")) {
                        for (int c = 0; c < values.size(); c++) {
                            // JDBC parameters are 1-based, hence c + 1.
                            insert.setObject(c + 1, values.get(c));
                        }
                        insert.executeUpdate();
                    }
                }
            }
            db.commit();
            db.setAutoCommit(true);
            try (Statement version = db.createStatement()) {
                version.execute("PRAGMA user_version = 1");
            }
        }
    }
}
