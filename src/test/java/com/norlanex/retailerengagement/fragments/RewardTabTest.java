/*
 * Robolectric tests for the reward tab: choosing a client, the rewards list with collected, used
 * and remaining points, and redeeming rewards against the stub backend. tapRewardTab builds
 * MainActivity once per test and then taps the reward tab on it again, which is how tests get the
 * client chooser back. With several clients a dialog's grid offers them, and a choice opens
 * RewardFragment; each quantity typed into a reward row changes used and remaining points, or is
 * cleared when it needs more points than remain. Redeeming runs through a confirmation alert and a
 * completion alert, after which the server's points are checked.
 */
package com.norlanex.retailerengagement.fragments;

import static com.norlanex.retailerengagement.TestApp.alert;
import static com.norlanex.retailerengagement.TestApp.app;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.TestApp;
import com.norlanex.retailerengagement.bo.RedeemPoints;
import com.norlanex.retailerengagement.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The reward tab: client choice, the reward list with its points, redeeming. */
@RunWith(RobolectricTestRunner.class)
public class RewardTabTest {

    /**
     * Null until the first tapRewardTab call in a test, then reused for every later tap.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestApp.backend();
        TestApp.signIn("03001234567");
    }

    /** MainActivity as started for a signed-in shop, then a tap on the reward tab. */
    private void tapRewardTab() {
        // Only the first tap builds the activity and waits until its first fragment is attached.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestApp.waitFor(() -> fragment() != null);
        }
        // linearLayoutBar3 is the reward tab's bar entry.
        main.findViewById(R.id.linearLayoutBar3).performClick();
    }

    private Object fragment() {
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    private GridView chooser() {
        // Waits for the latest alert dialog that has the client grid, not just any dialog.
        TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.client_grid) != null);
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.client_grid);
    }

    private void choose(GridView grid, int position) {
        // Clicks the item with no view, using the position as its id too, then waits until
        // RewardFragment has its view.
        grid.performItemClick(null, position, position);
        TestApp.waitFor(() -> fragment() instanceof RewardFragment && ((RewardFragment) fragment()).getView() != null);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private ListView rewards() {
        ListView list = main.findViewById(R.id.list);
        // Measures with unspecified sizes and lays the list out 480 x 2000, so its rows exist as
        // children; getChildAt then counts visible rows, which match adapter positions only while
        // the list is at its top.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private void enter(int row, String quantity) {
        ((EditText) rewards().getChildAt(row).findViewById(R.id.quantity)).setText(quantity);
    }

    private void click(AlertDialog alert, int which) {
        alert.getButton(which).performClick();
        // Runs the main-looper work the button tap queued.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void severalClientsShowTheChooserAndTheChosenOneOpens() {
        tapRewardTab();
        GridView grid = chooser();
        // Two clients show the chooser; the second has 60 points.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("60 Points", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.client_points)).getText().toString());
        choose(grid, 1);
        // The chosen client's points fill the points header.
        assertEquals("60", text(R.id.collected_points));
        assertEquals("Shopping bag", ((TextView) rewards().getChildAt(0).findViewById(R.id.product)).getText().toString());
    }

    @Test
    public void oneClientOpensAtOnceAndNoClientShowsNoResult() throws Exception {
        // Shop 102 has a single client, so the reward list opens without a chooser.
        TestApp.backend().setShopActive(102, "Y");
        TestApp.signIn("03007654321");
        tapRewardTab();
        TestApp.waitFor(() -> fragment() instanceof RewardFragment);
        assertEquals("Thermometer", ((TextView) rewards().getChildAt(0).findViewById(R.id.product)).getText().toString());

        // backendWith changes the reply to send an empty clients array, so the next tap shows the
        // no_result alert.
        TestApp.backendWith(data -> data.add("clients", new JsonArray()));
        tapRewardTab();
        alert(app().getString(R.string.no_result));
    }

    @Test
    public void quantitiesUpdateUsedPointsWithinTheRemainingPoints() {
        tapRewardTab();
        choose(chooser(), 0);
        // Worked numbers for client 0: 100 collected, 50 used, 100 - 50 = 50 remaining.
        assertEquals("100", text(R.id.collected_points));
        assertEquals("50", text(R.id.used_points));
        assertEquals("50", text(R.id.remaining_points));
        assertEquals(3, rewards().getCount());

        enter(0, "1");
        // One unit of the 50-point first reward: its total is 50, used becomes 100 and remaining
        // 0.
        assertEquals("50", ((EditText) rewards().getChildAt(0).findViewById(R.id.total)).getText().toString());
        assertEquals("100", text(R.id.used_points));
        assertEquals("0", text(R.id.remaining_points));

        // The 50 points of the row's own earlier entry are given back first, so 2 x 50 = 100 is
        // checked against 50 remaining, refused, and used drops back to 50.
        enter(0, "2");   // 100 points: more than remain, the entry is taken back
        assertEquals("", ((EditText) rewards().getChildAt(0).findViewById(R.id.quantity)).getText().toString());
        assertEquals("50", text(R.id.used_points));
        enter(1, "1");   // 120 points
        assertEquals("", ((EditText) rewards().getChildAt(1).findViewById(R.id.quantity)).getText().toString());
    }

    @Test
    public void redeemSendsTheOrderAndTheServerMovesThePoints() {
        tapRewardTab();
        choose(chooser(), 0);
        enter(0, "1");
        main.findViewById(R.id.reward_button).performClick();
        // The confirmation alert states the points being redeemed.
        click(alert("You are redeeming 50 points. Do you want to continue?"), DialogInterface.BUTTON_POSITIVE);
        // The neutral button on the completion alert opens the order's details.
        click(alert(app().getString(R.string.redeem_order_complete)), DialogInterface.BUTTON_NEUTRAL);
        ListView redeemed = main.getSupportFragmentManager().findFragmentById(R.id.frameLayout).requireView().findViewById(R.id.list);
        // The detail list has as many rows as the reward list.
        assertEquals(rewards().getAdapter().getCount(), redeemed.getAdapter().getCount());   // the details of the order
        main.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(RewardFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getClass());
        // After returning, used and remaining show the redeemed order, and the typed quantity is
        // cleared.
        assertEquals("100", text(R.id.used_points));
        assertEquals("0", text(R.id.remaining_points));
        assertEquals("", ((EditText) rewards().getChildAt(0).findViewById(R.id.quantity)).getText().toString());

        tapRewardTab();   // the server's answer now counts the redeemed points
        GridView grid = chooser();
        // Fetched again, the first client's chooser entry shows 0 points.
        assertEquals("0 Points", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.client_points)).getText().toString());
    }

    @Test
    public void redeemNeedsAQuantityAndEnoughPoints() {
        tapRewardTab();
        choose(chooser(), 0);
        main.findViewById(R.id.reward_button).performClick();
        // Redeeming with no quantity entered shows enter_at_least_one.
        alert(app().getString(R.string.enter_at_least_one)).dismiss();

        // a quantity past the remaining points (the entry field would refuse it)
        ((RedeemPoints) rewards().getAdapter().getItem(1)).setQuantity(1);
        main.findViewById(R.id.reward_button).performClick();
        alert(app().getString(R.string.remaining_points_less));
    }

    @Test
    public void anotherClientChosenOnTheRewardScreenIsTheOneRedeemedFor() {
        tapRewardTab();
        choose(chooser(), 0);
        tapRewardTab();
        // Re-tapping the tab shows the chooser again, and the second client replaces the first.
        choose(chooser(), 1);
        assertEquals("60", text(R.id.remaining_points));
        enter(0, "1");   // Shopping bag, 40 points of client 2
        main.findViewById(R.id.reward_button).performClick();
        click(alert("You are redeeming 40 points. Do you want to continue?"), DialogInterface.BUTTON_POSITIVE);
        click(alert(app().getString(R.string.redeem_order_complete)), DialogInterface.BUTTON_POSITIVE);
        // The second client's points: 60 - 40 = 20 remaining.
        assertEquals("20", text(R.id.remaining_points));
    }

    @Test
    public void aRowScrolledAwayStillCountsAndCanBeEditedAgain() {
        tapRewardTab();
        choose(chooser(), 0);
        // Cap, 50 points, uses all 50 remaining.
        enter(0, "1");   // Cap, 50 points: none remain
        ListView list = rewards();
        // With the list scrolled to position 2 and laid out one row high, only the Wall clock row
        // is a child.
        list.setSelection(2);   // scrolled down, the Cap row out of sight
        list.layout(0, 0, 480, list.getChildAt(0).getHeight());
        ((EditText) list.getChildAt(0).findViewById(R.id.quantity)).setText("1");   // Wall clock, 300 points: refused
        // The refused entry changes nothing, and the hidden Cap row still counts its 50 points.
        assertEquals("100", text(R.id.used_points));
        assertEquals("0", text(R.id.remaining_points));

        list.setSelection(0);   // back up: the Cap row is bound again
        // Clearing the Cap row gives its points back, so entering 1 again is accepted.
        enter(0, "");
        enter(0, "1");
        assertEquals("1", ((EditText) rewards().getChildAt(0).findViewById(R.id.quantity)).getText().toString());
        assertEquals("100", text(R.id.used_points));
    }
}
