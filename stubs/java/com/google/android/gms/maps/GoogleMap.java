// Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap (Play services maps, not served).
// Shows each marker on its MapView as a text of its position; draws no tiles, moves no camera.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {
    private final MapView view;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public void clear() {
        view.removeAllViews();
    }

    public Marker addMarker(MarkerOptions options) {
        TextView marker = new TextView(view.getContext());
        marker.setText(options.getPosition().toString());
        view.addView(marker);
        // This Marker has no link to its text view, so nothing can move or remove it, unlike Maps.
        return new Marker();
    }

    public void moveCamera(CameraUpdate update) {
    }
}
