/*
 * Splash screen that shows its layout for three seconds and then sends the user on. onCreate keeps
 * the "type" and "type_id" extras of a launching notification and posts launchRunnable with a
 * delay. With a stored customer token, the runnable makes sure a Firebase instance token is
 * fetched and saved. It re-sends that token through UpdateFirebaseTokenTask when needed and opens
 * HomeActivity with the notification extras. Without a customer token it opens LoginActivity.
 */
package in.aldabex.projectofficer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.UpdateFirebaseTokenTask;
import in.aldabex.projectofficer.homeScreen.HomeActivity;
import in.aldabex.projectofficer.login.LoginActivity;

public class SplashActivity extends AppCompatActivity {
    private static final String TAG = SplashActivity.class.getCanonicalName();

    private final int splashDelayMs = 3000;
    private String notificationType = "";
    private String notificationTypeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The "crash_handle" extra marks a launch after a crash, and a short toast tells the user
        // the app restarted.
        if (getIntent().getBooleanExtra("crash_handle", false)) {
            Toast.makeText(this, getString(R.string.app_restart), Toast.LENGTH_SHORT).show();
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getString with a default returns "" when the key is missing or maps to null,
            // so these fields never hold null.
            notificationType = bundle.getString("type", "");
            notificationTypeId = bundle.getString("type_id", "");
            new StringBuilder().append("firebaseMessage Type: ").append(notificationType);
            new StringBuilder().append("firebaseMessage TypeId: ").append(notificationTypeId);
        }

        // The Handler is created on the main thread, so launchRunnable runs on the UI thread after
        // 3000 ms.
        new Handler().postDelayed(launchRunnable, splashDelayMs);
    }

    private Runnable launchRunnable = new Runnable() {
        @Override
        public void run() {
            Intent intent;
            String customerToken = AppUtils.getPrefString("customertoken");
            // An empty stored customer token means no logged-in user, which leads to the
            // LoginActivity branch.
            if (!"".equalsIgnoreCase(customerToken)) {
                String firebaseAccessToken = AppUtils.getPrefString("firebaseAccessToken");
                if ("".equalsIgnoreCase(firebaseAccessToken) || "null".equalsIgnoreCase(firebaseAccessToken) || firebaseAccessToken == null) {
                    // The token arrives asynchronously and is saved under "firebaseAccessToken"
                    // only when this activity-bound success listener runs, so the read further
                    // down may still see an empty value on this launch.
                    FirebaseInstanceId firebaseInstanceId = FirebaseInstanceId.getInstance();
                    firebaseInstanceId.getInstanceId().addOnSuccessListener(SplashActivity.this, new com.google.android.gms.tasks.OnSuccessListener() {
                        @Override
                        public final void onSuccess(Object result) {
                            String token = ((InstanceIdResult) result).getToken();
                            AppUtils.putPrefString("firebaseAccessToken", token);
                        }
                    });
                }
                Boolean isFirebaseTokenUpdated = AppUtils.getPrefBoolean("is_firebase_token_updated");
                // Prefixing "" turns a null auth token into the text "null". customerToken is
                // therefore never null here, and "null" has 4 characters, so it fails the
                // 32-character check below.
                customerToken = "" + AppUtils.getAuthToken("customertoken");
                // The token is sent only while the "is_firebase_token_updated" flag reads false
                // and the auth token is exactly 32 characters long.
                if (isFirebaseTokenUpdated == false && customerToken != null && customerToken.length() == 32) {
                    firebaseAccessToken = AppUtils.getPrefString("firebaseAccessToken");
                    if (!"".equalsIgnoreCase(firebaseAccessToken) && !"null".equalsIgnoreCase(firebaseAccessToken) && firebaseAccessToken != null) {
                        new UpdateFirebaseTokenTask(SplashActivity.this, firebaseAccessToken).execute();
                    }
                }
                intent = new Intent(SplashActivity.this, HomeActivity.class);
                // Notification extras go to HomeActivity only when the type is non-empty and not
                // "null". type_id is passed along unchecked.
                if (!"".equalsIgnoreCase(notificationType) && !"null".equalsIgnoreCase(notificationType) && notificationType != null) {
                    intent.putExtra("type", notificationType);
                    intent.putExtra("type_id", notificationTypeId);
                }
            } else {
                intent = new Intent(SplashActivity.this, LoginActivity.class);
            }
            startActivity(intent);
            // Finishing removes the splash from the back stack, so Back from the next screen does
            // not return here.
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
