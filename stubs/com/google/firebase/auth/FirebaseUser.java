package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's FirebaseUser (com.google.firebase:firebase-auth, not served by the
 * registry). Nobody signs in through the stand-in, so no instance is ever made.
 */
public abstract class FirebaseUser {
}
