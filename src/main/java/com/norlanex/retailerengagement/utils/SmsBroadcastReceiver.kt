/*
 * Listens for the SMS Retriever result broadcast and passes the text of a retrieved message to the
 * app through a local broadcast. Broadcasts with any status other than success are dropped.
 */
package com.norlanex.retailerengagement.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

class SmsBroadcastReceiver :BroadcastReceiver(){
    override fun onReceive(context: Context?, intent: Intent?) {

        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent?.action) {
            val extras = intent?.extras
            val status = extras?.get(SmsRetriever.EXTRA_STATUS) as Status

            when (status.statusCode) {

                CommonStatusCodes.SUCCESS -> {

                    val message = extras!!.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String
                    // Local listeners register for the action "otp" and read the text from the
                    // "message" extra.
                    LocalBroadcastManager.getInstance(context!!).sendBroadcast(Intent("otp").putExtra("message", message))

                }
            }
        }

    }
}
