/*
 * Lists a shop's mobile contacts and lets the user add one. onCreate binds an empty list to
 * ContactManagementAdapter, fires a user request through NetManger and wires the floating button.
 * The other public methods replace, grow or shrink that list and push it back to the adapter
 * through refreshAdapter. Tapping the button opens the add-user dialog.
 */
package com.norlanex.retailerengagement.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.adapter.ContactManagementAdapter;
import com.norlanex.retailerengagement.bo.ShopMobile;
import com.norlanex.retailerengagement.network.NetManger;
import com.norlanex.retailerengagement.utils.AlertDialogHelper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class UserManagementScreen extends ParentActivity implements View.OnClickListener{

    private FloatingActionButton add;
    private ListView contactListView;
    private ArrayList<ShopMobile> shopMobileArrayList;
    private ContactManagementAdapter contactManagementAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_management_screen);
        add = findViewById(R.id.fab);
        shopMobileArrayList = new ArrayList<>();
        contactListView = findViewById(R.id.contact_list);
        contactManagementAdapter = new ContactManagementAdapter(this, shopMobileArrayList);
        contactListView.setAdapter(contactManagementAdapter);
        // The list starts empty, so the screen shows no rows until some caller fills it and
        // refreshes the adapter.
        NetManger.getAllUserRequest(this, 1);
        // onClick does not check which view was tapped, so any view given this listener opens the
        // add-user dialog.
        add.setOnClickListener(this);
    }

    public void refreshAdapter(ArrayList<ShopMobile> shops) {
        contactManagementAdapter.refreshAdapter(shops);
    }

    /**
     * Both branches end with the field pointing at the caller's list, so later add and delete
     * calls change that same list. The adapter is not refreshed here.
     */
    public void updateShopMobileList(ArrayList<ShopMobile> shops) {
        if (shopMobileArrayList.isEmpty()){
            shopMobileArrayList = shops;
        } else {
            shopMobileArrayList = new ArrayList<>();
            shopMobileArrayList = shops;
        }
    }

    public void addItemToList(ShopMobile shopMobile) {
        shopMobileArrayList.add(shopMobile);
        refreshAdapter(shopMobileArrayList);
    }
    /**
     * position must be a valid index into the current list, or ArrayList.remove throws
     * IndexOutOfBoundsException.
     */
    public void deleteUserFromList(int position) {
        shopMobileArrayList.remove(position);
        refreshAdapter(shopMobileArrayList);
    }

    @Override
    public void onClick(View view) {
        onAddUserClicked();
    }

    public void onAddUserClicked() {
        AlertDialogHelper.getDialogHelper()
                .showAddUserAlert(this, getString(R.string.alert_title));
    }
}
