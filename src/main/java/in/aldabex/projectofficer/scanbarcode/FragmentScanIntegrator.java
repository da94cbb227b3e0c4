/*
 * Subclasses IntentIntegrator and overrides its two launch methods so the scanner starts through
 * the stored fragment instead of the activity.
 */
package in.aldabex.projectofficer.scanbarcode;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;

/**
 * Starts ZXing's scanner (zxing-android-embedded) for a support fragment, so the result comes back
 * to that fragment's onActivityResult, where IntentIntegrator.parseActivityResult reads it.
 */
public final class FragmentScanIntegrator extends IntentIntegrator {

    private final Fragment fragment;

    public FragmentScanIntegrator(Fragment fragment) {
        // getActivity is read at construction, so the fragment should be attached when this object
        // is built.
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    public static FragmentScanIntegrator forFragment(Fragment fragment) {
        return new FragmentScanIntegrator(fragment);
    }

    @Override
    protected void startActivityForResult(Intent intent, int code) {
        // Launching from the fragment makes the result arrive at the fragment's onActivityResult
        // with this request code.
        fragment.startActivityForResult(intent, code);
    }

    @Override
    protected void startActivity(Intent intent) {
        fragment.startActivity(intent);
    }
}
