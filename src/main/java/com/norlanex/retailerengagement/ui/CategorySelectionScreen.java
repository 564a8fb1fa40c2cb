/*
 * Lists the product categories of the client category stored in preferences as a grid, with a
 * promotion carousel and a cart badge above. Tapping a category saves it in preferences and opens
 * the product list. An intent extra naming a promotion category opens that category straight away
 * and closes this screen. onResume re-reads the client from preferences, then refreshes the grid,
 * badge and that client's promotions, so changes made on other screens show when the user returns.
 */
package com.norlanex.retailerengagement.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.adapter.CustomCategoryGrid;
import com.norlanex.retailerengagement.adapter.PromotionPagerAdapter;
import com.norlanex.retailerengagement.bo.ClientCategory;
import com.norlanex.retailerengagement.bo.ProductCategory;
import com.norlanex.retailerengagement.bo.Promotion;
import com.norlanex.retailerengagement.database.DatabaseAssistance;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.utils.AlertDialogHelper;
import com.norlanex.retailerengagement.utils.BadgeView;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.ArrayList;

import pl.pzienowicz.autoscrollviewpager.AutoScrollViewPager;

public class CategorySelectionScreen extends ParentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private GridView categoryGridView;
    private CustomCategoryGrid customCategoryGrid;
    private ClientCategory client;
    private ImageView topBarCart;
    private BadgeView badgeView;
    private RelativeLayout pagerLayout;
    private AutoScrollViewPager viewPager;
    private PromotionPagerAdapter pagerAdapter;


    @Override
    @SuppressLint("DefaultLocale")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_category_selection_screen);
        TextView topTitle = findViewById(R.id.top_header_text);
        topTitle.setText(R.string.select_category);

        TextView minOrder = findViewById(R.id.min_order);
        // Shows the order limit that the cart screen stores when it opens this screen for a
        // client.
        minOrder.setText(String.format("%s: %d", getString(R.string.min_order), UserPreferences.getPreferences().getOrderLimit(this)));

        categoryGridView = findViewById(R.id.grid);
        client = new ClientCategory();
        client = UserPreferences.getPreferences().getClientCategory(this);
        // Built from the client read just above, so the client must be loaded before the adapter.
        customCategoryGrid = new CustomCategoryGrid(this, getNonEmptyCategoryLists());
        categoryGridView.setAdapter(customCategoryGrid);
        categoryGridView.setOnItemClickListener(this);

        topBarCart = findViewById(R.id.top_bar_cart);
        topBarCart.setOnClickListener(this);

        loadBadgeView();

        pagerLayout = findViewById(R.id.pagerLayout);

        setupViewPager();

        // -1 when no promotion category was passed, which loadProductScreenFromPromo ignores.
        int promoCategoryId = getIntent().getIntExtra(getString(R.string.promo_category_id), -1);
        loadProductScreenFromPromo(promoCategoryId, 1);

    }

    @Override
    protected void onResume() {
        super.onResume();
        populateData();
        updateBadgeView();

        // Keeps only the stored promotions whose client id matches the current client. The
        // carousel is hidden when none match.
        ArrayList<Promotion> clientPromos = getClientPromotion(client.getClient().getId());
        if (!clientPromos.isEmpty()) {
            refreshPromotionAdapter(clientPromos);
            pagerLayout.setVisibility(View.VISIBLE);
        } else {
            pagerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only ids above 0 that are found in the category list open a product screen. Type 1 also
     * finishes this screen, so going back from the product list skips the grid. For example, id 12
     * at index 2 opens position 2.
     */
    public void loadProductScreenFromPromo(int promoCategoryId, int type) {
        if (promoCategoryId > 0) {
            int catPosition = getCategoryIdPosition(promoCategoryId);
            if (catPosition >= 0) {
                moveToProductScreen(catPosition);
                if (type == 1)
                    finish();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        moveToProductScreen(position);

    }

    /**
     * position indexes client.getProductCategoryList(), so it matches the grid only while both
     * lists hold the same items in the same order.
     */
    private void moveToProductScreen(int position) {
        Intent intent = new Intent(this, OrderProductListScreen.class);
        UserPreferences.getPreferences().saveProductCategory(this, client.getProductCategoryList().get(position));
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * Re-reads the client so selections saved by other screens are picked up on every resume.
     */
    private void populateData() {
        client = new ClientCategory();
        client = UserPreferences.getPreferences().getClientCategory(this);
        ArrayList<ProductCategory> tempList = getNonEmptyCategoryLists();
        customCategoryGrid.refreshAdapter(tempList);
    }

    private void loadBadgeView() {
        badgeView = new BadgeView(this, topBarCart);
    }

    /**
     * Counts distinct cart products, not quantities. A count of 0 hides the badge.
     */
    public void updateBadgeView() {
        int count = DatabaseAssistance.getShoppingCartProductCount();
        if (count > 0) {
            badgeView.setText("" + count);
            badgeView.show();
        } else
            badgeView.hide();
    }

    /**
     * Only the cart icon is registered here. An empty cart shows an alert instead of opening
     * CartScreen.
     */
    @Override
    public void onClick(View view) {
        if (DatabaseAssistance.getShoppingCartProductCount() > 0) {
            Intent intent = new Intent(this, CartScreen.class);
            startActivity(intent);
        } else {
            AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.empty_cart_text));
        }
    }

    /**
     * Drops the promotion category only when it is found at index 1 or later and has no products.
     * Otherwise the list is returned as is.
     */
    private ArrayList<ProductCategory> getNonEmptyCategoryLists() {
        int position = getPromotionCategoryPosition();
        ArrayList<ProductCategory> productCategories = client.getProductCategoryList();
        if (position > 0) {
            if (productCategories.get(position).getProductList().isEmpty()) {
                productCategories.remove(position);
            }
        }
        return productCategories;
    }

    /**
     * Returns the index of the first category whose trimmed type equals "promotion", ignoring
     * case. Null types are skipped, and -1 means none was found.
     */
    private int getPromotionCategoryPosition() {
        int position = -1;
        for (int i = 0; i < client.getProductCategoryList().size(); i++) {
            if (client.getProductCategoryList().get(i).getCategory().getType() != null && client.getProductCategoryList().get(i).getCategory().getType().trim().equalsIgnoreCase("promotion")) {
                position = i;
                return position;
            }

        }
        return position;
    }

    /**
     * Starts with an empty promotion list; onResume fills it for the current client.
     */
    private void setupViewPager() {
        WormDotsIndicator wormDotsIndicator = findViewById(R.id.worm_dots_indicator);
        viewPager = findViewById(com.norlanex.chemist.R.id.viewpager);
        pagerAdapter = new PromotionPagerAdapter(this, new ArrayList<Promotion>(), UserPreferences.getPreferences().getSelectedLanguage(this));
        viewPager.setAdapter(pagerAdapter);
        wormDotsIndicator.setViewPager(viewPager);
        viewPager.startAutoScroll();
        viewPager.setInterval(7000);

    }

    public void refreshPromotionAdapter(ArrayList<Promotion> promotionArrayList) {
        pagerAdapter.refreshAdapter(promotionArrayList);
    }

    private ArrayList<Promotion> getClientPromotion(int clientId){
        ArrayList<Promotion> allPromos = UserPreferences.getPreferences().getPromotions(this);
        ArrayList<Promotion> selectedPromotions = new ArrayList<>();
        for(Promotion promo : allPromos){
            if(promo.getClientId() == clientId){
                selectedPromotions.add(promo);
            }
        }
        return selectedPromotions;
    }
    /**
     * Returns the first index whose category id matches, or -1, which loadProductScreenFromPromo
     * treats as not found.
     */
    private int getCategoryIdPosition(int categoryId) {
        int pos = -1;
        for (int i = 0; i < client.getProductCategoryList().size(); i++) {
            if (client.getProductCategoryList().get(i).getCategory().getId() == categoryId) {
                pos = i;
                return pos;
            }
        }
        return pos;
    }
}
