/*
 * A map of the events and places the home screen loaded, centred on the device. The map itself is
 * drawn by Google Play services on the device.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.garbevik.hanhdv.ezcitizenapp.MainNewActivity;
import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.entity.Event;
import com.garbevik.hanhdv.ezcitizenapp.entity.Place;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        setTitle(R.string.map);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mapView = findViewById(R.id.map);
        // MapView needs each lifecycle call passed to it by hand. onCreate gets the saved state so
        // the map can restore itself.
        mapView.onCreate(savedInstanceState);
        // onMapReady is called later, once the map is ready; markers cannot be added before then.
        mapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Reads the home screen's static lists as they are when the map becomes ready. A null list
        // adds no markers, and later changes to the lists are not shown.
        if (MainNewActivity.eventList != null) {
            for (Event event : MainNewActivity.eventList) {
                // Events give lat/lng and use their address as the snippet. Places give
                // latitude/longitude and use their type name.
                map.addMarker(new MarkerOptions().position(new LatLng(event.getLat(), event.getLng()))
                        .title(event.getName()).snippet(event.getAddress()));
            }
        }
        if (MainNewActivity.placeList != null) {
            for (Place place : MainNewActivity.placeList) {
                map.addMarker(new MarkerOptions().position(new LatLng(place.getLatitude(), place.getLongitude()))
                        .title(place.getName()).snippet(place.getType_name()));
            }
        }
        // With no stored current location, the camera stays at the map's default view; with one,
        // it centers there at zoom 14.
        if (MainNewActivity.mCurrentLocation != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(MainNewActivity.mCurrentLocation.getLatitude(),
                    MainNewActivity.mCurrentLocation.getLongitude()), 14f));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // Pause and destroy reach the map before the superclass call, the reverse of resume, so
        // the map shuts down while the activity is still active.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
