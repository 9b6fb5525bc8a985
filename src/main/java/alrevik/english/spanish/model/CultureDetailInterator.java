/*
 * Loads the long context text for one culture entry and toggles whether that entry is a favourite.
 * WordDetail first reads the local culture table. If nothing is stored there, it falls back to an
 * authenticated POST to the culture-detail API and writes the fetched text back locally.
 * CheckFavourite and SetFavourite read and write the favourite_culture table. Results arrive
 * through a LoadCallBackListenerOut: synchronously on the local paths, and from the Volley
 * response callback on the network path. SetFavourite uses the repo inherited from Interator,
 * while the other two methods get their helper from DatabaseHelper.getInstance.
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
import alrevik.english.spanish.model.entity.Culture;
import alrevik.english.spanish.utils.App;
import alrevik.english.spanish.utils.Contants;
import alrevik.english.spanish.utils.NetworkUtils;
import alrevik.english.spanish.utils.Session;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CultureDetailInterator extends Interator{

    /**
     * Shadows the public context field inherited from Interator; both hold the same constructor
     * argument.
     */
    private Context context;

    public CultureDetailInterator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Delivers the context through listener.onSuccess, taken from the local row when one qualifies
     * and from the API otherwise. With no network it only shows a toast and calls no listener
     * method, so a caller waiting on the listener gets nothing in that case.
     */
    public void WordDetail(final Culture culture, final LoadCallBackListenerOut<Culture> listener){
        final DatabaseHelper repo = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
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
        // Only rows with status 1 count as already holding the text; any other status, or a
        // missing row, sends the lookup to the network.
        final Cursor cursorCheckWord = db.rawQuery("SELECT context FROM culture WHERE id = "+culture.getId()+" AND status = 1 LIMIT 1",null);
        if(cursorCheckWord.moveToFirst() && cursorCheckWord.getCount() != 0){
            culture.setContext(cursorCheckWord.getString(0));
            listener.onSuccess(culture);
        }else{
            if(NetworkUtils.hasNetWork(context)){
                String url = Contants.API_CULTURE_DETAIL;
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Stays null when the server code is not 1 or the JSON is
                                // malformed: the listener hears of an error and nothing is stored.
                                String context = null;
                                JSONObject jsonObjectContext = null;
                                try {
                                    jsonObjectContext = new JSONObject(response);
                                    if(Integer.parseInt(jsonObjectContext.getString("code")) == 1) {
                                        JSONObject jsonObjectContent = jsonObjectContext.getJSONObject("data");
                                        context = jsonObjectContent.getString("context");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if(context == null){
                                    listener.onErrorNoNetwork(culture);
                                    return;
                                }
                                culture.setContext(context);
                                listener.onSuccess(culture);
                                // The listener runs before the local write, so the caller already
                                // has the text when UpdateContentCulture is called with "1".
                                repo.UpdateContentCulture("culture",culture,"1");
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                listener.onErrorNoNetwork(culture);
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        // The server is asked by the culture's code, not by its local id.
                        params.put("code",culture.getCode());
                        return params;
                    }


                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        // The token is read from Session each time the headers are built; every
                        // request in this package sends it the same way.
                        params.put("Authorization", "Bearer " + Session.getToken(context));
                        return params;
                    }
                };

                App.getInstance().addToRequestQueue(stringRequest);
            }else{
                Toast.makeText(context,context.getResources().getString(R.string.no_network),Toast.LENGTH_SHORT).show();
            }
        }
        // The cursor can be closed while the request is still queued, because the response
        // callbacks never read it.
        cursorCheckWord.close();
    }


    /**
     * Reports through onSuccess whether any favourite_culture row references this culture id. The
     * answer is synchronous, and onErrorNoNetwork is never called.
     */
    public void CheckFavourite(final int culture_id,final LoadCallBackListenerOut<Boolean> listener){
        final DatabaseHelper repo = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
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
        final Cursor cursorCheckFavourite = db.rawQuery("SELECT id,culture_id FROM favourite_culture WHERE culture_id = "+culture_id+" LIMIT 1",null);
        if(cursorCheckFavourite.moveToFirst() && cursorCheckFavourite.getCount() != 0){
            listener.onSuccess(true);
        }else{
            listener.onSuccess(false);
        }
        cursorCheckFavourite.close();
    }

    /**
     * status is the current favourite state as CheckFavourite reports it: 1 deletes the favourite
     * row, 0 adds one, and the Boolean passed on is the resulting state. For example, status 1
     * with one row deleted gives 1 <= 0, which is false, while status 0 with an insert returning a
     * positive value gives true. Any other status calls no listener method.
     */
    public void SetFavourite(final int culture_id,final int status,final LoadCallBackListenerOut<Boolean> listener){
        if(status == 1){
            listener.onSuccess(repo.deleteFavouriteCulture(culture_id) <= 0);
        } else if(status == 0){
            listener.onSuccess(repo.addFavouriteCulture(culture_id) > 0);
        }
    }
}
