/*
 * Handles the reply to a shop-client request by opening MessageUsScreen with the parsed data. The
 * body is parsed into a ShopClient on a new worker thread. The screen is started on the UI thread
 * with the ShopClient under the extra key "shop_client". The worker closes the progress dialog
 * once that start has been posted. Errors close the dialog and are passed to AppController.
 */
package com.norlanex.retailerengagement.model;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.retailerengagement.bo.ShopClient;
import com.norlanex.retailerengagement.ui.MessageUsScreen;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.LogUtils;
import com.google.gson.Gson;

public class ShopClientModel implements Response.Listener, Response.ErrorListener {

    Activity activity;

    public ShopClientModel(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppController.getInstance().getProgressDialog().dismiss();
        AppController.handleErrorMessage(activity, error);
    }

    @Override
    public void onResponse(Object response) {
        LogUtils.debug("server-data ","" +response);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Gson gson = new Gson();
                final ShopClient shopClient = gson.fromJson(response.toString(), ShopClient.class);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, MessageUsScreen.class);
                        // Putting the object in an Intent extra needs ShopClient to be
                        // Serializable or Parcelable, and MessageUsScreen must read it under this
                        // same key.
                        intent.putExtra("shop_client", shopClient);
                        activity.startActivity(intent);

                    }
                });
                AppController.getInstance().getProgressDialog().dismiss();
            }
        }).start();
    }

}
