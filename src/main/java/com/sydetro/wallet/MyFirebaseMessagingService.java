/*
 * Turns each incoming Firebase data message into a system notification that opens
 * LoginSucessActivity when tapped. It then rebroadcasts the message text and datetime inside the
 * app through LocalBroadcastManager, for any receiver registered on NOTIFICATION_LOCAL_BROADCAST.
 */
package com.sydetro.wallet;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {

        Map<String, String> data = remoteMessage.getData();
        // A missing "message" key gives null, which is passed as-is to both the notification text
        // and the broadcast.
        String message = data.get("message");

        Intent localIntent = new Intent(this, LoginSucessActivity.class);
        // CLEAR_TOP reuses a LoginSucessActivity already in the task and removes the screens above
        // it.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pi = PendingIntent.getActivity(this, 0,
                localIntent, PendingIntent.FLAG_ONE_SHOT);
        Notification.Builder mBuilder =
                new Notification.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        mBuilder = mBuilder.setContentTitle("Payment Gift")
                .setContentText(message).setAutoCancel(true);
        mBuilder.setContentIntent(pi);
        NotificationManager notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = mBuilder.build();
        // Plain assignment replaces any builder defaults with vibrate, and the next line adds
        // sound on top.
        notification.defaults = Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;
        // A random id from 100 to 900099 keeps each notification separate instead of replacing the
        // previous one, although two messages can still draw the same id.
        int number = new Random().nextInt(900000) + 100;
        notifManager.notify(number, notification);

        Intent intent = new Intent("NOTIFICATION_LOCAL_BROADCAST");
        intent.putExtra("message", message);
        intent.putExtra("datetime", data.get("datetime"));

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }
}
