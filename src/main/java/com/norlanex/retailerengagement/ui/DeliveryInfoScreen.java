/*
 * Lists delivery information fetched over the network. The list starts empty and refreshAdapter
 * fills it. failedToLoadData swaps the list for an error panel that shows the message.
 * onRefreshClicked swaps them back and sends the same request again.
 */
package com.norlanex.retailerengagement.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.adapter.DeliveryListAdapter;
import com.norlanex.retailerengagement.bo.DeliveryInfo;
import com.norlanex.retailerengagement.network.NetManger;

import java.util.ArrayList;

public class DeliveryInfoScreen extends ParentActivity{

    private ListView orderList;
    private DeliveryListAdapter deliveryListAdapter;
    private LinearLayout errorLayout;
    private TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_info_screen);
        orderList = findViewById(R.id.order_list);
        errorLayout = findViewById(R.id.error_layout);
        errorText = findViewById(R.id.error_text);
        deliveryListAdapter = new DeliveryListAdapter(this, new ArrayList<DeliveryInfo>());
        orderList.setAdapter(deliveryListAdapter);
        sendOrderListRequest();

    }

    /**
     * Hands the whole new list to the adapter; nothing is kept in this activity.
     */
    public void refreshAdapter(ArrayList<DeliveryInfo> orderArrayList){
        deliveryListAdapter.refreshAdapter(orderArrayList);
    }

    public void failedToLoadData(String message){
        // GONE rather than INVISIBLE lets the error panel take the list's space in the layout.
        errorLayout.setVisibility(View.VISIBLE);
        orderList.setVisibility(View.GONE);
        errorText.setText(message);
    }

    public void onRefreshClicked(View v){
        // The panel is hidden before the request is sent, so a repeated failure shows it again
        // through failedToLoadData.
        errorLayout.setVisibility(View.GONE);
        orderList.setVisibility(View.VISIBLE);
        sendOrderListRequest();
    }

    /**
     * Both onCreate and the refresh button use this, so the two fetches stay identical.
     */
    private void sendOrderListRequest(){
        NetManger.getDeliveryInfoListRequest(this);
    }
}
