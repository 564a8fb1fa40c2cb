package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's AuthResult (com.google.firebase:firebase-auth, not served by the
 * registry). The stand-in sign-in never succeeds, so no instance is ever made.
 */
public interface AuthResult {
}
