/*
 * Listener for sending the device token. A success parses the reply as a Message on a worker
 * thread and records in UserPreferences that the token was sent. A failure is only logged and
 * leaves that flag unchanged.
 */
package com.norlanex.retailerengagement.model;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.retailerengagement.bo.Message;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.utils.AppController;
import com.google.gson.Gson;

public class RefreshTokenModel implements Response.Listener, Response.ErrorListener {

    public RefreshTokenModel() {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("", "" + error);
    }

    @Override
    public void onResponse(Object response) {
        Log.e("server-data ", "" + response);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Gson gson = new Gson();
                final Message message = gson.fromJson(response.toString(), Message.class);
                // AppController's instance serves as the Context, because this listener holds no
                // Activity.
                UserPreferences.getPreferences().setTokenSent(AppController.getInstance(), true);

            }
        }).start();

    }

}
