/*
 * Robolectric tests that drive the ordering flow against the stub backend: each test signs in,
 * starts at SplashScreen or a single screen, and moves from screen to screen by taking the intent
 * the app started and building that activity from it. The helpers share no fields; they share
 * Robolectric's queue of started intents and its latest alert dialog. Because next() takes intents
 * from that queue in order, a test must take each screen it expects before asking for a later one,
 * or the class-name check fails. Cart contents are checked through the DatabaseAssistance counts
 * as well as the screens' views.
 */
package com.norlanex.retailerengagement.ui;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.norlanex.retailerengagement.TestApp.app;
import static com.norlanex.retailerengagement.TestApp.click;
import static com.norlanex.retailerengagement.TestApp.findText;
import static com.norlanex.retailerengagement.TestApp.waitFor;
import static com.norlanex.retailerengagement.database.DatabaseAssistance.getProductQuantityCount;
import static com.norlanex.retailerengagement.database.DatabaseAssistance.getShoppingCartProductCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.TestApp;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.stubserver.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Ordering: clients, banners, categories, products, cart, checkout, order history, edit, cancel, repeat, delivery. */
@RunWith(RobolectricTestRunner.class)
public class OrderingTest {

    /**
     * Singleton preferences, read back to check which client and category a tap stored.
     */
    private final UserPreferences prefs = UserPreferences.getPreferences();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Kept so a test can stop the backend and check how a screen handles a failed request.
        server = TestApp.backend();
        // Each test starts signed in as this number, before any screen is built.
        TestApp.signIn("03001234567");
    }

    /** Builds the next screen the app started. */
    private static <T extends Activity> T next(Class<T> type) {
        // Intents without a component are skipped, and the loop waits again for the next started
        // intent. Peeking before taking lets the wait cover screens that start only after a server
        // reply.
        Intent intent;
        do {
            // Screens opened by a server reply start once the reply is in
            waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
            intent = shadowOf(app()).getNextStartedActivity();
        } while (intent.getComponent() == null);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views and first
        // requests exist when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** From the splash screen to the ordering tab with its client grid loaded. */
    private static MainActivity main() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // An Enter key press moves the splash screen on, and the wait below lets it finish before
        // MainActivity is taken from the queue.
        splash.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(splash::isFinishing);
        MainActivity main = next(MainActivity.class);
        // The null check comes first because count() would throw while the grid is not yet in the
        // layout. The stub serves two clients.
        waitFor(() -> main.findViewById(R.id.grid) != null && count(main, R.id.grid) == 2);
        return main;
    }

    /**
     * Adapter count, which includes rows not laid out on screen.
     */
    private static int count(Activity screen, int list) {
        return ((AbsListView) screen.findViewById(list)).getCount();
    }

    private static void tapRow(Activity screen, int id, int row) {
        AbsListView list = screen.findViewById(id);
        // getChildAt counts from the first visible row, so the child index equals the adapter
        // position only while the list is scrolled to its top. The wait covers rows that are not
        // laid out yet. The row is passed as both position and id.
        waitFor(() -> list.getChildCount() > row);
        list.performItemClick(list.getChildAt(row), row, row);
        // Idling runs the work the click posted, such as starting the next screen.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Unlike tapRow there is no wait, so the row must already be laid out.
     */
    private static void tapIn(Activity screen, int list, int row, int view) {
        ((ViewGroup) screen.findViewById(list)).getChildAt(row).findViewById(view).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static OrderProductListScreen products(MainActivity main, int client, int category) {
        tapRow(main, R.id.grid, client);
        tapRow(next(CategorySelectionScreen.class), R.id.grid, category);
        return next(OrderProductListScreen.class);
    }

    private static CartScreen openCart(Activity screen) {
        screen.findViewById(R.id.top_bar_cart).performClick();
        return next(CartScreen.class);
    }

    /** The cart badge's count, "" while hidden. */
    private static String badge(Activity screen) {
        // Relies on the badge being the second child of the cart icon's parent layout.
        TextView badge = (TextView) ((ViewGroup) screen.findViewById(R.id.top_bar_cart).getParent()).getChildAt(1);
        return badge.getVisibility() == VISIBLE ? badge.getText().toString() : "";
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message() {
        return shadowOf(alert()).getMessage().toString();
    }

    private static void press(int button) {
        alert().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The message of the alert answering the request the action sends. */
    private static String reply(Runnable action) {
        // The alert shown before the action is remembered so the wait ignores it.
        AlertDialog before = alert();
        action.run();
        // ProgressDialog extends AlertDialog, so the spinner shown during the request is skipped
        // until the reply's own alert is showing.
        waitFor(() -> alert() != before && !(alert() instanceof ProgressDialog) && alert().isShowing());
        return message();
    }

    /** Checks out 3 x Mango juice (Rs 540); the server's message. */
    private static String placeOrder(MainActivity main) {
        // One add tap and two plus taps give 3 units. The first product costs 180, so 3 x 180 =
        // 540, which is above client 0's minimum of 500.
        OrderProductListScreen products = products(main, 0, 0);
        for (int view : new int[] {R.id.add_to_cart_layout, R.id.positive_button, R.id.positive_button})
            tapIn(products, R.id.grid, 0, view);
        CartScreen cart = openCart(products);
        String reply = reply(() -> click(cart, "Checkout"));
        confirmOrder();
        return reply;
    }

    /** OK on a placed order's reply takes the app back to the main screen, taken off the started screens here. */
    private static void confirmOrder() {
        press(BUTTON_POSITIVE);
        // Only the intent is taken; MainActivity is not built, so later next() calls see the
        // screens after it.
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Order history from the drawer, then the order of a row. */
    private static CartScreen openOrder(MainActivity main, int row) {
        // Row 1 of the drawer list opens order history.
        tapRow(main, R.id.ListView1, 1);
        tapRow(next(OrderListScreen.class), R.id.order_list, row);
        return next(CartScreen.class);
    }

    /** Swipes a cart row to the left and taps the delete button it uncovers. */
    private static void swipeDelete(CartScreen cart, int row) {
        ViewGroup list = cart.findViewById(R.id.list), rowView = (ViewGroup) list.getChildAt(row);
        // The gesture starts 10 px inside the right edge, halfway down the row.
        float y = rowView.getTop() + rowView.getHeight() / 2f, x = list.getWidth() - 10;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], x - Math.min(i, 2) * 200, y, 0));
        // One second of looper time lets the swipe settle before the uncovered button is tapped.
        // That button is the first child of the row's first child.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((ViewGroup) rowView.getChildAt(0)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void orderingTabShowsClientsAndBanners() {
        MainActivity main = main();
        ViewPager pager = main.findViewById(R.id.viewpager);
        ViewGroup dots = main.findViewById(R.id.worm_dots_indicator);
        waitFor(() -> pager.getAdapter().getCount() == 3);
        assertEquals(3, dots.getChildCount());
        assertEquals(GONE, main.findViewById(R.id.spin_kit).getVisibility());
        // After 7 seconds of looper time the banner pager has moved on by exactly one page, and
        // the dots follow it.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(dots.getChildAt(1).isSelected());

        ((View) findText(pager, "Juice week").getParent()).findViewById(R.id.shop_button).performClick();
        CategorySelectionScreen promo = next(CategorySelectionScreen.class);
        assertTrue(promo.isFinishing());
        assertEquals("Deals", prefs.getProductCategory(main).getCategory().getTitle());
        next(OrderProductListScreen.class);

        // Second client: three categories, and selected client id 2.
        tapRow(main, R.id.grid, 1);
        assertEquals(3, count(next(CategorySelectionScreen.class), R.id.grid));
        assertEquals(2, prefs.getSelectedClientId(main));
    }

    @Test
    public void categoriesAndProductsFillTheCart() {
        tapRow(main(), R.id.grid, 0);
        CategorySelectionScreen categories = next(CategorySelectionScreen.class);
        // Client 0's minimum order amount, later enforced at checkout.
        assertEquals("Minimum order: 500", text(categories, R.id.min_order));
        assertNotNull(findText(categories.findViewById(R.id.grid), "Deals"));
        assertEquals(1, ((ViewPager) categories.findViewById(R.id.viewpager)).getAdapter().getCount());
        tapRow(categories, R.id.grid, 0);
        OrderProductListScreen products = next(OrderProductListScreen.class);
        assertEquals(3, count(products, R.id.grid));

        tapIn(products, R.id.grid, 0, R.id.add_to_cart_layout);
        tapIn(products, R.id.grid, 0, R.id.positive_button);
        // One add tap and one plus tap give quantity 2.
        assertEquals(2, getProductQuantityCount(101, 11));
        EditText quantity = ((ViewGroup) products.findViewById(R.id.grid)).getChildAt(0).findViewById(R.id.quantity);
        quantity.setText("");
        // Plus on a cleared field gives 1 instead of 3, so an empty field counts as 0.
        tapIn(products, R.id.grid, 0, R.id.positive_button);   // a cleared quantity counts up from 0
        assertEquals(1, getProductQuantityCount(101, 11));
        quantity.setText("");
        // Minus on a cleared field removes the product, so the badge hides.
        tapIn(products, R.id.grid, 0, R.id.negative_button);   // and minus takes the product out
        assertEquals("", badge(products));
        tapIn(products, R.id.grid, 0, R.id.add_to_cart_layout);
        assertEquals("1", badge(products));
        tapIn(products, R.id.grid, 1, R.id.add_to_cart_layout);
        assertEquals("2", badge(products));
        ((EditText) products.findViewById(R.id.search)).setText("WATER");
        // Idling lets the text-change filter run. "WATER" in capitals still matches one product.
        ShadowLooper.idleMainLooper();
        assertEquals(1, count(products, R.id.grid));
    }

    @Test
    public void cartListsDeletesClearsAndChecksOut() {
        OrderProductListScreen products = products(main(), 0, 0);
        tapIn(products, R.id.grid, 0, R.id.add_to_cart_layout);
        tapIn(products, R.id.grid, 1, R.id.add_to_cart_layout);
        tapIn(products, R.id.grid, 1, R.id.positive_button);
        CartScreen cart = openCart(products);
        // Three units over two rows. Deleting row 0 leaves 180, so that row held the second
        // product's two units (140) and the first product's single unit (180) remains, for 180 +
        // 140 = 320.
        assertEquals("3", text(cart, R.id.number_of_items));
        assertEquals("2", text(cart, R.id.number));
        assertEquals("320.00", text(cart, R.id.total));
        swipeDelete(cart, 0);
        assertEquals(1, getShoppingCartProductCount());
        assertEquals("180.00", text(cart, R.id.total));

        click(cart, "Clear Cart");
        assertEquals(cart.getString(R.string.clear_cart), message());
        // Negative on the confirmation keeps the cart unchanged.
        press(BUTTON_NEGATIVE);
        assertEquals(1, getShoppingCartProductCount());
        click(cart, "Checkout");
        // 180 is below client 0's minimum of 500, so checkout is refused locally with no request
        // sent.
        assertEquals("The order total must be at least 500 to check out.", message());
        press(BUTTON_POSITIVE);
        // Two plus taps raise the quantity from 1 to 3, for 540.
        tapIn(cart, R.id.list, 0, R.id.positive_button);
        tapIn(cart, R.id.list, 0, R.id.positive_button);
        String reply = reply(() -> click(cart, "Checkout"));
        assertTrue(reply, reply.matches("Order #\\d+ of Rs 540.00 placed. .*"));
        // OK empties the cart and starts MainActivity, which is taken below.
        press(BUTTON_POSITIVE);
        assertEquals(0, getShoppingCartProductCount());
        next(MainActivity.class);
    }

    @Test
    public void orderHistoryNewestFirstOpensItems() {
        MainActivity main = main();
        // The stub already holds one order, so the history shows two rows after this one is
        // placed.
        String reply = placeOrder(main);
        tapRow(main, R.id.ListView1, 1);
        OrderListScreen orders = next(OrderListScreen.class);
        waitFor(() -> count(orders, R.id.order_list) == 2);
        // The first row's order id starts the reply, so the newest order is listed first.
        assertTrue(reply.startsWith(text(orders, R.id.order_id) + " of"));
        tapRow(orders, R.id.order_list, 1);
        CartScreen order = next(CartScreen.class);
        assertEquals("8", text(order, R.id.number_of_items));
        assertEquals("790.00", text(order, R.id.total));
        // A past order opens read-only: no checkout or edit button, and the quantity field is
        // disabled.
        assertEquals(GONE, order.findViewById(R.id.checkout).getVisibility());
        assertEquals(GONE, order.findViewById(R.id.edit_button).getVisibility());
        assertFalse(order.findViewById(R.id.quantity).isEnabled());
    }

    @Test
    public void editAndCancelAnOrder() {
        MainActivity main = main();
        placeOrder(main);
        click(openOrder(main, 0), "Edit Order");
        // Add Products reopens category selection for the order's client; category 1's first
        // product is added.
        next(CartScreen.class).findViewById(R.id.add_products).performClick();
        tapRow(next(CategorySelectionScreen.class), R.id.grid, 1);
        OrderProductListScreen products = next(OrderProductListScreen.class);
        tapIn(products, R.id.grid, 0, R.id.add_to_cart_layout);
        CartScreen cart = openCart(products);
        String reply = reply(() -> click(cart, "Checkout"));
        // 590 - 540 means the added product costs 50.
        assertTrue(reply, reply.matches("Order #\\d+ updated: Rs 590.00."));
        confirmOrder();

        CartScreen order = openOrder(main, 0);
        assertEquals("2", text(order, R.id.number));
        click(order, "Cancel Order");
        assertEquals(order.getString(R.string.cancel_order_alert), message());
        // Positive on the cancel confirmation sends the cancel request, and reply() waits for the
        // server's answer.
        reply(() -> press(BUTTON_POSITIVE));
        assertEquals("Order cancelled", shadowOf(alert()).getTitle().toString());
        press(BUTTON_POSITIVE);
        // Closing the "Order cancelled" alert finishes the order screen.
        assertTrue(order.isFinishing());
    }

    @Test
    public void repeatOrderFillsTheEmptyCart() {
        MainActivity main = main();
        View repeat = main.findViewById(R.id.repeat_order_button);
        // Shown on the main screen while the cart is empty.
        assertEquals(VISIBLE, repeat.getVisibility());
        repeat.performClick();
        assertEquals(main.getString(R.string.repeat_order_alert_text), message());
        press(BUTTON_POSITIVE);
        // The repeated order puts two products in the cart and hides the button. The product keyed
        // (104, 12) comes back with quantity 5.
        waitFor(() -> "2".equals(badge(main)));
        assertEquals(GONE, repeat.getVisibility());
        assertEquals(5, getProductQuantityCount(104, 12));
        // Repeating the order also opens category selection for client 1.
        next(CategorySelectionScreen.class);
        assertEquals(1, prefs.getSelectedClientId(main));
    }

    @Test
    public void deliveryInfoListsAndRecovers() {
        MainActivity main = main();
        // With the backend stopped, the delivery request fails and the screen shows its error
        // layout.
        server.stop();
        tapRow(main, R.id.ListView1, 2);
        DeliveryInfoScreen screen = next(DeliveryInfoScreen.class);
        waitFor(() -> screen.findViewById(R.id.error_layout).getVisibility() == VISIBLE);
        assertEquals(screen.getString(R.string.unable_to_connect_server), text(screen, R.id.error_text));
        // TestApp.backend() is called again before Refresh, after which one delivery loads and the
        // error layout hides.
        TestApp.backend();
        click(screen, "Refresh");
        waitFor(() -> count(screen, R.id.order_list) == 1);
        assertEquals(GONE, screen.findViewById(R.id.error_layout).getVisibility());
        assertEquals("Delivered", text(screen, R.id.delivery_status));
    }

    @Test
    public void clientSelectionAndBookingScreensOpen() {
        // Built directly, without the splash screen or MainActivity.
        ClientSelectionScreen clients = Robolectric.buildActivity(ClientSelectionScreen.class).setup().get();
        waitFor(() -> count(clients, R.id.grid) == 2);
        tapRow(clients, R.id.grid, 1);
        // The second client's minimum is 300.
        assertEquals("Minimum order: 300", text(next(CategorySelectionScreen.class), R.id.min_order));
        OrderBookingScreen booking = Robolectric.buildActivity(OrderBookingScreen.class).setup().get();
        assertNotNull(findText(booking.getWindow().getDecorView(), "Order Booking"));
    }

    @Test
    public void cartRules() {
        MainActivity main = main();
        main.findViewById(R.id.top_bar_cart).performClick();
        // With an empty cart, the cart icon shows an alert instead of opening CartScreen.
        assertEquals(main.getString(R.string.empty_cart_text), message());
        tapIn(products(main, 0, 0), R.id.grid, 0, R.id.add_to_cart_layout);
        OrderProductListScreen other = products(main, 1, 0);
        tapIn(other, R.id.grid, 0, R.id.add_to_cart_layout);
        // Adding a product for a second client is refused while the cart holds another client's
        // product.
        assertEquals(other.getString(R.string.other_client_product), message());
        assertEquals(1, getShoppingCartProductCount());

        CartScreen cart = openCart(other);
        tapIn(cart, R.id.list, 0, R.id.negative_button);
        EditText quantity = cart.findViewById(R.id.quantity);
        // Minus never takes a cart row below 1; only the product list's minus removes a product.
        assertEquals("1", quantity.getText().toString());
        quantity.setText("99999");
        quantity.getText().append("9");
        // The quantity field takes at most five digits, so the appended sixth is dropped.
        assertEquals("99999", quantity.getText().toString());
        quantity.getText().replace(0, 5, "0");
        // Replacing the five digits with "0" leaves the stored quantity at 1.
        assertEquals(1, getProductQuantityCount(101, 11));
        click(cart, "Clear Cart");
        press(BUTTON_POSITIVE);
        assertEquals(0, getShoppingCartProductCount());

        placeOrder(main);
        click(openOrder(main, 0), "Edit Order");
        CartScreen edit = next(CartScreen.class);
        swipeDelete(edit, 0);
        // Deleting the last product of an order being edited is refused, and the row stays.
        assertEquals(edit.getString(R.string.last_product_delete_alert), message());
        assertEquals(1, getShoppingCartProductCount());
        click(edit, "Checkout");
        // Checking out an edited order takes the cancel_not_updated_order path. Positive empties
        // the cart and returns to order history.
        assertEquals(edit.getString(R.string.cancel_not_updated_order), message());
        press(BUTTON_POSITIVE);
        assertEquals(0, getShoppingCartProductCount());
        next(OrderListScreen.class);
    }
}
