/*
 * Language selection screen that also asks for runtime permissions. onCreate requests any missing
 * permissions and reads which screen launched it. Each language button stores a language code and
 * calls moveToMainScreen. That method continues only when every entry in PERMISSIONS is granted,
 * then opens phone entry if launched from the splash screen or the main screen otherwise, and
 * finishes itself. Back is ignored, so a language must be chosen.
 */
package com.norlanex.retailerengagement.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.utils.AlertDialogHelper;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.Constants;
import com.google.firebase.analytics.FirebaseAnalytics;

public class LanguageSelectionScreen extends ParentActivity {

    private int screenType;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The same array drives both the request in checkPermissions and the gate in moveToMainScreen,
     * so any entry added here is both asked for and required.
     */
    String PERMISSIONS[] = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,  Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_selection_screen);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        checkPermissions();
        // This is -1 when the launching intent carries no screenType extra, which leads to
        // MainActivity.
        screenType = getIntent().getIntExtra("screenType", -1);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onUrduClicked(View v){
        AppController.getInstance().setLang("zh", this);
        moveToMainScreen();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onEnglishClicked(View v){
        AppController.getInstance().setLang("en", this);
        moveToMainScreen();

    }

    private void moveToMainScreen(){
        // If any listed permission is still missing, an alert is shown and the user stays on this
        // screen.
        if(!AppController.hasPermissions(this, PERMISSIONS)){

            AlertDialogHelper.getDialogHelper().showPermissionAlert(this, getString(R.string.alert_title), getString(R.string.permisssion_alert));
        }
        else {

                if (screenType == Constants.SCREEN_TYPE_SPLASH) {
                    Intent in = new Intent(this, PhoneEntryScreen.class);
                    // A screen launched from the splash screen goes to phone entry with the
                    // Firebase verification type.
                    in.putExtra("verification_type", Constants.VERIFICATION_TYPE_FIREBASE);
                    startActivity(in);
                    // Finishing removes this screen from the back stack, so back from the next
                    // screen does not return here.
                    this.finish();
                } else {
                    Intent in = new Intent(this, MainActivity.class);
                    startActivity(in);
                    this.finish();
                }
        }
    }

    public void checkPermissions(){
        int PERMISSION_ALL = 1;
        // Permissions are requested only when at least one is missing, so a fully granted app
        // shows no system prompt.
        if(!AppController.hasPermissions(this, PERMISSIONS)){
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }
    }
    /**
     * Empty body disables the back button here.
     */
    @Override
    public void onBackPressed() {
        //Do nothing
    }
}
