package com.evrelio.mobileapp;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.evrelio.mobileapp.Activity.Container;
import com.evrelio.mobileapp.Activity.HomeContainer;
import com.evrelio.mobileapp.Activity.eCatelogContainer;
import com.evrelio.mobileapp.FCM.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26: data messages through the service as the manifest registers it. */
public class PushTest extends AppTest {

    private FirebaseMessagingService service;

    @Before
    public void signedInRetailer() {
        service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putString("userid", "1").putString("usertype", "retailer").putString("state", "Kerala")
                .putString("code", "RT1001").putString("scheme_id", "1").commit();
    }

    /** A new launch for the user's state opens the catalogue, a scheme message the notification list, and before sign-in Container shows it. */
    @Test
    public void messageTapOpensTheRightActivity() {
        Intent tap = push("title", "New launch", "message", "Monsoon range is out", "state", "Kerala", "status", "newlaunch");
        assertEquals(eCatelogContainer.class.getName(), tap.getComponent().getClassName());
        assertEquals("notification", tap.getStringExtra("from"));

        tap = push("title", "Scheme news", "message", "Double points this week", "Scheme", "1", "type", "Retailer");
        assertEquals(HomeContainer.class.getName(), tap.getComponent().getClassName());
        HomeContainer home = Robolectric.buildActivity(HomeContainer.class, tap).setup().get();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.fl_main_container) instanceof com.evrelio.mobileapp.Fragments.Notification);

        PreferenceManager.getDefaultSharedPreferences(context()).edit().remove("code").commit();
        tap = push("title", "Scheme news", "message", "Double points this week", "Scheme", "1", "type", "Retailer");
        assertEquals(Container.class.getName(), tap.getComponent().getClassName());
        assertEquals("Double points this week", tap.getStringExtra("ShortDesc"));
        Robolectric.buildActivity(Container.class, tap).setup();
        List<String> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown.addAll(texts(dialog.getWindow().getDecorView()));
        }
        assertTrue(shown.containsAll(Arrays.asList("Scheme news", "Double points this week")));
    }

    /** A message for another scheme, user type or state posts nothing. */
    @Test
    public void messageForSomeoneElsePostsNothing() {
        push("title", "t", "message", "m", "Scheme", "2", "type", "Retailer");
        push("title", "t", "message", "m", "Scheme", "1", "type", "Dealer");
        push("title", "t", "message", "m", "state", "Tamil Nadu", "status", "newlaunch");
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    /** A scheme message with empty status and state fields, for a user with an empty stored state, is posted. */
    @Test
    public void schemeMessageWithEmptyStateIsPosted() {
        // Empty strings as they arrive from a message and from the stored file, not the constant.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("state", new String("")).commit();
        Intent tap = push("title", "Scheme news", "message", "m", "Scheme", "1", "type", "Retailer", "status", new String(""), "state", new String(""));
        assertEquals(HomeContainer.class.getName(), tap.getComponent().getClassName());
    }

    /** Hands the data message to the service; returns the Intent its notification's tap opens, or null. */
    private Intent push(String... data) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage(bundle));
        Notification posted = shadowOf(notifications()).getNotification(0);
        return posted == null ? null : shadowOf(posted.contentIntent).getSavedIntent();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
