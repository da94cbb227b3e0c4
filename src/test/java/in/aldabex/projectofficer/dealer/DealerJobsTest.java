/*
 * Drives the home screen through its dealer lists against the test backend and checks what each
 * list and detail shows against the backend's tables. Each test signs in, builds the home activity
 * and waits for its cards, then opens a list from the drawer or a home tile. rows waits for an
 * exact row count and lays the list out so its view holders exist; only after that can row, tap
 * and performClick reach single rows. Expected counts come from officersRows, so they follow the
 * seeded tables. A last group checks paging, empty filters, session expiry, a parcel round trip
 * and the call permission.
 */
package in.aldabex.projectofficer.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import in.aldabex.projectofficer.AppTestBase;
import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.freeEvaluation.FreeEvaluationModel;
import in.aldabex.projectofficer.homeScreen.HomeActivity;
import in.aldabex.projectofficer.loanApplication.LoanApplicationFragment;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Exchange requests, doorstep demos, free evaluations, loans, purchase orders and claims, from the home screen. */
public class DealerJobsTest extends AppTestBase {

    /**
     * Set by home() and read by every helper that looks up views, so home() must run first in each
     * test.
     */
    private HomeActivity home;

    private HomeActivity home() {
        // The token is stored before the activity is built, so it is already present when setup
        // starts the home screen.
        signIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleUntil("the home cards", () -> {
            RecyclerView list = home.findViewById(R.id.list);
            // The null checks cover the first idles, before the list view or its adapter exists.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        return home;
    }

    private void tile(int id) {
        RecyclerView list = home.findViewById(R.id.list);
        // measure(0, 0) passes unspecified specs, and the 1080 by 6000 layout then binds the
        // cards, so a tile that sits inside a card can be found by id.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 6000);
        home.findViewById(id).performClick();
        // Advances 100 ms of looper time so the fragment change started by the click and any
        // posted work can run.
        idleFor(100);
    }

    /** Waits until the list holds that many rows, then lays it out. */
    private RecyclerView rows(int id, int count) {
        RecyclerView list = home.findViewById(id);
        // Waiting for the exact count, not at least that many, also catches rows added twice. The
        // list must also be visible, because an empty result hides it.
        idleUntil(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getVisibility() == View.VISIBLE);
        // Exact specs give the list a full-size window. Without this layout
        // findViewHolderForAdapterPosition finds no holder, and row() fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Only bound, laid-out positions have a holder, so callers go through rows() first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap on a row of a list that listens to touches (RecyclerTouchListener). */
    private static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        long now = SystemClock.uptimeMillis();
        // The touch lands in the middle of the row, in the list's coordinates. The down and the up
        // share one point and are 50 ms apart, so the list's own touch listener reads them as a
        // single tap.
        float x = (row.getLeft() + row.getRight()) / 2f;
        float y = (row.getTop() + row.getBottom()) / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleFor(100);
    }

    private void waitText(int id, String expected) {
        // The null check covers the time before the detail's layout is attached.
        idleUntil(expected, () -> home.findViewById(id) != null && text(home, id).equals(expected));
    }

    /** Back from a detail: the list shows its rows once. */
    private void backTo(int list, int count) {
        // The drawer's slide does not run to its end here: it is shut at once.
        ((DrawerLayout) home.findViewById(R.id.drawerLayout)).closeDrawer(GravityCompat.START, false);
        // Pops the detail off the back stack; rows then waits until the list refills with exactly
        // the count.
        home.onBackPressed();
        idleFor(100);
        rows(list, count);
    }

    /**
     * A row counts when its user_id is 1, the id signIn issues the token for, and, unless value is
     * negative, when the key's int equals value. With a negative value the key is never read,
     * because && stops at the first false test. For example, value 2 counts only the officer's
     * status-2 rows, while -1 counts all of them.
     */
    private int officersRows(String table, String key, int value) {
        int count = 0;
        for (JsonElement element : backend.table(table)) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("user_id").getAsInt() == 1 && (value < 0 || row.get(key).getAsInt() == value)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void exchangeRequestsListAndOneRequestsDetail() {
        home();
        // Group 4 has no children; tapping the group itself opens the exchange request list.
        clickDrawer(home, 4, -1);
        RecyclerView list = rows(R.id.exchangeListRecyclerView, officersRows("exchange_requests", "status", -1));
        assertEquals("301", ((TextView) row(list, 0).findViewById(R.id.requestIdValue)).getText().toString());
        assertEquals(home.getString(R.string.overdue), ((TextView) row(list, 0).findViewById(R.id.timerValue)).getText().toString());

        // The rows of this list open their detail on a plain click.
        row(list, 0).performClick();
        waitText(R.id.customerNameValueTextView, backend.findBy("exchange_requests", "id", "301").get("customer_name").getAsString());
        assertEquals("New", text(home, R.id.statusValueTextView));
        assertEquals("310000 - 340000", text(home, R.id.quotedRangeValueTextView));
        assertEquals("Visited", text(home, R.id.molAnmolStatusValueTextView));
        backTo(R.id.exchangeListRecyclerView, officersRows("exchange_requests", "status", -1));
    }

    @Test
    public void doorstepDemoCallsTheCustomerAndShowsTheDetail() {
        home();
        clickDrawer(home, 5, -1);
        RecyclerView list = rows(R.id.exchangeListRecyclerView, officersRows("demo_requests", "status", -1));
        assertEquals("DEMO-801", ((TextView) row(list, 0).findViewById(R.id.requestIdValue)).getText().toString());

        // The permission is granted before the click, so the app starts the call at once instead
        // of asking for it.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row(list, 0).findViewById(R.id.callToCustomerView).performClick();
        // Robolectric records started activities instead of running them; the next one recorded is
        // the call intent.
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + backend.findBy("demo_requests", "id", "801").get("mobile_number").getAsString(),
                call.getData().toString());

        // mainView opens the detail, while callToCustomerView in the same row starts the call.
        row(list, 0).findViewById(R.id.mainView).performClick();
        waitText(R.id.demoCustomerNameValue, "Mahesh Chauhan");
        assertEquals("House 12, Main Bazaar, Near Shiv Mandir, Barsana, Chhata, Mathura, Uttar Pradesh, 281405",
                text(home, R.id.demoAddressValue));
        assertEquals("2025-03-07 11:00 AM", text(home, R.id.demoScheduleValue));
        backTo(R.id.exchangeListRecyclerView, officersRows("demo_requests", "status", -1));
    }

    @Test
    public void freeEvaluationsFilteredByStatusAndOnesPhotosAndQuotes() {
        home();
        // The free evaluation tile is found among the laid-out home cards.
        tile(R.id.demoFreeEvaluation);
        rows(R.id.freevaluation_recyclerview, officersRows("free_evaluations", "status", -1));
        // There are four status filters; picking position 2 must leave only the officer's rows
        // with status 2.
        RecyclerView filters = rows(R.id.requestTypeRecyclerList, 4);
        row(filters, 2).findViewById(R.id.requestTypeItem).performClick();
        RecyclerView list = rows(R.id.freevaluation_recyclerview, officersRows("free_evaluations", "status", 2));

        // Touch dispatch is used because this list reads its own touches rather than row clicks.
        tap(list, 0);
        waitText(R.id.brandValueTextView, "Eicher");
        assertEquals("#602", text(home, R.id.exchangeIdValueTextView));
        assertEquals("190000", text(home, R.id.evaluation_edt_minprice));
        assertEquals("215000", text(home, R.id.evaluation_edt_maxprice));
        assertEquals("45%", text(home, R.id.evaluation_tv_tyrecondition));
        // A tap on the front photo shows it in the expanded image view.
        home.findViewById(R.id.frontImageView).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.expanded_image).getVisibility());
    }

    @Test
    public void loansFilteredByStatusAndOnesPersonalAndAddressTabs() {
        home();
        tile(R.id.ivLoan);
        rows(R.id.loanApplicationListRecyclerView, officersRows("loans", "status", -1));
        RecyclerView filters = rows(R.id.requestTypeRecyclerList, 4);
        row(filters, 2).findViewById(R.id.requestTypeItem).performClick();
        RecyclerView list = rows(R.id.loanApplicationListRecyclerView, officersRows("loans", "status", 2));

        tap(list, 0);
        // The detail fragment replaces the list right after the tap, before its data arrives.
        assertTrue(shownFragment(home) instanceof LoanApplicationFragment);
        waitText(R.id.loanamount, "540000");
        assertEquals(home.getString(R.string.loan_id) + " LN702", text(home, R.id.loanAccId));
        assertEquals("Approved", text(home, R.id.loan_amount));
        // The personal and address tabs build their views later than the header, so their fields
        // are awaited separately.
        idleUntil("the tabs", () -> home.findViewById(R.id.userNameEditText) != null
                && home.findViewById(R.id.userAddressEditTextvillage) != null);
        assertEquals("Sukhwinder Kaur", text(home, R.id.userNameEditText));
        assertEquals("Mehal Kalan", text(home, R.id.userAddressEditTextvillage));
        backTo(R.id.loanApplicationListRecyclerView, officersRows("loans", "status", 2));
    }

    @Test
    public void purchaseOrdersFilteredByStatusAndOnesPartsPaymentAndBills() {
        home();
        clickDrawer(home, 11, -1);
        rows(R.id.serviceRequestRecyclerView, officersRows("purchase_orders", "status", -1));
        // There are five status filters here; position 3 must keep only the orders with status 3.
        RecyclerView filters = rows(R.id.statusListRecyclerView, 5);
        row(filters, 3).findViewById(R.id.requestTypeItem).performClick();
        RecyclerView list = rows(R.id.serviceRequestRecyclerView, officersRows("purchase_orders", "status", 3));

        row(list, 0).performClick();
        // 2890 + 3 x 215 = 3535, with 9 % CGST and 9 % SGST.
        waitText(R.id.grandTotalTextView, "₹ 4171.30");
        assertEquals("₹ 3535.00", text(home, R.id.subTotalTextView));
        assertEquals("Escorts Spares Depot, Faridabad", text(home, R.id.nameValue));
        // There are two part lines: the 2890 part and the three parts at 215 each.
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.orderDeatilRecyclerView)).getAdapter().getItemCount());
        // The bill count is taken from the backend's array for order 502, so it follows whatever
        // the seed holds.
        assertEquals(backend.findBy("purchase_orders", "id", "502").getAsJsonArray("purchase_bills").size(),
                ((RecyclerView) home.findViewById(R.id.purchaseBillRecyclerView)).getAdapter().getItemCount());
        backTo(R.id.serviceRequestRecyclerView, officersRows("purchase_orders", "status", 3));
    }

    @Test
    public void claimsAndInvoicesAreViewedAndShared() {
        home();
        // Children 0, 1 and 2 of group 12 open claims, feedback invoices and tax invoices, all in
        // the same warrantyClaimRecyclerView.
        clickDrawer(home, 12, 0);
        // job_no is passed but never read, since -1 skips the key test.
        RecyclerView claims = rows(R.id.warrantyClaimRecyclerView, officersRows("warranty_claims", "job_no", -1));
        row(claims, 0).findViewById(R.id.viewClaimLayout).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(backend.findBy("warranty_claims", "claim_id", "4001").get("view").getAsString(), view.getDataString());
        // Sharing the second claim starts nothing and shows the file-not-found toast instead.
        row(claims, 1).findViewById(R.id.shareClaimLayout).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.file_not_found), ShadowToast.getTextOfLatestToast());

        clickDrawer(home, 12, 1);
        RecyclerView feedback = rows(R.id.warrantyClaimRecyclerView, officersRows("feedback_invoices", "job_no", -1));
        assertEquals(home.getString(R.string.invoice_number) + " INV-6201",
                ((TextView) row(feedback, 0).findViewById(R.id.invoiceIdTextView)).getText().toString());

        clickDrawer(home, 12, 2);
        RecyclerView tax = rows(R.id.warrantyClaimRecyclerView, officersRows("tax_invoices", "job_no", -1));
        row(tax, 1).findViewById(R.id.shareClaimLayout).performClick();
        // Sharing a tax invoice wraps a send intent in a chooser, and its text is that invoice's
        // view link from the backend.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(backend.findBy("tax_invoices", "invoice_id", "6102").get("view").getAsString(),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aLoanCreatedAtNoonShowsPm() {
        home();
        tile(R.id.ivLoan);
        // The loan is found by its shown id, because its position depends on the list's order.
        RecyclerView list = rows(R.id.loanApplicationListRecyclerView, officersRows("loans", "status", -1));
        String loanId = "#LN701";
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (loanId.equals(((TextView) row(list, i).findViewById(R.id.loanIdValue)).getText().toString())) {
                // Created 2025-03-04 12:30:00.
                assertEquals("04 Mar 2025 12:30 PM", ((TextView) row(list, i).findViewById(R.id.loanDateTextView)).getText().toString());
                return;
            }
        }
        throw new AssertionError("no row " + loanId);
    }

    @Test
    public void aRefreshWithoutNetworkLeavesNoStaleRowsToTap() {
        home();
        clickDrawer(home, 4, -1);
        RecyclerView list = rows(R.id.exchangeListRecyclerView, officersRows("exchange_requests", "status", -1));
        // With a null active network the app sees no connection. The exchange list fragment is
        // then refreshed by calling its listener directly rather than by a swipe.
        shadowOf((ConnectivityManager) home.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((SwipeRefreshLayout.OnRefreshListener) shownFragment(home)).onRefresh();
        idleFor(100);
        // Zero child views means the old rows were cleared, not left in place to be tapped.
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void leavingALoanWhileItLoadsKeepsTheAppRunning() throws InterruptedException {
        home();
        tile(R.id.ivLoan);
        RecyclerView list = rows(R.id.loanApplicationListRecyclerView, officersRows("loans", "status", -1));
        View row = row(list, 0);
        long now = SystemClock.uptimeMillis();
        float x = (row.getLeft() + row.getRight()) / 2f;
        float y = (row.getTop() + row.getBottom()) / 2f;
        // These are the same touches as in tap(), but without its idleFor, so the detail's result
        // is not delivered yet.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the fragment change at once without idling the looper.
        home.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shownFragment(home) instanceof LoanApplicationFragment);
        // Leaves the detail while its request is still pending.
        home.onBackPressed();
        // The detail's request ends before this marker runs; its result then reaches the main looper.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // AsyncTask's serial executor runs tasks one at a time and in order, so the marker counts
        // down only after the tasks queued before it. The 30-second bound fails the test if that
        // never happens.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        // Delivers the late result to a detail that is no longer shown; the list must still fill
        // afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        rows(R.id.loanApplicationListRecyclerView, officersRows("loans", "status", -1));
    }

    @Test
    public void leavingTheExchangeListStopsItsCountdowns() {
        // A due time two hours ahead, in the backend's text format, makes request 301 count down
        // instead of showing the overdue text.
        backend.findBy("exchange_requests", "id", "301").addProperty("due_at",
                LocalDateTime.now().plusHours(2).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        home();
        clickDrawer(home, 4, -1);
        RecyclerView list = rows(R.id.exchangeListRecyclerView, officersRows("exchange_requests", "status", -1));
        // The old row's timer view is kept, so it can still be read after its list is gone.
        TextView timer = row(list, 0).findViewById(R.id.timerValue);
        // Two seconds of looper time let the countdown tick before its text is taken.
        idleFor(2000);
        String shown = timer.getText().toString();
        // Switching to the demo list leaves the exchange list. Three more seconds would change the
        // text if its countdown still ran.
        clickDrawer(home, 5, -1);
        idleFor(3000);
        assertEquals(shown, timer.getText().toString());
    }

    // ---- the rules the lists rest on ----

    @Test
    public void aFreeEvaluationListIsPassedOnWithItsRows() {
        // Gson fills the model from one result row, and the parcel round trip must keep both the
        // list and the row's field.
        FreeEvaluationModel model = JsonHelper.fromJson("{\"result\":[{\"tractor_name\":\"Eicher 380\"}]}", FreeEvaluationModel.class);
        assertEquals("Eicher 380", throughParcel(model, FreeEvaluationModel.CREATOR).getResult().get(0).getTractor_name());
    }

    /** Scrolls a list shorter than its rows to its end, as a user does. */
    private static void scrollToEnd(RecyclerView list) {
        // An 800-pixel height, shorter than the rows, leaves room to scroll. scrollBy with a very
        // large distance stops at the end.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 800);
        list.scrollBy(0, 100000);
        idleFor(100);
    }

    @Test
    public void listPagesLoadOnScrollAndStopAtTheLastPage() {
        // Eleven copies of request 302 get ids 310 to 320. deepCopy keeps each added row separate
        // from the original object.
        for (int i = 0; i < 11; i++) {
            JsonObject copy = backend.findBy("exchange_requests", "id", "302").deepCopy();
            copy.addProperty("id", String.valueOf(310 + i));
            backend.table("exchange_requests").add(copy);
        }
        home();
        clickDrawer(home, 4, -1);
        // The first page holds 10 rows. Scrolling to its end loads the next page, which brings the
        // total to 14.
        scrollToEnd(rows(R.id.exchangeListRecyclerView, 10));
        RecyclerView list = rows(R.id.exchangeListRecyclerView, 14);
        // A second scroll at the last page must load nothing more and must keep the list visible.
        scrollToEnd(list);
        idleFor(1000);
        assertEquals(14, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.noItemFoundTextView).getVisibility());
    }

    @Test
    public void emptyFilterShowsNoItemsAndAnExpiredSessionLeadsBackToLogin() {
        home();
        clickDrawer(home, 11, -1);
        // The officer has three orders across all statuses.
        rows(R.id.serviceRequestRecyclerView, 3);
        // Position 2 of the five filters has no orders, so the app answers with the empty-list
        // toast.
        row(rows(R.id.statusListRecyclerView, 5), 2).findViewById(R.id.requestTypeItem).performClick();
        idleUntil("the empty list", () -> "No purchase orders found.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, home.findViewById(R.id.serviceRequestRecyclerView).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.noItemFoundTextView).getVisibility());

        // Revoking user 1's token makes the next request fail its session check.
        backend.revokeToken(backend.findBy("users", "id", "1"));
        clickDrawer(home, 5, -1);
        // The app clears the stored token to an empty string once a request is refused.
        idleUntil("the session's end", () -> AppUtils.getPrefString("customertoken").isEmpty());
    }

    @Test
    public void callAsksForThePermissionAndNeedsANumber() {
        home();
        clickDrawer(home, 5, -1);
        RecyclerView list = rows(R.id.exchangeListRecyclerView, 3);
        // Without the permission, the click requests it.
        row(list, 0).findViewById(R.id.callToCustomerView).performClick();
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // The permission dialog opens, no call.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        // Nothing else was started, so no call went out.
        assertNull(shadowOf(home).getNextStartedActivity());

        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Row 2 has no mobile number, so even with the permission only the toast appears.
        row(list, 2).findViewById(R.id.callToCustomerView).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.customer_number_not_available), ShadowToast.getTextOfLatestToast());
    }
}
