/*
 * Checks the way into the app with Robolectric against the seeded Backend. It covers where the
 * splash screen sends a user with and without a stored token, a normal login, a login that
 * survives the screen being rebuilt, refused logins, the home card counts, every drawer entry,
 * log-out and the forgotten-password reset. Activities are built directly, and what they launch is
 * read back from the intents Robolectric records on the application or on the activity. Server
 * results arrive through AsyncTask, so every step that waits on the server runs idleUntil until
 * the looper has delivered them.
 */
package in.aldabex.projectofficer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import in.aldabex.projectofficer.catalogue.CatalogueFragment;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.dashboard.DashboardFragment;
import in.aldabex.projectofficer.doorstepdemo.DoorStepDemoListFragment;
import in.aldabex.projectofficer.enquiry.EnquiryListFragment;
import in.aldabex.projectofficer.events.EventListFragment;
import in.aldabex.projectofficer.exchangerequest.ExchangeRequestFragment;
import in.aldabex.projectofficer.feedback.FeedbackFragment;
import in.aldabex.projectofficer.homeScreen.HomeActivity;
import in.aldabex.projectofficer.homeScreen.HomeFragment;
import in.aldabex.projectofficer.invoice.InvoiceListFragment;
import in.aldabex.projectofficer.jobCard.JobCardFragment;
import in.aldabex.projectofficer.login.ForgotPasswordFragment;
import in.aldabex.projectofficer.login.LoginActivity;
import in.aldabex.projectofficer.purchaseBill.PurchaseOrderListFragment;
import in.aldabex.projectofficer.serviceRequest.ServiceRequestFragment;
import in.aldabex.projectofficer.training.TrainingListFragment;
import in.aldabex.projectofficer.warrantyclaim.WarrantyClaimFragment;
import in.aldabex.projectofficer.warrantyclaim.WarrantyClaimFragment2;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: splash, login, the home screen and its drawer, log-out, the forgotten password. */
public class StartTest extends AppTestBase {

    /**
     * getNextStartedActivity takes the intent off Robolectric's record, so each call returns a
     * newer intent or null.
     */
    private static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    private static Intent splashLeadsTo() {
        // setup runs the splash activity through create, start and resume; 3.1 seconds of looper
        // time then pass its delay so it starts the next screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        idleFor(3100);
        return nextStarted();
    }

    @Test
    public void splashLeadsToLoginWithoutATokenAndHomeWithOne() {
        // Robolectric starts each test with empty prefs, so the first splash finds no token; after
        // signIn stores one, a second splash opens home.
        assertEquals(LoginActivity.class.getName(), splashLeadsTo().getComponent().getClassName());
        signIn();
        assertEquals(HomeActivity.class.getName(), splashLeadsTo().getComponent().getClassName());
    }

    private LoginActivity typeLogin(String user, String password) {
        // The click only starts the login request in the background; callers idle the looper to
        // see what follows.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.usernameEditText)).setText(user);
        ((EditText) activity.findViewById(R.id.passwordEditText)).setText(password);
        ((Button) activity.findViewById(R.id.escortsLoginButton)).performClick();
        return activity;
    }

    @Test
    public void seedUserLogsInAndTheHomeScreenShowsTheName() {
        typeLogin(USER, PASSWORD);
        Intent[] started = new Intent[1];
        // The lambda keeps the intent it found in the array, because nextStarted uses it up and a
        // lambda cannot assign a local variable.
        idleUntil("the home screen", () -> (started[0] = nextStarted()) != null);
        assertEquals(HomeActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(32, AppUtils.getAuthToken("customertoken").length());

        // Built with the started intent, so home gets the extras the login passed to it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started[0]).setup().get();
        assertEquals("Ravi Sharma", ((TextView) home.findViewById(R.id.navigation_profile_text)).getText().toString());
    }

    @Test
    public void turningTheScreenWhileSigningInStillOpensHome() {
        // The sign-in's requests wait behind this until the screen is made again.
        CountDownLatch held = holdTasks();
        try {
            // The click happens while the queue is held, so the sign-in request is still pending
            // when recreate destroys and rebuilds the login activity; the result must still lead
            // to home.
            ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
            type(login.get(), R.id.usernameEditText, USER);
            type(login.get(), R.id.passwordEditText, PASSWORD);
            login.get().findViewById(R.id.escortsLoginButton).performClick();
            login.recreate();
        } finally {
            // Counted down in finally, so the queue is freed even if a step throws and teardown
            // can drain it.
            held.countDown();
        }
        Intent[] started = new Intent[1];
        idleUntil("the home screen", () -> (started[0] = nextStarted()) != null);
        assertEquals(HomeActivity.class.getName(), started[0].getComponent().getClassName());
    }

    @Test
    public void wrongPasswordEmptyUsernameAndOtherGroupsStayOnTheLoginScreen() {
        // With a wrong password, the server's refusal message is shown as a toast.
        LoginActivity activity = typeLogin(USER, "wrong");
        idleUntil("the server's message", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The account sign-in was incorrect"));
        assertEquals("", AppUtils.getPrefString("customertoken"));

        // The username field's error is checked right after the click with no idling, so a
        // username of only spaces is refused on the screen before any request is made.
        activity = typeLogin("  ", PASSWORD);
        assertNotNull(((TextInputLayout) activity.findViewById(R.id.usernameContainer)).getError());

        // Reset so that the wait below sees only the toast from this attempt, not the one left
        // over from the wrong password.
        ShadowToast.reset();
        // Another account's credentials are refused with the app's own unauthorize_access text
        // rather than a server message, no token is kept and no screen is started.
        typeLogin("9000000001", "retail789");
        idleUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.unauthorize_access), ShadowToast.getTextOfLatestToast());
        assertEquals("", AppUtils.getPrefString("customertoken"));
        assertEquals(null, nextStarted());
    }

    /**
     * Signs in first so the home screen's requests carry a token; the screen counts as ready once
     * its card list has an adapter.
     */
    private HomeActivity home() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleUntil("the home cards", () -> {
            RecyclerView list = home.findViewById(R.id.list);
            return list != null && list.getAdapter() != null;
        });
        // Two more seconds of looper time let delayed updates to the cards finish before anything
        // is checked.
        idleFor(2000);
        return home;
    }

    @Test
    public void homeCardsShowWhatTheBackendCounted() {
        HomeActivity home = home();
        RecyclerView list = home.findViewById(R.id.list);
        // Zero measure specs are UNSPECIFIED, and the 6000-pixel layout below makes the list bind
        // every card, since textShown finds only rows that have views.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 6000);
        assertEquals("2", ((TextView) home.findViewById(R.id.notificationCount_serviceRequest)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.notificationCount_jobcard)).getText().toString());
        // HomeActivity keeps this badge in a static field, read here directly.
        assertEquals("2", HomeActivity.notificationCount.getText().toString());
        // The critical card shows the last new service request.
        assertTrue(textShown(list, "Tractor 445"));
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() {
        HomeActivity home = home();
        assertTrue(shownFragment(home) instanceof HomeFragment);
        // Indexed by drawer group position: null skips group 0, which is the home screen already
        // shown, and group 12, whose children are tested below.
        Class<?>[] screens = {null, DashboardFragment.class, ServiceRequestFragment.class, JobCardFragment.class,
                ExchangeRequestFragment.class, DoorStepDemoListFragment.class, EnquiryListFragment.class,
                CatalogueFragment.class, TrainingListFragment.class, EventListFragment.class, InvoiceListFragment.class,
                PurchaseOrderListFragment.class, null, FeedbackFragment.class};
        for (int group = 1; group < screens.length; group++) {
            if (screens[group] != null) {
                clickDrawer(home, group, -1);
                assertEquals(screens[group], shownFragment(home).getClass());
            }
        }
        // The children of group 12, in order; the middle one is the warranty-claim package's own
        // InvoiceListFragment, not the one in the invoice package.
        Class<?>[] claims = {WarrantyClaimFragment2.class, in.aldabex.projectofficer.warrantyclaim.InvoiceListFragment.class,
                WarrantyClaimFragment.class};
        for (int child = 0; child < claims.length; child++) {
            clickDrawer(home, 12, child);
            assertEquals(claims[child], shownFragment(home).getClass());
        }
    }

    @Test
    public void logoutCallsTheServerClearsThePrefsAndOpensLogin() {
        HomeActivity home = home();
        // Read before log-out clears the prefs, so the server can be asked afterwards whether the
        // token still works.
        String token = AppUtils.getAuthToken("customertoken");
        // Group 14 lies past the screens array: it opens a confirmation dialog rather than a
        // fragment.
        clickDrawer(home, 14, -1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] started = new Intent[1];
        // Login is started from the home activity itself, so the intent is recorded on home, not
        // on the application.
        idleUntil("the login screen", () -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("", AppUtils.getPrefString("customertoken"));
        assertTrue(home.isFinishing());
        // The server revoked the token: it no longer opens the customer.
        assertFalse(tokenWorks(token));
    }

    /**
     * Sends the old token through the app's own connection helper; only a 200 counts as working,
     * and an IOException fails the test instead of returning false.
     */
    private static boolean tokenWorks(String token) {
        try {
            java.net.HttpURLConnection connection = AppUtils.openHttpConnection("GET",
                    "https://shop.example/rest/V1/customers/me", token, "application/json", null);
            return connection.getResponseCode() == 200;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void forgottenPasswordIsResetWithTheOtpAndTheNewOneSignsIn() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The link puts the forgotten-password fragment in the login screen's content frame; 100
        // ms of looper time apply that change.
        activity.findViewById(R.id.forgotPasswordTextView).performClick();
        idleFor(100);
        assertTrue(shownFragment(activity) instanceof ForgotPasswordFragment);
        ((EditText) activity.findViewById(R.id.emailIdEditTextView)).setText(USER);
        activity.findViewById(R.id.sendActivationCodeTextView).performClick();
        // The test keeps this row object and reads it again later: the otp and the new password
        // the server writes must show up in this same reference for the later checks to pass.
        JsonObject user = backend.findBy("users", "username", USER);
        // The code is sent only after an admin token is stored, so the wait covers that first
        // request.
        idleUntil("the admin token", () -> !AppUtils.getAuthToken("admin_token").isEmpty());
        idleFor(4000);
        idleUntil("the OTP", () -> user.has("otp"));

        ((EditText) activity.findViewById(R.id.activationCodeEditText)).setText(user.get("otp").getAsString());
        ((EditText) activity.findViewById(R.id.newPasswordEditText)).setText("newpass1");
        ((EditText) activity.findViewById(R.id.confirmPasswordEditText)).setText("newpass2");
        // With new and confirm passwords that differ, the confirm field shows an error at once,
        // with no idling.
        activity.findViewById(R.id.confirmButton).performClick();
        assertNotNull(((TextInputLayout) activity.findViewById(R.id.confirmPasswordTextView)).getError());

        ((EditText) activity.findViewById(R.id.confirmPasswordEditText)).setText("newpass1");
        activity.findViewById(R.id.confirmButton).performClick();
        Intent[] started = new Intent[1];
        // The restart is started from the login activity, so its record holds the intent.
        idleUntil("the restart", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(SplashActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("newpass1", user.get("password").getAsString());
        assertFalse(user.has("otp"));
    }
}
