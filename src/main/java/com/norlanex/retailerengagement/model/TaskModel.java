/*
 * Receives a JSON array of tasks from Volley, as both success and error listener. The array is
 * parsed into Task objects inside a runnable posted to the UI thread. There the first task's
 * points update the stored balance and, if the owning activity is MainActivity, its task list is
 * refreshed. Either outcome closes the shared progress dialog; a failure also reports the error
 * through AppController.
 */
package com.norlanex.retailerengagement.model;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.retailerengagement.bo.Task;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.ui.MainActivity;
import com.norlanex.retailerengagement.utils.AppController;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;

public class TaskModel implements Response.Listener<JSONArray>, Response.ErrorListener {
    Activity activity;

    public TaskModel(Activity context) {
        activity = context;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        AppController.getInstance().getProgressDialog().dismiss();
        AppController.handleErrorMessage(activity, error);
    }

    @Override
    public void onResponse(JSONArray response) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                ArrayList<Task> taskArrayList;
                try {
                    taskArrayList = gson.fromJson(response.toString(), new TypeToken<ArrayList<Task>>() {
                    }.getType());
                    // Points come from the first task only, e.g. 200 achieved and 50 consumed
                    // store 150. Without tasks the stored points stay as they were.
                    if (taskArrayList != null && !taskArrayList.isEmpty()) {
                        UserPreferences.getPreferences().setUserPoints(activity, taskArrayList.get(0).getAchievedPoints() - taskArrayList.get(0).getConsumedPoints());
                    }
                    // An empty list is still passed to refreshTaskData; only a null parse result
                    // is skipped.
                    if (taskArrayList != null) {
                        if (activity instanceof MainActivity) {
                            ((MainActivity) activity).refreshTaskData(taskArrayList);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Called right after posting the runnable rather than inside it.
        AppController.getInstance().getProgressDialog().dismiss();
    }
}
