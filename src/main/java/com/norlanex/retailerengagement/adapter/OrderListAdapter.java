/*
 * Lists the shop's orders in order_list_item rows, reusing views through a ViewHolder in each
 * row's tag. Each row shows the order number, the date, the amount through the app-wide
 * two-decimal formatter, and a status label. The label's text and color come from the order's
 * status code. refreshAdapter swaps the list contents in place and redraws.
 */
package com.norlanex.retailerengagement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.Order;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.Constants;
import com.norlanex.retailerengagement.utils.CustomTextView;

import java.util.ArrayList;

/**
 * Order history rows: order number, date, amount and status.
 */
public class OrderListAdapter extends BaseAdapter {
    /**
     * Kept so setStatus can resolve color resources.
     */
    private Context context;
    private ArrayList<Order> list;
    private LayoutInflater mInflater;

    public OrderListAdapter(Context context, ArrayList<Order> list) {
        this.context = context;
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
            convertView = mInflater.inflate(R.layout.order_list_item, null);
            holder = new ViewHolder();
            holder.orderId = convertView.findViewById(R.id.order_id);
            holder.date = convertView.findViewById(R.id.order_date);
            holder.amount = convertView.findViewById(R.id.order_amount);
            holder.status = convertView.findViewById(R.id.order_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Order order = list.get(position);
        holder.orderId.setText("Order #" + order.getId());
        // A null date shows empty text instead of the previous row's date.
        holder.date.setText(order.getOrderDate() != null ? order.getOrderDate() : "");
        // The double amount goes through AppController's shared formatter and is prefixed with
        // "Rs: ".
        holder.amount.setText("Rs: " + AppController.getInstance().getTwoDecimalFormater().format(order.getOrderAmount()));

        // Case labels must be compile-time constants, so the Constants status fields are constant
        // ints. Partially delivered and pending share the orange color.
        switch (order.getStatusCode()) {
            case Constants.ORDER_STATUS_SENT_TO_DISTRIBUTION:
                setStatus(holder.status, "Sent to distributor", android.R.color.holo_blue_dark);
                break;
            case Constants.ORDER_STATUS_PARTIALLY_DELIVERED:
                setStatus(holder.status, "Partially delivered", android.R.color.holo_orange_dark);
                break;
            case Constants.ORDER_STATUS_DELIVERED:
                setStatus(holder.status, "Delivered", android.R.color.holo_green_dark);
                break;
            case Constants.ORDER_STATUS_REJECTED:
                setStatus(holder.status, "Rejected", android.R.color.holo_red_dark);
                break;
            case Constants.ORDER_STATUS_PENDING:
                setStatus(holder.status, "Pending", android.R.color.holo_orange_dark);
                break;
            case Constants.ORDER_STATUS_CANCELLED:
                setStatus(holder.status, "Cancelled", android.R.color.darker_gray);
                break;
            default:
                // An unknown code is still shown; for example, 9 gives "Status 9" in gray.
                setStatus(holder.status, "Status " + order.getStatusCode(), android.R.color.darker_gray);
        }

        return convertView;
    }

    /**
     * Every branch goes through here and sets both text and color, so a recycled row never keeps
     * the previous order's color.
     */
    private void setStatus(CustomTextView view, String text, int colorRes) {
        view.setText(text);
        // setTextColor needs an ARGB value, not a resource id, so ContextCompat resolves the color
        // first.
        view.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    public void refreshAdapter(ArrayList<Order> orders) {
        // orders must be another object than the held list, since the clear runs before the copy.
        list.clear();
        list.addAll(orders);
        notifyDataSetChanged();
    }

    class ViewHolder {
        CustomTextView orderId;
        CustomTextView date;
        CustomTextView amount;
        CustomTextView status;
    }
}
