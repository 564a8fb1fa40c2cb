/*
 * List adapter that shows the shop's point ledger, one row per activity with date, description,
 * signed points and running balance. Rows are reused through convertView and a holder stored in
 * the tag. The row layout is chosen by the selected language only when a row is first created.
 * addMoreItems appends a further batch to the held list and redraws, so later batches grow the
 * same list.
 */
package com.norlanex.retailerengagement.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.ShopActivity;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class LedgerAdapter extends BaseAdapter {
    List<ShopActivity> list;

    public List<ShopActivity> getList() {
        return list;
    }

    private Context context;
    private LayoutInflater mInflater;

    public LedgerAdapter(Context context, List<ShopActivity> list) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.list = list;

    }

    @Override
    public int getCount() {
        // A null list counts as empty and gives zero rows.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable when entries are inserted
        // before existing rows.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // English uses ledger_item and every other language uses ledger_item_urdu. A reused row
        // keeps the layout it was built with, even after the language changes.
        if (convertView == null) {
            if (UserPreferences.getPreferences().getSelectedLanguage(context).equalsIgnoreCase("en")){
                convertView = mInflater.inflate(R.layout.ledger_item, null);
            } else {
                convertView = mInflater.inflate(R.layout.ledger_item_urdu, null);
            }

            holder = new ViewHolder();
            holder.date = convertView.findViewById(R.id.date);
            holder.description = convertView.findViewById(R.id.description);
            holder.points = convertView.findViewById(R.id.points);
            holder.balance = convertView.findViewById(R.id.balance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (list != null && !list.isEmpty()) {
            holder.date.setText(AppController.getInstance().getFormatDate(context, list.get(position).getDate()));
            // The description is fetched for the selected language. When it is null, a reused row
            // keeps the text it showed before.
            if (list.get(position).getDescription(UserPreferences.getPreferences().getSelectedLanguage(context)) != null) {
                holder.description.setText(list.get(position).getDescription(UserPreferences.getPreferences().getSelectedLanguage(context)));
            }

            // A positive achieve value is shown in green with a plus sign. Otherwise the redeem
            // value is shown in red with a minus sign; for example, achieve 0 and redeem 30 gives
            // "-30".
            if (list.get(position).getAchieve() > 0) {
                holder.points.setText("+" + list.get(position).getAchieve());
                holder.points.setTextColor(Color.GREEN);
            } else {
                holder.points.setText("-" + list.get(position).getRedeem());
                holder.points.setTextColor(Color.RED);
            }
            holder.balance.setText("" + list.get(position).getBalance());
        }

        // Even positions are dark blue and odd positions light blue. The color is set on every
        // bind, so reused rows always get the right shade.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.darkBlue));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.lightBlue));
        }


        return convertView;
    }

    /**
     * Appends to the list held from the constructor, so that list must be non-null and allow
     * additions.
     */
    public void addMoreItems(ArrayList<ShopActivity> shopActivities) {
        list.addAll(shopActivities);
        notifyDataSetChanged();
    }

    /**
     * Caches the four text views of a row so a reused row skips findViewById.
     */
    class ViewHolder {
        CustomTextView date;
        CustomTextView description;
        CustomTextView points;
        CustomTextView balance;
    }
}
