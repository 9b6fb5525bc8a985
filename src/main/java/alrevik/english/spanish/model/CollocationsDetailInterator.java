/*
 * Serves the detail screen for one collocation. WordDetail looks for its context text in the local
 * collocations table; when none is found, it fetches the text from a server API with Volley and
 * stores it. CheckFavourite and SetFavourite read and toggle the collocation's entry in
 * favourite_collocations. Results reach the caller only through LoadCallBackListenerOut callbacks,
 * and on the network path they arrive asynchronously, when Volley delivers the response.
 */
package alrevik.english.spanish.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import alrevik.english.spanish.R;
import alrevik.english.spanish.model.database.DatabaseHelper;
import alrevik.english.spanish.model.entity.Collocations;
import alrevik.english.spanish.utils.App;
import alrevik.english.spanish.utils.Contants;
import alrevik.english.spanish.utils.NetworkUtils;
import alrevik.english.spanish.utils.Session;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CollocationsDetailInterator extends Interator {
    private Context context;

    public CollocationsDetailInterator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * A local hit needs a row with this id and status = 1; its context is set on the passed object
     * and reported at once. On a miss with network, a POST carrying the id is queued. With no
     * network, only a toast is shown and the listener is not called.
     */
    public void WordDetail(final Collocations collocations, final LoadCallBackListenerOut<Collocations> listener) {
        final DatabaseHelper repo = DatabaseHelper.getInstance(context,new DatabaseHelper.DatabaseHelperListener() {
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
        SQLiteDatabase db = repo.getWritableDatabase();
        String selectQuery = "SELECT context FROM collocations WHERE id = " + collocations.getId() + " AND status = 1 LIMIT 1";
        Cursor cursor = db.rawQuery(selectQuery, null);

        //check context cua collocations da co trong database chua
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            //neu co thi lay context tu database
            collocations.setContext(cursor.getString(0));
           listener.onSuccess(collocations);
        } else {
            //neu ko co thi get len sever
            if (NetworkUtils.hasNetWork(context)) {
                StringRequest stringRequest = new StringRequest(Request.Method.POST, Contants.API_COLLOCATIONS_DETAIL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("T1", response);
                        JSONObject json;
                        // On a parse error or a code other than 1, the context stays null: the
                        // listener hears of an error and nothing is saved.
                        String code = "";
                        String context = null;
                        try {
                            json = new JSONObject(response);
                            code = json.getString("code");
                            if (Integer.parseInt(code) == 1) {
                                JSONObject jsonData = json.getJSONObject("data");
                                context = jsonData.getString("context");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (context == null) {
                            listener.onErrorNoNetwork(collocations);
                            return;
                        }
                        collocations.setContext(context);
                        listener.onSuccess(collocations);
                        // The server text is saved with status "1" only after the listener has
                        // received it, and the same Collocations object is both reported and
                        // written.
                        repo.UpdateContentCollocations("collocations",collocations,"1");
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley failure is reported through onErrorNoNetwork, the same
                        // callback used for an unusable response body.
                        listener.onErrorNoNetwork(collocations);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("id", collocations.getId() + "");
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        String token = Session.getToken(context);
                        params.put("Authorization", "Bearer " + token);
                        return params;
                    }
                };
                App.getInstance().addToRequestQueue(stringRequest);
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }


        }
        // The cursor is closed on both branches. The queued request never reads it, so closing it
        // here does not affect the later response.
        cursor.close();

    }

    /**
     * Reports true when any favourite_collocations row references this id, and false otherwise.
     */
    public void CheckFavourite(int collocations_id, LoadCallBackListenerOut<Boolean> listener) {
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
        String checkfavourite = "SELECT id,collocations_id FROM favourite_collocations WHERE collocations_id = " + collocations_id + " LIMIT 1";
        Cursor cursor = db.rawQuery(checkfavourite, null);
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            listener.onSuccess(true);
        } else {
            listener.onSuccess(false);
        }
        cursor.close();
    }


    /**
     * Action 1 removes the favourite and action 0 adds it, each through repo. The listener gets
     * the favourite state that the code infers from the affected row count. Example: action 1 on a
     * favourited id deletes 1 row, so the result is onSuccess(false); if nothing was deleted, it
     * reports true. Any other action value makes no callback.
     */
    public void SetFavourite(int idcol, int action, LoadCallBackListenerOut<Boolean> listener) {
        if (action == 1) {
            //nếu là action 1 thì se xoa favourite nếu đã bị yêu thích
            long delete = repo.deleteFavouriteCollocations(idcol);
            if (delete > 0) {
                listener.onSuccess(false);
            } else {
                listener.onSuccess(true);
            }
        } else if (action == 0) {
            //nếu là action 0 thì se them favourite nếu chưa bị yêu thích
            long inser = repo.addFavouriteCollocations(idcol);
            if (inser > 0) {
                listener.onSuccess(true);
            } else {
                listener.onSuccess(false);
            }
        }
    }

}
