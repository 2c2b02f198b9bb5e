/*
 * Keeps one boolean flag in its own private preferences file, saved with apply() so the write
 * finishes in the background.
 */
package com.garbevik.hanhdv.ezcitizenapp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the welcome guide still has to be shown.
 */
public class PrefManager {

    private static final String PREF_NAME = "ezCitizenWelcome";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    private SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        pref.edit().putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime).apply();
    }

    public boolean isFirstTimeLaunch() {
        // A missing key reads as true, so a fresh install or cleared app data counts as a first
        // launch.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}
