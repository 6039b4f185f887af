/*
 * Posts notifications for stored messages.
 */
package com.branoro.annto.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.branoro.annto.R;
import com.branoro.annto.activity.MainActivity1_;
import com.branoro.model.MessageInfo;

public class DemoUtil {

    /**
     * Shows a stored message in the notification bar, one notification per message; a tap opens
     * the app's main screen.
     */
    public static void showNotifation(Context context, MessageInfo info, String title) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentTitle(title);
        builder.setContentText(info.getTitle());
        // A tap removes the notification.
        builder.setAutoCancel(true);
        Intent intent = new Intent(context, MainActivity1_.class);
        // The message id is the request code, so each message gets its own PendingIntent;
        // FLAG_UPDATE_CURRENT updates an existing one with the same code rather than creating
        // another.
        builder.setContentIntent(PendingIntent.getActivity(context, info.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same id as the notification id, so posting the same message again replaces its
        // notification instead of adding a second one.
        manager.notify(info.getId(), builder.getNotification());
    }
}
