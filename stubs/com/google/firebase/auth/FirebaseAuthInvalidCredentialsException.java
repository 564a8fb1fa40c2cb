package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/**
 * Stand-in for Firebase Auth's FirebaseAuthInvalidCredentialsException
 * (com.google.firebase:firebase-auth, not served by the registry). FirebaseException itself comes
 * from the served play-services-basement.
 */
public class FirebaseAuthInvalidCredentialsException extends FirebaseException {

    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
