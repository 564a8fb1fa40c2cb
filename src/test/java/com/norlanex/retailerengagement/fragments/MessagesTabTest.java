/*
 * Robolectric tests for the Messages tab of MainActivity, run against the stub backend that
 * TestApp provides and against rows cached beforehand in MessagesDatabase. A java.util.logging
 * handler on the OkHttp logger collects the type and messageId of each /userTaskMessage request
 * into asked, so tests can check which newer (MAX) or older (MIN) fetches the app made. openTab
 * holds the backend's monitor while the activity starts, so the cached rows can be checked before
 * any server reply merges in. Tests then scroll, pull, tap rows and images, or stop the backend,
 * and check ids, views, dialogs and toasts.
 */
package com.norlanex.retailerengagement.fragments;

import static com.norlanex.retailerengagement.TestApp.app;
import static com.norlanex.retailerengagement.TestApp.click;
import static com.norlanex.retailerengagement.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.example.android.codelabs.paging.db.MessagesDatabase;
import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.TestApp;
import com.norlanex.retailerengagement.adapter.TaskMessageAdapter;
import com.norlanex.retailerengagement.bo.TaskMessage;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.stubserver.BackendServer;
import com.norlanex.retailerengagement.ui.MainActivity;
import com.norlanex.retailerengagement.ui.MessageDetailsFragment;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.StringExtensionKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/** Messages tab: cached list with newer/older fetches from /userTaskMessage, message detail, row image. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {

    /**
     * Shared preferences singleton, read after a fetch for the new-item flag and written to set
     * the UI language.
     */
    private final UserPreferences prefs = UserPreferences.getPreferences();
    private BackendServer backend;
    private MainActivity main;
    private RecyclerView list;
    /** The /userTaskMessage queries the app sent, as its OkHttp logging interceptor reports them. */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    /**
     * The handler added in setUp hangs on this logger, which OkHttp's logging reports through in
     * this JVM run.
     */
    private final Logger okhttp = Logger.getLogger("okhttp3.OkHttpClient");
    /**
     * Kept so tearDown can remove it; the logger is process-wide, so each test's handler would
     * otherwise stay attached for later tests.
     */
    private Handler log;

    @Before
    public void setUp() throws Exception {
        // The backend is used as a lock in openTab, to send new messages and to stop answering.
        backend = TestApp.backend();
        TestApp.signIn("03001234567");
        okhttp.addHandler(log = new Handler() {
            @Override
            public void publish(LogRecord r) {
                String m = r.getMessage();
                // Only request lines of /userTaskMessage POSTs count; replies and other endpoints
                // are skipped. The regex keeps only the type and messageId pair, so "--> POST
                // .../userTaskMessage?type=MAX&messageId=600&..." is stored as
                // "type=MAX&messageId=600"; the optional minus keeps "messageId=-1".
                if (m.startsWith("--> POST") && m.contains("/userTaskMessage?"))
                    asked.add(m.replaceAll(".*[?&](type=\\w+&messageId=-?\\d+).*", "$1"));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    @After
    public void tearDown() {
        // Detaches this test's handler from the shared logger.
        okhttp.removeHandler(log);
    }

    /** Caches a message as an earlier visit of the tab would have. */
    private static void cache(int id, String status, String text, String date) {
        // Writes one TaskMessage straight into the Room DAO, with text given for two constructor
        // fields and the rest null or 0.
        MessagesDatabase.Companion.getInstance().messageDao().insert(new ArrayList<>(Arrays.asList(
                new TaskMessage(id, "t", status, text, text, date, null, null, null, null, 0, 0))));
    }

    /**
     * Starts the app's main screen and taps the Messages tab. The backend (which answers under its own lock) answers
     * only once the cached rows are shown, as over a real network.
     */
    private void openTab(int cached) {
        // While this test holds the backend's monitor, a reply from the backend must wait, so the
        // last waitFor sees the cached rows alone; the block ends only once that count is reached.
        synchronized (backend) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The first fragment has to be attached before the tab bar tap can switch it.
            waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) != null);
            main.findViewById(R.id.linearLayoutBar2).performClick();
            // The list is looked up only once the Messages fragment is showing and its view has
            // been inflated.
            waitFor(() -> shown() instanceof MessageFragmentKotlin && main.findViewById(R.id.recyler_view) != null);
            list = main.findViewById(R.id.recyler_view);
            // With cached 0 this holds straight away, before the first reply can arrive.
            waitFor(() -> adapter().getItemCount() == cached);
        }
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    private TaskMessageAdapter adapter() {
        return (TaskMessageAdapter) list.getAdapter();
    }

    private List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < adapter().getItemCount(); i++)
            ids.add(adapter().getItem(i).getId());
        return ids;
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // scroll to the row and settle first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void settle() {
        // Runs main-looper tasks due in the next two seconds of Robolectric's clock; the short
        // real sleep then gives background threads time to post their results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** How far the list is scrolled down from its top. */
    private int scrolled() {
        // 0 means the first row is at the very top.
        return list.computeVerticalScrollOffset();
    }

    /**
     * Pulls the list down: what SwipeRefreshLayout does when the pull's spinner animation ends (Robolectric draws no
     * frames, so that animation never ends by itself).
     */
    private void pull() throws ReflectiveOperationException {
        // Reads SwipeRefreshLayout's private listener field and calls onRefresh on it, the same
        // callback the app registered.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swipe_refresh))).onRefresh();
    }

    @Test
    public void listShowsCachedMessagesAndFetchesNewerOnes() {
        prefs.setSelectedLanguage(app(), "zh");
        cache(600, "ACCEPTED", "cached before", "2024-06-01 08:00:00");
        openTab(1);
        waitFor(() -> adapter().getItemCount() == 4);
        // One request only: the newest cached id 600 is sent with MAX to ask for messages above
        // it.
        assertEquals(Arrays.asList("type=MAX&messageId=600"), asked);
        // Rows run newest first, the three server messages above the cached 600.
        assertEquals(Arrays.asList(603, 602, 601, 600), ids());
        settle();
        View order = row(0);
        assertEquals("Thursday 06 Jun, 2024", text(order, R.id.date_text));
        assertEquals(View.VISIBLE, order.findViewById(R.id.date_lay).getVisibility());
        assertEquals("11:00 AM", text(order, R.id.timer_text));
        assertEquals("آرڈر نمبر 501 (790.00 روپے) موصول ہو گیا۔", text(order, R.id.task_description));
        // The side bar's drawable tells the message kinds apart: grey for the order message, red
        // for the rejected task.
        assertEquals(R.drawable.grey_alert, shadowOf(order.findViewById(R.id.side_bar).getBackground()).getCreatedFromResId());
        View rejected = row(1);
        assertEquals("Tuesday 04 Jun, 2024", text(rejected, R.id.date_text));
        assertEquals("تصویر میں پوسٹر نظر نہیں آ رہا۔", text(rejected, R.id.task_reason));
        assertEquals(R.drawable.red_alert, shadowOf(rejected.findViewById(R.id.side_bar).getBackground()).getCreatedFromResId());
    }

    @Test
    public void scrollingAsksOlderPullingAsksNewerAndNewItemsScrollToTop() throws Exception {
        cache(602, "REJECTED", "Your photo was rejected.", "2024-06-04 18:00:00");
        openTab(1);
        waitFor(() -> adapter().getItemCount() == 2);
        settle();
        assertEquals(0, scrolled());  // the newer 603 came in above the cached row and the list went up to it
        assertFalse(prefs.isNewItemAdded(app()));

        // A scroll far past the end reaches the last row, which triggers the MIN request for
        // messages older than 602.
        list.scrollBy(0, 5000);
        waitFor(() -> adapter().getItemCount() == 5);
        // 601, 2 and 1 are the older messages, appended below the cached row.
        assertEquals(Arrays.asList(603, 602, 601, 2, 1), ids());

        list.scrollToPosition(0);
        settle();
        // sendMessage returns the new message's id, which becomes the newest one.
        int id = backend.sendMessage(101, "Stock arrives on Monday.");
        pull();
        waitFor(() -> adapter().getItemCount() == 6);
        settle();
        // The pulled message goes in at position 0.
        assertEquals(id, adapter().getItem(0).getId());
        assertEquals(0, scrolled());
        // The pull asks from 603, the newest id known after the first reply, not from the cached
        // 602.
        assertEquals(Arrays.asList("type=MAX&messageId=602", "type=MIN&messageId=602", "type=MAX&messageId=603"), asked);
    }

    @Test
    public void firstOpenAsksFromTheStartWithoutNewItemFlag() {
        openTab(0);
        waitFor(() -> adapter().getItemCount() == 5);
        // With nothing cached the first request is MIN from -1, meaning from the start of the
        // list.
        assertEquals(Arrays.asList("type=MIN&messageId=-1"), asked);
        assertFalse(prefs.isNewItemAdded(app()));
    }

    @Test
    public void tappingATaskMessageOpensItsDetailWithPagedImages() throws Exception {
        openTab(0);
        waitFor(() -> adapter().getItemCount() == 5);
        settle();
        row(0).performClick();  // an order message: no detail
        settle();
        assertTrue(shown() instanceof MessageFragmentKotlin);

        row(1).performClick();  // the rejected task
        waitFor(() -> shown() instanceof MessageDetailsFragment && shown().getView() != null);
        View detail = shown().getView();
        assertEquals("Put up the Clean Home poster next to the counter and take a photo.", text(detail, R.id.details_text));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.reason_lay).getVisibility());
        assertEquals("The poster is not visible in the photo.", text(detail, R.id.reson_text));
        ViewPager pager = detail.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // TestApp.click is handed the activity and the button text "Next".
        click(main, "Next");
        assertEquals(1, pager.getCurrentItem());
        click(main, "Previous");
        assertEquals(0, pager.getCurrentItem());
        // The two stored image files for message 602, one name per pager page.
        File first = AppController.getInstance().loadImageFromStorage("3_33_602"), second = AppController.getInstance().loadImageFromStorage("3_33_602_1");
        waitFor(() -> first.exists() && second.exists());   // each page keeps its own image
        // The file bytes differ, so the second page did not overwrite the first page's image.
        assertFalse(Arrays.equals(Files.readAllBytes(first.toPath()), Files.readAllBytes(second.toPath())));
    }

    @Test
    public void detailWithoutArgumentsShowsNoPages() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A detail fragment created without arguments is put into the frame directly.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, new MessageDetailsFragment()).commitNow();
        // Tapping Next must not fail even though the pager has no adapter.
        click(main, "Next");
        assertNull(((ViewPager) main.findViewById(R.id.viewpager)).getAdapter());
    }

    @Test
    public void tappingARowImageShowsTheStoredPhoto() throws Exception {
        openTab(0);
        waitFor(() -> adapter().getItemCount() == 5);
        // Row 2 may be off screen until the list scrolls to it and settles.
        list.scrollToPosition(2);
        settle();
        row(2).performClick();  // the accepted task: its detail stores the photo
        waitFor(() -> AppController.getInstance().loadImageFromStorage("3_31_601").exists());
        // Going back rebuilds the Messages view, so the list reference is looked up again.
        main.onBackPressed();
        waitFor(() -> shown() instanceof MessageFragmentKotlin && main.findViewById(R.id.recyler_view) != null);
        list = main.findViewById(R.id.recyler_view);
        list.scrollToPosition(2);
        settle();
        // The row's image opens an AlertDialog showing the stored photo.
        row(2).findViewById(R.id.message_image).performClick();
        AlertDialog photo = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(photo.isShowing());
        ImageView image = photo.findViewById(R.id.dialog_image);
        // Up to 100 settle calls, about 200 seconds of looper clock, before the assertion below
        // gives up.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++)
            settle();  // Picasso hands its results over in batches, after a delay on the clock
        assertNotEquals(R.drawable.picture_not_available, shadowOf(image.getDrawable()).getCreatedFromResId());

        backend.stop();  // after the return from the detail, one failure shows one toast
        pull();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        settle();
        // Exactly one toast after the failed pull; a second one would mean the failure was
        // reported twice.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void scheduleTimeStringsFormat() {
        // For this input the output equals the input unchanged.
        assertEquals("2024-06-01 08:05:00", StringExtensionKt.formatDateString("2024-06-01 08:05:00"));
    }

    @Test
    public void failedRequestsShowTheFailureText() {
        cache(600, "ACCEPTED", "cached before", "2024-06-01 08:00:00");
        // With the backend stopped before the tab opens, the MAX fetch fails.
        backend.stop();
        openTab(1);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast text is a fixed prefix followed by the failed_to_connect string.
        assertEquals("\uD83D\uDE28 Wooops " + app().getString(R.string.failed_to_connect), ShadowToast.getTextOfLatestToast());
        // The cached row stays after the failure.
        assertEquals(Arrays.asList(600), ids());

        row(0).performClick();
        String unable = app().getString(R.string.unable_to_connect_server);
        // Tapping the cached row makes a request that fails as well, and the app answers with an
        // alert rather than opening the detail.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && unable.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertTrue(shown() instanceof MessageFragmentKotlin);
    }

    @Test
    public void rowsBoundWhileScrollingShowTheirOwnDateHeaderAndReason() {
        // Two extra messages from shop 101 make the list seven rows long.
        backend.sendMessage(101, "Stock arrives on Monday.");
        backend.sendMessage(101, "Stock arrived.");   // the same day as the one before
        openTab(0);
        waitFor(() -> adapter().getItemCount() == 7);
        settle();
        list.setItemViewCacheSize(0);   // a row scrolled away is reused at once
        // Ten steps of 150 px each rebind the reused row views with other messages.
        for (int i = 0; i < 10; i++)
            list.scrollBy(0, 150);
        settle();
        for (int i = 0; i < list.getChildCount(); i++) {   // the rejected task's reason stays with it
            View row = list.getChildAt(i);
            // Only rows whose message has no reasoning are checked; their reason view must be
            // hidden even if the view showed a reason before.
            if (adapter().getItem(list.getChildAdapterPosition(row)).getReasoning() == null)
                assertEquals(View.GONE, row.findViewById(R.id.task_reason).getVisibility());
        }
        for (int i = 0; i < 10; i++)
            list.scrollBy(0, -150);   // back up: the rows are bound from the bottom up
        settle();
        // Row 1 has the same date as row 0, so its date header stays hidden.
        assertEquals(View.GONE, row(1).findViewById(R.id.date_lay).getVisibility());
    }
}
