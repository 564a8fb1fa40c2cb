/*
 * Loads a JSON array of deliveries into DeliveryInfoScreen. It is typed to JSONArray, and Gson
 * converts the array into an ArrayList of DeliveryInfo. A non-null list goes to refreshAdapter,
 * and a null one goes to failedToLoadData with the no_delivery_date_found_from_server string.
 * Network errors bypass AppController's handler and pass the unable_to_connect_server string to
 * failedToLoadData.
 */
package com.norlanex.retailerengagement.model;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.DeliveryInfo;
import com.norlanex.retailerengagement.ui.DeliveryInfoScreen;
import com.norlanex.retailerengagement.utils.AppController;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;

public class DeliveryListModel implements Response.Listener<JSONArray>, Response.ErrorListener {

    Activity activity;

    public DeliveryListModel(Activity context) {
        this.activity = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppController.getInstance().getProgressDialog().dismiss();
        ((DeliveryInfoScreen)activity).failedToLoadData(activity.getString(R.string.unable_to_connect_server));
    }

    @Override
    public void onResponse(JSONArray response) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass preserves the generic type, so each element becomes a
        // DeliveryInfo. An empty array yields an empty, non-null list, which goes to
        // refreshAdapter rather than the failure path.
        final ArrayList<DeliveryInfo> orders = gson.fromJson(response.toString(), new TypeToken<ArrayList<DeliveryInfo>>() {
        }.getType());

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(orders != null){
                    ((DeliveryInfoScreen)activity).refreshAdapter(orders);
                }else {
                    ((DeliveryInfoScreen)activity).failedToLoadData(activity.getString(R.string.no_delivery_date_found_from_server));
                }
                // Dismissed after either branch, once the screen has been updated.
                AppController.getInstance().getProgressDialog().dismiss();
            }
        });

    }
}
