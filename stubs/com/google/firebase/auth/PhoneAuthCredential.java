package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's PhoneAuthCredential (com.google.firebase:firebase-auth, not served
 * by the registry): holds the code the user typed.
 */
public class PhoneAuthCredential {

    private final String smsCode;

    PhoneAuthCredential(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }
}
