/*
 * Keeps the device's latest latitude and longitude in fields that the getters read. Built with a
 * Context, it reads the last known locations once. Started as a service, onCreate does the same
 * read and then registers for updates from each enabled provider; onLocationChanged writes those
 * updates into the same fields until onDestroy unregisters. canGetLocation reports whether either
 * provider was on at the last read, and the two alert methods offer the system location settings.
 */
package quasavio.everest.com.production.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;

/**
 * Reads the last known location from the GPS or network provider. Started as a service, it also
 * listens for updates so that the last known location stays current for the screens.
 */
public class GPSTracker extends Service implements LocationListener {

    /**
     * Updates come at most once per 60000 ms, which is one minute.
     */
    private static final long MIN_TIME_BW_UPDATES = 60000;
    /**
     * Updates also need a move of at least 10 metres.
     */
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

    private Context mContext;
    private LocationManager locationManager;
    private boolean canGetLocation;
    private double latitude;
    private double longitude;

    /**
     * The system uses this no-argument constructor when it starts the service; mContext is then
     * set in onCreate.
     */
    public GPSTracker() {
    }

    public GPSTracker(Context context) {
        mContext = context;
        getLocation();
    }

    private void getLocation() {
        locationManager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either enabled provider counts, even one with no last known location yet; the
        // coordinates then stay at their previous values, which are 0 on the first read.
        canGetLocation = isGPSEnabled || isNetworkEnabled;
        if (isNetworkEnabled) {
            // getLastKnownLocation can return null, and onLocationChanged ignores that, so the
            // network reading only replaces the fields when one exists.
            onLocationChanged(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
        }
        // a GPS fix, when there is one, is preferred to the network one
        if (isGPSEnabled) {
            onLocationChanged(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void showSettingsAlert() {
        showAlert(mContext);
    }

    public void showSettingsAlertOnSub(Activity activity) {
        showAlert(activity);
    }

    private void showAlert(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("GPS settings")
                .setMessage("GPS is not enabled. Do you want to go to settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system location settings screen from the same context that
                        // showed the dialog.
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // mContext must be set before getLocation runs, because getLocation obtains the
        // LocationManager through it.
        mContext = this;
        getLocation();
        // Network is registered before GPS. Both send readings to onLocationChanged, so whichever
        // reading arrives last sets the coordinates.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
            }
        }
    }

    @Override
    public void onDestroy() {
        // locationManager is null if getLocation never ran, and then there are no updates to
        // unregister.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        // A null location keeps the previous coordinates instead of setting them to zero.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
