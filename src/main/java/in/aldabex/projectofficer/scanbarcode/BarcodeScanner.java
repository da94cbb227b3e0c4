/*
 * Holds one fragment. On each call to start it builds a fresh FragmentScanIntegrator for that
 * fragment and launches the scan, so the result returns to that fragment.
 */
package in.aldabex.projectofficer.scanbarcode;

import android.support.v4.app.Fragment;

/**
 * Starts ZXing's scanner (zxing-android-embedded) for a support fragment. The scan result is
 * delivered to the fragment's onActivityResult, where IntentIntegrator.parseActivityResult reads it.
 */
public final class BarcodeScanner {

    private final Fragment fragment;

    public BarcodeScanner(Fragment fragment) {
        this.fragment = fragment;
    }

    public static BarcodeScanner create(Fragment fragment) {
        return new BarcodeScanner(fragment);
    }

    public void start() {
        FragmentScanIntegrator.forFragment(fragment).initiateScan();
    }
}
