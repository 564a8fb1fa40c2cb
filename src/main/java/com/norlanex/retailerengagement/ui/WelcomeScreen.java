/*
 * Shows a splash greeting with the stored owner's name on a language-specific background, then
 * opens MainActivity after five seconds of foreground time. A background thread counts elapsed
 * time in 50 ms steps and stops counting while onPause has set paused. Once onDestroy clears
 * active, the thread stops without navigating.
 */
package com.norlanex.retailerengagement.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.utils.AppController;
import com.google.firebase.analytics.FirebaseAnalytics;

public class WelcomeScreen extends ParentActivity {

    private TextView name;
    private RelativeLayout welcomeLay;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Foreground milliseconds to wait; at 50 ms per step, that is 100 unpaused steps.
     */
    private long sleepTime = 5000;
    /**
     * Both flags are written on the UI thread and read by the splash thread, so they are volatile
     * to keep each write visible across threads.
     */
    private volatile boolean paused = false;
    private volatile boolean active = true ;

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_screen);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this,
                getClass().getSimpleName(),
                getClass().getSimpleName());
        name = findViewById(R.id.name);
        welcomeLay = findViewById(R.id.welcome_lay);

        // Any language other than en gets the Urdu artwork.
        if(UserPreferences.getPreferences().getSelectedLanguage(this).equalsIgnoreCase("en")) {
            welcomeLay.setBackgroundResource(R.drawable.english1);
        } else {
            welcomeLay.setBackgroundResource(R.drawable.urdu1);
        }
        name.setText(UserPreferences.getPreferences().getUser(this).getOwnerName());
        // A fixed update date is written to preferences every time this screen is created.
        UserPreferences.getPreferences().setUpdateDate(this, "2020-10-02");

         Thread splashTimer = new Thread()     {
            public void run()        {
                try  {
                    long ms=0;
                    try                     {
                        while(active && ms < sleepTime)                         {
                            sleep(50);
                            // The thread still sleeps while paused, but those steps do not count,
                            // so time spent in the background lengthens the splash.
                            if(!paused)
                                ms+=50;
                        }
                        // After onDestroy the thread leaves without starting MainActivity, and the
                        // finally block still calls finish.
                        if (!active)
                            return;
                        // Both branches open MainActivity, so USER_TYPE does not change the
                        // destination.
                        if (AppController.USER_TYPE.equalsIgnoreCase("PHARMA")) {
                            Intent mainIntent = new Intent(WelcomeScreen.this, MainActivity.class);
                            startActivity(mainIntent);
                            finish();
                        } else {
                            Intent mainIntent = new Intent(WelcomeScreen.this, MainActivity.class);
                            startActivity(mainIntent);
                            finish();
                        }
                    }
                    catch (Exception e)                     {
                        e.printStackTrace();
                        return;
                    }
                }  finally  {
                    // Runs on every exit path, including the destroyed and exception returns, so
                    // this screen is finished whenever the thread ends.
                    finish();
                }
            }
        };
        splashTimer.start();

    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
    }

}
