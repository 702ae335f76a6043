/*
 * Starts the messaging and token services through the Firebase base classes the build uses, which
 * turn a start intent's extras into message data and call onTokenRefresh on each start. For each
 * message the app must post a notification, with title, icons, auto-cancel and a tap that opens
 * LoginSucessActivity, and send a local broadcast carrying the message and datetime fields.
 */
package com.sydetro.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void messageNotifiesAndBroadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> broadcasts = new ArrayList<>();
        // Registered before the services run so both broadcasts are caught; LocalBroadcastManager
        // delivers them through the main looper, hence the idle below.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("NOTIFICATION_LOCAL_BROADCAST"));

        // Two messages must give two notifications, so the second cannot reuse the first one's id
        // and tag, or it would replace it.
        for (String message : new String[]{"You got 10", "You got 20"}) {
            Intent push = new Intent(app, MyFirebaseMessagingService.class)
                    .putExtra("message", message).putExtra("datetime", "2026-12-16 10:00");
            // onMessageReceived runs inside startCommand, so the notification exists as soon as
            // this returns.
            Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> notifications = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(2, notifications.size());
        // Only the first notification is inspected in detail; both texts begin with You got.
        Notification notification = notifications.get(0);
        assertEquals("Payment Gift", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(notification.extras.getString(Notification.EXTRA_TEXT).startsWith("You got"));
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        // Auto-cancel removes the notification when it is tapped.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The content intent is a PendingIntent; its saved intent shows which screen a tap opens.
        assertEquals(LoginSucessActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Index 1 is the second message, so broadcasts are delivered in the order they were sent.
        assertEquals("You got 20", broadcasts.get(1).getStringExtra("message"));
        assertEquals("2026-12-16 10:00", broadcasts.get(1).getStringExtra("datetime"));
    }

    @Test
    public void tokenRefreshLogsTheToken() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        // The token is fixed for the process, so a fresh getToken call gives the value the service
        // logged under the tag FirebaseIDService.
        assertEquals("Refreshed token: " + FirebaseInstanceId.getInstance().getToken(), ShadowLog.getLogsForTag("FirebaseIDService").get(0).msg);
    }
}
