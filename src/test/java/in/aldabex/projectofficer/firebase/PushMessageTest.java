/*
 * Feeds Firebase messages straight into MyFirebaseMessagingService and checks the results through
 * Robolectric shadows. The first case checks that onNewToken stores the token in the fake
 * backend's user row and that onMessageReceived posts one notification. Its content intent must
 * open HomeActivity with the type and type_id extras, and that intent must lead to
 * ServiceRequestFragment. The second case shows that a data-only message still posts a
 * notification.
 */
package in.aldabex.projectofficer.firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import in.aldabex.projectofficer.AppTestBase;
import in.aldabex.projectofficer.homeScreen.HomeActivity;
import in.aldabex.projectofficer.serviceRequest.ServiceRequestFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A push message becomes a system notification that opens its target; a new token reaches the backend. */
public class PushMessageTest extends AppTestBase {

    @Test
    public void aMessageOpensItsTargetAndANewTokenIsSent() {
        signIn();
        // setupService creates the service and runs its onCreate, as the system would before it
        // delivers a message.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onNewToken("fcm-token-of-this-device");
        Bundle message = new Bundle();
        // The gcm.n. keys form the message's notification part; type and type_id form its data
        // part.
        message.putString("gcm.n.title", "New service request");
        message.putString("gcm.n.body", "Service request 101 is waiting for you.");
        message.putString("type", "service_request");
        message.putString("type_id", "101");
        service.onMessageReceived(new RemoteMessage(message));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New service request", posted.extras.getString(Notification.EXTRA_TITLE));
        // The first saved intent of the notification's PendingIntent is the one a tap on it would
        // start.
        Intent opened = shadowOf(posted.contentIntent).getSavedIntents()[0];
        // The class name and both extras are joined into one string, so a single assert checks all
        // three.
        assertEquals(HomeActivity.class.getName() + " service_request 101", opened.getComponent().getClassName()
                + " " + opened.getStringExtra("type") + " " + opened.getStringExtra("type_id"));

        // Starting HomeActivity with that intent repeats what tapping the notification does.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, opened).setup().get();
        idleUntil("the target", () -> shownFragment(home) instanceof ServiceRequestFragment);
        // The token reaches the backend asynchronously, so the wait lasts until user 1's row has a
        // firebase_token field.
        idleUntil("the token's update", () -> backend.findBy("users", "id", "1").has("firebase_token"));
        assertEquals("fcm-token-of-this-device", backend.findBy("users", "id", "1").get("firebase_token").getAsString());
    }

    @Test
    public void aMessageWithoutANotificationPartIsStillShown() {
        signIn();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // This message carries no gcm.n. keys, only the data fields.
        Bundle message = new Bundle();
        message.putString("type", "service_request");
        message.putString("type_id", "101");
        service.onMessageReceived(new RemoteMessage(message));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
    }
}
