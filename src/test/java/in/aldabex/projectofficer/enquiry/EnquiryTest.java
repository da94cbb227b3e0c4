/*
 * Drives the enquiry screens from the home screen's drawer against the test backend. The tests
 * cover the list's paging, filters and search, the call button, saving and follow-ups on the
 * detail, the generate form and session expiry. openEnquiries signs in, builds the home activity
 * and opens the list. Later lookups go through rows(), name() and clickRow(), which lay the list
 * out so its holders exist. Tests change backend rows before opening the list so the app reads the
 * changed data, and they read the rows afterwards to see what the app saved.
 */
package in.aldabex.projectofficer.enquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import in.aldabex.projectofficer.AppTestBase;
import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.homeScreen.HomeActivity;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The enquiry jobs from the home screen, against the backend stand-in. */
public class EnquiryTest extends AppTestBase {

    /**
     * Set by openEnquiries, which each test calls first.
     */
    private Activity home;

    /** Home screen with a stored token, then the drawer's enquiries entry; waits for the first page. */
    private RecyclerView openEnquiries() {
        // The token is stored before the activity is built, so it is present from setup onward.
        signIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        clickDrawer(home, 6, -1);
        // Waits only for an adapter; each test checks the counts itself through total().
        idleUntil("the enquiry list", () -> rows() != null && rows().getAdapter() != null);
        return rows();
    }

    private RecyclerView rows() {
        // Looked up afresh each time, because the list view is rebuilt when its fragment comes
        // back, as after popBackStackImmediate.
        return home.findViewById(R.id.enquiryRecyclerView);
    }

    private String total() {
        return ((TextView) home.findViewById(R.id.totalCountTextView)).getText().toString();
    }

    private String name(int position) {
        RecyclerView list = rows();
        // Lays the list out at 1000 by 4000 so the holder at the position is bound; a position
        // outside the laid-out area has no holder.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.customerNameTextView)).getText().toString();
    }

    private void clickRow(int position, int viewId) {
        // Called only for its layout, so the holder exists before the click.
        name(position);
        rows().findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    /** Taps the detail's add-follow-up icon; returns the dialog it opens. */
    private EnquiryFollowUpDialog addFollowUp() {
        home.findViewById(R.id.ivAddFollowUp).performClick();
        idleFor(100);
        // The follow-up dialog is added under the tag "dialog"; the cast yields null if no
        // fragment has that tag.
        return (EnquiryFollowUpDialog) ((android.support.v7.app.AppCompatActivity) home)
                .getSupportFragmentManager().findFragmentByTag("dialog");
    }

    /** Picks a date some days ahead in the latest date picker and confirms it; returns it as yyyy-MM-dd. */
    private static String pickDateAhead(int days) {
        Calendar date = Calendar.getInstance();
        // Adding days rolls across month and year ends, so any count gives a valid date.
        date.add(Calendar.DAY_OF_YEAR, days);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based and updateDate also takes a zero-based month, so no shift
        // is needed.
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(50);
        // Formats as a four-digit year followed by the month and day, each padded to two digits,
        // the form the backend rows are compared in.
        return String.format("%tY-%<tm-%<td", date);
    }

    private JsonObject enquiry(String id) {
        // Returns the backend's own row object, so changes made before opening reach the app, and
        // saves show up here.
        return backend.findBy("enquiries", "id", id);
    }

    @Test
    public void listFiltersByStatusSearchesPagesAndShowsMyEnquiries() {
        // Eight copies of enquiry 401, with ids 500 to 507 and distinct first names, raise the
        // officer's total from 4 to 12.
        for (int i = 0; i < 8; i++) {
            JsonObject copy = enquiry("401").deepCopy();
            copy.addProperty("id", String.valueOf(500 + i));
            copy.addProperty("first_name", "Farmer" + i);
            backend.table("enquiries").add(copy);
        }
        RecyclerView list = openEnquiries();
        // The total shows all 12 while the first page loads only 10.
        assertEquals("12", total());
        assertEquals(10, list.getAdapter().getItemCount());

        // Scrolling to the last loaded row asks for page 2, which adds the remaining 2.
        list.scrollToPosition(9);
        idleUntil("page 2", () -> list.getAdapter().getItemCount() == 12);
        assertEquals("Gurpreet Singh", name(11));

        home.findViewById(R.id.filterFloatingActionButton).performClick();
        RecyclerView statuses = home.findViewById(R.id.enquiryStatusRecyclerList);
        // Laid out so the status holders exist; position 4 is the closed filter, which leaves one
        // enquiry.
        statuses.measure(0, 0);
        statuses.layout(0, 0, 1000, 2000);
        statuses.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.requestTypeItem).performClick();
        idleUntil("the closed enquiries", () -> "1".equals(total()));
        assertEquals("Ramesh Yadav", name(0));

        // Position 0 clears the status filter again.
        statuses.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.requestTypeItem).performClick();
        idleUntil("all statuses again", () -> "12".equals(total()));
        home.findViewById(R.id.buttonAdavanceSearch).performClick();
        // The search uses a lower-case part of a name and must leave exactly one match.
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.dialog_edt_customerName)).setText("kaur");
        search.findViewById(R.id.buttonfilter).performClick();
        idleUntil("the search", () -> "1".equals(total()));
        assertEquals("Harjit Kaur", name(0));

        home.findViewById(R.id.buttonAdavanceSearch).performClick();
        // A tehsil is chosen first; the reset must then clear it and bring all 12 back.
        Dialog again = ShadowDialog.getLatestDialog();
        ((Spinner) again.findViewById(R.id.dialog_spinner_tehsil)).setSelection(2);
        idleFor(100);
        again.findViewById(R.id.buttonreset).performClick();
        idleUntil("the reset", () -> "12".equals(total()));

        // Only one enquiry belongs to the signed-in officer.
        home.findViewById(R.id.myEnquiryFloatingActionButton).performClick();
        idleUntil("my enquiries", () -> "1".equals(total()));
        assertEquals("Sukhdev Gill", name(0));
    }

    @Test
    public void callingTheCustomerAsksForThePermissionThenCalls() {
        openEnquiries();
        // The first click has no permission, so it asks for it instead of calling.
        clickRow(0, R.id.callToCustomerView);
        assertTrue(shadowOf(home).getLastRequestedPermission().requestedPermissions[0].equals(Manifest.permission.CALL_PHONE));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());

        // Once the permission is granted, the same click starts the call with the first row's
        // number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        clickRow(0, R.id.callToCustomerView);
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9814000004", call.getDataString());
    }

    @Test
    public void detailSavesStatusCommentDateAndMobile() {
        openEnquiries();
        // Row 2 opens the detail of enquiry 402, which is checked in the backend below.
        clickRow(2, R.id.mainView);
        idleUntil("the detail", () -> "Harjit".equals(text(home, R.id.firstNameTextView)));
        assertEquals("Swaraj 855 FE", text(home, R.id.productNameTextView));

        Spinner status = home.findViewById(R.id.statusSpinner);
        // Status position 4, shown later as Closed, needs a comment, so saving without one sets
        // the required error on the comment field.
        status.setSelection(4);
        idleFor(100);
        home.findViewById(R.id.saveButton).performClick();
        EditText comment = home.findViewById(R.id.writeCommentEditText);
        assertEquals(home.getString(R.string.required_text), comment.getError().toString());

        comment.setText("Bought from us at the showroom");
        // The edit icon opens the mobile field for editing.
        home.findViewById(R.id.ivEditMobile).performClick();
        ((EditText) home.findViewById(R.id.mobileNumberTextView)).setText("9814999999");
        home.findViewById(R.id.input_date).performClick();
        String date = pickDateAhead(20);
        home.findViewById(R.id.saveButton).performClick();
        idleUntil("the saved status", () -> "Enquiry updated.".equals(ShadowToast.getTextOfLatestToast()));
        // The reload after the save hides the save button.
        idleUntil("the reload", () -> home.findViewById(R.id.saveButton).getVisibility() == View.GONE);

        JsonObject saved = enquiry("402");
        assertEquals(4, saved.get("status").getAsInt());
        assertEquals("Bought from us at the showroom", saved.get("dealer_comments").getAsString());
        assertEquals("9814999999", saved.get("mobile_number").getAsString());
        assertEquals(date, saved.get("expected_purchasing_date").getAsString());
        assertEquals("Closed", ((Spinner) home.findViewById(R.id.statusSpinner)).getSelectedItem().toString());
        assertEquals("9814999999", text(home, R.id.mobileNumberTextView));
        // The detail shows the saved date in dd MMM yyyy form, reformatted from the stored
        // yyyy-MM-dd value.
        assertEquals(AppUtils.reformatDate(date, "yyyy-MM-dd", "dd MMM yyyy"), text(home, R.id.expectedDateTextView));
    }

    @Test
    public void followUpIsSavedAndListed() {
        // An end date 60 days ahead keeps the 7-day follow-up date inside the allowed range.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_YEAR, 60);
        JsonObject record = backend.findBy("enquiries", "id", "401");
        record.addProperty("expected_purchasing_date", String.format("%tY-%<tm-%<td", end));
        openEnquiries();
        clickRow(3, R.id.mainView);
        idleUntil("the detail", () -> "Gurpreet".equals(text(home, R.id.firstNameTextView)));
        // Before anything is saved, the empty-state text shows in place of follow-ups.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvNoFollowUp).getVisibility());

        EnquiryFollowUpDialog dialog = addFollowUp();
        dialog.getView().findViewById(R.id.input_date).performClick();
        String date = pickDateAhead(7);
        ((EditText) dialog.getView().findViewById(R.id.input_comment)).setText("Visited the farm, wants a trial");
        dialog.getView().findViewById(R.id.saveButton).performClick();
        idleUntil("the follow-up", () -> "Follow-up added.".equals(ShadowToast.getTextOfLatestToast()));
        idleUntil("the follow-up row", () -> {
            RecyclerView followUps = home.findViewById(R.id.recycler_view_follow_up);
            return followUps.getAdapter() != null && followUps.getAdapter().getItemCount() == 1;
        });

        // The saved follow-up is appended to the backend row's follow_up array.
        JsonObject saved = record.getAsJsonArray("follow_up").get(0).getAsJsonObject();
        assertEquals(date, saved.get("date").getAsString());
        assertEquals("Visited the farm, wants a trial", saved.get("comment").getAsString());
        assertEquals(View.GONE, home.findViewById(R.id.tvNoFollowUp).getVisibility());
    }

    @Test
    public void generatedEnquiryIsCheckedSavedAndListed() {
        openEnquiries();
        home.findViewById(R.id.generateEnquiryFloatingActionButton).performClick();
        // The state and category lists load from the backend, so the form is filled only after
        // both have arrived.
        idleUntil("the states", () -> spinner(R.id.stateSpinner).getCount() == 4);
        idleUntil("the categories", () -> spinner(R.id.categorySpinner).getCount() == 3);

        type(home, R.id.firstNameEditText, "Baldev");
        type(home, R.id.lastNameEditText, "Sandhu");
        // Nine digits: submitting must set the ten-digit error on the mobile field.
        type(home, R.id.mobileNumberEditText, "981400009");
        type(home, R.id.adressEditText, "Canal colony");
        home.findViewById(R.id.generateEnquirySubmitButton).performClick();
        assertEquals(home.getString(R.string.mobile_must_ten_digit),
                ((EditText) home.findViewById(R.id.mobileNumberEditText)).getError().toString());

        type(home, R.id.mobileNumberEditText, "9814000099");
        // Each choice loads the next spinner, so state, district, tehsil and village are picked in
        // that order, each waiting for the next list to fill.
        select(R.id.stateSpinner, 1, R.id.districtSpinner, 3);
        select(R.id.districtSpinner, 1, R.id.tehsilSpinner, 3);
        select(R.id.tehsilSpinner, 2, R.id.villageSpinner, 3);
        select(R.id.villageSpinner, 1, 0, 0);
        select(R.id.categorySpinner, 1, R.id.productSpinner, 4);
        select(R.id.productSpinner, 2, 0, 0);
        // The pincode field has been filled by the app from the choices made above.
        assertEquals("141114", ((EditText) home.findViewById(R.id.pincodeEditText)).getText().toString());
        home.findViewById(R.id.preferredDateEditText).performClick();
        String date = pickDateAhead(30);
        home.findViewById(R.id.generateEnquirySubmitButton).performClick();
        idleUntil("the new enquiry", () -> "Enquiry ENQ-406 has been generated.".equals(ShadowToast.getTextOfLatestToast()));
        // The list reloads with the new enquiry, so the total becomes 4 plus 1.
        idleUntil("the list", () -> "5".equals(total()));

        assertEquals("Baldev Sandhu", name(0));
        JsonObject saved = enquiry("406");
        assertEquals("9814000099", saved.get("mobile_number").getAsString());
        assertEquals("1121", saved.get("village_id").getAsString());
        assertEquals("102", saved.get("product_id").getAsString());
        assertEquals(date, saved.get("expected_purchasing_date").getAsString());
        // created_by is 1, the user id whose token signIn stored.
        assertEquals(1, saved.get("created_by").getAsInt());
    }

    @Test
    public void enquiryMadeBySelfButAssignedElsewhereIsReadOnly() {
        openEnquiries();
        // Row 0 was made by the signed-in officer but is assigned elsewhere, so the detail shows
        // its status as text and hides both the follow-up card and the save button.
        clickRow(0, R.id.mainView);
        idleUntil("the detail", () -> "Sukhdev".equals(text(home, R.id.firstNameTextView)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.statusCardView).getVisibility());
        assertEquals("Follow-up", text(home, R.id.enquiryStatusTextView));
        assertEquals(View.GONE, home.findViewById(R.id.followUpCardView).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.saveButton).getVisibility());
    }

    @Test
    public void followUpDateIsRefusedOnceTheEndDateHasPassed() {
        openEnquiries();
        // Row 2's end date has passed, so the date field refuses with a toast and opens no picker.
        clickRow(2, R.id.mainView);
        idleUntil("the detail", () -> "Harjit".equals(text(home, R.id.firstNameTextView)));
        EnquiryFollowUpDialog dialog = addFollowUp();
        dialog.getView().findViewById(R.id.input_date).performClick();
        assertEquals(home.getString(R.string.followup_date_exceed), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFollowUpDateCanBePickedForAnEnquiryWithoutAnEndDate() {
        // An empty end date sets no limit, so the picker opens.
        backend.findBy("enquiries", "id", "401").addProperty("expected_purchasing_date", "");
        openEnquiries();
        clickRow(3, R.id.mainView);
        idleUntil("the detail", () -> "Gurpreet".equals(text(home, R.id.firstNameTextView)));
        EnquiryFollowUpDialog dialog = addFollowUp();
        dialog.getView().findViewById(R.id.input_date).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anExpiredSessionIsToldAndTheTokenCleared() {
        openEnquiries();
        // The next request carries the revoked token.
        backend.revokeToken(backend.findBy("users", "id", "1"));
        home.findViewById(R.id.myEnquiryFloatingActionButton).performClick();
        idleUntil("the session message", () -> "".equals(AppUtils.getPrefString("customertoken")));
        // The unauthorised message is found by walking every visible text view in the window.
        assertTrue(textShown(home.getWindow().getDecorView(), home.getString(R.string.unauthorize_access)));
    }

    @Test
    public void leavingTheDetailWhileItLoadsReturnsToTheList() {
        openEnquiries();
        clickRow(2, R.id.mainView);
        FragmentManager fragments = ((HomeActivity) home).getSupportFragmentManager();
        // Shows the detail at once without idling, so its request has not returned yet.
        fragments.executePendingTransactions();
        assertTrue(shownFragment(home) instanceof EnquiryDetailFragment);
        // Pops the detail before its data arrives; the list must come back with the unchanged
        // total of 4.
        fragments.popBackStackImmediate();
        idleUntil("the list again", () -> rows() != null && rows().getAdapter() != null);
        assertEquals("4", total());
    }

    @Test
    public void pullingToRefreshOfflineLeavesNoStaleRows() {
        openEnquiries();
        // Lays out the rows so the list has child views that the refresh must remove.
        name(0);
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the refresh cannot load, and the list must then drop its rows.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ((EnquiryListFragment) shownFragment(home)).onRefresh();
        idleFor(100);
        assertEquals(0, rows().getChildCount());
    }

    private Spinner spinner(int id) {
        return home.findViewById(id);
    }

    /**
     * Picks a spinner entry and, where one is named, waits for the next spinner to fill. The
     * two-argument setSelection lets the spinner report the choice once, as on a device
     * (Robolectric's one-argument form reports it a second time itself).
     */
    private void select(int id, int position, int nextId, int nextCount) {
        spinner(id).setSelection(position, false);
        idleFor(100);
        // A nextId of 0 means there is no later spinner to wait for, as with the village and
        // product choices.
        if (nextId != 0) {
            idleUntil("the next list", () -> spinner(nextId).getCount() == nextCount);
        }
    }
}
