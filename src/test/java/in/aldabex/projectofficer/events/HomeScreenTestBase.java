/*
 * Drives the home screen the way a user would. openHome signs in, builds and resumes HomeActivity,
 * waits until its card list has an adapter, and stores the activity in the shared home field.
 * openFromDrawer, rows and tapRow all read that field, so openHome must run first; openFromDrawer
 * calls it itself while home is still null. rows waits for a shown list holding an exact item
 * count, and tapRow sends a down/up touch pair to a row's centre.
 */
package in.aldabex.projectofficer.events;

import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import in.aldabex.projectofficer.AppTestBase;
import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.homeScreen.HomeActivity;

import org.robolectric.Robolectric;

/** Opens the home screen with a stored token and reaches screens as a user does. */
public abstract class HomeScreenTestBase extends AppTestBase {

    protected HomeActivity home;

    /**
     * Signs in before the activity is built, so HomeActivity starts with a stored token. Returns
     * only once the list with id list exists and has an adapter.
     */
    protected HomeActivity openHome() {
        signIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleUntil("the home cards", () -> {
            RecyclerView list = home.findViewById(R.id.list);
            return list != null && list.getAdapter() != null;
        });
        return home;
    }

    /** Taps a drawer entry (by its place in the menu). */
    protected void openFromDrawer(int group) {
        if (home == null) {
            openHome();
        }
        // The drawer is looked up before the click so it can be shut right after the entry is
        // tapped.
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        clickDrawer(home, group, -1);
        // The drawer's slide does not run to its end here: it is shut at once.
        drawer.closeDrawer(GravityCompat.START, false);
        // Gives the screen the entry opened 100 ms to run its queued work before the caller looks
        // at it.
        idleFor(100);
    }

    /** Waits until the list (found by id in the shown screen) holds the count of rows, laid out. */
    protected RecyclerView rows(int id, int count) {
        idleUntil(count + " rows", () -> {
            RecyclerView list = home.findViewById(id);
            // isShown rules out a list with this id that sits in a hidden screen. The count must
            // match exactly, so a half-loaded list keeps the wait going.
            return list != null && list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        });
        idleFor(100);
        // Looks the list up again, since the lambda cannot hand back what it found.
        return home.findViewById(id);
    }

    /** A finger's tap on the row at the position, given to the list as the screen would. */
    protected static void tapRow(RecyclerView list, int position) {
        // The row must already be laid out; findViewByPosition gives null for a position that has
        // no view.
        View child = list.getLayoutManager().findViewByPosition(position);
        // Centre of the row, e.g. left 0 and width 1080 give x = 540.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, at the same point, so the list reads it as a
        // short tap.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleFor(100);
    }
}
