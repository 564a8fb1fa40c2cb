/*
 * Robolectric tests that drive MainActivity's Tasks tab against the stub backend, with a shop
 * already signed in by setUp. Most tests call openTaskTab first, which stores the activity in
 * main; current, row and tapRow read that field, so they fail with a null activity until then.
 * backendWith rewrites the seed JSON into a temporary file and restarts the backend on it, and
 * tearDown clears the property it sets. After each click the dialog helpers idle the paused main
 * looper, so that queued work has run before the next assertion reads the screen.
 */
package com.norlanex.retailerengagement.fragments;

import static java.nio.charset.StandardCharsets.UTF_8;
import static com.norlanex.retailerengagement.TestApp.click;
import static com.norlanex.retailerengagement.TestApp.findText;
import static com.norlanex.retailerengagement.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.android.codelabs.paging.db.MessagesDatabase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.TestApp;
import com.norlanex.retailerengagement.bo.TaskImage;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.ui.CameraActivity;
import com.norlanex.retailerengagement.ui.MainActivity;
import com.norlanex.retailerengagement.ui.Preview;
import com.norlanex.retailerengagement.utils.AppController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.Consumer;

/** The Tasks tab of MainActivity: task list, detail, task photo, stock order, old photo clean-up. */
@RunWith(RobolectricTestRunner.class)
public class TaskTabTest {

    /**
     * Set only by openTaskTab; oldTaskPhotosAreRemovedOnStart builds its own activity and never
     * touches this field.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The backend starts before the sign-in, and every test here begins with the same
        // signed-in shop.
        TestApp.backend();
        TestApp.signIn("03001234567");
    }

    @After
    public void tearDown() {
        // A test that called backendWith leaves this property set; clearing it keeps its edited
        // data out of later tests in the same JVM.
        System.clearProperty("backend.data");
    }

    @Test
    public void taskListShowsTasksAndRefreshesOnSwipe() throws Exception {
        ListView list = openTaskTab();
        // The seed data yields exactly three task rows.
        assertEquals(3, list.getCount());
        View accepted = row("Shelf display photo");
        // A completed task shows its points, a status line with the points earned, and the green
        // background.
        assertEquals("100", text(accepted, R.id.points));
        assertEquals("Completed: 100 points earned", text(accepted, R.id.task_status_text));
        assertEquals(R.drawable.task_green_bg, background(accepted));
        View rejected = row("Counter poster photo");
        assertEquals("Rejected: The poster is not visible in the photo.", text(rejected, R.id.task_status_text));
        assertEquals(R.drawable.task_red_bg, background(rejected));
        View fresh = row("Stock up on beverages");
        // A task with no outcome yet hides its status line and uses the blue background.
        assertEquals(View.GONE, fresh.findViewById(R.id.task_status_text).getVisibility());
        assertEquals(R.drawable.task_blue_bg, background(fresh));
        // Picasso hands finished images over in batches, 200 ms apart
        waitFor(() -> {
            // Each try moves the clock 200 ms, enough for one Picasso batch. The loop ends once
            // the brand image is no longer the camera drawable, which shows before the real image
            // arrives.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Drawable image = ((ImageView) fresh.findViewById(R.id.brand_image)).getDrawable();
            return image != null && shadowOf(image).getCreatedFromResId() != R.drawable.camera;
        });
        tapRow("Shelf display photo");
        // Tapping a completed task opens no detail page, so the list fragment stays current.
        assertTrue(current() instanceof TaskFragment);

        // A swipe asks again; an empty answer (the shop has no tasks now) empties the list
        backendWith(data -> data.add("tasks", new JsonArray()));
        // Remembered so that the cast below can prove a new loading dialog appeared rather than an
        // older one.
        Dialog before = ShadowDialog.getLatestDialog();
        swipeDown(main.findViewById(R.id.swipe_refresh));
        // The refresh must show a ProgressDialog; if the latest dialog is anything else, the cast
        // fails.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading != before);
        waitFor(() -> !loading.isShowing());
        // The list drops the old rows and does not keep them when the answer is empty.
        assertEquals(0, list.getCount());
    }

    @Test
    public void taskDetailShowsDescriptionAndPagesImages() throws Exception {
        // task 33 gets a second image
        backendWith(data -> data.getAsJsonArray("tasks").get(2).getAsJsonObject().getAsJsonArray("images").add("images/task-31-b.png"));
        // With the image added to the seed data, the pager below has exactly two pages.
        openTaskTab();
        tapRow("Counter poster photo");
        assertTrue(current() instanceof TaskDetailFragment);
        assertEquals("Put up the Clean Home poster next to the counter and take a photo.", text(main.getWindow().getDecorView(), R.id.details_text));
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // The arrow buttons move the pager one page each way, and it does not wrap.
        click(main, "›");
        assertEquals(1, pager.getCurrentItem());
        click(main, "‹");
        assertEquals(0, pager.getCurrentItem());
        // Tapping the pager's image opens an alert that holds a larger image view.
        pager.findViewById(R.id.pager_image).performClick();
        assertTrue(alert().findViewById(R.id.dialog_image) != null);
    }

    @Test
    public void taskPhotoIsSentWithTheTask() throws Exception {
        openTaskTab();
        tapRow("Counter poster photo");
        // This starts the camera screen, and takePhoto then plays it through for task 33.
        main.findViewById(R.id.take_photo).performClick();
        takePhoto(33);
        assertEquals("Do you want to submit this photo?", message(alert()));
        yes();
        // The upload and the server's reply are asynchronous, so the test waits for the reply
        // alert to appear.
        waitFor(() -> alert() != null && message(alert()).startsWith("Photo for \"Counter poster photo\" received"));
        yes();
        // The second Yes returns to the list, and the row reloads with the points granted for the
        // photo.
        waitFor(() -> current() instanceof TaskFragment && findText(row("Counter poster photo"), "Completed: 50 points earned") != null);

        // TaskImageFragment, opened by "No" on the stock order confirmation, does the same
        tapRow("Stock up on beverages");
        // The stock button asks for confirmation first; No opens the photo page instead of the
        // order.
        main.findViewById(R.id.stock_button).performClick();
        no();
        // On this page task_image starts the camera and take_photo sends the result, the reverse
        // of TaskDetailFragment.
        main.findViewById(R.id.task_image).performClick();
        takePhoto(32);
        main.findViewById(R.id.take_photo).performClick();
        yes();
        waitFor(() -> alert() != null && message(alert()).startsWith("Photo for \"Stock up on beverages\" received"));
    }

    @Test
    public void stockOrderSendsQuantitiesAndLogsIt() throws Exception {
        openTaskTab();
        tapRow("Stock up on beverages");
        main.findViewById(R.id.stock_button).performClick();
        assertEquals("Do you want to place a stock order?", message(alert()));
        yes();
        // Yes on the stock confirmation replaces the detail with the order form.
        assertTrue(current() instanceof OrderFragment);
        ListView products = main.findViewById(R.id.list);
        assertEquals(3, products.getCount());
        // Only the first and third quantities are filled in; the empty second one must not count
        // toward the total.
        assertEquals("Mango juice 1 L", text(products.getChildAt(0), R.id.product_title));
        ((EditText) products.getChildAt(0).findViewById(R.id.quantity)).setText("2");
        ((EditText) products.getChildAt(2).findViewById(R.id.quantity)).setText("1");
        String orders = "SELECT * FROM logging_table WHERE type = 'ORDER' AND status = 'Order Placed.'";
        // Baseline taken before the order, so the check below needs exactly one new row and
        // ignores rows from earlier runs.
        int logged = count(orders);
        click(main, "Place order");
        // The total and the points come from the server's reply; the order number may be any run
        // of digits.
        waitFor(() -> alert() != null && message(alert()).matches("Order #\\d+ of Rs 410.00 for \"Stock up on beverages\" received: 60 points added."));
        // The log row is written off the main thread after the reply, so the count is polled.
        waitFor(() -> count(orders) == logged + 1);
    }

    @Test
    public void oldTaskPhotosAreRemovedOnStart() throws Exception {
        MessagesDatabase db = MessagesDatabase.Companion.getInstance();
        // Two rows for task 31: one dated far in the past and one stamped now, each named after
        // its file.
        db.taskImageDao().insert(new TaskImage(0, 31, "2020-01-01 10:00:00", "3_31_900"));
        db.taskImageDao().insert(new TaskImage(0, 31, AppController.getInstance().getCurrentTime(), "3_31_901"));
        File old = AppController.getInstance().loadImageFromStorage("3_31_900");
        File recent = AppController.getInstance().loadImageFromStorage("3_31_901");
        // Both calls must create a file, so neither file existed before the test.
        assertTrue(old.createNewFile() && recent.createNewFile());
        // A fresh start of MainActivity is what triggers the clean-up.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The old file and its row go together, and the row is checked by name.
        waitFor(() -> !old.exists() && count("SELECT * FROM image_table WHERE imageName = ?", "3_31_900") == 0);
        // The recent photo keeps both its file and its row.
        assertTrue(recent.exists());
        assertEquals(1, count("SELECT * FROM image_table WHERE imageName = ?", "3_31_901"));
    }

    @Test
    public void nothingIsSentWithoutQuantityOrPhoto() throws Exception {
        openTaskTab();
        tapRow("Counter poster photo");
        // On this task Yes leads to "No products available." instead of the order form.
        main.findViewById(R.id.stock_button).performClick();
        yes();
        assertEquals("No products available.", message(alert()));
        yes();
        main.findViewById(R.id.take_photo).performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        // A cancelled camera result must show no alert and send nothing.
        shadowOf(main).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(alert());
        main.findViewById(R.id.stock_button).performClick();
        no();
        main.findViewById(R.id.take_photo).performClick();
        // With no photo taken, take_photo on TaskImageFragment only asks for one.
        assertEquals("Please take a photo first.", message(alert()));
        yes();

        main.onBackPressed();
        main.onBackPressed();
        // Two backs leave TaskImageFragment and the detail, and idle runs the fragment
        // transactions before the row is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tapRow("Stock up on beverages");
        main.findViewById(R.id.stock_button).performClick();
        yes();
        // With every quantity empty, the order is refused before anything is sent.
        click(main, "Place order");
        assertEquals("Please select at least one option.", message(alert()));
    }

    // ------------------------------------------------------------------ helpers

    /** Starts MainActivity (it opens the ordering tab) and taps the Tasks bar; returns the loaded list. */
    private ListView openTaskTab() {
        // setup() runs create, start and resume, and then the test waits for the first fragment to
        // be attached.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> current() != null);
        // linearLayoutBar1 is the Tasks bar.
        main.findViewById(R.id.linearLayoutBar1).performClick();
        // Waits for laid-out child rows, not just adapter items, because row() reads children.
        waitFor(() -> current() instanceof TaskFragment && ((ListView) main.findViewById(R.id.list)).getChildCount() > 0);
        return main.findViewById(R.id.list);
    }

    /** The camera screen the app started: shoot (the camera focuses), accept, and hand the result back. */
    private void takePhoto(int taskId) {
        // Takes the intent off Robolectric's queue, so each photo reads its own camera intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
        // The camera screen is built from the app's intent so that it sees the app's extras.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        click(camera, "Take Photo");
        Preview preview = (Preview) ((FrameLayout) camera.findViewById(R.id.preview)).getChildAt(0);
        // Robolectric's camera never completes a focus by itself, so a successful focus is
        // delivered here.
        shadowOf(preview.camera).invokeAutoFocusCallback(true, preview.camera);
        click(camera, "Done");
        // The expected file name is "3_", the task id, "_" and the stored task client id; for task
        // 33 with client id 7 that gives 3_33_7.
        String name = "3_" + taskId + "_" + UserPreferences.getPreferences().getTaskClientId(main);
        assertTrue(AppController.getInstance().loadImageFromStorage(name).exists());
        // Exactly one image_table row must match both the task id and the name.
        waitFor(() -> count("SELECT * FROM image_table WHERE taskId = ? AND imageName = ?", taskId, name) == 1);
        // MainActivity gets RESULT_OK for its camera request, and idle lets its result handling
        // run.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A backend whose data file is the seed data changed by edit. */
    private static void backendWith(Consumer<JsonObject> edit) throws Exception {
        // The seed file path is relative to the test's working directory.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend-data.json")), UTF_8)).getAsJsonObject();
        edit.accept(data);
        File file = File.createTempFile("backend-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(UTF_8));
        // Points backend.data at the edited copy, and the backend is then started again.
        System.setProperty("backend.data", file.getPath());
        TestApp.backend();
    }

    private Fragment current() {
        // Null until a fragment has been added to frameLayout.
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** The list row showing this title. */
    private View row(String title) {
        ListView list = main.findViewById(R.id.list);
        // getPositionForView gives the adapter position, and subtracting the first visible
        // position turns it into a child index. Position 5 with row 3 at the top gives child 2.
        return list.getChildAt(list.getPositionForView(findText(list, title)) - list.getFirstVisiblePosition());
    }

    private void tapRow(String title) {
        ListView list = main.findViewById(R.id.list);
        int position = list.getPositionForView(row(title));
        // The position is passed as the row id too, and idle runs the fragment switch that the
        // click queues.
        list.performItemClick(row(title), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int background(View row) {
        // The resource id the row's task_lay background was inflated from; it is compared with the
        // drawables above.
        return shadowOf(row.findViewById(R.id.task_lay).getBackground()).getCreatedFromResId();
    }

    /**
     * Drags the list down. The layout calls its listener when its spinner's view animation ends,
     * which Robolectric's legacy graphics never draw, so the end is delivered here.
     */
    private static void swipeDown(ViewGroup layout) throws Exception {
        // All events share one down time; a move's time is t plus its y offset, and the up comes
        // at t + 1000.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 900; y += 100)
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, 50 + y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 950, 0));
        // onAnimationEnd is protected on View, so reflection is needed to call it.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        // The spinner child is matched by class simple name, not by type.
        for (int i = 0; i < layout.getChildCount(); i++)
            if (layout.getChildAt(i).getClass().getSimpleName().equals("CircleImageView"))
                animationEnd.invoke(layout.getChildAt(i));
    }

    /** The showing alert, leaving out the loading dialog. */
    private static AlertDialog alert() {
        AlertDialog last = null;
        // Keeps the last showing match in shown order; ProgressDialog extends AlertDialog, so it
        // has to be excluded by name, and the result is null when nothing matches.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing())
                last = (AlertDialog) d;
        return last;
    }

    private static String message(AlertDialog alert) {
        // Throws when no alert is showing, because alert() then returns null.
        return shadowOf(alert).getMessage().toString();
    }

    /** Taps the showing alert's positive button. */
    private static void yes() {
        // Idling afterwards runs whatever the button queued before the caller checks the result.
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void no() {
        alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int count(String sql, Object... args) {
        // The args bind to the ? marks in order; try-with-resources closes the cursor once the
        // rows are counted.
        try (Cursor c = MessagesDatabase.Companion.getInstance().getOpenHelper().getReadableDatabase().query(sql, args)) {
            return c.getCount();
        }
    }
}
