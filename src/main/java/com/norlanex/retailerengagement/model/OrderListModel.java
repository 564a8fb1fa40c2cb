/*
 * Receives the order-history list for OrderListScreen. The JSON array is parsed into Order
 * objects. On the UI thread the list goes to the screen's adapter, or, if it is null or empty, the
 * screen gets the no-history message through failedToLoadData. A network failure closes the
 * progress dialog and reports the connection message the same way.
 */
package com.norlanex.retailerengagement.model;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.Order;
import com.norlanex.retailerengagement.ui.OrderListScreen;
import com.norlanex.retailerengagement.utils.AppController;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;

public class OrderListModel implements Response.Listener<JSONArray>, Response.ErrorListener {

    /**
     * Must be an OrderListScreen, since both callbacks cast it without checking.
     */
    Activity activity;

    public OrderListModel(Activity context) {
        this.activity = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppController.getInstance().getProgressDialog().dismiss();
        ((OrderListScreen) activity).failedToLoadData(activity.getString(R.string.unable_to_connect_server));
    }

    @Override
    public void onResponse(JSONArray response) {
        final Gson gson = new Gson();
        final ArrayList<Order> orders = gson.fromJson(response.toString(), new TypeToken<ArrayList<Order>>() {
        }.getType());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null list and an empty list both lead to the no-history message rather than an
                // empty adapter.
                if (orders != null && !orders.isEmpty()) {
                    ((OrderListScreen) activity).refreshAdapter(orders);
                } else {
                    ((OrderListScreen) activity).failedToLoadData(activity.getString(R.string.no_order_history_found));
                }
                AppController.getInstance().getProgressDialog().dismiss();
            }
        });
    }

}
