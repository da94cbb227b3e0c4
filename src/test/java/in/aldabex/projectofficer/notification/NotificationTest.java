/*
 * Opens the notifications from the home screen's badge and checks the paged list, row taps, the
 * row menu and the server's refusal messages against the fake backend. openList sets the home
 * field, and each case takes the list into the list field. After the screen changes, list() is
 * used again, because the list view may have been rebuilt. The row menu is a popup in its own
 * window, so menu searches every window root for its list and clicks the item with the wanted id.
 */
package in.aldabex.projectofficer.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import in.aldabex.projectofficer.AppTestBase;
import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.homeScreen.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The notifications: the badge of the home screen, the paged list, its menu and the targets. */
public class NotificationTest extends AppTestBase {

    private HomeActivity home;
    private RecyclerView list;

    /**
     * The badge shows 2 once the home cards have loaded. Tapping the badge's parent opens the
     * notification screen, and the wait lasts until its list has an adapter.
     */
    private void openList() {
        signIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView badge = home.findViewById(R.id.notificationCount);
        idleUntil("the home cards", () -> ((RecyclerView) home.findViewById(R.id.list)).getAdapter() != null);
        idleFor(200);
        assertEquals("2", badge.getText().toString());
        ((View) badge.getParent()).performClick();
        idleUntil("the first page", () -> shownFragment(home) instanceof NotificationFragment
                && list() != null && list().getAdapter() != null);
    }

    /**
     * Gives null while the screen shown has no view yet.
     */
    private RecyclerView list() {
        return shownFragment(home).getView() == null ? null
                : (RecyclerView) shownFragment(home).getView().findViewById(R.id.notificationRecyclerView);
    }

    /**
     * The row must be bound; findViewHolderForAdapterPosition gives null otherwise.
     */
    private static String title(RecyclerView list, int row) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.notificationTitle)).getText().toString();
    }

    /** Waits letting frames pass too, for rows that show only after a layout. */
    private static void waitFor(String what, java.util.function.BooleanSupplier condition) {
        // Each poll first lets 20 ms pass, so a layout pending after a scroll can bind rows.
        idleUntil(what, () -> {
            idleFor(20);
            return condition.getAsBoolean();
        });
    }

    @Test
    public void theListPagesAndATapMarksReadAndOpensTheTarget() {
        openList();
        list = list();
        // The first page holds ten notifications; scrolling to the end loads the second and brings
        // the count to 12.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollBy(0, 10000);
        idleUntil("the second page", () -> list.getAdapter().getItemCount() == 12);

        // Row 3 is scrolled into view so its view holder exists before it is read and tapped.
        list.scrollToPosition(3);
        idleFor(100);
        assertEquals("Winter service offer", title(list, 3));
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        idleUntil("the detail", () -> shownFragment(home) instanceof NotificationDetailFragment);
        View detail = shownFragment(home).getView();
        idleUntil("the detail's body", () -> ((TextView) detail.findViewById(R.id.notificationDescriptionTextView))
                .getText().toString().startsWith("Free oil change"));
        // Opening row 3 also marks notification 1209 read on the server.
        assertEquals(1, backend.findBy("notifications", "id", "1209").get("is_read").getAsInt());

        // Going back reloads the list from its first page of ten.
        home.onBackPressed();
        idleUntil("the list again", () -> shownFragment(home) instanceof NotificationFragment && list() != null
                && list().getAdapter() != null && list().getAdapter().getItemCount() == 10);
        list().scrollToPosition(0);
        waitFor("its first row", () -> list().findViewHolderForAdapterPosition(0) != null);
        list = list();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idleUntil("the service requests", () -> shownFragment(home) instanceof in.aldabex.projectofficer.serviceRequest.ServiceRequestFragment);
        // Row 0 is notification 1212; it opens the service requests and is marked read too.
        assertEquals(1, backend.findBy("notifications", "id", "1212").get("is_read").getAsInt());
    }

    @Test
    public void theRowMenuMarksReadAndDeletes() {
        openList();
        list = list();
        idleUntil("the rows", () -> list.findViewHolderForAdapterPosition(0) != null);
        // Picking the mark item marks notification 1212 read.
        menu(0, R.id.ic_mark_view);
        idleUntil("the read mark", () -> backend.findBy("notifications", "id", "1212").get("is_read").getAsInt() == 1);

        assertEquals("Event assigned", title(list, 1));
        menu(1, R.id.ic_delete);
        // Deleting row 1 (notification 1211) leaves nine rows on screen and removes its row from
        // the backend, which keeps twelve.
        idleUntil("the deletion", () -> list.getAdapter().getItemCount() == 9);
        assertNull(backend.findBy("notifications", "id", "1211"));
        assertEquals(12, backend.table("notifications").size());
    }

    @Test
    public void aNotificationGoneFromTheServerAndAnEmptyListShowTheServersMessages() {
        openList();
        list = list();
        list.scrollToPosition(3);
        idleFor(100);
        // The notification is removed from the server after its row is shown, so the tap on it is
        // refused.
        backend.table("notifications").remove(backend.findBy("notifications", "id", "1209"));
        ShadowToast.reset();
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        // The mark request and the detail request each give a toast, hence two.
        idleUntil("the refusals of the mark and the detail", () -> ShadowToast.shownToastCount() == 2);
        assertEquals("The notification does not exist.", ShadowToast.getTextOfLatestToast());
        assertTrue(shownFragment(home) instanceof NotificationDetailFragment);
        // The detail screen still opens, with an empty body.
        assertEquals("", ((TextView) shownFragment(home).getView().findViewById(R.id.notificationDescriptionTextView)).getText().toString());

        // With the table emptied, going back reloads the list, which shows the server's message
        // and the empty text instead of the list.
        while (backend.table("notifications").size() > 0) {
            backend.table("notifications").remove(0);
        }
        home.onBackPressed();
        idleUntil("the empty list", () -> "You have no notifications.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, shownFragment(home).getView().findViewById(R.id.noItemFoundTextView).getVisibility());
        assertEquals(View.GONE, list().getVisibility());
    }

    /** Opens the row's menu (its dot) and picks the item, as a finger does in the popup. */
    private void menu(int row, int item) {
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.dotIconImageView).performClick();
        idleFor(10);
        ListView popup = null;
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            ListView found = findList(root);
            if (found != null) {
                popup = found;
            }
        }
        assertTrue("the popup menu", popup != null);
        for (int i = 0; i < popup.getAdapter().getCount(); i++) {
            if (((android.view.MenuItem) popup.getAdapter().getItem(i)).getItemId() == item) {
                popup.performItemClick(popup.getChildAt(i), i, popup.getAdapter().getItemId(i));
            }
        }
    }

    /**
     * Depth-first search that returns the first ListView under the view, the view itself included,
     * or null.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
