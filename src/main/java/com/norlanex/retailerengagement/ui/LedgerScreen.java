/*
 * Shows a ledger passed in the launching intent and pages in older entries. onCreate picks the
 * English layout or the other one from the saved language, then lists the ledger's activity
 * entries. Reaching the bottom after a finger drag, or pressing load more, sends a ledger request
 * dated one day before the last entry. loadMoreItems appends the returned entries and clears the
 * loading flag. The scroll listener and loadMoreItems share flag_loading, userScrolled and the
 * scroll direction.
 */
package com.norlanex.retailerengagement.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.adapter.LedgerAdapter;
import com.norlanex.retailerengagement.bo.Ledger;
import com.norlanex.retailerengagement.bo.ShopActivity;
import com.norlanex.retailerengagement.network.NetManger;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.utils.AppController;

import java.util.ArrayList;

public class LedgerScreen extends ParentActivity {

    private Ledger ledger;
    private ArrayList<ShopActivity> shopActivityArrayList;
    private ListView ledgerList;
    private LedgerAdapter ledgerAdapter;
    private boolean mIsScrollingUp;
    /**
     * Set when a scroll request is sent and cleared only in loadMoreItems, so reaching the bottom
     * again while waiting sends no second request.
     */
    private boolean flag_loading = false;
    /**
     * Set by the first finger drag and never cleared afterwards.
     */
    private boolean userScrolled = false;

    @SuppressLint("SetTextI18n")
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(UserPreferences.getPreferences().getSelectedLanguage(this).equalsIgnoreCase("en")) {
            setContentView(R.layout.activity_ledger_screen);
        }
        else {
            setContentView(R.layout.activity_ledger_screen_urdu);
        }
        // The intent must carry a "ledger" extra; without it ledger is null and the next line
        // throws NullPointerException.
        ledger = (Ledger) getIntent().getSerializableExtra("ledger");
        shopActivityArrayList = ledger.getActivityList();
        ledgerList = findViewById(R.id.ledger_list);

        ledgerAdapter = new LedgerAdapter(this, shopActivityArrayList);
        ledgerList.setAdapter(ledgerAdapter);
        ledgerList.setOnScrollListener(onScrollListener());
    }

    private AbsListView.OnScrollListener onScrollListener(){
        return new AbsListView.OnScrollListener() {

            private int mLastFirstVisibleItem;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                Log.e("onScroll", "onScroll");
                // Only a finger drag sets userScrolled, so the onScroll call made while the list
                // is first laid out cannot start a load.
                if(scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                // Direction comes from the first visible index: going from 4 to 6 means moving
                // down the list, so mIsScrollingUp is false; an unchanged index counts as up.
                if (mLastFirstVisibleItem < firstVisibleItem) {
                    mIsScrollingUp = false;
                } else {
                    mIsScrollingUp = true;
                }
                mLastFirstVisibleItem = firstVisibleItem;
                // The bottom is reached when first plus visible equals the total, for example 15 +
                // 5 == 20; totalItemCount != 0 rules out an empty list, where 0 + 0 == 0.
                if (!flag_loading && (mIsScrollingUp == false) && userScrolled
                        && (firstVisibleItem + visibleItemCount == totalItemCount) && totalItemCount != 0) {
                    flag_loading = true;
                    if(!shopActivityArrayList.isEmpty() && shopActivityArrayList.get(shopActivityArrayList.size()-1).getDate() != null) {
                        // The next page starts one day before the date of the last listed entry.
                        NetManger.sendLedgerRequest(LedgerScreen.this, AppController.getInstance().getDayPreviousDate(shopActivityArrayList.get(shopActivityArrayList.size() - 1).getDate(), 1), -1, 2);
                    }
                    else {
                        Toast.makeText(LedgerScreen.this, R.string.no_more_item_available, Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
    }

    /**
     * flag_loading is reset whether or not entries arrived, so a later bottom scroll can send
     * another request; an empty result only shows a toast.
     */
    public void loadMoreItems(ArrayList<ShopActivity> ledgerArrayList){
        if(!ledgerArrayList.isEmpty()) {
            ledgerAdapter.addMoreItems(ledgerArrayList);
        }
        else{
            Toast.makeText(this, R.string.no_more_item_available, Toast.LENGTH_LONG).show();
        }
        flag_loading = false;
    }

    /**
     * Sends the same request as the scroll path but leaves flag_loading alone, so it works even
     * while a scroll request is pending.
     */
    public void onLoadMoreClicked(View v){
        if(!shopActivityArrayList.isEmpty() && shopActivityArrayList.get(shopActivityArrayList.size()-1).getDate() != null) {
            NetManger.sendLedgerRequest(this, AppController.getInstance().getDayPreviousDate(shopActivityArrayList.get(shopActivityArrayList.size() - 1).getDate(), 1), -1, 2);
        }
        else {
            Toast.makeText(this, R.string.no_more_item_available, Toast.LENGTH_LONG).show();
        }
    }
}
