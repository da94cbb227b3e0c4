/*
 * Runs each job card task from the home screen against the fake backend. It covers listing and
 * filtering cards, the three pages of an open card (details, parts and charges, closing) and the
 * pages of a closed card. Tests open a card with openJobCard, openParts or openRow, act on views
 * and dialogs, and wait with idleUntil for replies. They then read the stored card through card,
 * part and backend. The backend rows are shared with the app, so a test that edits a card before
 * opening it changes what the pages load.
 */
package in.aldabex.projectofficer.jobCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.serviceRequest.ServiceRequestFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The job card jobs, each run from the home screen. */
public class JobCardTest extends JobCardTestBase {

    @Test
    public void listPagesFiltersByStatusAndOpensTheScreenOfARow() {
        // Eleven more closed cards make two pages of ten.
        for (int i = 0; i < 11; i++) {
            // Each copy of closed card 107 gets an sr_id from 300 to 310 and a day that cycles
            // from 1 to 9; i = 10 gives 2026-10-02, so the digit after "-0" never reaches 10.
            JsonObject copy = card("107").deepCopy();
            copy.addProperty("sr_id", String.valueOf(300 + i));
            copy.addProperty("created_at", "2026-10-0" + (i % 9 + 1) + " 08:00:00");
            backend.table("job_cards").add(copy);
        }
        RecyclerView list = openJobCards();
        // Fourteen rows means a second page of four rows was added to the first ten.
        idleUntil("the second page", () -> rows(list).size() == 14);
        View first = rows(list).get(0);
        assertEquals("Tractor 5050", text(first, R.id.productNameTextView));
        assertEquals("Open", text(first, R.id.jobStatusTextView));

        // The filter sheet: "Cancelled" leaves the one cancelled card.
        home.findViewById(R.id.callFloatingActionButton).performClick();
        RecyclerView filters = home.findViewById(R.id.requestTypeRecyclerList);
        // Entry 3 of the filter sheet is Cancelled and leaves card 111; entry 1 is Open and leaves
        // card 103.
        rows(filters).get(3).performClick();
        idleUntil("the cancelled cards", () -> rows(list).size() == 1);
        assertTrue(text(rows(list).get(0), R.id.serviceRequestNoTextView).endsWith("SR/111"));
        assertEquals("Cancelled", text(rows(list).get(0), R.id.jobStatusTextView));

        // "Open": its row opens the open job card's three pages at the location given.
        rows(filters).get(1).performClick();
        idleUntil("the open cards", () -> rows(list).size() == 1
                && text(rows(list).get(0), R.id.serviceRequestNoTextView).endsWith("SR/103"));
        // The opened page gets the card's service id and the location as arguments.
        openRow(list, "103");
        assertTrue(shownFragment(home) instanceof JobDetailsFragment);
        JobCardFragment2 details = pageOf(JobCardFragment2.class);
        assertEquals("103", details.getArguments().getString("serviceId"));
        assertEquals(LAT, details.getArguments().getDouble("latitude"), 0);
    }

    @Test
    public void detailsTabSavesTheMissingRegistrationAndMovesOn() {
        JobCardFragment2 details = openJobCard("103", JobCardFragment2.class);
        View page = details.getView();
        EditText registration = page.findViewById(R.id.registrationNumberEditText);
        // The wait ends when the serial number from the backend has filled its field.
        idleUntil("the details", () -> "SN30102".equals(text(page, R.id.serialNumberEditText)));
        assertEquals("Harpal Singh", text(page, R.id.customerNumberEditText));
        // The registration field is open for editing because the card has none yet, while the
        // mobile number is locked.
        assertTrue(registration.isEnabled());
        assertFalse(page.findViewById(R.id.mobileNumberEditText).isEnabled());

        registration.setText("UP80 GH 5050");
        // Clicking the page's layout saves the typed registration and moves the pager to its
        // second page; the stored tractor keeps its serial number.
        page.findViewById(R.id.jobcardmain_constraint_layout).performClick();
        ViewPager pager = home.findViewById(R.id.jobDetailViewPager);
        idleUntil("the next page", () -> pager.getCurrentItem() == 1);
        JsonObject tractor = card("103").getAsJsonObject("tractor_detail");
        assertEquals("UP80 GH 5050", tractor.get("registration_no").getAsString());
        assertEquals("SN30102", tractor.get("serial_number").getAsString());
    }

    @Test
    public void partsAreAddedByNumberScanAndAsOtherEditedAndDeletedWithTheTotalsComputed() {
        JobDetailFragment parts = openParts();
        View page = parts.getView();

        // A typed number is looked up, and the part is stored with the name the backend holds for
        // F-1001.
        submit(partDialog(page), R.id.partNumberEditText, "F-1001");
        idleUntil("the typed part", () -> row(page, "F-1001") != null);
        assertEquals("Engine oil filter", part("F-1001").get("part_name").getAsString());

        partDialog(page).findViewById(R.id.scanBarCodeHeading).performClick();
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        // The scan starts the ZXing scanner intent, and its "SCAN_RESULT" extra fills a fresh part
        // dialog, which the test then submits.
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "F-1002"));
        Dialog scanned = latestDialog();
        assertEquals("F-1002", ((EditText) scanned.findViewById(R.id.partNumberEditText)).getText().toString());
        scanned.findViewById(R.id.submitButton).performClick();
        idleUntil("the scanned part", () -> row(page, "F-1002") != null);

        Dialog other = partDialog(page);
        other.findViewById(R.id.addOtherPartHeading).performClick();
        // An other part gets the number OTHER1 as soon as that mode is chosen.
        assertEquals("OTHER1", ((EditText) other.findViewById(R.id.partNumberEditText)).getText().toString());
        ((EditText) other.findViewById(R.id.otherPartName)).setText("Seat cover");
        ((EditText) other.findViewById(R.id.otherPartQty)).setText("2");
        submit(other, R.id.otherPartPrice, "350");
        idleUntil("the other part", () -> row(page, "OTHER1") != null);
        assertEquals("Seat cover", part("OTHER1").get("part_name").getAsString());

        row(page, "S-4001").findViewById(R.id.editIcon).performClick();
        submit(latestDialog(), R.id.otherPartQty, "3");
        idleUntil("the edited part", () -> text(row(page, "S-4001"), R.id.partQuantityTextView).endsWith(" 3"));
        // Setting S-4001's quantity to 3 stores a sub total of 3 × 240 = 720.00.
        assertEquals("720.00", part("S-4001").get("sub_total").getAsString());

        row(page, "F-1001").findViewById(R.id.deleteIcon).performClick();
        idleUntil("the deleted part", () -> row(page, "F-1001") == null);
        assertNull(part("F-1001"));
        // 2450 + 3 x 240 + 420 + 2 x 350 = 4290, 9 % CGST and SGST each, labour 500.
        assertEquals("₹ 4290.00", text(page, R.id.totalAmountPriceTextView));
        // The grand total works out as 4290 × 1.18 = 5062.20, plus 500 labour, giving 5562.20.
        assertEquals("₹ 5562.20", text(page, R.id.grandTotalPriceTextView));
    }

    @Test
    public void labourAndOtherChargesAreSavedAndAnAmountUnderOneIsRefused() {
        View page = openParts().getView();
        AppCompatSpinner internal = page.findViewById(R.id.labourChargeInternalSpinner);
        EditText labour = page.findViewById(R.id.internalLabourChargeEditText);
        // Position 5 of the internal labour spinner enables the labour field, and 0.5 is then
        // refused with invalid_price.
        internal.setSelection(5);
        layOut();
        idleFor(100);
        assertTrue(labour.isEnabled());
        labour.setText("0.5");
        page.findViewById(R.id.updatePriceButton).performClick();
        assertEquals(page.getContext().getString(R.string.invalid_price), labour.getError().toString());

        labour.setText("650");
        ((AppCompatSpinner) page.findViewById(R.id.labourChargeExternalSpinner)).setSelection(1);
        layOut();
        idleFor(100);
        ((EditText) page.findViewById(R.id.externalLabourChargeEditText)).setText("120");
        ((EditText) page.findViewById(R.id.externalLabourCommentEditText)).setText("Bracket machined");
        // Labour 650 and an external charge of 120 at spinner position 1 are stored, the charge
        // under the type "Machine Work".
        page.findViewById(R.id.updatePriceButton).performClick();
        // The new bill is 270 above the 3957.40 of the untouched card: 150 more labour plus the
        // 120 charge gives 4227.40.
        idleUntil("the new total", () -> "₹ 4227.40".equals(text(page, R.id.grandTotalPriceTextView)));
        JsonObject card = card("103");
        assertEquals("650", card.get("labour_charge").getAsString());
        assertEquals("120", card.get("misc_charge").getAsString());
        assertEquals("Machine Work", card.get("misc_charge_type").getAsString());
    }

    @Test
    public void happyCodeIsSharedAndOnlyThatCodeIsAccepted() {
        View page = openParts().getView();
        View share = page.findViewById(R.id.shareHappyCodeButton);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        idleUntil("the code entry", () -> page.findViewById(R.id.verifyOTPLinearLayout).getVisibility() == View.VISIBLE);
        String code = card("103").get("happy_code").getAsString();
        // The shared code is four digits; the wrong attempt is 1234, or 4321 when the code is
        // 1234, so it can never match.
        assertTrue(code.matches("\\d{4}"));

        EditText otp = page.findViewById(R.id.otpEditText);
        otp.setText(code.equals("1234") ? "4321" : "1234");
        page.findViewById(R.id.otpVerifyButton).performClick();
        idleUntil("the refusal", () -> "The happy code does not match.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", card("103").get("otp_verified").getAsString());

        // The right code hides the entry row and sets otp_verified to "1", after which Next goes
        // to the third page.
        otp.setText(code);
        page.findViewById(R.id.otpVerifyButton).performClick();
        idleUntil("the code accepted", () -> page.findViewById(R.id.verifyOTPLinearLayout).getVisibility() == View.GONE);
        assertEquals("1", card("103").get("otp_verified").getAsString());
        page.findViewById(R.id.nextImageViewButton).performClick();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.jobDetailViewPager)).getCurrentItem());
    }

    @Test
    public void autoCartIsOrderedAndTheOrderedItemsDialogListsIt() {
        View page = openParts().getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.cartItemsSummaryCardView).getVisibility());
        // Ordering the auto cart marks cart 501 as ordered and swaps the cart summary for the
        // ordered items summary; the ordered items dialog then lists the one item.
        page.findViewById(R.id.placeOrderButton).performClick();
        idleUntil("the ordered items", () -> page.findViewById(R.id.orderedItemsSummaryCardView).getVisibility() == View.VISIBLE);
        assertEquals("ordered", backend.findBy("auto_carts", "cart_id", "501").get("status").getAsString());
        assertEquals(View.GONE, page.findViewById(R.id.cartItemsSummaryCardView).getVisibility());

        page.findViewById(R.id.viewOrderedItemsHeading).performClick();
        Dialog ordered = latestDialog();
        assertTrue(ordered instanceof OrderedItemListDialog);
        RecyclerView items = ordered.findViewById(R.id.recyclerOrderItemList);
        assertEquals(1, rows(items).size());
        assertTrue(textShown(items, "Hydraulic lift valve"));
    }

    @Test
    public void aJobScheduledAtNoonShowsItsTimeAfterMidday() {
        // The card is scheduled for 12:30, and the alert shown on opening its row must read 12:30
        // PM.
        card("103").addProperty("scheduled_for", "2026-12-20 12:30:00");
        openRow(openJobCards(), "103");
        assertEquals("The job card is scheduled for 20 Dec 2026 12:30 PM",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void removingTheLastPartsEmptiesTheList() {
        View page = openParts().getView();
        // Deleting H-2001 leaves one row; deleting S-4001 then empties both the list and the
        // backend.
        row(page, "H-2001").findViewById(R.id.deleteIcon).performClick();
        idleUntil("one part left", () -> rows(page.findViewById(R.id.recyclerPartList)).size() == 1);
        row(page, "S-4001").findViewById(R.id.deleteIcon).performClick();
        // The record goes before the reply reaches the screen, so the list is waited for too.
        idleUntil("no part left", () -> part("S-4001") == null && rows(page.findViewById(R.id.recyclerPartList)).isEmpty());
    }

    @Test
    public void closingTheJobCardClosesTheRequestAndOpensTheServiceRequests() {
        // The customer confirmed the bill with the happy code.
        card("103").addProperty("otp_verified", "1");
        // With the code verified, Next leads from the parts page to the closing page, whose bill
        // reads 3957.40.
        View parts = openParts().getView();
        parts.findViewById(R.id.nextImageViewButton).performClick();
        View close = pageOf(JobCardStatusFragment.class).getView();
        idleUntil("the bill", () -> text(close, R.id.finalBillAmountText).equals("₹ 3957.40"));

        ((AppCompatSpinner) close.findViewById(R.id.jobCardStatusSpinner)).setSelection(1);
        ((EditText) close.findViewById(R.id.etcRemarksTextArea)).setText("Lift valve replaced");
        // Saving with status position 1 and a remark sets the card's status to 2 and the service
        // request's status to 3, then shows the service requests.
        close.findViewById(R.id.saveJobButton).performClick();
        idleUntil("the service requests", () -> shownFragment(home) instanceof ServiceRequestFragment);
        assertEquals(2, card("103").get("status").getAsInt());
        assertEquals("Lift valve replaced", card("103").getAsJsonObject("close").get("etc_remark").getAsString());
        assertEquals(3, backend.findBy("service_requests", "sr_id", "103").get("status").getAsInt());
    }

    @Test
    public void closedJobCardIsViewedInItsThreeTabs() {
        // Closed card 107 opens a different fragment whose pages show the stored details and the
        // card's two parts with a 3518.00 total; once the third tab is selected, the status page
        // shows the card's number and remark.
        openRow(openJobCards(), "107");
        assertTrue(shownFragment(home) instanceof JobCardDetailFragment2);
        View main = pageOf(JobMainFragment.class).getView();
        assertEquals("UP80 CD 1060", text(main, R.id.registrationNumberEditText));
        assertEquals("Suresh Patel", text(main, R.id.customerNumberEditText));
        View open = pageOf(JobCardDetailFragment.class).getView();
        assertEquals(2, rows(open.findViewById(R.id.recyclerPartList)).size());
        assertEquals("₹ 3518.00", text(open, R.id.grandTotalPriceTextView));
        ((TabLayout) home.findViewById(R.id.jobDetailsTabLayout)).getTabAt(2).select();
        View status = pageOf(JobStatusFragment.class).getView();
        assertTrue(textShown(status, "WB/7001"));
        assertTrue(textShown(status, "Hydraulic oil topped up"));
    }
}
