/*
 * Stand-in for Google Play services' fused location service on a device, which does not run under
 * Robolectric: requestLocationUpdates hands the LocationManager's last known fix (the device's
 * fix, as a run sets it) to the callback as a LocationResult, on the looper it was given.
 */
package ezcitizen.robolectric;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;

@Implements(FusedLocationProviderClient.class)
public class ShadowFusedLocationProviderClient {

    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        final Location fix = lastKnownFix();
        if (fix != null) {
            new Handler(looper != null ? looper : Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
                }
            });
        }
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeLocationUpdates(LocationCallback callback) {
        return Tasks.forResult(null);
    }

    private static Location lastKnownFix() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        return lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }
}
