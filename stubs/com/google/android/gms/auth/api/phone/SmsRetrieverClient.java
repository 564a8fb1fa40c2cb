package com.google.android.gms.auth.api.phone;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google Play services' SmsRetrieverClient
 * (com.google.android.gms:play-services-auth-api-phone; the served one fails without Google Play
 * on the device). Starting always succeeds; nothing on the device watches incoming SMS for the
 * app, so no SMS_RETRIEVED_ACTION broadcast follows by itself.
 */
public class SmsRetrieverClient {

    SmsRetrieverClient() {
    }

    public Task<Void> startSmsRetriever() {
        return Tasks.forResult(null);
    }
}
