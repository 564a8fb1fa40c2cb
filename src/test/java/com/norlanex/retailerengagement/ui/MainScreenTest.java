/*
 * Robolectric tests of MainActivity, covering its bottom-bar tabs, side menu, back handling,
 * language switch, profile link, location fixes and data export, plus GPSTracker and
 * ProfileMessageImageModel on their own. setUp starts the stub backend and keeps it so that tests
 * can mark shops active; tearDown puts the static AppController.USER_TYPE back, because some tests
 * switch it to "PHARMA" and static state outlives a test. start builds the screen and clears every
 * intent started so far, so opens only sees activities started by later taps. Robolectric's main
 * looper is paused, so the helpers idle it or move its clock to let queued work, image loading and
 * the drawer slide run.
 */
package com.norlanex.retailerengagement.ui;

import static com.norlanex.retailerengagement.TestApp.app;
import static com.norlanex.retailerengagement.TestApp.findText;
import static com.norlanex.retailerengagement.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import androidx.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.android.codelabs.paging.db.MessagesDatabase;
import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.TestApp;
import com.norlanex.retailerengagement.bo.Client;
import com.norlanex.retailerengagement.bo.Shop;
import com.norlanex.retailerengagement.fragments.MessageFragmentKotlin;
import com.norlanex.retailerengagement.fragments.OrderingFragment;
import com.norlanex.retailerengagement.fragments.PharmaProductFragment;
import com.norlanex.retailerengagement.fragments.RewardFragment;
import com.norlanex.retailerengagement.fragments.TaskFragment;
import com.norlanex.retailerengagement.model.ProfileMessageImageModel;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.stubserver.BackendServer;
import com.norlanex.retailerengagement.utils.AppController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Locale;

/** The main screen: bottom-bar tabs, side menu, back, language switch, profile update, location, export. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final UserPreferences prefs = UserPreferences.getPreferences();
    /**
     * Kept for setShopActive in the pharma test.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestApp.backend();
    }

    @After
    public void tearDown() {
        // Resets the static role that the pharma tests change, so later tests start as the default
        // role.
        AppController.USER_TYPE = "DOKANDAR";
    }

    private static MainActivity start() {
        // The empty while body takes every intent started during setup, so opens only sees intents
        // from later taps.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shown(main) != null);
        while (shadowOf(app()).getNextStartedActivity() != null) ;
        return main;
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass, for work that waits (Picasso's batching, the drawer's slide). */
    private static boolean settle(long millis) {
        // Runs the tasks due within the given time; it returns true so that it can sit inside a
        // waitFor condition joined with &&.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return true;
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void tapMenu(MainActivity main, int position) {
        ListView menu = main.findViewById(R.id.ListView1);
        // The row view comes from the adapter because the menu may not be laid out yet.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
        idle();
    }

    private static int menuSize(MainActivity main) { // less the header
        // Row 0 is the header, so 9 rows count as 8 items.
        return ((ListView) main.findViewById(R.id.ListView1)).getCount() - 1;
    }

    private static Intent opens(Class<?> screen) {
        // A one-slot array holds the intent because the lambda cannot assign a local; each try
        // takes the next intent and so drops any that came before.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static AlertDialog alert() {
        // ProgressDialog extends AlertDialog, so the wait goes on until the latest dialog is a
        // showing alert that is not the loading dialog.
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static boolean selected(MainActivity main, int barId) {
        // A bar counts as selected when its view shows the button_sel drawable.
        return AppController.checkImageResource(main, main.findViewById(barId), R.drawable.button_sel);
    }

    /** Draws the screen for a second of frames: the drawer slides as it is drawn. */
    private static void frames(MainActivity main) {
        View screen = main.getWindow().getDecorView();
        // Drawing onto a canvas backed by a screen-sized bitmap is what makes the drawer step its
        // slide.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            // Sixty steps of 16 ms each come to 960 ms of frames.
            settle(16);
            screen.draw(canvas);
        }
    }

    /** The shop's added user (not a manager), signed in with his own number. */
    private void signInAsAddedUser() throws Exception {
        // Signs in with the shop's number, then stores a different phone and manager "N", so the
        // app sees an added user.
        TestApp.signIn("03001234567");
        prefs.setSelectedPhone(app(), "03211234567");
        prefs.setManager(app(), "N");
    }

    @Test
    public void tabsOpenTheirPagesAndHeaderShowsTheOwner() throws Exception {
        TestApp.signIn("03001234567");
        // The image URL points at the stub backend, which serves a 96 by 96 picture.
        prefs.setUserImage(app(), AppController.url + "images/shop-101-owner.png");
        MainActivity main = start();
        assertTrue(shown(main) instanceof OrderingFragment);
        // The ordering tab's bar is selected at start.
        assertTrue(selected(main, R.id.viewBar4));
        int[] titles = {R.id.textViewBar1, R.id.textViewBar2, R.id.textViewBar3, R.id.textViewBar4};
        String[] expected = {"Tasks", "Messages", "Rewards", "Ordering"};
        for (int i = 0; i < 4; i++)
            assertEquals(expected[i], ((TextView) main.findViewById(titles[i])).getText().toString());
        assertEquals("Ali Raza", ((TextView) main.findViewById(R.id.slider_name)).getText().toString());
        ImageView photo = main.findViewById(R.id.slider_profile_image);
        // Each try moves the clock 100 ms, so Picasso can deliver the image; the 96 px width tells
        // the server's picture apart from a placeholder.
        waitFor(() -> settle(100) && photo.getDrawable() instanceof BitmapDrawable // the server's 96x96 picture
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 96);

        tap(main, R.id.linearLayoutBar1);
        assertTrue(shown(main) instanceof TaskFragment);
        tap(main, R.id.linearLayoutBar2);
        assertTrue(shown(main) instanceof MessageFragmentKotlin);
        tap(main, R.id.linearLayoutBar3);
        // The rewards tab first asks for a client in an alert grid.
        GridView clients = alert().findViewById(R.id.client_grid); // shop 101 deals with two clients
        assertEquals(2, clients.getCount());
        // Position 1 picks the second client, which RewardFragment receives as its "client"
        // argument with id 2.
        clients.performItemClick(null, 1, 1);
        idle();
        assertTrue(shown(main) instanceof RewardFragment);
        assertEquals(2, ((Client) shown(main).getArguments().getSerializable("client")).getId());
        assertTrue(selected(main, R.id.viewBar3));
        // The sub-header shows that client's points balance.
        assertEquals("110", ((TextView) main.findViewById(R.id.sub_header_points)).getText().toString());
        tap(main, R.id.linearLayoutBar4);
        assertTrue(shown(main) instanceof OrderingFragment);
    }

    @Test
    public void setupOpensTheOrderingTabOnTheMainThread() throws Exception {
        TestApp.signIn("03001234567");
        MessagesDatabase.Companion.getInstance();
        // Setup runs while this thread holds AppController's lock, so the ordering tab must be
        // opened by code that runs on the main thread.
        synchronized (AppController.class) { // other threads' AppController.getInstance() waits until the screen shows
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(shown(main) instanceof OrderingFragment);
            assertTrue(selected(main, R.id.viewBar4));
        }
    }

    @Test
    public void pharmaGetsTheProductTabItsOwnMenuAndOneRewardClient() throws Exception {
        // Switches the static role; tearDown sets it back.
        AppController.USER_TYPE = "PHARMA";
        TestApp.signIn("03007654321");
        // Shop 102 is made active on the stub server before the screen starts.
        server.setShopActive(102, "Y");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitFor(() -> shown(main) instanceof PharmaProductFragment);
        // The pharma menu has 7 items, less the header.
        assertEquals(7, menuSize(main));

        tap(main, R.id.linearLayoutBar3);
        waitFor(() -> shown(main) instanceof RewardFragment);
        // For this role the rewards tab shows no grid and opens one client, id 9, directly.
        assertEquals(9, ((Client) shown(main).getArguments().getSerializable("client")).getId());
        main.onBackPressed();
        idle();
        // Back from the rewards tab goes to the Tasks tab.
        assertTrue(shown(main) instanceof TaskFragment);
        // In the pharma menu position 5 opens the terms screen.
        tapMenu(main, 5);
        opens(TermAndConditions.class);

        prefs.setCompanyApplied(main, true);
        controller.pause().stop();
        // Stopping the screen clears the company-applied flag.
        assertFalse(prefs.isCompanyApplied(main));
    }

    @Test
    public void offlineStartOpensMessagesForBothRoles() throws Exception {
        // A null active network makes the app treat the device as offline.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        TestApp.signIn("03001234567");
        MainActivity main = start();
        assertTrue(shown(main) instanceof MessageFragmentKotlin);
        assertTrue(selected(main, R.id.viewBar2));

        // The same offline state is checked for the pharma role as well.
        AppController.USER_TYPE = "PHARMA";
        TestApp.signIn("03007654321");
        MainActivity pharma = start();
        assertTrue(shown(pharma) instanceof MessageFragmentKotlin);
        assertTrue(selected(pharma, R.id.viewBar2));
    }

    @Test
    public void sideMenuOpensWhatEachItemMapsTo() throws Exception {
        signInAsAddedUser();
        MainActivity main = start();
        // A user who is not a manager has 8 menu items.
        assertEquals(8, menuSize(main));
        // 4 (update profile) and 5 (export data) have their own tests
        Class<?>[] screens = {OrderListScreen.class, DeliveryInfoScreen.class, LedgerScreen.class, null, null,
                TermAndConditions.class, ContactUsSelectionScreen.class, AboutUsScreen.class};
        // The entry at index i belongs to menu position i + 1, because row 0 is the header; null
        // entries are skipped.
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] != null) {
                tapMenu(main, i + 1);
                opens(screens[i]);
            }
        }
    }

    @Test
    public void managersGetUserManagement() throws Exception {
        TestApp.signIn("03001234567");
        prefs.setManager(app(), "Y");
        MainActivity main = start();
        // A manager gets one extra item, and position 4 opens user management.
        assertEquals(9, menuSize(main));
        tapMenu(main, 4);
        opens(UserManagementScreen.class);
    }

    @Test
    public void backClosesTheMenuThenReturnsToTasksThenAsksBeforeExit() throws Exception {
        TestApp.signIn("03001234567");
        MainActivity main = start();
        tap(main, R.id.top_bar_option);
        // The drawer only reports open once its slide has been drawn through.
        frames(main);
        assertTrue(main.Drawer.isDrawerOpen(Gravity.LEFT));
        // The first back closes the drawer only, and the tab stays the same.
        main.onBackPressed();
        frames(main);
        assertFalse(main.Drawer.isDrawerOpen(Gravity.LEFT));
        assertTrue(shown(main) instanceof OrderingFragment);

        // Back from any other tab goes to Tasks and moves the selection to its bar.
        main.onBackPressed();
        idle();
        assertTrue(shown(main) instanceof TaskFragment);
        assertTrue(selected(main, R.id.viewBar1));
        assertFalse(selected(main, R.id.viewBar4));
        // Back on Tasks asks for confirmation instead of finishing; only Yes ends the activity.
        main.onBackPressed();
        idle();
        assertFalse(main.isFinishing());
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void languageSwitchReloadsTheScreenInTheOtherLanguage() throws Exception {
        TestApp.signIn("03001234567");
        MainActivity main = start();
        tap(main, R.id.language_btn);
        // The button toggles the stored language and finishes the screen, which starts itself
        // again.
        assertEquals("zh", prefs.getSelectedLanguage(app()));
        assertTrue(main.isFinishing());
        Intent again = opens(MainActivity.class);
        MainActivity reloaded = Robolectric.buildActivity(MainActivity.class, again).setup().get();
        // The restarted screen runs with the new locale.
        assertEquals(Locale.SIMPLIFIED_CHINESE, reloaded.getResources().getConfiguration().getLocales().get(0));
        assertNotNull(findText(reloaded.getWindow().getDecorView(), "کام"));   // the Tasks tab in Urdu

        tap(reloaded, R.id.language_btn);
        // A second tap switches back to "en".
        assertEquals("en", prefs.getSelectedLanguage(app()));
        assertTrue(reloaded.isFinishing());
        MainActivity english = Robolectric.buildActivity(MainActivity.class, opens(MainActivity.class)).setup().get();
        assertNotNull(findText(english.getWindow().getDecorView(), "Tasks"));
    }

    @Test
    public void profilePhotoAndMenuItemOpenTheShopForUpdate() throws Exception {
        signInAsAddedUser();
        MainActivity main = start();
        tap(main, R.id.slider_profile_image);
        Intent update = opens(RegistrationScreen.class);
        // The profile photo opens RegistrationScreen with type 2 and the signed-in shop, id 101.
        assertEquals(2, update.getIntExtra("type", -1));
        assertEquals(101, ((Shop) update.getSerializableExtra("user")).getId());
        // MainActivity stays open under the update screen.
        assertFalse(main.isFinishing());
        tapMenu(main, 4);
        opens(RegistrationScreen.class);
    }

    @Test
    public void locationFixesAreStoredWhileTheScreenIsVisible() throws Exception {
        TestApp.signIn("03001234567");
        LocationManager locations = app().getSystemService(LocationManager.class);
        // GPS starts turned off, so the app asks for the location settings.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle();
        // The settings request uses request code 1, the same code that onActivityResult gets
        // below.
        assertEquals(1, shadowOf(main).getLastIntentSenderRequest().requestCode); // the settings dialog
        fix(locations, 31.5, 74.3, 1);
        // A fix that arrives while GPS is off is not stored, and the latitude keeps "0".
        assertEquals("0", prefs.getLatitude(app()));

        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Stands in for the user turning location on in the settings dialog.
        main.onActivityResult(1, Activity.RESULT_OK, null);
        fix(locations, 31.52, 74.35, 2);
        // Latitude and longitude are stored as strings.
        assertEquals("31.52,74.35", prefs.getLatitude(app()) + "," + prefs.getLongitude(app()));

        controller.pause().stop();
        fix(locations, 32.0, 75.0, 3);
        // After pause and stop, a new fix is ignored.
        assertEquals("31.52", prefs.getLatitude(app()));
        // Starting the screen again resumes updates.
        controller.start();
        idle();
        fix(locations, 32.0, 75.0, 4);
        assertEquals("32.0", prefs.getLatitude(app()));
    }

    private static void fix(LocationManager locations, double latitude, double longitude, int minute) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Each fix is given a later time, one minute per step: minute 2 means 120000 ms and
        // 120000000000 ns.
        location.setTime(minute * 60000L);
        location.setElapsedRealtimeNanos(minute * 60_000_000_000L);
        shadowOf(locations).simulateLocation(location);
        idle();
    }

    @Test
    public void exportDataUploadsTheDatabaseFile() throws Exception {
        signInAsAddedUser();
        MainActivity main = start();
        // The database file appears asynchronously after start.
        waitFor(() -> main.getDatabasePath("Message.db").exists());
        tapMenu(main, 5);
        // The server's reply repeats the upload's byte count, the file name and the shop id.
        assertEquals("Received " + main.getDatabasePath("Message.db").length() + " bytes of data (Message.db) for shop 101.",
                shadowOf(alert()).getMessage().toString());
        // with no user stored the upload still goes out, without a shop id
        PreferenceManager.getDefaultSharedPreferences(app()).edit().remove(app().getString(R.string.user)).commit();
        // With the stored user removed, the upload carries shop id 0.
        tapMenu(main, 5);
        assertEquals("Unknown shop 0", shadowOf(alert()).getMessage().toString());
    }

    @Test
    public void trackerEnabledWhileStartedStoresFixes() {
        // Location permissions are granted first, since the tracker is enabled outside
        // MainActivity here.
        TestApp.grantPermissions();
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The tracker gets a plain FragmentActivity and its lifecycle, which is already started.
        new com.norlanex.retailerengagement.service.GPSTracker(screen, screen.getLifecycle()).enable();
        idle();
        fix(app().getSystemService(LocationManager.class), 31.5, 74.3, 1);
        // The fix is stored through the same preferences that MainActivity uses.
        assertEquals("31.5", prefs.getLatitude(app()));
    }

    @Test
    public void profileMessageImageReplyClosesTheLoadingDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Shows the app's own loading dialog, which the next line picks up.
        AppController.getInstance().createShowProgressDialog(activity).show();
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        // A JSON reply to the model must close the loading dialog, and the wait covers a dismissal
        // that is posted rather than immediate.
        new ProfileMessageImageModel(activity).onResponse("{\"id\": 7}");
        waitFor(() -> !loading.isShowing());
    }
}
