package com.norlanex.retailerengagement.model;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.retailerengagement.bo.ShopClient;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.LogUtils;
import com.google.gson.Gson;

/**
 * On error this closes the progress dialog and reports the error. On success it logs the reply,
 * parses it as a ShopClient on a worker thread and closes the progress dialog.
 */
public class ProfileMessageImageModel implements Response.Listener, Response.ErrorListener {

    Activity activity;

    public ProfileMessageImageModel(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppController.getInstance().getProgressDialog().dismiss();
        AppController.handleErrorMessage(activity, error);
    }

    @Override
    public void onResponse(Object response) {
        LogUtils.debug("server-data ", "" + response);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Gson gson = new Gson();
                final ShopClient shopClient = gson.fromJson(response.toString(), ShopClient.class);
                AppController.getInstance().getProgressDialog().dismiss();
            }
        }).start();
    }

}
