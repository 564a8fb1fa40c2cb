package com.norlanex.retailerengagement.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.adapter.ProductOrderAdapter;
import com.norlanex.retailerengagement.bo.ProductCategory;
import com.norlanex.retailerengagement.database.DatabaseAssistance;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.utils.AlertDialogHelper;
import com.norlanex.retailerengagement.utils.BadgeView;

public class OrderProductListScreen extends ParentActivity implements View.OnClickListener {

    private GridView productGridView;
    private ProductCategory category;
    private ProductOrderAdapter productOrderAdapter;
    private ImageView topBarCart;
    private BadgeView badgeView;

    /**
     * DefaultLocale is suppressed because the minimum order line is built with String.format and
     * no Locale.
     */
    @SuppressLint("DefaultLocale")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_screen);
        category = new ProductCategory();

        category = UserPreferences.getPreferences().getProductCategory(this);

        TextView header = findViewById(R.id.top_header_text);
        header.setText(R.string.select_product);

        TextView minOrder = findViewById(R.id.min_order);
        // %d only accepts an integer type, so getOrderLimit must return one or the format call
        // throws at runtime.
        minOrder.setText(String.format("%s: %d", getString(R.string.min_order), UserPreferences.getPreferences().getOrderLimit(this)));

        productGridView = findViewById(R.id.grid);
        topBarCart = findViewById(R.id.top_bar_cart);
        topBarCart.setOnClickListener(this);
        // The badge is attached to the cart icon here, so topBarCart must already be found before
        // this call, and badgeView must exist before updateBadgeView runs in onResume.
        loadBadgeView();

        productOrderAdapter = new ProductOrderAdapter(this, category.getProductList());
        productGridView.setAdapter(productOrderAdapter);

        EditText searchEt = findViewById(R.id.search);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Each change filters the adapter with the whole current text, not just the
                // changed part.
                productOrderAdapter.getFilter().filter(charSequence.toString());
                // Clears any selection in the grid, since the filter can move or remove the items
                // at the old positions.
                productGridView.clearChoices();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void loadBadgeView() {
        badgeView = new BadgeView(this, topBarCart);
    }

    /**
     * Public so that code holding this screen can refresh the count. A count of zero or less hides
     * the badge; for example 3 products show "3".
     */
    public void updateBadgeView() {
        int productCount = DatabaseAssistance.getShoppingCartProductCount();
        if (productCount > 0) {
            // Adding an empty string turns the int into the text the badge shows.
            badgeView.setText(productCount + "");
            badgeView.show();
        } else {
            badgeView.hide();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        updateBadgeView();
        populateLatestData();
    }

    private void populateLatestData() {
        category = new ProductCategory();
        category = UserPreferences.getPreferences().getProductCategory(this);
        // Passes the product list read from preferences to the adapter, so changes saved elsewhere
        // show when the screen comes back into view.
        productOrderAdapter.refreshAdapter(category.getProductList());
    }

    @Override
    public void onClick(View view) {
        // The count is read again from the database on every tap rather than taken from the badge.
        int productCount = DatabaseAssistance.getShoppingCartProductCount();
        if (productCount > 0) {
            Intent intent = new Intent(this, CartScreen.class);
            startActivity(intent);
        } else {
            AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.empty_cart_text));
        }
    }
}
