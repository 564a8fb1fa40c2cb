/*
 * Robolectric tests for the screens reached from MainActivity's side menu, plus
 * LedgerSelectionScreen built on its own. setUp starts the stub backend, signs in and marks the
 * user as a manager, which gives the menu the positions the constants name. fromMenu taps a menu
 * row in a fresh MainActivity, and started takes the intent that Robolectric recorded and builds
 * that screen from it, because Robolectric records started activities instead of launching them.
 * Most assertions read list rows, which exist only after rowText has laid the list out.
 */
package com.norlanex.retailerengagement.ui;

import static com.norlanex.retailerengagement.TestApp.alert;
import static com.norlanex.retailerengagement.TestApp.app;
import static com.norlanex.retailerengagement.TestApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.TestApp;
import com.norlanex.retailerengagement.bo.Client;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.utils.AppController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** Side-menu screens: ledger, ledger selection, call us, message us, user management, about, terms. */
@RunWith(RobolectricTestRunner.class)
public class LedgerContactTest {

    // side-menu positions of a manager (row 0 is the menu's header)
    private static final int LEDGER = 3, USERS = 4, TERMS = 7, CONTACT = 8, ABOUT = 9;

    @Before
    public void setUp() throws Exception {
        TestApp.backend();
        TestApp.signIn("03001234567");
        // Manager "Y" is what puts user management into the menu, so the position constants match.
        UserPreferences.getPreferences().setManager(app(), "Y");
    }

    /** Starts MainActivity, taps a side-menu row and returns the screen the app starts then. */
    private <T extends Activity> T fromMenu(int position, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = main.findViewById(R.id.ListView1);
        // The row view comes straight from the adapter because the menu may have no laid-out
        // children yet.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
        return started(screen);
    }

    private <T extends Activity> T started(Class<T> screen) {
        // Peek waits without taking the intent, so the next line can still take it.
        TestApp.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built from the app's intent, so the screen gets its extras.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String rowText(ListView list, int row, int id) {
        // A zero measure spec is UNSPECIFIED; layout at 480 by 2000 then creates the child rows. A
        // child index equals an adapter position only while the list's top row is row 0.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static void yes(AlertDialog alert) {
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle runs what the button queued, such as closing a picker or finishing a screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ledgerShowsTheEntriesAndLoadsTheEarlierOnes() throws Exception {
        // With a page size of 1 the first load shows one entry, and each further load adds one
        // more.
        TestApp.backendWith(data -> data.getAsJsonObject("settings").addProperty("ledgerPageSize", 1));
        LedgerScreen ledger = fromMenu(LEDGER, LedgerScreen.class);
        ListView list = ledger.findViewById(R.id.ledger_list);
        assertEquals(1, list.getCount());
        // The date string is built by the same AppController formatter the screen is expected to
        // use.
        assertEquals(AppController.getInstance().getFormatDate(ledger, "2024-06-05"), rowText(list, 0, R.id.date));
        assertEquals("Redeemed: 1 x Cap", rowText(list, 0, R.id.description));
        // Points carry a sign, and the balance is the running total after this entry.
        assertEquals("-50.0", rowText(list, 0, R.id.points));
        assertEquals("110.0", rowText(list, 0, R.id.balance));

        click(ledger, "Load More");   // asks for 2024-06-04 and before
        TestApp.waitFor(() -> list.getCount() == 2);
        assertEquals("Welcome bonus", rowText(list, 1, R.id.description));
        assertEquals("+60.0", rowText(list, 1, R.id.points));

        // Shrinking the list below one row's height lets a single upward drag reach its bottom.
        list.layout(0, 0, 480, list.getChildAt(0).getHeight() / 2);   // a list that shows less than a row
        dragUp(list);   // to its bottom: asks for 2024-06-02 and before
        TestApp.waitFor(() -> list.getCount() == 3);
        assertEquals("Task completed: Shelf display photo", rowText(list, 2, R.id.description));
    }

    /** A finger drawn from the bottom of the view up past its top. */
    private static void dragUp(View view) {
        long start = SystemClock.uptimeMillis();
        // The drag starts at the bottom centre and moves 100 px up every 20 ms over ten steps,
        // finishing 1000 px above its start.
        int x = view.getWidth() / 2, y = view.getHeight() - 1;
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 220, MotionEvent.ACTION_UP, x, y - 1000, 0));
        // Idle runs the scroll handling, which asks for the next page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** LedgerSelectionScreen, which nothing in the app starts, started as a screen of its own. */
    private LedgerSelectionScreen ledgerSelection() {
        // The TypeToken keeps the generic list type for Gson, and the screen's radio group then
        // shows these two clients.
        ArrayList<Client> clients = new Gson().fromJson("[{\"id\":1,\"title\":\"Fresh Foods Co.\"},{\"id\":2,\"title\":\"Clean Home Ltd.\"}]",
                new TypeToken<ArrayList<Client>>() { }.getType());
        UserPreferences.getPreferences().saveClients(app(), clients);
        // Built with no intent, because nothing in the app starts it.
        return Robolectric.buildActivity(LedgerSelectionScreen.class).setup().get();
    }

    private static void pick(Activity screen, int field, int year, int month, int day) {
        screen.findViewById(field).performClick();
        // The click on the field opens a DatePickerDialog, and it is the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestDialog();
        // Months are zero-based here, so 5 is June.
        picker.updateDate(year, month, day);
        // The positive button writes the chosen date into the field.
        yes(picker);
    }

    @Test
    public void ledgerSelectionListsTheClientsAndPicksDates() {
        LedgerSelectionScreen screen = ledgerSelection();
        RadioGroup clients = screen.findViewById(R.id.client_radio_group);
        assertEquals(2, clients.getChildCount());
        assertEquals("Clean Home Ltd.", ((TextView) clients.getChildAt(1)).getText().toString());
        // -1 means that no client is checked by default.
        assertEquals(-1, clients.getCheckedRadioButtonId());
        pick(screen, R.id.from_date, 2024, 5, 1);
        pick(screen, R.id.to_date, 2024, 5, 30);
        // The field holds year/month/day with the month one-based and no padding, followed by a
        // trailing space.
        assertEquals("2024/6/1 ", ((EditText) screen.findViewById(R.id.from_date)).getText().toString());
        click(screen, "Submit");   // valid: no alert over the last date picker
        // A valid submit shows no alert, so the last picker is still the latest dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof DatePickerDialog);
    }

    @Test
    public void datePickerShowsEnglishAndCancelRestoresUrdu() {
        LedgerSelectionScreen screen = ledgerSelection();
        // The stored language is set after the screen is built, so only the picker's own switch
        // and restore act on it.
        UserPreferences.getPreferences().setSelectedLanguage(app(), "zh");
        screen.findViewById(R.id.from_date).performClick();
        // Opening the picker switches the screen's configuration to English.
        assertEquals("en", screen.getResources().getConfiguration().locale.getLanguage());
        ((DatePickerDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancel puts the stored language back into the configuration once the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("zh", screen.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void ledgerSelectionRefusesEmptyOrReversedDates() {
        LedgerSelectionScreen screen = ledgerSelection();
        // Only the end date is set, so Submit must complain that a date is missing.
        pick(screen, R.id.to_date, 2024, 5, 1);
        click(screen, "Submit");
        alert("Please Enter both Dates").dismiss();
        // A start date later than the end date gets its own message.
        pick(screen, R.id.from_date, 2024, 5, 2);
        click(screen, "Submit");
        alert(screen.getString(R.string.start_date_not_greater));
    }

    @Test
    public void callUsAsksTheClientAndOpensTheDialer() {
        ContactUsSelectionScreen contact = fromMenu(CONTACT, ContactUsSelectionScreen.class);
        click(contact, "Call Us");
        // The click may show other dialogs first, so the test waits for the one that holds the
        // client grid.
        TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.client_grid) != null);
        GridView grid = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.client_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // The grid hides client points here; the same layout is used elsewhere with them showing.
        assertEquals(View.INVISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.client_points).getVisibility());
        // Position 1 is the second client, and no row view is needed for the click.
        grid.performItemClick(null, 1, 1);
        yes(alert("Do you want to call Clean Home Ltd. helpline at 042111000222"));
        Intent dial = shadowOf(app()).getNextStartedActivity();
        // The app opens the dialer with the number filled in, and it does not place the call
        // itself.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:042111000222", dial.getDataString());
    }

    @Test
    public void callUsWithOneClientGoesStraightToTheCall() throws Exception {
        // Shop 102 is made active before signing in with its number; for that shop Call Us skips
        // the client grid and asks straight away.
        TestApp.backend().setShopActive(102, "Y");
        TestApp.signIn("03007654321");
        // Built directly, without going through MainActivity's menu.
        ContactUsSelectionScreen contact = Robolectric.buildActivity(ContactUsSelectionScreen.class).setup().get();
        click(contact, "Call Us");
        alert("Do you want to call Pharma order desk at 042111000999");
    }

    private MessageUsScreen messageUs() {
        ContactUsSelectionScreen contact = fromMenu(CONTACT, ContactUsSelectionScreen.class);
        click(contact, "Message Us");
        return started(MessageUsScreen.class);
    }

    @Test
    public void messageUsSendsTheChosenRemark() {
        MessageUsScreen screen = messageUs();
        RadioGroup remarks = screen.findViewById(R.id.remark_radio_group);
        // The remark group offers four choices.
        assertEquals(4, remarks.getChildCount());
        click(screen, "Late delivery");
        click(screen, "Submit");
        // Only the prefix is checked, because the feedback number comes from the server; Yes then
        // closes the screen.
        yes(alert("Thank you. Your feedback (#"));
        assertTrue(screen.isFinishing());

        screen = messageUs();
        // Choosing "Others" shows the free-text box.
        click(screen, "Others");
        EditText box = screen.findViewById(R.id.feedback_box);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.setText("Please call me");
        click(screen, "Submit");
        alert("Thank you. Your feedback (#");
    }

    @Test
    public void messageUsNeedsARemark() {
        MessageUsScreen screen = messageUs();
        click(screen, "Submit");
        // Submitting with no remark chosen is refused with enter_at_least_one.
        alert(screen.getString(R.string.enter_at_least_one));
    }

    @Test
    public void userManagementListsAddsAndDeactivatesUsers() {
        UserManagementScreen screen = fromMenu(USERS, UserManagementScreen.class);
        ListView users = screen.findViewById(R.id.contact_list);
        // The list is loaded from the backend after the screen starts, so the count is polled.
        TestApp.waitFor(() -> users.getCount() == 2);
        assertEquals("Bilal Raza", rowText(users, 1, R.id.user_name));
        // The first row gets no deactivate button.
        assertEquals(View.GONE, users.getChildAt(0).findViewById(R.id.deactivate_button).getVisibility());

        // The floating button opens a dialog with name and mobile fields.
        screen.findViewById(R.id.fab).performClick();
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) add.findViewById(R.id.add_user_name)).setText("Kamran");
        ((EditText) add.findViewById(R.id.add_user_mobile)).setText("03331234567");
        yes(add);
        // The new user shows up as the third row once the backend replies.
        TestApp.waitFor(() -> users.getCount() == 3);
        assertEquals("03331234567", rowText(users, 2, R.id.user_mobile));

        // Deactivating the second row removes it, and the added user moves up to row 1.
        users.getChildAt(1).findViewById(R.id.deactivate_button).performClick();
        TestApp.waitFor(() -> users.getCount() == 2);
        assertEquals("Kamran", rowText(users, 1, R.id.user_name));
        // A new screen instance shows the same two users, so the change came back from the backend
        // and not only from the old list.
        UserManagementScreen again = Robolectric.buildActivity(UserManagementScreen.class).setup().get();
        ListView stored = again.findViewById(R.id.contact_list);
        TestApp.waitFor(() -> stored.getCount() == 2);
        assertEquals("Kamran", rowText(stored, 1, R.id.user_name));
    }

    @Test
    public void aboutShowsTheVersionAndTermsLoadsItsPage() throws Exception {
        AboutUsScreen about = fromMenu(ABOUT, AboutUsScreen.class);
        // The version line reads AppController.getAppVersion().
        assertEquals("App Version: " + AppController.getAppVersion(), ((TextView) about.findViewById(R.id.app_version)).getText().toString());
        TermAndConditions terms = fromMenu(TERMS, TermAndConditions.class);
        // The WebView's shadow records the last URL the screen loaded.
        String page = shadowOf((android.webkit.WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(AppController.url + "messagePage", page);
        // The page served at that URL must contain the terms text.
        assertTrue(TestApp.http(page, null).contains("Points are earned for tasks that the company accepts"));
    }
}
