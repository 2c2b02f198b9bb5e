/*
 * The device's part of a run under Robolectric, which has no phone behind it: the GPS fix and the
 * geocoder's address for it, granted permissions and the device id, the stub API server the
 * app's server setting points at, and a looper that waits for the app's replies.
 */
package ezcitizen.robolectric;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.concurrent.Callable;

import ezcitizen.server.StubApiServer;

public final class Device {

    public static final String DATA_FILE = "stubs/server/data.json";

    private Device() {
    }

    /** Starts the stub API server on a free loopback port and points the app's setting at it. */
    public static StubApiServer startServer() throws Exception {
        StubApiServer server = new StubApiServer(Paths.get(DATA_FILE)).start(0);
        System.setProperty(ApiHandle.SERVER_SETTING, server.url());
        return server;
    }

    /** Grants the app's runtime permissions and gives the device an id. */
    public static void setUp(String deviceId) {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        blockOutsideImages(app);
        ShadowFusedLocationProviderClient.reset();
    }

    /** Gives the device a GPS fix and the address the geocoder finds for it. */
    public static void place(double lat, double lng, String ward, String district, String city) {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(new Locale("vi"));
        address.setLocality(ward);
        address.setSubAdminArea(district);
        address.setAdminArea(city);
        address.setCountryName("Việt Nam");
        address.setAddressLine(0, ward + ", " + district + ", " + city + ", Việt Nam");
        address.setLatitude(lat);
        address.setLongitude(lng);
        ShadowDeviceGeocoder.setAddress(address);
    }

    /** Runs the main looper, letting the app's replies arrive, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        try {
            while (true) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for a while, letting every reply that comes arrive. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Image URLs written into the app name outside hosts; the device here has no network, so its
     * image loader fails them at once instead of trying.
     */
    private static void blockOutsideImages(Context context) {
        Glide.get(context).getRegistry().replace(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
                        return new LoadData<>(url, new DataFetcher<InputStream>() {
                            @Override
                            public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
                                callback.onLoadFailed(new IOException("no network on this device"));
                            }

                            @Override
                            public void cleanup() {
                            }

                            @Override
                            public void cancel() {
                            }

                            @Override
                            public Class<InputStream> getDataClass() {
                                return InputStream.class;
                            }

                            @Override
                            public DataSource getDataSource() {
                                return DataSource.REMOTE;
                            }
                        });
                    }

                    @Override
                    public boolean handles(GlideUrl url) {
                        return true;
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }
}
