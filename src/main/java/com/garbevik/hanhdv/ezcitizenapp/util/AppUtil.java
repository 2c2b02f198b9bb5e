/*
 * Static helpers with no shared state: network and server reachability, GPS status, reverse
 * geocoding, preference reads, the home screen's address, great-circle distance, HTML wrapping and
 * toasts.
 */
package com.garbevik.hanhdv.ezcitizenapp.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.garbevik.hanhdv.ezcitizenapp.MainNewActivity;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiConstants;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppUtil {

    /**
     * Socket connect timeout for isConnected, in milliseconds.
     */
    private static final int CONNECT_TIMEOUT = 3000;

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only tells whether the device has a connected network; whether the API server answers is
        // what isConnected checks.
        NetworkInfo netInfo = cm == null ? null : cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * True when the API server (the one ApiHandle sends to) takes a connection.
     */
    public static boolean isConnected() {
        return isConnectedToServer(ApiConstants.ROOT, CONNECT_TIMEOUT);
    }

    public static boolean isConnectedToServer(String url, int timeout) {
        try {
            URL u = new URL(ApiHandle.target(url));
            // getPort() is -1 when the URL names no port, so the scheme's default is used instead:
            // 80 for http, 443 for https.
            int port = u.getPort() != -1 ? u.getPort() : u.getDefaultPort();
            Socket socket = new Socket();
            try {
                // A blocking connect lasting up to timeout ms, which Android forbids on the main
                // thread. The finally block closes the socket whether or not the connect
                // succeeded.
                socket.connect(new InetSocketAddress(u.getHost(), port), timeout);
                return true;
            } finally {
                socket.close();
            }
        } catch (IOException e) {
            // A malformed URL, an unknown host, a refusal and a timeout all arrive as IOException
            // subclasses, and each reads as unreachable.
            return false;
        }
    }

    public static boolean isGPSOn(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts; network-based location being on does not.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static String getAddress(LatLng latLng, Context context) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<String> lines = new ArrayList<>();
        try {
            List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                // The bound is inclusive because getMaxAddressLineIndex returns the last index. It
                // returns -1 when there are no lines, which skips the loop.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    lines.add(address.getAddressLine(i));
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            // IOException comes when the geocoder service fails, and IllegalArgumentException for
            // out-of-range coordinates. No match also yields an empty string, because joining no
            // lines gives one.
            return "";
        }
        return TextUtils.join(", ", lines);
    }

    public static String readFromPreferences(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static int getPref(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    /**
     * Ward, district and city of the address the home screen found for the device, or an empty
     * array before it found one.
     */
    public static String[] GetArrayMyAddress(Context context) {
        // Only the ward is checked; a missing district or city becomes a null element in the
        // returned array.
        if (MainNewActivity.myaddress == null || MainNewActivity.myaddress.get("Phường") == null) {
            return new String[0];
        }
        return new String[]{MainNewActivity.myaddress.get("Phường"), MainNewActivity.myaddress.get("Quận"),
                MainNewActivity.myaddress.get("Thành phố")};
    }

    /**
     * Great-circle distance between two points in kilometres (the unit callers give is 'K').
     */
    public static double distance(double lat1, double lon1, double lat2, double lon2, char unit) {
        double theta = lon1 - lon2;
        // Spherical law of cosines: this is the cosine of the central angle between the two
        // points.
        double dist = Math.sin(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2))
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(theta));
        // Clamped to [-1, 1] because rounding can push the cosine just past 1 for identical
        // points, and acos would then return NaN.
        dist = Math.toDegrees(Math.acos(Math.min(1.0, Math.max(-1.0, dist))));
        // Degrees times 60 nautical miles per degree, times 1.1515 statute miles per nautical
        // mile, times 1.609344 km per mile. One degree gives about 111.19 km.
        return dist * 60 * 1.1515 * 1.609344;
    }

    /**
     * Wraps a question's HTML in a page whose text has the 18px size the survey pages use.
     */
    public static String changedHeaderHtml(String html) {
        // width=device-width makes a web view lay the page out at screen width rather than at a
        // desktop width.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\"/>"
                + "<style>body{font-size:18px;margin:4px;}</style></head><body>" + html + "</body></html>";
    }

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
