/*
 * Robolectric tests that walk the app's start path with real activities. splashRoute builds
 * SplashScreen, ends its wait and then takes the intent it started from the application shadow.
 * Each check changes the stored UserPreferences and then reads the resulting route or value back.
 * Inside a test the steps depend on their order, because each preference write stays in place for
 * the steps after it.
 */
package com.norlanex.retailerengagement.ui;

import static com.norlanex.retailerengagement.TestApp.app;
import static com.norlanex.retailerengagement.TestApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.TestApp;
import com.norlanex.retailerengagement.preferances.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start path: splash routing, language choice, phone entry. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    /**
     * Setters and getters take the app context, and the assertions read the stored state back
     * through this same object.
     */
    private final UserPreferences prefs = UserPreferences.getPreferences();

    /** Starts SplashScreen, ends its wait with a key press and returns the screen it opens. */
    private Intent splashRoute() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // onKeyDown is called straight on the activity rather than through a dispatched key event.
        splash.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The started intent is read only once the splash is finishing, so its navigation has
        // already taken place.
        TestApp.waitFor(splash::isFinishing);
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call to
        // splashRoute returns only the newest route.
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void splashRoutesByState() {
        Intent first = splashRoute();
        assertEquals(LanguageSelectionScreen.class.getName(), first.getComponent().getClassName());
        // -1 is the fallback when the extra is absent, so a missing screenType fails this check.
        assertEquals(1, first.getIntExtra("screenType", -1));

        prefs.setSelectedLanguage(app(), "en");
        assertEquals(PhoneEntryScreen.class.getName(), splashRoute().getComponent().getClassName());

        // Each block below adds to the state set before it: logged in but not active, then active
        // but disabled, and only then a fully enabled user.
        prefs.setUserLogin(app(), true);
        prefs.setUserActive(app(), "N");
        assertEquals(ApprovalActivity.class.getName(), splashRoute().getComponent().getClassName());

        prefs.setUserActive(app(), "Y");
        prefs.setUserDisable(app(), true);
        assertEquals(ApprovalActivity.class.getName(), splashRoute().getComponent().getClassName());

        prefs.setUserDisable(app(), false);
        assertEquals(MainActivity.class.getName(), splashRoute().getComponent().getClassName());
    }

    @Test
    public void languageChoiceNeedsPermissionsThenStoresLanguage() {
        Intent intent = new Intent(app(), LanguageSelectionScreen.class).putExtra("screenType", 1);
        LanguageSelectionScreen screen = Robolectric.buildActivity(LanguageSelectionScreen.class, intent).setup().get();
        // Building the screen asks for permissions at once; this is the action
        // Activity.requestPermissions starts, and reading it also clears it from the queue.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app()).getNextStartedActivity().getAction());
        click(screen, "English");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        // Until permissions are granted, a language tap shows only the dialog and starts nothing.
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
        alert.dismiss();

        TestApp.grantPermissions();
        click(screen, "Urdu");
        // The test expects exactly this stored code for the Urdu choice.
        assertEquals("zh", prefs.getSelectedLanguage(app()));
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(PhoneEntryScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // The phone screen is built from the intent the language screen sent, after the language
        // was stored, so its label shows whether that choice took effect.
        PhoneEntryScreen entry = Robolectric.buildActivity(PhoneEntryScreen.class, next).setup().get();
        assertNotNull(TestApp.findText(entry.getWindow().getDecorView(), "کوڈ بھیجیں"));   // "Send Code" in Urdu
    }

    @Test
    public void phoneEntryValidatesTheNumber() {
        prefs.setSelectedLanguage(app(), "en");
        PhoneEntryScreen screen = Robolectric.buildActivity(PhoneEntryScreen.class).setup().get();
        EditText phone = screen.findViewById(R.id.phone_number_edit);
        // The rejected number has ten digits and starts with 04; the accepted one below has eleven
        // and starts with 03.
        phone.setText("0412345678");
        click(screen, "Send Code");
        assertEquals(screen.getString(R.string.invalid_phone), phone.getError().toString());
        // A rejected number sets the field's error and stays on this screen.
        assertEquals(null, shadowOf(app()).getNextStartedActivity());

        phone.setText("03001234567");
        click(screen, "Send Code");
        assertEquals("03001234567", prefs.getSelectedPhone(app()));
        assertEquals(VerificationCodeScreen.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}
