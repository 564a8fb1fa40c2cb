/*
 * Handles the reply to a product-order submission. The body is parsed as a Message on a new worker
 * thread. Then, on the UI thread, the progress dialog closes, a success alert shows the message
 * description, and the edited flag in UserPreferences is set to "N". Failures are logged, close
 * the dialog and go to AppController.handleErrorMessage.
 */
package com.norlanex.retailerengagement.model;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.Message;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.utils.AlertDialogHelper;
import com.norlanex.retailerengagement.utils.AppController;
import com.google.gson.Gson;

public class ProductOrderModel implements Response.Listener, Response.ErrorListener {

    private Activity activity;

    public ProductOrderModel(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("", "" + error);
        AppController.getInstance().getProgressDialog().dismiss();
        AppController.handleErrorMessage(activity, error);
    }

    @Override
    public void onResponse(Object response) {
        Log.e("server-data ", "" + response);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Gson gson = new Gson();
                final Message message = gson.fromJson(response.toString(), Message.class);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception in these UI steps is printed and swallowed. If the alert
                        // throws, setEdited is skipped and the flag keeps its old value.
                        try {
                            AppController.getInstance().getProgressDialog().dismiss();
                            AlertDialogHelper.getDialogHelper().showProductOrderSuccessAlert(activity,activity.getString(R.string.alert_title),message.getDescription());
                            UserPreferences.getPreferences().setEdited(activity, "N");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

}
