/*
 * Fetches the shop's clients with their redeemed-point totals and routes them by request type. The
 * JSON array is parsed into Client objects on a new worker thread. On the UI thread, a non-empty
 * list updates the user's points from the first client, replaces the stored clients in
 * UserPreferences, and then feeds the reward tab, opens ledger selection or fills the contact
 * screen. An empty list shows a no-result alert. Errors close the progress dialog and are
 * reported.
 */
package com.norlanex.retailerengagement.model;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.Client;
import com.norlanex.retailerengagement.bottombar.BottomBarHolderActivity;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.ui.ContactUsSelectionScreen;
import com.norlanex.retailerengagement.ui.LedgerSelectionScreen;
import com.norlanex.retailerengagement.utils.AlertDialogHelper;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.Constants;
import com.norlanex.retailerengagement.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RewardModel implements Response.Listener<JSONArray>, Response.ErrorListener {

    Activity activity;
    /**
     * Matched against REQUEST_TYPE_REWARD, REQUEST_TYPE_LEDGER and REQUEST_TYPE_CONTACT_US. Any
     * other value still saves the clients and points but opens nothing.
     */
    private int type;
    static Logger LOG = LoggerFactory.getLogger(RewardModel.class);

    public RewardModel(Activity activity,int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppController.getInstance().getProgressDialog().dismiss();
        AppController.handleErrorMessage(activity, error);
    }

    @Override
    public void onResponse(JSONArray response) {
        LogUtils.debug("server-data ","" +response);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The dialog is closed before parsing starts, so it is already gone when the
                // result is shown.
                AppController.getInstance().getProgressDialog().dismiss();
                final Gson gson = new Gson();
                final ArrayList<Client> clients = gson.fromJson(response.toString(), new TypeToken<ArrayList<Client>>() {
                }.getType());
                LOG.debug("Multiple reward Client Response: " + clients);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!clients.isEmpty()) {
                            // The balance comes only from the first client and is achieved minus
                            // consumed: 300 achieved and 50 consumed stores 250.
                            UserPreferences.getPreferences().setUserPoints(activity,clients.get(0).getShopRedeemedPoints().getTotalAchievedPoints()-clients.get(0).getShopRedeemedPoints().getTotalConsumedPoints());
                            // Saving null first clears the stored list before the new one is
                            // written.
                            UserPreferences.getPreferences().saveClients(activity,null);

                            UserPreferences.getPreferences().saveClients(activity,clients);
                            // Each branch casts the activity to the screen that asked for that
                            // type, so the type must match the calling activity.
                            if(type == Constants.REQUEST_TYPE_REWARD) {
                                ((BottomBarHolderActivity) activity).loadRewardClientData(clients);
                            }else if(type == Constants.REQUEST_TYPE_LEDGER){
                                Intent intent = new Intent(activity, LedgerSelectionScreen.class);
                                activity.startActivity(intent);
                            }
                            else if(type == Constants.REQUEST_TYPE_CONTACT_US) {
                                ((ContactUsSelectionScreen) activity).loadClientDetails(clients);

                            }

                        } else {
                            AlertDialogHelper.getDialogHelper().showAlert(activity, activity.getString(R.string.alert_title), activity.getString(R.string.no_result));
                        }
                    }
                });
            }
        }).start();
    }

}
