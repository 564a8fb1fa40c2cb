/*
 * Shows the app's about screen: it inflates the layout, reports the screen to Firebase Analytics
 * under the class's simple name, and writes the version from AppController into the version label.
 */
package com.norlanex.retailerengagement.ui

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.norlanex.retailerengagement.R
import com.norlanex.retailerengagement.utils.AppController
import com.google.firebase.analytics.FirebaseAnalytics

class AboutUsScreen : ParentActivity(){

    private var mFirebaseAnalytics: FirebaseAnalytics? = null

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us_screen)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        mFirebaseAnalytics!!.setCurrentScreen(this, javaClass.simpleName, javaClass.simpleName)
        val appVersion = findViewById<TextView>(R.id.app_version)
        appVersion.setText("App Version: "+AppController.getAppVersion())

        // Runs after the layout is set, because AppController works on this activity's top bar and
        // sub-header views; only the first visibility flag is VISIBLE, and the title text is
        // empty.
        AppController.getInstance().customizeTopBar(this, View.VISIBLE, View.INVISIBLE, View.INVISIBLE, "")
        AppController.getInstance().loadSubHeaderPoints(this)

    }
}
