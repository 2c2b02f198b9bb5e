/*
 * Stand-in for the device's geocoder, which Robolectric does not have: every Geocoder the app
 * makes answers with the address the run gave the device for its fix (Device.place).
 */
package ezcitizen.robolectric;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

@Implements(Geocoder.class)
public class ShadowDeviceGeocoder {

    private static final List<Address> addresses = new ArrayList<>();

    static void setAddress(Address address) {
        addresses.clear();
        addresses.add(address);
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return new ArrayList<>(addresses.subList(0, Math.min(maxResults, addresses.size())));
    }

    @Resetter
    public static void reset() {
        addresses.clear();
    }
}
