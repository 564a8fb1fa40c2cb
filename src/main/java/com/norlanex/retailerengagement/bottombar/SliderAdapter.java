/*
 * Backs a list with parallel arrays of titles and icon resource ids, one row per title. A new row
 * is inflated from one of two layouts chosen by the stored language, and a recycled row reuses the
 * views cached in its holder tag.
 */
package com.norlanex.retailerengagement.bottombar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.preferances.UserPreferences;

public class SliderAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private String[] TITLE;
    private int[] ICONS;


    public SliderAdapter(Context context, int[] icon, String[] title) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        TITLE = title;
        ICONS = icon;
    }

    @Override
    public int getCount() {
        // A null or empty title array yields zero rows. ICONS must have at least as many entries
        // as TITLE, or getView throws for the extra positions.
        return (TITLE != null && TITLE.length > 0) ? TITLE.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return TITLE[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // The layout is chosen only when a row is first inflated, so a recycled row keeps the
            // layout picked at that time even if the language setting has since changed.
            if (UserPreferences.getPreferences().getSelectedLanguage(context).equalsIgnoreCase("zh")) {
                view = mInflater.inflate(R.layout.slider_item_urdu, null);
            } else {
                view = mInflater.inflate(R.layout.slider_item_english, null);
            }
            holder = new ViewHolder();
            holder.text = view.findViewById(R.id.slider_text);
            holder.icon = view.findViewById(R.id.slider_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Concatenating with the empty string makes a null title show as the text "null" instead
        // of throwing.
        holder.text.setText("" + TITLE[position]);
        // The icon is applied as the view's background resource, not as its image source.
        holder.icon.setBackgroundResource(ICONS[position]);
        return view;
    }

    class ViewHolder {
        TextView text;
        ImageView icon;
    }
}
