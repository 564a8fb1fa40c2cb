/*
 * Serves two kinds of ledger request, chosen by type. Type 1 opens a new LedgerScreen with the
 * parsed Ledger as an Intent extra. Any other type passes the ledger's activity list to
 * loadMoreItems on the current LedgerScreen. Parsing runs on a new thread, and dismissing the
 * dialog and all screen changes run on the UI thread. A null Ledger only dismisses the dialog.
 */
package com.norlanex.retailerengagement.model;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.retailerengagement.bo.Ledger;
import com.norlanex.retailerengagement.ui.LedgerScreen;
import com.norlanex.retailerengagement.utils.AppController;
import com.google.gson.Gson;

public class LedgerModel implements Response.Listener, Response.ErrorListener {

    private Activity activity;
    /**
     * 1 means open a LedgerScreen. Any other value requires the current activity to already be a
     * LedgerScreen.
     */
    private int type;

    public LedgerModel(Activity activity,int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("", "" + error);
        AppController.getInstance().getProgressDialog().dismiss();
        AppController.handleErrorMessage(activity,error);
    }

    @Override
    public void onResponse(Object response) {
        Log.e("server-data ", "" + response);

        new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                final Ledger ledger = gson.fromJson(response.toString(),Ledger.class);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception, such as a failed cast, is printed and swallowed after the
                        // dialog has been dismissed.
                        try {
                            AppController.getInstance().getProgressDialog().dismiss();
                            if(ledger != null){
                                if(type == 1){
                                    Intent intent = new Intent(activity, LedgerScreen.class);
                                    // Sent under the key "ledger", which LedgerScreen must read
                                    // back under the same key. Putting the object in an Intent
                                    // requires Ledger to be Serializable or Parcelable.
                                    intent.putExtra("ledger",ledger);
                                    activity.startActivity(intent);
                                }else {
                                    // A null activity list is skipped, so loadMoreItems is never
                                    // called with null.
                                    if(ledger.getActivityList() != null)
                                        ((LedgerScreen)activity).loadMoreItems(ledger.getActivityList());
                                }

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();

    }
}
