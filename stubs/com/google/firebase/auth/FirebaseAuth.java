package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

/**
 * Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served by the registry).
 * This build has no phone-verification service: sign-in with a phone credential always completes
 * unsuccessfully, so the app falls back to checking the code against the OTP its own server sent.
 * Nobody is ever signed in.
 */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Always null: no sign-in can succeed through this stand-in. */
    public FirebaseUser getCurrentUser() {
        return null;
    }

    public void signOut() {
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        return Tasks.forException(new FirebaseException("Phone verification service is not available"));
    }
}
