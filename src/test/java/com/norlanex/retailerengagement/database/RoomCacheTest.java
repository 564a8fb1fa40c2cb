/*
 * Drives the app's database code, DatabaseAssistance for cart, photos and log and
 * DataBaseLocalCache for messages and products, and checks what lands in the tables. setUp drops
 * the database singleton and checks that no Message.db file is left, so no test sees another's
 * rows. Background writes are awaited by joining the returned Thread, by counting callbacks in
 * done, or by polling with waitFor, which also idles the main looper so LiveData values arrive.
 * Results are read back through the DAOs, paged lists or raw SQL via column.
 */
package com.norlanex.retailerengagement.database;

import static com.norlanex.retailerengagement.TestApp.app;
import static com.norlanex.retailerengagement.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.LivePagedListBuilder;

import com.example.android.codelabs.paging.db.DataBaseLocalCache;
import com.example.android.codelabs.paging.db.MessagesDatabase;
import com.norlanex.retailerengagement.TestApp;
import com.norlanex.retailerengagement.bo.Logging;
import com.norlanex.retailerengagement.bo.Product;
import com.norlanex.retailerengagement.bo.ShoppingCartItem;
import com.norlanex.retailerengagement.bo.TaskImage;
import com.norlanex.retailerengagement.bo.TaskMessage;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.utils.AppController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

/** The Room database (asset Message.db) through the app's callers: cart, message cache, product cache, photos, log. */
@RunWith(RobolectricTestRunner.class)
public class RoomCacheTest {

    /**
     * The same preferences singleton the app code writes flags into.
     */
    private final UserPreferences prefs = UserPreferences.getPreferences();
    private MessagesDatabase db;
    private DataBaseLocalCache cache;
    private final List<String> done = new ArrayList<>();
    /**
     * Each finished insert appends an entry; tests wait for done's size to reach the number of
     * inserts made so far. JUnit builds a new test object per test, so done starts empty each
     * time.
     */
    private final Function0<Unit> finished = () -> {
        done.add("insert");
        return Unit.INSTANCE;
    };

    @Before
    public void setUp() {
        TestApp.freshDatabase();
        // Proves the reset worked before anything opens the database.
        assertFalse(app().getDatabasePath("Message.db").exists());
        db = MessagesDatabase.Companion.getInstance();
        cache = new DataBaseLocalCache(db.messageDao(), db.productDao(), Executors.newSingleThreadExecutor());  // as Injection builds it
    }

    /**
     * The first column of each row as text, in the order the query returns them.
     */
    private List<String> column(String sql, Object... args) {
        List<String> values = new ArrayList<>();
        // Try-with-resources closes the cursor even if a read throws.
        try (Cursor c = db.query(sql, args)) {
            while (c.moveToNext())
                values.add(c.getString(0));
        }
        return values;
    }

    /**
     * insertShoppingCartItem returns an unstarted Thread; start then join makes the row exist
     * before the next assertion.
     */
    private static void add(ShoppingCartItem item) throws InterruptedException {
        Thread t = DatabaseAssistance.insertShoppingCartItem(item);
        t.start();
        t.join();
    }

    private static TaskMessage message(int id, String text) {
        // Only id and text differ between messages, so list equality at the assertions hinges on
        // those two.
        return new TaskMessage(id, "t", "MESSAGE", text, text, "2024-06-01 09:00:00", null, null, null, null, 0, 0);
    }

    private static Product product(int id, String title, String company, String active) {
        return new Product(id, title, 10f, "p.png", 1, "c", company, "s", 0, "N", "N", "d", null, null, null, active);
    }

    @Test
    public void cartAddsChangesDeletesAndClearsRowsInTheAssetDatabase() throws Exception {
        add(new ShoppingCartItem(101, 1, 11, "Mango juice 1 L", 2, "a.png", 180f, null));
        // The first write is expected to have created the database file.
        assertTrue(app().getDatabasePath("Message.db").exists());
        add(new ShoppingCartItem(104, 1, 12, "Salted crisps 60 g", 5, "b.png", 50f, null));
        // The item added second is expected first in the list.
        List<?> rows = DatabaseAssistance.getShoppingCartList();
        assertEquals(104, ((ShoppingCartItem) rows.get(0)).getId());
        assertEquals(2, DatabaseAssistance.getClientProductCount(1));
        // 7 is 2 + 5, the fifth arguments of the two items.
        assertEquals(7, DatabaseAssistance.getShoppingCartItemCount());

        // With the edited flag at Y, a quantity change is expected to set the order-updated flag
        // to Y.
        prefs.setEdited(app(), "Y");
        DatabaseAssistance.updateShoppingCartItemQuantity(101, 11, 4);
        assertEquals(4, DatabaseAssistance.getProductQuantityCount(101, 11));
        assertEquals("Y", prefs.getOrderUpdated(app()));

        DatabaseAssistance.deleteShoppingCartItem(104, 12);
        assertEquals(1, DatabaseAssistance.getShoppingCartProductCount());
        // After 104/12 is gone the remaining row belongs to client 1.
        assertEquals(1, DatabaseAssistance.getClientId());
        DatabaseAssistance.clearCart();
        assertEquals(0, DatabaseAssistance.getShoppingCartProductCount());
    }

    @Test
    public void messageCacheListsNewestFirstAndReplacesById() {
        assertEquals(0, cache.getMaxId());  // empty: the list asks from the start (MIN -1)
        cache.insertMessages(Arrays.asList(message(5, "five"), message(9, "nine"), message(7, "seven")), finished);
        waitFor(() -> done.size() == 1);
        // Same id 7: the row is replaced, not added, so the count stays 3 and the text is the new
        // one.
        cache.insertMessages(Arrays.asList(message(7, "seven again")), finished);
        waitFor(() -> done.size() == 2);
        LiveData<List<TaskMessage>> list = cache.getMessages();
        // LiveData only loads while observed; the empty observer keeps it active.
        list.observeForever(it -> {
        });
        waitFor(() -> list.getValue() != null);
        assertEquals(Arrays.asList(message(9, "nine"), message(7, "seven again"), message(5, "five")), list.getValue());
        assertEquals(9, cache.getMaxId());
        assertEquals(5, cache.getMinId());
        assertEquals(3, cache.getTotalItemCount());
    }

    @Test
    public void productCacheStoresRowsAndListsActiveOnes() {
        cache.insertProducts(Arrays.asList(product(3, "Cough syrup", "Health Pharma", "Y"), product(1, "Bandage", "", "Y"),
                product(2, "Aspirin", "Old Pharma", "Y")), finished);
        waitFor(() -> done.size() == 1);
        // Re-inserting id 2 with active N replaces the Aspirin row with an inactive one.
        cache.insertProducts(Arrays.asList(product(2, "Aspirin", "Old Pharma", "N")), finished);
        waitFor(() -> done.size() == 2);
        // Bandage's company is empty and Aspirin is now inactive, leaving one company.
        assertEquals(Arrays.asList("Health Pharma"), db.productDao().getAllCompanies());
        LiveData<androidx.paging.PagedList<Product>> paged = new LivePagedListBuilder<>(db.productDao().getAllProducts(), 10).build();
        paged.observeForever(it -> {
        });
        // Only the two active rows are paged in.
        waitFor(() -> paged.getValue() != null && paged.getValue().size() == 2);
        assertEquals("Bandage", paged.getValue().get(0).getTitle());
        assertEquals("Cough syrup", paged.getValue().get(1).getTitle());
        // a search text matches title, company, salt or distributor of active rows
        assertEquals(Arrays.asList(3), ids(db.productDao().loadFilteredProducts("pharma")));
    }

    /**
     * Page size 10 holds every row these tests insert; the observer makes the list load.
     */
    private static List<Integer> ids(androidx.paging.DataSource.Factory<Integer, Product> rows) {
        LiveData<androidx.paging.PagedList<Product>> paged = new LivePagedListBuilder<>(rows, 10).build();
        paged.observeForever(it -> {
        });
        waitFor(() -> paged.getValue() != null);
        List<Integer> ids = new ArrayList<>();
        for (Product p : paged.getValue())
            ids.add(p.getId());
        return ids;
    }

    @Test
    public void taskPhotosAreNumberedRenamedAndDroppedAfterThirtyDays() throws Exception {
        // The 2020 date is far past thirty days; the second photo is stamped with the current
        // time.
        Thread old = DatabaseAssistance.insertTaskImage(new TaskImage(0, 31, "2020-01-01 10:00:00", "3_31"), app());
        old.start();
        old.join();
        Thread recent = DatabaseAssistance.insertTaskImage(new TaskImage(0, 33, AppController.getInstance().getCurrentTime(), "3_33"), app());
        recent.start();
        recent.join();
        // Two inserts leave the stored task client id at 2.
        assertEquals(2, prefs.getTaskClientId(app()));
        // The rename runs in the background, hence the polling for the new name in row 2.
        DatabaseAssistance.updateTaskImage("3_33_2", 2, app());
        waitFor(() -> column("SELECT imageName FROM image_table WHERE id = ?", 2).contains("3_33_2"));
        // Empty files at the paths the app uses for these names, so the clean-up can be checked on
        // disk.
        assertTrue(AppController.getInstance().loadImageFromStorage("3_31").createNewFile());
        assertTrue(AppController.getInstance().loadImageFromStorage("3_33_2").createNewFile());

        // Expected to remove the old row and its file and keep the recent ones.
        AppController.getInstance().deleteTaskImageOfLastThirtyDays();
        waitFor(() -> column("SELECT imageName FROM image_table").equals(Arrays.asList("3_33_2")));
        assertFalse(AppController.getInstance().loadImageFromStorage("3_31").exists());
        assertTrue(AppController.getInstance().loadImageFromStorage("3_33_2").exists());
    }

    @Test
    public void orderLogIsStored() {
        // insertLogging returns before the row is written, so the check polls.
        DatabaseAssistance.insertLogging(new Logging(0, "ORDER", "Order Placed.", "2024-06-06 11:00:00", "2024-06-06 11:00:00"));
        waitFor(() -> column("SELECT status FROM logging_table WHERE type = ?", "ORDER").equals(Arrays.asList("Order Placed.")));
    }
}
