/*
 * Handles the reply to an OTP request. A success parses the body as a Message, saves its otp value
 * through setVerificationCode and closes the progress dialog. A failure logs the error, closes the
 * dialog and passes the error to AppController.
 */
package com.norlanex.retailerengagement.model;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.retailerengagement.bo.Message;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.utils.AppController;
import com.google.gson.Gson;

public class OtpModel implements Response.Listener, Response.ErrorListener {

    private Activity activity;

    public OtpModel(Activity activity) {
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
        final Gson gson = new Gson();
        // Parsing and the preference write run on the thread that delivers the response, with no
        // hop to the UI thread.
        final Message message = gson.fromJson(response.toString(), Message.class);
        UserPreferences.getPreferences().setVerificationCode(activity, message.getOtp());
        AppController.getInstance().getProgressDialog().dismiss();

    }

}
