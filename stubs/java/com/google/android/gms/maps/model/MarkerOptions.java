// Stand-in for Google Maps' com.google.android.gms.maps.model.MarkerOptions (Play services maps, not served).
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng latLng) {
        this.position = latLng;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
