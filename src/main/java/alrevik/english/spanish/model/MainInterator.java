/*
 * Serves the main screen with a version check against the server and a word search over the local
 * dictionary. CheckVersion sends an authenticated GET and passes back the raw response body.
 * SearchWord picks the word or word_en table based on the language stored in Session and runs a
 * capped query. It then decrypts spelling, bre, ame and code and returns the list synchronously.
 */
package alrevik.english.spanish.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import alrevik.english.spanish.model.database.DatabaseHelper;
import alrevik.english.spanish.model.entity.Word;
import alrevik.english.spanish.utils.AES256Cipher;
import alrevik.english.spanish.utils.App;
import alrevik.english.spanish.utils.Contants;
import alrevik.english.spanish.utils.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainInterator {

    private Context context;

    public MainInterator(Context context) {
        this.context = context;
    }
    /**
     * The version string is appended directly to Contants.API_VERSION to form the URL. The raw
     * body goes to onSuccess without parsing; a Volley error calls nothing, so the listener hears
     * only about successful responses.
     */
    public void CheckVersion(final String version, final LoadCallBackListenerOut<String> listener){
        String url = Contants.API_VERSION+version;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Bearer " + Session.getToken(context));
                return params;
            }
        };
        App.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Only the exact session value "english-spanish" selects the word table; any other value uses
     * word_en. A searchtype of "search" is always a prefix match capped at 30 rows, and "top"
     * takes 50 random rows.
     */
    public void SearchWord(final String keyword, final String searchtype, final String findtype, final LoadCallBackListenerOut<ArrayList<Word>> listener){
        String language =  Session.getLangSwitch(context);
        final ArrayList<Word> list = new ArrayList<>();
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
            if(language.equals("english-spanish")){
                sql = "SELECT id,word,spelling,bre,ame,status,code,type FROM word WHERE word LIKE ?  LIMIT 30";
            }else{
                sql = "SELECT id,word,spelling,bre,ame,status,code,type FROM word_en WHERE word LIKE ?  LIMIT 30";
            }
            args = new String[]{keyword + "%"};

        }else if(searchtype.equals("top")){
            if(language.equals("english-spanish")){
                // In the word table, rows whose imgs column equals this fixed encoded value are
                // skipped; the word_en query has no such filter.
                sql = "SELECT id,word,spelling,bre,ame,status,code,type FROM word WHERE imgs != 'xYAofUYuVdWAHmMYqW1ufg==' ORDER BY RANDOM() LIMIT 50";
            }else{
                sql = "SELECT id,word,spelling,bre,ame,status,code,type FROM word_en ORDER BY RANDOM() LIMIT 50";
            }
        }

        cursorListWord = db.rawQuery(sql,args);

        cursorListWord.moveToFirst();
        try {
            while (!cursorListWord.isAfterLast()) {
                // The column order here differs from the culture queries: spelling is third and
                // status sixth, and type is used as stored, without decryption.
                int id = Integer.parseInt(cursorListWord.getString(0));
                String word = cursorListWord.getString(1);
                String spellingAes = cursorListWord.getString(2);
                String breAes= cursorListWord.getString(3);
                String ameAes= cursorListWord.getString(4);
                int status = Integer.parseInt(cursorListWord.getString(5));
                String codeAes= cursorListWord.getString(6);
                String type= cursorListWord.getString(7);

                String spelling = AES256Cipher.AES_Decode(spellingAes,Contants.KEY_CIPHER);
                String bre = AES256Cipher.AES_Decode(breAes,Contants.KEY_CIPHER);
                String ame = AES256Cipher.AES_Decode(ameAes,Contants.KEY_CIPHER);
                String code = AES256Cipher.AES_Decode(codeAes,Contants.KEY_CIPHER);
                // The constructor slots that this query does not load are filled with empty
                // strings.
                list.add(new Word(id,word,code,type,"",spelling,bre,ame,"","",status));
                cursorListWord.moveToNext();
            }
        }catch (Exception e){
            // An exception while reading stops the loop, but the rows collected so far still reach
            // onSuccess.
            e.printStackTrace();
        }
        cursorListWord.close();
        db.close();
        listener.onSuccess(list);
    }

}
