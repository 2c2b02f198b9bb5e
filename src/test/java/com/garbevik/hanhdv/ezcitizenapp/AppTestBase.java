package com.garbevik.hanhdv.ezcitizenapp;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.Callable;

import ezcitizen.robolectric.Device;
import ezcitizen.server.StubApiServer;

/**
 * Runs each test against a fresh stub API server, on a device placed inside the sample data's
 * first area.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static final String DEVICE_ID = "test-device";
    public static final double LAT = 16.0678;
    public static final double LNG = 108.2208;

    protected StubApiServer server;

    @Before
    public void startServer() throws Exception {
        server = Device.startServer();
        Device.setUp(DEVICE_ID);
        Device.place(LAT, LNG, "Phường Hải Châu 1", "Quận Hải Châu", "Thành phố Đà Nẵng");
        MainNewActivity.device_Id = DEVICE_ID;
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        MainNewActivity.mCurrentLocation = fix;
        MainNewActivity.myaddress = address();
    }

    /** The address the home screen found for the device and hands to the screens it opens. */
    protected static HashMap<String, String> address() {
        HashMap<String, String> address = new HashMap<>();
        address.put("Phường", "Phường Hải Châu 1");
        address.put("Quận", "Quận Hải Châu");
        address.put("Thành phố", "Thành phố Đà Nẵng");
        address.put("Nước", "Việt Nam");
        return address;
    }

    /** The intent the home screen opens a screen with, carrying the device's address. */
    protected static Intent withAddress(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("address", address());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ApiHandle.SERVER_SETTING);
    }

    protected static void waitFor(Callable<Boolean> condition) {
        Device.waitFor(condition, 10000);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Device.settle(300);
        return activity;
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Logs the resident in through the server, storing the session and name as LoginActivity does. */
    protected String logIn(String phone, String password) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + "/ezCityAPIs/resident/residentlogin").openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(("phone=" + phone + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            in.transferTo(body);
        }
        JSONObject reply = new JSONObject(body.toString("UTF-8"));
        new SessionManager(RuntimeEnvironment.getApplication()).set_session_id(reply.getString("session_id"));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("name", reply.getString("name")).apply();
        return reply.getString("session_id");
    }
}
