// Stand-in for Fresco's entry point (com.facebook.fresco). The served library cannot initialise
// under Robolectric, and the app only calls initialize(Context): this records that it was called.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean hasBeenInitialized() {
        return initialized;
    }
}
