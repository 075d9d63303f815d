/*
 * Receives incoming SMS broadcasts and forwards the first six characters of each message body
 * inside the app as an "otp" broadcast with a "message" extra. Each PDU in the intent produces its
 * own broadcast. Any exception is logged and ends processing of that intent.
 */
package com.evrelio.mobileapp.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class IncomingSms extends BroadcastReceiver {

    // Get the object of SmsManager
    final SmsManager sms = SmsManager.getDefault();

    public void onReceive(Context context, Intent intent) {

        // Retrieves a map of extended data from the intent.
        final Bundle bundle = intent.getExtras();
        System.out.println("sending msg.........."+intent.getExtras());
        try {

            if (bundle != null) {

                // If the intent has no "pdus" extra this is null, and the NullPointerException on
                // length is caught and logged below.
                final Object[] pdusObj = (Object[]) bundle.get("pdus");

                for (int i = 0; i < pdusObj.length; i++) {

                    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                    String senderNum = currentMessage.getDisplayOriginatingAddress();

                    // The OTP is taken from the first six characters of the message body
                    String message = currentMessage.getDisplayMessageBody();
                    // A body shorter than six characters, such as "12345", throws here, and the
                    // catch skips any later PDUs in the same intent.
                    message = message.substring(0, 6);

                    Log.i("SmsReceiver", "senderNum: " + senderNum);

                    // LocalBroadcastManager delivers this only to receivers inside this app that
                    // are registered for the "otp" action.
                    Intent otpIntent = new Intent("otp");
                    otpIntent.putExtra("message", message);

                    //send broadcast
                    LocalBroadcastManager.getInstance(context).sendBroadcast(otpIntent);
                }
            }
        } catch (Exception e) {
            Log.e("SmsReceiver", "Exception smsReceiver" + e);
        }
    }
}
