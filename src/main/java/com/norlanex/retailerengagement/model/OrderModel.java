/*
 * Parses the reply to a client-category request into ClientCategory objects on the delivering
 * thread and acts on them on the UI thread. An empty list shows a no-result alert instead. For a
 * matching client, the id, minimum order and category are written to UserPreferences and the
 * category goes to AppController before CategorySelectionScreen is started, so those values are in
 * place when the screen opens. Errors close the progress dialog and go to
 * AppController.handleErrorMessage.
 */
package com.norlanex.retailerengagement.model;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.ClientCategory;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.ui.CategorySelectionScreen;
import com.norlanex.retailerengagement.ui.ClientSelectionScreen;
import com.norlanex.retailerengagement.ui.MainActivity;
import com.norlanex.retailerengagement.utils.AlertDialogHelper;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads client categories. Type 2 refreshes the list of MainActivity or ClientSelectionScreen, and
 * any other type opens category selection for the client whose id equals clientId.
 */
public class OrderModel implements Response.Listener<JSONArray>, Response.ErrorListener {

    /**
     * 2 refreshes a list; 4 also finishes the current activity after starting category selection;
     * any other value only starts it.
     */
    private int type;
    /**
     * Id of the client to find in the returned list; not read when type is 2.
     */
    private int clientId;
    Activity activity;

    /**
     * Static slf4j logger shared by all instances, used for the debug dump of the parsed list.
     */
    static Logger LOG = LoggerFactory.getLogger(OrderModel.class);

    public OrderModel(Activity context, int type, int clientId) {
        this.activity = context;
        this.type = type;
        this.clientId = clientId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppController.getInstance().getProgressDialog().dismiss();
        AppController.handleErrorMessage(activity, error);
    }

    @Override
    public void onResponse(JSONArray response) {
        LogUtils.debug("server-data ", "" + response);
        final Gson gson = new Gson();
        final ArrayList<ClientCategory> clients = gson.fromJson(response.toString(), new TypeToken<ArrayList<ClientCategory>>() {
        }.getType());
        LOG.debug("Multiple reward Client Response: " + clients);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!clients.isEmpty()) {
                    if (type == 2) {
                        // Any activity other than ClientSelectionScreen is cast to MainActivity,
                        // so a type 2 request must come from one of these two screens.
                        if (activity instanceof ClientSelectionScreen)
                            ((ClientSelectionScreen) activity).refreshAdapter(clients);
                        else
                            ((MainActivity) activity).refreshAdapter(clients);
                    } else {
                        // The loop visits every entry and does not stop at a match; each entry
                        // whose client id equals clientId saves its data and starts the screen, so
                        // a later match overwrites an earlier one.
                        for (int i = 0; i < clients.size(); i++) {
                            if (clients.get(i).getClient().getId() == clientId) {
                                UserPreferences.getPreferences().setSelectedClientId(activity, clients.get(i).getClient().getId());
                                // The client's minimum order value is stored as the order limit.
                                UserPreferences.getPreferences().setOrderLimit(activity,clients.get(i).getClient().getMinOrder());
                                AppController.getInstance().addProductToPromotion(clients.get(i));
                                Intent intent = new Intent(activity, CategorySelectionScreen.class);
                                UserPreferences.getPreferences().saveClientCategory(activity, clients.get(i));
                                // REORDER_TO_FRONT brings an existing CategorySelectionScreen to
                                // the top of the task instead of creating a second copy.
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                activity.startActivity(intent);
                                if(type == 4){
                                    activity.finish();
                                }
                            }

                        }
                    }

                } else {
                    AlertDialogHelper.getDialogHelper().showAlert(activity, activity.getString(R.string.alert_title), activity.getString(R.string.no_result));
                }
            }
        });
        // Runs as soon as the UI work is posted, not after it completes.
        AppController.getInstance().getProgressDialog().dismiss();
    }


}
