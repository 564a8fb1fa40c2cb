package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Stand-in for Firebase Auth's PhoneAuthProvider (com.google.firebase:firebase-auth, not served by
 * the registry). It sends no SMS and never verifies a number by itself: a well-formed number
 * (E.164, "+" then 8 to 15 digits) gets onCodeSent with a fresh verification id, anything else
 * onVerificationFailed. Callbacks arrive on the main thread.
 */
public class PhoneAuthProvider {

    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final Pattern E164 = Pattern.compile("\\+[1-9][0-9]{7,14}");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Ignores the verification id, unlike Firebase Auth, whose credential carries it along with
     * the code.
     */
    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(smsCode);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    /**
     * Ignores the timeout and the resend token; Firebase Auth uses them for SMS auto-retrieval and
     * forced resending.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks,
                                  ForceResendingToken token) {
        if (phoneNumber != null && E164.matcher(phoneNumber).matches()) {
            String verificationId = UUID.randomUUID().toString();
            mainHandler.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
        } else {
            mainHandler.post(() -> callbacks.onVerificationFailed(
                    new FirebaseAuthInvalidCredentialsException("Invalid phone number: " + phoneNumber)));
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        /**
         * Abstract here; in Firebase Auth it has an empty default body.
         */
        public abstract void onCodeSent(String verificationId, ForceResendingToken token);
    }

    public static class ForceResendingToken {

        ForceResendingToken() {
        }
    }
}
