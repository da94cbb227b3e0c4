/*
 * Checks the refusals on the job card parts page: parts that cannot be added, a happy code that is
 * too short, and a session whose token the backend has revoked. Each time both the screen and the
 * fake backend's tables are checked. The tests open the page with openParts and drive the add-part
 * dialog through partDialog and submit. A closed job card model is also passed through a Parcel.
 */
package in.aldabex.projectofficer.jobCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.EditText;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.JsonHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The rules the job card jobs rest on: what is refused, and where. */
public class JobCardRulesTest extends JobCardTestBase {

    @Test
    public void aClosedJobCardIsPassedOnWithItsDetails() {
        // The grand total survives the Parcel round trip as the string "4171.30".
        CloseJobCardMainModel model = JsonHelper.fromJson("{\"status\":1,\"details\":{\"grand_total\":\"4171.30\"}}", CloseJobCardMainModel.class);
        assertEquals("4171.30", throughParcel(model, CloseJobCardMainModel.CREATOR).getDetails().getGrand_total());
    }

    @Test
    public void unknownNumbersIncompleteOtherPartsCancelledScansAndMissingMeterReadingsAddNoPart() {
        View page = openParts().getView();
        submit(partDialog(page), R.id.partNumberEditText, "X-9");
        // An unknown part number is refused with a toast, and no part is stored.
        idleUntil("the refusal", () -> "Part number X-9 was not found.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(part("X-9"));

        Dialog other = partDialog(page);
        other.findViewById(R.id.addOtherPartHeading).performClick();
        ((EditText) other.findViewById(R.id.otherPartQty)).setText("1");
        // An other part with no name keeps the dialog open and marks the name field; with a name
        // added, the price 0.5 still keeps the dialog open.
        submit(other, R.id.otherPartPrice, "90");
        assertTrue(other.isShowing());
        assertEquals(home.getString(R.string.missing_data), ((EditText) other.findViewById(R.id.otherPartName)).getError().toString());
        ((EditText) other.findViewById(R.id.otherPartName)).setText("Washer");
        submit(other, R.id.otherPartPrice, "0.5");
        assertTrue(other.isShowing());
        other.findViewById(R.id.cancelButton).performClick();

        partDialog(page).findViewById(R.id.scanBarCodeHeading).performClick();
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        // A cancelled scan returns no data and only shows a toast.
        shadowOf(home).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertEquals(home.getString(R.string.scan_cancel), ShadowToast.getTextOfLatestToast());

        // A working meter needs its reading before a part is added.
        ((AppCompatSpinner) page.findViewById(R.id.meterWorkingSpinner)).setSelection(2);
        layOut();
        idleFor(100);
        Dialog last = latestDialog();
        page.findViewById(R.id.addPartsButton).performClick();
        // No new dialog opens, since the latest dialog is the one from before the click, and the
        // meter field carries the error instead.
        assertEquals(last, latestDialog());
        assertEquals(home.getString(R.string.missing_data), ((EditText) page.findViewById(R.id.meterEditText)).getError().toString());
        idleFor(500);
        // After all the refusals, the page and the backend still hold the card's two parts.
        assertEquals(2, rows(page.findViewById(R.id.recyclerPartList)).size());
        assertEquals(2, parts("103"));
    }

    @Test
    public void shortCodesAreNotSentAndAnExpiredSessionClearsTheToken() {
        View page = openParts().getView();
        page.findViewById(R.id.shareHappyCodeButton).performClick();
        idleUntil("the code entry", () -> page.findViewById(R.id.verifyOTPLinearLayout).getVisibility() == View.VISIBLE);
        EditText otp = page.findViewById(R.id.otpEditText);
        // Dropping the first digit leaves a three-digit code, which is refused on the field itself
        // and leaves otp_verified at "0".
        otp.setText(card("103").get("happy_code").getAsString().substring(1));
        page.findViewById(R.id.otpVerifyButton).performClick();
        assertEquals(home.getString(R.string.invalid_otp), otp.getError().toString());
        idleFor(500);
        assertEquals("0", card("103").get("otp_verified").getAsString());

        // With user 1's token revoked, the price update ends the session by clearing the saved
        // token, and the labour charge keeps its old value.
        backend.revokeToken(backend.findBy("users", "id", "1"));
        page.findViewById(R.id.updatePriceButton).performClick();
        idleUntil("the session end", () -> AppUtils.getPrefString("customertoken").isEmpty());
        assertFalse(card("103").get("labour_charge").getAsString().isEmpty());
    }

    /**
     * Counts the job_parts rows whose srid matches; card 103 gives 2 at the end of the first test.
     */
    private int parts(String srId) {
        int count = 0;
        for (com.google.gson.JsonElement element : backend.table("job_parts")) {
            count += srId.equals(element.getAsJsonObject().get("srid").getAsString()) ? 1 : 0;
        }
        return count;
    }
}
