/*
 * Handles the reply to a shop sync request as Volley's success and error listener. A success is
 * parsed off the main thread into a Message, whose description is shown in an alert on the UI
 * thread together with the fragment type given at construction. A failure closes the shared
 * progress dialog and reports the error through AppController.
 */
package com.norlanex.retailerengagement.model;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.Message;
import com.norlanex.retailerengagement.utils.AlertDialogHelper;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.LogUtils;
import com.google.gson.Gson;

public class SyncShopModel implements Response.Listener, Response.ErrorListener {

    Activity activity;
    /**
     * Not read here except to pass through to showAlertWithFinish along with the server message.
     */
    String fragmentType;

    public SyncShopModel(Activity activity, String fragmentType) {
        this.activity = activity;
        this.fragmentType = fragmentType;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppController.getInstance().getProgressDialog().dismiss();
        AppController.handleErrorMessage(activity, error);
    }

    @Override
    public void onResponse(Object response) {
        LogUtils.debug("server-data ", "" + response);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                // Only the description of the parsed Message is shown; its other fields are not
                // read.
                final Message message = gson.fromJson(response.toString(), Message.class);
                AppController.getInstance().getProgressDialog().dismiss();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialogHelper.getDialogHelper().showAlertWithFinish(activity, activity.getString(R.string.alert_title), message.getDescription(), fragmentType);

                    }
                });
            }
        });
        thread.start();

    }
}
