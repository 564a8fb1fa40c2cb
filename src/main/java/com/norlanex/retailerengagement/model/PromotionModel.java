/*
 * Loads promotion banners into MainActivity. The JSON array is parsed into Promotion objects and
 * passed to refreshPromotionAdapter on the UI thread. A failure reports the error and tells
 * MainActivity to handle the missing banner. Neither path touches the progress dialog.
 */
package com.norlanex.retailerengagement.model;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.retailerengagement.bo.Promotion;
import com.norlanex.retailerengagement.ui.MainActivity;
import com.norlanex.retailerengagement.utils.AppController;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PromotionModel implements Response.Listener<JSONArray>, Response.ErrorListener {

    /**
     * Cast to MainActivity in both callbacks, so this listener works only with that screen.
     */
    private Activity activity;
    static Logger LOG = LoggerFactory.getLogger(PromotionModel.class);

    public PromotionModel(Activity context) {

        this.activity = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppController.handleErrorMessage(activity, error);
        ((MainActivity) activity).onErrorPromotionBanner();
    }

    @Override
    public void onResponse(JSONArray response) {
        LOG.debug("server data", "" + response);
        final Gson gson = new Gson();
        // The parsed list is passed on as it is; an empty array gives the adapter an empty list.
        final ArrayList<Promotion> promotions = gson.fromJson(response.toString(), new TypeToken<ArrayList<Promotion>>() {
        }.getType());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MainActivity) activity).refreshPromotionAdapter(promotions);
            }
        });
    }

}
