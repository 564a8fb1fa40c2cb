/*
 * Main screen host that pairs a navigation drawer with a four-page bottom bar, loading every page
 * into the frameLayout container. onCreate builds the drawer rows from the user type and the
 * manager flag. setupBottomBarHolderActivity must then receive the pages before any bar tap, back
 * press or reward load, since those read mNavigationPageList by index and call mBottomNav.
 * Pressing back from the message, reward or ordering page returns to page 0 and resets the bar
 * colors. onResume refreshes the drawer's owner name and profile picture.
 */
package com.norlanex.retailerengagement.bottombar;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.Client;
import com.norlanex.retailerengagement.fragments.MessageFragmentKotlin;
import com.norlanex.retailerengagement.fragments.PharmaProductFragment;
import com.norlanex.retailerengagement.fragments.RewardFragment;
import com.norlanex.retailerengagement.fragments.TaskFragment;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.ui.ParentActivity;
import com.norlanex.retailerengagement.utils.AlertDialogHelper;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.AppPicasso;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.picasso.transformations.MaskTransformation;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BottomBarHolderActivity extends ParentActivity implements BottomNavigationBar.BottomNavigationMenuClickListener, AdapterView.OnItemClickListener {
    /**
     * Per-instance logger used for the bottom bar click traces.
     */
    Logger LOG = LoggerFactory.getLogger(BottomBarHolderActivity.class);

    /**
     * ICONS and TITLES are parallel arrays handed together to SliderAdapter, so both must keep the
     * same length and order; a row's icon and title share an index.
     */
    int[] ICONS;
    private List<NavigationPage> mNavigationPageList = new ArrayList<>();
    private BottomNavigationBar mBottomNav;
    private Toolbar toolbar;
    private ActionBarDrawerToggle mDrawerToggle;
    public DrawerLayout Drawer;
    private String[] TITLES;
    private ListView listView;
    public SliderAdapter sliderAdapter;
    private Button languageBtn;
    public ImageView profileImage;
    private TextView sliderName;

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_bar_holder);

        // PHARMA users get 7 rows and no export entry; other users whose manager flag is "Y" in
        // any case get 9, adding user management and export; everyone else gets 8, with export but
        // no user management. The manager flag is read only when the user type is not PHARMA.
        if (AppController.USER_TYPE.equalsIgnoreCase("PHARMA")) {
            ICONS = new int[]{R.drawable.slider_shopping_cart, R.drawable.ic_delivery_date, R.drawable.ledger_icon, R.drawable.update_profile, R.drawable.term_and_conditions, R.drawable.contact_us, R.drawable.about};
            TITLES = new String[]{getString(R.string.order_history), getString(R.string.delivery_information), getString(R.string.ledger), getString(R.string.update_profile), getString(R.string.term_and_conditions_slider), getString(R.string.contact_us), getString(R.string.about)};
        } else if (UserPreferences.getPreferences().getManager(this).equalsIgnoreCase("Y")) {
            // Managers additionally get the user management entry
            ICONS = new int[]{R.drawable.slider_shopping_cart, R.drawable.ic_delivery_date, R.drawable.ledger_icon, R.drawable.user_setting_logo, R.drawable.update_profile, R.drawable.export_database, R.drawable.term_and_conditions, R.drawable.contact_us, R.drawable.about};
            TITLES = new String[]{getString(R.string.order_history), getString(R.string.delivery_information), getString(R.string.ledger), getString(R.string.user_management), getString(R.string.update_profile), getString(R.string.export_data), getString(R.string.term_and_conditions_slider), getString(R.string.contact_us), getString(R.string.about)};
        } else {
            ICONS = new int[]{R.drawable.slider_shopping_cart, R.drawable.ic_delivery_date, R.drawable.ledger_icon, R.drawable.update_profile, R.drawable.export_database, R.drawable.term_and_conditions, R.drawable.contact_us, R.drawable.about};
            TITLES = new String[]{getString(R.string.order_history), getString(R.string.delivery_information), getString(R.string.ledger), getString(R.string.update_profile), getString(R.string.export_data), getString(R.string.term_and_conditions_slider), getString(R.string.contact_us), getString(R.string.about)};
        }

        Drawer = findViewById(R.id.DrawerLayout);
        listView = findViewById(R.id.ListView1);
        profileImage = findViewById(R.id.slider_profile_image);
        languageBtn = findViewById(R.id.language_btn);
        sliderName = findViewById(R.id.slider_name);

        // The empty header takes ListView position 0, so positions reported by the list are one
        // higher than the SliderAdapter index; the first drawer row arrives as position 1.
        ViewGroup myHeader = (ViewGroup) getLayoutInflater().inflate(R.layout.empty_layout, listView, false);
        listView.addHeaderView(myHeader);

        // Uses languageBtn, so it must run after the findViewById calls above.
        loadLanguageButtonViews();

        sliderAdapter = new SliderAdapter(this, ICONS, TITLES);
        listView.setAdapter(sliderAdapter);
        listView.setOnItemClickListener(this);

        // The toggle listens for the drawer opening and closing; on open it asks the drawer for a
        // fresh layout pass.
        mDrawerToggle = new ActionBarDrawerToggle(this, Drawer, toolbar, R.string.open_drawer, R.string.close_drawer) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                Drawer.requestLayout();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        Drawer.setDrawerListener(mDrawerToggle);

        // syncState is posted so it runs after the current layout pass and the toggle's indicator
        // matches the drawer's state; any exception there is caught and does not stop the
        // activity.
        Drawer.post(new Runnable() {

            @Override
            public void run() {
                try {
                    mDrawerToggle.syncState();
                } catch (Exception e) {
                    Log.e("", "");
                }
            }
        });
    }

    /**
     * Only DOKANDAR and PHARMA users are set up, and each needs exactly 4 pages or a
     * RuntimeException is thrown; for any other user type the call does nothing and mBottomNav
     * stays unset. Index order matters: 0 opens for MENU_BAR_1, 1 for MENU_BAR_2, 2 through
     * loadRewardFragment and 3 for MENU_BAR_4.
     */
    public void setupBottomBarHolderActivity(List<NavigationPage> pages) {
        if (AppController.USER_TYPE.equalsIgnoreCase("DOKANDAR")) {
            if (pages.size() != 4) {
                throw new RuntimeException("List of NavigationPage must contain 4 members.");
            }
            // The list must be stored before setupFragments, whose runnable reads pages 1 and 3
            // from it.
            mNavigationPageList = pages;
            mBottomNav = new BottomNavigationBar(this, pages, this);
            setupFragments();
        } else if (AppController.USER_TYPE.equalsIgnoreCase("PHARMA")) {
            if (pages.size() != 4) {
                throw new RuntimeException("List of NavigationPage must contain 4 members.");
            }
            mNavigationPageList = pages;
            mBottomNav = new BottomNavigationBar(this, pages, this);
            setupFragments();
        }
    }

    private void setupFragments() {
        // Running through runOnUiThread makes the transaction begin and commit on the main thread
        // even if setup is called from another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Creating a fragment transaction
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                // Start page choice: online with a clicked notification opens page 1; online
                // without one opens page 3 and colors the ordering tab; offline always opens page
                // 1. So an online DOKANDAR user who launched normally lands on page 3.
                if (AppController.USER_TYPE.equalsIgnoreCase("DOKANDAR")) {
                    if (AppController.getInstance().isNetworkAvailable()) {
                        if (UserPreferences.getPreferences().isNotificationClicked(BottomBarHolderActivity.this)) {
                            fragmentTransaction.replace(R.id.frameLayout, mNavigationPageList.get(1).getFragment());
                        } else {
                            fragmentTransaction.replace(R.id.frameLayout, mNavigationPageList.get(3).getFragment());
                            mBottomNav.loadOrderingColors();
                        }
                    } else {
                        fragmentTransaction.replace(R.id.frameLayout, mNavigationPageList.get(1).getFragment());
                    }
                } else if (AppController.USER_TYPE.equalsIgnoreCase("PHARMA")) {
                    if (AppController.getInstance().isNetworkAvailable()) {
                        if (UserPreferences.getPreferences().isNotificationClicked(BottomBarHolderActivity.this)) {
                            fragmentTransaction.replace(R.id.frameLayout, mNavigationPageList.get(1).getFragment());
                        } else {
                            fragmentTransaction.replace(R.id.frameLayout, mNavigationPageList.get(3).getFragment());
                            mBottomNav.loadOrderingColors();
                        }
                    } else {
                        fragmentTransaction.replace(R.id.frameLayout, mNavigationPageList.get(1).getFragment());
                    }
                }
                // Committing the transaction
                fragmentTransaction.commit();
            }
        });
    }

    @Override
    public void onClickedOnBottomNavigationMenu(int menuType) {
        // Stays null for MENU_BAR_3, any other code or any other user type; then no transaction is
        // made and the current page remains.
        Fragment fragment = null;
        if (AppController.USER_TYPE.equalsIgnoreCase("DOKANDAR")) {
            switch (menuType) {
                case BottomNavigationBar.MENU_BAR_1:
                    fragment = mNavigationPageList.get(0).getFragment();
                    LOG.debug("fragment Clicked: Task Fragment Clicked");
                    break;
                case BottomNavigationBar.MENU_BAR_2:
                    fragment = mNavigationPageList.get(1).getFragment();
                    LOG.debug("fragment Clicked: Message Fragment Clicked");
                    break;
                case BottomNavigationBar.MENU_BAR_4:
                    fragment = mNavigationPageList.get(3).getFragment();
                    LOG.debug("fragment Clicked: Ordering Fragment Clicked");
                    break;
            }
        } else if (AppController.USER_TYPE.equalsIgnoreCase("PHARMA")) {
            switch (menuType) {
                case BottomNavigationBar.MENU_BAR_1:
                    fragment = mNavigationPageList.get(0).getFragment();
                    LOG.debug("fragment Clicked: Task Fragment Clicked");
                    break;
                case BottomNavigationBar.MENU_BAR_2:
                    fragment = mNavigationPageList.get(1).getFragment();
                    LOG.debug("fragment Clicked: Message Fragment Clicked");
                    break;
                case BottomNavigationBar.MENU_BAR_4:
                    fragment = mNavigationPageList.get(3).getFragment();
                    LOG.debug("fragment Clicked: Ordering Fragment Clicked");
                    break;
            }
        }

        if (fragment != null) {

            //Creating a fragment transaction
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            // replace the FrameLayout with new Fragment
            fragmentTransaction.replace(R.id.frameLayout, fragment);
            // No addToBackStack call is made, so page changes leave no fragment history and back
            // presses are handled entirely by onBackPressed.
            fragmentTransaction.commit();
        }

    }

    @Override
    public void onBackPressed() {
        // An open drawer consumes the back press; only when it is closed does the current page
        // decide what back does.
        if (Drawer.isDrawerOpen(Gravity.LEFT)) {
            Drawer.closeDrawer(Gravity.LEFT);
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameLayout);
            try {
                // DOKANDAR matching compares full class names built from getPackageName(), so a
                // page is recognised only when its class sits in the app package name plus
                // ".fragments"; OrderingFragment is recognised only through this string.
                if (AppController.USER_TYPE.equalsIgnoreCase("DOKANDAR")) {
                    if (fragment == null) {
                        super.onBackPressed();
                    } else if (fragment.getClass().getName().equalsIgnoreCase(this.getPackageName() + ".fragments.TaskFragment")) {
                        AlertDialogHelper.getDialogHelper().showExitAlert(this, getString(R.string.alert_title), getString(R.string.exit_alert_text));
                    } else if (fragment.getClass().getName().equalsIgnoreCase(this.getPackageName() + ".fragments.MessageFragmentKotlin")) {
                        this.onMessageBackClick();
                    } else if (fragment.getClass().getName().equalsIgnoreCase(this.getPackageName() + ".fragments.RewardFragment")) {
                        this.onRewardBackClick();
                    } else if (fragment.getClass().getName().equalsIgnoreCase(this.getPackageName() + ".fragments.OrderingFragment")) {
                        this.onOrderingBackClick();
                    } else {
                        super.onBackPressed();
                    }
                } else if (AppController.USER_TYPE.equalsIgnoreCase("PHARMA")) {
                    // PHARMA uses instanceof instead; a null fragment fails every check and falls
                    // to the default back behavior, as an unknown page does.
                    if (fragment instanceof TaskFragment) {
                        AlertDialogHelper.getDialogHelper().showExitAlert(this, getString(R.string.alert_title), getString(R.string.exit_alert_text));
                    } else if (fragment instanceof MessageFragmentKotlin) {
                        this.onMessageBackClick();
                    } else if (fragment instanceof RewardFragment) {
                        this.onRewardBackClick();
                    } else if (fragment instanceof PharmaProductFragment) {
                        this.onOrderingBackClick();
                    } else {
                        super.onBackPressed();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // Toggles the navigation drawer
    public void onOptionClick(View v) {
        if (Drawer.isDrawerOpen(Gravity.LEFT)) {
            Drawer.closeDrawer(Gravity.LEFT);
        } else {
            Drawer.openDrawer(Gravity.LEFT);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {

    }

    /**
     * Each back handler reopens page 0 through the bar click path and then resets the bar colors
     * of the page being left; both steps need setupBottomBarHolderActivity to have run first.
     */
    public void onMessageBackClick() {
        this.onClickedOnBottomNavigationMenu(BottomNavigationBar.MENU_BAR_1);
        mBottomNav.resetMessageBackColors();
    }

    public void onRewardBackClick() {
        this.onClickedOnBottomNavigationMenu(BottomNavigationBar.MENU_BAR_1);
        mBottomNav.resetRewardBackColors();
    }

    public void onOrderingBackClick() {
        this.onClickedOnBottomNavigationMenu(BottomNavigationBar.MENU_BAR_1);
        mBottomNav.resetOrderingBackColors();
    }

    public void onLanguageClicked(View view) {

    }

    /**
     * The client goes to page 2 as a Serializable argument under the key "client"; the arguments
     * are set on the fragment before the replace is committed, and the reward tab color is updated
     * afterwards.
     */
    public void loadRewardFragment(Client client) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("client", client);
        Fragment fragment = mNavigationPageList.get(2).getFragment();

        if (fragment != null) {

            //Creating a fragment transaction
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            fragment.setArguments(bundle);
            // replace the FrameLayout with new Fragment
            fragmentTransaction.replace(R.id.frameLayout, fragment);
            fragmentTransaction.commit();
            mBottomNav.setRewardColor();
        }
    }

    public void loadRewardClientData(ArrayList<Client> data) {
    }

    private void loadLanguageButtonViews() {
        // The button shows the drawable of the language not in use: with English selected it shows
        // the Urdu image, and with any other selection the English one.
        if (UserPreferences.getPreferences().getSelectedLanguage(this).equalsIgnoreCase("en")) {
            languageBtn.setBackground(getResources().getDrawable(R.drawable.urdu_unselected));
        } else {
            languageBtn.setBackground(getResources().getDrawable(R.drawable.english_unsel));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Name and picture are reloaded on every resume so changes made on other screens appear on
        // return.
        sliderName.setText(UserPreferences.getPreferences().getUser(this).getOwnerName());

        // A locally saved picture keyed by "2_" plus the selected phone takes priority over the
        // stored image URL; if neither exists, profileImage keeps whatever it showed before.
        File imageFile = AppController.getInstance().loadImageFromStorage("2_" + UserPreferences.getPreferences().getSelectedPhone(this));
        Transformation transformation = new MaskTransformation(this, R.drawable.round_bg_small_radius);

        if (imageFile != null && imageFile.exists()) {
            // Memory and network caching are both off, so a picture replaced under the same file
            // or URL is loaded again instead of a stale copy; the mask shape is applied first,
            // then corners rounded with radius 8 and margin 0.
            AppPicasso.getInstance(this)
                    .load(imageFile)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .error(R.drawable.picture_preview)
                    .transform(transformation)
                    .transform(new RoundedCornersTransformation(8, 0))
                    .into(profileImage);
        } else if (!UserPreferences.getPreferences().getUserImage(this).equalsIgnoreCase("")) {
            AppPicasso.getInstance(this)
                    .load(UserPreferences.getPreferences().getUserImage(this))
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .error(R.drawable.picture_preview)
                    .transform(transformation)
                    .transform(new RoundedCornersTransformation(8, 0))
                    .into(profileImage);
        }
    }
}
