package in.aldabex.projectofficer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AppCompatActivity;

import backend.Backend;

import com.squareup.picasso.PicassoProvider;

import in.aldabex.projectofficer.common.utils.AppUtils;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app against the backend stand-in, started afresh from its seed for every test on a
 * free port of 127.0.0.1, with the api.base.url setting pointing the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String USER = "9876543210";
    protected static final String PASSWORD = "officer123";

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // A device installs the manifest's providers at start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class, "in.aldabex.projectofficer.com.squareup.picasso");
        backend = Backend.fromSeed();
        System.setProperty(AppUtils.BASE_URL_PROPERTY, backend.start(0));
    }

    /**
     * Lets the tasks still queued finish against this backend first. The setting stays on this
     * machine's address, so a task that starts later is refused here and reaches no named host.
     */
    @After
    public void stopBackend() throws Exception {
        FutureTask<Void> drained = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(drained);
        try {
            drained.get(10, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            // A task still waits; it fails against the stopped backend.
        }
        backend.stop();
    }

    /**
     * Holds AsyncTask's serial queue until the returned latch counts down, so a screen can be seen
     * while its request waits.
     */
    protected static CountDownLatch holdTasks() {
        CountDownLatch held = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                held.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        return held;
    }

    /** Writes the model to a Parcel and reads it back, as an intent extra or saved state does. */
    protected static <T extends Parcelable> T throughParcel(T model, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Stores a token for the seed user, as the login does. */
    protected void signIn() {
        AppUtils.putPrefString("customertoken", backend.issueToken(1));
        AppUtils.putPrefString("firstname", "Ravi");
        AppUtils.putPrefString("lastname", "Sharma");
    }

    /** Runs the main looper until the condition holds: background tasks post their results there. */
    protected static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the drawer and taps an entry of the home screen's menu (a child of it when child >= 0). */
    protected static void clickDrawer(Activity home, int group, int child) {
        ((DrawerLayout) home.findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START, false);
        ExpandableListView menu = home.findViewById(R.id.expandableListView);
        if (child < 0) {
            menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
        } else {
            menu.expandGroup(group);
            menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
        }
        idleFor(100);
    }

    /** The fragment that the home screen's content frame shows now. */
    protected static Fragment shownFragment(Activity activity) {
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The text of the view with the id under the parent. */
    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of the activity's view with the id. */
    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Types the text into the view with the id under the parent. */
    protected static void type(View parent, int id, String text) {
        ((TextView) parent.findViewById(id)).setText(text);
    }

    /** Types the text into the activity's view with the id. */
    protected static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    /** Whether a text view under the view shows exactly the text. */
    protected static boolean textShown(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (textShown(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
