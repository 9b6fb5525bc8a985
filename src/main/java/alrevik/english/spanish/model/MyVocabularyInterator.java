/*
 * Manages user vocabulary groups and the words saved in them, stored in the vocabulary_group and
 * vocabulary_word tables. The list methods query those tables directly and build VocabularyGroup
 * and VocabularyWord objects, looking up dictionary words in the word table and decrypting their
 * fields. The add, update and delete methods hand their work to DatabaseHelper. Reads get the
 * helper from DatabaseHelper.getInstance, while writes construct a new DatabaseHelper each time.
 * Every method calls onSuccess synchronously, and each write method passes true.
 */
package alrevik.english.spanish.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import alrevik.english.spanish.model.database.DatabaseHelper;
import alrevik.english.spanish.model.entity.VocabularyGroup;
import alrevik.english.spanish.model.entity.VocabularyWord;
import alrevik.english.spanish.model.entity.Word;
import alrevik.english.spanish.utils.AES256Cipher;
import alrevik.english.spanish.utils.Contants;

import java.util.ArrayList;

public class MyVocabularyInterator {

    private Context context;

    public MyVocabularyInterator(Context context) {
        this.context = context;
    }

    /**
     * Groups come back with the highest id first, each with a count of its dictionary-type words
     * only; words of any other type are not counted.
     */
    public void GetListVocabularyGroup(final LoadCallBackListenerOut<ArrayList<VocabularyGroup>> listener){
        final ArrayList<VocabularyGroup> groupArrayList = new ArrayList<>();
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

        // The unqualified type in the subquery resolves to vocabulary_word's column, since
        // vocabulary_group has none.
        String sqlGroup = "SELECT id,name,icon, (SELECT COUNT(W.id) FROM vocabulary_word AS W WHERE W.group_id = G.id AND type = 'dictionary' ) AS word FROM vocabulary_group AS G ORDER BY id DESC";
        Cursor cursor = db.rawQuery(sqlGroup, null);

        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String name = cursor.getString(1);
                String icon = cursor.getString(2);
                // COUNT always yields a number, so a group with no words gets 0 rather than null.
                int words = Integer.parseInt(cursor.getString(3));

                VocabularyGroup vocabularyGroup = new VocabularyGroup(id,name,icon,words);
                groupArrayList.add(vocabularyGroup);
                cursor.moveToNext();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        cursor.close();
        db.close();
        listener.onSuccess(groupArrayList);
    }
    /**
     * getWritableDatabase is called before the helper method, and onSuccess receives true whatever
     * AddVocabularyGroup does.
     */
    public void AddVocabularyGroup(final VocabularyGroup group, final LoadCallBackListenerOut<Boolean> listener){
        DatabaseHelper repo = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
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
        repo.getWritableDatabase();
        repo.AddVocabularyGroup(group);
        listener.onSuccess(true);
    }
    /**
     * Follows the same pattern as AddVocabularyGroup, handing the group to the helper's
     * UpdateVocabularyGroup and reporting true.
     */
    public void UpdateVocabularyGroup(final VocabularyGroup group, final LoadCallBackListenerOut<Boolean> listener){
        DatabaseHelper repo = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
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
        repo.getWritableDatabase();
        repo.UpdateVocabularyGroup(group);
        listener.onSuccess(true);
    }
    /**
     * Hands the group to the helper's DeleteVocabularyGroup and reports true.
     */
    public void DeleteVocabularyGroup(final VocabularyGroup group, final LoadCallBackListenerOut<Boolean> listener){
        DatabaseHelper repo = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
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
        repo.getWritableDatabase();
        repo.DeleteVocabularyGroup(group);
        listener.onSuccess(true);
    }
    /**
     * A word is stored at most once per group, matched on word_id and group_id whatever its type.
     * The listener receives true whether the word was inserted or was already there.
     */
    public void AddWordVocabulary(final VocabularyWord vocabularyWord, final LoadCallBackListenerOut<Boolean> listener){
        DatabaseHelper repo = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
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

        String sql;
        sql =  "SELECT id FROM vocabulary_word WHERE word_id = "+vocabularyWord.getWord().getId()+" AND group_id = "+vocabularyWord.getVocabularyGroup().getId()+" LIMIT 1";
        final Cursor cursorCheck = db.rawQuery(sql,null);

        // Only add the word if it is not in the group yet
        if(!cursorCheck.moveToFirst() || cursorCheck.getCount() == 0){
            repo.AddVocabularyWord(vocabularyWord);
        }
        cursorCheck.close();
        listener.onSuccess(true);
    }

    /**
     * Returns the group's entries with the highest id first. For each entry of type "dictionary",
     * the word row is looked up by word_id and decrypted into a Word. Entries of other types, and
     * dictionary entries whose word row is missing, carry an empty Word. The group passed in is
     * reused as-is in every VocabularyWord.
     */
    public void GetListVocabularyWord(VocabularyGroup group,final LoadCallBackListenerOut<ArrayList<VocabularyWord>> listener){
        final ArrayList<VocabularyWord> wordArrayList = new ArrayList<>();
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

        String sqlVolcabulary = "SELECT id,word_id,thesaurus_id,type FROM vocabulary_word WHERE group_id = "+group.getId()+" ORDER BY id DESC";
        Cursor cursor = db.rawQuery(sqlVolcabulary,null);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {

                int id = Integer.parseInt(cursor.getString(0));
                int idWord = Integer.parseInt(cursor.getString(1));
                // All three id columns are parsed from text. A NULL in any of them makes parseInt
                // throw, which ends the loop and returns only the entries read so far.
                int idThesaurus = Integer.parseInt(cursor.getString(2));
                String type = cursor.getString(3);
                Word word = new Word();
                if(type.equals("dictionary")){
                    // Looks only in the word table, never in word_en.
                    String sqlWord = "SELECT id,word,spelling,ame,status,code,type FROM word WHERE id = "+idWord+" LIMIT 1";
                    Cursor cursorListWord = db.rawQuery(sqlWord,null);

                    cursorListWord.moveToFirst();
                    // When no row matches, the getCount check skips the reads and word stays the
                    // empty Word.
                    if(cursorListWord.getCount() > 0){
                        int wordRowId = Integer.parseInt(cursorListWord.getString(0));
                        String wordText = cursorListWord.getString(1);
                        String spellingAes = cursorListWord.getString(2);
                        String ameAes= cursorListWord.getString(3);
                        int status = Integer.parseInt(cursorListWord.getString(4));
                        String codeAes= cursorListWord.getString(5);
                        String typeAes= cursorListWord.getString(6);

                        String spelling = AES256Cipher.AES_Decode(spellingAes,Contants.KEY_CIPHER);
                        String ame = AES256Cipher.AES_Decode(ameAes,Contants.KEY_CIPHER);
                        String code = AES256Cipher.AES_Decode(codeAes,Contants.KEY_CIPHER);
                        String wordType = AES256Cipher.AES_Decode(typeAes,Contants.KEY_CIPHER);
                        // bre is not selected by this query, so the Word gets an empty string in
                        // its place.
                        word = new Word(wordRowId,wordText,code,wordType,"",spelling,"",ame,"","",status);

                    }
                    // Closed within each dictionary iteration, so one inner cursor is open at a
                    // time.
                    cursorListWord.close();
                }
                VocabularyWord vocabularyWord = new VocabularyWord(id,group,word,null,type,0);
                wordArrayList.add(vocabularyWord);
                cursor.moveToNext();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        cursor.close();
        db.close();
        listener.onSuccess(wordArrayList);
    }

    /**
     * Passes the group to the helper's DeleteVocabularyWord and reports true.
     */
    public void DeleteAllVocabularyWord( VocabularyGroup group, final LoadCallBackListenerOut<Boolean> listener){
        DatabaseHelper repo = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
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
        repo.getWritableDatabase();
        repo.DeleteVocabularyWord(group);
        listener.onSuccess(true);
    }

    /**
     * Passes the id to the helper's DeleteVocabularyWordID and reports true without reading any
     * result.
     */
    public void DeleteVocabularyWordId( int id, final LoadCallBackListenerOut<Boolean> listener){
        DatabaseHelper repo = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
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
        repo.getWritableDatabase();
        repo.DeleteVocabularyWordID(id);
        listener.onSuccess(true);
    }



}
