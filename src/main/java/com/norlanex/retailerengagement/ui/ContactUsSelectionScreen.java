/*
 * Offers two contact routes: a message button that sends a feedback request, and a call button
 * that requests the client list. loadClientDetails handles that list. With several clients it
 * shows a picker dialog, and with one it looks up a phone number by that client's id.
 * makePhoneCall shows a call confirmation with the number, and callPhoneNumber opens the dialer.
 */
package com.norlanex.retailerengagement.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.Client;
import com.norlanex.retailerengagement.network.NetManger;
import com.norlanex.retailerengagement.utils.AlertDialogHelper;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.Constants;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class ContactUsSelectionScreen extends ParentActivity{
    private FirebaseAnalytics mFirebaseAnalytics;
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us_selection_screen);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The screen name and class name logged to analytics are both the simple class name, here
        // "ContactUsSelectionScreen".
        mFirebaseAnalytics.setCurrentScreen(this, getClass().getSimpleName(), getClass().getSimpleName());
        AppController.getInstance().customizeTopBar(this, View.VISIBLE, View.INVISIBLE, View.INVISIBLE, "");
        AppController.getInstance().loadSubHeaderPoints(this);
    }

    public void onMessageUsClicked(View v){
        NetManger.sendFeedbackDataRequest(this);
    }

    public void onCallUsClicked(View v){
        NetManger.sendClientListRequest(this, Constants.REQUEST_TYPE_CONTACT_US);
    }

    public void loadClientDetails(ArrayList<Client> clients){
        // Exactly one client goes straight to the number lookup; an empty list also reaches the
        // else branch, where get(0) throws IndexOutOfBoundsException.
        if(clients.size() > 1){
            AlertDialogHelper.getDialogHelper().showMultipleClientAlert(this, clients);
        }
        else{
            NetManger.getPhoneNumber(this, clients.get(0).getId());
        }
    }

    public void makePhoneCall(String message, String number){
        AlertDialogHelper.getDialogHelper().showCallAlert(this, getString(R.string.alert_title), message, number);
    }

    /**
     * Starts the intent through the context passed in rather than this, so a caller can hand in
     * another context, such as a dialog's.
     */
    public void callPhoneNumber(Context context, String phoneNumber)
    {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call,
        // so no call permission is needed.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:"+phoneNumber));
        context.startActivity(callIntent);

    }
}
