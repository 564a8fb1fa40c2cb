/*
 * Handles the reply to a cancel-order request. The body is parsed as a Message, and its title and
 * description are shown through showAlertWithFinish on the UI thread before the progress dialog is
 * dismissed. Errors dismiss the dialog and are handed to AppController.handleErrorMessage.
 */
package com.norlanex.retailerengagement.model;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.retailerengagement.bo.Message;
import com.norlanex.retailerengagement.utils.AlertDialogHelper;
import com.norlanex.retailerengagement.utils.AppController;
import com.google.gson.Gson;

public class CancelOrderModel implements Response.Listener, Response.ErrorListener {

    private Activity activity;
    private int type;

    public CancelOrderModel(Activity activity) {
        this.activity = activity;
        this.type = type;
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
        Gson gson = new Gson();
        // Parsing runs in the Volley callback before anything is posted. If Gson throws on
        // malformed JSON, neither the alert nor the dismiss runs.
        final Message message = gson.fromJson(response.toString(),Message.class);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialogHelper.getDialogHelper().showAlertWithFinish(activity,message.getTitle(),message.getDescription(),"");
                AppController.getInstance().getProgressDialog().dismiss();
            }
        });
    }
}
