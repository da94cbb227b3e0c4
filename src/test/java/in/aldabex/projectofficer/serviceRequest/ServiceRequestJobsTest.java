/*
 * Drives the home activity's service request screens under Robolectric against a fake backend and
 * checks both the screens and the backend rows. The helpers chain: openList signs in and builds
 * the activity, row finds a request's row and pages further when needed, openDetail taps that row,
 * and action taps the detail's action button and checks which screen came up. The home field
 * carries one activity through these helpers within a test. A test that needs a location fix
 * builds the activity and calls giveLocation before openDetail, because openList only builds an
 * activity while home is null.
 */
package in.aldabex.projectofficer.serviceRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;

import in.aldabex.projectofficer.AppTestBase;
import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.certificateScreens.InstallationJobCardFragment;
import in.aldabex.projectofficer.certificateScreens.ScheduleMeetingFragment;
import in.aldabex.projectofficer.certificateScreens.TractorInstallationCertificateFragment;
import in.aldabex.projectofficer.homeScreen.HomeActivity;
import in.aldabex.projectofficer.jobCard.JobCardDetailFragment2;
import in.aldabex.projectofficer.jobCard.JobDetailsFragment;
import in.aldabex.projectofficer.pdi.PdiDetailsFragment;
import in.aldabex.projectofficer.pdi.ServiceDetailsFragment;
import in.aldabex.projectofficer.serviceRequestDetail.ServiceRequestDetailFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Service requests from the home screen's drawer: list, accept, call, detail, schedule, installation. */
public class ServiceRequestJobsTest extends AppTestBase {

    /**
     * JUnit makes a new instance for each test method, so this starts null in every test and is
     * set either by openList or by the test itself.
     */
    private HomeActivity home;

    private ServiceRequestFragment openList() {
        // Sign-in and activity setup run once per test; later calls reuse the same activity and
        // only reopen the list from the drawer.
        if (home == null) {
            signIn();
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            idleFor(2000);
        }
        clickDrawer(home, 2, -1);
        idleFor(100);
        ServiceRequestFragment list = (ServiceRequestFragment) shownFragment(home);
        // The fragment fills its adapter and list from an async load, so the returned fragment is
        // only usable once both are set and at least one request is present.
        idleUntil("the requests", () -> list.requestAdapter != null && !list.serviceRequests.isEmpty());
        return list;
    }

    /** The row of the request, scrolled into view. */
    private View row(ServiceRequestFragment list, String srId) {
        RecyclerView recycler = list.getView().findViewById(R.id.serviceRequestRecyclerView);
        // Walks the loaded requests by index until the wanted id is found, and pages in more data
        // whenever the index reaches the end.
        int position = 0;
        while (!list.serviceRequests.get(position).getSr_id().equals(srId)) {
            // The index is incremented before the size check, so the wait below guarantees an item
            // exists at the new position before the loop reads it again.
            if (++position == list.serviceRequests.size()) {
                // Scrolling to the end brings the next page.
                int shown = position;
                // shown is copied into a final local because the lambda below needs an effectively
                // final value; scrolling to the last loaded item is what asks for the next page.
                recycler.scrollToPosition(shown - 1);
                idleUntil("the next page", () -> list.serviceRequests.size() > shown);
            }
        }
        // Scrolling and idling first makes the view holder exist; without it
        // findViewHolderForAdapterPosition could return null for an off-screen row.
        recycler.scrollToPosition(position);
        idleFor(100);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private ServiceRequestDetailFragment openDetail(String srId) {
        row(openList(), srId).findViewById(R.id.itemView).performClick();
        idleFor(100);
        ServiceRequestDetailFragment detail = (ServiceRequestDetailFragment) shownFragment(home);
        // The detail is ready only when its pager has an adapter; the tab, action and call tests
        // depend on that content.
        idleUntil("the detail", () -> ((ViewPager) detail.getView().findViewById(R.id.serviceDetailViewPager)).getAdapter() != null);
        return detail;
    }

    private void giveLocation() {
        // Grants fine location, enables the network provider and sets its last known fix at
        // latitude 27.5, longitude 78.1; the installation test later expects that latitude in the
        // saved installation row.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(27.5);
        fix.setLongitude(78.1);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    private <T extends Fragment> T action(ServiceRequestDetailFragment detail, Class<T> screen) {
        // The same view id serves as the detail's action button for every request type; the screen
        // it opens depends on the request, which the assertion checks before the cast.
        detail.getView().findViewById(R.id.linearlayout).performClick();
        idleFor(100);
        assertEquals(screen, shownFragment(home).getClass());
        return screen.cast(shownFragment(home));
    }

    private InstallationJobCardFragment openInstallationJobCard() {
        // Always builds a fresh activity, unlike openList, so the location fix is in place before
        // request 104's detail and its job card are opened.
        signIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        giveLocation();
        InstallationJobCardFragment jobCard = action(openDetail("104"), InstallationJobCardFragment.class);
        idleUntil("the job card", () -> ((ViewPager) jobCard.getView().findViewById(R.id.serviceDetailViewPager)).getAdapter() != null);
        idleFor(100);
        return jobCard;
    }

    private JsonObject request(String srId) {
        // Returns the backend row for the request; tests read its fields after UI actions, and the
        // editable test sets a field on it before the list loads.
        return backend.findBy("service_requests", "sr_id", srId);
    }

    @Test
    public void listFiltersBySearchesPagesAndRefreshes() {
        ServiceRequestFragment list = openList();
        RecyclerView recycler = list.getView().findViewById(R.id.serviceRequestRecyclerView);
        // The first page holds 10 rows; the seed data has 12 requests, so scrolling to the last
        // row, index 9, loads the remaining 2.
        assertEquals(10, recycler.getAdapter().getItemCount());
        // Scrolling to the end fetches page 2: the 12 seed requests in all.
        recycler.scrollToPosition(9);
        idleUntil("page 2", () -> list.serviceRequests.size() == 12);

        // The filter sheet opened with the list; choosing "New" keeps the two new requests.
        RecyclerView statuses = home.findViewById(R.id.requestTypeRecyclerList);
        // The status sheet is laid out by hand at a fixed size so its view holders exist; position
        // 1 is the "New" filter per the comment above.
        statuses.measure(0, 0);
        statuses.layout(0, 0, 1080, 2000);
        statuses.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.requestTypeItem).performClick();
        idleUntil("the new requests", () -> list.serviceRequests.size() == 2);
        // The search below runs while the "New" filter is still set, so it narrows the 2 new
        // requests down to the one with that mobile number.
        assertEquals("102", list.serviceRequests.get(0).getSr_id());

        ((SearchView) list.getView().findViewById(R.id.searchView)).setQuery("9822222222", true);
        idleUntil("the search", () -> list.serviceRequests.size() == 1);
        assertEquals("101", list.serviceRequests.get(0).getSr_id());
        assertEquals("New", ((TextView) row(list, "101").findViewById(R.id.statusTextView)).getText().toString());

        // A request added on the server shows after a pull to refresh.
        JsonObject copy = request("101").deepCopy();
        // The copy keeps request 101's mobile number, so the still-active search matches both rows
        // after the refresh, and it gets a later creation time than the original, which the test
        // expects to place it first.
        copy.addProperty("sr_id", "113");
        copy.addProperty("created_at", "2026-12-15 08:00:00");
        backend.table("service_requests").add(copy);
        list.onRefresh();
        idleUntil("the refresh", () -> list.serviceRequests.size() == 2);
        assertEquals("113", list.serviceRequests.get(0).getSr_id());
    }

    @Test
    public void acceptingANewRequestChangesItAndOpensTheDetail() {
        ServiceRequestFragment list = openList();
        row(list, "102").findViewById(R.id.acceptTextView).performClick();
        idleUntil("the detail", () -> shownFragment(home) instanceof ServiceRequestDetailFragment);
        assertEquals("Service request 102 accepted.", ShadowToast.getTextOfLatestToast());
        // Accepting is expected to set status to 2 and accept_status to 1 on the server row, and
        // the detail opens with the accepted id in its arguments.
        assertEquals(2, request("102").get("status").getAsInt());
        assertEquals(1, request("102").get("accept_status").getAsInt());
        assertEquals("102", shownFragment(home).getArguments().getString("sr_id"));
        View detail = shownFragment(home).getView();
        idleUntil("the detail", () -> ((ViewPager) detail.findViewById(R.id.serviceDetailViewPager)).getAdapter() != null);

        // Back on the list (the drawer's slide does not end here: it is shut at once), page 1
        // shows once, as the server holds it now.
        ((DrawerLayout) home.findViewById(R.id.drawerLayout)).closeDrawer(GravityCompat.START, false);
        home.onBackPressed();
        idleUntil("the list afresh", () -> list.getView() != null
                && ((RecyclerView) list.getView().findViewById(R.id.serviceRequestRecyclerView)).getAdapter() != null);
        // Only page 1, 10 rows, is expected after returning, not the 12 that were loaded before.
        assertEquals(10, list.serviceRequests.size());
        assertEquals("Accepted", ((TextView) row(list, "102").findViewById(R.id.statusTextView)).getText().toString());
    }

    @Test
    public void callingFromARowAndTheDetailDialsAfterThePermission() {
        row(openList(), "101").findViewById(R.id.callTextView).performClick();
        // The first tap only asks for CALL_PHONE; the call intent starts only after the permission
        // result is delivered with the same request code.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9822222222", call.getDataString());

        // The detail's call button rings the customer of an installation request.
        ServiceRequestDetailFragment detail = openDetail("104");
        detail.getView().findViewById(R.id.callFloatingActionButton).performClick();
        // No second permission step is needed here because CALL_PHONE was already granted above.
        assertEquals("tel:9855555555", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void detailShowsItsTabsAndTheMapAndTheActionOpensTheInstallationJobCard() {
        signIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        giveLocation();
        ServiceRequestDetailFragment detail = openDetail("104");
        // For this installation request the action button's label is the open-job-card string.
        assertEquals(home.getString(R.string.open_job_card_text), ((TextView) detail.getView().findViewById(R.id.pid)).getText().toString());
        ViewPager pager = detail.getView().findViewById(R.id.serviceDetailViewPager);
        assertTrue(textShown(pager, "Rajesh Yadav"));
        // The pager's tabs are checked in order, 0 to 2, with an idle after each switch so the
        // next page's views are bound before textShown looks for the expected text.
        pager.setCurrentItem(1);
        idleFor(100);
        assertTrue(textShown(pager, "SN30103"));
        pager.setCurrentItem(2);
        idleFor(100);
        assertTrue(textShown(pager, "22 Station Road, Fatehabad, Agra"));
        // The map marker shows the request's stored coordinates, which differ from the device fix
        // set by giveLocation.
        idleUntil("the marker", () -> textShown(pager.findViewById(R.id.map), "lat/lng: (27.2067,78.0381)"));

        InstallationJobCardFragment jobCard = action(detail, InstallationJobCardFragment.class);
        // Opening the job card creates an installation row in the backend; its latitude is the
        // device fix from giveLocation, and its id is written back to the request as job_no.
        idleUntil("the job card", () -> backend.findBy("installations", "sr_id", "104") != null);
        JsonObject installation = backend.findBy("installations", "sr_id", "104");
        assertEquals("27.5", installation.get("lat").getAsString());
        assertEquals(installation.get("id").getAsString(), request("104").get("job_no").getAsString());
        assertNotNull(jobCard);
    }

    @Test
    public void theActionLeadsByTypeAndStatus() {
        signIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        giveLocation();
        // Each openDetail here goes through openList, which reuses home and reopens the list from
        // the drawer, so the detail is opened again for every request.
        action(openDetail("108"), ServiceDetailsFragment.class);
        action(openDetail("106"), PdiDetailsFragment.class);
        action(openDetail("103"), JobDetailsFragment.class);
        action(openDetail("107"), JobCardDetailFragment2.class);
        // A new installation not yet accepted only warns.
        ServiceRequestDetailFragment detail = openDetail("102");
        // Request 102 is new and not yet accepted, so the action button only shows a warning toast
        // and the detail stays on screen.
        detail.getView().findViewById(R.id.linearlayout).performClick();
        assertEquals(home.getString(R.string.accept_request_warning), ShadowToast.getTextOfLatestToast());
        assertTrue(shownFragment(home) instanceof ServiceRequestDetailFragment);
    }

    @Test
    public void anAcceptedInstallationsScheduleButtonOpensTheScheduleScreen() {
        signIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ServiceRequestDetailFragment detail = openDetail("104");
        // For an accepted installation request such as 104, the accept button opens the schedule
        // screen instead of accepting again.
        detail.getView().findViewById(R.id.acceptFloatingActionButton).performClick();
        idleFor(100);
        assertTrue(shownFragment(home) instanceof ScheduleMeetingFragment);
    }

    @Test
    public void leavingTheDetailStopsItsLocationUpdates() {
        signIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        giveLocation();
        openDetail("104");
        LocationManager manager = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        // Opening the detail registers location listeners; returning to the list must remove all
        // of them.
        assertFalse(shadowOf(manager).getLocationUpdateListeners().isEmpty());
        ((DrawerLayout) home.findViewById(R.id.drawerLayout)).closeDrawer(GravityCompat.START, false);
        home.onBackPressed();
        idleFor(100);
        assertTrue(shownFragment(home) instanceof ServiceRequestFragment);
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void schedulingAMeetingAddsItToTheRequest() {
        InstallationJobCardFragment jobCard = openInstallationJobCard();
        ViewPager pager = jobCard.getView().findViewById(R.id.serviceDetailViewPager);
        // The schedule fields live on the job card's second tab, index 1.
        pager.setCurrentItem(1);
        idleFor(100);
        pager.findViewById(R.id.scheduleDateEditText).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month 11 is stored as month 12 in the
        // scheduled timestamp asserted below.
        date.updateDate(2026, 11, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        pager.findViewById(R.id.scheduleTimeEditText).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        ((TextView) pager.findViewById(R.id.commentEditText)).setText("Bring the implements");
        // Scheduling needs the date, the time and the comment set first; it adds one schedule row
        // and copies its timestamp into the request's scheduled_for.
        pager.findViewById(R.id.scheduleButton).performClick();

        RecyclerView schedules = pager.findViewById(R.id.scheduleListRecyclerView);
        idleUntil("the schedule", () -> schedules.getAdapter() != null);
        assertEquals(1, schedules.getAdapter().getItemCount());
        assertEquals("The meeting is scheduled for 2026-12-20 10:30:00.", ShadowToast.getTextOfLatestToast());
        assertEquals("2026-12-20 10:30:00", request("104").get("scheduled_for").getAsString());
        JsonObject schedule = backend.findBy("service_request_schedules", "scheduled_for", "2026-12-20 10:30:00");
        assertEquals("104", schedule.get("sr_id").getAsString());
        assertEquals("Bring the implements", schedule.get("comment").getAsString());
    }

    @Test
    public void closingTheInstallationCertificateWithPhotosAndChecksClosesTheRequest() {
        InstallationJobCardFragment jobCard = openInstallationJobCard();
        View form = jobCard.getView();
        assertEquals("Rajesh Yadav", ((TextView) form.findViewById(R.id.customerName)).getText().toString());
        // Saving without the photos is refused on the screen.
        form.findViewById(R.id.saveButton).performClick();
        assertEquals(home.getString(R.string.installation_proof_label), ShadowToast.getTextOfLatestToast());

        // Camera permission, the camera feature and an activity that resolves the capture intent
        // are all set up so that tapping a photo slot starts image capture.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(home.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera.example";
        camera.activityInfo.name = "Camera";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // For each of the four photo slots, the capture intent is checked and answered with a
        // small 4x4 bitmap in the "data" extra, as a camera app would return a thumbnail.
        for (int photo : new int[]{R.id.image1, R.id.image2, R.id.image3, R.id.image4}) {
            form.findViewById(photo).performClick();
            Intent capture = shadowOf(home).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
            Intent result = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
            shadowOf(home).receiveResult(capture, Activity.RESULT_OK, result);
        }
        // Switches optionValue1 to optionValue22 are looked up by resource name and all turned on;
        // the saved row is then expected to store option_22 as "1".
        for (int i = 1; i <= 22; i++) {
            ((Switch) form.findViewById(home.getResources().getIdentifier("optionValue" + i, "id", home.getPackageName()))).setChecked(true);
        }
        ((Spinner) form.findViewById(R.id.statusSpinner)).setSelection(1);
        // The status view is kept before saving because the screen goes back to the list
        // afterwards, and the test then checks that this view was hidden.
        View status = form.findViewById(R.id.statusConstraintLayout);
        form.findViewById(R.id.saveButton).performClick();

        idleUntil("the list", () -> shownFragment(home) instanceof ServiceRequestFragment);
        assertEquals("Installation certificate closed for request 104.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, status.getVisibility());
        // Closing the certificate is expected to set the request's status to 3 and to store
        // encoded receipt data along with the uploaded receipt's address.
        assertEquals(3, request("104").get("status").getAsInt());
        JsonObject installation = backend.findBy("installations", "sr_id", "104");
        assertEquals("1", installation.get("option_22").getAsString());
        assertTrue(installation.get("rto_receipt_data").getAsString().length() > 0);
        assertEquals("https://media.example/installations/104/rto_receipt.jpg", installation.get("rto_receipt").getAsString());
    }

    @Test
    public void aFinishedInstallationShowsItsCertificate() {
        signIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        giveLocation();
        ServiceRequestDetailFragment detail = openDetail("105");
        // A finished installation, request 105, labels the action with the view-installation
        // string and opens the read-only certificate.
        assertEquals(home.getString(R.string.view_installation_text), ((TextView) detail.getView().findViewById(R.id.pid)).getText().toString());
        TractorInstallationCertificateFragment certificate = action(detail, TractorInstallationCertificateFragment.class);
        TextView customer = certificate.getView().findViewById(R.id.customerName);
        // The certificate fills its fields from an async load, so the test waits until the
        // customer name is non-empty.
        idleUntil("the certificate", () -> customer.getText().length() > 0);
        assertEquals("Sunita Kumari", customer.getText().toString());
        assertEquals("FIP0804", ((TextView) certificate.getView().findViewById(R.id.fipNoEditText)).getText().toString());
        assertTrue(((Switch) certificate.getView().findViewById(R.id.optionValue22)).isChecked());
    }

    @Test
    public void searchNeedsTenDigitsAndAnUnknownNumberShowsNoRequest() {
        ServiceRequestFragment list = openList();
        ((SearchView) list.getView().findViewById(R.id.searchView)).setQuery("98444", true);
        // A number shorter than ten digits is refused with a toast before any request is made, so
        // the list keeps its 10 loaded rows.
        assertEquals(home.getString(R.string.mobile_must_ten_digit), ShadowToast.getTextOfLatestToast());
        assertEquals(10, list.serviceRequests.size());

        ((SearchView) list.getView().findViewById(R.id.searchView)).setQuery("9000000000", true);
        // An unknown ten-digit number returns no rows; the empty-state view is shown and the list
        // is emptied.
        idleUntil("the reply", () -> list.getView().findViewById(R.id.noItemFound).getVisibility() == View.VISIBLE);
        assertTrue(list.serviceRequests.isEmpty());
    }

    @Test
    public void anEditableRequestAsksBeforeAccepting() {
        // Setting editable_sd to 1 on the server row makes accepting ask for confirmation first.
        request("102").addProperty("editable_sd", 1);
        row(openList(), "102").findViewById(R.id.acceptTextView).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.cancelButton).performClick();
        // Cancelling the confirmation leaves accept_status at 0.
        assertEquals(0, request("102").get("accept_status").getAsInt());
        // The shown fragment is cast back to the list so row can find request 102 again before the
        // second, confirmed accept.
        row((ServiceRequestFragment) shownFragment(home), "102").findViewById(R.id.acceptTextView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submitButton).performClick();
        idleUntil("the accept", () -> request("102").get("accept_status").getAsInt() == 1);
    }
}
