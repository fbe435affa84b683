/*
 * Posts a system notification with a fixed title, the caller's text, the app's archive icon and
 * the device's default notification sound.
 */
package tv.alnera.stb.Dialogs;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import tv.alnera.stb.R;

public class Notificator {

    public static void show (Context context, String message) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        //noinspection deprecation
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.arhive_icon)
                .setContentTitle("Лайм HD STB")
                .setContentText(message)
                .setSound(defaultSoundUri)
                .build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 means each call replaces the notification posted by the previous call
        // instead of adding a new one.
        notificationManager.notify(1, notification);
    }
}
