package com.norlanex.retailerengagement.ui;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Live camera preview for CameraActivity. Opens the front camera when asked and the device has
 * one (CameraActivity.isFrontCam tells which was opened), else the back camera, and shows its
 * preview while the surface exists.
 */
public class Preview extends SurfaceView implements SurfaceHolder.Callback {

    public Camera camera;
    public Camera.Parameters params;

    public Preview(Context context, boolean frontCamera) {
        super(context);
        int frontId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; frontCamera && i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                frontId = i;
        }
        CameraActivity.isFrontCam = frontId >= 0;
        camera = frontId >= 0 ? Camera.open(frontId) : Camera.open();
        params = camera.getParameters();
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        camera.stopPreview();
        camera.release();
    }
}
