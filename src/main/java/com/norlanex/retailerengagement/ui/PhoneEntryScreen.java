/*
 * First step of registration, where the user enters a phone number. On create it reports the
 * screen name to Firebase Analytics, sets the header, hides the settings view and gets the
 * FirebaseAuth instance. When send is tapped it first checks the network, then checks the number's
 * format, then saves the number in UserPreferences and opens VerificationCodeScreen. This screen
 * finishes when it opens that screen, so back does not return here.
 */
package com.norlanex.retailerengagement.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.utils.AlertDialogHelper;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.CustomEdittext;
import com.norlanex.retailerengagement.utils.CustomTextView;
import com.norlanex.retailerengagement.utils.LogUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PhoneEntryScreen extends ParentActivity {
    String Sent = "SMS_SENT";
    String delivered="DELIVERED";
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseAuth mAuth;
    private CustomEdittext phone;
    private LinearLayout setting;
    private CustomTextView heading;

    static Logger LOG = LoggerFactory.getLogger(PhoneEntryScreen.class);

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_entry_screen);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The class's simple name is used both as the screen name and as the screen class name.
        mFirebaseAnalytics.setCurrentScreen(this, this.getClass().getSimpleName(), this.getClass().getSimpleName());


        phone = findViewById(R.id.phone_number_edit);


        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
        setting = findViewById(R.id.setting);
        heading = findViewById(R.id.top_header_text);
        heading.setText(R.string.registration);
        setting.setVisibility(View.GONE);
        mAuth = FirebaseAuth.getInstance();

    }

    private boolean isValidPhoneNumber(String phoneNumber) {
        boolean isValid = true;
        // The checks run in order, so isEmpty stops charAt on an empty string, and the length of
        // 11 makes charAt(1) safe. A number passes only with exactly 11 characters starting with
        // "03"; a 10-character one fails the length check.
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11 || phoneNumber.charAt(0) != '0' || phoneNumber.charAt(1) != '3') {
            isValid = false;
            // Besides returning false, this shows the invalid phone message on the input field.
            phone.setError(getString(R.string.invalid_phone));
        }
        return isValid;
    }

    public void onSendClicked(View view) {

        // With no network the number is not checked or saved, and only the alert is shown.
        if (AppController.getInstance().isNetworkAvailable()) {

            if (isValidPhoneNumber(phone.getText().toString())) {
                try {
                    // The number is saved before moving on, so the verification screen can read it
                    // from preferences.
                    UserPreferences.getPreferences().setSelectedPhone(this, phone.getText().toString());
                    moveToVerificationScreen();
                } catch (Exception e) {
                    // Any exception from saving or starting the next screen is only logged at
                    // debug level, and the user stays on this screen.
                    LogUtils.debug("Exception:", e + "");
                }

            }
        } else {
            AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.network_not_available));
        }
    }

    public void moveToVerificationScreen() {
        Intent in = new Intent(this, VerificationCodeScreen.class);
        startActivity(in);
        // Finishing removes this screen from the back stack.
        finish();

    }

}
