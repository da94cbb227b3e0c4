// Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap (Play services maps, not served).
// Keeps the markers added and the camera target; draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget = new LatLng(0, 0);

    GoogleMap() {
    }

    public void clear() {
        markers.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(cameraTarget);
    }

    /** Stand-in only (no such member in the real API): the markers on the map, for tests. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }
}
