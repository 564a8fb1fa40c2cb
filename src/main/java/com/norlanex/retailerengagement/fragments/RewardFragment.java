/*
 * Shows a client's reward catalogue and point balance, and submits a redemption request.
 * onCreateView picks a layout by language, reads the Client from the arguments, then fills the
 * list adapter and the point counters from its ShopRedeemedPoints. The points field and
 * remainingPointsTemp, both set by updateData, are the baseline that updatePoints and onClick
 * measure entered quantities against, so updateData must run before either. On the button, rows
 * with a positive quantity are priced and checked against the remaining balance. They are then
 * wrapped into a ShopRedeemedPoints that a confirmation dialog receives.
 */
package com.norlanex.retailerengagement.fragments;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.adapter.RewardAdapter;
import com.norlanex.retailerengagement.bo.Client;
import com.norlanex.retailerengagement.bo.RedeemPoints;
import com.norlanex.retailerengagement.bo.ShopRedeemedPoints;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.utils.AlertDialogHelper;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.CustomButton;
import com.norlanex.retailerengagement.utils.CustomTextView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class RewardFragment extends ParentFragment implements View.OnClickListener {

    private ListView listView;
    private RewardAdapter rewardAdapter;
    private CustomTextView collectedPoints, remainingPoints, usedPoints;
    private CustomButton rewardButton;
   private FirebaseAnalytics mFirebaseAnalytics;
     View view;
    /**
     * Remaining balance (achieved minus consumed) captured by updateData; onClick refuses any
     * order whose point total exceeds it, and it does not change as quantities are typed.
     */
    private int remainingPointsTemp = 0;
    /**
     * points holds the ShopRedeemedPoints last passed to updateData; updatePoints reads its
     * achieved and consumed values.
     */
    private ShopRedeemedPoints points = new ShopRedeemedPoints(), savedRedeemedPoints;
    private Client selectedClient = null;

    public static RewardFragment newInstance() {
        RewardFragment fragment = new RewardFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the code "en", in any letter case, selects the English layout; every other language
        // gets the Urdu layout, and both layouts must contain the same view ids.
        if (UserPreferences.getPreferences().getSelectedLanguage(getActivity()).equalsIgnoreCase("en")) {
            view = inflater.inflate(R.layout.reward_screen_english, container, false);
        } else {
            view = inflater.inflate(R.layout.reward_screen_urdu, container, false);
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), this.getClass().getSimpleName(), this.getClass().getSimpleName());
        listView = view.findViewById(R.id.list);
        collectedPoints = view.findViewById(R.id.collected_points);
        remainingPoints = view.findViewById(R.id.remaining_points);
        rewardButton = view.findViewById(R.id.reward_button);
        usedPoints = view.findViewById(R.id.used_points);
        rewardButton.setOnClickListener(this);

        AppController.getInstance().customizeTopBar(getActivity(), View.VISIBLE, View.VISIBLE, View.VISIBLE, "reward");
        AppController.getInstance().loadSubHeaderPoints(getActivity());
        // When arguments are present they must carry a Client under "client", otherwise the next
        // line throws NullPointerException. The adapter is built first so listView has rows before
        // the counters are filled.
        if (getArguments() != null) {
            selectedClient = (Client) getArguments().getSerializable("client");
            populateDataInAdapter(selectedClient.getShopRedeemedPoints());
            updateData(selectedClient.getShopRedeemedPoints());
        }
        return view;
    }

    public void refreshAdapter(ShopRedeemedPoints shopRedeemedPoints) {
     // Caches the balance in preferences, for example 500 achieved minus 120 consumed stores 380.
     // rewardAdapter must already exist, so populateDataInAdapter has to have run first.
     UserPreferences.getPreferences().setCurrentUserPoints(getActivity(),shopRedeemedPoints.getAchievedPoints() - shopRedeemedPoints.getConsumedPoints());
        rewardAdapter.refreshAdapter(shopRedeemedPoints.getRedeemPoints());
    }

    @SuppressLint("SetTextI18n")
    public void updateData(ShopRedeemedPoints shopRedeemedPoints) {

        // A null argument leaves the counters and remainingPointsTemp unchanged.
        if (shopRedeemedPoints != null) {
            if (points!=null)
            {
                // Both branches end with points referring to the passed object itself, not a copy.
                points = new ShopRedeemedPoints();
                points = shopRedeemedPoints;
            }
            else
            {
                points = shopRedeemedPoints;
            }
            collectedPoints.setText(points.getAchievedPoints() + "");
            usedPoints.setText(points.getConsumedPoints() + "");
            // With 500 achieved and 120 consumed the screen shows 500, 120 and 380, and
            // remainingPointsTemp becomes 380.
            int remaining = (points.getAchievedPoints() - points.getConsumedPoints());
            remainingPoints.setText(remaining + "");
            remainingPointsTemp = (points.getAchievedPoints() - points.getConsumedPoints());
            AppController.getInstance().loadSubHeaderPoints(getActivity());
        }
    }

    /**
     * Adds raw quantities, not quantity times points, so rows holding 2 and 3 items give 5
     * whatever each item costs.
     */
    public int getPoints() {
        int pointsValue = 0;
        int count = listView.getCount();
        for (int i = 0; i < count; i++) {
            RedeemPoints redeemPoints = rewardAdapter.getRedeemPointsItem(i);
            pointsValue = pointsValue + redeemPoints.getQuantity();
        }
        return pointsValue;
    }


    /**
     * True as soon as any row holds a quantity above zero; an empty list or all-zero quantities
     * give false.
     */
    public boolean validateRedeemEntry() {
        boolean isNotEmpty = false;
        int count = listView.getCount();
        for (int i = 0; i < count; i++) {
            RedeemPoints redeemPoints = rewardAdapter.getRedeemPointsItem(i);
            if (redeemPoints.getQuantity() > 0) {
                isNotEmpty = true;
            }
        }
        return isNotEmpty;
    }

    /**
     * Returns the adapter's row objects for rows with a positive quantity, in list order.
     */
    public ArrayList<RedeemPoints> getRedeemPointsOrderList() {
        ArrayList<RedeemPoints> redeemPointsArrayList = new ArrayList<>();
        int count = listView.getCount();
        for (int i = 0; i < count; i++) {
            RedeemPoints redeemPoints = rewardAdapter.getRedeemPointsItem(i);
            if (redeemPoints.getQuantity() > 0) {
                redeemPointsArrayList.add(redeemPoints);
            }
        }
        return redeemPointsArrayList;
    }

    @Override
    public void onClick(View view) {

        if (validateRedeemEntry()) {
            // Prices the order as points times quantity per row. For example, an item of 50 points
            // taken twice plus one of 30 taken once gives 130.
            int order = 0;
            for (RedeemPoints redeemPoints : getRedeemPointsOrderList()) {
                int pointValue = redeemPoints.getPoints() * redeemPoints.getQuantity();
                order = order + pointValue;
            }
            // An order equal to the remaining balance is allowed; only a larger one is refused.
            if (order > remainingPointsTemp) {
                AlertDialogHelper.getDialogHelper().showAlert(getActivity(), getString(R.string.alert_title), getString(R.string.remaining_points_less));
            } else {
                // Builds the request from the selected rows (the list is rebuilt here), the shop
                // id of the stored user, the current time and the client id from the arguments.
                // Stored coordinates are added on KitKat and above.
                ShopRedeemedPoints shopRedeemedPoints = new ShopRedeemedPoints();
                shopRedeemedPoints.setRedeemPoints(getRedeemPointsOrderList());
                shopRedeemedPoints.setShopId(UserPreferences.getPreferences().getUser(getActivity()).getId());
                shopRedeemedPoints.setVisitDate(AppController.getInstance().getCurrentTime());
                shopRedeemedPoints.setClientId(((Client) getArguments().getSerializable("client")).getId());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    shopRedeemedPoints.setLatitude(UserPreferences.getPreferences().getLatitude(getActivity()));
                    shopRedeemedPoints.setLongitude(UserPreferences.getPreferences().getLongitude(getActivity()));
                }
                // The dialog receives the request object; its message shows the total computed
                // above.
                AlertDialogHelper.getDialogHelper().showRedeemConfirmationAlert(getActivity(), getString(R.string.alert_title),
                        getString(R.string.you_are_redeeming) + " " + order + " " + getString(R.string.redeeming_points),
                        shopRedeemedPoints);
            }
        } else {
            AlertDialogHelper.getDialogHelper().showAlert(getActivity(), getString(R.string.alert_title), getString(R.string.enter_at_least_one));
        }


    }

    /**
     * Recomputes the used and remaining counters live from the per-row totals kept by the adapter,
     * added on top of the consumed points in points.
     */
    public void updatePoints() {
        int pointsValue = 0;
        int count = listView.getCount();
        for (int i = 0; i < count; i++) {
            // The adapter keeps each row's total, also for rows scrolled off screen.
            String total = RewardAdapter.myRewardPointsTotalList.get(i);
            // Null and empty totals count as zero; any other text goes to Integer.parseInt, which
            // throws NumberFormatException if it is not an integer. The totals list needs at least
            // as many entries as the list view has rows.
            if (total != null) {
                if (total.equalsIgnoreCase("")) {
                    pointsValue = pointsValue + 0;
                } else {
                    pointsValue = pointsValue + Integer.parseInt(total);
                }
            }
        }
        // For example, consumed 120 and row totals "100", "" and "30" give used 250.
        int usedPointsVal = points.getConsumedPoints() + pointsValue;
        usedPoints.setText(usedPointsVal + "");

        // Remaining is read back from the text just written, so with 500 achieved and 250 used it
        // shows 250.
        int remainingPointsVal = points.getAchievedPoints() - Integer.parseInt(usedPoints.getText().toString());
        remainingPoints.setText(remainingPointsVal + "");
    }

    public void populateDataInAdapter(ShopRedeemedPoints shopRedeemedPoints) {
        // Stores achieved minus consumed as the current user points, then replaces the adapter
        // with a fresh one over the redeem list.
        UserPreferences.getPreferences().setCurrentUserPoints(getActivity(),shopRedeemedPoints.getAchievedPoints() - shopRedeemedPoints.getConsumedPoints());
        rewardAdapter = new RewardAdapter(getActivity(), shopRedeemedPoints.getRedeemPoints());
        listView.setAdapter(rewardAdapter);
    }
}
