// Stand-in for Google Maps' com.google.android.gms.maps.CameraUpdate (Play services maps, not served).
package com.google.android.gms.maps;

public final class CameraUpdate {
    CameraUpdate() {
    }
}
