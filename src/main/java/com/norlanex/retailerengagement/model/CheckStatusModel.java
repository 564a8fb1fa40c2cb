/*
 * Handles an account-status reply whose JSON holds a "status" field. requestType chooses the path.
 * A foreground check dismisses the progress dialog and, on "Y", stores the status, clears the
 * disabled flag and replaces the current activity with WelcomeScreen. Any other request type shows
 * MainActivity's disabled alert on "N", and for every other value it stores the status and clears
 * the flag. Parsing runs on a new thread, and all UI and preference work is posted to the UI
 * thread.
 */
package com.norlanex.retailerengagement.model;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.ui.MainActivity;
import com.norlanex.retailerengagement.ui.WelcomeScreen;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.Constants;
import com.norlanex.retailerengagement.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class CheckStatusModel implements Response.Listener, Response.ErrorListener {

    Activity activity;
    private int requestType;

    public CheckStatusModel(Activity activity,int requestType) {
        this.activity = activity;
        this.requestType = requestType;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The dialog is dismissed only for foreground requests, which matches the same check in
        // onResponse.
        if(requestType == Constants.REQUEST_TYPE_FORGROUND){
            AppController.getInstance().getProgressDialog().dismiss();
        }
        AppController.handleErrorMessage(activity,error);
    }

    @Override
    public void onResponse(Object response) {
        LogUtils.debug("server-data ", "" + response);

        new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                // Reads "status" as a string. If the field is missing, get returns null and
                // getAsString throws on this worker thread, and nothing is posted to the UI.
                final String active = gson.fromJson(response.toString(), JsonObject.class).get("status").getAsString();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(requestType == Constants.REQUEST_TYPE_FORGROUND){
                            AppController.getInstance().getProgressDialog().dismiss();
                            // The match ignores case, so "y" also passes. Any other foreground
                            // value only dismisses the dialog and leaves the user on this screen.
                            if(active.equalsIgnoreCase("Y")){
                                UserPreferences.getPreferences().setUserActive(activity,active);
                                UserPreferences.getPreferences().setUserDisable(activity, false);
                                // finish after startActivity takes the current activity off the
                                // back stack, so pressing back from WelcomeScreen does not return
                                // to it.
                                Intent intent = new Intent(activity, WelcomeScreen.class);
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        }else {
                            // Only "N", in any case, counts as disabled here, and every other
                            // value is stored through setUserActive. The cast requires the
                            // activity to be a MainActivity.
                            if(active.equalsIgnoreCase("N")){
                                ((MainActivity)activity).showDisableAlert(activity.getString(R.string.account_disabled));
                            }else {
                                UserPreferences.getPreferences().setUserActive(activity,active);
                                UserPreferences.getPreferences().setUserDisable(activity, false);
                            }
                        }
                    }
                });
            }
        }).start();

    }
}
