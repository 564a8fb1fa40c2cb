/*
 * Grid adapter that shows each product category as a tile with its server image and title, over a
 * background color chosen by position. The list given to the constructor is kept and read by index
 * in getView. refreshAdapter empties that same list, copies the new entries in, and tells the grid
 * to redraw. Every getView call inflates a new tile and does not reuse convertView.
 */
package com.norlanex.retailerengagement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.ProductCategory;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.CustomTextView;
import com.norlanex.retailerengagement.utils.AppPicasso;

import java.util.ArrayList;

public class CustomCategoryGrid extends BaseAdapter {

    /**
     * The constructor stores this reference as given, so refreshAdapter clears and refills the
     * caller's own list.
     */
    private final ArrayList<ProductCategory> categories;
    private Context mContext;

    public ArrayList<ProductCategory> getCategories() {
        return categories;
    }

    public CustomCategoryGrid(Context c, ArrayList<ProductCategory> categories) {
        mContext = c;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so items are reached through getCategories rather than
        // through the adapter's item lookup.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewHolder = new ViewHolder();
        View gridView = inflater.inflate(R.layout.category_item, null);
        viewHolder.mainBg = gridView.findViewById(R.id.main_bg);
        viewHolder.imageView = gridView.findViewById(R.id.category_image);
        viewHolder.title = gridView.findViewById(R.id.category_title);
        // Marks the title selected, because a TextView runs marquee scrolling only while it is
        // selected.
        viewHolder.title.setSelected(true);
        gridView.setTag(viewHolder);
        ViewHolder holder = (ViewHolder)gridView.getTag();
        // The image URL is the server base AppController.url followed by the category's path; if
        // the load fails, the placeholder drawable is shown.
        AppPicasso.getInstance(mContext).load(AppController.url + categories.get(position).getCategory().getImageUrl())
                .error(mContext.getResources().getDrawable(R.drawable.picture_preview)).into(holder.imageView);
        holder.title.setText(categories.get(position).getCategory().getTitle());

        // Background colors repeat every four tiles. For example, position 5 gives 5 % 4 = 1,
        // which is green, and position 8 gives 0, which is red. The purple branch is reached only
        // for a negative position.
        if (position % 4 == 0) {
            holder.mainBg.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.holo_red_light));
        } else if (position % 4 == 1) {
            holder.mainBg.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.holo_green_dark));
        } else if (position % 4 == 2) {
            holder.mainBg.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.holo_orange_dark));
        } else if (position % 4 == 3) {
            holder.mainBg.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.holo_blue_dark));
        } else {
            holder.mainBg.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.holo_purple));
        }

        return gridView;
    }

    /**
     * Clears the held list and then appends every entry of the argument. Passing the adapter's own
     * list would empty it before the copy, and a null argument makes addAll throw.
     */
    public void refreshAdapter(ArrayList<ProductCategory> categoryArrayList) {
        if (categories != null && !categories.isEmpty()) {
            categories.clear();
        }
        categories.addAll(categoryArrayList);
        notifyDataSetChanged();
    }

    /**
     * Holds the views found in one inflated tile; it is stored as that tile's tag.
     */
    class ViewHolder {
        ImageView imageView;
        CustomTextView title;
        LinearLayout mainBg;
    }

}
