/*
 * Receives Firebase Cloud Messaging pushes and turns each into a system notification that opens
 * HomeActivity, passing the message's "type" and "type_id" data values as extras. It also stores
 * each refreshed registration token in app preferences. onMessageReceived builds the launch intent
 * and wraps it in a back-stack PendingIntent keyed by the static counter notificationId. It then
 * builds the notification, registers the channel on Android 8.0 and later, and posts it. Posting
 * advances the counter, so the request code and notification ID stay in step.
 */
package in.aldabex.projectofficer.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import in.aldabex.projectofficer.EscortDealerApplication;
import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.homeScreen.HomeActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String TAG = "MyFirebaseMessagingService";
    /**
     * Shared by every delivery, both as the PendingIntent request code and as the notification ID.
     * It starts at 0 and rises by one per posted notification, so two pushes get IDs 0 and 1 and
     * neither replaces the other.
     */
    public static int notificationId;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        new StringBuilder("firebaseMessage: ").append(remoteMessage.getData().toString());

        // These values come from the data map whether or not a notification block is present; a
        // missing key yields null, which putExtra stores as a null extra.
        String type = remoteMessage.getData().get("type");
        String typeId = remoteMessage.getData().get("type_id");
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Appending "" means the builder never receives null; a message without a notification
        // block shows the text "null" as both title and body.
        String title = (notification != null ? notification.getTitle() : null) + "";
        String message = (notification != null ? notification.getBody() : null) + "";

        Intent notificationIntent = new Intent(this, HomeActivity.class);
        notificationIntent.putExtra("type", type);
        notificationIntent.putExtra("type_id", typeId);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Build the back stack: parent activities of the target, then the target itself
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        ComponentName component = notificationIntent.getComponent();
        if (component == null) {
            component = notificationIntent.resolveActivity(getPackageManager());
        }
        if (component != null) {
            stackBuilder.addParentStack(component);
        }
        stackBuilder.addNextIntent(notificationIntent);
        // Using the counter as the request code keeps each PendingIntent distinct. With a repeated
        // code, FLAG_UPDATE_CURRENT would overwrite the extras of an earlier, still-visible
        // notification with this message's type values.
        int requestCode = notificationId;
        // getPendingIntent gives the root intent NEW_TASK, CLEAR_TASK and TASK_ON_HOME, so opening the
        // notification clears any existing task and starts a fresh stack above the home screen.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(requestCode, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, EscortDealerApplication.getAppContext().getResources().
                        getString(R.string.default_notification_channel_id) + "")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setContentIntent(resultPendingIntent);

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-registering a channel with an existing ID updates its user-visible name and
            // description, so the channel ends up named after the title of the latest message.
            String channelId = EscortDealerApplication.getAppContext().getString(
                    R.string.default_notification_channel_id);
            NotificationChannel channel = new NotificationChannel(channelId,
                    title,
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(message);
            mNotificationManager.createNotificationChannel(channel);
            mBuilder.setChannelId(channelId);
        }

        // notificationId is incremented so every notification gets its own ID.
        mNotificationManager.notify(notificationId++, mBuilder.build());
    }

    @Override
    public void onNewToken(final String newToken) {
        super.onNewToken(newToken);

        // Stored under "firebaseAccessToken", replacing any earlier token, so whatever reads that
        // key gets the newest one.
        AppUtils.putPrefString("firebaseAccessToken", newToken);
    }

}
