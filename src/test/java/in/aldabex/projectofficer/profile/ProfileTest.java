/*
 * Exercises the profile editor reached from the home drawer's header icon: the started intent is
 * captured, the activity is built from it, and edits are saved and checked in the backend's users
 * and profiles rows. The state, district and tehsil spinners load in a chain, so choose waits for
 * each name to appear and be selected before the next, and openProfile waits until a real tehsil
 * shows. The photo test stubs a camera app and permissions, feeds results back through
 * receiveResult and decodes the Base64 image the save stores.
 */
package in.aldabex.projectofficer.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.util.Base64;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import in.aldabex.projectofficer.AppTestBase;
import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.DistrictModel;
import in.aldabex.projectofficer.common.models.StateModel;
import in.aldabex.projectofficer.common.models.TehsilModel;
import in.aldabex.projectofficer.homeScreen.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile screen, opened from the drawer header of the home screen. */
public class ProfileTest extends AppTestBase {

    /**
     * home is built in each test before openProfile, which reads the drawer from it; profile is
     * replaced on every openProfile call.
     */
    private HomeActivity home;
    private ViewEditProfileActivity profile;

    private ViewEditProfileActivity openProfile() {
        NavigationView drawer = home.findViewById(R.id.navigationView);
        drawer.getHeaderView(0).findViewById(R.id.navigation_profile_icon).performClick();
        // Under Robolectric the click only records the intent, so the profile activity is built
        // from it by hand.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewEditProfileActivity.class.getName(), started.getComponent().getClassName());
        profile = Robolectric.buildActivity(ViewEditProfileActivity.class, started).setup().get();
        // Waits until the tehsil spinner shows a name not starting with "Select", which means the
        // chained lists have loaded the stored places.
        idleUntil("the profile and its places", () -> selected(R.id.tehsilSpinner).length() > 0
                && !selected(R.id.tehsilSpinner).startsWith("Select"));
        return profile;
    }

    /**
     * Any other item, null included, gives "", so selected returns an empty string while a spinner
     * has nothing chosen.
     */
    private static String name(Object item) {
        return item instanceof StateModel ? ((StateModel) item).getName()
                : item instanceof DistrictModel ? ((DistrictModel) item).getName()
                : item instanceof TehsilModel ? ((TehsilModel) item).getName() : "";
    }

    private String selected(int spinner) {
        return name(((Spinner) profile.findViewById(spinner)).getSelectedItem());
    }

    /** Picks the row with that name once the spinner's list holds it. */
    private void choose(int spinner, String name) {
        Spinner view = profile.findViewById(spinner);
        // An array cell lets the lambda record the index; if several rows share the name, the last
        // one wins.
        int[] row = {-1};
        idleUntil(name + " in the list", () -> {
            for (int i = 0; i < view.getCount(); i++) {
                if (name(view.getItemAtPosition(i)).equals(name)) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        view.setSelection(row[0]);
        // Confirms the selection took before the next, dependent spinner is chosen.
        idleUntil(name + " chosen", () -> selected(spinner).equals(name));
    }

    private JsonObject stored() {
        return backend.findBy("profiles", "user_id", "1");
    }

    @Test
    public void editedNamesAddressAndPlacesAreSavedShownAgainAndInTheDrawer() {
        signIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        openProfile();
        // The loaded values are checked before editing starts.
        assertEquals("Ravi Sharma", text(profile, R.id.userNameTextView));
        assertEquals("9876543210", text(profile, R.id.profileContactTextView));
        assertEquals("250401", text(profile, R.id.userPinCodeEditText));
        assertEquals("Uttar Pradesh", selected(R.id.stateSpinner));
        assertEquals("Meerut", selected(R.id.districtSpinner));

        profile.findViewById(R.id.editProfileButton).performClick();
        type(profile, R.id.firstNameEditText, "Ravinder");
        type(profile, R.id.userAddressEditText, "7 Grain Market");
        // Order matters, since each choice refills the next spinner; choosing Khanna also fills
        // the pin code with 141401.
        choose(R.id.stateSpinner, "Punjab");
        choose(R.id.districtSpinner, "Ludhiana");
        choose(R.id.tehsilSpinner, "Khanna");
        assertEquals("141401", text(profile, R.id.userPinCodeEditText));

        // A five-digit pin is refused with zip_code_invalid_error on its container, and post_code
        // stays 250401 in the backend.
        type(profile, R.id.userPinCodeEditText, "14140");
        profile.findViewById(R.id.updateProfileButton).performClick();
        assertEquals(profile.getString(R.string.zip_code_invalid_error),
                ((TextInputLayout) profile.findViewById(R.id.pincodeContainer)).getError());
        assertEquals("250401", stored().get("post_code").getAsString());

        type(profile, R.id.userPinCodeEditText, "141401");
        profile.findViewById(R.id.updateProfileButton).performClick();
        idleUntil("the save", () -> profile.getString(R.string.saved_successfully).equals(ShadowToast.getTextOfLatestToast()));
        // The first name goes to users and the rest to profiles, and the drawer header then shows
        // the new full name.
        assertEquals("Ravinder", backend.findBy("users", "id", "1").get("firstname").getAsString());
        JsonObject stored = stored();
        // The fields are joined into one string, so one assertion checks state, region_id, city,
        // tehsil, address and post code.
        assertEquals("Punjab 570 Ludhiana Khanna 7 Grain Market 141401", stored.get("state").getAsString() + " "
                + stored.get("region_id").getAsString() + " " + stored.get("city").getAsString() + " "
                + stored.get("tehsil").getAsString() + " " + stored.get("address").getAsString() + " "
                + stored.get("post_code").getAsString());
        NavigationView drawer = home.findViewById(R.id.navigationView);
        assertEquals("Ravinder Sharma", ((TextView) drawer.getHeaderView(0).findViewById(R.id.navigation_profile_text)).getText().toString());

        openProfile();
        assertEquals("Ravinder", text(profile, R.id.firstNameEditText));
        assertEquals("7 Grain Market", text(profile, R.id.userAddressEditText));
        assertEquals("Khanna", selected(R.id.tehsilSpinner));
        // Lets the remaining look-ups finish before the test ends.
        settle();
    }

    /** Waits until the look-ups that each selection starts (some twice) have all come back. */
    private static void settle() {
        // AsyncTask's pool is cast to ThreadPoolExecutor to read its active count and queue.
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        int[] quiet = {0};
        idleUntil("the last look-ups", () -> {
            idleFor(50);
            // Counts consecutive polls, 50 ms apart, with no active thread and an empty queue; any
            // busy poll resets the count to 0, and a fourth quiet poll in a row ends the wait.
            quiet[0] = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet[0] + 1 : 0;
            return quiet[0] > 3;
        });
    }

    @Test
    public void aPhotoFromTheCameraOrTheGalleryIsSentWithTheSave() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The camera feature, the permissions and a resolvable capture activity are set before the
        // profile opens, so the camera option can start its intent.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        signIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        openProfile();
        profile.findViewById(R.id.editProfileButton).performClick();

        ShadowActivity.IntentForResult capture = pickPhoto(R.id.cameraButton);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A 40 x 30 bitmap comes back in the data extra, and the saved photo must decode to width
        // 40.
        shadowOf(profile).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        byte[] sent = saveAndReadPhoto();
        assertEquals(40, BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());
        assertEquals("/r/a/ravi.jpg", stored().get("profile_picture").getAsString());

        profile.findViewById(R.id.editProfileButton).performClick();
        ShadowActivity.IntentForResult gallery = pickPhoto(R.id.galleryButton);
        Intent asked = gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", asked.getAction() + " " + asked.getType());
        File file = File.createTempFile("field", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Robolectric's BitmapFactory shadow takes sizes from hints, so both the Uri and the path
        // forms are given 64 x 48, whichever the app decodes from.
        ShadowBitmapFactory.provideWidthAndHeightHints(Uri.fromFile(file), 64, 48);
        ShadowBitmapFactory.provideWidthAndHeightHints(file.getPath(), 64, 48);
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        sent = saveAndReadPhoto();
        assertEquals(64, BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());
    }

    private ShadowActivity.IntentForResult pickPhoto(int option) {
        // The icon opens a chooser dialog; the option then starts an activity for a result, whose
        // intent is returned.
        profile.findViewById(R.id.editUserIconImageView).performClick();
        android.app.Dialog chooser = ShadowDialog.getLatestDialog();
        assertNotNull(chooser);
        chooser.findViewById(option).performClick();
        return shadowOf(profile).getNextStartedActivityForResult();
    }

    private byte[] saveAndReadPhoto() {
        // Removing the stored image data and the toasts first means the value read below comes
        // from this save, not an earlier one.
        stored().remove("profile_picture_data");
        ShadowToast.reset();
        profile.findViewById(R.id.updateProfileButton).performClick();
        idleUntil("the save", () -> profile.getString(R.string.saved_successfully).equals(ShadowToast.getTextOfLatestToast()));
        return Base64.decode(stored().get("profile_picture_data").getAsString(), Base64.DEFAULT);
    }
}
