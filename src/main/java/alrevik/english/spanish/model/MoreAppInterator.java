/*
 * Fetches a list of other apps from the server for display. GetListMoreApp is static and sends an
 * authenticated GET to Contants.API_MORE_APP with the type appended. It turns each entry of the
 * response's data array into a MoreApp.
 */
package alrevik.english.spanish.model;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import alrevik.english.spanish.model.entity.MoreApp;
import alrevik.english.spanish.utils.App;
import alrevik.english.spanish.utils.Session;
import alrevik.english.spanish.utils.Contants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppInterator {
    /**
     * onSuccess is called after every response the server returns, even when success is false or
     * the JSON is malformed; a network error calls nothing. For example, a body with success
     * "false" yields an empty list, and a JSON error at the third entry yields just the first two.
     */
    public static void GetListMoreApp(final Context context,String type,final LoadCallBackListenerOut<ArrayList<MoreApp>> listenerOut){

        final ArrayList<MoreApp> moreApps = new ArrayList<>();
        String url = Contants.API_MORE_APP+type;
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObjectListMoreApp = new JSONObject(response);
                            // success is read as a string and then parsed, so only the text
                            // "true", in any letter case, counts as true.
                            boolean success = Boolean.parseBoolean(jsonObjectListMoreApp.getString("success"));

                            if (success) {
                                JSONArray jsonArrayListMoreApp = jsonObjectListMoreApp.getJSONArray("data");

                                for (int index = 0; index < jsonArrayListMoreApp.length(); index++) {
                                    JSONObject jsonObjectMoreApp = jsonArrayListMoreApp.getJSONObject(index);
                                    // getString also returns numeric JSON values as text, so id
                                    // and rate are parsed as int from their string form whether
                                    // they arrive as strings or numbers.
                                    int id = Integer.parseInt(jsonObjectMoreApp.getString("id"));
                                    String name = jsonObjectMoreApp.getString("name");
                                    String packages = jsonObjectMoreApp.getString("pack");
                                    String img = jsonObjectMoreApp.getString("img");
                                    int rate = Integer.parseInt(jsonObjectMoreApp.getString("rate"));
                                    MoreApp moreApp = new MoreApp(id, name, packages, img, rate);

                                    moreApps.add(moreApp);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listenerOut.onSuccess(moreApps);
                    }
                },new Response.ErrorListener() {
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
        App.getInstance().addToRequestQueue(request);
    }

}
