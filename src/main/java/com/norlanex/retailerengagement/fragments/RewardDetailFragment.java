/*
 * Lists a shop's redeemed reward points. onCreateView only inflates the layout and finds the list.
 * The adapter is created later by populateDataInAdapter, which must run before refreshAdapter can
 * update it. updateData keeps the latest points object and reloads the sub-header points.
 */
package com.norlanex.retailerengagement.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.adapter.RewardAdapter;
import com.norlanex.retailerengagement.bo.ShopRedeemedPoints;
import com.norlanex.retailerengagement.utils.AppController;

public class RewardDetailFragment extends ParentFragment {

    public static RewardDetailFragment newInstance() {
        return new RewardDetailFragment();
    }

    private ListView listView;
    private RewardAdapter rewardAdapter;
    View view;

    private ShopRedeemedPoints points = new ShopRedeemedPoints();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.reward_details_screen, container, false);
        listView = view.findViewById(R.id.list);

        AppController.getInstance().customizeTopBar(getActivity(), View.VISIBLE, View.VISIBLE, View.VISIBLE, "reward");
        AppController.getInstance().loadSubHeaderPoints(getActivity());

        return view;
    }

    /**
     * Requires populateDataInAdapter to have run, since rewardAdapter is only created there.
     */
    public void refreshAdapter(ShopRedeemedPoints shopPoints) {
        rewardAdapter.refreshAdapter(shopPoints.getRedeemPoints());
    }

    @SuppressLint("SetTextI18n")
    public void updateData(ShopRedeemedPoints shopRedeemedPoints) {

        // A null argument is ignored; otherwise both branches leave points set to the passed
        // object.
        if(shopRedeemedPoints != null) {

            if( points != null) {

                points = new ShopRedeemedPoints();
                points = shopRedeemedPoints;


            } else {

                points = shopRedeemedPoints;
            }

            AppController.getInstance().loadSubHeaderPoints(getActivity());
        }
    }

    /**
     * Requires onCreateView to have run, since listView is found there.
     */
    public void populateDataInAdapter(ShopRedeemedPoints points) {

        rewardAdapter = new RewardAdapter(getActivity(), points.getRedeemPoints());
        listView.setAdapter(rewardAdapter);


    }

}
