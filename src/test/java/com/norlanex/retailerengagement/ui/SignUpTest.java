/*
 * Robolectric tests of sign-in and sign-up against the stub backend: phone entry, the OTP screen
 * and its timer, the registration form with camera photos and a GPS pin, approval polling, the
 * welcome screen and upload of the push token. Helpers take each started intent from Robolectric's
 * queue, check its class, and build the screen from it when a test needs that screen. The
 * UserPreferences singleton is both set up before screens start and asserted afterwards. One test
 * changes the static AppController.USER_TYPE, which tearDown restores so it does not carry into
 * later tests.
 */
package com.norlanex.retailerengagement.ui;

import static com.norlanex.retailerengagement.TestApp.app;
import static com.norlanex.retailerengagement.TestApp.click;
import static com.norlanex.retailerengagement.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.TestApp;
import com.norlanex.retailerengagement.bo.Shop;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.service.MyFirebaseInstanceIDService;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

/** Sign-in by code, registration with photos and location, approval, welcome, push token. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * Registration photos for this number are stored as "1_" and "2_" followed by it.
     */
    private static final String PHONE = "03451234567";
    private static final UserPreferences prefs = UserPreferences.getPreferences();
    private BackendServer backend;

    @Before
    public void setUp() {
        // Kept so a test can change the shop's active flag on the server.
        backend = TestApp.backend();
        // Tests find views and compare alerts by their English text.
        prefs.setSelectedLanguage(app(), "en");
        TestApp.grantPermissions();
    }

    @After
    public void tearDown() {
        // Undoes the "PHARMA" set by the SMS test, since the static field outlives a single test.
        AppController.USER_TYPE = "DOKANDAR";
    }

    /** Waits until the app starts a screen, checks which, and returns its intent. */
    private static Intent started(Class<?> screen) {
        // Unlike the helper in the ordering tests, an intent without a component is not skipped,
        // so it would fail the class check.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> ActivityController<T> next(Class<T> screen) {
        return Robolectric.buildActivity(screen, started(screen)).setup();
    }

    private static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void typeCode(Activity screen, String code) {
        // Code must have at least six characters; one goes into each box in order.
        int[] boxes = {R.id.verification_code1, R.id.verification_code2, R.id.verification_code3,
                R.id.verification_code4, R.id.verification_code5, R.id.verification_code6};
        for (int i = 0; i < 6; i++)
            type(screen, boxes[i], code.substring(i, i + 1));
    }

    private static boolean stored(String image) {
        // True once the named image file exists in internal storage.
        return AppController.getInstance().loadImageFromStorage(image).exists();
    }

    /** "Get code by SMS": the server's OTP is stored. */
    private static String requestOtp(Activity screen) {
        click(screen, "Get code by SMS");
        // The stored code reads "N" until the server's OTP reply has been saved.
        waitFor(() -> !"N".equals(prefs.getVerificationCode(app())));
        return prefs.getVerificationCode(app());
    }

    /** Taps a photo, takes it in CameraActivity (ShadowCamera) and returns the result to the screen. */
    private static void takePhoto(Activity registration, int imageView) {
        registration.findViewById(imageView).performClick();
        Intent request = started(CameraActivity.class);
        // Built from the request intent so the result can be matched back to the registration
        // screen.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, request).setup().get();
        click(camera, "Take Photo");
        Camera device = ((Preview) ((FrameLayout) camera.findViewById(R.id.preview)).getChildAt(0)).camera;
        // A successful autofocus callback on the shadow camera is needed before "Done" sets the
        // result.
        shadowOf(device).invokeAutoFocusCallback(true, device);
        click(camera, "Done");
        // The camera's result code is handed back with no data intent.
        shadowOf(registration).receiveResult(request, shadowOf(camera).getResultCode(), null);
    }

    /** "Pin Shop Location": GpsCoordinates takes the device's fix; back on the screen it shows as an address. */
    private static void pinLocation(ActivityController<RegistrationScreen> registration) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.52);
        fix.setLongitude(74.35);
        // Robolectric's LocationManager returns this fix as the last known GPS location.
        shadowOf(app().getSystemService(LocationManager.class)).setLastKnownLocation(fix.getProvider(), fix);
        Address address = new Address(Locale.ENGLISH);
        address.setSubLocality("Gulberg");
        address.setLocality("Lahore");
        address.setAdminArea("Punjab");
        address.setCountryName("Pakistan");
        // The registration screen's private geocoder is reached by reflection and made to return
        // this single address.
        shadowOf((Geocoder) ReflectionHelpers.getField(registration.get(), "geocoder")).setFromLocation(Collections.singletonList(address));
        click(registration.get(), "Pin Shop Location");
        waitFor(next(GpsCoordinates.class).get()::isFinishing);
        // Pausing and resuming runs the screen's resume path, which shows the address with its
        // parts joined by commas.
        registration.pause().resume();
        assertEquals("Gulberg,Lahore,Punjab,Pakistan", text(registration.get(), R.id.pin_address));
    }

    /** RegistrationScreen as SignInModel opens it for a number the server does not know. */
    private static ActivityController<RegistrationScreen> newShopForm() {
        prefs.setSelectedPhone(app(), PHONE);
        // The form is filled as a manager with the selected phone.
        prefs.setManager(app(), "Y");
        Intent intent = new Intent(app(), RegistrationScreen.class).putExtra("type", 1)
                .putExtra("user", new Gson().fromJson("{\"isNewShop\":\"Y\"}", Shop.class));
        ActivityController<RegistrationScreen> controller = Robolectric.buildActivity(RegistrationScreen.class, intent).setup();
        Activity screen = controller.get();
        type(screen, R.id.name, "Imran Ahmed");
        // The three CNIC parts are 5, 7 and 1 digits; Save joins them into "3520212345671".
        type(screen, R.id.cnic, "35202");
        type(screen, R.id.cnic2, "1234567");
        type(screen, R.id.cnic3, "1");
        type(screen, R.id.address, "7 Mall Road");
        type(screen, R.id.shop_name, "Ahmed Traders");
        return controller;
    }

    @Test
    public void phoneIsVerifiedWithTheServersCode() {
        PhoneEntryScreen entry = Robolectric.buildActivity(PhoneEntryScreen.class).setup().get();
        type(entry, R.id.phone_number_edit, PHONE);
        click(entry, "Send Code");
        VerificationCodeScreen screen = next(VerificationCodeScreen.class).get();
        assertEquals(PHONE, text(screen, R.id.phone_number));
        assertFalse(screen.findViewById(R.id.phone_number).isEnabled());
        assertEquals("", text(screen, R.id.verification_code6));
        // One second after the screen opens the timer reads 01:5x, counting down from two minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(screen, R.id.timer_text).matches("01:5\\d"));

        typeCode(screen, requestOtp(screen));
        click(screen, "Verify");
        Intent registration = started(RegistrationScreen.class);
        // For this number the verified code leads to registration as a new shop, with type 1.
        assertEquals("Y", ((Shop) registration.getSerializableExtra("user")).getIsNewShop());
        assertEquals(1, registration.getIntExtra("type", -1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongCodeIsRefusedAndExpiredCodeIsResent() {
        prefs.setSelectedPhone(app(), PHONE);
        VerificationCodeScreen screen = Robolectric.buildActivity(VerificationCodeScreen.class).setup().get();
        String otp = requestOtp(screen);
        // Only the last digit changes ('0' becomes '1', anything else becomes '0'), so the code is
        // wrong by one digit.
        typeCode(screen, otp.substring(0, 5) + (otp.charAt(5) == '0' ? '1' : '0'));
        click(screen, "Verify");
        assertEquals(screen.getString(R.string.invalid_code), alert());
        assertNull(shadowOf(app()).getNextStartedActivity());

        // 121 seconds passes the two-minute timer, so Verify asks for a new code instead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        click(screen, "Verify");
        assertEquals(screen.getString(R.string.resend_verification_code), alert());
        click(screen, "Resend");
        // Resend restarts the timer at 02:00.
        assertEquals("02:00", text(screen, R.id.timer_text));

        click(screen, "Edit");
        started(PhoneEntryScreen.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void newShopRegistersWithPhotosAndLocation() {
        ActivityController<RegistrationScreen> controller = newShopForm();
        RegistrationScreen screen = controller.get();
        assertEquals(PHONE, text(screen, R.id.mobile));
        takePhoto(screen, R.id.shop_image);
        takePhoto(screen, R.id.selfi);
        // Both photos are stored under the number before Save.
        assertTrue(stored("1_" + PHONE) && stored("2_" + PHONE));
        pinLocation(controller);
        click(screen, "Terms and Conditions");
        started(TermAndConditions.class);

        click(screen, "Save");
        started(WelcomeScreen.class);
        assertTrue(screen.isFinishing());
        Shop user = prefs.getUser(app());
        // The CNIC is saved with its three parts joined.
        assertEquals("3520212345671", user.getCnic());
        assertTrue(user.getOwnerImageUrl().contains("/images/"));
        assertTrue(new Gson().toJson(user).contains("\"pinAddress\":\"Gulberg,Lahore,Punjab,Pakistan\""));
        assertEquals("Y", prefs.getUserActive(app()));
        assertTrue(prefs.isUserLogin(app()));
    }

    @Test
    public void saveChecksFieldsLocationTermsAndPhotos() {
        RegistrationScreen screen = newShopForm().get();
        // A six-digit middle part fails CNIC validation. The form alert and the field error both
        // show.
        type(screen, R.id.cnic2, "123456");
        click(screen, "Save");
        assertEquals(screen.getString(R.string.enter_all), alert());
        assertEquals(screen.getString(R.string.cnic_validation), ((TextView) screen.findViewById(R.id.cnic2)).getError().toString());

        type(screen, R.id.cnic2, "1234567");
        click(screen, "Save");
        assertEquals(screen.getString(R.string.gps_alert), alert());

        // Setting coordinates in preferences gets past the GPS check without opening
        // GpsCoordinates.
        prefs.setLatitude(app(), "31.52");
        prefs.setLongitude(app(), "74.35");
        // A tap on the terms label toggles acceptance: after one tap Save reports the terms, and
        // after the second it goes on to the photo checks.
        click(screen, "I accept the");
        click(screen, "Save");
        assertEquals(screen.getString(R.string.term_condition_validation), alert());

        click(screen, "I accept the");
        click(screen, "Save");
        assertEquals(screen.getString(R.string.capture_shop_img), alert());

        // A 4x4 bitmap saved under the shop-photo name meets the shop-photo check, so the selfie
        // is asked for next.
        AppController.getInstance().saveToInternalStorage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "1_" + PHONE);
        click(screen, "Save");
        assertEquals(screen.getString(R.string.capture_selfi_img), alert());
        // No check passed in full, so no screen was started.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void formWorksWithoutLocationPermission() {
        // Denying location permission still lets Save reach the GPS check instead of failing
        // earlier.
        shadowOf(app()).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        RegistrationScreen screen = newShopForm().get();
        click(screen, "Save");
        assertEquals(screen.getString(R.string.gps_alert), alert());
    }

    @Test
    public void smsSignsInAnExistingShopThatIsFilledFromTheServer() {
        AppController.USER_TYPE = "PHARMA";
        prefs.setSelectedPhone(app(), "03007654321");
        VerificationCodeScreen verification = Robolectric.buildActivity(VerificationCodeScreen.class).setup().get();
        String otp = requestOtp(verification);
        // An SMS Retriever broadcast carrying the OTP fills the boxes, and verification goes on
        // without a Verify tap.
        app().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your verification code is: " + otp));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(otp.substring(5), text(verification, R.id.verification_code6));

        ActivityController<RegistrationScreen> controller = next(RegistrationScreen.class);
        RegistrationScreen screen = controller.get();
        assertEquals("Sana Tariq", text(screen, R.id.name));
        assertEquals("9876543", text(screen, R.id.cnic2));
        assertEquals("Tariq Medical Store", text(screen, R.id.shop_name));
        // For this existing shop, the form is filled from the server's record and radio3 is
        // checked.
        assertTrue(((CompoundButton) screen.findViewById(R.id.radio3)).isChecked());
        // The shop's photos are downloaded into storage under the number's names.
        waitFor(() -> stored("1_03007654321") && stored("2_03007654321"));

        pinLocation(controller);
        click(screen, "Save");
        started(ApprovalActivity.class);
        // Saving leads to approval, and the shop is not yet active.
        assertEquals("N", prefs.getUserActive(app()));
    }

    @Test
    public void approvalChecksStatusUntilTheShopIsActive() throws Exception {
        TestApp.signIn("03007654321");
        prefs.setUserActive(app(), "N");
        ApprovalActivity screen = Robolectric.buildActivity(ApprovalActivity.class).setup().get();
        click(screen, "Contact Us");
        started(ContactUsSelectionScreen.class);

        click(screen, "Check Status");
        // While the shop is inactive, Check Status only shows and closes a progress dialog.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Shop 102 is made active on the server, so the next check goes on to the welcome screen.
        backend.setShopActive(102, "Y");
        click(screen, "Check Status");
        started(WelcomeScreen.class);
        assertEquals("Y", prefs.getUserActive(app()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void welcomeShowsTheOwnerThenOpensMain() throws Exception {
        TestApp.signIn("03001234567");
        WelcomeScreen screen = Robolectric.buildActivity(WelcomeScreen.class).setup().get();
        assertEquals("Ali Raza", text(screen, R.id.name));
        // After showing the owner's name, the welcome screen starts MainActivity and finishes by
        // itself.
        started(MainActivity.class);
        assertTrue(screen.isFinishing());
    }

    /** The push token that the backend holds for shop 101. */
    private static String serverToken() {
        try {
            // The token is read from the server's verification reply for this number; a missing
            // field gives null.
            String shop = TestApp.http(AppController.url + "userVerification", "{\"mobile\":\"03001234567\"}");
            com.google.gson.JsonElement token = JsonParser.parseString(shop).getAsJsonObject().get("userToken");
            return token == null ? null : token.getAsString();
        } catch (java.io.IOException e) {
            // Wrapped as unchecked so the method can be called from waitFor lambdas.
            throw new java.io.UncheckedIOException(e);
        }
    }

    @Test
    public void pushTokenIsSentByTheFirstSignedInStartAndOnRefresh() throws Exception {
        TestApp.signIn("03001234567");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The first signed-in start sends the token and records in preferences that it was sent.
        waitFor(() -> prefs.isTokenSent(app()));
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, serverToken());

        // Overwrites the server's token so a second upload would show.
        TestApp.http(AppController.url + "app/refreshtokenre", "{\"shopId\":101,\"usertoken\":\"elsewhere\"}");
        Robolectric.buildActivity(MainActivity.class).setup();   // sent already: not again
        // A fixed pause, since the check is that nothing is sent.
        Thread.sleep(1000);
        assertEquals("elsewhere", serverToken());

        // Starting the instance-id service sends the current token again.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        waitFor(() -> token.equals(serverToken()));
    }
}
