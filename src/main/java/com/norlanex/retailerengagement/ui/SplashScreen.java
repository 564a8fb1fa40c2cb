/*
 * Shows a splash layout for about three seconds, then picks the next screen from stored
 * preferences. A background thread counts time in 50 ms steps and stops counting while the
 * Activity is paused; a key press ends the wait early. The thread then starts one of four screens,
 * and its finally block finishes the splash.
 */
package com.norlanex.retailerengagement.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.RequiresApi;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.Constants;

public class SplashScreen extends ParentActivity {

    private static String TAG = "SplashScreen";
    private boolean m_bPaused = false;
    private boolean m_bSplasActive = true;
    /**
     * Splash length in milliseconds, which is 60 unpaused 50 ms ticks.
     */
    private long m_dwSplashTime = 3000;

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_splash_screen);
        UserPreferences.getPreferences().setPagerLoaded(this, false);
        AppController.getInstance().clearPicassoCache(this);


        Thread splashTimer = new Thread() {
            public void run() {
                long elapsedTime = 0;

                try {
                    // The loop exits when the time is used up or when onKeyDown clears
                    // m_bSplasActive. While paused, each tick still sleeps but adds nothing.
                    while (m_bSplasActive && (elapsedTime < m_dwSplashTime)) {
                        sleep(50);
                        if (!m_bPaused)
                            elapsedTime += 50;
                    }


                    // Routing order: language not chosen, then not logged in, then inactive ("N")
                    // or disabled, and otherwise the main screen.
                    if (UserPreferences.getPreferences().getSelectedLanguage(SplashScreen.this).equalsIgnoreCase("N")) {
                        Intent mainIntent = new Intent(SplashScreen.this, LanguageSelectionScreen.class);
                        mainIntent.putExtra("screenType", Constants.SCREEN_TYPE_SPLASH);
                        SplashScreen.this.startActivity(mainIntent);
                    } else if (!UserPreferences.getPreferences().isUserLogin(SplashScreen.this)) {
                        Intent mainIntent = new Intent(SplashScreen.this, PhoneEntryScreen.class);
                        mainIntent.putExtra("verification_type", Constants.VERIFICATION_TYPE_FIREBASE);
                        SplashScreen.this.startActivity(mainIntent);
                    } else if (UserPreferences.getPreferences().getUserActive(SplashScreen.this).equalsIgnoreCase("N") || UserPreferences.getPreferences().isUserDisabled(SplashScreen.this)) {
                        Intent mainIntent = new Intent(SplashScreen.this, ApprovalActivity.class);
                        SplashScreen.this.startActivity(mainIntent);
                    } else {
                        Intent mainIntent = new Intent(SplashScreen.this, MainActivity.class);
                        SplashScreen.this.startActivity(mainIntent);
                    }
                } catch (Exception e) {
                    // An interrupted sleep or any other error skips navigation, but the finally
                    // block still finishes the splash.
                    return;
                } finally {
                    SplashScreen.this.finish();
                }
            }
        };
        splashTimer.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key ends the wait loop at its next 50 ms check and clears the pause flag.
        m_bSplasActive = false;
        m_bPaused = false;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        m_bPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        m_bPaused = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the foreground finishes the splash Activity.
        super.finish();
        finish();
    }
}
