/*
 * Drives the dashboard screen under Robolectric using the test backend's tables. openDashboard
 * rewrites the service requests, signs in, opens the home activity and waits for the cards and the
 * dealer filter to bind. Each test then checks card counts, the detail's bar chart and list, or a
 * time format. A reload is detected by the first card's text changing. Taps are sent as down/up
 * touch pairs so that views reacting to gestures see a real tap. Row text is read through view
 * holders, which exist only for laid-out positions, so the tests scroll before reading.
 */
package in.aldabex.projectofficer.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import in.aldabex.projectofficer.AppTestBase;
import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.homeScreen.HomeActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The dashboard's cards and its detail (bars and list), from the drawer of the home screen. */
public class DashboardTest extends AppTestBase {

    /**
     * Set by openDashboard and read by every helper, so openDashboard must run first in each test.
     */
    private HomeActivity home;

    /**
     * Two service requests of today (one for each officer) and one of a year ago; the seed's job card
     * 7003 moved to Anita's request and its event 303 (Ravi's, assigned to Anita) to today.
     */
    private void openDashboard() {
        // The table is emptied in place, so the table object read here ends up holding only the
        // three rows added below.
        JsonArray requests = backend.table("service_requests");
        while (requests.size() > 0) {
            requests.remove(0);
        }
        // 501 and 502 share this timestamp, so they fall in every period that contains today. 503,
        // dated a year back, falls outside the year-to-date period the cards start with.
        String now = LocalDate.now() + " 10:00:00";
        requests.add(request("501", "Tractor 960", "9876543210", now));
        requests.add(request("502", "Tractor 335", "9123456780", now));
        requests.add(request("503", "Tractor 445", "9123456780", LocalDate.now().minusYears(1) + " 10:00:00"));
        JsonObject card = backend.findBy("job_cards", "sr_id", "103");
        card.addProperty("sr_id", "502");
        card.addProperty("created_at", now);
        backend.findBy("events", "id", "303").addProperty("start_date", now);
        signIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Both waits are needed because the cards and the dealer list get their adapters only
        // after the dashboard's data arrives.
        clickDrawer(home, 1, -1);
        idleUntil("the cards", () -> cards().getAdapter() != null);
        idleUntil("the dealers", () -> dealers().getAdapter() != null);
    }

    /**
     * Only id, product, sd_mobile and created_at vary between rows; status and type are the same
     * for all. 502 and 503 share a mobile number, so filtering by that dealer leaves only 502 in
     * this year.
     */
    private static JsonObject request(String id, String product, String sdMobile, String createdAt) {
        JsonObject row = new JsonObject();
        row.addProperty("sr_id", id);
        row.addProperty("product_name", product);
        row.addProperty("sd_mobile", sdMobile);
        row.addProperty("created_at", createdAt);
        row.addProperty("status", 1);
        row.addProperty("type", "3");
        return row;
    }

    private RecyclerView cards() {
        return home.findViewById(R.id.serviceRequestRecyclerView);
    }

    private RecyclerView dealers() {
        return home.findViewById(R.id.filter_recylerview);
    }

    /**
     * Child 0 is the first laid-out card; this throws if no card is bound yet.
     */
    private String firstCard() {
        return ((TextView) cards().getChildAt(0).findViewById(R.id.dashboardItemDescription)).getText().toString();
    }

    /**
     * The action must change the first card's text; an action that leaves it unchanged never
     * satisfies the wait.
     */
    private void reloadAfter(Runnable action) {
        String before = firstCard();
        action.run();
        idleUntil("the reload", () -> !firstCard().equals(before));
    }

    /** A finger's tap at the middle of the child, given to the parent as the screen would. */
    static void tap(View parent, View child) {
        // The child's centre is given in the parent's frame, because getLeft and getTop are
        // relative to the parent that receives the events.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, so the press is short enough to count as a tap rather
        // than a long press.
        parent.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void cardsCountTheRecordsOfThePeriodAndTheChosenDealer() {
        openDashboard();
        // This is the format the cards print dates in; it is used to build the expected prefixes.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        // 2 counts 501 and 502 from the first of January; the year-old 503 is left out.
        assertTrue(firstCard(), firstCard().startsWith("2 from 01-01-"));

        // Choosing the dealer at child 2 leaves only 502, hence the count of 1.
        reloadAfter(() -> tap(dealers(), dealers().getChildAt(2)));
        assertEquals("Anita Verma", ((TextView) dealers().getChildAt(2).findViewById(R.id.dashboard_filter_tv)).getText());
        assertTrue(firstCard(), firstCard().startsWith("1 from 01-01-"));

        // The expected start is today with its day replaced, so dd-MM-yyyy becomes 01-MM-yyyy, the
        // first of this month.
        reloadAfter(() -> home.findViewById(R.id.textView92).performClick());
        assertTrue(firstCard(), firstCard().startsWith("1 from " + today.replaceFirst("^\\d\\d", "01")));

        // The floating button reveals the custom date fields. A date of yesterday in the second
        // field is refused with an "Invalid Date" toast, and the field keeps today.
        home.findViewById(R.id.callFloatingActionButton).performClick();
        home.findViewById(R.id.dashboardDateTextView2).performClick();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker counts months from 0, hence getMonthValue() - 1.
        picker.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idleFor(10);
        assertEquals("Invalid Date", ShadowToast.getTextOfLatestToast());
        assertEquals(today, ((TextView) home.findViewById(R.id.dashboardDateTextView2)).getText().toString());

        // Applying the today-to-today range reloads the cards: one request, averaged as 1.0 a
        // month.
        reloadAfter(() -> home.findViewById(R.id.addEventFilter).performClick());
        String one = "1 from " + today + " to " + today + ", 1.0 a month";
        assertEquals(one, firstCard());
        // Positions 1 and 6 start off screen, so each is scrolled to and awaited, because text
        // returns null until its holder is bound. Every card shows the same single-record text
        // under this range and dealer.
        for (int position : new int[]{1, 6}) {
            cards().scrollToPosition(position);
            idleUntil("card " + position, () -> text(cards(), position, R.id.dashboardItemDescription) != null);
            assertEquals(one, text(cards(), position, R.id.dashboardItemDescription));
        }
    }

    @Test
    public void aCardOpensItsBarsAndListThatBarTapsSortingAndFilteringReload() {
        openDashboard();
        cards().getChildAt(0).performClick();
        idleUntil("the detail", () -> shownFragment(home) instanceof DashBoardDetailFragment);
        View detail = shownFragment(home).getView();
        BarChart chart = detail.findViewById(R.id.chart1);
        RecyclerView list = detail.findViewById(R.id.list);
        android.view.ViewGroup sheet = home.findViewById(R.id.bottomSheet);
        // The bottom sheet's last child holds the detail's own dealer list. home.findViewById
        // would return the first view with that id, which is the dashboard's.
        RecyclerView dealers = sheet.getChildAt(sheet.getChildCount() - 1).findViewById(R.id.filter_recylerview);
        idleUntil("the bars, the list and the dealers", () -> chart.getData() != null
                && list.getAdapter() != null && dealers.getAdapter() != null);
        // All three requests, the year-old one included, are listed before any bar is tapped.
        assertEquals(3, list.getAdapter().getItemCount());
        BarData bars = chart.getData();
        assertEquals(12, bars.getDataSetByIndex(0).getEntryCount());

        // Entries are indexed from January at 0. The height is this month's two requests divided
        // by the days in the month; for a 30-day month that is 2/30 ≈ 0.067.
        BarEntry thisMonth = bars.getDataSetByIndex(0).getEntryForIndex(LocalDate.now().getMonthValue() - 1);
        assertEquals(2f / LocalDate.now().lengthOfMonth(), thisMonth.getY(), 0.001f);
        RectF bounds = new RectF();
        chart.getBarBounds(thisMonth, bounds);
        long time = SystemClock.uptimeMillis();
        // Only the x is taken from the bar's bounds. The wait below confirms that this touch
        // selects this month.
        chart.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, bounds.centerX(), 10, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, bounds.centerX(), 10, 0));
        idleUntil("this month's list", () -> list.getAdapter().getItemCount() == 2 && "Tractor 960".equals(heading(list, 0)));

        ((Spinner) detail.findViewById(R.id.dashboard_spinner_filterdata)).setSelection(2);
        idleUntil("the list by value", () -> "Tractor 335".equals(heading(list, 0)));
        // Row 1 has no holder until it is scrolled to, and heading returns null meanwhile.
        list.scrollToPosition(1);
        idleUntil("the second row", () -> "Tractor 960".equals(heading(list, 1)));

        // Tapping the third dealer keeps the month and leaves that dealer's single request.
        tap(dealers, dealers.getChildAt(2));
        idleUntil("Anita's list", () -> list.getAdapter().getItemCount() == 1 && "Tractor 335".equals(heading(list, 0)));
    }

    @Test
    public void aRequestMadeAtNoonIsListedAfterNoon() {
        openDashboard();
        // The time is changed after openDashboard but before the detail opens, so the detail's
        // fetch returns 12:30.
        backend.findBy("service_requests", "sr_id", "501").addProperty("created_at", LocalDate.now() + " 12:30:00");
        cards().getChildAt(0).performClick();
        idleUntil("the detail", () -> shownFragment(home) instanceof DashBoardDetailFragment);
        RecyclerView list = shownFragment(home).getView().findViewById(R.id.list);
        idleUntil("the list", () -> list.getAdapter() != null && "Tractor 960".equals(heading(list, 0)));
        // Hour 12 must print with PM, the noon case that a 12-hour conversion has to handle.
        String shown = LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy")) + " 12:30 PM";
        assertEquals(shown, text(list, 0, R.id.dashboardDateTextView));
    }

    private static String heading(RecyclerView list, int row) {
        return text(list, row, R.id.dashboardItemHeading);
    }

    /**
     * Returns null rather than throwing when the position has no bound holder, which lets the
     * waits poll until the row appears.
     */
    private static String text(RecyclerView list, int row, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
