package com.google.firebase.iid;

import android.app.Application;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid; the served 21.x has neither
 * getToken() nor FirebaseInstanceIdService and needs an initialised FirebaseApp). The token is an
 * id generated on this device the first time it is asked for and kept in the app's
 * SharedPreferences, so it stays the same for the life of the install.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private static final String PREFS = "firebase_instance_id";
    private static final String KEY_TOKEN = "token";

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The install's token, or null while no application is running to keep it in. */
    public String getToken() {
        Application app = currentApplication();
        return app == null ? null : token(app);
    }

    /** The same install token, whatever the sender and scope. */
    public String getToken(String authorizedEntity, String scope) throws IOException {
        Application app = currentApplication();
        if (app == null) {
            throw new IOException("No application to keep the instance id in");
        }
        return token(app);
    }

    private static synchronized String token(Application app) {
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Application.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }

    // The real library learns the context from a content provider merged into the manifest; the
    // stand-in asks the framework for the running application instead.
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
