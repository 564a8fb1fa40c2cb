/*
 * Builds the pages of a promotion banner pager. Each page is inflated fresh and filled with the
 * title, the description and details for the chosen language, and a foreground and background
 * image loaded from AppController.url plus each path. A shop button appears only on PRODUCT
 * banners with a positive client id, and its tap is passed to whichever screen hosts the pager.
 * The page view itself is the key object that the pager compares and removes.
 */
package com.norlanex.retailerengagement.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.Promotion;
import com.norlanex.retailerengagement.ui.CategorySelectionScreen;
import com.norlanex.retailerengagement.ui.MainActivity;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.CustomButton;
import com.norlanex.retailerengagement.utils.CustomTextView;
import com.norlanex.retailerengagement.utils.AppPicasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Promotion pager adapter
 */

public class PromotionPagerAdapter extends PagerAdapter {

    Context context;
    List<Promotion> promotions;
    /**
     * Passed to getDetails and getDescription to pick the text for each page.
     */
    private String languageType;

    // Constructor
    public PromotionPagerAdapter(Context context, ArrayList<Promotion> promotions, String languageType) {
        this.context = context;
        this.languageType = languageType;
        this.promotions = promotions;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // The context is cast to Activity to get its inflater, so the pager must be hosted by an
        // Activity. The view is inflated unattached and then added to the container explicitly
        // below.
        View viewItem = ((Activity) context).getLayoutInflater().inflate(R.layout.promotion_pager_item, container, false);
        ViewHolder holder = new ViewHolder();

        holder.mainBg = viewItem.findViewById(R.id.main_bg);
        holder.productImage = viewItem.findViewById(R.id.pager_image);
        holder.title = viewItem.findViewById(R.id.title);
        holder.details = viewItem.findViewById(R.id.details);
        holder.description = viewItem.findViewById(R.id.description);
        holder.shopButton = viewItem.findViewById(R.id.shop_button);
/**
 * Implemented null checks for preveting any crash due to null
 * **/
        if (promotions.get(position).getTitle() != null) {
            holder.title.setText(promotions.get(position).getTitle());
        } else {
            holder.title.setText("");
        }


        // A null details or description value becomes empty text, matching the title handling.
        if (promotions.get(position).getDetails(languageType) != null) {
            holder.details.setText(promotions.get(position).getDetails(languageType));
        } else {
            holder.details.setText("");
        }

        if (promotions.get(position).getDescription(languageType) != null) {
            holder.description.setText(promotions.get(position).getDescription(languageType));
        } else {
            holder.description.setText("");
        }


        // No error drawable is set, so a failed load leaves the ImageView empty.
        AppPicasso.getInstance(context).load(AppController.url + promotions.get(position).getImageUrl()).into(holder.productImage);
        AppPicasso.getInstance(context).load(AppController.url + promotions.get(position).getBackgroundImage()).into(holder.mainBg);

        ((ViewPager) container).addView(viewItem);
        // The banner type is compared without regard to case. On tap, MainActivity receives the
        // page position and CategorySelectionScreen receives the category id with the fixed value
        // 2; any other host does nothing.
        if (promotions.get(position).getBannerType().equalsIgnoreCase("PRODUCT") && promotions.get(position).getClientId() > 0) {
            holder.shopButton.setVisibility(View.VISIBLE);
            holder.shopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof MainActivity) {
                        ((MainActivity) context).loadNextActivity(position);
                    } else if (context instanceof CategorySelectionScreen) {
                        ((CategorySelectionScreen) context).loadProductScreenFromPromo(promotions.get(position).getCategoryId(), 2);
                    }
                }
            });
        } else {
            holder.shopButton.setVisibility(View.GONE);
        }
        return viewItem;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages.
        return promotions != null && promotions.size() > 0 ? promotions.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so an identity comparison identifies the
        // page.
        return view == ((View) object);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView((View) object);
    }


    /**
     * Existing promotions are cleared in place, which also empties the list the caller passed to
     * the constructor. A list is created if none exists, and tempList is then appended.
     */
    public void refreshAdapter(ArrayList<Promotion> tempList) {
        if (promotions != null && !promotions.isEmpty()) {
            promotions.clear();
        }

        if (promotions == null) {
            promotions = new ArrayList<>();
        }

        promotions.addAll(tempList);
        notifyDataSetChanged();
    }

    /**
     * A new holder is made for each page and is not stored on the view, so it only groups the
     * lookups within a single instantiateItem call.
     */
    public static class ViewHolder {
        CustomTextView title;
        CustomTextView details;
        CustomTextView description;
        ImageView productImage;
        ImageView mainBg;
        CustomButton shopButton;
    }
}
