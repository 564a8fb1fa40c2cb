/*
 * Shows one task: its description in the chosen language, a pager over its images with back and
 * forward buttons, and two actions. Taking a photo starts CameraActivity with request code 3. When
 * that returns, an image file named from 3, the task id and the stored task client id is looked
 * up; if it exists, a dialog is shown with a ShopTask holding the task id, start and end times,
 * shop id and location. The stock action shows a confirmation dialog tagged "stock" with the
 * task's client id. loadImageFragment and loadStockOrderFragment replace this screen with the
 * image or order screen on the back stack, passing the task along.
 */
package com.norlanex.retailerengagement.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.adapter.CustomPagerAdapter;
import com.norlanex.retailerengagement.bo.Image;
import com.norlanex.retailerengagement.bo.ShopTask;
import com.norlanex.retailerengagement.bo.Task;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.ui.CameraActivity;
import com.norlanex.retailerengagement.utils.AlertDialogHelper;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.Constants;
import com.norlanex.retailerengagement.utils.CustomButton;
import com.norlanex.retailerengagement.utils.CustomTextView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;

public class TaskDetailFragment extends ParentFragment implements View.OnClickListener {

    private ViewPager viewPager;
    private Task task;
    private CustomButton back, forward;
    private CustomTextView detailsText;
    private LinearLayout takePhoto, stockButton;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * startTime comes from the arguments and endTime is set when the camera returns; both are
     * copied into the ShopTask.
     */
    private String startTime, endTime;
    private ImageView backArrow;

    /**
     * The returned fragment has no arguments. A Bundle with a Task under "task" must be set before
     * onCreateView runs, since the description is read from it unconditionally.
     */
    public static TaskDetailFragment newInstance(Bundle mData) {
        TaskDetailFragment fragment = new TaskDetailFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_detail_screen, container, false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), this.getClass().getSimpleName(), this.getClass().getSimpleName());
        detailsText = view.findViewById(com.norlanex.chemist.R.id.details_text);
        // Without arguments, task stays null and the description line below throws
        // NullPointerException.
        if (getArguments() != null) {
            task = (Task) getArguments().getSerializable("task");
            startTime = getArguments().getString("start_time");
        }
        // The description text is chosen by the stored language code.
        detailsText.setText(task.getDescription(UserPreferences.getPreferences().getSelectedLanguage(getActivity())));
        AppController.getInstance().customizeTopBar(getActivity(), View.GONE, View.INVISIBLE, View.INVISIBLE, "");
        // A back key release that reaches this view is consumed and nothing else happens; key
        // presses and other keys pass through.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // consume the back key release on this screen
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

                    return true;
                }

                return false;
            }
        });
        viewPager = view.findViewById(com.norlanex.chemist.R.id.viewpager);
        back = view.findViewById(com.norlanex.chemist.R.id.back_slider);
        forward = view.findViewById(com.norlanex.chemist.R.id.forward_slider);
        takePhoto = view.findViewById(R.id.take_photo);
        stockButton = view.findViewById(R.id.stock_button);
        forward.setOnClickListener(this);
        back.setOnClickListener(this);
        takePhoto.setOnClickListener(this);
        stockButton.setOnClickListener(this);
        // The pager adapter gets the task's images and id, -1 for its two other numeric arguments,
        // and the type "task".
        PagerAdapter adapter = new CustomPagerAdapter(getActivity(), task.getImages(), task.getId(), -1, -1, "task");
        viewPager.setAdapter(adapter);
        return view;
    }

    public void forwardClick() {
        // Advances while the current index is below the image count; backClick stops at index 0.
        if (viewPager.getCurrentItem() < task.getImages().size()) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    public void backClick() {
        if (viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }


    private void onStockClicked() {

        // Only asks for confirmation; the dialog helper receives the "stock" tag and the task's
        // client id and decides what follows.
        AlertDialogHelper.getDialogHelper().showConformationAlert(getActivity(), getString(R.string.alert_title), getString(R.string.order_conformation), "stock", task.getClientId());
    }


    private void onTakPictureClicked() {
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        // The extras carry the task image type and the task id under keys read from string
        // resources; request code 3 is matched again in onActivityResult.
        intent.putExtra(getActivity().getString(R.string.image_type), Constants.TASK_IMAGE);
        intent.putExtra(getActivity().getString(R.string.id), task.getId());
        startActivityForResult(intent, 3);
    }

    /**
     * Passes the task and the original start time on, and adds the transaction to the back stack
     * so that back returns here.
     */
    public void loadImageFragment() {
        TaskImageFragment taskImageFragment = new TaskImageFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("task", task);
        arguments.putString("start_time", startTime);
        taskImageFragment.setArguments(arguments);

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frameLayout, taskImageFragment, "image");
        ft.addToBackStack(null);
        ft.commit();
    }
    public void loadStockOrderFragment()
    {
        // With no products, only an alert is shown; otherwise the order screen replaces this one
        // under the tag "stock".
        if (!task.getProducts().isEmpty()) {
            OrderFragment orderFragment = new OrderFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("task", task);
            orderFragment.setArguments(arguments);


            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.frameLayout, orderFragment, "stock");
            ft.addToBackStack(null);
            ft.commit();

        } else {
            AlertDialogHelper.getDialogHelper().showAlert(getActivity(), getString(R.string.alert_title), getString(R.string.no_product_available));
        }
    }

    @Override
    public void onClick(View view) {
        if (view == forward) {
            forwardClick();
        } else if (view == back) {
            backClick();
        } else if (view == stockButton) {
            onStockClicked();
        } else if (view == takePhoto) {
            onTakPictureClicked();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result code is handled the same way, so a cancelled camera still triggers the file
        // check.
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 3) {
            // endTime marks when the camera returned and goes into the ShopTask.
            endTime = AppController.getInstance().getCurrentTime();
            // For task id 42 and stored task client id 7, the file name looked up is "3_42_7".
            File imageFile = AppController.getInstance().loadImageFromStorage(3 + "_" + task.getId() + "_" + UserPreferences.getPreferences().getTaskClientId(getActivity()));
            // The dialog appears only if the file exists; otherwise nothing is shown.
            if (imageFile != null) {
                if (imageFile.exists()) {
                    AlertDialogHelper.getDialogHelper().showTakPhotoAlert(getActivity(), getString(R.string.alert_title), getString(R.string.display_recomended), getShopTasks());
                }
            }
        }
    }

    /**
     * Builds the submission for this task: one Image carrying only the current time, the start and
     * end times, the shop id of the stored user, and the stored task client id.
     */
    private ShopTask getShopTasks() {
        ShopTask shopTask = new ShopTask();
        // Coordinates are taken from preferences only on KitKat and above; below that they stay
        // unset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            shopTask.setLatitutde(UserPreferences.getPreferences().getLatitude(getActivity()));
            shopTask.setLongitutde(UserPreferences.getPreferences().getLongitude(getActivity()));
        }
        shopTask.setShopTaskId((task.getId()));
        ArrayList<Image> imageArrayList = new ArrayList<>();
        Image image = new Image();
        image.setTime(AppController.getInstance().getCurrentTime());
        imageArrayList.add(image);
        shopTask.setImageList(imageArrayList);
        shopTask.setStartTime(startTime);
        shopTask.setEndTime(endTime);
        shopTask.setShopId(UserPreferences.getPreferences().getUser(getActivity()).getId());
        shopTask.setClientShopTaskId((UserPreferences.getPreferences().getTaskClientId(getActivity())));
        return shopTask;
    }
}
