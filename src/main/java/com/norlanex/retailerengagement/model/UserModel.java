/*
 * Receives a JSON array of shop mobile entries from Volley, as both success and error listener.
 * The array is parsed into ShopMobile objects on a new thread. On the UI thread the result is
 * handed to UserManagementScreen, which first stores the list and then refreshes its adapter. The
 * progress dialog is closed after that update, or at once on failure together with an error
 * message from AppController.
 */
package com.norlanex.retailerengagement.model;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.retailerengagement.bo.ShopMobile;
import com.norlanex.retailerengagement.ui.UserManagementScreen;
import com.norlanex.retailerengagement.utils.AppController;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;

public class UserModel implements Response.Listener<JSONArray>, Response.ErrorListener {

    Activity activity;

    public UserModel(Activity context) {
        activity = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppController.getInstance().getProgressDialog().dismiss();
        AppController.handleErrorMessage(activity, error);
    }

    @Override
    public void onResponse(final JSONArray response) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                final ArrayList<ShopMobile> shopMobiles = gson.fromJson(response.toString(), new TypeToken<ArrayList<ShopMobile>>() {
                }.getType());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The owning activity is cast to UserManagementScreen, so this
                            // listener only works with that screen; a null list skips the update
                            // but still closes the dialog.
                            if (shopMobiles != null) {
                                ((UserManagementScreen) activity).updateShopMobileList(shopMobiles);
                                ((UserManagementScreen) activity).refreshAdapter(shopMobiles);
                            }
                            AppController.getInstance().getProgressDialog().dismiss();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });

        thread.start();
    }

}
