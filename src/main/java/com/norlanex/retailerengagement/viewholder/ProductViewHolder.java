/*
 * Binds one product row of a RecyclerView and turns its controls into edits of the shopping cart
 * kept by DatabaseAssistance. setDetails reads the product's cart count to choose between the
 * add-to-cart button and the quantity entry. It then attaches a watcher that copies typed text
 * into the product's order quantity, fills in the text, price style and image, and wires the
 * editor, add, minus and plus controls. Each control writes the new quantity to the cart store,
 * and deletes or inserts also refresh the cart badge of the host screen. The one stored watcher is
 * swapped on every bind, because recycled rows reuse the same views.
 */
package com.norlanex.retailerengagement.viewholder;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.Product;
import com.norlanex.retailerengagement.bo.ShoppingCartItem;
import com.norlanex.retailerengagement.database.DatabaseAssistance;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.ui.MainActivity;
import com.norlanex.retailerengagement.ui.OrderProductListScreen;
import com.norlanex.retailerengagement.utils.AlertDialogHelper;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.CustomQuantityEdittext;
import com.norlanex.retailerengagement.utils.CustomTextView;
import com.norlanex.retailerengagement.utils.AppPicasso;

import java.util.Objects;

public class ProductViewHolder extends RecyclerView.ViewHolder {

    private CustomTextView productName, productPrice, company, salt, cartText, discount, oldPrice;
    private CustomQuantityEdittext quantity;
    private ImageView productImage, oos, positiveButton, negativeButton;
    private LinearLayout entryLayout, addToCart;
    /**
     * Used for resources, Picasso and the input method service, and tested with instanceof to find
     * the host screen whose cart badge is refreshed, so it must be the activity itself for the
     * badge to update.
     */
    private Context context;
    /**
     * Kept so the next bind can detach it; without that, a recycled row would hold watchers still
     * writing into earlier products.
     */
    private TextWatcher textWatcher;


    /**
     * Looks up every child view once, so later binds only change their contents.
     */
    public ProductViewHolder(@NonNull View itemView, Context context) {
        super(itemView);
        this.context = context;
        quantity = itemView.findViewById(R.id.quantity);
        productName = itemView.findViewById(R.id.product_title);
        salt = itemView.findViewById(R.id.salt);
        company = itemView.findViewById(R.id.company);
        productPrice = itemView.findViewById(R.id.product_price);
        productImage = itemView.findViewById(R.id.product_image);
        addToCart = itemView.findViewById(R.id.add_to_cart_layout);
        entryLayout = itemView.findViewById(R.id.entry_layout);
        cartText = itemView.findViewById(R.id.cart_text);
        negativeButton = itemView.findViewById(R.id.negative_button);
        positiveButton = itemView.findViewById(R.id.positive_button);
        oos = itemView.findViewById(R.id.oos);
        discount = itemView.findViewById(R.id.discount);
        oldPrice = itemView.findViewById(R.id.product_old_price);
    }

    public void setDetails(Product product) {
        // Detaching first matters because the setText calls below would otherwise reach the old
        // watcher. For example, rebinding a row from product A with quantity 3 to product B with
        // none sets the text to "", which would reset A's order quantity to 0.
        if (textWatcher != null) {
            quantity.removeTextChangedListener(textWatcher);
        }
        // A positive cart count shows the entry layout prefilled with that count; zero shows only
        // the add-to-cart button.
        int quantityCount = DatabaseAssistance.getProductQuantityCount(product.getId(), product.getCategoryId());
        if (quantityCount > 0) {
            quantity.setText("" + quantityCount);
            addToCart.setVisibility(View.GONE);
            entryLayout.setVisibility(View.VISIBLE);
        } else {
            quantity.setText("");
            addToCart.setVisibility(View.VISIBLE);
            entryLayout.setVisibility(View.GONE);
        }
        // Fires on every text change, including the setText calls made by the buttons below, so
        // the product's order quantity follows the field; an empty field maps to 0.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().equalsIgnoreCase("")) {
                    product.setOrderQuantity(0);
                } else {
                    product.setOrderQuantity(Integer.parseInt(charSequence.toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        quantity.addTextChangedListener(textWatcher);
        productName.setText(product.getTitle());
        // INVISIBLE rather than GONE keeps the line's space, so rows with and without company or
        // salt stay the same height.
        if (product.getCompany() != null && product.getCompany().length() > 0) {
            company.setVisibility(View.VISIBLE);
            company.setText(product.getCompany());
        } else {
            company.setVisibility(View.INVISIBLE);
        }
        if (product.getSalt() != null && product.getSalt().length() > 0) {
            salt.setVisibility(View.VISIBLE);
            salt.setText(product.getSalt());
        } else {
            salt.setVisibility(View.INVISIBLE);
        }
        productName.setSelected(true);
        company.setSelected(true);
        salt.setSelected(true);
        productPrice.setText("Rs: " + product.getPrice());
        // requireNonNull throws if the promotion flag is null; "Y" shows the struck-through old
        // price, the discount percent and a red price, any other value hides them and colours the
        // price green.
        if (Objects.requireNonNull(product.isPromotion()).equalsIgnoreCase("Y")) {
            oldPrice.setVisibility(View.VISIBLE);
            discount.setVisibility(View.VISIBLE);
            oldPrice.setText("Rs: " + product.getOldPrice());
            oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            discount.setText(product.getDiscountPercent() + "%");
            productPrice.setTextColor(ContextCompat.getColor(context, android.R.color.holo_red_dark));
        } else {
            oldPrice.setVisibility(View.INVISIBLE);
            discount.setVisibility(View.GONE);
            productPrice.setTextColor(ContextCompat.getColor(context, android.R.color.holo_green_dark));
        }
        // Uri.encode escapes every character outside the allowed list, so path separators and
        // existing %xx escapes survive while, for example, "img/a b.png" becomes "img/a%20b.png".
        // "N" means a relative path joined to AppController.url, "Y" a full URL; both are scaled
        // to 70x70 with the preview image on error.
        if (product.getImageUrl() != null && !product.getImageUrl().isEmpty()) {
            if (product.getAbsolutePath().equals("N")) {
                AppPicasso
                        .getInstance(context)
                        .load(AppController.url + Uri.encode(product.getImageUrl(), "@#&=*+-_.,:!?()/~'%"))
                        .resize(70, 70)
                        .error(context.getResources().getDrawable(R.drawable.picture_preview))
                        .into(productImage);
            } else if (product.getAbsolutePath().equals("Y")) {
                AppPicasso
                        .getInstance(context)
                        .load(Uri.encode(product.getImageUrl(), "@#&=*+-_.,:!?()/~'%"))
                        .resize(70, 70)
                        .error(context.getResources().getDrawable(R.drawable.picture_preview))
                        .into(productImage);
            }
        } else {
            productImage.setImageResource(R.drawable.picture_preview);
        }
        // Done or Next hides the keyboard and removes focus before the typed value is committed to
        // the cart. Returning false lets the default handling of the action run too.
        quantity.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT)) {
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(quantity.getWindowToken(), 0);
                            }
                            quantity.clearFocus();
                            // An empty field or a zero quantity takes the product out of the cart
                            if (quantity.getText().toString().equalsIgnoreCase("") || Integer.parseInt(quantity.getText().toString()) == 0) {
                                entryLayout.setVisibility(View.GONE);
                                addToCart.setVisibility(View.VISIBLE);
                                try {
                                    // Deleting the item removes it from the cart store, and the
                                    // badge is refreshed only on the two known host screens.
                                    DatabaseAssistance.deleteShoppingCartItem(product.getId(), product.getCategoryId());
                                    if (context instanceof OrderProductListScreen) {
                                        ((OrderProductListScreen) context).updateBadgeView();
                                    } else if (context instanceof MainActivity) {
                                        ((MainActivity) context).updateBadgeView();
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Any other value replaces the stored quantity, so typing 5 and
                                // pressing Done stores 5.
                                DatabaseAssistance.updateShoppingCartItemQuantity(product.getId(), product.getCategoryId(), Integer.parseInt(quantity.getText().toString()));
                            }
                        }
                        return false;
                    }
                }
        );
        addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before anything changes, so a refused add leaves the row showing the
                // add-to-cart button.
                if (isValidClient()) {
                    entryLayout.setVisibility(View.VISIBLE);
                    addToCart.setVisibility(View.GONE);
                    // Setting "1" also sets the product's order quantity through the watcher; the
                    // inserted item then reads that 1 back from the field.
                    quantity.setText("1");
                    try {
                        Thread thread = DatabaseAssistance.insertShoppingCartItem(new ShoppingCartItem(
                                product.getId(),
                                UserPreferences.getPreferences().getSelectedClientId(context),
                                product.getCategoryId(),
                                product.getTitle(),
                                Integer.parseInt(quantity.getText().toString()),
                                product.getImageUrl(),
                                product.getPrice(), product.getAbsolutePath()
                        ));
                        // Starting and then joining blocks the click until the insert finishes, so
                        // the badge refresh below counts the new item.
                        thread.start();
                        thread.join();

                        if (context instanceof OrderProductListScreen) {
                            ((OrderProductListScreen) context).updateBadgeView();
                        } else if (context instanceof MainActivity) {
                            ((MainActivity) context).updateBadgeView();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Shown when the cart already holds products of a different client.
                    AlertDialogHelper.getDialogHelper().showAlert(context, context.getString(R.string.alert_title), context.getString(R.string.other_client_product));
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field counts as 1, so minus takes the product out of the cart
                int currentQuantity = quantity.getText().toString().equalsIgnoreCase("") ? 1 : Integer.parseInt(quantity.getText().toString());
                // At 1 the minus tap writes "0", swaps back to the add button and deletes the cart
                // item; above 1, for example 3, it writes 2 and stores 2.
                if (currentQuantity == 1) {
                    entryLayout.setVisibility(View.GONE);
                    addToCart.setVisibility(View.VISIBLE);
                    quantity.setText("" + (currentQuantity - 1));
                    try {
                        DatabaseAssistance.deleteShoppingCartItem(product.getId(), product.getCategoryId());
                        if (context instanceof OrderProductListScreen) {
                            ((OrderProductListScreen) context).updateBadgeView();
                        } else if (context instanceof MainActivity) {
                            ((MainActivity) context).updateBadgeView();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    quantity.setText("" + (currentQuantity - 1));
                    DatabaseAssistance.updateShoppingCartItemQuantity(product.getId(), product.getCategoryId(), Integer.parseInt(quantity.getText().toString()));
                }
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field counts as 0, so the first tap gives 1; the field is updated first
                // and the stored quantity is read back from it.
                int currentQuantity = quantity.getText().toString().equalsIgnoreCase("") ? 0 : Integer.parseInt(quantity.getText().toString());
                quantity.setText("" + (currentQuantity + 1));
                DatabaseAssistance.updateShoppingCartItemQuantity(product.getId(), product.getCategoryId(), Integer.parseInt(quantity.getText().toString()));
            }
        });
        // Out of stock only disables the add button and relabels it as sold out; a product already
        // in the cart keeps its visible quantity controls. Both branches reset enabled state,
        // background and label, because a recycled row may carry the other state.
        if (product.isOos() != null && product.isOos().equalsIgnoreCase("Y")) {
            oos.setVisibility(View.VISIBLE);
            addToCart.setEnabled(false);
            addToCart.setBackgroundResource(R.drawable.red_button);
            cartText.setText(context.getString(R.string.sold_out));
        } else {
            oos.setVisibility(View.GONE);
            addToCart.setEnabled(true);
            addToCart.setBackgroundResource(R.drawable.order_button_unsel);
            cartText.setText(context.getString(R.string.add_to_cart));
        }
    }

    // The cart may only hold products of the selected client, unless the user is a pharma user.
    private boolean isValidClient() {
        // True for a pharma user, for an empty cart, or when the cart already holds at least one
        // item of the selected client. For example, a cart of two items for client X with client Y
        // selected gives a count of 0 for Y, so the add is refused.
        return AppController.USER_TYPE.equalsIgnoreCase("PHARMA") || DatabaseAssistance.getShoppingCartProductCount() == 0 || (DatabaseAssistance.getShoppingCartProductCount() > 0 && DatabaseAssistance.getClientProductCount(UserPreferences.getPreferences().getSelectedClientId(context)) > 0);
    }
}
