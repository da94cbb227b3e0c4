package in.aldabex.projectofficer.jobCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import in.aldabex.projectofficer.R;

import org.junit.Test;

/** The job card jobs, each run from the home screen. */
public class JobCardTest extends JobCardTestBase {

    @Test
    public void listPagesFiltersByStatusAndOpensTheScreenOfARow() {
        // Eleven more closed cards make two pages of ten.
        for (int i = 0; i < 11; i++) {
            JsonObject copy = card("107").deepCopy();
            copy.addProperty("sr_id", String.valueOf(300 + i));
            copy.addProperty("created_at", "2026-10-0" + (i % 9 + 1) + " 08:00:00");
            backend.table("job_cards").add(copy);
        }
        RecyclerView list = openJobCards();
        idleUntil("the second page", () -> rows(list).size() == 14);
        View first = rows(list).get(0);
        assertEquals("Tractor 5050", text(first, R.id.productNameTextView));
        assertEquals("Open", text(first, R.id.jobStatusTextView));

        // The filter sheet: "Cancelled" leaves the one cancelled card.
        home.findViewById(R.id.callFloatingActionButton).performClick();
        RecyclerView filters = home.findViewById(R.id.requestTypeRecyclerList);
        rows(filters).get(3).performClick();
        idleUntil("the cancelled cards", () -> rows(list).size() == 1);
        assertTrue(text(rows(list).get(0), R.id.serviceRequestNoTextView).endsWith("SR/111"));
        assertEquals("Cancelled", text(rows(list).get(0), R.id.jobStatusTextView));

        // "Open": its row opens the open job card's three pages at the location given.
        rows(filters).get(1).performClick();
        idleUntil("the open cards", () -> rows(list).size() == 1);
        openRow(list, "103");
        assertTrue(shownFragment(home) instanceof JobDetailsFragment);
        JobCardFragment2 details = pageOf(JobCardFragment2.class);
        assertEquals("103", details.getArguments().getString("serviceId"));
        assertEquals(LAT, details.getArguments().getDouble("latitude"), 0);
    }
}
