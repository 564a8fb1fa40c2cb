/*
 * Handles the reply to a sign-in request sent through Volley, acting as both its success and error
 * listener. A failure closes the shared progress dialog and hands the error to AppController. A
 * success is parsed off the main thread into a Shop and its manager value is stored. The UI thread
 * then closes the dialog and opens RegistrationScreen.
 */
package com.norlanex.retailerengagement.model;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.retailerengagement.bo.Shop;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.ui.RegistrationScreen;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.Constants;
import com.norlanex.retailerengagement.utils.LogUtils;
import com.google.gson.Gson;

public class SignInModel implements Response.Listener, Response.ErrorListener {

    Activity activity;
    /**
     * Passed on to RegistrationScreen as the "type" extra; it also decides whether the calling
     * activity is closed.
     */
    int type;

    public SignInModel(Activity activity, int type) {
        this.type = type;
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
        // Parsing and the preference write run on a new thread; the dialog and navigation wait for
        // runOnUiThread because they touch views.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                final Shop user = gson.fromJson(response.toString(), Shop.class);
                UserPreferences.getPreferences().setManager(activity, user.getManager());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppController.getInstance().getProgressDialog().dismiss();
                        Intent intent = new Intent(activity, RegistrationScreen.class);
                        intent.putExtra("user", user);
                        intent.putExtra("type", type);
                        activity.startActivity(intent);
                        if (type == Constants.TYPE_REGISTER_SIGNIN) {
                            activity.finish();
                        }
                    }
                });
            }
        });
        thread.start();
    }
}
