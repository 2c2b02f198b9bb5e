/*
 * Takes one snapshot in the constructor and never asks for updates, so the getters return the same
 * coordinates for the object's whole life. Create a new instance to get a newer fix.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known fix, from the GPS provider or else the network one; 0,0 without a fix.
 */
public class GPSTracker {

    private double latitude;
    private double longitude;

    @SuppressLint("MissingPermission")
    public GPSTracker(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            location = null;
        }
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
