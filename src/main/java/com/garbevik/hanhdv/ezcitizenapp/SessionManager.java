/*
 * Wraps a private preferences file that holds three strings: the session id, a guest value and a
 * network status. Each getter returns "" for a key that was never written, and each setter saves
 * through apply().
 */
package com.garbevik.hanhdv.ezcitizenapp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The resident's session, kept in SharedPreferences. Logging out is setting the session id to "",
 * so isLoggedIn() follows the id alone.
 */
public class SessionManager {

    private static final String PREF_NAME = "ezCitizenSession";
    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_SESSION_GUEST = "session_guest";
    private static final String KEY_NETWORK_STATUS = "network_status";

    private SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        // True for any non-empty id, including one made only of spaces; only the exact empty
        // string counts as logged out.
        return !get_session_id().equals("");
    }

    public String get_session_id() {
        return pref.getString(KEY_SESSION_ID, "");
    }

    public void set_session_id(String session_id) {
        // Null is stored as "", so clearing the session this way keeps get_session_id() from
        // returning null and makes isLoggedIn() false.
        pref.edit().putString(KEY_SESSION_ID, session_id == null ? "" : session_id).apply();
    }

    public String get_session_guest() {
        return pref.getString(KEY_SESSION_GUEST, "");
    }

    public void set_session_guest(String session_guest) {
        pref.edit().putString(KEY_SESSION_GUEST, session_guest == null ? "" : session_guest).apply();
    }

    public String get_network_status() {
        return pref.getString(KEY_NETWORK_STATUS, "");
    }

    public void set_network_status(String network_status) {
        pref.edit().putString(KEY_NETWORK_STATUS, network_status).apply();
    }
}
