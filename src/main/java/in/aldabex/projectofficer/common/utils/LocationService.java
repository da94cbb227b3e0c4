/*
 * Finds a device position once at construction and keeps it fresh through LocationManager
 * callbacks. updateLocation tries the network provider first and turns to GPS only when no network
 * fix was found, registering this object for updates with each provider it uses. onLocationChanged
 * then overwrites lastLocation and the cached coordinates, which the getters read, until
 * stopUpdates unregisters the listener.
 */
package in.aldabex.projectofficer.common.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Reads the device location from the network provider, falling back to GPS.
 */
public class LocationService extends Service implements LocationListener {
    private static final String TAG = "d";
    protected LocationManager locationManager;
    Location lastLocation;

    /**
     * Remain 0.0 until a last known fix or a callback supplies one.
     */
    double latitude;
    double longitude;

    boolean forceUpdate = false;
    private final Context context;
    public PermissionHelper settings;

    boolean gpsEnabled = false;
    boolean networkEnabled = false;

    /**
     * False when both GPS and network providers are off; then no updates are requested and the
     * coordinates stay 0.0.
     */
    public boolean locationEnabled = false;


    /**
     * Runs the lookup at once, so it must be called on a thread with a Looper, such as the main
     * thread. requestLocationUpdates without a Looper argument delivers callbacks on the calling
     * thread's Looper.
     */
    public LocationService(Context context, Boolean force) {
        this.context = context;
        this.forceUpdate = force;
        settings = new PermissionHelper(context);
        updateLocation();
    }

    private Location updateLocation() {
        try {
            locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!gpsEnabled && !networkEnabled) {
                locationEnabled = false;
            } else {
                locationEnabled = true;
                if (networkEnabled) {
                    // PermissionHelper is asked only when permission is missing. If permission is
                    // still absent when updates are requested, the platform throws
                    // SecurityException, which the catch below logs, leaving the earlier values in
                    // place.
                    if (!settings.isLocationPermissionGranted()) {
                        settings.requestLocationPermission(forceUpdate);
                    }
                    // A minimum of 100 ms between updates and a 0 m distance, so each new fix
                    // reaches onLocationChanged.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100L, 0, this);
                    if (locationManager != null) {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                            new StringBuilder("Latitude: ").append(latitude);
                            new StringBuilder("Longitude: ").append(longitude);
                        }
                    }
                }
                // GPS is used only when the network step produced no fix, for example with the
                // network provider off or no cached network location.
                if (gpsEnabled && lastLocation == null) {
                    if (!settings.isLocationPermissionGranted()) {
                        settings.requestLocationPermission(forceUpdate);
                    }
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 0, this);
                    if (locationManager != null) {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                            new StringBuilder("Latitude: ").append(latitude);
                            new StringBuilder("Longitude: ").append(longitude);
                        }
                    } else {
                        updateLocation();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastLocation;
    }

    /**
     * Returns the coordinates of lastLocation, which onLocationChanged keeps up to date.
     */
    public final double getLatitude() {
        // Refreshes the cached value when a fix exists; otherwise it returns 0.0.
        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
        }
        return latitude;
    }

    public final double getLongitude() {
        if (lastLocation != null) {
            longitude = lastLocation.getLongitude();
        }
        return longitude;
    }


    /**
     * Ends the updates that the lookup asked for. The screen that made this service calls it when
     * it replaces the service or its view goes.
     */
    public void stopUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Null fixes are ignored, so the last good position is kept.
        if (location != null) {
            lastLocation = location;
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
}
