/*
 * Drives the PDI flow end to end under Robolectric: a signed-in HomeActivity is built once per
 * test, a network location fix is planted, and each test walks the drawer, the service-request
 * list and the detail screen to the three-tab PDI screen. Assertions read both the shown views and
 * the backend's JSON tables (pdis, service_requests, job_parts, auto_carts), so each check ties a
 * UI action to what was stored. The private helpers share the home field and must run in order:
 * openDetail before the action button is clicked, openFromServiceRequest before page or pager, and
 * serviceTab only once a checklist is stored or filled.
 */
package in.aldabex.projectofficer.pdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import in.aldabex.projectofficer.AppTestBase;
import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.homeScreen.HomeActivity;
import in.aldabex.projectofficer.serviceRequest.ServiceRequestFragment;
import in.aldabex.projectofficer.serviceRequestDetail.ServiceRequestDetailFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The PDI of a type-1 service request, opened from the drawer's service requests. */
public class PdiJobsTest extends AppTestBase {

    /** The check fields that the option dialog fills, in the form's order. */
    private static final int[] CHECKS = {R.id.paintValue, R.id.sheetMetalFinishValue, R.id.sheetAlignmentValue,
            R.id.fanBeltValue, R.id.endineIdleValue, R.id.engineOilValue, R.id.maxFreeLoadValue, R.id.radiatorWaterValue,
            R.id.recoveryBottleValue, R.id.airCleanerOilValue, R.id.conditionPrimaryValue, R.id.secondaryFilterValue,
            R.id.allHoseValue, R.id.fipTimingValue, R.id.clutchPedalFreeValue, R.id.oilLevelValue,
            R.id.oilLevelRearValue, R.id.pedalFreePlayValue, R.id.psOilLevelValue, R.id.msOilLevelValue,
            R.id.wheelFreePlayValue, R.id.greaseAllPointsValue, R.id.tyrePressureFrontValue, R.id.backValue,
            R.id.toeInValue, R.id.batteryElectrolyteValue, R.id.batterySpecificValue, R.id.lightOperationsValue,
            R.id.hornWorkingValue, R.id.wiringConnectionsValue, R.id.batteryChargingValue, R.id.gearShiftingValue,
            R.id.steeringEffortValue, R.id.brakesValue, R.id.differentialLockValue, R.id.ptoValue,
            R.id.gaugesValue, R.id.hydraulicDraftValue, R.id.positionValue, R.id.parkingBrakeValue,
            R.id.noiseLevelValue, R.id.handFootValue};
    /**
     * The free-text header fields, filled before submitting; one test types "H" plus each id mod
     * 100, so the stored hours can be predicted from R.id.hoursEditText alone.
     */
    private static final int[] HEADER = {R.id.hoursEditText, R.id.tyreMakeNoEditText, R.id.alternateMakeNoEditText,
            R.id.frontLEditText, R.id.frontREditText, R.id.batteryMakeNoEditText, R.id.rearLEditText, R.id.rearREditText};

    /**
     * Null at the start of every test because JUnit builds a fresh instance per test; the first
     * openDetail builds it, and later openings in the same test reuse it without signing in again
     * or resetting the location fix.
     */
    private HomeActivity home;

    /** Drawer, service requests, the request's row, its detail, the action button (with a location fix). */
    private Fragment openFromServiceRequest(String srId) {
        // openDetail has already waited for the action button's listener, so this click is not
        // lost.
        Fragment detail = openDetail(srId);
        detail.getView().findViewById(R.id.linearlayout).performClick();
        // Compares against detail rather than a class because the PDI screen can be either of two
        // fragment types: finished request 106 opens a PdiDetailsFragment, open request 108 a
        // ServiceDetailsFragment. The view must exist before the pager can be looked up.
        idleUntil("the PDI screen", () -> shownFragment(home) != detail && shownFragment(home).getView() != null);
        Fragment pdi = shownFragment(home);
        // page() searches child fragments that exist only once the pager has an adapter; the extra
        // 100 ms idle lets the pages create their views.
        idleUntil("the PDI tabs", () -> pager(pdi).getAdapter() != null);
        idleFor(100);
        return pdi;
    }

    /** The request's detail screen, its action button ready. */
    private Fragment openDetail(String srId) {
        // Only the first opening in a test builds the activity, and signIn runs before it so the
        // home screen starts signed in.
        if (home == null) {
            signIn();
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            idleFor(2000);
            // The permission, an enabled network provider and a last-known fix at 27.5, 78.1 are
            // set before any screen asks for a location; the first test reads 27.5 back as the
            // stored PDI's lat.
            shadowOf(home.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            LocationManager manager = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
            Location fix = new Location(LocationManager.NETWORK_PROVIDER);
            fix.setLatitude(27.5);
            fix.setLongitude(78.1);
            shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        }
        // Opens the service-requests list through the drawer entry at 2.
        clickDrawer(home, 2, -1);
        idleFor(100);
        RecyclerView list = shownFragment(home).getView().findViewById(R.id.serviceRequestRecyclerView);
        // The list fills asynchronously, so rows are read only once the adapter holds at least one
        // item.
        idleUntil("the requests", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Scrolls one row at a time so each view holder exists before it is read. There is no
        // upper bound, so an srId missing from the list leaves findViewHolderForAdapterPosition
        // with no holder past the end, and the test ends with an exception.
        for (int position = 0; ; position++) {
            list.scrollToPosition(position);
            idleFor(100);
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            // Matching on the ending " " + id means, for example, that "108" does not match a row
            // ending in "1108".
            if (((TextView) row.findViewById(R.id.requestIdTextview)).getText().toString().endsWith(" " + srId)) {
                row.findViewById(R.id.itemView).performClick();
                idleFor(100);
                break;
            }
        }
        Fragment detail = shownFragment(home);
        assertTrue(detail instanceof ServiceRequestDetailFragment);
        // Waits for the action button's click listener as well as the view, because
        // openFromServiceRequest clicks it at once, and a click made before the listener is set
        // does nothing.
        idleUntil("the detail", () -> detail.getView() != null
                && detail.getView().findViewById(R.id.linearlayout).hasOnClickListeners());
        return detail;
    }

    /**
     * Both PDI screen types host their tabs in this pager; in these tests item 0 is the checklist,
     * 1 the observations and 2 the service tab.
     */
    private static ViewPager pager(Fragment screen) {
        return screen.getView().findViewById(R.id.serviceDetailViewPager);
    }

    /** The page of the pager that is of the class (its view). */
    private static View page(Fragment screen, Class<? extends Fragment> type) {
        // Only pages the pager has already created are found; the first attached fragment of the
        // type wins.
        for (Fragment child : screen.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child) && child.getView() != null) {
                return child.getView();
            }
        }
        // Failing here with the page type's name gives a clearer message than a null view in the
        // caller's assertion.
        throw new AssertionError("No page " + type.getSimpleName());
    }

    private JsonObject pdi(String srId) {
        // Reads the live backend row on every call, so assertions see what the app stored after
        // the latest action, and edits made here (as in storeChecklist) are what the app later
        // loads.
        return backend.findBy("pdis", "srid", srId);
    }

    /** Taps a check field and picks the dialog's option (one of its TextViews). */
    private static void pick(View form, int field, int option) {
        // The field opens an option dialog, and the latest dialog is that one. The tests read
        // textView23 back as "OK", textView24 as "T" and textView25 as "R".
        form.findViewById(field).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    private void waitForToast(String text) {
        // Only the latest toast is compared, so a leftover toast with the same text would pass at
        // once; addPart and saveAndReadPhoto reset toasts around their waits.
        idleUntil("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The seed's finished checklist (106) laid on the request, so the form opens filled. */
    private void storeChecklist(String srId) {
        // deepCopy leaves request 106's own checklist untouched while the copy's srid is
        // repointed. Stored as pdi_data, it makes the form open filled, which lets serviceTab
        // submit without typing anything.
        JsonObject form = pdi("106").getAsJsonObject("pdi_data").deepCopy();
        form.addProperty("srid", srId);
        pdi(srId).add("pdi_data", form);
    }

    @Test
    public void openingThePdiMakesItsJobNumberOnceAndShowsThreeTabs() {
        // Request 108 starts without a job number; opening it must assign 6002, store the fix's
        // latitude on its PDI and write the same number to the service request.
        Fragment screen = openFromServiceRequest("108");
        assertEquals(3, ((TabLayout) screen.getView().findViewById(R.id.serviceDetailsTabLayout)).getTabCount());
        View form = page(screen, PdiFragment.class);
        assertEquals("6002", text(form, R.id.jobNoEditText));
        assertEquals("SN30107", text(form, R.id.trSrNoEditText));
        assertEquals("27.5", pdi("108").get("lat").getAsString());
        assertEquals("6002", backend.findBy("service_requests", "sr_id", "108").get("job_no").getAsString());

        // Back and reopen: the job number is still 6002 and pdis still holds 3 rows, so a second
        // opening neither renumbers nor adds a PDI.
        home.onBackPressed();
        idleFor(100);
        screen = openFromServiceRequest("108");
        assertEquals("6002", text(page(screen, PdiFragment.class), R.id.jobNoEditText));
        assertEquals(3, backend.table("pdis").size());
    }

    @Test
    public void theChecklistIsSubmittedStoredAndShownOnReopening() {
        Fragment screen = openFromServiceRequest("108");
        View form = page(screen, PdiFragment.class);
        // Each header field gets "H" plus its id mod 100, so the stored hours can be checked with
        // the same expression.
        for (int field : HEADER) {
            type(form, field, "H" + field % 100);
        }
        // Every check is set to the "OK" option first, then the fan belt is picked again with "T";
        // the later pick replaces the earlier one.
        for (int field : CHECKS) {
            pick(form, field, R.id.textView23);
        }
        pick(form, R.id.fanBeltValue, R.id.textView24);
        // A leakage reason with its own value; the test expects both under the leakages_8_1_ keys.
        type(form, R.id.leakagesFirstInputHeading, "Diesel seep");
        pick(form, R.id.leakagesFirstInputValue, R.id.textView25);
        form.findViewById(R.id.escortsLoginButton).performClick();
        waitForToast("PDI checklist saved.");
        // A saved checklist moves the pager to tab 1, the observations.
        assertEquals(1, pager(screen).getCurrentItem());
        JsonObject stored = pdi("108").getAsJsonObject("pdi_data");
        assertEquals("H" + R.id.hoursEditText % 100, stored.get("hours").getAsString());
        // The fan belt's "T" is stored as engine_2_1_value, so form ids and stored keys do not
        // share names.
        assertEquals("T", stored.get("engine_2_1_value").getAsString());
        assertEquals("Diesel seep", stored.get("leakages_8_1_reason").getAsString());
        assertEquals("R", stored.get("leakages_8_1_value").getAsString());

        home.onBackPressed();
        idleFor(100);
        // Reopening fills the form from the stored checklist, including the last-picked fan belt
        // value "T".
        form = page(openFromServiceRequest("108"), PdiFragment.class);
        assertEquals("H" + R.id.hoursEditText % 100, text(form, R.id.hoursEditText));
        assertEquals("T", text(form, R.id.fanBeltValue));
        assertEquals("OK", text(form, R.id.handFootValue));
        assertEquals("R", text(form, R.id.leakagesFirstInputValue));
    }

    @Test
    public void observationsAreAddedDeletedAndSaved() {
        // With a stored checklist, submitting passes validation without the form being filled.
        storeChecklist("108");
        Fragment screen = openFromServiceRequest("108");
        page(screen, PdiFragment.class).findViewById(R.id.escortsLoginButton).performClick();
        idleUntil("the observations", () -> pager(screen).getCurrentItem() == 1);
        View observations = page(screen, ObservationFragment.class);
        ViewGroup rows = observations.findViewById(R.id.parent_linear_layout);
        // Row 0 exists when the tab opens; two adds make rows 1 and 2, and deleting row 2 leaves 2
        // rows, the second one then filled.
        type(rows.getChildAt(0), R.id.observationLabel, "Seat torn");
        type(rows.getChildAt(0), R.id.observationValue, "Seat replaced");
        observations.findViewById(R.id.addObservationRowButton).performClick();
        observations.findViewById(R.id.addObservationRowButton).performClick();
        rows.getChildAt(2).findViewById(R.id.delete_button).performClick();
        assertEquals(2, rows.getChildCount());
        type(rows.getChildAt(1), R.id.observationLabel, "Horn weak");
        type(rows.getChildAt(1), R.id.observationValue, "Horn adjusted");
        // The test ties this checkbox to need_replace being stored as 1.
        observations.findViewById(R.id.chkbox).performClick();
        observations.findViewById(R.id.buttonProceed).performClick();
        waitForToast("2 observations saved.");
        assertEquals(2, pager(screen).getCurrentItem());
        // Only the two filled rows are stored, in row order, as JSON objects with observe and
        // action keys.
        assertEquals("[{\"id\":3,\"observe\":\"Seat torn\",\"action\":\"Seat replaced\"},"
                + "{\"id\":4,\"observe\":\"Horn weak\",\"action\":\"Horn adjusted\"}]", pdi("108").get("observations").toString());
        assertEquals(1, pdi("108").get("need_replace").getAsInt());
    }

    /** Checklist stored, submit, proceed with one observation: the service tab. */
    private View serviceTab(Fragment screen) {
        // Submits without typing, so a checklist must already be stored or filled.
        page(screen, PdiFragment.class).findViewById(R.id.escortsLoginButton).performClick();
        idleUntil("the observations", () -> pager(screen).getCurrentItem() == 1);
        View observations = page(screen, ObservationFragment.class);
        ViewGroup rows = observations.findViewById(R.id.parent_linear_layout);
        type(rows.getChildAt(0), R.id.observationLabel, "Seat torn");
        type(rows.getChildAt(0), R.id.observationValue, "Seat replaced");
        // No checkbox is clicked here, unlike in the observations test.
        observations.findViewById(R.id.buttonProceed).performClick();
        idleUntil("the service tab", () -> pager(screen).getCurrentItem() == 2);
        idleFor(100);
        // PdiFragment2 is the page behind the service tab.
        return page(screen, PdiFragment2.class);
    }

    private void addPart(String number, String name, String qty, String price) {
        // Fills the add-parts dialog that was just opened. A known part number needs nothing else;
        // name, qty and price are typed only when name is non-null, as for the "OTHER" entry.
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.getWindow().getDecorView(), R.id.partNumberEditText, number);
        if (name != null) {
            type(dialog.getWindow().getDecorView(), R.id.otherPartName, name);
            type(dialog.getWindow().getDecorView(), R.id.otherPartQty, qty);
            type(dialog.getWindow().getDecorView(), R.id.otherPartPrice, price);
        }
        dialog.findViewById(R.id.submitButton).performClick();
        waitForToast("Parts updated.");
        // Reset after each wait so that the next addPart cannot be satisfied by this toast.
        ShadowToast.reset();
    }

    private static View partRow(View service, int position) {
        RecyclerView parts = service.findViewById(R.id.recyclerPartList);
        // Measuring and laying out the list by hand at 1080 x 4000 gives view holders for every
        // row; without a layout, findViewHolderForAdapterPosition may find none.
        parts.measure(0, 0);
        parts.layout(0, 0, 1080, 4000);
        return parts.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void serviceTabPartsChargesAutoCartOrderAndClose() {
        storeChecklist("108");
        Fragment screen = openFromServiceRequest("108");
        View service = serviceTab(screen);

        // Parts are added in the order H-2001, OTHER (Seat cover, 2 at 450) and F-1001, so Seat
        // cover sits at row 1.
        service.findViewById(R.id.addPartsButton).performClick();
        addPart("H-2001", null, null, null);
        service.findViewById(R.id.addPartsButton).performClick();
        addPart("OTHER", "Seat cover", "2", "450");
        service.findViewById(R.id.addPartsButton).performClick();
        addPart("F-1001", null, null, null);
        assertEquals("Seat cover", text(partRow(service, 1), R.id.partNameTextView));

        // Row 1's quantity is edited to 3, then F-1001 at row 2 is deleted, leaving the parts that
        // the total below counts.
        partRow(service, 1).findViewById(R.id.editIcon).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        type(edit.getWindow().getDecorView(), R.id.otherPartQty, "3");
        edit.findViewById(R.id.submitButton).performClick();
        waitForToast("Parts updated.");
        partRow(service, 2).findViewById(R.id.deleteIcon).performClick();
        waitForToast("Part F-1001 removed.");
        // 2450 + 3 x 450 = 3800, with 9 % CGST and 9 % SGST: 4484.00
        assertEquals("₹ 4484.00", text(service, R.id.grandTotalPriceTextView));

        ((Spinner) service.findViewById(R.id.labourChargeInternalSpinner)).setSelection(2);
        ((Spinner) service.findViewById(R.id.labourChargeExternalSpinner)).setSelection(1);
        // Internal labour at spinner position 2 and external at position 1; idling lets the
        // selection listeners run before the external charge is typed.
        idleFor(100);
        type(service, R.id.externalLabourChargeEditText, "250");
        type(service, R.id.externalLabourCommentEditText, "Hitch pin machined");
        // After the update the total rises by 750, from 4484.00 to 5234.00; the stored
        // labour_charge of 500.00 and the misc type Machine Work are checked at the end.
        service.findViewById(R.id.updatePriceButton).performClick();
        waitForToast("Charges updated.");
        assertEquals("₹ 5234.00", text(service, R.id.grandTotalPriceTextView));
        // The cart summary shows before the order is placed and is hidden afterwards.
        assertEquals(View.VISIBLE, service.findViewById(R.id.cartItemsSummaryCardView).getVisibility());

        // The toast reports 1 item although two parts remain; afterwards the auto_carts row for
        // 108 must read ordered.
        service.findViewById(R.id.placeOrderButton).performClick();
        waitForToast("Order placed for 1 items.");
        assertEquals(View.GONE, service.findViewById(R.id.cartItemsSummaryCardView).getVisibility());

        ((Spinner) service.findViewById(R.id.jobCardStatusSpinner)).setSelection(1);
        // Closes with the job card status at spinner position 1; the app returns to the service
        // requests list, and the test expects PDI status 1 and request status 3.
        service.findViewById(R.id.buttonCloseJobCard).performClick();
        idleUntil("the service requests", () -> shownFragment(home) instanceof ServiceRequestFragment);

        JsonObject pdi = pdi("108");
        assertEquals(1, pdi.get("status").getAsInt());
        assertEquals("500.00", pdi.get("labour_charge").getAsString());
        assertEquals("Machine Work", pdi.get("misc_charge_type").getAsString());
        assertEquals(3, backend.findBy("service_requests", "sr_id", "108").get("status").getAsInt());
        assertEquals("ordered", backend.findBy("auto_carts", "srid", "108").get("status").getAsString());
        assertEquals("3", backend.findBy("job_parts", "part_name", "Seat cover").get("qty").getAsString());
        // F-1001 is gone from job_parts, and the remaining numbers come in table order.
        assertEquals("[H-2001, OTHER]", partsOf("108").toString());
    }

    private java.util.List<String> partsOf(String srId) {
        // Collects the part numbers of job_parts rows whose srid matches, in table order; no match
        // gives an empty list.
        java.util.List<String> numbers = new java.util.ArrayList<>();
        backend.table("job_parts").forEach(part -> {
            if (srId.equals(part.getAsJsonObject().get("srid").getAsString())) {
                numbers.add(part.getAsJsonObject().get("part_number").getAsString());
            }
        });
        return numbers;
    }

    @Test
    public void aFinishedPdiIsShownReadOnly() {
        // Request 106 is finished, so the action opens a PdiDetailsFragment with a summary page in
        // place of the form.
        Fragment screen = openFromServiceRequest("106");
        assertTrue(screen instanceof PdiDetailsFragment);
        View summary = page(screen, PdiSummaryFragment.class);
        ViewGroup container = summary.findViewById(R.id.pdiSummaryContainer);
        StringBuilder shown = new StringBuilder();
        // Each summary child is either a plain TextView heading or a label and value row; both
        // become one line, so a contains check can find "Job No.=6001".
        for (int i = 0; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            shown.append(row instanceof TextView ? ((TextView) row).getText()
                    : text(row, R.id.pdiSummaryLabel) + "=" + text(row, R.id.pdiSummaryValue)).append('\n');
        }
        assertTrue(shown.toString(), shown.toString().contains("Job No.=6001\n"));
        assertTrue(shown.toString(), shown.toString().contains("Hydraulic pipe seep=R\n"));

        View observations = page(screen, ObservationFragment.class);
        ViewGroup rows = observations.findViewById(R.id.parent_linear_layout);
        assertEquals("Union tightened", text(rows.getChildAt(0), R.id.observationValue));
        // A finished PDI's observations are shown disabled and without a proceed button.
        assertFalse(rows.getChildAt(0).findViewById(R.id.observationValue).isEnabled());
        assertEquals(View.GONE, observations.findViewById(R.id.buttonProceed).getVisibility());

        // The test moves straight to the service tab; the idle lets its page attach before it is
        // looked up.
        pager(screen).setCurrentItem(2);
        idleFor(100);
        View service = page(screen, PdiFragment2.class);
        assertEquals(View.GONE, service.findViewById(R.id.addPartsButton).getVisibility());
        // The read-only service tab hides the add-parts button and shows the stored total of
        // 500.00.
        assertEquals("₹ 500.00", text(service, R.id.grandTotalPriceTextView));
    }

    @Test
    public void theChecklistStopsAtTheFirstEmptyFieldAndPartsMustBeKnown() {
        Fragment screen = openFromServiceRequest("108");
        View form = page(screen, PdiFragment.class);
        for (int field : HEADER) {
            type(form, field, "X");
        }
        // A single space counts as empty: batteryMakeNo gets an error while the empty rearL after
        // it does not, because validation stops at the first empty field and shows the
        // validate_all_fields toast.
        type(form, R.id.batteryMakeNoEditText, " ");
        type(form, R.id.rearLEditText, "");
        form.findViewById(R.id.escortsLoginButton).performClick();
        assertNotNull(((EditText) form.findViewById(R.id.batteryMakeNoEditText)).getError());
        assertNull(((EditText) form.findViewById(R.id.rearLEditText)).getError());
        assertEquals(home.getString(R.string.validate_all_fields), ShadowToast.getTextOfLatestToast());

        type(form, R.id.batteryMakeNoEditText, "X");
        type(form, R.id.rearLEditText, "X");
        for (int field : CHECKS) {
            pick(form, field, R.id.textView23);
        }
        // clearTextBoxOption empties the sheet alignment check, and the fifth extra row gets a
        // heading without a value. Only the earlier failure, sheet alignment, is flagged, and
        // nothing is stored.
        pick(form, R.id.sheetAlignmentValue, R.id.clearTextBoxOption);
        type(form, R.id.fifthInputHeading, "Decal");
        form.findViewById(R.id.escortsLoginButton).performClick();
        assertNotNull(((EditText) form.findViewById(R.id.sheetAlignmentValue)).getError());
        assertNull(((EditText) form.findViewById(R.id.fifthValueEditText)).getError());
        // Half a second of idling shows that no save of pdi_data arrives late.
        idleFor(500);
        assertFalse(pdi("108").has("pdi_data"));

        // With sheet alignment filled again, the fifth row's missing value becomes the first
        // failure.
        pick(form, R.id.sheetAlignmentValue, R.id.textView23);
        form.findViewById(R.id.escortsLoginButton).performClick();
        assertNotNull(((EditText) form.findViewById(R.id.fifthValueEditText)).getError());
        assertFalse(pdi("108").has("pdi_data"));

        // Clearing the heading drops the need for its value, so serviceTab's submit passes.
        type(form, R.id.fifthInputHeading, "");
        View service = serviceTab(screen);
        service.findViewById(R.id.addPartsButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An unknown part number is refused with a toast, and no job_parts row is added for 108.
        type(dialog.getWindow().getDecorView(), R.id.partNumberEditText, "Z-9999");
        dialog.findViewById(R.id.submitButton).performClick();
        waitForToast("Part number Z-9999 was not found.");
        assertTrue(partsOf("108").isEmpty());
    }

    @Test
    public void leavingThePdiWhileItLoadsKeepsTheAppRunning() throws Exception {
        Fragment detail = openDetail("108");
        // Background work is held on the returned latch until it counts down, so the PDI screen is
        // left while its load is still pending.
        java.util.concurrent.CountDownLatch held = holdTasks();
        detail.getView().findViewById(R.id.linearlayout).performClick();
        idleUntil("the PDI screen", () -> shownFragment(home) instanceof ServiceDetailsFragment);
        Fragment screen = shownFragment(home);
        // Popping the back stack detaches the PDI screen before its reply can arrive.
        home.getSupportFragmentManager().popBackStack();
        idleUntil("the detail again", () -> shownFragment(home) == detail && !screen.isAdded());
        // A no-op task queued on AsyncTask's serial executor runs only after the tasks ahead of
        // it, so its completion shows that the held reply has been handled.
        java.util.concurrent.FutureTask<Void> loaded = new java.util.concurrent.FutureTask<>(() -> null);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(loaded);
        held.countDown();
        idleUntil("the job card's reply", loaded::isDone);
        idleFor(100);
        // The app is still on the detail screen once the reply for the departed screen has been
        // processed.
        assertTrue(shownFragment(home) instanceof ServiceRequestDetailFragment);
    }

    @Test
    public void aFinishedPdiWithoutObservationsOffersNoBlankRow() {
        // With 106's observations removed, the finished PDI shows no rows, no proceed button and
        // no add button.
        pdi("106").remove("observations");
        View observations = page(openFromServiceRequest("106"), ObservationFragment.class);
        assertEquals(0, ((ViewGroup) observations.findViewById(R.id.parent_linear_layout)).getChildCount());
        assertEquals(View.GONE, observations.findViewById(R.id.buttonProceed).getVisibility());
        assertEquals(View.GONE, observations.findViewById(R.id.addObservationRowButton).getVisibility());
    }
}
