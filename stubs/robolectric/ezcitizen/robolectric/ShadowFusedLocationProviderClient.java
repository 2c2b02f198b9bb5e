/*
 * Stand-in for Google Play services' fused location service on a device, which does not run under
 * Robolectric: requestLocationUpdates hands the LocationManager's last known fix (the device's
 * fix, as a run sets it) to the callback as a LocationResult, on the looper it was given, and keeps
 * the callback as receiving updates until removeLocationUpdates takes it off.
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
import java.util.HashSet;
import java.util.Set;

@Implements(FusedLocationProviderClient.class)
public class ShadowFusedLocationProviderClient {

    private static final Set<LocationCallback> receiving = new HashSet<>();

    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        receiving.add(callback);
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
        receiving.remove(callback);
        return Tasks.forResult(null);
    }

    /** How many callbacks are receiving updates now. */
    public static int receivingCallbacks() {
        return receiving.size();
    }

    /** A new device: no callback receives updates. */
    public static void reset() {
        receiving.clear();
    }

    private static Location lastKnownFix() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        return lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }
}
