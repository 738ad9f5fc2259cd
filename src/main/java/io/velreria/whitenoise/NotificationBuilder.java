/*
 * Builds and posts the ongoing "Playing..." notification for MainActivity. startNotification gets
 * the system NotificationManager, builds the NotificationCompat.Builder once through
 * getNotificationBuilder and keeps it in MainActivity.notificationBuilder, then posts it under id
 * 0, the same id MainActivity cancels when sound stops. On API 26 and up a channel is registered
 * first, because the builder needs its id there. Every method reads MainActivity.context, so
 * MainActivity.onCreate must have run.
 */
package io.velreria.whitenoise;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationBuilder {

    /**
     * Returns null below API 26; getNotificationBuilder only calls it inside the same version
     * check.
     */
    public NotificationChannel getNotificationChannel (int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // One string serves as channel id and visible name, so each registration reuses the
            // one channel.
            NotificationChannel channel = new NotificationChannel("White Noise", "White Noise", importance);
            channel.setDescription("White Noise");
            channel.enableLights(true);

            channel.setLightColor(Color.BLUE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            return channel;
        }
        else {
            return null;
        }
    }

    public NotificationCompat.Builder getNotificationBuilder (NotificationManager notificationManager) {
        NotificationCompat.Builder notificationBuilder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = getNotificationChannel(NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder = new NotificationCompat.Builder(MainActivity.context, notificationChannel.getId());
        }
        else {
            // Below API 26 the builder is made without a channel.
            notificationBuilder = new NotificationCompat.Builder(MainActivity.context);
        }

        Intent notificationIntent = new Intent(MainActivity.context, MainActivity.class);
        // Tapping the notification opens MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(MainActivity.context, 0, notificationIntent, 0);

        // setOngoing keeps the user from swiping it away, so it stays until MainActivity cancels
        // id 0; setPriority only governs display below API 26, where there is no channel
        // importance.
        notificationBuilder.setSmallIcon(R.drawable.icon)
                .setContentIntent(pendingIntent)
                .setContentTitle("White Noise")
                .setContentText("Playing...")
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setColor(MainActivity.context.getResources().getColor(R.color.colorPrimary))
                .setOngoing(true)

                .setPriority(Notification.PRIORITY_MAX);


        return notificationBuilder;
    }

    public void startNotification() {
        NotificationManager notificationManager = (NotificationManager) MainActivity.context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Builds only on the first call; later calls post the same cached content.
        if (MainActivity.notificationBuilder == null) {
            MainActivity.notificationBuilder = getNotificationBuilder(notificationManager);
        }

        // Reusing id 0 replaces any shown notification instead of stacking a second one.
        notificationManager.notify(0, MainActivity.notificationBuilder.build());
    }
}
