/*
 * Binds the caller's DeliveryInfo list to delivery_item rows for a ListView, caching each row's
 * three text views in a ViewHolder kept in the row's tag. refreshAdapter replaces the list
 * contents in place and asks the view to redraw.
 */
package com.norlanex.retailerengagement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.DeliveryInfo;
import com.norlanex.retailerengagement.utils.CustomTextView;

import java.util.ArrayList;

/**
 * Delivery rows: order number, delivery date and delivery status.
 */
public class DeliveryListAdapter extends BaseAdapter {
    private ArrayList<DeliveryInfo> list;
    private LayoutInflater mInflater;

    public DeliveryListAdapter(Context context, ArrayList<DeliveryInfo> list) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.delivery_item, null);
            holder = new ViewHolder();
            holder.orderId = convertView.findViewById(R.id.order_id);
            holder.date = convertView.findViewById(R.id.delivery_date);
            holder.status = convertView.findViewById(R.id.delivery_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DeliveryInfo info = list.get(position);
        // The int id is appended to the label; for example, 57 shows "Order #57".
        holder.orderId.setText("Order #" + info.getOrderId());
        // A null date or status becomes empty text, so a recycled row never keeps the previous
        // delivery's values.
        holder.date.setText(info.getDeliveryDate() != null ? info.getDeliveryDate() : "");
        holder.status.setText(info.getStatus() != null ? info.getStatus() : "");

        return convertView;
    }

    public void refreshAdapter(ArrayList<DeliveryInfo> deliveries) {
        // The held list is cleared first, so deliveries must be another list object; the held list
        // is the one the constructor received, so the caller sees the new contents too.
        list.clear();
        list.addAll(deliveries);
        notifyDataSetChanged();
    }

    class ViewHolder {
        CustomTextView orderId;
        CustomTextView date;
        CustomTextView status;
    }
}
