/*
 * Base for the job card cases. It signs in, grants location permissions and gives a network
 * location fix, then opens the job card list from the home screen's drawer and keeps the activity
 * in home. Every other helper reads home or the fake backend, so openJobCards, or openJobCard or
 * openParts which call it, must run first. rows and layOut measure views on a fixed-size screen so
 * that views with no real window get bound and laid out. card and part read the backend's
 * job_cards and job_parts tables.
 */
package in.aldabex.projectofficer.jobCard;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import in.aldabex.projectofficer.AppTestBase;
import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.homeScreen.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Opens the job cards from the home screen's drawer, with a location fix given. */
abstract class JobCardTestBase extends AppTestBase {

    /**
     * The location fix given to the app; cases compare the arguments passed to the card screen
     * with these.
     */
    static final double LAT = 27.1967;
    static final double LNG = 78.0281;

    /**
     * Set by openJobCards and read by all instance helpers.
     */
    HomeActivity home;

    /** The home screen, then the drawer's job card entry; returns the list once it shows rows. */
    RecyclerView openJobCards() {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted and the network provider is enabled before the activity is
        // built, so the fix can be read when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Drawer entry 3 is the job card list.
        clickDrawer(home, 3, -1);
        idleUntil("the job cards", () -> rows(home.findViewById(R.id.serviceRequestRecyclerView)).size() > 0);
        return home.findViewById(R.id.serviceRequestRecyclerView);
    }

    /** The rows a recycler view shows, laid out on a tall screen. */
    static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        if (list == null || list.getAdapter() == null) {
            return rows;
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** Taps the row of the request in the job card list. */
    void openRow(RecyclerView list, String srId) {
        // A row matches when its request number ends with "SR/" and the id. Without a match the
        // case fails with an AssertionError.
        for (View row : rows(list)) {
            if (text(row, R.id.serviceRequestNoTextView).endsWith("SR/" + srId)) {
                row.findViewById(R.id.cardView).performClick();
                idleFor(100);
                return;
            }
        }
        throw new AssertionError("No row for " + srId);
    }

    /** Opens the open job card of the request from the list; returns the page fragment of the given class. */
    <T extends Fragment> T openJobCard(String srId, Class<T> page) {
        openRow(openJobCards(), srId);
        return pageOf(page);
    }

    <T extends Fragment> T pageOf(Class<T> page) {
        Object[] found = new Object[1];
        idleUntil(page.getSimpleName(), () -> {
            Fragment shown = shownFragment(home);
            if (shown != null && shown.isAdded()) {
                layOut();
                for (Fragment child : shown.getChildFragmentManager().getFragments()) {
                    if (page.isInstance(child) && child.getView() != null) {
                        found[0] = child;
                    }
                }
            }
            return found[0] != null;
        });
        return page.cast(found[0]);
    }

    /**
     * Measures and lays out the whole window at 1080 × 1920.
     */
    void layOut() {
        View root = home.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    JsonObject card(String srId) {
        return backend.findBy("job_cards", "sr_id", srId);
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The parts page, reached from the details page as a user does (the tractor details complete). */
    JobDetailFragment openParts() {
        // The stored registration is filled in first, so the details page is complete and moves on
        // when tapped.
        card("103").getAsJsonObject("tractor_detail").addProperty("registration_no", "UP80 GH 5050");
        View details = openJobCard("103", JobCardFragment2.class).getView();
        idleUntil("the details", () -> "UP80 GH 5050".equals(text(details, R.id.registrationNumberEditText)));
        details.findViewById(R.id.jobcardmain_constraint_layout).performClick();
        ViewPager pager = home.findViewById(R.id.jobDetailViewPager);
        idleUntil("the parts page", () -> pager.getCurrentItem() == 1);
        JobDetailFragment parts = pageOf(JobDetailFragment.class);
        // Returns once the two parts stored for request 103 show as rows.
        idleUntil("the parts", () -> rows(parts.getView().findViewById(R.id.recyclerPartList)).size() == 2);
        return parts;
    }

    /**
     * Returns the newest dialog, which is the part dialog as long as the add button opened one.
     */
    static Dialog partDialog(View page) {
        page.findViewById(R.id.addPartsButton).performClick();
        return latestDialog();
    }

    static void submit(Dialog dialog, int field, String value) {
        ((EditText) dialog.findViewById(field)).setText(value);
        dialog.findViewById(R.id.submitButton).performClick();
    }

    /**
     * Searches request 103's parts only, by part number; gives null when there is none.
     */
    JsonObject part(String number) {
        for (JsonElement element : backend.table("job_parts")) {
            JsonObject part = element.getAsJsonObject();
            if ("103".equals(part.get("srid").getAsString()) && number.equals(part.get("part_number").getAsString())) {
                return part;
            }
        }
        return null;
    }

    /**
     * Finds a part row by the number in its partSerialNumberTextView; gives null when no row
     * matches.
     */
    static View row(View page, String number) {
        for (View row : rows(page.findViewById(R.id.recyclerPartList))) {
            if (number.equals(text(row, R.id.partSerialNumberTextView))) {
                return row;
            }
        }
        return null;
    }
}
