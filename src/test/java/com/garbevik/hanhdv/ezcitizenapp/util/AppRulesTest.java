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

/**
 * Checks the connectivity receiver the home screen registers. An offline change stores NOT_CONNECT
 * in the session and leaves the home screen running, and a repeated offline change still does not
 * finish it. The change back finishes the home screen, stores NETWORK_OK and starts
 * MainNewActivity again. The helper hands each change to every registered NetworkChangeReceiver by
 * hand.
 */
public class AppRulesTest extends AppTestBase {

    @Test
    public void receiverReportsLossAndRefreshesOnReturn() {
        MainNewActivity home = start(MainNewActivity.class);
        SessionManager session = new SessionManager(home);
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);

        // goOffline returns the connected network info, which is kept so the connection can be
        // restored later.
        NetworkInfo connected = goOffline();
        deliverConnectivityChange(home);
        assertEquals("NOT_CONNECT", session.get_network_status());
        assertFalse(home.isFinishing());

        // A second offline change must also leave the home screen running.
        deliverConnectivityChange(home);
        assertFalse(home.isFinishing());

        Shadows.shadowOf(cm).setActiveNetworkInfo(connected);
        // With the connection back, the receiver finishes the home screen and starts a fresh
        // MainNewActivity.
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
        // Receivers of other types are skipped, and each NetworkChangeReceiver found gets its own
        // copy of the connectivity intent.
        for (ShadowApplication.Wrapper wrapper : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof NetworkChangeReceiver) {
                wrapper.broadcastReceiver.onReceive(home, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
    }
}
