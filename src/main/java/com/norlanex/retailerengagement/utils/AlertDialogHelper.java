package com.norlanex.retailerengagement.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.adapter.CustomGrid;
import com.norlanex.retailerengagement.bo.Client;
import com.norlanex.retailerengagement.bo.ShopRedeemedPoints;
import com.norlanex.retailerengagement.bo.ShopSurvey;
import com.norlanex.retailerengagement.bo.ShopTask;
import com.norlanex.retailerengagement.database.DatabaseAssistance;
import com.norlanex.retailerengagement.fragments.RewardDetailFragment;
import com.norlanex.retailerengagement.fragments.RewardFragment;
import com.norlanex.retailerengagement.network.NetManger;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.ui.ApprovalActivity;
import com.norlanex.retailerengagement.ui.CartScreen;
import com.norlanex.retailerengagement.ui.ContactUsSelectionScreen;
import com.norlanex.retailerengagement.ui.LanguageSelectionScreen;
import com.norlanex.retailerengagement.ui.MainActivity;
import com.norlanex.retailerengagement.ui.OrderListScreen;
import com.squareup.picasso.MemoryPolicy;

import java.io.File;
import java.util.ArrayList;

/**
 * All alert dialogs of the app. Each confirmation runs its follow-up (request, navigation or cart
 * change) when the positive button is pressed; the negative button only closes the dialog.
 */
public class AlertDialogHelper {

    private static AlertDialogHelper dialogHelper;

    public static synchronized AlertDialogHelper getDialogHelper() {
        if (dialogHelper == null) {
            dialogHelper = new AlertDialogHelper();
        }
        return dialogHelper;
    }

    private AlertDialog.Builder builder(Context context, String title, String message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message);
    }

    private void showConfirmation(Activity activity, String title, String message, DialogInterface.OnClickListener onYes) {
        builder(activity, title, message)
                .setPositiveButton(R.string.dialog_yes, onYes)
                .setNegativeButton(R.string.dialog_no, null)
                .show();
    }

    private void showNotice(Activity activity, String title, String message, DialogInterface.OnClickListener onOk) {
        builder(activity, title, message)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_ok, onOk)
                .show();
    }

    public void showAlert(Context context, String title, String message) {
        builder(context, title, message).setPositiveButton(R.string.dialog_ok, null).show();
    }

    /**
     * An empty fragmentType closes the activity. "stock" or "image" (a task submitted from the
     * task screens of MainActivity) pops the fragment back stack, so the task list is shown and
     * reloaded.
     */
    public void showAlertWithFinish(final Activity activity, String title, String message, final String fragmentType) {
        showNotice(activity, title, message, (dialog, which) -> {
            if (fragmentType == null || fragmentType.isEmpty() || !(activity instanceof FragmentActivity)) {
                activity.finish();
            } else {
                ((FragmentActivity) activity).getSupportFragmentManager()
                        .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
    }

    public void showProfileUpdateWithFinish(Activity activity, String title, String message) {
        showAlertWithFinish(activity, title, message, "");
    }

    public void showExitAlert(final Activity activity, String title, String message) {
        showConfirmation(activity, title, message, (dialog, which) -> activity.finish());
    }

    /**
     * The account is marked disabled, so SplashScreen routes to the approval screen from now on.
     */
    public void showDisableAlert(final Activity activity, String title, String message) {
        showNotice(activity, title, message, (dialog, which) -> {
            UserPreferences.getPreferences().setUserDisable(activity, true);
            activity.startActivity(new Intent(activity, ApprovalActivity.class));
            activity.finish();
        });
    }

    /**
     * OK asks for the permissions again; Settings opens the app's system settings, for
     * permissions that were denied for good.
     */
    public void showPermissionAlert(final Activity activity, String title, String message) {
        builder(activity, title, message)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_ok, (dialog, which) -> {
                    if (activity instanceof LanguageSelectionScreen) {
                        ((LanguageSelectionScreen) activity).checkPermissions();
                    }
                })
                .setNegativeButton(R.string.dialog_settings, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .show();
    }

    /**
     * The last cart item was removed: the cart screen closes.
     */
    public void showEmptyCartAlert(final Activity activity, String title, String message) {
        showNotice(activity, title, message, (dialog, which) -> activity.finish());
    }

    public void showClearCartConformationAlert(final Activity activity, String title, String message) {
        showConfirmation(activity, title, message, (dialog, which) -> clearCartAndGoHome(activity));
    }

    /**
     * The order went through, so the cart is emptied before returning to the main screen.
     */
    public void showProductOrderSuccessAlert(final Activity activity, String title, String message) {
        showNotice(activity, title, message, (dialog, which) -> clearCartAndGoHome(activity));
    }

    private void clearCartAndGoHome(Activity activity) {
        clearCart();
        if (activity instanceof CartScreen) {
            ((CartScreen) activity).launchMainScreen();
        }
        activity.finish();
    }

    private void clearCart() {
        try {
            DatabaseAssistance.clearCart();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * type 4 cancels the selected order on the server. type 5 drops the edit of an order: the
     * cart is emptied, the edit flag cleared and the order list shown again.
     */
    public void showAlertWithButtons(final Activity activity, String title, String message, final int type) {
        showConfirmation(activity, title, message, (dialog, which) -> {
            if (type == Constants.CANCEL_ORDER) {
                NetManger.sendCancelOrderRequest(activity, UserPreferences.getPreferences().getSelectedOrderId(activity));
            } else if (type == Constants.CANCEL_EDIT) {
                clearCart();
                UserPreferences.getPreferences().setEdited(activity, "N");
                activity.startActivity(new Intent(activity, OrderListScreen.class));
                activity.finish();
            }
        });
    }

    /**
     * The repeat request carries the shop id and no order id (-1), so the server picks the shop's
     * last order. Its items are put in the cart by OrderDetailModel type 2.
     */
    public void showRepeatOrderAlert(final Activity activity, String title, String message) {
        showConfirmation(activity, title, message,
                (dialog, which) -> NetManger.sendEditRepeatOrderRequest(activity, -1, Constants.REPEAT_ORDER));
    }

    /**
     * Yes opens the screen of the given type ("stock": the task's order screen); No opens the
     * task's photo screen instead. clientId is the task's client; nothing here needs it.
     */
    public void showConformationAlert(final Activity activity, String title, String message, final String type, Integer clientId) {
        builder(activity, title, message)
                .setPositiveButton(R.string.dialog_yes, (dialog, which) -> ((MainActivity) activity).loadStockFragment(type))
                .setNegativeButton(R.string.dialog_no, (dialog, which) -> ((MainActivity) activity).loadStockFragment("image"))
                .show();
    }

    /**
     * Sends the task photo (file "3_<taskId>_<taskClientId>", attached by NetManger) with the task.
     */
    public void showTakPhotoAlert(final Activity activity, String title, String message, final ShopTask shopTask) {
        showConfirmation(activity, title, message, (dialog, which) -> {
            ShopSurvey shopSurvey = new ShopSurvey();
            shopSurvey.setShopTask(shopTask);
            NetManger.sendTaskOrderRequest(activity, shopSurvey, "image");
        });
    }

    public void showRedeemConfirmationAlert(final Activity activity, String title, String message, final ShopRedeemedPoints shopRedeemedPoints) {
        showConfirmation(activity, title, message,
                (dialog, which) -> NetManger.sendRedeemPointOrderRequest(activity, shopRedeemedPoints));
    }

    /**
     * Shows the server's answer to a redeem order. OK refreshes the reward screen with it if that
     * screen is still showing; Details does that too and then lists the redeemed points in
     * RewardDetailFragment over it (Back returns to the tab).
     */
    public void showRedeemPointOrderAlert(final Activity activity, String title, String message, final ShopRedeemedPoints shopRedeemedPoints) {
        DialogInterface.OnClickListener refresh = (dialog, which) -> {
            if (activity instanceof MainActivity && currentFragment((MainActivity) activity) instanceof RewardFragment) {
                ((MainActivity) activity).refreshRewardData(shopRedeemedPoints);
            }
        };
        builder(activity, title, message)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_ok, refresh)
                .setNeutralButton(R.string.dialog_details, (dialog, which) -> {
                    refresh.onClick(dialog, which);
                    FragmentManager fragments = ((MainActivity) activity).getSupportFragmentManager();
                    RewardDetailFragment details = RewardDetailFragment.newInstance();
                    fragments.beginTransaction().add(R.id.frameLayout, details).addToBackStack(null).commit();
                    fragments.executePendingTransactions();
                    details.updateData(shopRedeemedPoints);
                    details.populateDataInAdapter(shopRedeemedPoints);
                })
                .show();
    }

    private Fragment currentFragment(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /**
     * A grid of client logos. In MainActivity the picked client's rewards are shown; in
     * ContactUsSelectionScreen its phone number is requested.
     */
    public void showMultipleClientAlert(final Activity activity, final ArrayList<Client> clients) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_multiple_client, null);
        GridView grid = view.findViewById(R.id.client_grid);
        grid.setAdapter(new CustomGrid(activity, clients));
        final AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.select_client)
                .setView(view)
                .create();
        grid.setOnItemClickListener((parent, itemView, position, id) -> {
            alertDialog.dismiss();
            Client client = clients.get(position);
            if (activity instanceof ContactUsSelectionScreen) {
                NetManger.getPhoneNumber(activity, client.getId());
            } else if (activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;
                if (currentFragment(mainActivity) instanceof RewardFragment) {
                    mainActivity.updateDataWithClientSelection(client);
                } else {
                    mainActivity.loadParentRewardFragment(client);
                }
            }
        });
        alertDialog.show();
    }

    public void showCallAlert(final Activity activity, String title, String message, final String number) {
        showConfirmation(activity, title, message, (dialog, which) -> {
            if (activity instanceof ContactUsSelectionScreen) {
                ((ContactUsSelectionScreen) activity).callPhoneNumber(activity, number);
            }
        });
    }

    /**
     * Name (at least 3 characters) and mobile number (11 digits starting "03", as on
     * PhoneEntryScreen). The dialog stays open until both are valid.
     */
    public void showAddUserAlert(final Activity activity, String title) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_add_user, null);
        final EditText name = view.findViewById(R.id.add_user_name);
        final EditText mobile = view.findViewById(R.id.add_user_mobile);
        final AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(R.string.dialog_add, null)
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            String userName = name.getText().toString().trim();
            String number = mobile.getText().toString().trim();
            boolean valid = true;
            if (userName.length() < 3) {
                name.setError(activity.getString(R.string.name_validation));
                valid = false;
            }
            if (number.length() != 11 || !number.startsWith("03")) {
                mobile.setError(activity.getString(R.string.invalid_phone));
                valid = false;
            }
            if (valid) {
                alertDialog.dismiss();
                NetManger.insertNewUserRequest(activity, number, userName);
            }
        });
    }

    public void showAlertWithImageFromUrl(Context context, String url) {
        ImageView imageView = showImageDialog(context);
        AppPicasso.getInstance(context).load(url)
                .error(R.drawable.picture_not_available)
                .into(imageView);
    }

    /**
     * The file may have been rewritten by a retake, so the memory cache is skipped.
     */
    public void showMessageImageFromStorageAlert(Context context, File imageFile) {
        ImageView imageView = showImageDialog(context);
        AppPicasso.getInstance(context).load(imageFile)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .error(R.drawable.picture_not_available)
                .into(imageView);
    }

    private ImageView showImageDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_image, null);
        new AlertDialog.Builder(context).setView(view).show();
        return view.findViewById(R.id.dialog_image);
    }
}
