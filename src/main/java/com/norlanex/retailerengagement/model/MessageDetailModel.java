/*
 * Volley callbacks for a message-detail request. A failure closes the shared progress dialog and
 * hands the error to AppController. A success logs the raw reply, parses it into a MessageDetail
 * on a new worker thread and then, on the UI thread, passes it with the stored taskId to
 * MainActivity to show the detail fragment.
 */
package com.norlanex.retailerengagement.model;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.retailerengagement.bo.MessageDetail;
import com.norlanex.retailerengagement.ui.MainActivity;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.LogUtils;
import com.google.gson.Gson;

public class MessageDetailModel implements Response.Listener, Response.ErrorListener {

    Activity activity;
    /**
     * Passed unchanged to loadMessageDetailsFragment together with the parsed detail.
     */
    int taskId;


    public MessageDetailModel(Activity activity, int taskId) {
        this.activity = activity;
        this.taskId = taskId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppController.getInstance().getProgressDialog().dismiss();
        AppController.handleErrorMessage(activity, error);
    }

    @Override
    public void onResponse(Object response) {
        LogUtils.debug("server-data ","" +response);
        // Gson parsing runs off the delivering thread; only the fragment load is posted back with
        // runOnUiThread, because it touches views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppController.getInstance().getProgressDialog().dismiss();
                final Gson gson = new Gson();
                final MessageDetail messageDetail = gson.fromJson(response.toString(), MessageDetail.class);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the listener was built with any other Activity, the parsed detail is
                        // dropped and nothing is shown.
                        if(activity instanceof MainActivity) {
                            ((MainActivity) activity).loadMessageDetailsFragment(messageDetail,taskId);
                        }
                    }
                });
            }
        }).start();

    }

}
