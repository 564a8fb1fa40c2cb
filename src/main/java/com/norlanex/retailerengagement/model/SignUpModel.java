/*
 * Handles the reply to a sign-up or profile-update request as Volley's success and error listener.
 * A success is parsed off the main thread into a Shop, whose details, points, active flag and
 * manager are written to UserPreferences. The UI thread then marks the user logged in and decides
 * where to go next. A failure only closes the shared progress dialog and reports the error through
 * AppController.
 */
package com.norlanex.retailerengagement.model;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.Shop;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.ui.ApprovalActivity;
import com.norlanex.retailerengagement.ui.WelcomeScreen;
import com.norlanex.retailerengagement.utils.AlertDialogHelper;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.Constants;
import com.norlanex.retailerengagement.utils.LogUtils;
import com.google.gson.Gson;

public class SignUpModel implements Response.Listener, Response.ErrorListener {

    Activity activity;
    /**
     * Compared with Constants.TYPE_UPDATE to choose between a confirmation dialog and navigation.
     */
    int type;

    public SignUpModel(Activity activity, int type) {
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
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                final Shop user = gson.fromJson(response.toString(), Shop.class);
                // The stored user is first saved as null and then replaced by the freshly parsed
                // one.
                UserPreferences.getPreferences().saveUser(activity, null);
                UserPreferences.getPreferences().saveUser(activity, user);
                // The balance is achieved minus consumed points, e.g. 300 achieved and 120
                // consumed store 180.
                UserPreferences.getPreferences().setUserPoints(activity, user.getAchievedPoints() - user.getConsumedPoints());
                UserPreferences.getPreferences().setUserActive(activity, user.getActive());
                UserPreferences.getPreferences().setManager(activity, user.getManager());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppController.getInstance().getProgressDialog().dismiss();
                        // Login is flagged only here, after the preference writes on the worker
                        // thread have finished, since this runnable is posted at their end.
                        UserPreferences.getPreferences().setUserLogin(activity, true);
                        // type 2: profile update rather than a fresh sign-up
                        if (type == Constants.TYPE_UPDATE) {
                            AlertDialogHelper.getDialogHelper().showProfileUpdateWithFinish(activity, activity.getString(R.string.alert_title), activity.getString(R.string.update_profile_confirmation));

                        } else {
                            // Matched ignoring case, so "y" also counts as active; any other value
                            // leads to the approval screen.
                            if (user.getActive().equalsIgnoreCase("Y")) {
                                Intent i = new Intent(activity, WelcomeScreen.class);
                                // Both branches add CLEAR_TOP and finish the current activity, so
                                // it is no longer on the back stack.
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity.startActivity(i);
                                activity.finish();
                            } else {
                                Intent i = new Intent(activity, ApprovalActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity.startActivity(i);
                                activity.finish();
                            }
                        }
                    }
                });
            }
        });
        thread.start();

    }
}
