package com.norlanex.retailerengagement;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.example.android.codelabs.paging.db.MessagesDatabase;
import com.norlanex.retailerengagement.bo.Shop;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.stubserver.BackendServer;
import com.norlanex.retailerengagement.utils.AppController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Test set-up shared by the jobs' tests: the backend replacement in-process and the app pointed at it. */
public final class TestApp {
    private static BackendServer server;

    private TestApp() {
    }

    /** A fresh backend (its data file as at start) on a free port, AppController.url and termsUrl pointing at it, a fresh database. */
    public static BackendServer backend() {
        if (server != null)
            server.stop();
        server = BackendServer.start(0);
        freshDatabase();
        AppController.url = "http://127.0.0.1:" + server.getPort() + "/";
        AppController.termsUrl = AppController.url + "messagePage";
        return server;
    }

    /** What the backend answers to a request (a JSON body is POSTed), as text. */
    public static String http(String url, String jsonBody) throws java.io.IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        if (jsonBody != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.getOutputStream().write(jsonBody.getBytes(StandardCharsets.UTF_8));
        }
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Grants what LanguageSelectionScreen asks for, as a user who accepts the prompts. */
    public static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Runs the main looper until the condition holds: the app's requests are answered on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first visible view under root that shows exactly this text. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText()))
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Taps the visible view of the activity that shows this text, as a user would. */
    public static void click(Activity activity, String text) {
        TextView view = findText(activity.getWindow().getDecorView(), text);
        if (view == null)
            throw new AssertionError("no view shows \"" + text + "\"");
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs in as a shop of the backend's data file (stubs/backend-data.json), storing what SignUpModel stores
     * after a sign-in, with English chosen and the permissions granted.
     */
    public static Shop signIn(String mobile) throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend-data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement element : data.getAsJsonArray("shops")) {
            Shop shop = new Gson().fromJson(element, Shop.class);
            if (!mobile.equals(shop.getMobile()))
                continue;
            UserPreferences prefs = UserPreferences.getPreferences();
            prefs.setSelectedLanguage(app(), "en");
            prefs.setSelectedPhone(app(), mobile);
            prefs.saveUser(app(), shop);
            prefs.setUserPoints(app(), shop.getAchievedPoints() - shop.getConsumedPoints());
            prefs.setUserActive(app(), "Y");
            prefs.setManager(app(), shop.getManager());
            prefs.setUserLogin(app(), true);
            grantPermissions();
            return shop;
        }
        throw new AssertionError("no shop " + mobile + " in the backend's data");
    }

    /** A fresh backend whose data is the data file changed by edit (e.g. fewer clients, a smaller page). */
    public static BackendServer backendWith(java.util.function.Consumer<JsonObject> edit) throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend-data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(data);
        java.io.File file = java.io.File.createTempFile("backend-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("backend.data", file.getPath());
        try {
            return backend();
        } finally {
            System.clearProperty("backend.data");
        }
    }

    /** Waits for an alert (not a progress dialog) whose message starts with this text, and returns it. */
    public static android.app.AlertDialog alert(String message) {
        waitFor(() -> {
            android.app.AlertDialog a = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            return a != null && a.isShowing() && shadowOf(a).getMessage() != null && shadowOf(a).getMessage().toString().startsWith(message);
        });
        return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Closes and drops MessagesDatabase's singleton: it outlives the test's application under Robolectric, so a
     * later test would otherwise keep using the earlier test's database file and rows.
     */
    public static void freshDatabase() {
        try {
            java.lang.reflect.Field instance = MessagesDatabase.class.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            MessagesDatabase db = (MessagesDatabase) instance.get(null);
            if (db != null)
                db.close();
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
