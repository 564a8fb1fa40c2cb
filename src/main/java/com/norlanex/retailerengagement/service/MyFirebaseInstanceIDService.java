/*
 * On each token refresh, fetches a token for the configured sender with the "FCM" scope and hands
 * it to the network layer to send to the server. If the fetch throws IOException, nothing is sent
 * and the stack trace is printed. The log line records only whether a token arrived, never its
 * value.
 */
package com.norlanex.retailerengagement.service;

import android.util.Log;

import com.norlanex.retailerengagement.network.NetManger;
import com.norlanex.retailerengagement.utils.AppController;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.io.IOException;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

	private static final String TAG = "MyFirebaseIIDService";

	@Override
	public void onTokenRefresh() {
		String refreshedToken = null;
		try {
			refreshedToken = FirebaseInstanceId.getInstance().getToken("YOUR_FCM_SENDER_ID", "FCM");
			sendRegistrationToServer(refreshedToken);

		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "Refreshed token: " + (refreshedToken != null ? "received" : "null"));
	}

	/**
	 * Sends the refreshed FCM token to the app's server.
	 *
	 * @param token The new token.
	 */
	private void sendRegistrationToServer(String token) {
		NetManger.sendRefreshTokenRequest(AppController.getInstance(), token);
	}

}
