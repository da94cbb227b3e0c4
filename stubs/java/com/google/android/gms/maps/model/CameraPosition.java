// Stand-in for Google Maps' com.google.android.gms.maps.model.CameraPosition (Play services maps, not served).
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;

    public CameraPosition(LatLng target) {
        this.target = target;
    }
}
