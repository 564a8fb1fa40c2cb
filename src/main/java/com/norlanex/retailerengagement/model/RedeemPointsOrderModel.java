/*
 * Handles the reply to a points-redemption order. The body is parsed as ShopRedeemedPoints on a
 * new worker thread, and the remaining balance is saved to UserPreferences there. Then, on the UI
 * thread, the progress dialog closes and, when the activity is MainActivity, an alert confirms the
 * order with the points details. Errors close the dialog and go to
 * AppController.handleErrorMessage.
 */
package com.norlanex.retailerengagement.model;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.ShopRedeemedPoints;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.ui.MainActivity;
import com.norlanex.retailerengagement.utils.AlertDialogHelper;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.LogUtils;
import com.google.gson.Gson;

public class RedeemPointsOrderModel implements Response.Listener, Response.ErrorListener {

    Activity activity;

    public RedeemPointsOrderModel(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppController.getInstance().getProgressDialog().dismiss();
        AppController.handleErrorMessage(activity, error);
    }

    @Override
    public void onResponse(Object response) {
        LogUtils.debug("server-data ","" +response);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Gson gson = new Gson();
                final ShopRedeemedPoints shopRedeemedPoints = gson.fromJson(response.toString(), ShopRedeemedPoints.class);
                // Remaining points are achieved minus consumed: 500 achieved and 120 consumed
                // stores 380. The balance is saved before the alert is posted.
                UserPreferences.getPreferences().setUserPoints
                        (activity,shopRedeemedPoints.getTotalAchievedPoints()-shopRedeemedPoints.getTotalConsumedPoints());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppController.getInstance().getProgressDialog().dismiss();
                        // Any other activity gets no alert, but the dialog still closes and the
                        // points are still saved.
                        if(activity instanceof MainActivity) {
                                AlertDialogHelper.getDialogHelper().showRedeemPointOrderAlert(activity,
                                    activity.getString(R.string.alert_title), activity.getString(R.string.redeem_order_complete),
                                        shopRedeemedPoints);

                        }
                    }
                });
            }
        }).start();
    }

}
