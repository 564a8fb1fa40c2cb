/*
 * Volley listener for an add-user request. On an error it dismisses the shared progress dialog and
 * hands the error to AppController. On success it ignores the response body and, on the UI thread,
 * dismisses the dialog and appends the constructor's ShopMobile to UserManagementScreen's list.
 */
package com.norlanex.retailerengagement.model;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.retailerengagement.bo.ShopMobile;
import com.norlanex.retailerengagement.ui.UserManagementScreen;
import com.norlanex.retailerengagement.utils.AppController;

public class AddUserModel implements Response.Listener, Response.ErrorListener {

    private Activity activity;
    /**
     * Captured when the request is made. The row added on success is this object, not anything
     * parsed from the response.
     */
    private ShopMobile shopMobile;
    public AddUserModel(Activity activity,ShopMobile shopMobile) {
        this.activity = activity;
        this.shopMobile = shopMobile;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("", "" + error);
        AppController.getInstance().getProgressDialog().dismiss();
        AppController.handleErrorMessage(activity,error);
    }

    @Override
    public void onResponse(Object response) {
        Log.e("server-data ", "" + response);

        // The new thread only posts to the UI thread, where both the dismiss and the list update
        // run. The activity must be a UserManagementScreen: a failed cast is caught and printed
        // after the dialog has closed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AppController.getInstance().getProgressDialog().dismiss();
                            ((UserManagementScreen) activity).addItemToList(shopMobile);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }
}
