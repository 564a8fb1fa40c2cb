/*
 * Shows the user's orders in a list and opens the details of a tapped order. Each time the screen
 * resumes it asks NetManger for the order list. refreshAdapter shows a new list and
 * failedToLoadData shows an error panel, and only one of the two views is visible at a time. A tap
 * stores the chosen order's status, id and editable flag in UserPreferences before the details
 * request is sent.
 */
package com.norlanex.retailerengagement.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.adapter.OrderListAdapter;
import com.norlanex.retailerengagement.bo.Order;
import com.norlanex.retailerengagement.network.NetManger;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.utils.Constants;

import java.util.ArrayList;
import java.util.Collections;

public class OrderListScreen extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private ListView orderList;
    private OrderListAdapter orderListAdapter;
    private LinearLayout errorLayout;
    private TextView errorText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list_screen);

        orderList = findViewById(R.id.order_list);
        errorLayout = findViewById(R.id.error_layout);
        errorText = findViewById(R.id.error_text);

        // The adapter starts with an empty list so the ListView can be bound at once, before any
        // data has loaded.
        orderListAdapter = new OrderListAdapter(this, new ArrayList<Order>());
        orderList.setAdapter(orderListAdapter);
        orderList.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is sent on every resume, not only on create, so the list is reloaded when
        // the user comes back from another screen.
        sendOrderListRequest();
    }

    public void refreshAdapter(ArrayList<Order> orderArrayList) {
        // Sorts the caller's list in place in the reverse of Order's natural ordering, which needs
        // Order to be Comparable, before the adapter gets it.
        Collections.sort(orderArrayList, Collections.reverseOrder());
        orderListAdapter.refreshAdapter(orderArrayList);
        errorLayout.setVisibility(View.GONE);
        orderList.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the list and shows the panel with the given message.
     */
    public void failedToLoadData(String msg) {
        errorLayout.setVisibility(View.VISIBLE);
        orderList.setVisibility(View.GONE);
        errorText.setText(msg);
    }

    /**
     * Takes a View so it fits the signature of a click handler; the error panel is hidden before
     * the request is sent again.
     */
    public void onRefreshClicked(View view) {
        errorLayout.setVisibility(View.GONE);
        orderList.setVisibility(View.VISIBLE);
        sendOrderListRequest();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Order order = (Order) orderListAdapter.getItem(i);
        // The preferences are written before the details request, so all three values are already
        // saved when the request goes out.
        UserPreferences.getPreferences().setSelectedOrderStatus(this, order.getStatusCode());
        UserPreferences.getPreferences().setSelectedOrderId(this, order.getId());
        UserPreferences.getPreferences().setEditable(this, order.getIsEditable());
        NetManger.sendOrderDetailsRequest(this, order.getId(), Constants.ORDER_HISTORY);
    }

    private void sendOrderListRequest() {
        NetManger.getOrderListRequest(this);
    }
}
