/*
 * Shows a searchable list of products for ordering, where each row has a title, a price with
 * promotion styling, an image and a cart control that switches between an add-to-cart button and a
 * quantity field with minus and plus buttons. Each bind reads the row's cart quantity from
 * DatabaseAssistance. User actions write back through insert, update or delete calls, and delete
 * and insert also refresh the badge on the hosting OrderProductListScreen, so the context must be
 * that screen. Rows come from filteredData, while ItemFilter searches originalData by title and
 * swaps in a new filteredData. refreshAdapter refills the shown list and makes it the new search
 * source.
 */
package com.norlanex.retailerengagement.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.Product;
import com.norlanex.retailerengagement.bo.ShoppingCartItem;
import com.norlanex.retailerengagement.database.DatabaseAssistance;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.ui.OrderProductListScreen;
import com.norlanex.retailerengagement.utils.AlertDialogHelper;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.CustomQuantityEdittext;
import com.norlanex.retailerengagement.utils.CustomTextView;
import com.norlanex.retailerengagement.utils.AppPicasso;
import com.squareup.picasso.NetworkPolicy;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Quantity selection adapter
 */

public class ProductOrderAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    Context context;
    /**
     * Rows currently shown. The position given to getView indexes this list, and ItemFilter
     * replaces it with a new list on each search.
     */
    ArrayList<Product> filteredData;
    /**
     * Source list searched by ItemFilter. It starts as the same list object as filteredData and is
     * pointed at filteredData again by refreshAdapter.
     */
    ArrayList<Product> originalData = null;
    private ItemFilter mFilter = new ItemFilter();

    /**
     * Both lists reference the caller's list, so until a filter runs, a change made through one is
     * seen through the other.
     */
    public ProductOrderAdapter(Context context, ArrayList<Product> data) {
        this.context = context;
        this.filteredData = data;
        this.originalData = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows.
        return filteredData != null && filteredData.size() > 0 ? filteredData.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        return filteredData.get(pos);

    }

    @Override
    public long getItemId(int pos) {
        // The id is just the position, so it names a different product once a filter changes the
        // list.
        return pos;
    }

    public Product getProduct(int pos) {
        return filteredData.get(pos);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View vi, ViewGroup parent) {
        final ViewHolder holder;
        // Row inflation and view lookups happen only for a new row; a recycled row gets its cached
        // ViewHolder back from the tag.
        if (vi == null) {
            vi = mInflater.inflate(R.layout.product_order_item, null);
            holder = new ViewHolder();
            holder.quantity = vi.findViewById(R.id.quantity);
            holder.productName = vi.findViewById(R.id.product_title);
            holder.productPrice = vi.findViewById(R.id.product_price);
            holder.productImage = vi.findViewById(R.id.product_image);
            holder.addToCart = vi.findViewById(R.id.add_to_cart_layout);
            holder.entryLayout = vi.findViewById(R.id.entry_layout);
            holder.cartText = vi.findViewById(R.id.cart_text);
            holder.negativeButton = vi.findViewById(R.id.negative_button);
            holder.positiveButton = vi.findViewById(R.id.positive_button);
            holder.oos = vi.findViewById(R.id.oos);
            holder.discount = vi.findViewById(R.id.discount);
            holder.oldPrice = vi.findViewById(R.id.product_old_price);

            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        if (filteredData != null && !filteredData.isEmpty()) {

            // The old watcher must be detached before setText below. It still refers to the
            // position the recycled row showed before, so without this step the new text would be
            // written into that earlier product's order quantity.
            if (holder.textWatcher != null) {
                holder.quantity.removeTextChangedListener(holder.textWatcher);
            }


            // The shown quantity comes from cart storage, keyed by product id and category id, not
            // from the product's own order quantity.
            final int quantity = DatabaseAssistance.getProductQuantityCount(filteredData.get(position).getId(), filteredData.get(position).getCategoryId());

            // A cart quantity of 3, for example, shows "3" with the minus and plus controls. A
            // quantity of 0 clears the field and shows the add-to-cart button instead.
            if (quantity > 0) {
                holder.quantity.setText("" + quantity);
                holder.addToCart.setVisibility(View.GONE);
                holder.entryLayout.setVisibility(View.VISIBLE);
            } else {
                holder.quantity.setText("");
                holder.addToCart.setVisibility(View.VISIBLE);
                holder.entryLayout.setVisibility(View.GONE);
            }

            // The watcher copies typed text into the Product: empty text gives 0 and "12" gives
            // 12. It writes nothing to the cart, which changes only on an editor action or a
            // button tap.
            holder.textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence.toString().equalsIgnoreCase("")) {
                        filteredData.get(position).setOrderQuantity(0);
                    } else {
                        filteredData.get(position).setOrderQuantity(Integer.parseInt(charSequence.toString()));
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };

            holder.quantity.addTextChangedListener(holder.textWatcher);

            holder.productName.setText(filteredData.get(position).getTitle());
            // The price is shown with a "Rs: " prefix.
            holder.productPrice.setText("Rs: " + filteredData.get(position).getPrice());

            // A promotion flag of "Y", in any case, shows the old price struck through, a discount
            // percent and the price in red. Otherwise the old price is hidden but keeps its space
            // (INVISIBLE), the discount collapses (GONE) and the price turns green. A null flag
            // makes requireNonNull throw NullPointerException.
            if (Objects.requireNonNull(filteredData.get(position).isPromotion()).equalsIgnoreCase("Y")) {
                holder.oldPrice.setVisibility(View.VISIBLE);
                holder.discount.setVisibility(View.VISIBLE);
                holder.oldPrice.setText("Rs: " + filteredData.get(position).getOldPrice());
                holder.oldPrice.setPaintFlags(holder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.discount.setText(filteredData.get(position).getDiscountPercent() + "%");
                holder.productPrice.setTextColor(ContextCompat.getColor(context, android.R.color.holo_red_dark));
            } else {
                holder.oldPrice.setVisibility(View.INVISIBLE);
                holder.discount.setVisibility(View.GONE);
                holder.productPrice.setTextColor(ContextCompat.getColor(context, android.R.color.holo_green_dark));
            }

            // The image path is appended to AppController.url, then Uri.encode leaves the listed
            // characters unescaped so separators such as / and : survive while other characters
            // are percent-encoded. NO_CACHE skips Picasso's disk cache for this request, and
            // picture_preview is shown if loading fails.
            AppPicasso.getInstance(context).load(Uri.encode(AppController.url + filteredData.get(position).getImageUrl(), "@#&=*+-_.,:!?()/~'%"))
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .error(vi.getResources().getDrawable(R.drawable.picture_preview))
                    .into(holder.productImage);

            final ViewHolder finalViewHolder = holder;
            holder.quantity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


                    // On Done or Next, the keyboard is hidden and focus cleared, then the typed
                    // value is committed to the cart. An empty field or 0 deletes the item and
                    // updates the badge; any other number updates the stored quantity.
                    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                        InputMethodManager inputManager = (InputMethodManager) context
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager != null) {
                            inputManager.hideSoftInputFromWindow(finalViewHolder.quantity.getWindowToken(),
                                    0);
                        }
                        finalViewHolder.quantity.clearFocus();
                        // An empty field or a zero quantity takes the product out of the cart
                        if (finalViewHolder.quantity.getText().toString().equalsIgnoreCase("") || Integer.parseInt(finalViewHolder.quantity.getText().toString()) == 0) {
                            finalViewHolder.entryLayout.setVisibility(View.GONE);
                            finalViewHolder.addToCart.setVisibility(View.VISIBLE);

                            try {
                                DatabaseAssistance.deleteShoppingCartItem(filteredData.get(position).getId(), filteredData.get(position).getCategoryId());
                                ((OrderProductListScreen) context).updateBadgeView();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }


                        } else {
                            DatabaseAssistance.updateShoppingCartItemQuantity(filteredData.get(position).getId(), filteredData.get(position).getCategoryId(), Integer.parseInt(finalViewHolder.quantity.getText().toString()));
                        }
                    }

                    // Returning false leaves the default editor-action handling in place.
                    return false;
                }
            });
        }


        final ViewHolder finalViewHolder1 = holder;
        holder.addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Adding is allowed only when isValidClient passes. The field is set to "1", the
                // watcher records that on the Product, and the same value is parsed back as the
                // cart item's quantity along with the selected client id.
                if (isValidClient()) {
                    finalViewHolder1.entryLayout.setVisibility(View.VISIBLE);
                    finalViewHolder1.addToCart.setVisibility(View.GONE);
                    finalViewHolder1.quantity.setText("1");

                    ShoppingCartItem shoppingCartItem;
                    try {
                        shoppingCartItem = new ShoppingCartItem(filteredData.get(position).getId(),
                                UserPreferences.getPreferences().getSelectedClientId(context), filteredData.get(position).getCategoryId(),
                                filteredData.get(position).getTitle(), Integer.parseInt(finalViewHolder1.quantity.getText().toString()), filteredData.get(position).getImageUrl(), filteredData.get(position).getPrice(),
                                filteredData.get(position).getAbsolutePath());

                        // Run the insert and wait for it before refreshing the badge
                        Thread t = DatabaseAssistance.insertShoppingCartItem(shoppingCartItem);
                        t.start();
                        t.join();
                        ((OrderProductListScreen) context).updateBadgeView();

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    // When the client check fails, the row is left unchanged and an alert shows
                    // the other_client_product message.
                    AlertDialogHelper.getDialogHelper().showAlert(context, context.getString(R.string.alert_title), context.getString(R.string.other_client_product));
                }
            }
        });


        final ViewHolder finalViewHolder2 = holder;
        holder.negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty field counts as 1, so minus takes the product out of the cart
                int quantity = finalViewHolder2.quantity.getText().toString().equalsIgnoreCase("") ? 1 : Integer.parseInt(finalViewHolder2.quantity.getText().toString());

                // At quantity 1, minus sets the field to "0", shows add-to-cart again and deletes
                // the cart item. At 3, for example, the field becomes "2" and that value is read
                // back and stored.
                if (quantity == 1) {
                    finalViewHolder2.entryLayout.setVisibility(View.GONE);
                    finalViewHolder2.addToCart.setVisibility(View.VISIBLE);

                    finalViewHolder2.quantity.setText("" + (quantity - 1));
                    try {
                        DatabaseAssistance.deleteShoppingCartItem(filteredData.get(position).getId(), filteredData.get(position).getCategoryId());
                        ((OrderProductListScreen) context).updateBadgeView();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    finalViewHolder2.quantity.setText("" + (quantity - 1));
                    DatabaseAssistance.updateShoppingCartItemQuantity(filteredData.get(position).getId(), filteredData.get(position).getCategoryId(), Integer.parseInt(finalViewHolder2.quantity.getText().toString()));
                }
            }
        });


        final ViewHolder finalViewHolder3 = holder;
        holder.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty field counts as 0 here, so plus turns it into 1; a field of 4 becomes
                // 5, which is then stored.
                int quantity = finalViewHolder3.quantity.getText().toString().equalsIgnoreCase("") ? 0 : Integer.parseInt(finalViewHolder3.quantity.getText().toString());
                finalViewHolder3.quantity.setText("" + (quantity + 1));

                DatabaseAssistance.updateShoppingCartItemQuantity(filteredData.get(position).getId(), filteredData.get(position).getCategoryId(), Integer.parseInt(finalViewHolder3.quantity.getText().toString()));
            }
        });


        // A stock flag of "Y" disables add-to-cart, gives it a red background and the sold_out
        // text. A null flag counts as in stock. Both branches set every one of these properties
        // because recycled rows would otherwise keep the previous product's state.
        if (filteredData.get(position).isOos() != null && filteredData.get(position).isOos().equalsIgnoreCase("Y")) {
            holder.oos.setVisibility(View.VISIBLE);
            holder.addToCart.setEnabled(false);
            holder.addToCart.setBackgroundResource(R.drawable.red_button);
            holder.cartText.setText(context.getString(R.string.sold_out));

        } else {
            holder.oos.setVisibility(View.GONE);
            holder.addToCart.setEnabled(true);
            holder.addToCart.setBackgroundResource(R.drawable.order_button_unsel);
            holder.cartText.setText(context.getString(R.string.add_to_cart));

        }
        return vi;
    }

    private boolean isValidClient() {
        // Always false for user type PHARMA. Otherwise true when the cart is empty or already
        // holds products for the selected client. For example, a cart of 2 items that all belong
        // to another client gives a count of 0 for the selected client, so the check returns false
        // and the alert is shown.
        return !(AppController.USER_TYPE.equalsIgnoreCase("PHARMA")) && (DatabaseAssistance.getShoppingCartProductCount() == 0 || (DatabaseAssistance.getShoppingCartProductCount() > 0 && DatabaseAssistance.getClientProductCount(UserPreferences.getPreferences().getSelectedClientId(context)) > 0));
    }


    /**
     * Per-row cache of child views, kept as the row's tag. It also holds the row's current
     * TextWatcher so the next bind can detach it.
     */
    class ViewHolder {
        CustomQuantityEdittext quantity;
        CustomTextView productName;
        CustomTextView productPrice;
        CustomTextView discount, oldPrice;
        ImageView productImage;
        LinearLayout addToCart;
        LinearLayout entryLayout;
        TextWatcher textWatcher;
        ImageView negativeButton;
        ImageView positiveButton;
        CustomTextView cartText;
        ImageView oos;
    }


    /**
     * The current list is emptied in place and refilled from tempList. Because that list may be
     * the last filter result, the refresh writes into it, and originalData is then pointed at it
     * so later searches cover the refreshed rows.
     */
    public void refreshAdapter(ArrayList<Product> tempList) {
        if (filteredData != null && !filteredData.isEmpty()) {
            filteredData.clear();
        }
        filteredData.addAll(tempList);
        // The refreshed list is also what later searches filter
        originalData = filteredData;
        notifyDataSetChanged();
    }

    public Filter getFilter() {
        return mFilter;
    }


    /**
     * Android runs performFiltering on a worker thread and publishResults on the UI thread, so the
     * list swap and notification happen on the UI thread.
     */
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching is a case-insensitive substring test on the title: "tab" matches "Vitamin
            // Tablets". An empty constraint matches every title and so restores the full list.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            final List<Product> list = originalData;
            int count = list.size();
            final ArrayList<Product> nlist = new ArrayList<>(count);
            String filterableString;
            for (int i = 0; i < count; i++) {
                filterableString = list.get(i).getTitle();
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The result is a new list; originalData is left as it was, so each new search starts
            // from the full source again.
            filteredData = (ArrayList<Product>) results.values;
            notifyDataSetChanged();
        }

    }

}
