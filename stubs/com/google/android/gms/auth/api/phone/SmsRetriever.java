package com.google.android.gms.auth.api.phone;

import android.app.Activity;

/**
 * Stand-in for Google Play services' SmsRetriever (com.google.android.gms:play-services-auth-api-phone;
 * the served one fails without Google Play on the device). The broadcast names are the library's.
 */
public final class SmsRetriever {

    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";

    private SmsRetriever() {
    }

    public static SmsRetrieverClient getClient(Activity activity) {
        return new SmsRetrieverClient();
    }
}
