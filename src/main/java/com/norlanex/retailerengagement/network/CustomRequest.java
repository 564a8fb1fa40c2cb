/*
 * Volley array request that posts a JSON object and parses a JSON array in reply. getHeaders
 * builds the headers again for each request from the stored language, phone and user, and from the
 * device ids. A change in preferences therefore applies to the next request without making a new
 * object.
 */
package com.norlanex.retailerengagement.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.norlanex.retailerengagement.bo.Shop;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.utils.AppController;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a JSON object and expects a JSON array back, with the same headers as HttpWorker. For GET
 * Volley sends no body, so GET parameters must be in the url.
 */
public class CustomRequest extends JsonArrayRequest {

    /**
     * Used only to read preferences and the device ids when the headers are built.
     */
    private final Context context;

    public CustomRequest(Context context, int method, String url, JSONObject jsonRequest,
                         Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.context = context;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new map on every call, so the headers always match the current preferences.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        // The fixed suffix is appended to the app version, so an app version of "3.0" is sent as
        // "3.0_1.2".
        headers.put("version", AppController.getAppVersion() + "_1.2");
        headers.put("imei", AppController.getInstance().getPhoneIMEI(context));
        headers.put("androidId", AppController.getInstance().getAndroidId(context));
        headers.put("mobile", UserPreferences.getPreferences().getSelectedPhone(context));

        // Only "en" (case-insensitive) is sent as english. Every other stored language is sent as
        // urdu.
        if (UserPreferences.getPreferences().getSelectedLanguage(context).equalsIgnoreCase("en")) {
            headers.put("language", "english");
        } else {
            headers.put("language", "urdu");
        }

        Shop user = UserPreferences.getPreferences().getUser(context);
        // The shopId header is left out until a user with a positive id is stored, as happens
        // before registration.
        if (user != null && user.getId() > 0) {
            headers.put("shopId", String.valueOf(user.getId()));
        }
        return headers;
    }
}
