/*
 * Result callback whose success and failure handlers each only write a fixed error-level log
 * message.
 */
package com.norlanex.retailerengagement;

import android.util.Log;

class ServerCallback {

    public void onSuccess(int resultCode, String result) {

        Log.e("Success", "Success");

    }

    public void onFailure(int resultCode, String result) {

        Log.e("Failure", "Failure");
    }
}
