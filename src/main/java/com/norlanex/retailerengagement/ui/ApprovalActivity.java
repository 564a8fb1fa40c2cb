/*
 * Shows the approval screen, registers it as the current analytics screen and fills in the top bar
 * and the sub-header points. It offers two actions: a status check request and navigation to the
 * contact-us selection screen. The "type" intent extra decides whether the back key works.
 */
package com.norlanex.retailerengagement.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.network.NetManger;
import com.norlanex.retailerengagement.utils.AppController;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApprovalActivity extends ParentActivity {

    private FirebaseAnalytics mFirebaseAnalytics;
    Logger LOG = LoggerFactory.getLogger(ApprovalActivity.class);
    private int screenType;
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        this.setContentView(R.layout.approval_screen);
        // Defaults to -1 when the extra is missing. Only the value 2 changes behaviour, in
        // onBackPressed.
        this.screenType = getIntent().getIntExtra("type", -1);


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, getClass().getSimpleName(), getClass().getSimpleName());

        AppController.getInstance().customizeTopBar(this,
                View.VISIBLE, View.INVISIBLE, View.INVISIBLE, "");

        AppController.getInstance().loadSubHeaderPoints(this);

    }

    @SuppressWarnings("UnusedParameters")
    public void onCheckStatusClicked(View view) {
        // Sends a status check with the argument 2. Its response is not handled in this class.
        NetManger.checkStatusRequest(this, 2);
        String TAG = "Approval Request";
        LOG.debug(TAG + ": " + "onCheckStatusClicked");
    }


    @Override
    public void onBackPressed() {
        // For type 2, back does nothing, so the user cannot leave this screen that way. Any other
        // value, including the -1 default, gets normal back handling.
        if (this.screenType != 2) {
            super.onBackPressed();
        }

    }

    /**
     * Opens the contact-us selection on top of this screen, leaving the approval screen in the
     * back stack.
     */
    @SuppressWarnings("UnusedParameters")
    public void onContactUsClicked(View view) {

        Intent contactusIntent = new Intent(this, ContactUsSelectionScreen.class);
        startActivity(contactusIntent);
    }
}
