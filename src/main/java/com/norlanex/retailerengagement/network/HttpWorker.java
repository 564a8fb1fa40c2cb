/*
 * Sends JSON requests through Volley with a fixed set of headers built from app and user
 * preferences. Every request carries the content type, app version, device identifiers, selected
 * phone and language. It also carries the shop id once a user with a positive id is stored. The
 * response's manager header is logged before Volley's JSON parsing runs.
 */
package com.norlanex.retailerengagement.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.utils.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpWorker extends JsonObjectRequest {

    Context context = null;

    public HttpWorker(Context conntext, int method, String url, JSONObject jsonRequest,
                      Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        context = conntext;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        // The version is the app version with "_1.2" appended, e.g. "3.0_1.2" for version "3.0".
        headers.put("version", AppController.getAppVersion() + "_1.2");
        headers.put("imei", AppController.getInstance().getPhoneIMEI(context));
        headers.put("androidId", AppController.getInstance().getAndroidId(context));
        headers.put("mobile", UserPreferences.getPreferences().getSelectedPhone(context));

        // Any selected language other than "en", in any case, is sent as "urdu".
        if (UserPreferences.getPreferences().getSelectedLanguage(context).equalsIgnoreCase("en")) {
            headers.put("language", "english");
        } else {
            headers.put("language", "urdu");
        }

        // A stored user with an id of 0 or below sends no shopId header at all.
        if (UserPreferences.getPreferences().getUser(context) != null && UserPreferences.getPreferences().getUser(context).getId() > 0) {
            headers.put("shopId", String.valueOf(UserPreferences.getPreferences().getUser(context).getId()));
        }

        return headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Map<String, String> headers = response.headers;

        Log.e("parseNetworkResponse: ", "" + headers.get("manager"));
        return super.parseNetworkResponse(response);

    }


    @Override
    public byte[] getBody() {
        // Delegates to the parent, which sends the JSON body given to the constructor.
        return super.getBody();
    }

}
