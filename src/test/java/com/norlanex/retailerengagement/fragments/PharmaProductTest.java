/*
 * Robolectric tests for the product tab shown when AppController.USER_TYPE is PHARMA: the sync
 * request, the product grid, search, the filter sheet, the cart controls, and PharmaProductScreen.
 * setUp sets that static field, activates shop 102 on the stub backend and signs in; tearDown sets
 * the field back, since it lives across tests. Views are read after forcing a measure and layout
 * pass, because grid rows only exist after one. Tests poll with TestApp.waitFor until the grid, a
 * sheet or the preferences show the expected state.
 */
package com.norlanex.retailerengagement.fragments;

import static com.norlanex.retailerengagement.TestApp.app;
import static com.norlanex.retailerengagement.TestApp.findText;
import static com.norlanex.retailerengagement.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.TestApp;
import com.norlanex.retailerengagement.database.DatabaseAssistance;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.ui.CartScreen;
import com.norlanex.retailerengagement.ui.MainActivity;
import com.norlanex.retailerengagement.ui.PharmaProductScreen;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.BadgeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The PHARMA product tab: sync, grid, search, filter sheet, cart; and PharmaProductScreen. */
@RunWith(RobolectricTestRunner.class)
public class PharmaProductTest {

    /**
     * Singleton preferences, where the sync stores its update date and minimum order limit.
     */
    private final UserPreferences prefs = UserPreferences.getPreferences();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // A static field, so it stays set for every later test until tearDown resets it.
        AppController.USER_TYPE = "PHARMA";
        // Shop 102 must be active on the backend before the sign-in that follows.
        TestApp.backend().setShopActive(102, "Y");
        TestApp.signIn("03007654321");
    }

    @After
    public void tearDown() {
        AppController.USER_TYPE = "DOKANDAR";
    }

    /** Starts MainActivity as the splash screen does and waits until the product tab shows the synced rows. */
    private void start(int rows) {
        // Builds and resumes MainActivity as the splash screen would start it, with the signed-in
        // shop.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls until the grid holds exactly the given number of bound rows.
        waitFor(() -> titles(main).size() == rows);
    }

    /** The product titles the grid shows, in order (after a layout pass). */
    private static List<String> titles(Activity activity) {
        RecyclerView grid = activity.findViewById(R.id.recyler_view);
        View root = activity.getWindow().getDecorView();
        // Measures the whole window at exactly 720 x 2400 and lays it out, so the grid binds rows
        // for that area before its children are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 2400);
        List<String> titles = new ArrayList<>();
        // A grid not yet inflated gives an empty list, so a waitFor keeps polling instead of
        // failing.
        for (int i = 0; grid != null && i < grid.getChildCount(); i++)
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.product_title)).getText().toString());
        return titles;
    }

    /**
     * Returns the first bound child that has a view with this text; a row not bound fails the
     * test.
     */
    private View row(String title) {
        RecyclerView grid = main.findViewById(R.id.recyler_view);
        for (int i = 0; i < grid.getChildCount(); i++)
            if (findText(grid.getChildAt(i), title) != null)
                return grid.getChildAt(i);
        throw new AssertionError("no row " + title);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The badge BadgeView placed on target; null when hidden. */
    private static String badge(Activity activity, int targetId) {
        // BadgeView is a sibling of the target, in the same parent; a visible badge yields its
        // text, a hidden or absent one yields null.
        ViewGroup box = (ViewGroup) activity.findViewById(targetId).getParent();
        for (int i = 0; i < box.getChildCount(); i++)
            if (box.getChildAt(i) instanceof BadgeView)
                return box.getChildAt(i).getVisibility() == View.VISIBLE ? ((TextView) box.getChildAt(i)).getText().toString() : null;
        return null;
    }

    private static void click(View view) {
        view.performClick();
        // waitFor is given a condition that is already true, so each click is followed by one call
        // into it before the caller goes on.
        waitFor(() -> true);
    }

    private static PharmaProductFragment products(FragmentActivity host) {
        return (PharmaProductFragment) host.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** Taps the filter button and returns the open sheet's view. */
    private static View openFilter(FragmentActivity host) {
        click(host.findViewById(R.id.fab2));
        // The sheet is the fragment's dialogFrag field, read after the tap that shows it.
        MyFabFragment sheet = products(host).dialogFrag;
        // The sheet's view is only used once its dialog is showing.
        waitFor(() -> sheet.getDialog() != null && sheet.getDialog().isShowing());
        return sheet.getView();
    }

    /** The choices a list of the open sheet offers. */
    private static List<String> choices(View sheet, int listId) {
        // Each child of the list is taken to be a TextView holding one choice.
        ViewGroup list = sheet.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        return texts;
    }

    @Test
    public void syncSendsStoredDateAndStoresMinOrder() {
        // A stored update date makes the sync ask only for products changed after it.
        prefs.setUpdateDate(app(), "2024-03-06 00:00:00");
        start(1);
        // only what changed after the stored date came (Cough syrup; Vitamin C is inactive)
        assertEquals(Arrays.asList("Cough syrup 120 ml"), titles(main));
        // The minimum order limit comes from the sync reply.
        assertEquals(1000, prefs.getMinOrderLimit(app()));
        // Once the sync finishes, the stored date is replaced by a new timestamp in the same
        // yyyy-MM-dd HH:mm:ss form.
        waitFor(() -> !prefs.getUpdateDate(app()).startsWith("2024-03-06"));
        assertTrue(prefs.getUpdateDate(app()).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void replyWithoutMinOrderKeepsTheLimitAndCompletesTheSync() throws Exception {
        // Signing in again switches the test to that shop before the activity starts.
        TestApp.signIn("03001234567");  // shop 101 has no pharma client: the backend sends no minOrder header
        start(4);
        // With no minOrder in the reply the limit keeps its value, 0 here.
        assertEquals(0, prefs.getMinOrderLimit(app()));
        // A non-empty update date shows that the sync completed.
        waitFor(() -> !prefs.getUpdateDate(app()).isEmpty());
    }

    @Test
    public void gridShowsActiveProductsByTitle() {
        start(4);
        // The four active products, sorted by title.
        assertEquals(Arrays.asList("Amoxicillin 250 mg x 12", "Cough syrup 120 ml", "Ibuprofen 400 mg x 30",
                "Paracetamol 500 mg x 20"), titles(main));
        View promo = row("Ibuprofen 400 mg x 30");
        assertEquals("Rs: 120.0", text(promo, R.id.product_price));
        assertEquals("Rs: 140.0", text(promo, R.id.product_old_price));
        // The discount is derived from the two prices: (140 - 120) / 140 = 14.28%, shown as 14%.
        assertEquals("14%", text(promo, R.id.discount));
        assertEquals("Remedia Labs", text(promo, R.id.company));
        assertEquals("Ibuprofen", text(promo, R.id.salt));
        View soldOut = row("Cough syrup 120 ml");
        assertEquals("Sold out", text(soldOut, R.id.cart_text));
        // A sold-out product cannot be added to the cart and shows no discount.
        assertFalse(soldOut.findViewById(R.id.add_to_cart_layout).isEnabled());
        assertEquals(View.GONE, soldOut.findViewById(R.id.discount).getVisibility());
    }

    @Test
    public void searchMatchesTitleCompanySaltAndDistributor() {
        start(4);
        EditText search = main.findViewById(R.id.search);
        // "remedia" matches the company name of two products.
        search.setText("remedia");
        waitFor(() -> titles(main).equals(Arrays.asList("Ibuprofen 400 mg x 30", "Paracetamol 500 mg x 20")));
        // "city" matches only the distributor.
        search.setText("city");
        waitFor(() -> titles(main).equals(Arrays.asList("Cough syrup 120 ml")));
        // "dextro" matches the salt.
        search.setText("dextro");
        waitFor(() -> titles(main).equals(Arrays.asList("Cough syrup 120 ml")));
        search.setText("syrup");
        waitFor(() -> titles(main).equals(Arrays.asList("Cough syrup 120 ml")));
        // A search sets a flag in the preferences.
        assertTrue(prefs.isSearchApplied(app()));
    }

    @Test
    public void filterSheetAppliesChosenValues() {
        start(4);
        View sheet = openFilter(main);
        // The company and distributor lists are sorted by name.
        assertEquals(Arrays.asList("CureWell", "Remedia Labs"), choices(sheet, R.id.filter_company));
        assertEquals(Arrays.asList("City Medical Supplies", "Health Pharma Distribution"), choices(sheet, R.id.filter_distributor));
        // One company and one salt are ticked; findText finds each choice by its text.
        click(findText(sheet, "CureWell"));
        click(findText(sheet, "Ibuprofen"));
        click(sheet.findViewById(R.id.filter_apply));
        // company OR salt; the badge counts the filter groups
        waitFor(() -> titles(main).equals(Arrays.asList("Amoxicillin 250 mg x 12", "Cough syrup 120 ml", "Ibuprofen 400 mg x 30")));
        // Two filter groups are in use, so the badge shows 2 and not the number of ticked values.
        assertEquals("2", badge(main, R.id.fab2));

        sheet = openFilter(main);
        // each list is narrowed by the other groups' values (onDynamicFilter), the ticked values kept
        assertEquals(Arrays.asList("Ibuprofen", "Amoxicillin", "Dextromethorphan"), choices(sheet, R.id.filter_salt));
        // Clearing and applying again shows all four products and hides the badge.
        click(sheet.findViewById(R.id.filter_clear));
        click(sheet.findViewById(R.id.filter_apply));
        waitFor(() -> titles(main).size() == 4);
        assertNull(badge(main, R.id.fab2));
    }

    @Test
    public void emptyFilterShowsAllProductsDespiteSearch() {
        start(4);
        ((EditText) main.findViewById(R.id.search)).setText("remedia");
        // The search leaves two products.
        waitFor(() -> titles(main).size() == 2);
        View sheet = openFilter(main);
        // with no filter applied the lists come from the last search (onUpdateFilters)
        assertEquals(Arrays.asList("Remedia Labs"), choices(sheet, R.id.filter_company));
        // Applying with nothing ticked shows all four products, though the search text stays.
        click(sheet.findViewById(R.id.filter_apply));
        waitFor(() -> titles(main).size() == 4);
        assertNull(badge(main, R.id.fab2));
    }

    @Test
    public void leavingTheTabDropsItsListObserver() {
        start(4);
        // The product LiveData is taken while the tab is showing, before it is left.
        LiveData<?> products = products(main).viewModel.getProductLiveData();
        // linearLayoutBar1 switches to another tab and replaces the product fragment.
        click(main.findViewById(R.id.linearLayoutBar1));
        assertFalse(products.hasObservers());
    }

    @Test
    public void addToCartChangesRoomCartAndBadge() {
        start(4);
        View row = row("Paracetamol 500 mg x 20");
        // The first tap puts one unit in the Room cart; 901 and 91 are the ids the
        // DatabaseAssistance count takes.
        click(row.findViewById(R.id.add_to_cart_layout));
        assertEquals(1, DatabaseAssistance.getProductQuantityCount(901, 91));
        assertEquals("1", badge(main, R.id.top_bar_cart));
        click(row.findViewById(R.id.positive_button));
        assertEquals(2, DatabaseAssistance.getProductQuantityCount(901, 91));
        EditText quantity = row.findViewById(R.id.quantity);
        quantity.setText("7");
        // A typed quantity is only stored on the Done action.
        quantity.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(7, DatabaseAssistance.getProductQuantityCount(901, 91));
        quantity.setText("");
        click(row.findViewById(R.id.positive_button));   // a cleared quantity counts up from 0
        assertEquals(1, DatabaseAssistance.getProductQuantityCount(901, 91));
        quantity.setText("");
        click(row.findViewById(R.id.negative_button));   // and minus takes the product out
        assertEquals(0, DatabaseAssistance.getShoppingCartProductCount());
        click(row.findViewById(R.id.add_to_cart_layout));
        click(main.findViewById(R.id.top_bar_cart));
        // The cart button starts CartScreen while the cart is not empty; getNextStartedActivity
        // also takes that intent off the queue, so the null check below sees only later starts.
        assertEquals(CartScreen.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // Set to 1 and then minus, the product leaves the cart.
        quantity.setText("1");
        quantity.onEditorAction(EditorInfo.IME_ACTION_DONE);
        click(row.findViewById(R.id.negative_button));
        assertEquals(0, DatabaseAssistance.getShoppingCartProductCount());
        assertNull(badge(main, R.id.top_bar_cart));
        click(main.findViewById(R.id.top_bar_cart));
        assertNull(shadowOf(app()).getNextStartedActivity());
        // With the cart empty, the cart button shows an alert instead of starting CartScreen.
        assertEquals(main.getString(R.string.empty_cart_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void pharmaProductScreenHostsTheProductFragment() {
        // PharmaProductScreen hosts the same product fragment in its own frameLayout and syncs on
        // its own.
        PharmaProductScreen screen = Robolectric.buildActivity(PharmaProductScreen.class).setup().get();
        waitFor(() -> titles(screen).size() == 4);
        assertTrue(products(screen) instanceof PharmaProductFragment);
        View sheet = openFilter(screen);
        click(findText(sheet, "CureWell"));
        click(sheet.findViewById(R.id.filter_apply));
        // Only the CureWell products are left.
        waitFor(() -> titles(screen).size() == 2);
        // Back closes the screen at once, its fragment still showing
        screen.onBackPressed();
        // Back finishes the screen, and the fragment stays in place after it.
        assertTrue(screen.isFinishing());
        assertTrue(products(screen) instanceof PharmaProductFragment);
    }
}
