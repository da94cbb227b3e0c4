// Stand-in for Fresco's entry point (com.facebook.fresco). The served library cannot initialise
// under Robolectric, and the app only calls initialize(Context): here it does nothing.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    /**
     * Does nothing here, unlike Fresco, which sets up its image pipeline.
     */
    public static void initialize(Context context) {
    }
}
