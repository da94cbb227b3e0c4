/*
 * Drives the events screens of the home activity through Robolectric and checks both what is shown
 * and what the fake backend stores. Most tests open the list with openEvents, switch views or open
 * forms with fabMenu, then act on rows, dialogs and toasts. They wait with idleFor or idleUntil
 * for replies that arrive after a click. The backend tables are shared with the app: a test that
 * edits a row before opening a screen changes what that screen loads, and reading a row after a
 * save shows what the app sent. Two tests skip the screens and pass the event models through a
 * Parcel and through Java serialization.
 */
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
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.utils.JsonHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Events: the lists, an event's to-dos and their submission, adding and editing, submissions. */
public class EventJobsTest extends HomeScreenTestBase {

    /**
     * Opens the events list from the drawer and hands it back through rows, with the number of
     * rows the caller expects it to hold.
     */
    private RecyclerView openEvents(int rowCount) {
        openFromDrawer(9);
        return rows(R.id.enquiryRecyclerView, rowCount);
    }

    /** Taps the round button, then one of the small buttons it shows. */
    private void fabMenu(int button) {
        // The 300 ms pauses let the work each click starts run before the next click or check.
        home.findViewById(R.id.addFloatingActionButton).performClick();
        idleFor(300);
        home.findViewById(button).performClick();
        idleFor(300);
    }

    @Test
    public void eventListFiltersByStatusAndPages() {
        // Eleven copies of event 302 get ids 401 to 411 and titles "Service camp 1" to "Service
        // camp 11" and keep its other fields; deepCopy keeps these edits off event 302 itself.
        for (int i = 1; i <= 11; i++) {
            JsonObject event = backend.findBy("events", "id", "302").deepCopy();
            event.addProperty("id", String.valueOf(400 + i));
            event.addProperty("title", "Service camp " + i);
            backend.table("events").add(event);
        }
        RecyclerView list = openEvents(1);
        assertTrue(textShown(list, "Village tractor mela"));

        fabMenu(R.id.fab_filter);
        RecyclerView statuses = rows(R.id.requestTypeRecyclerList, 3);
        // The third of the three status entries is picked, and the list is then expected to hold
        // ten rows, one page, with the copies among them.
        statuses.getLayoutManager().findViewByPosition(2).findViewById(R.id.requestTypeItem).performClick();
        list = rows(R.id.enquiryRecyclerView, 10);
        assertTrue(textShown(list, "Service camp"));
        // Scrolling to the tenth row reaches the end of the first page, so the list is expected to
        // grow to twelve rows once more are fetched.
        list.scrollToPosition(9);
        rows(R.id.enquiryRecyclerView, 12);
    }

    @Test
    public void anEventAndAnEventListArePassedOnWhole() throws Exception {
        // The event is built from JSON with one to-do that holds one submission with one
        // attachment, so the Parcel round trip must carry the nested lists, not just the top
        // fields.
        Events event = JsonHelper.fromJson("{\"event_id\":\"9\",\"todo_items\":[{\"todo_name\":\"Banner\","
                + "\"submission_detail\":[{\"comment\":\"Put up\",\"attachment\":[\"a.jpg\"]}]}]}", Events.class);
        Todo_items item = throughParcel(event, Events.CREATOR).getTodo_items().get(0);
        assertEquals("Banner", item.getTodo_name());
        assertEquals("Put up", item.getSubmission_detail().get(0).comment);

        EventListResponse list = JsonHelper.fromJson("{\"events\":[{\"event_id\":\"9\"}],"
                + "\"event_status\":[{\"id\":1,\"value\":\"Open\"}]}", EventListResponse.class);
        // Java serialization works only if the response and every object it holds are
        // Serializable; a missing one makes writeObject throw NotSerializableException.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(list);
        EventListResponse copy = (EventListResponse) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("9", copy.events.get(0).getEvent_id());
        // The "event_status" entry from the JSON must land in eventStatus and survive the copy.
        assertEquals("Open", copy.eventStatus.get(0).getValue());
    }

    @Test
    public void myEventsAreThoseTheUserCreated() {
        openEvents(1);
        // My events is expected to hold two rows and to leave out event 301, "Village tractor
        // mela", which the plain list shows.
        fabMenu(R.id.fab_myevents);
        RecyclerView mine = rows(R.id.enquiryRecyclerView, 2);
        assertTrue(textShown(mine, "Harvest season meet"));
        assertTrue(textShown(mine, "Demo day at Khanna"));
        assertFalse(textShown(mine, "Village tractor mela"));
    }

    /**
     * Writes a blank 40 by 30 PNG into the app's cache folder and returns its path, so the
     * picker's answer points at files that exist; PNG ignores the quality value of 100.
     */
    private static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void aToDoIsSubmittedWithItsCommentAndPickedImages() throws Exception {
        // Row 0 is event 301, whose screen lists two to-dos.
        tapRow(openEvents(1), 0);
        RecyclerView todos = rows(R.id.recyclerViewToDo, 2);
        assertEquals("Village tractor mela", text(home, R.id.tvEventName));
        View row = todos.getLayoutManager().findViewByPosition(0);

        // Saving with no comment is refused with a toast before anything is sent.
        row.findViewById(R.id.buttonSave).performClick();
        assertEquals(home.getString(R.string.enter_event_comment), ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.ivAttachment).performClick();
        // The attachment icon starts the image selector for a result, with at most three images
        // allowed.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ImagesSelectorActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(3, pick.getIntExtra("selector_max_image_number", 0));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture("stall-front.png"));
        picked.add(picture("stall-side.png"));
        // The picker's answer is faked with two real files under the "selector_results" key, and
        // each file should add one view to the row's attachment strip.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selector_results", picked));
        idleFor(100);
        // The row is looked up again because the list may have rebound its views after the images
        // were added.
        row = todos.getLayoutManager().findViewByPosition(0);
        assertEquals(2, ((android.view.ViewGroup) row.findViewById(R.id.layoutToDoAttachment)).getChildCount());

        ((EditText) row.findViewById(R.id.etToDo)).setText("Stall is up near the gate.");
        row.findViewById(R.id.buttonSave).performClick();
        // There are two waits: first for the reply's toast, then for the row to lock, with its
        // save button hidden and its comment field disabled.
        idleUntil("the reply", () -> "Submitted successfully.".equals(ShadowToast.getTextOfLatestToast()));
        idleUntil("the item shown as submitted", () -> {
            View first = todos.getLayoutManager().findViewByPosition(0);
            return first != null && !first.findViewById(R.id.buttonSave).isShown()
                    && !first.findViewById(R.id.etToDo).isEnabled();
        });

        // The new submission is expected at index 1 of the table, the second entry, tied to event
        // 301 and customer 1.
        JsonObject stored = backend.table("event_submissions").get(1).getAsJsonObject();
        assertEquals("301", stored.get("event_id").getAsString());
        assertEquals(1, stored.get("customer_id").getAsInt());
        JsonObject answer = stored.getAsJsonArray("todos").get(0).getAsJsonObject();
        assertEquals("Stall is up near the gate.", answer.get("comment").getAsString());
        // Both picked images are sent with the answer.
        assertEquals(2, answer.getAsJsonArray("attachments").size());
    }

    @Test
    public void anEventAttachmentIsDownloaded() {
        // Storage is set as mounted and the write permission granted first, so the test covers
        // only the path where both are in place.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapRow(openEvents(1), 0);
        // The count text starts with "2 " once the event's two attachments have loaded; item 1 in
        // the chooser list is the second of them.
        idleUntil("the event", () -> text(home, R.id.tvAttachmentCount).startsWith("2 "));
        home.findViewById(R.id.tvAttachmentCount).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 1, 1);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one download request is queued, for the second attachment's address.
        assertEquals(1, downloads.getRequestCount());
        assertEquals("https://media.example/events/301/route-map.pdf",
                shadowOf(downloads.getRequest(0)).getUri().toString());
    }

    /** Picks a day and a time through the two dialogs that the date field opens. */
    private void pickDate(int field, int year, int hour) {
        // Clicking the field opens a date dialog and, after its OK, a time dialog.
        home.findViewById(field).performClick();
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 4 is May because DatePicker months count from 0, and this helper always sets the
        // minutes to 30; year 2027 with hour 17, for example, shows as "20 May 2027 05:30 PM".
        date.updateDate(year, 4, 20);
        date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, 30);
        time.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
    }

    @Test
    public void anEventIsAddedFromATemplateAndStandsInMyEvents() {
        openEvents(1);
        fabMenu(R.id.fab_addevent);
        // The add form starts from a template named "Village mela" with two to-dos.
        RecyclerView todos = rows(R.id.recycler_view_todo, 2);
        assertEquals("Village mela", text(home, R.id.tvEventName));
        ((EditText) home.findViewById(R.id.tvEventName)).setText("Spring mela");
        // Using next year puts both picked dates ahead of today.
        int year = java.time.LocalDate.now().getYear() + 1;
        pickDate(R.id.etStartDate, year, 9);
        pickDate(R.id.etEndDate, year, 17);
        // Hour 17 is shown on the 12-hour clock as 05:30 PM.
        assertEquals("20 May " + year + " 05:30 PM", text(home, R.id.etEndDate));

        // The add icon appends a third, empty to-do at position 2.
        home.findViewById(R.id.ivAdd).performClick();
        todos = rows(R.id.recycler_view_todo, 3);
        ((EditText) todos.getLayoutManager().findViewByPosition(2).findViewById(R.id.etTitle)).setText("Count the visitors");

        // Without an assignee the save is refused with a toast.
        home.findViewById(R.id.buttonSave).performClick();
        assertEquals("Select Assigned To", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.spinnerAssignedFrame).performClick();
        idleFor(100);
        // The assignee picker is a DialogFragment found by its "dialog" tag; the person at
        // position 1 is ticked, and the stored "[2]" shows that this person has id 2.
        android.support.v4.app.DialogFragment assignees = (android.support.v4.app.DialogFragment)
                home.getSupportFragmentManager().findFragmentByTag("dialog");
        RecyclerView people = assignees.getView().findViewById(R.id.recyclerViewDialogMultiSelect);
        idleFor(100);
        people.getLayoutManager().findViewByPosition(1).findViewById(R.id.cbSelect).performClick();
        assignees.getView().findViewById(R.id.buttonSubmit).performClick();
        idleFor(100);

        home.findViewById(R.id.buttonSave).performClick();
        idleUntil("the reply", () -> "Event created.".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject created = backend.findBy("events", "title", "Spring mela");
        // The start is stored in 24-hour form, year-05-20 09:30:00, from the hour 9 picked
        // earlier.
        assertEquals(year + "-05-20 09:30:00", created.get("start_date").getAsString());
        assertEquals("[2]", created.get("assign_to").toString());
        assertEquals(1, created.get("created_by").getAsInt());
        // The new event is stored as made by user 1, with status 0 and all three to-dos, the typed
        // one last.
        assertEquals(0, created.get("status").getAsInt());
        JsonArray stored = created.getAsJsonArray("todo_items");
        assertEquals(3, stored.size());
        assertEquals("Count the visitors", stored.get(2).getAsJsonObject().get("todo_name").getAsString());

        // After the save the app is back on the list, and My events now holds three rows, the new
        // event among them.
        rows(R.id.enquiryRecyclerView, 1);
        fabMenu(R.id.fab_myevents);
        assertTrue(textShown(rows(R.id.enquiryRecyclerView, 3), "Spring mela"));
    }

    @Test
    public void anUpcomingEventIsEditedAndAToDoDeleted() {
        openEvents(1);
        fabMenu(R.id.fab_myevents);
        // Row 0 of My events is event 303, "Harvest season meet", with two to-dos.
        tapRow(rows(R.id.enquiryRecyclerView, 2), 0);
        RecyclerView todos = rows(R.id.recycler_view_todo, 2);
        assertEquals("Harvest season meet", text(home, R.id.tvEventName));

        // Deleting a to-do asks for confirmation, and the backend loses the to-do as soon as it is
        // confirmed, before the event itself is saved.
        todos.getLayoutManager().findViewByPosition(0).findViewById(R.id.ivDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        rows(R.id.recycler_view_todo, 1);
        JsonObject event = backend.findBy("events", "id", "303");
        assertEquals(1, event.getAsJsonArray("todo_items").size());
        assertEquals("Print the price list", event.getAsJsonArray("todo_items").get(0).getAsJsonObject().get("todo_name").getAsString());

        ((EditText) home.findViewById(R.id.tvEventName)).setText("Harvest season meeting");
        home.findViewById(R.id.buttonSave).performClick();
        idleUntil("the reply", () -> "Event updated.".equals(ShadowToast.getTextOfLatestToast()));
        // event is the backend's own object, so these reads see the saved title while the assignee
        // and start date stay as they were.
        assertEquals("Harvest season meeting", event.get("title").getAsString());
        assertEquals("[2]", event.get("assign_to").toString());
        assertEquals("2030-10-01 10:00:00", event.get("start_date").getAsString());
        assertTrue(textShown(rows(R.id.enquiryRecyclerView, 2), "Harvest season meeting"));
    }

    @Test
    public void submissionsOfAnEventAndOneSubmissionsDetail() {
        openEvents(1);
        fabMenu(R.id.fab_myevents);
        // Row 1 of My events is "Demo day at Khanna"; for this event the save button becomes the
        // one that lists submissions, and the wait is for that text.
        tapRow(rows(R.id.enquiryRecyclerView, 2), 1);
        idleUntil("the event", () -> home.getString(R.string.view_submissions).equals(text(home, R.id.buttonSave)));
        home.findViewById(R.id.buttonSave).performClick();
        RecyclerView list = rows(R.id.submissionRecyclerView, 1);
        assertTrue(textShown(list, "Anita Verma"));
        // Opening a submission shows the event name, the sender and the comments sent for its two
        // to-dos.
        tapRow(list, 0);
        RecyclerView todos = rows(R.id.recyclerViewToDo, 2);
        assertEquals("Demo day at Khanna", text(home, R.id.tvEventName));
        assertEquals("Anita Verma", text(home, R.id.submittedByTextView));
        assertTrue(textShown(todos, "Two demos on the main field."));
    }

    @Test
    public void anEndBeforeTheStartIsRefusedAndAClosedEventCannotBeChanged() {
        openEvents(1);
        fabMenu(R.id.fab_addevent);
        rows(R.id.recycler_view_todo, 2);
        int year = java.time.LocalDate.now().getYear() + 1;
        // A start at 17:30 and an end at 09:30 on the same day put the end first, so the end is
        // refused with a toast and its field is left empty.
        pickDate(R.id.etStartDate, year, 17);
        pickDate(R.id.etEndDate, year, 9);
        assertEquals("Invalid End Date", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(home, R.id.etEndDate));

        // The drawer is used again to leave the add form for the list.
        openFromDrawer(9);
        rows(R.id.enquiryRecyclerView, 1);
        fabMenu(R.id.fab_myevents);
        tapRow(rows(R.id.enquiryRecyclerView, 2), 1);
        idleUntil("the event", () -> "Demo day at Khanna".equals(text(home, R.id.tvEventName)));
        // Demo day at Khanna cannot be changed: its name field is disabled, and opening the
        // assignee picker only shows a toast.
        assertFalse(home.findViewById(R.id.tvEventName).isEnabled());
        home.findViewById(R.id.spinnerAssignedFrame).performClick();
        assertEquals(home.getString(R.string.not_allowed_assignment_on_event), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNoonEventIsShownAfterNoon() {
        // At 12:30 the 12-hour clock reads 12:30 PM, and the row must not show AM.
        backend.findBy("events", "id", "301").addProperty("start_date", "2025-03-01 12:30:00");
        RecyclerView list = openEvents(1);
        assertEquals("01 Mar 2025 12:30 PM", text(list.getLayoutManager().findViewByPosition(0), R.id.tvEventStartDate));
    }

    @Test
    public void aRefreshWithoutNetworkLeavesNoStaleRow() {
        RecyclerView list = openEvents(1);
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline; the shown fragment is the list's
        // refresh listener, and its refresh is called directly instead of by a swipe.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ((SwipeRefreshLayout.OnRefreshListener) shownFragment(home)).onRefresh();
        idleFor(100);
        assertEquals(home.getString(R.string.internet_check), ShadowToast.getTextOfLatestToast());
        // After the refusal no row is left at position 0, so the old rows are not kept on screen.
        assertEquals(null, list.getLayoutManager().findViewByPosition(0));
    }

    @Test
    public void backWhileAnEventLoadsReturnsToTheList() throws Exception {
        RecyclerView list = openEvents(1);
        // The tasks run one after another: this one holds the event's load until Back is pressed.
        CountDownLatch back = holdTasks();
        tapRow(list, 0);
        // Back is pressed while the event's load is still held.
        home.onBackPressed();
        idleFor(100);
        // Releasing the latch lets the held load finish; an empty task queued on the same serial
        // executor runs only after it, so waiting up to ten seconds for that task means the load
        // is done.
        back.countDown();
        FutureTask<Void> loaded = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(loaded);
        loaded.get(10, TimeUnit.SECONDS);
        // The list is still shown after the late reply.
        assertTrue(textShown(rows(R.id.enquiryRecyclerView, 1), "Village tractor mela"));
    }
}
