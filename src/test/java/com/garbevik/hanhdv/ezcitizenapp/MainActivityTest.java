/*
 * Exercises MainActivity on the stub server and placed device that AppTestBase sets up before each
 * test. The tests cover tile navigation without a login, the logged-in name and the SOS dialog,
 * and stopping location updates on pause. They also check the offline message after recreation,
 * and that incomplete address and event data are kept. Static home-screen fields are read and
 * cleared directly.
 */
package com.garbevik.hanhdv.ezcitizenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import com.garbevik.hanhdv.ezcitizenapp.activity.EventNewActivity;
import com.garbevik.hanhdv.ezcitizenapp.activity.EzNoteMainActivity;
import com.garbevik.hanhdv.ezcitizenapp.activity.NewsActivity;
import com.garbevik.hanhdv.ezcitizenapp.activity.ReportActivity;
import com.garbevik.hanhdv.ezcitizenapp.activity.SurveyNewActivity;
import com.garbevik.hanhdv.ezcitizenapp.activity.UtilityNewActivity;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ezcitizen.robolectric.Device;
import ezcitizen.robolectric.ShadowFusedLocationProviderClient;

public class MainActivityTest extends AppTestBase {

    @Test
    public void olderHomeTilesOpenTheirScreens() {
        MainActivity home = start(MainActivity.class);
        int[] tiles = {R.id.imgViewNews, R.id.imgViewReport, R.id.imgViewUtility, R.id.imageViewEvent, R.id.imgViewSurvey};
        Class<?>[] screens = {NewsActivity.class, ReportActivity.class, UtilityNewActivity.class, EventNewActivity.class,
                SurveyNewActivity.class};
        // tiles and screens are paired by index, so both arrays must keep the same length and
        // order.
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(home).getComponent().getClassName());
        }
        // With no login, the notes tile stays disabled.
        assertFalse(home.findViewById(R.id.imageViewEzNote).isEnabled());
    }

    @Test
    public void residentOpensNotesAndSosShowsThePolicePhone() throws Exception {
        // Logs in through the real login form first; the name expected afterwards is the stub
        // account's.
        logIn("0905000001", "123456");
        MainActivity home = start(MainActivity.class);
        assertEquals("Nguyễn Văn An", ((TextView) home.findViewById(R.id.textViewUser)).getText().toString());
        home.findViewById(R.id.imageViewEzNote).performClick();
        assertEquals(EzNoteMainActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        // The SOS phone arrives asynchronously from the stub server, so the test waits for it
        // before the long click that opens the dialog.
        waitFor(() -> home.sOSPhone.startsWith("Điện thoại"));

        home.findViewById(R.id.imgViewSOS).performLongClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Điện thoại:02363821113", ((TextView) dialog.findViewById(R.id.txtCAPhone)).getText().toString());
    }

    @Test
    public void pausedStopsItsUpdatesAndRecreatedOfflineSaysSo() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.pause();
        // Pausing must leave no location callback registered. Resume registers again, which is why
        // the test waits, and a count of exactly one means no duplicate registration.
        assertEquals(0, ShadowFusedLocationProviderClient.receivingCallbacks());
        home.resume();
        waitFor(() -> ShadowFusedLocationProviderClient.receivingCallbacks() == 1);

        // Going offline before recreate makes the new instance start out disconnected.
        goOffline();

        home.recreate();

        assertEquals("Không có kết nối mạng.", ((TextView) home.get().findViewById(R.id.txt_Goverment)).getText().toString());
    }

    @Test
    public void addressWithoutWardAndEventWithoutMidpointAreKept() {
        Device.place(LAT, LNG, null, "Quận Hải Châu", "Thành phố Đà Nẵng");
        MainActivity home = start(MainActivity.class);
        // A null ward is concatenated as the text null rather than dropped.
        waitFor(() -> ((TextView) home.findViewById(R.id.txt_Goverment)).getText().toString()
                .equals("Chính quyền: null-Quận Hải Châu-Thành phố Đà Nẵng"));

        // eventList is static and keeps earlier entries, so it is emptied before a response is fed
        // in.
        MainActivity.eventList.clear();
        // Calls onComplete directly with a canned event response in which the first event has no
        // geoMidpoint.
        home.onComplete(ApiConstants.API_GET_EVENTS, "{\"code\":200,\"event_list\":["
                + "{\"id\":7,\"name\":\"Chợ đêm\",\"event_type_name\":\"Chợ\",\"location\":{\"name\":\"Chợ Hàn\"}},"
                + "{\"id\":8,\"name\":\"Đua thuyền\",\"event_type_name\":\"Thể thao\",\"location\":{\"name\":\"Sông Hàn\","
                + "\"geoMidpoint\":{\"latitude\":16.07,\"longitude\":108.226}}}]}", null);

        assertEquals(2, MainActivity.eventList.size());
        // Order is kept, and the address comes from the event's location name.
        assertEquals("Chợ Hàn", MainActivity.eventList.get(0).getAddress());
    }
}
