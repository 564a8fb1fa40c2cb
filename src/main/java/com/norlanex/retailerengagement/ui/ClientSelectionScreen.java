/*
 * Shows a grid of client categories to pick from before ordering, plus a cart icon in the top bar.
 * onCreate gives the grid an empty adapter and sends a client list request through NetManger.
 * refreshAdapter stores a delivered list in clients and hands it to the adapter. A tap reads
 * clients by grid position, records that client in preferences and AppController, and opens
 * CategorySelectionScreen. The cart badge is rebuilt from the database count each time the screen
 * resumes.
 */
package com.norlanex.retailerengagement.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.adapter.CustomOrderClientGrid;
import com.norlanex.retailerengagement.bo.ClientCategory;
import com.norlanex.retailerengagement.database.DatabaseAssistance;
import com.norlanex.retailerengagement.network.NetManger;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.utils.AlertDialogHelper;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.BadgeView;

import java.util.ArrayList;

public class ClientSelectionScreen extends ParentActivity implements AdapterView.OnItemClickListener , View.OnClickListener{


    CustomOrderClientGrid customGridAdapter;

    /**
     * onItemClick indexes this list by grid position, so it must hold the same items in the same
     * order as the adapter; refreshAdapter keeps the two in step.
     */
    private ArrayList<ClientCategory> clients = new ArrayList<>();
    private GridView clientList;
    private BadgeView badgeView;
    private ImageView topBarCart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_client_screen);
        ((TextView)findViewById(R.id.top_header_text)).setText(R.string.select_client);
        clientList = findViewById(R.id.grid);
        customGridAdapter = new CustomOrderClientGrid(this, new ArrayList<ClientCategory>());
        clientList.setAdapter(customGridAdapter);
        // The grid starts empty; rows appear only once refreshAdapter is called with data.
        NetManger.sendOrderClientListRequest(this,2,-1);
        clientList.setOnItemClickListener(this);
        topBarCart = findViewById(R.id.top_bar_cart);
        topBarCart.setOnClickListener(this);
        loadBadgeView();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The client id and minimum order are written to preferences before the next screen
        // starts, so they are in place when CategorySelectionScreen runs.
        UserPreferences.getPreferences().setSelectedClientId(this, clients.get(i).getClient().getId());
        UserPreferences.getPreferences().setOrderLimit(this, clients.get(i).getClient().getMinOrder());
        AppController.getInstance().addProductToPromotion(clients.get(i));
        Intent intent = new Intent(this, CategorySelectionScreen.class);
        UserPreferences.getPreferences().saveClientCategory(this, clients.get(i));
        // REORDER_TO_FRONT brings an existing CategorySelectionScreen in this task forward instead
        // of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume makes items added to the cart on later screens show on
        // return.
        updateBadgeView();
    }

    public void refreshAdapter(ArrayList<ClientCategory> clientCategories){
        updateClientList(clientCategories);
        customGridAdapter.refreshAdapter(clientCategories);
    }

    /**
     * Both branches end with clients referring to the passed list itself, not a copy.
     */
    public void updateClientList(ArrayList<ClientCategory> clientCategories){

        if (clients.isEmpty()) {
            clients = clientCategories;
        } else {
            clients = new ArrayList<>();
            clients = clientCategories;
        }
    }

    /**
     * Must run after topBarCart is found in onCreate; updateBadgeView, first called from onResume,
     * relies on badgeView already existing.
     */
    private void loadBadgeView() {
        badgeView = new BadgeView(this, topBarCart);
    }

    public void updateBadgeView() {
        int count = DatabaseAssistance.getShoppingCartProductCount();
        // For example, a count of 3 shows "3" on the badge, and a count of 0 hides it.
        if (count > 0) {
            badgeView.setText(count+"");
            badgeView.show();
        } else {
            badgeView.hide();
        }
    }

    @Override
    public void onClick(View view) {
        // The count is read from the database at tap time rather than from the badge, so an empty
        // cart gets an alert instead of the cart screen.
        if(DatabaseAssistance.getShoppingCartProductCount()>0){
            Intent intent = new Intent(this, CartScreen.class);
            startActivity(intent);
        }
        else{
            AlertDialogHelper.getDialogHelper().showAlert(this ,getString(R.string.alert_title),getString(R.string.empty_cart_text));

        }

    }
}
