/*
 * Drives one run of the app without asserting anything. It starts a seeded Backend, points the app
 * at it, launches SplashActivity and follows each activity that gets started. When a login screen
 * appears and the app.user property is set, it types app.user and app.password. For the screen it
 * ends on, it prints the activity, its fragments and its visible texts, then draws the view tree
 * into a 720 by 1280 bitmap saved as a PNG under target. Activities are followed by reading the
 * intents that Robolectric records and building each class again with its intent.
 */
package in.aldabex.projectofficer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import com.squareup.picasso.PicassoProvider;

import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.login.LoginActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the backend stand-in on 127.0.0.1, the app launched from SplashActivity in
 * Robolectric pointed at it, the given user and password typed on the login screen, and the
 * screen reached printed and saved as target/screen.png. Not a test: run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void run() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class, "in.aldabex.projectofficer.com.squareup.picasso");
        Backend backend = Backend.fromSeed();
        // The backend.port property fixes the port when given; without it, 0 lets the system
        // choose a free one.
        String base = backend.start(Integer.getInteger("backend.port", 0));
        System.setProperty(AppUtils.BASE_URL_PROPERTY, base);
        System.out.println("Backend stand-in at " + base);

        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Four seconds of looper time get past the splash delay before the next activity is looked
        // up; StartTest waits 3.1 seconds for the same step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        activity = next(activity);
        String user = System.getProperty("app.user", "");
        // With no app.user set, the run stops at the login screen and only prints it.
        if (activity instanceof LoginActivity && !user.isEmpty()) {
            ((EditText) activity.findViewById(R.id.usernameEditText)).setText(user);
            ((EditText) activity.findViewById(R.id.passwordEditText)).setText(System.getProperty("app.password", ""));
            ((Button) activity.findViewById(R.id.escortsLoginButton)).performClick();
            // Polls at most 200 times, 25 ms apart (about five seconds of real time), for the
            // login reply to start the next activity.
            for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            activity = next(activity);
        }
        // Forty more passes of 25 ms give the new screen's own requests time to return and post
        // their results to the looper.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Then two seconds of looper time let delayed work on the screen run before it is printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        print(activity);
        backend.stop();
    }

    /** Follows the activity that the current one started, if any. */
    private static Activity next(Activity activity) {
        // The activity's own record is checked first; an intent started through the application
        // context is recorded on the application instead.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started == null) {
            started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (started == null) {
            // Nothing was started, so the caller keeps the current activity.
            return activity;
        }
        try {
            // The class is loaded by the name in the intent's component; asSubclass throws
            // ClassCastException if it is not an Activity.
            Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            // Passing the started intent gives the new activity the extras it was started with.
            return Robolectric.buildActivity(type, started).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) throws Exception {
        System.out.println("Activity: " + activity.getClass().getSimpleName());
        if (activity instanceof AppCompatActivity) {
            for (Fragment fragment : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
                System.out.println("Fragment: " + fragment.getClass().getSimpleName());
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Texts:");
        printTexts(root);
        // Exact 720 by 1280 pixels match the xhdpi qualifier's 360 by 640 dp at twice the density;
        // measure and layout must run before draw has sizes to paint.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist,
        // or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    private static void printTexts(View view) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
