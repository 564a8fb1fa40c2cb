/*
 * Feeds a ListView with rows built from the caller's ShopMobile list, reusing each row's views
 * through a ViewHolder kept in the row's tag. Tapping a row's deactivate button calls
 * NetManger.deleteUserRequest with that user's mobile and the row position. refreshAdapter later
 * redraws the rows from the list the screen passes back.
 */
package com.norlanex.retailerengagement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.ShopMobile;
import com.norlanex.retailerengagement.network.NetManger;
import com.norlanex.retailerengagement.utils.CustomButton;
import com.norlanex.retailerengagement.utils.CustomTextView;

import java.util.ArrayList;

/**
 * The shop's users (name and mobile). Every user but the manager has a deactivate button; the
 * server reply removes the row (DeleteUserModel -> UserManagementScreen.deleteUserFromList).
 */
public class ContactManagementAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ShopMobile> list;
    private LayoutInflater mInflater;

    public ContactManagementAdapter(Context context, ArrayList<ShopMobile> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives an empty view.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.contact_item, null);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.user_name);
            holder.mobile = convertView.findViewById(R.id.user_mobile);
            holder.deactivate = convertView.findViewById(R.id.deactivate_button);
            // The holder in the tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ShopMobile shopMobile = list.get(position);
        holder.name.setText(shopMobile.getUserName());
        holder.mobile.setText(shopMobile.getUserMobile());

        // The literal is the receiver, so a null manager value counts as not a manager and shows
        // the button; "y" also matches.
        if ("Y".equalsIgnoreCase(shopMobile.getManager())) {
            // GONE rather than INVISIBLE, so the button takes no space in a manager's row.
            holder.deactivate.setVisibility(View.GONE);
        } else {
            holder.deactivate.setVisibility(View.VISIBLE);
            // Each bind sets a fresh listener, replacing the one a recycled row held for its
            // previous user.
            holder.deactivate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetManger.deleteUserRequest(context, shopMobile.getUserMobile(), position);
                }
            });
        }

        return convertView;
    }

    /**
     * The screen may pass the list this adapter already holds, so it is only copied when it is
     * another one.
     */
    public void refreshAdapter(ArrayList<ShopMobile> shops) {
        // Compared by reference: if shops were the held list, clearing it would empty both before
        // addAll copied anything.
        if (shops != list) {
            list.clear();
            list.addAll(shops);
        }
        notifyDataSetChanged();
    }

    class ViewHolder {
        CustomTextView name;
        CustomTextView mobile;
        CustomButton deactivate;
    }
}
