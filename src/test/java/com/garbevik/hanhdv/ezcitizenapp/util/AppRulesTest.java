package com.garbevik.hanhdv.ezcitizenapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garbevik.hanhdv.ezcitizenapp.AppTestBase;
import com.garbevik.hanhdv.ezcitizenapp.MainNewActivity;
import com.garbevik.hanhdv.ezcitizenapp.SessionManager;
import com.garbevik.hanhdv.ezcitizenapp.service.NetworkChangeReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

public class AppRulesTest extends AppTestBase {

    @Test
    public void distanceIsGreatCircleInKilometres() {
        assertEquals(0.0, AppUtil.distance(LAT, LNG, LAT, LNG, 'K'), 1e-9);
        // Da Nang to Hanoi, about 606 km as the crow flies
        assertEquals(606, AppUtil.distance(16.0544, 108.2022, 21.0278, 105.8342, 'K'), 5);
        assertEquals(AppUtil.distance(16.0544, 108.2022, 21.0278, 105.8342, 'K') / 1.609344,
                AppUtil.distance(16.0544, 108.2022, 21.0278, 105.8342, 'M'), 1e-6);
    }

    @Test
    public void loggedInFollowsTheSessionId() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        assertEquals("", session.get_session_id());
        assertFalse(session.isLoggedIn());
        session.set_session_id("s-1");
        assertTrue(session.isLoggedIn());
        session.set_session_id("");
        assertFalse(session.isLoggedIn());
    }

    @Test
    public void receiverReportsLossAndRefreshesOnReturn() {
        MainNewActivity home = start(MainNewActivity.class);
        SessionManager session = new SessionManager(home);
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();

        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        deliverConnectivityChange(home);
        assertEquals("NOT_CONNECT", session.get_network_status());
        assertFalse(home.isFinishing());

        deliverConnectivityChange(home);
        assertFalse(home.isFinishing());

        Shadows.shadowOf(cm).setActiveNetworkInfo(connected);
        deliverConnectivityChange(home);
        assertTrue(home.isFinishing());
        assertEquals("NETWORK_OK", session.get_network_status());
        assertEquals(MainNewActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    /**
     * Hands the change to the receiver the home screen registered, with the home screen as its
     * context, as Android does for a receiver an activity registers.
     */
    private static void deliverConnectivityChange(MainNewActivity home) {
        for (ShadowApplication.Wrapper wrapper : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof NetworkChangeReceiver) {
                wrapper.broadcastReceiver.onReceive(home, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
    }
}
