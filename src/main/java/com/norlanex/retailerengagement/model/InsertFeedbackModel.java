/*
 * Shows the server's reply to a feedback submission. A new thread parses the response into a
 * Message and dismisses the progress dialog. It then posts showAlertWithFinish, with the
 * alert_title string and the message's description, to the UI thread. Errors dismiss the dialog
 * and are handed to AppController.handleErrorMessage.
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

public class InsertFeedbackModel implements Response.Listener, Response.ErrorListener {

    Activity activity;

    public InsertFeedbackModel(Activity activity){
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppController.getInstance().getProgressDialog().dismiss();
        AppController.handleErrorMessage(activity,error);
    }

    @Override
    public void onResponse(Object response) {
        LogUtils.debug("server-data ", "" + response);

        new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                // Only the description is shown. The title comes from the alert_title resource,
                // not from the parsed Message.
                final Message message = gson.fromJson(response.toString(), Message.class);
                AppController.getInstance().getProgressDialog().dismiss();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialogHelper.getDialogHelper().showAlertWithFinish(activity,activity.getString(R.string.alert_title),message.getDescription(),"");
                    }
                });
            }
        }).start();
    }
}
