// Stand-in for Google Maps' com.google.android.gms.maps.model.Marker (Play services maps, not served).
package com.google.android.gms.maps.model;

public final class Marker {
}
