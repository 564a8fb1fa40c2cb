/*
 * Displays the terms page: on creation it inflates a layout holding a web view and loads into it,
 * once, the address kept in AppController's static termsUrl field, with no further navigation
 * handling.
 */
package com.norlanex.retailerengagement.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.utils.AppController;

public class TermAndConditions extends Activity {
    /**
     * Shows the terms and conditions page in a web view
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_and_conditions);

        WebView wv = findViewById(R.id.webView);
        wv.loadUrl(AppController.termsUrl);
    }

}
