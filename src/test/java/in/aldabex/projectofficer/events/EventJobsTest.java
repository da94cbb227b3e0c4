package in.aldabex.projectofficer.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import in.aldabex.projectofficer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Events: the lists, an event's to-dos and their submission, adding and editing, submissions. */
public class EventJobsTest extends HomeScreenTestBase {

    private RecyclerView openEvents(int rowCount) {
        openFromDrawer(9);
        return rows(R.id.enquiryRecyclerView, rowCount);
    }

    /** Taps the round button, then one of the small buttons it shows. */
    private void fabMenu(int button) {
        home.findViewById(R.id.addFloatingActionButton).performClick();
        idleFor(300);
        home.findViewById(button).performClick();
        idleFor(300);
    }

    @Test
    public void eventListFiltersByStatusAndPages() {
        for (int i = 1; i <= 11; i++) {
            JsonObject event = backend.findBy("events", "id", "302").deepCopy();
            event.addProperty("id", String.valueOf(400 + i));
            event.addProperty("title", "Service camp " + i);
            backend.table("events").add(event);
        }
        RecyclerView list = openEvents(1);
        assertTrue(shows(list, "Village tractor mela"));

        fabMenu(R.id.fab_filter);
        RecyclerView statuses = rows(R.id.requestTypeRecyclerList, 3);
        statuses.getLayoutManager().findViewByPosition(2).findViewById(R.id.requestTypeItem).performClick();
        list = rows(R.id.enquiryRecyclerView, 10);
        assertTrue(shows(list, "Service camp"));
        list.scrollToPosition(9);
        rows(R.id.enquiryRecyclerView, 12);
    }

    @Test
    public void myEventsAreThoseTheUserCreated() {
        openEvents(1);
        fabMenu(R.id.fab_myevents);
        RecyclerView mine = rows(R.id.enquiryRecyclerView, 2);
        assertTrue(shows(mine, "Harvest season meet"));
        assertTrue(shows(mine, "Demo day at Khanna"));
        assertFalse(shows(mine, "Village tractor mela"));
    }

    private static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void aToDoIsSubmittedWithItsCommentAndPickedImages() throws Exception {
        tapRow(openEvents(1), 0);
        RecyclerView todos = rows(R.id.recyclerViewToDo, 2);
        assertEquals("Village tractor mela", text(R.id.tvEventName));
        View row = todos.getLayoutManager().findViewByPosition(0);

        row.findViewById(R.id.buttonSave).performClick();
        assertEquals(home.getString(R.string.enter_event_comment), ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.ivAttachment).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ImagesSelectorActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(3, pick.getIntExtra("selector_max_image_number", 0));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture("stall-front.png"));
        picked.add(picture("stall-side.png"));
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selector_results", picked));
        idleFor(100);
        row = todos.getLayoutManager().findViewByPosition(0);
        assertEquals(2, ((android.view.ViewGroup) row.findViewById(R.id.layoutToDoAttachment)).getChildCount());

        ((EditText) row.findViewById(R.id.etToDo)).setText("Stall is up near the gate.");
        row.findViewById(R.id.buttonSave).performClick();
        idleUntil("the reply", () -> "Submitted successfully.".equals(ShadowToast.getTextOfLatestToast()));
        idleUntil("the item shown as submitted", () -> {
            View first = todos.getLayoutManager().findViewByPosition(0);
            return first != null && !first.findViewById(R.id.buttonSave).isShown()
                    && !first.findViewById(R.id.etToDo).isEnabled();
        });

        JsonObject stored = backend.table("event_submissions").get(1).getAsJsonObject();
        assertEquals("301", stored.get("event_id").getAsString());
        assertEquals(1, stored.get("customer_id").getAsInt());
        JsonObject answer = stored.getAsJsonArray("todos").get(0).getAsJsonObject();
        assertEquals("Stall is up near the gate.", answer.get("comment").getAsString());
        assertEquals(2, answer.getAsJsonArray("attachments").size());
    }

    @Test
    public void anEventAttachmentIsDownloaded() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapRow(openEvents(1), 0);
        idleUntil("the event", () -> text(R.id.tvAttachmentCount).startsWith("2 "));
        home.findViewById(R.id.tvAttachmentCount).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 1, 1);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        assertEquals("https://media.example/events/301/route-map.pdf",
                shadowOf(downloads.getRequest(0)).getUri().toString());
    }
}
