/*
 * Shows the shopping cart, or a saved order's items, as a swipeable list with a footer of counts,
 * total and action buttons. The screen-type extra chooses the mode. Type 3 reads items from
 * preferences and can only edit or cancel the order. Any other type reads and deletes items in the
 * local cart database, re-reading counts and totals from it after each change. Checkout rebuilds
 * the total from the database, checks it against the minimum order and the edit flags in
 * preferences, then sends a ShopSurvey with the cart's product orders to the server.
 */
package com.norlanex.retailerengagement.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.adapter.ShoppingCartAdapter;
import com.norlanex.retailerengagement.bo.ClientCategory;
import com.norlanex.retailerengagement.bo.ProductOrder;
import com.norlanex.retailerengagement.bo.ShopSurvey;
import com.norlanex.retailerengagement.bo.ShopTask;
import com.norlanex.retailerengagement.bo.ShoppingCartItem;
import com.norlanex.retailerengagement.database.DatabaseAssistance;
import com.norlanex.retailerengagement.network.NetManger;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.utils.AlertDialogHelper;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.Constants;
import com.norlanex.retailerengagement.utils.CustomTextView;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CartScreen extends ParentActivity implements View.OnClickListener {

    /**
     * In type 3 these come from preferences; otherwise from the cart database. Swipe deletes
     * remove by position, so this list must stay index-aligned with the adapter.
     */
    private List<ShoppingCartItem> cartItems;
    private ShoppingCartAdapter shoppingCartAdapter;
    private SwipeMenuListView productList;
    private ViewGroup cartDetails;
    private CustomTextView numberOfItems, numberOfProducts, total;
    private Button clearCart, checkout, editOrder, cancelOrder, cancelEdit;
    private ImageView addProduct;
    /**
     * Compared against the parsed footer total at checkout; filled once in onCreate by
     * getMinOrderLimit.
     */
    private int minimumOrder;
    /**
     * -1 means no promotion and selects the checkout branch that sends the parsed total with no
     * discount.
     */
    private int promotionId = -1;
    private Double discountPrice = 0.0;

    private int screenType;

    @Override
    @SuppressLint("DefaultLocale")
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_screen);
        productList = findViewById(R.id.list);
        // -1 when the extra is absent, which falls into the editable cart branch below.
        screenType = getIntent().getIntExtra(getString(R.string.screen_type), -1);
        // Type 4 marks an edit in progress with its update not yet sent, so checkout later asks
        // about an unsent update.
        if (screenType == 4) {
            UserPreferences.getPreferences().setEdited(this, "Y");
            UserPreferences.getPreferences().setOrderUpdated(this, "N");
        }

        minimumOrder = getMinOrderLimit();

        TextView minOrder = findViewById(R.id.min_order);
        // Shows the value just computed, so it must run after getMinOrderLimit.
        minOrder.setText(String.format("%s: %d", getString(R.string.min_order), minimumOrder));

        // Only "en" gets the English footer layout; every other language code gets the alternate
        // layout.
        if (UserPreferences.getPreferences().getSelectedLanguage(this).equalsIgnoreCase("en")) {
            cartDetails = (ViewGroup) getLayoutInflater().inflate(R.layout.shopping_cart_details, productList, false);
        } else {
            cartDetails = (ViewGroup) getLayoutInflater().inflate(R.layout.shopping_cart_details_urdu, productList, false);
        }
        // The footer is added before setAdapter, which older ListView versions require. It sits
        // after all items, so item positions still match cartItems indexes.
        productList.addFooterView(cartDetails);

        numberOfItems = cartDetails.findViewById(R.id.number_of_items);
        numberOfProducts = cartDetails.findViewById(R.id.number);
        total = cartDetails.findViewById(R.id.total);
        clearCart = cartDetails.findViewById(R.id.clear_cart);
        checkout = cartDetails.findViewById(R.id.checkout);
        editOrder = cartDetails.findViewById(R.id.edit_button);
        cancelOrder = cartDetails.findViewById(R.id.cancel_button);
        cancelEdit = cartDetails.findViewById(R.id.cancel_edit);
        addProduct = findViewById(R.id.add_products);

        clearCart.setOnClickListener(this);
        checkout.setOnClickListener(this);

        // Type 3 hides checkout, clear and minimum-order views. Edit and cancel appear only when
        // preferences mark the order editable and its status is not cancelled.
        if (screenType == 3) {

            checkout.setVisibility(View.GONE);
            clearCart.setVisibility(View.GONE);
            minOrder.setVisibility(View.GONE);
            if (UserPreferences.getPreferences().getEditable(this).equalsIgnoreCase("Y")
                    && UserPreferences.getPreferences().getSelectedOrderStatus(this) != Constants.ORDER_STATUS_CANCELLED) {
                editOrder.setVisibility(View.VISIBLE);
                cancelOrder.setVisibility(View.VISIBLE);
                clearCart.setVisibility(View.GONE);
                editOrder.setOnClickListener(this);
                cancelOrder.setOnClickListener(this);
            }
            cartItems = UserPreferences.getPreferences().getCartItem(this);
            updateOrderHistoryValues();
        } else {
            // While an edit is in progress, clear cart gives way to cancel edit and an
            // add-products button.
            if (UserPreferences.getPreferences().getEdited(this).equalsIgnoreCase("Y")) {
                cancelEdit.setVisibility(View.VISIBLE);
                clearCart.setVisibility(View.GONE);
                cancelEdit.setOnClickListener(this);
                addProduct.setVisibility(View.VISIBLE);
                addProduct.setOnClickListener(this);
            }
            // Reads counts and total from the database, not from cartItems, so it can run before
            // cartItems is loaded.
            updateFieldValues();
            cartItems = DatabaseAssistance.getShoppingCartList();
            productList.setMenuCreator(getSwipeMenuCreater());
            productList.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
            productList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    // The swipe menu has a single item, the delete button at index 0.
                    switch (index) {
                        case 0:
                            try {
                                // During an edit the last product cannot be deleted, so an edited
                                // order is never left empty.
                                if (UserPreferences.getPreferences().getEdited(CartScreen.this).equalsIgnoreCase("Y")
                                        && (DatabaseAssistance.getShoppingCartProductCount() == 1)){
                                    AlertDialogHelper.getDialogHelper().showAlert(CartScreen.this, getString(R.string.alert_title), getString(R.string.last_product_delete_alert));
                                } else {
                                    // Deletes the database row first, then the in-memory row, so
                                    // the database-based recount below sees the new state.
                                    DatabaseAssistance.deleteShoppingCartItem(cartItems.get(position).getId(), cartItems.get(position).getCategoryId());
                                    refreshAdapter(position);
                                    updateFieldValues();
                                    checkEmptyCartList();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                    // Returning false lets the list close the swipe menu after the click.
                    return false;
                }
            });
        }
        shoppingCartAdapter = new ShoppingCartAdapter(this, cartItems, screenType);
        productList.setAdapter(shoppingCartAdapter);
    }


    /**
     * Removing by position keeps the adapter's list in step with the database delete that came
     * before.
     */
    public void refreshAdapter(int position) {
        cartItems.remove(position);
        shoppingCartAdapter.notifyDataSetChanged();
    }

    /**
     * Editable-cart variant: every figure is re-read from the database, so it stays correct after
     * deletes and quantity edits.
     */
    public void updateFieldValues() {
        numberOfItems.setText(String.valueOf(DatabaseAssistance.getShoppingCartItemCount()));
        numberOfProducts.setText(String.valueOf(DatabaseAssistance.getShoppingCartProductCount()));
        updateTotalPrice();
    }

    /**
     * Order-history variant: figures come from the in-memory cartItems, since type 3 has no
     * database cart.
     */
    public void updateOrderHistoryValues() {
        numberOfItems.setText(String.valueOf(getTotalItemCount()));
        numberOfProducts.setText(String.valueOf(cartItems.size()));
        updateOrderHistoryTotalPrice();
    }

    /**
     * Sums order quantities and skips nulls. Quantities 2, null and 5 give 7.
     */
    public int getTotalItemCount() {
        int total = 0;
        for (ShoppingCartItem shoppingCartItem : cartItems) {
            if (shoppingCartItem.getOrderQuantity() != null)
                total = total + shoppingCartItem.getOrderQuantity();
        }
        return total;
    }

    /**
     * Sums quantity × price over database rows, skipping any row with a null quantity or price. 3
     * × 12.5 plus 2 × 10 gives 57.5, shown through the app's two-decimal formatter.
     */
    public void updateTotalPrice() {
        float totalPrice = 0;
        List<ShoppingCartItem> shoppingCartItemList = DatabaseAssistance.getShoppingCartList();
        for (ShoppingCartItem shoppingCartItem : shoppingCartItemList) {
            if (shoppingCartItem.getOrderQuantity() != null && shoppingCartItem.getPrice() != null) {
                totalPrice = totalPrice + (shoppingCartItem.getOrderQuantity() * shoppingCartItem.getPrice());
            }
        }
        total.setText(AppController.getInstance().getTwoDecimalFormater().format(totalPrice));
    }

    /**
     * Same sum as updateTotalPrice but over cartItems, for the read-only order view.
     */
    public void updateOrderHistoryTotalPrice() {
        float totalPrice = 0;
        for (ShoppingCartItem shoppingCartItem : cartItems) {
            if (shoppingCartItem.getOrderQuantity() != null && shoppingCartItem.getPrice() != null)
                totalPrice = totalPrice + (shoppingCartItem.getOrderQuantity() * shoppingCartItem.getPrice());
        }
        total.setText(AppController.getInstance().getTwoDecimalFormater().format(totalPrice));
    }


    public void checkEmptyCartList() {
        if (cartItems.isEmpty())
            AlertDialogHelper.getDialogHelper().showEmptyCartAlert(this, getString(R.string.alert_title), getString(R.string.empty_cart_text));
    }

    /**
     * index is an adapter position, while getChildAt takes an on-screen child index, hence the
     * subtraction. With index 7 and first visible 5, child 2 is used. Rows scrolled off screen
     * give null and nothing is updated.
     */
    public void updateQuantityView(int index, String updatedValue) {
        View v = productList.getChildAt(index -
                productList.getFirstVisiblePosition());
        if (v != null) {
            EditText quantity = v.findViewById(R.id.quantity);
            quantity.setText(updatedValue);
            shoppingCartAdapter.notifyDataSetChanged();
            updateFieldValues();
        }


    }

    public void onClearCartClicked() {
        AlertDialogHelper.getDialogHelper().showClearCartConformationAlert(this, getString(R.string.alert_title), getString(R.string.clear_cart));
    }

    public void launchMainScreen() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * The minimum-order check uses the formatted footer text, so the totals are refreshed first.
     * The text is parsed with the default-locale NumberFormat. If that first parse fails,
     * totalValue stays null and the minimum check is skipped. In the no-promotion branch a second
     * parse throws ParseException out to onClick.
     */
    public void onCheckoutClicked() throws ParseException {
        updateFieldValues();
        Double totalValue = null;
        try {
            totalValue = NumberFormat.getInstance().parse(total.getText().toString()).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // For example, a total of 450 against a minimum of 500 shows the minimum-order alert and
        // sends nothing.
        if (totalValue != null && totalValue < minimumOrder)
            AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.minimum_order_text_one) + minimumOrder + getString(R.string.minimum_order_text_two));
        else if (UserPreferences.getPreferences().getEdited(this).equalsIgnoreCase("Y") && UserPreferences.getPreferences().getOrderUpdated(this).equalsIgnoreCase("N"))
            AlertDialogHelper.getDialogHelper().showAlertWithButtons(this, getString(R.string.alert_title), getString(R.string.cancel_not_updated_order), Constants.CANCEL_EDIT);
        else {

            ShopSurvey shopSurvey = new ShopSurvey();
            ShopTask shopTask = new ShopTask();
            shopTask.setShopId(UserPreferences.getPreferences().getUser(this).getId());
            shopTask.setVisitDate(AppController.getInstance().getCurrentTime());
            shopTask.setLatitutde(UserPreferences.getPreferences().getLatitude(this));
            shopTask.setLongitutde(UserPreferences.getPreferences().getLongitude(this));
            // The client id depends on user type. For any other type it is left unset.
            if (AppController.USER_TYPE.equalsIgnoreCase("PHARMA"))
                shopTask.setClientId(9);
            else if (AppController.USER_TYPE.equalsIgnoreCase("DOKANDAR"))
                shopTask.setClientId(DatabaseAssistance.getClientId());
            shopSurvey.setShopTask(shopTask);
            if (promotionId != -1) {
                shopSurvey.setPromotionId(promotionId);
                shopSurvey.setOrderAmount(totalValue);
                shopSurvey.setDiscountPrice(discountPrice);
            } else {
                shopSurvey.setPromotionId(promotionId);
                Double totalPayable = NumberFormat.getInstance().parse(total.getText().toString()).doubleValue();
                shopSurvey.setOrderAmount(totalPayable);
            }

            // This local list hides the list-view field of the same name for the rest of the
            // method.
            List<ProductOrder> productList = DatabaseAssistance.getShoppingCartList();
            shopSurvey.setProductOrder((ArrayList<ProductOrder>) productList);

            // During an edit the request carries the order id being updated; a new order sends -1.
            if (UserPreferences.getPreferences().getEdited(this).equalsIgnoreCase("Y"))
                shopTask.setOrderId(UserPreferences.getPreferences().getUpdateOrderId(this));
            else
                shopTask.setOrderId(-1);
            NetManger.sendProductOrderRequest(this, shopSurvey);

        }
    }

    /**
     * Clear, cancel-order, edit, cancel-edit and add-product are matched by identity. Any other
     * registered view, which leaves only checkout, falls to the final branch.
     */
    @Override
    public void onClick(View view) {
        if (view == clearCart) {
            onClearCartClicked();
        } else if (view == cancelOrder) {
            AlertDialogHelper.getDialogHelper().showAlertWithButtons(this, getString(R.string.alert_title), getString(R.string.cancel_order_alert), Constants.CANCEL_ORDER);
        } else if (view == editOrder) {
            // Asks the server for the selected order in edit mode; the screen stays as it is until
            // the response is handled elsewhere.
            NetManger.sendEditRepeatOrderRequest(this, UserPreferences.getPreferences().getSelectedOrderId(this),Constants.EDIT_ORDER);
        } else if (view == cancelEdit) {
            AlertDialogHelper.getDialogHelper().showAlertWithButtons(this, getString(R.string.alert_title), getString(R.string.cancel_order_update), Constants.CANCEL_EDIT);
        } else if (view == addProduct) {
            onAddProductClicked();
        } else {
            try {
                onCheckoutClicked();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * DOKANDAR users go back to category selection for the cart's client. The matching client's
     * id, order limit and category are saved in preferences first, and this screen finishes.
     * PHARMA users return to MainActivity. Other user types do nothing.
     */
    private void onAddProductClicked() {
        if (AppController.USER_TYPE.equalsIgnoreCase("DOKANDAR")) {

            ArrayList<ClientCategory> clients = UserPreferences.getPreferences().getOrderClients(this);
            for (int i = 0; i < clients.size(); i++) {
                if (clients.get(i).getClient().getId() == DatabaseAssistance.getClientId()) {
                    UserPreferences.getPreferences().setSelectedClientId(this, clients.get(i).getClient().getId());
                    UserPreferences.getPreferences().setOrderLimit(this, clients.get(i).getClient().getMinOrder());
                    Intent intent = new Intent(this, CategorySelectionScreen.class);
                    AppController.getInstance().addProductToPromotion(clients.get(i));
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    UserPreferences.getPreferences().saveClientCategory(this, clients.get(i));
                    startActivity(intent);
                    finish();
                }
            }

        } else if(AppController.USER_TYPE.equalsIgnoreCase("PHARMA")){
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Every row gets the same single delete item, which is why the click handler only acts on
     * index 0.
     */
    private SwipeMenuCreator getSwipeMenuCreater() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63,
                        37)));
                deleteItem.setWidth(dp2px(CartScreen.this, 90));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        return creator;
    }

    /**
     * Converts dp to pixels with rounding. 90 dp at density 2.0 gives 180.5, then 180; at density
     * 1.5, 135.5 gives 135.
     */
    public static int dp2px(Context ctx, float dp) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void onBackPressed() {
        // The read-only order view returns to the order list instead of popping back.
        if (screenType == 3) {
            startActivity(new Intent(CartScreen.this, OrderListScreen.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * DOKANDAR users take the minimum from the stored client whose id matches the cart's client
     * id. A null or empty list, or no match, gives 0. Other user types read the limit straight
     * from preferences.
     */
    private int getMinOrderLimit() {
        int min = 0;
        if (AppController.USER_TYPE.equalsIgnoreCase("DOKANDAR")) {
            ArrayList<ClientCategory> clients = UserPreferences.getPreferences().getOrderClients(this);
            if (clients != null && !clients.isEmpty()) {
                for (int i = 0; i < clients.size(); i++){
                    if(clients.get(i).getClient().getId() == DatabaseAssistance.getClientId()){
                        min = clients.get(i).getClient().getMinOrder();
                        break;
                    }
                }
            }
        } else{
            min = UserPreferences.getPreferences().getMinOrderLimit(this);
        }
        return min;
    }
}
