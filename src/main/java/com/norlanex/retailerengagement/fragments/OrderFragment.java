/*
 * Shows a task's products in a list so the user can enter order quantities, then sends them as one
 * order. onCreateView reads the serialized "task" argument, so the fragment must be created with
 * that bundle; the adapter is built from task.getProducts(). A press on the order button runs
 * validateEntry. If any row has a positive quantity, getStockProductItems builds one ProductOrder
 * per row, NetManger sends them under the "stock" label and a local log row is queued; otherwise
 * an alert asks for at least one entry.
 */
package com.norlanex.retailerengagement.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.adapter.OrderAdapter;
import com.norlanex.retailerengagement.bo.Logging;
import com.norlanex.retailerengagement.bo.ProductOrder;
import com.norlanex.retailerengagement.bo.ShopSurvey;
import com.norlanex.retailerengagement.bo.Task;
import com.norlanex.retailerengagement.database.DatabaseAssistance;
import com.norlanex.retailerengagement.network.NetManger;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.utils.AlertDialogHelper;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.CustomButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class OrderFragment extends ParentFragment implements View.OnClickListener {

    public static OrderFragment newInstance() {
        return new OrderFragment();
    }

    private CustomButton order;
    private ListView listView;
    private OrderAdapter orderAdapter;
    private ImageView settingButton;
    private Task task;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.order_screen, container, false);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), this.getClass().getSimpleName(), this.getClass().getSimpleName());

        AppController.getInstance().customizeTopBar(getActivity(), View.VISIBLE, View.INVISIBLE, View.INVISIBLE, "");
        AppController.getInstance().loadSubHeaderPoints(getActivity());

        // getArguments() must hold a Task under "task"; without it task is null and building the
        // adapter below fails.
        task = (Task) getArguments().getSerializable("task");

        order = view.findViewById(R.id.order_button);
        order.setOnClickListener(this);

        // Consume the back key release so it is not handled further
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
            }
        });

        listView = view.findViewById(R.id.list);
        orderAdapter = new OrderAdapter(getActivity(), task.getProducts());
        listView.setAdapter(orderAdapter);

        return view;
    }

    /**
     * The result is true when any row's order quantity is above zero; for example quantities 0, 3,
     * 0 give true and all zeros give false.
     */
    public boolean validateEntry() {

        boolean orderEntered = false;

        int count = listView.getCount();

        // Iterate over the product list to check if at least one product is ordered
        for (int i = 0; i < count; i++) {
            if (orderAdapter.getProduct(i).getOrderQuantity() > 0) {
                orderEntered = true;
            }
        }

        return orderEntered;
    }

    /**
     * Builds one ProductOrder for every row, including rows left at zero. Row i pairs the
     * adapter's product i with task.getProducts().get(i), so both lists must keep the same order.
     */
    public ArrayList<ProductOrder> getStockProductItems() {

        int count = listView.getCount();
        ArrayList<ProductOrder> ordersArrayList = new ArrayList<>();

        for (int i = 0; i < count; i++) {

            ProductOrder productOrders = new ProductOrder();

            productOrders.setShopId(UserPreferences.getPreferences().getUser(getActivity()).getId());
            productOrders.setProductId(task.getProducts().get(i).getId());
            productOrders.setShopTaskId(task.getId());

            // The quantity is copied only when it is positive, so unordered rows keep the default
            // value of ProductOrder.
            if (orderAdapter.getProduct(i).getOrderQuantity() > 0) {
                productOrders.setOrderQuantity(orderAdapter.getProduct(i).getOrderQuantity());
            }

            // Location is attached only on KitKat or newer; on older versions the coordinates stay
            // unset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                productOrders.setLatitude(UserPreferences.getPreferences().getLatitude(getActivity()));
                productOrders.setLongitude(UserPreferences.getPreferences().getLongitude(getActivity()));
            }

            productOrders.setVisitDate(AppController.getInstance().getCurrentTime());

            ordersArrayList.add(productOrders);
        }

        return ordersArrayList;
    }

    public void onOrderClicked() {


        if (validateEntry()) {

            ShopSurvey shopSurvey = new ShopSurvey();

            shopSurvey.setProductOrder(getStockProductItems());
            NetManger.sendTaskOrderRequest(getActivity(), shopSurvey, "stock");

            // The log row is created right after the request is handed to NetManger, and
            // insertLogging writes it on its own thread.
            Logging logging = new Logging(0, "ORDER", "Order Placed.", AppController.getInstance().getCurrentTime(), AppController.getInstance().getCurrentTime());
            DatabaseAssistance.insertLogging(logging);

        } else {
            AlertDialogHelper.getDialogHelper().showAlert(getActivity(), getString(R.string.alert_title), getString(R.string.enter_at_least_one));
        }

    }

    /**
     * Only the order button registers this listener, so every click is an order attempt.
     */
    @Override
    public void onClick(View v) {
        onOrderClicked();
    }


}
