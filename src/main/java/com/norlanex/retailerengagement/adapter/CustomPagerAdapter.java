/*
 * Pager adapter that shows one image per page and opens it in an image dialog when tapped. For the
 * "message" fragment type, each image is first looked for in local storage under a name built from
 * the task id, an owner id and the page position. A missing file is downloaded, shown from the
 * network and recorded in the database. Other fragment types load the image URL directly. Pages
 * are added to and removed from the ViewPager container as the pager asks for them.
 */
package com.norlanex.retailerengagement.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.Image;
import com.norlanex.retailerengagement.bo.TaskImage;
import com.norlanex.retailerengagement.database.DatabaseAssistance;
import com.norlanex.retailerengagement.utils.AlertDialogHelper;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.AppPicasso;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CustomPagerAdapter extends PagerAdapter {

    List<Image> images;
    Context context;
    /**
     * These ids are used only to build stored image names in loadTaskImage.
     */
    int taskId, clientShopTaskId, messageId;
    String fragmentType;

    public CustomPagerAdapter(Context context, ArrayList<Image> images, int taskId, int clientShopTaskId, int messageId, String fragmentType) {

        this.context = context;
        this.images = images;
        this.taskId = taskId;
        this.clientShopTaskId = clientShopTaskId;
        this.messageId = messageId;
        this.fragmentType = fragmentType;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        // Casts the context to Activity to use its inflater, so this adapter must be built with an
        // Activity context or the cast throws.
        View viewItem = ((Activity) context).getLayoutInflater().inflate(R.layout.pager_item, container, false);
        ViewHolder productViewHolder = new ViewHolder();
        productViewHolder.productImage = viewItem.findViewById(R.id.pager_image);

        // The comparison ignores case; a null fragmentType throws here.
        if(fragmentType.equalsIgnoreCase("message")){
            // A client shop task id above zero takes priority; zero or a negative value falls back
            // to the message id.
            if(clientShopTaskId > 0) {
                loadTaskImage(productViewHolder.productImage, position, clientShopTaskId);
            }else{
                loadTaskImage(productViewHolder.productImage, position, messageId);
            }
        }else{
            AppPicasso.getInstance(context).load(images.get(position).getUrl())
                    .error(R.drawable.camera)
                    .into(productViewHolder.productImage);
        }

        ((ViewPager) container).addView(viewItem);

        // Each page gets its own listener that holds its position, so a tap shows that page's URL
        // in the dialog.
        CustomClick customClick = new CustomClick(position);
        productViewHolder.productImage.setOnClickListener(customClick);

        return viewItem;

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object for a page is the root view that instantiateItem returns, so comparing
        // identity is enough.
        return view == ((View) object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    private void loadTaskImage(ImageView productImage, int position, int id) {
        // The first image keeps the name the message list shows; each further one gets its position.
        String name = "3_" + taskId + "_" + id + (position > 0 ? "_" + position : "");
        // Example of the stored name: taskId 7 and id 12 give "3_7_12" at position 0 and
        // "3_7_12_2" at position 2.
        File decodeImage = AppController.getInstance().loadImageFromStorage(name);
        // When no stored file exists, the download is started and the same URL is also loaded by
        // Picasso with its network cache bypassed, so the page still gets an image.
        if (decodeImage == null || !decodeImage.exists()) {
            AppController.getInstance().downloadImageFile(images.get(position).getUrl(), name);
            AppPicasso.getInstance(context).load(images.get(position).getUrl())
                    .error(R.drawable.picture_not_available)
                    .networkPolicy(NetworkPolicy.NO_CACHE).into(productImage);

            // Records the name and the current time against the task; the object that
            // insertTaskImage returns is started here.
            TaskImage taskImage = new TaskImage(0, taskId, AppController.getInstance().getCurrentTime(), name);
            DatabaseAssistance.insertTaskImage(taskImage, context).start();
        }else {
            // A stored file is loaded with Picasso's memory cache turned off, so each bind reads
            // the file from storage again.
            AppPicasso.getInstance(context).load(decodeImage).memoryPolicy(MemoryPolicy.NO_CACHE)
                    .error(R.drawable.camera_button)
                    .into(productImage);
        }

    }

    /**
     * Click listener bound to one page position.
     */
    class CustomClick implements View.OnClickListener {

        int position;

        public CustomClick(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            AlertDialogHelper.getDialogHelper().showAlertWithImageFromUrl(context, images.get(position).getUrl());
        }
    }

    public class ViewHolder {
        ImageView productImage;
    }
}
