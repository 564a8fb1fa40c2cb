/*
 * Finishes a delete-user request by removing a row from UserManagementScreen's list once the
 * server replies, without reading the reply body. Errors dismiss the progress dialog and are
 * handed to AppController.handleErrorMessage.
 */
package com.norlanex.retailerengagement.model;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.retailerengagement.ui.UserManagementScreen;
import com.norlanex.retailerengagement.utils.AppController;

public class DeleteUserModel implements Response.Listener, Response.ErrorListener {

    private Activity activity;
    /**
     * List index captured when the request was sent. If the list changes before the reply,
     * deleteUserFromList still receives this same index.
     */
    private int position;

    public DeleteUserModel(Activity activity, int position) {
        this.activity = activity;
        this.position = position;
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

        // The thread only posts to the UI thread. An exception from the cast or from
        // deleteUserFromList is printed, and by then the dialog has already been dismissed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AppController.getInstance().getProgressDialog().dismiss();
                            ((UserManagementScreen) activity).deleteUserFromList(position);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }
}
