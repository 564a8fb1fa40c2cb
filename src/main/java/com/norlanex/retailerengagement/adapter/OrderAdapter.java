/*
 * Shows a stock order's products in order_item rows and keeps each product's orderQuantity in step
 * with the number typed into its row. Every bind detaches the row's previous TextWatcher and fills
 * title, price and quantity. It then attaches a new watcher tied to the product now shown, so
 * edits land on the product of the visible row.
 */
package com.norlanex.retailerengagement.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.Product;
import com.norlanex.retailerengagement.utils.CustomQuantityEdittext;
import com.norlanex.retailerengagement.utils.CustomTextView;

import java.util.ArrayList;

/**
 * Rows of a task's stock order. Each row's quantity entry is written straight into its Product's
 * orderQuantity, which OrderFragment reads back through getProduct.
 */
public class OrderAdapter extends BaseAdapter {
    private ArrayList<Product> list;
    private LayoutInflater mInflater;

    public OrderAdapter(Context context, ArrayList<Product> list) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Typed form of getItem, for callers reading back the entered quantities.
     */
    public Product getProduct(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.order_item, null);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.product_title);
            holder.price = convertView.findViewById(R.id.product_price);
            holder.quantity = convertView.findViewById(R.id.quantity);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled row still carries the watcher of the product it showed before
        if (holder.textWatcher != null) {
            holder.quantity.removeTextChangedListener(holder.textWatcher);
        }

        final Product product = list.get(position);
        holder.title.setText(product.getTitle());
        // A missing price shows nothing; otherwise 120, for example, becomes "Rs: 120".
        holder.price.setText(product.getPrice() != null ? "Rs: " + product.getPrice() : "");
        // This setText runs before the new watcher is attached, so filling the field writes
        // nothing back. A quantity of 0 or less shows an empty field, and 3 shows "3".
        holder.quantity.setText(product.getOrderQuantity() > 0 ? "" + product.getOrderQuantity() : "");

        // The watcher captures this row's product, which is why a new one is made on each bind.
        holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field takes digits only (inputType number, at most 5), so it always parses
                if (s.toString().isEmpty()) {
                    // Clearing the field resets the product's quantity to 0.
                    product.setOrderQuantity(0);
                } else {
                    product.setOrderQuantity(Integer.parseInt(s.toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        // Kept in the holder so the next bind of this row can remove it.
        holder.quantity.addTextChangedListener(holder.textWatcher);

        return convertView;
    }

    class ViewHolder {
        CustomTextView title;
        CustomTextView price;
        CustomQuantityEdittext quantity;
        /**
         * Null until the row is first bound.
         */
        TextWatcher textWatcher;
    }
}
