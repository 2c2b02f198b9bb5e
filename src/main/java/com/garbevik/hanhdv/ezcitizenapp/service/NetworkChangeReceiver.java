package com.garbevik.hanhdv.ezcitizenapp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garbevik.hanhdv.ezcitizenapp.MainNewActivity;
import com.garbevik.hanhdv.ezcitizenapp.SessionManager;
import com.garbevik.hanhdv.ezcitizenapp.util.NetworkUtil;

/**
 * Registered by MainNewActivity for connectivity changes. It acts only when the state differs from
 * the one SessionManager holds (the broadcast is sticky and arrives again on every register):
 * it stores the new state and tells the home screen that the connection was lost or came back.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public static final String NETWORK_OK = "NETWORK_OK";
    public static final String NOT_CONNECT = "NOT_CONNECT";

    @Override
    public void onReceive(Context context, Intent intent) {
        SessionManager session = new SessionManager(context);
        String status = NetworkUtil.getConnectivityStatus(context) > NetworkUtil.TYPE_NOT_CONNECTED ? NETWORK_OK : NOT_CONNECT;
        if (status.equals(session.get_network_status())) {
            return;
        }
        session.set_network_status(status);
        if (context instanceof MainNewActivity) {
            MainNewActivity home = (MainNewActivity) context;
            if (status.equals(NOT_CONNECT)) {
                home.updateConnectionStatus(status);
            } else {
                home.reFresh();
            }
        }
    }
}
