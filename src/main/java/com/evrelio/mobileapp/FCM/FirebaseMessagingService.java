/*
 * Receives push data messages, checks them against the user's saved preferences and posts at most
 * one notification, which opens one of three screens. onMessageReceived reads the payload keys and
 * the stored scheme_id, code, usertype and state. It then calls sendNotification with either the
 * payload state (a state launch) or an empty string (a scheme message). sendNotification picks the
 * target activity from that argument and the cached code, creates the channel on Android 8.0 and
 * later, posts the notification and briefly wakes the screen. The preference fields are filled in
 * onMessageReceived and read by sendNotification, so a message must pass through onMessageReceived
 * first.
 */
package com.evrelio.mobileapp.FCM;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.evrelio.mobileapp.Activity.Container;
import com.evrelio.mobileapp.Activity.HomeContainer;
import com.evrelio.mobileapp.Activity.eCatelogContainer;
import com.evrelio.mobileapp.R;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    private static final String TAG = "FirebaseMessagingServic";

    private SharedPreferences prefs;
    private String userType;
    private String schemeId;
    private String code;
    /**
     * Both this default and the preference read use an empty string, so an unset state never
     * equals a non-empty payload state.
     */
    private String userState ="";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Any of these may be null when the sender leaves out the key, and the conditions below
        // check each one before it is used.
        String scheme = remoteMessage.getData().get("Scheme");
        String message = remoteMessage.getData().get("message");
        String title = remoteMessage.getData().get("title");
        String state = remoteMessage.getData().get("state");
        String targetType = remoteMessage.getData().get("type");
        String status = remoteMessage.getData().get("status");

        System.out.println("usertype" + targetType);
        System.out.println("scheme" + scheme);
        System.out.println("state" + state);


        // The preferences are read again on every message, so the filter uses the values current
        // when the message arrives.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        schemeId = prefs.getString("scheme_id",null);
        code = prefs.getString("code",null);
        userType = prefs.getString("usertype",null);
        userState = prefs.getString("state","");

        // A state-targeted launch only applies when the user's state matches; otherwise fall back to the scheme check
        if (status != null && !status.isEmpty() && state != null && !state.isEmpty()
                && userState != null && !userState.isEmpty() && userState.equals(state) && userType != null) {
            // Once the state branch is entered, the scheme branch is never tried. Example: payload
            // state KA, stored state KA, usertype dealer posts nothing at all.
            if (userType.equals("retailer")) {
                if (status.equals("newlaunch")) {
                    // Passing a non-empty state makes sendNotification open the catalog screen.
                    sendNotification(title, message, state);
                }
            }
        }else if (scheme != null && schemeId != null && targetType != null && userType != null && schemeId.equals(scheme) && userType.equalsIgnoreCase(targetType)) {
                // Needs an exact scheme id match and a case-insensitive type match, so a payload
                // type of Retailer matches a stored retailer. The empty third argument selects
                // Container or HomeContainer.
                sendNotification(title, message,"");
        }
    }

    @Override
    public void onDeletedMessages() {
    }
    /**
     * A non-empty from always opens the catalog. Otherwise the cached code field chooses Container
     * when code is null and HomeContainer when it is set, so code must already have been read by
     * onMessageReceived.
     */
    private void sendNotification(String title, String body, String from) {


        Intent intent;
        if (from != null && !from.isEmpty()){
            intent = new Intent(this, eCatelogContainer.class);
            // CLEAR_TOP reuses an instance of the target activity already in the task and finishes
            // the activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Bundle extras = new Bundle();
            extras.putString("from", "notification");
            intent.putExtras(extras);

        } else {
            // With no stored code, the title goes out as IncidentNo and the body fills both
            // ShortDesc and Description.
            if (code == null) {
                intent = new Intent(this, Container.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("IncidentNo",title);
                intent.putExtra("ShortDesc",body);
                intent.putExtra("Description",body);

            } else {
                intent = new Intent(this, HomeContainer.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                Bundle extras = new Bundle();
                extras.putString("from", "notification");
                intent.putExtras(extras);
            }
        }

        // Below Android 8.0 the id stays empty, and NotificationCompat ignores the channel id on
        // those versions.
        String notificationChannelId ="";
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannelId = createChannel();
        }

        // Request code 0 with ONE_SHOT gives a pending intent that can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivities(this, 0, new Intent[]{intent},
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, notificationChannelId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Because the id is always 0, each new notification replaces the one still shown.
        notificationManager.notify(0, notificationBuilder.build());

        //Turn on the screen based on messages
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock screenOn = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Tag");
        // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquisition, and the lock is released right
        // away instead of being held.
        screenOn.acquire();
        screenOn.release();

    }

    /**
     * Builds a high-importance channel with blue lights and returns its id. The returned id must
     * match the one given to NotificationChannel, or notifications would target a channel that was
     * never created. If no NotificationManager is available, the service stops itself but the id
     * is still returned.
     */
    @TargetApi(26)
    @NonNull
    private synchronized String createChannel() {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String name = "snap map fake location ";
        int importance = NotificationManager.IMPORTANCE_HIGH;

        NotificationChannel mChannel = new NotificationChannel("snap map channel", name, importance);

        // Configure the notification channel.
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        if (mNotificationManager != null) {
            mNotificationManager.createNotificationChannel(mChannel);
        } else {
            stopSelf();
        }

        return "snap map channel";
    }
}
