/*
 * Lists the clients a shop can order from in a grid, with a rotating promotion banner above it and
 * a cart badge in the top bar. The grid starts empty and is filled when refreshAdapter receives
 * the client list requested from NetManger. That list is also kept in clients, whose positions
 * resolve grid clicks, promotion taps and the repeat-order path. Each of those routes ends in
 * moveToCategoryScreen, which stores the chosen client in preferences and opens the category
 * screen. The badge and the repeat-order button depend on the number of cart items, which is
 * rechecked on every resume.
 */
package com.norlanex.retailerengagement.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.adapter.CustomOrderClientGrid;
import com.norlanex.retailerengagement.adapter.PromotionPagerAdapter;
import com.norlanex.retailerengagement.bo.ClientCategory;
import com.norlanex.retailerengagement.bo.Promotion;
import com.norlanex.retailerengagement.database.DatabaseAssistance;
import com.norlanex.retailerengagement.network.NetManger;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.ui.CartScreen;
import com.norlanex.retailerengagement.ui.CategorySelectionScreen;
import com.norlanex.retailerengagement.utils.AlertDialogHelper;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.BadgeView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.ArrayList;

import pl.pzienowicz.autoscrollviewpager.AutoScrollViewPager;

public class OrderingFragment extends ParentFragment implements AdapterView.OnItemClickListener, View.OnClickListener  {

    public static OrderingFragment newInstance() {
        return new OrderingFragment();
    }

    private CustomOrderClientGrid customGridAdapter;
    /**
     * Holds the last client list passed to refreshAdapter. Grid positions and promotion lookups
     * index into it, so it must stay in the same order as the adapter.
     */
    private ArrayList<ClientCategory> clients = new ArrayList<>();
    private BadgeView badgeView;
    private RelativeLayout pagerLayout;
    private AutoScrollViewPager viewPager;
    private PromotionPagerAdapter pagerAdapter;
    private SpinKitView spinKitView;
    private View view;
    private ImageView topBarCart;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Promotions shown in the pager; loadNextActivity indexes this list by pager position.
     */
    private ArrayList<Promotion> promotions = new ArrayList<>();
    private TextView repeatOrderText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.custom_client_screen, container, false);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), this.getClass().getSimpleName(), this.getClass().getSimpleName());

        AppController.getInstance().customizeTopBar(getActivity(), View.VISIBLE, View.VISIBLE, View.VISIBLE, "order");

        AppController.getInstance().loadSubHeaderPoints(getActivity());

        GridView clientList = view.findViewById(R.id.grid);

        // The adapter starts with an empty list, and clients appear only after refreshAdapter is
        // called with the response.
        customGridAdapter = new CustomOrderClientGrid(getActivity(), new ArrayList<ClientCategory>());
        clientList.setAdapter(customGridAdapter);

        NetManger.sendOrderClientListRequest(getActivity(),2,-1);

        clientList.setOnItemClickListener(this);

        topBarCart = view.findViewById(R.id.top_bar_cart);
        topBarCart.setOnClickListener(this);

        // The badge is attached to topBarCart, so it is created after that view is found.
        loadBadgeView();

        repeatOrder = view.findViewById(R.id.repeat_order_button);
        repeatOrderText = view.findViewById(R.id.repeat_order_text);

        repeatOrder.setOnClickListener(this);

        spinKitView = view.findViewById(R.id.spin_kit);

        pagerLayout = view.findViewById(R.id.pagerLayout);

        // This must run after spinKitView and pagerLayout are found, because setupViewPager may
        // show the spinner.
        setupViewPager(view);

        return view;
    }

    private ImageView repeatOrder;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Grid position i is used directly as an index into clients, which relies on the grid
        // showing clients in the same order; -1 means no promoted category.
        moveToCategoryScreen(i,-1);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshing here picks up cart changes made on other screens.
        updateBadgeView();

    }


    /*
       Method to load view pager with client promotions
     */

    private void setupViewPager(View view) {

        // Cached promotions are shown straight away. A network fetch happens only while the
        // pager-loaded preference is false, and the spinner stays visible until
        // refreshPromotionAdapter or onErrorPromotion hides it.
        promotions = UserPreferences.getPreferences().getPromotions(getActivity());

        WormDotsIndicator dotsIndicator = view.findViewById(R.id.worm_dots_indicator);
        viewPager = view.findViewById(com.norlanex.chemist.R.id.viewpager);
        pagerAdapter = new PromotionPagerAdapter(getActivity(), promotions,UserPreferences.getPreferences().getSelectedLanguage(getActivity()));
        viewPager.setAdapter(pagerAdapter);
        dotsIndicator.setViewPager(viewPager);

        if(!UserPreferences.getPreferences().isPagerLoaded(getActivity())) {
            NetManger.getPromotionListRequest(getActivity());
            spinKitView.setVisibility(View.VISIBLE);
        }

        viewPager.startAutoScroll();
        viewPager.setInterval(7000);

    }

    /**
     * A non-empty list is cached in preferences, marks the pager as loaded and is shown; a null or
     * empty list hides the whole pager area instead.
     */
    public void refreshPromotionAdapter(ArrayList<Promotion> promotionArrayList) {

        if(promotionArrayList != null && promotionArrayList.size() > 0) {

            // Update promotion list
            if(promotions != null && !promotions.isEmpty()) {
                promotions.clear();
                promotions.addAll(promotionArrayList);
            }

            UserPreferences.getPreferences().savePromotions(getActivity(),promotionArrayList);
            UserPreferences.getPreferences().setPagerLoaded(getActivity(),true);
            pagerAdapter.refreshAdapter(promotionArrayList);
            spinKitView.setVisibility(View.GONE);
            pagerLayout.setVisibility(View.VISIBLE);

        } else {
            pagerLayout.setVisibility(View.GONE);
            spinKitView.setVisibility(View.GONE);
        }

    }

    /**
     * Hides the pager and the spinner so that a failed fetch leaves no banner area on screen.
     */
    public void onErrorPromotion() {
        pagerLayout.setVisibility(View.GONE);
        spinKitView.setVisibility(View.GONE);
    }

    public void refreshAdapter(ArrayList<ClientCategory> clientCategories) {

        UserPreferences.getPreferences().saveOrderClients(getActivity(),clientCategories);
        updateClientList(clientCategories);
        customGridAdapter.refreshAdapter(clientCategories);
    }

    /**
     * Both branches end with clients pointing at the passed list itself, so later changes to that
     * list also appear here.
     */
    private void updateClientList(ArrayList<ClientCategory> clientCategories) {

        if(clients.isEmpty()) {
            clients = clientCategories;

        } else {

            clients = new ArrayList<>();
            clients =  clientCategories;
        }

    }

    private void loadBadgeView(){
        badgeView = new BadgeView(getActivity(), topBarCart);
    }

    /**
     * With items in the cart, the badge shows the count and the repeat-order button and text are
     * hidden. With an empty cart, the badge is hidden and repeat order is offered. Each call reads
     * the database on the calling thread.
     */
    public void updateBadgeView(){

        int count = DatabaseAssistance.getShoppingCartProductCount();

        if( count > 0) {
            badgeView.setText(count + "");
            badgeView.show();
            repeatOrder.setVisibility(View.GONE);
            repeatOrderText.setVisibility(View.GONE);

        } else {
            badgeView.hide();
            repeatOrder.setVisibility(View.VISIBLE);
            repeatOrderText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Opens the category screen for each client whose id matches the cart's client id; when none
     * matches, nothing happens.
     */
    public void loadCategoryScreen() {

        for(int i = 0; i < clients.size(); i++) {  // Iterate client list

            if(clients.get(i).getClient().getId() == DatabaseAssistance.getClientId()) {
                moveToCategoryScreen(i,-1);
            }

        }

    }

    /**
     * position is an index into promotions. The promotion's client is looked up in clients and the
     * screen opens with the promotion's category; nothing happens when that client is not in the
     * list.
     */
    public void loadNextActivity(int position) {

        Promotion promotion = promotions.get(position);
        int clientPos = getClientIdPosition(promotion.getClientId());

        if(clientPos >= 0) {
            moveToCategoryScreen(clientPos,promotion.getCategoryId());
        }

    }

    /**
     * Returns the first index whose client id matches, or -1; for ids 4, 9, 9 and clientId 9 it
     * returns 1.
     */
    private int getClientIdPosition(int clientId) {

        for(int i = 0; i < clients.size(); i++) {
            if(clients.get(i).getClient().getId() == clientId) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Stores the client's id and minimum order as the selected client and order limit before
     * launching, so the next screen can read them from preferences.
     */
    public void moveToCategoryScreen(int i,int promoCategoryId) {

        UserPreferences.getPreferences().setSelectedClientId(getActivity(), clients.get(i).getClient().getId());
        UserPreferences.getPreferences().setOrderLimit(getActivity(),clients.get(i).getClient().getMinOrder());

        AppController.getInstance().addProductToPromotion(clients.get(i));

        Intent intent = new Intent(getActivity(), CategorySelectionScreen.class);

        UserPreferences.getPreferences().saveClientCategory(getActivity(), clients.get(i));

        // REORDER_TO_FRONT brings an existing category screen forward instead of stacking a new
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(getString(R.string.promo_category_id),promoCategoryId);

        startActivity(intent);
    }

    @Override
    public void onClick(View view) {

        // Only repeatOrder and topBarCart register this listener, so the else branch handles the
        // cart icon, which opens the cart only when it has items.
        if(view == repeatOrder) {
            AlertDialogHelper.getDialogHelper().showRepeatOrderAlert(getActivity(),getString(R.string.alert_title),getString(R.string.repeat_order_alert_text));
        } else {

            if(DatabaseAssistance.getShoppingCartProductCount() > 0) {
                Intent intent = new Intent(getActivity(), CartScreen.class);
                startActivity(intent);

            } else {
                AlertDialogHelper.getDialogHelper().showAlert(getActivity(),getString(R.string.alert_title),getString(R.string.empty_cart_text));
            }
        }
    }
}
