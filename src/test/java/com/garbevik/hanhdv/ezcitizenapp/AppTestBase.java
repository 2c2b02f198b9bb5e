package com.garbevik.hanhdv.ezcitizenapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garbevik.hanhdv.ezcitizenapp.activity.LoginActivity;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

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
        MainNewActivity.device_Id = null;
        MainNewActivity.mCurrentLocation = null;
        MainNewActivity.myaddress = null;
        // A new app process: the screens of earlier tests hold no local broadcast registrations.
        java.lang.reflect.Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
    }

    /**
     * What the home screen has found before it opens another screen: the device id, the fix and
     * its address.
     */
    protected static void homeFoundTheDevice() {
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

    /** Takes the device off the network; gives back the connection it had. */
    protected static NetworkInfo goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        return connected;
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

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The page of the given tab of a tab screen, once the tab is chosen. */
    protected static View tab(Activity screen, int tab) {
        ViewPager pager = screen.findViewById(R.id.viewpager);
        pager.setCurrentItem(tab);
        return pager.getChildAt(tab);
    }

    /** The list of the given tab of a tab screen. */
    protected static RecyclerView list(Activity screen, int tab, int id) {
        return (RecyclerView) tab(screen, tab).findViewById(id);
    }

    protected static void fillLogin(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.txt_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.txt_password)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /** Logs the resident in through the login screen's form. */
    protected static void logIn(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        fillLogin(login, phone, password);
        waitFor(login::isFinishing);
    }
}
