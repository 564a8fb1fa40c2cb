/*
 * Turns a contact-details reply into a call prompt on ContactUsSelectionScreen. The JSON is parsed
 * into ContactDetails. On the UI thread a text built around its title and phone is passed,
 * together with the phone number, to makePhoneCall, and then the progress dialog is dismissed.
 * Errors dismiss the dialog and are handed to AppController.
 */
package com.norlanex.retailerengagement.model;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.ContactDetails;
import com.norlanex.retailerengagement.ui.ContactUsSelectionScreen;
import com.norlanex.retailerengagement.utils.AppController;
import com.google.gson.Gson;

public class ContactDetailsModel implements Response.Listener, Response.ErrorListener {

    private Activity activity;
    private int type;

    public ContactDetailsModel(Activity activity) {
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
        final ContactDetails contactDetails = gson.fromJson(response.toString(),ContactDetails.class);
        // The prompt is contact_text_1, then the title, contact_text_2 and the phone. The phone is
        // also passed separately as the number. A failed cast to ContactUsSelectionScreen throws
        // before the dismiss runs, leaving the dialog open.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((ContactUsSelectionScreen)activity).makePhoneCall(activity.getString(R.string.contact_text_1)+contactDetails.getTitle()+activity.getString(R.string.contact_text_2)+contactDetails.getPhone(),contactDetails.getPhone());
                AppController.getInstance().getProgressDialog().dismiss();
            }
        });
    }
}
