/*
 * Handles the reply to an order-detail request, a JSON array of ShoppingCartItem, and the type
 * given at construction decides what happens. ORDER_HISTORY stores the items in preferences and
 * opens CartScreen with screen type 3. REPEAT_ORDER adds the items to the cart database and
 * reloads MainActivity's ordering view. Any other value empties the cart, inserts the items, marks
 * the selected order as the one being updated and opens CartScreen for editing. Cart writes go
 * through DatabaseAssistance one insert thread at a time.
 */
package com.norlanex.retailerengagement.model;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.ShoppingCartItem;
import com.norlanex.retailerengagement.database.DatabaseAssistance;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.ui.CartScreen;
import com.norlanex.retailerengagement.ui.MainActivity;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.Constants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Model class for getting order details.
 */
public class OrderDetailModel implements Response.Listener<JSONArray>, Response.ErrorListener {

    private Activity activity;
    /**
     * Compared with Constants.ORDER_HISTORY and Constants.REPEAT_ORDER; every other value is
     * handled as an edit of the selected order.
     */
    private int type;


    public OrderDetailModel(Activity context,int type) {
        this.activity = context;
        this.type = type;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppController.getInstance().getProgressDialog().dismiss();
        AppController.handleErrorMessage(activity, error);
    }

    @Override
    public void onResponse(JSONArray response) {
        final Gson gson = new Gson();
        final ArrayList<ShoppingCartItem> cartItems = gson.fromJson(response.toString(), new TypeToken<ArrayList<ShoppingCartItem>>() {
        }.getType());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, CartScreen.class);
                if(type == Constants.ORDER_HISTORY) {
                    UserPreferences.getPreferences().saveCartItem(activity,cartItems);
                    intent.putExtra(activity.getString(R.string.screen_type),3);
                    activity.startActivity(intent);
                    activity.finish();
                }else if(type == Constants.REPEAT_ORDER){
                    for (ShoppingCartItem shoppingCartItem : cartItems) {
                        insertItem(shoppingCartItem);
                    }
                    ((MainActivity)activity).reloadOrderingView();
                }else{
                    // The cart is emptied before inserting, so the edited order's items replace
                    // the previous cart contents instead of joining them.
                    clearCart();
                    for (ShoppingCartItem shoppingCartItem : cartItems) {
                        insertItem(shoppingCartItem);
                    }
                    // The currently selected order id is copied as the update target, so the edit
                    // flow knows which order it is changing.
                    UserPreferences.getPreferences().setUpdateOrderId(activity,UserPreferences.getPreferences().getSelectedOrderId(activity));
                    intent.putExtra(activity.getString(R.string.screen_type),Constants.SCREEN_TYPE_EDIT_ORDER);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        });
        // Runs right after the Runnable is posted, so the dialog can close before the cart screen
        // has started.
        AppController.getInstance().getProgressDialog().dismiss();
    }


    /**
     * Method to clear all items in cart.
     */
    private void clearCart() {
        try {
            DatabaseAssistance.clearCart();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to insert item in cart
     *
     * @param shoppingCartItem
     */
    private void insertItem(ShoppingCartItem shoppingCartItem) {
        try {
            // insertShoppingCartItem returns an unstarted Thread; starting it and then joining
            // makes each insert finish before the next one begins. An interrupted wait is printed
            // and the loop goes on.
            Thread t = DatabaseAssistance.insertShoppingCartItem(shoppingCartItem);
            t.start();
            t.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


}
