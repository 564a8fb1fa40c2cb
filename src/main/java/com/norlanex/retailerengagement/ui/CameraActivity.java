/*
 * onCreate reads the image type and task id from the intent and adds a Preview to the layout,
 * passing true only for the selfie type. Tapping take photo autofocuses when supported, then
 * captures a JPEG. jpegCallback decodes, transforms and shows the bitmap and swaps to the done and
 * retake buttons. Done scales the bitmap and saves it by type, and for task images it also stores
 * and renames a database record. The homeKeyPressed flag decides whether stopping the activity
 * finishes it.
 */
package com.norlanex.retailerengagement.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.TaskImage;
import com.norlanex.retailerengagement.database.DatabaseAssistance;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.utils.AlertDialogHelper;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.Constants;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Captures one photo with the legacy Camera API and lets the user retake or accept it. On
 * acceptance it saves the photo under a name derived from the image type and finishes, with
 * RESULT_OK only if saving did not fail.
 */
public class CameraActivity extends ParentActivity implements View.OnClickListener {

	/**
	 * Read during rotation: when true, the capture is mirrored horizontally and turned 270
	 * degrees, whatever the display rotation.
	 */
	public static boolean isFrontCam = false;

	private Preview preview;
	private LinearLayout takePhotoLayout;
	private LinearLayout buttonLayout;
	private Button retakeButton, doneButton, cancelButton;
	private Button camerFlashOnOffButton;
	private Button takePhotoButton, cancelCameraButton;
	private Camera pCamera;
	/**
	 * Starts true, so leaving the screen mid-capture finishes the activity in onStop. Done and
	 * cancel clear it before calling finish themselves.
	 */
	private boolean homeKeyPressed = true;
	private Bitmap bitmap;
	private ImageView capturedImage;
	private int imageType;
	private int taskId;

	private static final String TAG = "CameraActivity";
	private ByteArrayOutputStream stream = null;



	@RequiresApi(api = Build.VERSION_CODES.N)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_preview);

		// If the intent has no extras, the lookup throws and imageType becomes -1. A missing key
		// instead makes getInt return 0.
		try {
			imageType = getIntent().getExtras().getInt(getString(R.string.image_type));
			taskId = getIntent().getExtras().getInt(getString(R.string.id));

		} catch (Exception e) {
			imageType = -1;
		}
        if (imageType == Constants.SELFI_IMAGE) {
           preview = new Preview(this, true);
       } else {
           preview = new Preview(this, false);
       }

        ((FrameLayout) findViewById(R.id.preview)).addView(preview);

		buttonLayout = findViewById(R.id.add_to_cart_layout);

		takePhotoLayout = findViewById(R.id.take_photo_layout);

		takePhotoButton = findViewById(R.id.take_photo_button);

		cancelCameraButton = findViewById(R.id.cancel_camera_button);

		camerFlashOnOffButton = findViewById(R.id.cameraFlashBtn);

		doneButton = findViewById(R.id.done_photo_button);
		retakeButton = findViewById(R.id.retake_photo_button);
		cancelButton = findViewById(R.id.cancel_photo_button);
		capturedImage = findViewById(R.id.captured_image);

		takePhotoButton.setOnClickListener(this);
		cancelCameraButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		retakeButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		camerFlashOnOffButton.setOnClickListener(this);
		homeKeyPressed = true;
	}

	/**
	 * Maps the display rotation to the degrees a non-mirrored capture is turned: ROTATION_0 gives
	 * 90, ROTATION_90 gives 0, ROTATION_180 gives 270 and ROTATION_270 gives 180. Any other value
	 * gives 0.
	 */
	private int getRotation() {
		final Display display = getWindowManager().getDefaultDisplay();

		int rotation = 0;
		switch (display.getRotation()) {
		case Surface.ROTATION_0: // This is display orientation
			rotation = 90;
			break;
		case Surface.ROTATION_90:
			rotation = 0;
			break;
		case Surface.ROTATION_180:
			rotation = 270;
			break;
		case Surface.ROTATION_270:
			rotation = 180;

			break;
		}
		return rotation;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press is consumed, so back never leaves this screen. Repeated key events
		// fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}

	protected void onDestroy() {

		super.onDestroy();
	}

	protected void onStop() {
		// While capture is still in progress, stopping the activity finishes it, so returning
		// never resumes a half-done capture.
		if (homeKeyPressed) {
			finish();
		}
		super.onStop();
	}

	Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
		public void onShutter() {
		}
	};

	/**
	 * Handles data for raw picture.
	 */
	Camera.PictureCallback rawCallback = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {

			// Do nothing
		}
	};

	/**
	 * Handles data for jpeg picture: decodes, rotates and shows it.
	 */
	Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			try {

				// Keeps the camera given to the callback, so that retake can restart its preview.
				pCamera = camera;
				preview.camera.stopPreview();

				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				applyRotationAndCompreshionToBitmap();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Runs whether or not decoding succeeded, so the user always reaches the done and
			// retake choice.
			takePhotoLayout.setVisibility(View.GONE);
			buttonLayout.setVisibility(View.VISIBLE);
		}
	};

	public void resetVisibility(boolean visible) {
		if (visible)
			takePhotoLayout.setVisibility(View.VISIBLE);
		else
			takePhotoLayout.setVisibility(View.INVISIBLE);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {

		if (v == takePhotoButton) {
			// Hidden first so it cannot be tapped again while capturing. It reappears if focusing
			// fails or takePicture throws.
			takePhotoLayout.setVisibility(View.GONE);

			List<String> supportedFocusModes = preview.camera.getParameters().getSupportedFocusModes();
			// With autofocus, capture waits for a successful focus, and a failed focus only
			// restores the button so the user can retry. Without it, the shot is taken at once
			// with shutter and raw callbacks that do nothing.
			if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {

				preview.camera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						if (success) {

							try {
								preview.camera.takePicture(null, null, jpegCallback);
							} catch (RuntimeException e) {
								takePhotoLayout.setVisibility(View.VISIBLE);
							}
						} else {
							takePhotoLayout.setVisibility(View.VISIBLE);
						}
					}
				});
			}
			else {
				preview.camera.takePicture(shutterCallback, rawCallback, jpegCallback);
			}
		}
		else if (v == camerFlashOnOffButton) {

			// Toggles by comparing the preview's cached parameters. The button then shows the icon
			// of the opposite action.
			if (hasFlash()) {
				if (preview.params.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF))
					turnOnFlash();
				else
					turnOffFlash();
			}
			else
				AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.camera_flash_support));

		}
		else if (v == doneButton) {

			homeKeyPressed = false;

			// Scaled to 480 wide by 640 high whatever the capture's aspect ratio. This must happen
			// before prepareImage, which recycles the bitmap.
			resizeBitmap();
			// RESULT_OK is set only when saving returns true, but the activity finishes either
			// way.
			if (prepareImage())
				this.setResult(Activity.RESULT_OK);
			finish();
		}
		else if (v == retakeButton) {
			capturedImage.setVisibility(View.INVISIBLE);
			cancelSettting();
			// Restarts the preview on the camera saved by jpegCallback, so retake assumes a
			// picture was already taken.
			pCamera.startPreview();
			takePhotoLayout.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.GONE);
		}
		else {
			// Cancel clicks finish without setting a result.
			homeKeyPressed = false;
			cancelSettting();
			finish();
		}
	}
	private void cancelSettting() {
	}
	/**
	 * The front camera's image is mirrored, then rotated by 270 degrees. Any other capture is
	 * rotated by getRotation, so on a ROTATION_0 display a 640x480 frame becomes 480x640. The
	 * result is JPEG-compressed at quality 75 into the stream and shown in the image view.
	 */
	private void applyRotationAndCompreshionToBitmap() {
		Matrix matrix = new Matrix();

		int rotate = 0;
		matrix.setTranslate(bitmap.getWidth() , bitmap.getHeight());
		if (isFrontCam) {
			matrix.preScale(-1, 1);
			rotate = 270;
		}
		else {
			rotate = getRotation();
		}

		matrix.preRotate(rotate, bitmap.getWidth(), bitmap.getHeight());

		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);

		capturedImage.setVisibility(View.VISIBLE);
		capturedImage.setImageBitmap(bitmap);
	}

	private void resizeBitmap() {
		bitmap = Bitmap.createScaledBitmap(bitmap, 480, 640, false);
	}

	/**
	 * Returns false if any step throws, including saving, the insert thread or an interrupted
	 * join. Shop and selfie files get prefixes 1_ and 2_ plus the selected phone. A task image
	 * with id 42 is saved as "3_42", then renamed to "3_42_" plus the task client id. join waits
	 * for the insert to finish before the rename and update run.
	 */
	private boolean prepareImage() {
		try {
			if (imageType == Constants.SHOP_IMAGE) {
				AppController.getInstance().saveToInternalStorage(bitmap, "1_" + UserPreferences.getPreferences().getSelectedPhone(this));
			}
			else if (imageType == Constants.SELFI_IMAGE) {
				AppController.getInstance().saveToInternalStorage(bitmap, "2_" + UserPreferences.getPreferences().getSelectedPhone(this));
			}
			else if (imageType == Constants.TASK_IMAGE) {
				String imgName = "3_" + taskId;
				AppController.getInstance().saveToInternalStorage(bitmap, imgName);
				TaskImage taskImage = new TaskImage(0, taskId, AppController.getInstance().getCurrentTime(), imgName);
				Thread insertThread = DatabaseAssistance.insertTaskImage(taskImage, this);
				insertThread.start();
				insertThread.join();
				String newImageName = AppController.getInstance().renameFile(imgName, imgName + "_" + UserPreferences.getPreferences().getTaskClientId(this));
				DatabaseAssistance.updateTaskImage(newImageName, UserPreferences.getPreferences().getTaskClientId(this), this);
			}

			// Recycled only after a successful save, so it must not be drawn afterwards. On an
			// exception it is left unrecycled.
			bitmap.recycle();
			return true;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * True only when the supported modes include FLASH_MODE_ON. A null list means the camera
	 * reports no flash modes.
	 */
	private boolean hasFlash() {
		Camera.Parameters params = preview.camera.getParameters();
		boolean isflash = false;
		List<String> flashModes = params.getSupportedFlashModes();
		if (flashModes == null) {
			return false;
		}

		for (String flashMode : flashModes) {
			if (Camera.Parameters.FLASH_MODE_ON.equals(flashMode)) {
				isflash = true;
				break;
			}
		}
		return isflash;
	}

	private void turnOnFlash() {

		preview.params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
		preview.camera.setParameters(preview.params);
		// With flash on, the button shows the flash_off drawable, offering the next action;
		// turnOffFlash does the reverse.
		camerFlashOnOffButton.setBackgroundResource(R.drawable.flash_off);
	}

	private void turnOffFlash() {

		preview.params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		preview.camera.setParameters(preview.params);

		camerFlashOnOffButton.setBackgroundResource(R.drawable.flash_on);;

	}
}
