package com.sydetro.wallet;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

import unnamed.LocalBroadcaster;
import unnamed.NotificationBuilder;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {

        Map<String, String> messageobj = remoteMessage.getData();
        String message = messageobj.get("message");

        Intent localIntent = new Intent(this, LoginSucessActivity.class);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pi = PendingIntent.getActivity(this, 0,
                localIntent, PendingIntent.FLAG_ONE_SHOT);
        NotificationBuilder mBuilder =
                new NotificationBuilder(this)
                        .smallIcon(R.mipmap.ic_launcher);
        mBuilder.largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        mBuilder = mBuilder.title("Payment Gift")
                .text(message).autoCancel(true);
        mBuilder.contentIntent = pi;
        NotificationManager notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification2 = mBuilder.build();
        notification2.defaults = Notification.DEFAULT_VIBRATE;
        notification2.defaults |= Notification.DEFAULT_SOUND;
        int number = new Random().nextInt(900000) + 100;
        notifManager.notify(number, notification2);

        Map<String, String> datat = remoteMessage.getData();
        String jd = datat.get("message");
        String jdate = datat.get("datetime");
        Intent intent = new Intent("NOTIFICATION_LOCAL_BROADCAST");
        intent.putExtra("message", jd);
        intent.putExtra("datetime", jdate);

        LocalBroadcaster.getInstance(this).send(intent);

    }
}
