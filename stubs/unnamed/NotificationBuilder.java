// Stand-in for the support library's notification builder: hands on to android.app.Notification.Builder.
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public final class NotificationBuilder {
    public Bitmap largeIcon;
    public PendingIntent contentIntent;
    private final Notification.Builder builder;

    public NotificationBuilder(Context context) {
        builder = new Notification.Builder(context);
    }

    public NotificationBuilder smallIcon(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    public NotificationBuilder title(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public NotificationBuilder text(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    public NotificationBuilder autoCancel(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    public Notification build() {
        return builder.setLargeIcon(largeIcon).setContentIntent(contentIntent).build();
    }
}
