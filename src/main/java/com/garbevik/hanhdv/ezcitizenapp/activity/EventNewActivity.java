/*
 * Shows events and places as two tabs under one title, with events in the first tab and places in
 * the second, using the shared tabs layout and TabsActivity's showTabs.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.os.Bundle;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.fragment.EventsFragment;
import com.garbevik.hanhdv.ezcitizenapp.fragment.PlacesFragment;

public class EventNewActivity extends TabsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        showTabs(R.string.event_place, R.string.events, new EventsFragment(), R.string.places, new PlacesFragment());
    }
}
