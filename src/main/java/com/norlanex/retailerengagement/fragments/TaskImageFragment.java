/*
 * Lets the user photograph a task and then confirm it for submission. onCreateView reads the task
 * and start time from the fragment arguments and removes any stored image for this task. Tapping
 * the image view opens CameraActivity, and onActivityResult records the end time and displays the
 * stored file. Tapping the done button submits only if that file exists, passing a ShopTask built
 * by getShopTasks to a confirm dialog. The task, startTime and endTime fields carry state between
 * these callbacks, and every path calls task.getId(), so a "task" argument is required.
 */
package com.norlanex.retailerengagement.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.Image;
import com.norlanex.retailerengagement.bo.ShopTask;
import com.norlanex.retailerengagement.bo.Task;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.ui.CameraActivity;
import com.norlanex.retailerengagement.utils.AlertDialogHelper;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.Constants;
import com.norlanex.retailerengagement.utils.AppPicasso;
import com.squareup.picasso.MemoryPolicy;

import java.io.File;
import java.util.ArrayList;

public class TaskImageFragment extends ParentFragment implements View.OnClickListener {

    private LinearLayout donePhoto;
    private ImageView taskImage;
    /**
     * Taken from the "task" argument. Its id names the image file, goes to CameraActivity as an
     * extra, and becomes the ShopTask id.
     */
    private Task task;
    /**
     * startTime comes from the "start_time" argument. endTime stays null until onActivityResult
     * handles request code 3.
     */
    private String startTime,endTime;

    /**
     * Returns a fragment with no arguments. The caller must set a bundle with "task" before the
     * view is created, because onCreateView dereferences task without a null check.
     */
    public static TaskImageFragment newInstance(){
        return new TaskImageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_image_screen, container, false);
        if(getArguments() != null){
            task = (Task) getArguments().getSerializable("task");
            startTime = getArguments().getString("start_time");
        }
        AppController.getInstance().customizeTopBar(getActivity(),View.GONE,View.INVISIBLE,View.INVISIBLE,"");
        // The back key's ACTION_UP returns true, which consumes that event when this view receives
        // it. Every other event, including the back key's ACTION_DOWN, returns false and is
        // handled normally.
        view.setOnKeyListener(new View.OnKeyListener() {
              @Override
              public boolean onKey(View v, int keyCode, KeyEvent event) {
                  if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                      return true;
                  }
                  return false;
              }
          }
        );
        // onClick tells these two views apart by identity: taskImage opens the camera and any
        // other view runs the submit check.
        donePhoto = view.findViewById(R.id.take_photo);
        taskImage = view.findViewById(R.id.task_image);
        donePhoto.setOnClickListener(this);
        taskImage.setOnClickListener(this);
        // Deletes any image left under "3_<taskId>_<taskClientId>" (the name CameraActivity gives
        // it) from an earlier visit. The submit check in onClick then passes only after a photo is
        // taken on this screen.
        File noteDisplayTaskImage = AppController.getInstance().loadImageFromStorage("3_"+task.getId()+"_"+UserPreferences.getPreferences().getTaskClientId(getActivity()));
        if (noteDisplayTaskImage != null && noteDisplayTaskImage.exists())
            noteDisplayTaskImage.delete();
        return view;
    }

    /**
     * Opens CameraActivity with image type 3 and the task id. Request code 3 must match the check
     * in onActivityResult. This screen later reads the file CameraActivity renames it to,
     * "3_" plus the task id, "_" and the stored task client id.
     */
    public void onTakPictureClicked(Context context) {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra(context.getString(R.string.image_type),Constants.TASK_IMAGE);
        intent.putExtra(context.getString(R.string.id),task.getId());
        startActivityForResult(intent,3);
    }

    @Override
    public void onClick(View v) {
        if(v == taskImage){
            onTakPictureClicked(getActivity());
        }else {
            // Uses the same file name as onCreateView and onActivityResult. If the file exists,
            // the confirm dialog gets a newly built ShopTask; otherwise a plain alert shows the
            // take_photo string.
            File noteDisplayImage = AppController.getInstance().loadImageFromStorage("3_"+task.getId()+"_"+UserPreferences.getPreferences().getTaskClientId(getActivity()));
            if(noteDisplayImage != null && noteDisplayImage.exists()){
                AlertDialogHelper.getDialogHelper().showTakPhotoAlert(getActivity(),getString(R.string.alert_title), getString(R.string.display_recomended),getShopTasks());
            }else {
                AlertDialogHelper.getDialogHelper().showAlert(getActivity(),getString(R.string.alert_title), getString(R.string.take_photo));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted, so endTime is set even when the camera returns without a
        // photo. The image is drawn only if the file exists.
        if (requestCode == 3) {
            endTime = AppController.getInstance().getCurrentTime();
            File noteDisplayImage = AppController.getInstance().loadImageFromStorage("3_"+task.getId()+"_"+UserPreferences.getPreferences().getTaskClientId(getActivity()));
            if(noteDisplayImage != null && noteDisplayImage.exists()){
                // NO_CACHE skips Picasso's memory cache. A retake saved under the same file name
                // is therefore read again from disk instead of showing the earlier bitmap.
                AppPicasso.getInstance(getActivity())
                        .load(noteDisplayImage)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .into(taskImage);
            }
        }
    }

    /**
     * Builds the ShopTask from the following values: the coordinates last saved in UserPreferences
     * (only on KitKat or later), the task id, a single Image holding only the current time, the
     * screen's start and end times, and the logged-in user's id as the shop id. A new object is
     * built for each dialog.
     */
    private ShopTask getShopTasks() {
        ShopTask shopTask = new ShopTask();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            shopTask.setLatitutde(UserPreferences.getPreferences().getLatitude(getActivity()));
            shopTask.setLongitutde(UserPreferences.getPreferences().getLongitude(getActivity()));
        }
        shopTask.setShopTaskId(task.getId());
        // The Image carries only a timestamp, and no file or path is set on it here.
        ArrayList<Image> imageArrayList = new ArrayList<>();
        Image image = new Image();
        image.setTime(AppController.getInstance().getCurrentTime());
        imageArrayList.add(image);
        shopTask.setImageList(imageArrayList);
        shopTask.setStartTime(startTime);
        shopTask.setEndTime(endTime);
        shopTask.setShopId(UserPreferences.getPreferences().getUser(getActivity()).getId());
        return shopTask;
    }
}
