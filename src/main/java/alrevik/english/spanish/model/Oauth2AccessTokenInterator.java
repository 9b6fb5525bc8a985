package alrevik.english.spanish.model;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import alrevik.english.spanish.utils.App;
import alrevik.english.spanish.utils.Contants;
import alrevik.english.spanish.utils.NetworkUtils;
import alrevik.english.spanish.utils.Session;

import java.util.HashMap;
import java.util.Map;

/**
 * Interactor for the OAuth2 client-credentials token that every request sends as its Bearer header.
 */
public class Oauth2AccessTokenInterator {

    private Context context;

    public Oauth2AccessTokenInterator(Context context) {
        this.context = context;
    }

    /**
     * Stores the whole response body with Session.setAccessToken (Session.getToken reads its
     * access_token) and passes it to the listener. On a Volley error the listener is not called.
     */
    public void GetToken(final LoadCallBackListenerOut<String> listener) {
        if (NetworkUtils.hasNetWork(context)) {
            StringRequest request = new StringRequest(Request.Method.POST, Contants.API_TOKEN,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Session.setAccessToken(context, response);
                            listener.onSuccess(response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("grant_type", "client_credentials");
                    params.put("client_id", context.getPackageName());
                    return params;
                }
            };
            App.getInstance().addToRequestQueue(request);
        } else {
            listener.onErrorNoNetwork("");
        }
    }
}
