/*
 * Loads the words of one thesaurus entry and reads or toggles the entry's favourite mark. Results
 * go to a LoadCallBackListenerOut, synchronously for database reads and favourites. For words
 * fetched over the network, the result arrives later from the Volley response. ThesaurusWordDetail
 * uses one shared DatabaseHelper for both the local query and the response handler. The handler
 * writes each fetched word back to thesaurus_word with the status value that the local query
 * selects on. CheckFavourite queries favourite_thesaurus directly, while SetFavourite goes through
 * the inherited repo.
 */
package alrevik.english.spanish.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import alrevik.english.spanish.R;
import alrevik.english.spanish.model.database.DatabaseHelper;
import alrevik.english.spanish.model.entity.Thesaurus;
import alrevik.english.spanish.model.entity.ThesaurusWord;
import alrevik.english.spanish.utils.AES256Cipher;
import alrevik.english.spanish.utils.App;
import alrevik.english.spanish.utils.Contants;
import alrevik.english.spanish.utils.NetworkUtils;
import alrevik.english.spanish.utils.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Interator, from which the repo field used by SetFavourite is inherited.
 */
public class ThesaurusDetailInterator extends Interator{
    /**
     * Used for the helper lookup, the network check, the toast and the session token. Inside the
     * row loops, a local String named context holds the row's text and shadows this field.
     */
    private Context context;
    public ThesaurusDetailInterator(Context context){
        super(context);
        this.context = context;
    }

    /**
     * Delivers the words of one thesaurus. Only rows with status 1 are read locally. If there are
     * none, the words are fetched over the network and onSuccess fires later on the Volley
     * callback. When there is no network, the listener is never called; an error response, a JSON
     * failure or a code other than 1 reaches onErrorNoNetwork.
     */
    public void ThesaurusWordDetail(final Thesaurus thesaurus, final LoadCallBackListenerOut<ArrayList<ThesaurusWord>> listenerOut){
        final ArrayList<ThesaurusWord> listThesaurusWord = new ArrayList<>();
        // The shared helper is fetched with empty copy-progress callbacks. It is final because the
        // Volley response handler also uses it to store fetched rows.
        final DatabaseHelper db = DatabaseHelper.getInstance(this.context, new DatabaseHelper.DatabaseHelperListener() {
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
        // The columns are listed in the order the loop reads them, by index 0 to 5. Changing this
        // list means changing every getString index below.
        String selectQuery = "SELECT " +
                "id,groups,title,code,context,status FROM thesaurus_word WHERE thesaurus_id = "+ thesaurus.getId()+" AND status = 1";
        Cursor cursor = database.rawQuery(selectQuery,null);
        // An empty result makes moveToFirst return false, so only an empty local set leads to the
        // network path. A single stored row with status 1 is enough to skip it.
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            while (!cursor.isAfterLast()) {
                // id and status are read through getString and Integer.parseInt, so these columns
                // must hold decimal integers.
                int id = Integer.parseInt(cursor.getString(0));
                String groups = cursor.getString(1);
                String title = cursor.getString(2);
                String code = cursor.getString(3);
                String context = cursor.getString(4);
                int status = Integer.parseInt(cursor.getString(5));
                // A failed decode is only printed: code keeps its stored form and the word is
                // still added to the list.
                try {
                    code = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ThesaurusWord thesaurusWord = new ThesaurusWord(id,thesaurus,groups,title,code,context,status);
                listThesaurusWord.add(thesaurusWord);
                cursor.moveToNext();
            }
            // Fires before this method returns, with every stored row in cursor order.
            listenerOut.onSuccess(listThesaurusWord);
        } else {
            if(NetworkUtils.hasNetWork(context)){
                String url = Contants.API_THESAURUS_WORD_DETAIL;
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A code of 1 means the data array is present. Any other value calls
                            // onErrorNoNetwork, with an empty list.
                            int resultCode = Integer.parseInt(jsonObject.getString("code"));
                            if (resultCode == 1) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonThesaurusWord = jsonArray.getJSONObject(i);

                                    int id = Integer.parseInt(jsonThesaurusWord.getString("id"));
                                    String groups = jsonThesaurusWord.getString("groups");
                                    String title = jsonThesaurusWord.getString("title");
                                    String code = jsonThesaurusWord.getString("code");
                                    String context = jsonThesaurusWord.getString("context");

                                    // Fetched words carry status 0 in memory, but their stored
                                    // rows are written with "1", the value the local query filters
                                    // on.
                                    ThesaurusWord thesaurusWord = new ThesaurusWord(id, thesaurus, groups, title, code, context, 0);
                                    listThesaurusWord.add(thesaurusWord);

                                    // Rows are written one by one inside the loop. If a later item
                                    // throws JSONException, the earlier rows stay written while
                                    // the listener gets onErrorNoNetwork with the partial list.
                                    db.UpdateContentThesaurusWord("thesaurus_word", id, context, "1");
                                }
                            }

                            // A JSONException from a malformed response or a missing key reaches
                            // onErrorNoNetwork instead.
                            if (resultCode == 1) {
                                listenerOut.onSuccess(listThesaurusWord);
                            } else {
                                listenerOut.onErrorNoNetwork(listThesaurusWord);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The list handed over holds whatever items were parsed before the
                            // exception, possibly none.
                            listenerOut.onErrorNoNetwork(listThesaurusWord);
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Nothing has been parsed at this point, so the listener receives the
                        // still-empty list.
                        listenerOut.onErrorNoNetwork(listThesaurusWord);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        // Sent as a form field; concatenating with an empty string turns the id
                        // into text.
                        params.put("thesaurus_id", thesaurus.getId()+"");
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        // Here context is the field, because the loop's local context is not in
                        // scope.
                        params.put("Authorization", "Bearer " + Session.getToken(context));
                        return params;
                    }
                };
                // Queued on the app-wide queue. The method returns at once, and the listener fires
                // later from onResponse or onErrorResponse.
                App.getInstance().addToRequestQueue(stringRequest);
            }else{
                Toast.makeText(context,context.getResources().getString(R.string.no_network),Toast.LENGTH_SHORT).show();
            }
        }
        // Closed on every path. The response handler reads no cursor data, so closing before the
        // reply arrives does not affect it.
        cursor.close();
    }

    /**
     * Reports through onSuccess whether favourite_thesaurus holds any row for thesaurus_id. LIMIT
     * 1 stops at the first match, and the answer is delivered before the method returns.
     */
    public void CheckFavourite(int thesaurus_id, final LoadCallBackListenerOut<Boolean> listenerOut) {
        DatabaseHelper db = DatabaseHelper.getInstance(context,new DatabaseHelper.DatabaseHelperListener() {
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
        String selectQuery = "SELECT " +
                "id,thesaurus_id FROM favourite_thesaurus WHERE thesaurus_id = "+ thesaurus_id+" LIMIT 1";

        Cursor cursor = database.rawQuery(selectQuery,null);
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            listenerOut.onSuccess(true);
        } else {
            listenerOut.onSuccess(false);
        }
        cursor.close();
    }

    /**
     * checkPH 1 deletes through repo and 0 adds. After a delete, onSuccess gets false when status
     * is positive (for instance 1) and true otherwise; after an add, it gets true only when status
     * is positive. Any other checkPH calls no listener.
     */
    public void SetFavourite(int thesaurus_id, int checkPH, LoadCallBackListenerOut<Boolean> listenerOut) {
        if (checkPH == 1) {
            long status = repo.deleteFavouriteThesaurus(thesaurus_id);
            listenerOut.onSuccess(status <= 0);
        } else if (checkPH == 0) {
            long status = repo.addFavouriteThesaurus(thesaurus_id);
            listenerOut.onSuccess(status > 0);
        }
    }
}
