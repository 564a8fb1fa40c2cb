/*
 * Hosts the main bottom-tab screen: on create it builds four tab pages, with the last tab chosen
 * by whether AppController.USER_TYPE is PHARMA. It also wires the side drawer list so that each
 * row click is routed by user role to a screen or a network request. Location follows the
 * lifecycle: onStart asks for fine-location permission and checks device settings, the GPS tracker
 * starts on success or after the settings dialog returns OK, and onStop stops it. Many public
 * methods forward data or actions to whatever fragment currently sits in R.id.frameLayout, casting
 * it to the type the caller expects. The activity also holds the applied filter map and passes
 * filter results to the product fragment.
 */
package com.norlanex.retailerengagement.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.allattentionhere.fabulousfilter.AAH_FabulousFragment;
import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.Client;
import com.norlanex.retailerengagement.bo.ClientCategory;
import com.norlanex.retailerengagement.bo.MessageDetail;
import com.norlanex.retailerengagement.bo.Promotion;
import com.norlanex.retailerengagement.bo.ShopRedeemedPoints;
import com.norlanex.retailerengagement.bo.Task;
import com.norlanex.retailerengagement.bottombar.BottomBarHolderActivity;
import com.norlanex.retailerengagement.bottombar.NavigationPage;
import com.norlanex.retailerengagement.fragments.MessageFragmentKotlin;
import com.norlanex.retailerengagement.fragments.OrderingFragment;
import com.norlanex.retailerengagement.fragments.PharmaProductFragment;
import com.norlanex.retailerengagement.fragments.RewardFragment;
import com.norlanex.retailerengagement.fragments.TaskDetailFragment;
import com.norlanex.retailerengagement.fragments.TaskFragment;
import com.norlanex.retailerengagement.maps.GPSTracker;
import com.norlanex.retailerengagement.network.NetManger;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.utils.AlertDialogHelper;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.Constants;
import com.norlanex.retailerengagement.viewmodel.ProductViewModel;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as the drawer list's click listener and as the filter sheet's result and animation callback
 * target.
 */
public class MainActivity extends BottomBarHolderActivity implements TaskFragment.OnFragmentInteractionListener,AdapterView.OnItemClickListener,
        AAH_FabulousFragment.Callbacks, AAH_FabulousFragment.AnimationListener {
    /**
     * Created once in onCreate; started only from the settings-check success path or from
     * onActivityResult, and stopped in onStop.
     */
    GPSTracker gps;
    ListView listView;
    static Logger LOG = LoggerFactory.getLogger(MainActivity.class);
    private FirebaseAnalytics mFirebaseAnalytics;


    /**
     * Both request codes are 1 without clashing, because REQUEST_CHECK_SETTINGS comes back through
     * onActivityResult and the permission code through onRequestPermissionsResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports the screen to Firebase Analytics, using the class's simple name as both the
        // screen name and the screen class override.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, this.getClass().getSimpleName(), this.getClass().getSimpleName());
        AppController.getInstance().deleteTaskImageOfLastThirtyDays();
        // The token upload is attempted only while the preference says the token has not been sent
        // yet.
        if (!UserPreferences.getPreferences().isTokenSent(this)) {
            registerTokenInBackground();
        }

        // Built here, before onStart runs, because the settings success callback calls gps.start()
        // and needs a non-null tracker.
        gps = new GPSTracker(this, AppController.prepareLocationRequest());
        listView = super.findViewById(R.id.ListView1);
        // These two fragments are instantiated only so that newInstance can be called on them; the
        // other pages use static factories.
        MessageFragmentKotlin messageFragment = new MessageFragmentKotlin();
        PharmaProductFragment pharmaProductFragment = new PharmaProductFragment();
        NavigationPage taskPage = new NavigationPage(getString(R.string.task_tab), ContextCompat.getDrawable(this, R.drawable.work_icon), TaskFragment.newInstance());
        NavigationPage messagePage = new NavigationPage(getString(R.string.message_tab), ContextCompat.getDrawable(this, R.drawable.messages_icon), messageFragment.newInstance());
        NavigationPage rewardPage = new NavigationPage(getString(R.string.reward_tab), ContextCompat.getDrawable(this, R.drawable.bottom_points), RewardFragment.newInstance());
        NavigationPage orderingPage = new NavigationPage(getString(R.string.ordering_tab), ContextCompat.getDrawable(this, R.drawable.work_icon), OrderingFragment.newInstance());
        // Shares the ordering tab title and icon with orderingPage; only one of the two is added
        // below.
        NavigationPage productPage = new NavigationPage(getString(R.string.ordering_tab), ContextCompat.getDrawable(this, R.drawable.work_icon), pharmaProductFragment.newInstance());


        // Example: a PHARMA user gets Task, Message, Reward, Product in that order, and any other
        // user type gets Ordering as the fourth tab instead. The comparison ignores case.
        List<NavigationPage> pages = new ArrayList<>();
        if (AppController.USER_TYPE.equalsIgnoreCase("PHARMA")) {
            pages.add(taskPage);
            pages.add(messagePage);
            pages.add(rewardPage);
            pages.add(productPage);
        }else {
            pages.add(taskPage);
            pages.add(messagePage);
            pages.add(rewardPage);
            pages.add(orderingPage);
        }

        listView.setOnItemClickListener(this);
        // Tapping the header image sends the same update-profile request as the drawer's profile
        // row.
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpdateProfileClicked();
            }
        });
        // Called last, so the page list is complete and the listeners are wired before the base
        // activity builds the bottom bar.
        super.setupBottomBarHolderActivity(pages);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground. Permission is requested only if it is not
        // granted, while the settings check is issued each time.
        getLocationPermission();
        checkLocationSettings(AppController.prepareLocationRequest());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops location updates while the activity is not visible; onStart starts them again
        // through the settings check.
        if (gps!= null){
            gps.stop();
        }
        // For PHARMA users, the company, salt, distributor and search filter flags are all reset
        // to false every time the activity stops.
        if (AppController.USER_TYPE.equalsIgnoreCase("PHARMA")){
            UserPreferences.getPreferences().setCompanyApplied(this,false);
            UserPreferences.getPreferences().setSaltApplied(this,false);
            UserPreferences.getPreferences().setDistributerApplied(this,false);
            UserPreferences.getPreferences().setSearchApplied(this,false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Forwards a fresh task list to the fragment in the frame. The cast is unchecked, so this must
     * be called only while a TaskFragment, or no fragment, occupies R.id.frameLayout; otherwise it
     * throws ClassCastException.
     */
    public void refreshTaskData(ArrayList<Task> taskArrayList) {
        TaskFragment taskFragment =(TaskFragment) getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        if (taskFragment!=null){
            taskFragment.refreshAdapter(taskArrayList);
        }
    }

    /**
     * Same pattern for the reward tab: the points object refreshes both the list adapter and the
     * summary through updateData.
     */
    public void refreshRewardData(ShopRedeemedPoints shopRedeemedPoints){
        RewardFragment rewardFragment =(RewardFragment) getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        if (rewardFragment!=null){
            rewardFragment.refreshAdapter(shopRedeemedPoints);
            rewardFragment.updateData(shopRedeemedPoints);
        }
    }

    /**
     * Stores the chosen client in the fragment's arguments under the key client, so it stays with
     * the fragment. It then reloads the list and the summary from that client's redeemed points.
     */
    public void updateDataWithClientSelection(Client selectedClient) {
        RewardFragment rewardFragment = (RewardFragment)getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        if (rewardFragment!=null){
            rewardFragment.getArguments().putSerializable("client", selectedClient);
            rewardFragment.populateDataInAdapter(selectedClient.getShopRedeemedPoints());
            rewardFragment.updateData(selectedClient.getShopRedeemedPoints());
        }
    }

    /**
     * Any type other than image (compared ignoring case) goes to the stock order screen; nothing
     * happens if the frame is empty.
     */
    public void loadStockFragment(String type) {
        TaskDetailFragment taskDetailFragment = (TaskDetailFragment)getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        if (taskDetailFragment!=null){
            if (type.equalsIgnoreCase("image")){
                taskDetailFragment.loadImageFragment();
            }else {
                taskDetailFragment.loadStockOrderFragment();
            }
        }
    }

    /**
     * Lets the base class handle the click first, then picks the menu by role: PHARMA users get
     * the chemist menu, users whose manager preference is Y get the admin menu, and everyone else
     * gets the user menu. The drawer closes after every click, including positions with no action.
     */
    @SuppressLint("RtlHardcoded")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if (AppController.USER_TYPE.equalsIgnoreCase("PHARMA"))
            loadChemistSliderClick(position);
        else if (UserPreferences.getPreferences().getManager(this).equalsIgnoreCase("Y"))
            loadAdminSliderClick(position);
        else
            loadUserSliderClick(position);

        Drawer.closeDrawer(Gravity.LEFT);
    }

    /**
     * Opens the language picker marked as coming from the main screen, and finishes this activity
     * so it is no longer on the back stack.
     */
    private void onLanguageSelectionClicked(){
        Intent languageSelectionScreen = new Intent(this,LanguageSelectionScreen.class);
        languageSelectionScreen.putExtra("screenType",Constants.SCREEN_TYPE_MAIN);
        startActivity(languageSelectionScreen);
        finish();
    }

    /**
     * Updates the profile by sending the sign-in request with Constants.TYPE_UPDATE, rather than
     * by opening a screen.
     */
    private void onUpdateProfileClicked(){
        NetManger.sendSignInRequest(this,Constants.TYPE_UPDATE);
        LOG.debug(getString(R.string.slider_action)+":On Update Clicked");
    }

    private void onContactUsClicked(){
        Intent contactUsScreen = new Intent(this, ContactUsSelectionScreen.class);
        startActivity(contactUsScreen);
        LOG.debug(getString(R.string.slider_action)+":On Contact Us Clicked");
    }

    private void onAboutClicked(){
        Intent aboutUsScreen = new Intent(this, AboutUsScreen.class);
        startActivity(aboutUsScreen);
        LOG.debug(getString(R.string.slider_action)+":On About Us Clicked");
    }

    private void onTermAndConditionClicked(){
        Intent termConditioScreen = new Intent(this, TermAndConditions.class);
        startActivity(termConditioScreen);
        LOG.debug(getString(R.string.slider_action)+":On Term and Condition Clicked");
    }

    /**
     * Begins export by requesting upload authentication through AppController.
     */
    private void onExportDataClicked(){
        AppController.getInstance().sendUploadAuthenticationRequest(this);
    }

    private void onUserManagementClicked(){
        Intent userManagementScreen = new Intent(this, UserManagementScreen.class);
        startActivity(userManagementScreen);
        LOG.debug(getString(R.string.slider_action)+":On User Management Clicked");
    }

    /**
     * Requests the ledger from AppController's getLedgerDate(0), passing the fixed arguments -1
     * and 1.
     */
    private void onLedgerClicked(){
        NetManger.sendLedgerRequest(this, AppController.getInstance().getLedgerDate(0),-1,1);
        LOG.debug(getString(R.string.slider_action)+":On User Management Clicked");
    }

    private void onOrderClicked() {
        Intent clientSelectionScreen = new Intent(this, ClientSelectionScreen.class);
        startActivity(clientSelectionScreen);
    }

    //Register token in background thread
    private void registerTokenInBackground() {
        // A separate thread is used because FirebaseInstanceId.getToken(senderId, scope) blocks on
        // a network call and must not run on the main thread.
        Thread th = new Thread(new Runnable() {
            String token =null;

            public void run() {
                try {
                    // The token is fetched and sent only when a default token already exists; any
                    // exception is printed and dropped without retry here.
                    if (FirebaseInstanceId.getInstance().getToken() != null){
                        token= FirebaseInstanceId.getInstance().getToken("YOUR_FCM_SENDER_ID", "FCM");
                        NetManger.sendRefreshTokenRequest(AppController.getInstance(),token);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        th.start();
    }

    /**
     * Opens a message's detail view inside the message fragment; the catch logs a
     * ClassCastException raised when another fragment is in the frame, instead of crashing.
     */
    public void loadMessageDetailsFragment(MessageDetail messageDetail,int type) {
        try{
            MessageFragmentKotlin  messageFragment = (MessageFragmentKotlin)getSupportFragmentManager().findFragmentById(R.id.frameLayout);
            if (messageFragment !=null){
                messageFragment.moveToDetailFragment(messageDetail,type);
            }
        }catch (Exception e){
            LOG.debug("loadMessageDetailsFragment exception: "+e);
        }
    }

    /**
     * Asks the reward fragment to refresh its points; errors, including a different fragment in
     * the frame, are only logged.
     */
    public void updateUsedPoints(){
        try{
            RewardFragment rewardFragment = (RewardFragment) getSupportFragmentManager().findFragmentById(R.id.frameLayout);
            if (rewardFragment!=null){
                rewardFragment.updatePoints();
            }
        }catch (Exception e){
            LOG.debug("updateUsedPoints exception"+e);
        }


    }

    /**
     * Toggles between exactly two languages: a stored en switches to zh, and any other value
     * switches back to en. The activity is then relaunched so the new locale takes effect.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onLanguageClicked(View view) {
        super.onLanguageClicked(view);

        if (UserPreferences.getPreferences().getSelectedLanguage(this).equalsIgnoreCase("en")){
            AppController.getInstance().setLang("zh",this);
            LOG.debug(getString(R.string.slider_action)+":On Urdu Clicked");
        }else {
            AppController.getInstance().setLang("en",this);
            LOG.debug(getString(R.string.slider_action)+":On English Clicked");
        }
        reloadActivity();
    }

    /**
     * Relaunches with the same intent, with CLEAR_TOP and CLEAR_TASK set: finish() runs first,
     * then startActivity, so the screen is rebuilt with resources for the newly chosen language.
     */
    public void reloadActivity(){
        Intent intent = getIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * With more than one client, the user picks one from an alert; with a single client, its
     * reward screen loads directly through loadParentRewardFragment.
     */
    @Override
    public void loadRewardClientData(ArrayList<Client> clients) {
        super.loadRewardClientData(clients);
        if (clients.size()>1){
            AlertDialogHelper.getDialogHelper().showMultipleClientAlert(this,clients);
        }else {
            loadParentRewardFragment(clients.get(0));
        }
    }

    /**
     * Public entry to the base class's reward loading, also used for the single-client case above.
     */
    public void loadParentRewardFragment(Client client) {
        super.loadRewardFragment(client);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void showDisableAlert(String message){
        AlertDialogHelper.getDialogHelper().showDisableAlert(this,getString(R.string.alert_title),message);
    }

    /**
     * Chemist menu, positions 1 to 7: order list, delivery info, ledger, profile update, terms,
     * contact, about. Any other position, including 0, does nothing.
     */
    private void loadChemistSliderClick(int position) {
        switch (position) {
            case 1:
                Intent toOrderlist = new Intent(this, OrderListScreen.class);
                this.startActivity(toOrderlist);
                break;
            case 2:
                Intent toDeliverCompnyInfo = new Intent(this, DeliveryInfoScreen.class);
                this.startActivity(toDeliverCompnyInfo);
                break;
            case 3:
                onLedgerClicked();
                break;
            case 4:
                onUpdateProfileClicked();
                break;
            case 5:
                onTermAndConditionClicked();
                break;
            case 6:
                onContactUsClicked();
                break;
            case 7:
                onAboutClicked();
                break;
        }
    }

    /**
     * Admin menu, positions 1 to 9. Compared with the user menu it adds user management at 4,
     * which shifts profile to 5, export to 6 and the last three items down by one.
     */
    private void loadAdminSliderClick(int position) {
        switch (position) {
            case 1:
                Intent toOrderlist = new Intent(this, OrderListScreen.class);
                this.startActivity(toOrderlist);
                break;
            case 2:
                Intent toDeliverCompnyInfo = new Intent(this, DeliveryInfoScreen.class);
                this.startActivity(toDeliverCompnyInfo);
                break;
            case 3:
                onLedgerClicked();
                break;
            case 4:
                onUserManagementClicked();
                break;
            case 5:
                onUpdateProfileClicked();
                break;
            case 6:
                onExportDataClicked();
                break;
            case 7:
                onTermAndConditionClicked();
                break;
            case 8:
                onContactUsClicked();
                break;
            case 9:
                onAboutClicked();
                break;
        }
    }

    /**
     * Standard user menu, positions 1 to 8, with export at 5 and no user management. Example:
     * position 7 opens Contact Us here but About in the chemist menu.
     */
    private void loadUserSliderClick(int position) {
        switch (position) {
            case 1:
                Intent toOrderlist = new Intent(this, OrderListScreen.class);
                this.startActivity(toOrderlist);
                break;
            case 2:
                Intent toDeliverCompnyInfo = new Intent(this, DeliveryInfoScreen.class);
                this.startActivity(toDeliverCompnyInfo);
                break;
            case 3:
                onLedgerClicked();
                break;
            case 4:
                onUpdateProfileClicked();
                break;
            case 5:
                onExportDataClicked();
                break;
            case 6:
                onTermAndConditionClicked();
                break;
            case 7:
                onContactUsClicked();
                break;
            case 8:
                onAboutClicked();
                break;
        }
    }


    /**
     * Asks Play services whether the device's location settings satisfy the request. Success
     * starts the tracker at once, while a resolvable failure shows the system dialog whose answer
     * arrives in onActivityResult. Both listeners are bound to this activity, so they are removed
     * when it stops.
     */
    private void checkLocationSettings(LocationRequest mLocationRequest){
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        SettingsClient client = LocationServices.getSettingsClient(this);
        com.google.android.gms.tasks.Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                // All location settings are satisfied. The client can initialize
                // location requests here.
                gps.start();
            }
        });

        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Failures that cannot be resolved by a dialog get no handling, so the tracker
                // stays stopped.
                if (e instanceof ResolvableApiException) {
                    // Location settings are not satisfied, but this can be fixed
                    // by showing the user a dialog.
                    try {
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        resolvable.startResolutionForResult(MainActivity.this,
                                REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException sendEx) {
                        // Ignore the error.
                    }
                }
            }
        });

    }

    /**
     * Asks only when the permission is missing; the answer comes back in
     * onRequestPermissionsResult.
     */
    private void getLocationPermission(){
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }


    /**
     * Location updates are started by the settings-check path, not from this callback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
                return;
            }
        }
    }


    /**
     * Finishes the settings dialog flow: only RESULT_OK for REQUEST_CHECK_SETTINGS starts the
     * tracker, and a cancelled dialog leaves it stopped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode ==REQUEST_CHECK_SETTINGS){
            if (resultCode ==RESULT_OK){
                gps.start();
            }
        }
    }

    /**
     * This and the following ordering methods share one pattern: find the fragment in the frame,
     * treat it as an OrderingFragment, forward the call, and log any exception, such as a
     * mismatched cast, instead of crashing.
     */
    public void refreshAdapter(ArrayList<ClientCategory> categoryArrayList) {
        try{
            OrderingFragment orderingFragment = (OrderingFragment)getSupportFragmentManager().findFragmentById(R.id.frameLayout);
            if (orderingFragment!=null){
                orderingFragment.refreshAdapter(categoryArrayList);
            }
        }catch (Exception e){
            LOG.debug("ordering exception"+e);
        }
    }

    /**
     * Refreshes the cart badge before reloading the category screen.
     */
    public void reloadOrderingView() {
        try{
            OrderingFragment orderingFragment = (OrderingFragment)getSupportFragmentManager().findFragmentById(R.id.frameLayout);
            if (orderingFragment!=null){
                orderingFragment.updateBadgeView();
                orderingFragment.loadCategoryScreen();
            }
        }catch (Exception e){
            LOG.debug("ordering exception"+e);
        }

    }

    public void refreshPromotionAdapter(ArrayList<Promotion> promotionArrayList) {
        try{
            OrderingFragment orderingFragment = (OrderingFragment)getSupportFragmentManager().findFragmentById(R.id.frameLayout);
            if (orderingFragment!=null){
                orderingFragment.refreshPromotionAdapter(promotionArrayList);
            }
        }catch (Exception e){
            LOG.debug("ordering exception"+e);
        }
    }

    public void onErrorPromotionBanner() {
        try{
            OrderingFragment orderingFragment = (OrderingFragment)getSupportFragmentManager().findFragmentById(R.id.frameLayout);
            if (orderingFragment!=null){
                orderingFragment.onErrorPromotion();
            }
        }catch (Exception e){
            LOG.debug("ordering exception"+e);
        }
    }

    public void loadNextActivity(int nextType) {
        try{
            OrderingFragment orderingFragment = (OrderingFragment)getSupportFragmentManager().findFragmentById(R.id.frameLayout);
            if (orderingFragment!=null){
                orderingFragment.loadNextActivity(nextType);
            }
        }catch (Exception e){
            LOG.debug("ordering exception"+e);
        }
    }

    /**
     * The filter sheet's four animation callbacks need no handling here.
     */
    @Override
    public void onOpenAnimationStart() {

    }

    @Override
    public void onOpenAnimationEnd() {

    }

    @Override
    public void onCloseAnimationStart() {

    }

    @Override
    public void onCloseAnimationEnd() {

    }

    /**
     * Hands the filter sheet's result to the product fragment, if one is showing.
     */
    @Override
    public void onResult(Object result) {
        if (getProductOrderFragment() != null){
            this.getProductOrderFragment().onFilterResult(result);
        }
    }

    /**
     * Returns null when the frame is empty; the cast is unchecked and is not caught by the callers
     * in this class.
     */
    public PharmaProductFragment getProductOrderFragment() {
        return (PharmaProductFragment) getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /**
     * Maps each filter key to its selected values and lives on the activity; the getter returns
     * this same map, so callers that edit it change this state directly.
     */
    private ArrayMap<String, List<String>> applied_filters = new ArrayMap<>();

    public ArrayMap<String, List<String>> getApplied_filters() {
        return applied_filters;
    }

    /**
     * Gives access to the product fragment's view model, or returns null when no product fragment
     * is present.
     */
    public ProductViewModel filterData(){
        return getProductOrderFragment() != null ? getProductOrderFragment().viewModel : null;
    }

    public void updateBadgeView() {
        if (getProductOrderFragment()!=null){
            getProductOrderFragment().updateBadgeView();
        }
    }
}
