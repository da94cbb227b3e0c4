/*
 * Sets up process-wide state when the app starts. MultiDex is installed in attachBaseContext, and
 * again in onCreate, which also stores the application context in two static fields, records the
 * instance, applies an empty StrictMode VM policy, starts Fresco and obtains a FirebaseAnalytics
 * instance. Other classes read the context through getAppContext().
 */
package in.aldabex.projectofficer;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import android.support.multidex.MultiDex;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Random;

public class EscortDealerApplication extends Application {

    public static final String TAG = EscortDealerApplication.class
            .getSimpleName();

    private FirebaseAnalytics analytics;
    private static EscortDealerApplication instance;
    private final int MAX_RETRIES = 5;
    private final int TIMEOUT_MS = 2000;
    private final Random random = new Random();
    private static Context sharedContext;
    public static Context appContext;

    /**
     * Returns sharedContext, which stays null until onCreate has run.
     */
    public static Context getAppContext() {
        return sharedContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex in attachBaseContext lets classes in secondary dex files load before
        // onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sharedContext = getApplicationContext();
        appContext = getApplicationContext();
        instance = this;
        MultiDex.install(this);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // The builder has no detections enabled, so the VM policy set here detects nothing.
        StrictMode.setVmPolicy(builder.build());
        Fresco.initialize(getApplicationContext());
        analytics = FirebaseAnalytics.getInstance(getApplicationContext());
    }

}
