/*
 * Sends an SMS text through SIM slot 0 or 1 and reports the result as a boolean instead of
 * throwing. It first reaches hidden platform classes by reflection to look up the SMS service
 * binder named for the slot and wrap it in its stub interface. Below API 18 it calls sendText on
 * that object. Otherwise it sends through SmsManager, using the slot's subscription when more than
 * one is active and the default manager when not. Because the reflective lookup runs on every API
 * level, a failure there returns false before SmsManager is reached.
 */
package com.norlanex.retailerengagement.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SimUtil {

    /**
     * True means a send call returned without an exception; the later outcome arrives through
     * sentIntent and deliveryIntent. centerNum is used only by the pre-API-18 call, and the
     * SmsManager paths pass null for it.
     */
    public static boolean sendSMS(Context ctx, int simID, String toNum, String centerNum, String smsText, PendingIntent sentIntent, PendingIntent deliveryIntent) {
        try {
            Method method;
            Object ISmsObject;
            Class SmsManagerClass;

            System.out.println("MODEL:"+Build.MODEL);

            String ServiceName = "invalid"; // valid value replaced below
            // Slot 0 maps to isms, or isms0 on one specific device model, and slot 1 maps to
            // isms2. Any other simID throws, and the generic catch turns that into false.
            if(simID==0){
                if(Build.MODEL.equals("Philips T939"))
                    ServiceName = "isms0";
                else
                    ServiceName = "isms";
            }else if(simID==1){
                ServiceName = "isms2";
            }
                else{
                throw new Exception("can not get service which for sim '"+simID+"', only 0,1 accepted as values");
            }

            // ServiceManager.getService is hidden, so it is looked up by reflection with access
            // checks lifted; its binder result is then wrapped by ISms$Stub.asInterface.
            SmsManagerClass = Class.forName("android.os.ServiceManager");
            method = SmsManagerClass.getDeclaredMethod("getService", String.class);
            method.setAccessible(true);
            ISmsObject = method.invoke(null, ServiceName);

            SmsManagerClass = Class.forName("com.android.internal.telephony.ISms$Stub");
            method = SmsManagerClass.getDeclaredMethod("asInterface", IBinder.class);
            method.setAccessible(true);
            Object stubObj = method.invoke(null, ISmsObject);
            Log.e("SimUtil","send msg - "+smsText);
            // Below API 18 the message goes through the stub's five-argument sendText, the only
            // branch that uses centerNum.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                method = stubObj.getClass().getMethod("sendText", String.class, String.class, String.class, PendingIntent.class, PendingIntent.class);

                method.invoke(stubObj, toNum, centerNum, smsText, sentIntent, deliveryIntent);
            }
            else
                if(lollypopPlus(ctx)) {
                    List<Integer> AvalibleSim = new ArrayList<>();
                    SubscriptionManager manager = SubscriptionManager.from(ctx);
                    // Subscription ids are collected in list order and simID indexes that list, so
                    // 1 means the second active subscription; an index past the end throws and
                    // ends as false.
                    List activeSubscriptionInfoList = manager.getActiveSubscriptionInfoList();
                    for (int i = 0; i < activeSubscriptionInfoList.size(); i++) {
                        SubscriptionInfo subscriptionInfo = (SubscriptionInfo) activeSubscriptionInfoList.get(i);
                        int subscriptionId = subscriptionInfo.getSubscriptionId();
                        AvalibleSim.add(subscriptionId);
                        Log.e("SimUtil","SmsManager - subscriptionId: " + subscriptionId);
                    }

                    SmsManager.getSmsManagerForSubscriptionId(AvalibleSim.get(simID))
                            .sendTextMessage(toNum, null, smsText, sentIntent, deliveryIntent);
                }
                else
                    SmsManager.getDefault()
                            .sendTextMessage(toNum, null, smsText, sentIntent, deliveryIntent);
            return true;

        } catch (ClassNotFoundException e) {
            Log.e("apipas", "ClassNotFoundException:" + e.getMessage());
            e.printStackTrace();
            Log.e("SimUtil","error 1");
        } catch (NoSuchMethodException e) {
            Log.e("apipas", "NoSuchMethodException:" + e.getMessage());
            Log.e("SimUtil","error 2");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Log.e("apipas", "InvocationTargetException:" + e.getMessage());
            Log.e("SimUtil","error 3");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.e("apipas", "IllegalAccessException:" + e.getMessage());
            Log.e("SimUtil","error 4");
            e.printStackTrace();
        }
        catch (Exception e) {
            Log.e("apipas", "Exception:" + e.getMessage());
            Log.e("SimUtil","error 5");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only on API 22 or newer when more than one subscription is active.
     */
    private static boolean lollypopPlus(Context context) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1)
            return false;
        else {
            SubscriptionManager manager = SubscriptionManager.from(context);

            if (manager.getActiveSubscriptionInfoCount() > 1)
                return true;
            else
                return false;
        }
    }
}
