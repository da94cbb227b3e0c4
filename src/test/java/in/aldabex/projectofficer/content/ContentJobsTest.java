/*
 * Tests the content screens reached from the home screen: the feedback form, the training list
 * with paging, search and downloads, the catalogue's categories and items, and the service
 * invoices with view, share and refresh. It builds on HomeScreenTestBase's helpers openFromDrawer,
 * openHome, rows and tapRow and its home field. Backend tables are changed to set up data or read
 * to check what was stored. Downloads are checked through the requests recorded by Robolectric's
 * DownloadManager shadow, and view and share actions through the intents started from home.
 */
package in.aldabex.projectofficer.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.catalogue.CatalogueFragment;
import in.aldabex.projectofficer.events.HomeScreenTestBase;
import in.aldabex.projectofficer.homeScreen.HomeFragment;
import in.aldabex.projectofficer.invoice.InvoiceListFragment;
import in.aldabex.projectofficer.training.TrainingDetailFragment;

import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Feedback, trainings, the catalogue and the service invoices, from the home screen. */
public class ContentJobsTest extends HomeScreenTestBase {

    /**
     * Every test starts with external storage mounted and the write permission granted, so the
     * screens' download actions are not stopped by either.
     */
    @Before
    public void storage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static String lastDownload() {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE));
        // Fails with a message when no request was made, instead of reading at index -1.
        assertTrue("a download was asked for", downloads.getRequestCount() > 0);
        // The latest request sits at count minus one; its URI is what the screen asked to
        // download.
        return shadowOf(downloads.getRequest(downloads.getRequestCount() - 1)).getUri().toString();
    }

    @Test
    public void feedbackIsStoredAndAnEmptyTitleIsRefusedOnTheScreen() {
        // Drawer group 13 is the feedback screen, as StartTest's drawer test maps it.
        openFromDrawer(13);
        ((Spinner) home.findViewById(R.id.spinnerCategory)).setSelection(2);
        // With the title still empty, the submit is refused on the screen and the title field
        // shows an error at once.
        home.findViewById(R.id.submitButton).performClick();
        assertNotNull(((TextInputLayout) home.findViewById(R.id.titleContainer)).getError());

        ((EditText) home.findViewById(R.id.titleEditText)).setText("Filter stock ");
        ((EditText) home.findViewById(R.id.commentEditText)).setText("The 439's air filters run out.");
        home.findViewById(R.id.submitButton).performClick();
        idleUntil("the reply", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Thank you for your feedback.", ShadowToast.getTextOfLatestToast());
        idleFor(100);
        assertTrue(shownFragment(home) instanceof HomeFragment);
        // Index 1 is the row this submit added after the single seeded one; the stored title has
        // lost its trailing space, and the customer id is the one signIn's token was issued for.
        JsonObject stored = backend.table("feedback").get(1).getAsJsonObject();
        assertEquals("Spares", stored.get("category").getAsString());
        assertEquals("Filter stock", stored.get("title").getAsString());
        assertEquals(1, stored.get("customer_id").getAsInt());
    }

    @Test
    public void trainingsAreSearchedPagedOpenedAndDownloaded() {
        // Nine copies of the first seeded training, each with a new id and title, give more rows
        // than one page holds.
        for (int i = 1; i <= 9; i++) {
            JsonObject training = backend.table("trainings").get(0).getAsJsonObject().deepCopy();
            training.addProperty("id", String.valueOf(2000 + i));
            training.addProperty("title", "Engine care " + i);
            backend.table("trainings").add(training);
        }
        openFromDrawer(8);
        // Ten rows show first; scrolling to the last of them loads the next page, for twelve in
        // all.
        RecyclerView list = rows(R.id.trainingListRecyclerView, 10);
        list.scrollToPosition(9);
        rows(R.id.trainingListRecyclerView, 12);

        ((SearchView) home.findViewById(R.id.searchView)).setQuery("clutch", true);
        list = rows(R.id.trainingListRecyclerView, 1);
        tapRow(list, 0);
        // The title is waited for, because tapping the row loads the training before its detail
        // shows.
        idleUntil("the training", () -> "Clutch adjustment".equals(text(home, R.id.trainingTitleTextView)));
        assertEquals("Setting the free play of the clutch pedal.", text(home, R.id.trainingDescriptionTextView));
        // This one has nothing to download.
        assertTrue(!home.findViewById(R.id.trainingDownloadTextView).isShown());

        // Back on the list, the search is cleared.
        openFromDrawer(8);
        rows(R.id.trainingListRecyclerView, 10);
        ((SearchView) home.findViewById(R.id.searchView)).setQuery("clutch", true);
        rows(R.id.trainingListRecyclerView, 1);
        // The close button clears the query and brings back the full first page of ten.
        home.findViewById(R.id.search_close_btn).performClick();
        // Row 1 of the restored list is the training that has a file to download.
        tapRow(rows(R.id.trainingListRecyclerView, 10), 1);
        idleUntil("the training", () -> "PDI checklist".equals(text(home, R.id.trainingTitleTextView)));
        home.findViewById(R.id.trainingDownloadTextView).performClick();
        assertEquals("https://media.example/training/pdi-checklist.pdf", lastDownload());
    }

    @Test
    public void aTrainingCardOfTheHomeScreenOpensItsTraining() {
        openHome();
        RecyclerView cards = home.findViewById(R.id.list);
        // Scrolling to the last card binds the bottom pager, so its views can be found.
        cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
        idleFor(100);
        ViewPager pager = home.findViewById(R.id.homeBottomPager);
        // Page 1 of the pager holds the thumbnail that opens the training; 500 ms of looper time
        // let the page change settle.
        pager.setCurrentItem(1);
        idleFor(500);
        home.findViewById(R.id.homeBottomPagerThumbnail).performClick();
        idleUntil("the training", () -> shownFragment(home) instanceof TrainingDetailFragment
                && "PDI checklist".equals(text(home, R.id.trainingTitleTextView)));
    }

    @Test
    public void catalogueCategoriesTheirItemsAndABrochureDownload() {
        openFromDrawer(7);
        // Two categories are listed; tapping row 0 opens its items with the category's name as the
        // heading.
        RecyclerView categories = rows(R.id.catalogueListRecyclerView, 2);
        assertTrue(textShown(categories, "Implements"));
        tapRow(categories, 0);
        RecyclerView items = rows(R.id.catalogueItemListRecyclerView, 2);
        assertEquals("Tractors", text(home, R.id.catalogueHeading));
        assertTrue(textShown(items, "Tractor 439"));
        // Only an item with a brochure offers the download.
        assertTrue(!items.getLayoutManager().findViewByPosition(1).findViewById(R.id.downloadIcon).isShown());
        // Row 0's item has a brochure, and its icon asks DownloadManager for the file.
        items.getLayoutManager().findViewByPosition(0).findViewById(R.id.downloadIcon).performClick();
        assertEquals("https://media.example/catalogue/335-brochure.pdf", lastDownload());

        // After a drag on the list, one Back leads back to the categories.
        long time = SystemClock.uptimeMillis();
        // The events go straight to the item list, moving the pointer from y 300 to 100 over 100
        // ms, which is far enough to count as a drag.
        items.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 500, 300, 0));
        items.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 500, 100, 0));
        items.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 500, 100, 0));
        home.onBackPressed();
        idleFor(100);
        assertTrue(shownFragment(home) instanceof CatalogueFragment);
    }

    @Test
    public void serviceInvoicesAreListedViewedAndShared() {
        openFromDrawer(10);
        RecyclerView list = rows(R.id.warrantyClaimRecyclerView, 3);
        assertTrue(textShown(list, "Harjit Kaur"));
        // Viewing starts an ACTION_VIEW intent on the invoice file's URL.
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.viewClaimLayout).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://media.example/invoices/SI-2025-7001.pdf", view.getDataString());

        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.shareClaimLayout).performClick();
        // Sharing starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent, with the
        // file's URL as its text.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://media.example/invoices/SI-2025-7002.pdf", share.getStringExtra(Intent.EXTRA_TEXT));

        // The third has no file yet.
        list.scrollToPosition(2);
        // Row 2 may have no view until the scroll is applied, so the looper is idled first.
        idleFor(100);
        list.getLayoutManager().findViewByPosition(2).findViewById(R.id.viewClaimLayout).performClick();
        assertEquals(home.getString(R.string.file_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshingTheInvoicesDropsTheOldRowsWhileThePageLoads() {
        openFromDrawer(10);
        RecyclerView list = rows(R.id.warrantyClaimRecyclerView, 3);
        // The new first page waits behind this, so the screen is seen while it loads.
        CountDownLatch held = holdTasks();
        try {
            ((InvoiceListFragment) shownFragment(home)).onRefresh();
            // 100 ms of looper time let the refresh empty the list while its request is still held
            // in the queue.
            idleFor(100);
            // No row of the old page is left to tap.
            assertNull(list.getLayoutManager().findViewByPosition(0));
        } finally {
            // Freed in finally so the new page can load and teardown can still drain the queue.
            held.countDown();
        }
        // Once the queue is free, the reloaded first page brings back the same three invoices.
        assertTrue(textShown(rows(R.id.warrantyClaimRecyclerView, 3), "Harjit Kaur"));
    }
}
