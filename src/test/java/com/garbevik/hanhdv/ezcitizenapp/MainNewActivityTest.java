/*
 * Robolectric tests of the home screen, MainNewActivity, built on AppTestBase helpers that start
 * activities, wait on conditions with waitFor and read the next started intent. Most tests first
 * call homeWithArea, so the screen has received a location fix and an area id of 1 before anything
 * is asserted. The tests share static state on MainNewActivity (mCurrentLocation, eventList,
 * placeList) and ShadowFusedLocationProviderClient's count of active location callbacks. Because
 * of that, the order of lifecycle steps each test drives (setup, pause, resume) decides what those
 * values read. Other tests cover the login and logout round trip, menu items, the area's
 * government info screen, refused location settings and starting offline.
 */
package com.garbevik.hanhdv.ezcitizenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.garbevik.hanhdv.ezcitizenapp.activity.GovermentInfoActivity;
import com.garbevik.hanhdv.ezcitizenapp.adapter.CustomGridNew;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;
import com.garbevik.hanhdv.ezcitizenapp.entity.Event;
import com.garbevik.hanhdv.ezcitizenapp.entity.Place;
import com.garbevik.hanhdv.ezcitizenapp.activity.KPIActivity;
import com.garbevik.hanhdv.ezcitizenapp.activity.LoginActivity;
import com.garbevik.hanhdv.ezcitizenapp.activity.MapsActivity;
import com.garbevik.hanhdv.ezcitizenapp.activity.UtilityNewActivity;

import com.google.android.gms.maps.MapView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import ezcitizen.robolectric.Device;
import ezcitizen.robolectric.ShadowFusedLocationProviderClient;

public class MainNewActivityTest extends AppTestBase {

    /**
     * Starts the home screen and returns it once area_id is 1, so every caller sees area-dependent
     * text and intent extras already filled in rather than racing the area lookup.
     */
    private MainNewActivity homeWithArea() {
        MainNewActivity home = start(MainNewActivity.class);
        waitFor(() -> home.area_id == 1);
        return home;
    }

    @Test
    public void deviceFixAsksServerForItsArea() {
        MainNewActivity home = homeWithArea();

        // The static mCurrentLocation holds the fix the screen received, and its latitude must
        // match LAT from the test base to within 1e-9. The header text then shows that the area
        // lookup for that fix returned ward, district and city.
        assertEquals(LAT, MainNewActivity.mCurrentLocation.getLatitude(), 1e-9);
        assertEquals("Chính quyền: Phường Hải Châu 1-Quận Hải Châu-Thành phố Đà Nẵng",
                ((TextView) home.findViewById(R.id.txt_Goverment)).getText().toString());
    }

    @Test
    public void guestSeesUnreadBadgesAndHotlines() {
        MainNewActivity home = homeWithArea();
        assertEquals("Khách", ((TextView) home.findViewById(R.id.textViewUser)).getText().toString());
        assertEquals("Đăng nhập", ((TextView) home.findViewById(R.id.textViewLogin_Logout)).getText().toString());
        GridView grid = home.findViewById(R.id.grid);
        // Badges are read only once all six tiles exist and the third tile's badge is visible,
        // because the counts arrive after the grid first draws. Tile 2 then shows 1 and tile 0
        // shows 2.
        waitFor(() -> grid.getChildCount() == 6 && grid.getChildAt(2).findViewById(R.id.textOne).getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) grid.getChildAt(2).findViewById(R.id.textOne)).getText().toString());
        assertEquals("2", ((TextView) grid.getChildAt(0).findViewById(R.id.textOne)).getText().toString());
        // A blank Event is appended to the shared static list before events are requested again.
        // The size returning to its earlier count shows that get_event replaces the list instead
        // of adding to it.
        int events = MainNewActivity.eventList.size();
        MainNewActivity.eventList.add(new Event());
        ApiHandle.get_event(home.createJsonToServer(), home);
        waitFor(() -> MainNewActivity.eventList.size() == events);
        // invalidateViews makes the grid rebind its tiles, and tile 0 must still read 2, so
        // reloading events leaves the badge count unchanged.
        grid.invalidateViews();
        waitFor(() -> grid.getChildCount() == 6);
        assertEquals("2", ((TextView) grid.getChildAt(0).findViewById(R.id.textOne)).getText().toString());

        home.findViewById(R.id.imgViewSOS).performClick();

        // The SOS image opens a dialog, which getLatestDialog returns. Its org list must hold two
        // hotline entries, with the no-hotline text hidden.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView orgs = dialog.findViewById(R.id.org);
        assertEquals(2, orgs.getAdapter().getItemCount());
        assertEquals(View.GONE, dialog.findViewById(R.id.txt_no_hotline).getVisibility());
    }

    @Test
    public void residentIsNamedAndLogsOut() throws Exception {
        // Logging in before the home starts makes it show the resident's name and the logout label
        // instead of the guest labels.
        logIn("0905000001", "123456");
        MainNewActivity home = homeWithArea();
        TextView user = home.findViewById(R.id.textViewUser);
        assertEquals("Nguyễn Văn An", user.getText().toString());
        assertEquals("Đăng xuất", ((TextView) home.findViewById(R.id.textViewLogin_Logout)).getText().toString());

        home.findViewById(R.id.textViewLogin_Logout).performClick();

        // Logout leaves an empty session id and starts MainNewActivity again.
        assertEquals("", new SessionManager(home).get_session_id());
        assertEquals(MainNewActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void guestLoginOpensLoginAndReturnRestartsHome() {
        MainNewActivity home = homeWithArea();
        home.findViewById(R.id.textViewLogin_Logout).performClick();
        Intent login = nextStarted(home);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // Feeding RESULT_OK back for the login intent makes the home finish and start a fresh copy
        // of itself.
        Shadows.shadowOf(home).receiveResult(login, android.app.Activity.RESULT_OK, null);

        assertTrue(home.isFinishing());
        assertEquals(MainNewActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void headerOpensGovernmentInfoOfTheArea() throws Exception {
        MainNewActivity home = homeWithArea();
        home.findViewById(R.id.txt_Goverment).performClick();
        Intent info = nextStarted(home);
        assertEquals(GovermentInfoActivity.class.getName(), info.getComponent().getClassName());
        // The address extra is a HashMap keyed by administrative level names, and its ward entry
        // must match the ward in the header.
        assertEquals("Phường Hải Châu 1", ((HashMap<?, ?>) info.getSerializableExtra("address")).get("Phường"));

        // While the server is stopped, clicks on the portal and district service links start no
        // activity. The shared server field is then reassigned from Device.startServer so that the
        // later steps have a server to answer them.
        server.stop();
        GovermentInfoActivity unanswered = start(GovermentInfoActivity.class, info);
        unanswered.findViewById(R.id.portalcity).performClick();
        unanswered.findViewById(R.id.district_service).performClick();
        assertNull(nextStarted(unanswered));
        server = Device.startServer();

        GovermentInfoActivity screen = start(GovermentInfoActivity.class, info);
        RecyclerView orgs = screen.findViewById(R.id.org);
        // With the server back, the screen lists three organisations and shows the district
        // service URL. Clicking that text opens an ACTION_VIEW intent for the same URL.
        waitFor(() -> orgs.getAdapter().getItemCount() == 3);
        TextView districtService = screen.findViewById(R.id.district_service);
        assertEquals("https://dichvucong.haichau.danang.gov.vn", districtService.getText().toString().trim());

        districtService.performClick();

        Intent browser = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://dichvucong.haichau.danang.gov.vn", browser.getDataString());
    }

    @Test
    public void menuOpensKpisOfTheAreaAndAppInfo() {
        MainNewActivity home = homeWithArea();
        Shadows.shadowOf(home).clickMenuItem(R.id.kpi_info);
        Intent kpi = nextStarted(home);
        // The KPI intent must carry area_id 1, taken from the area found by homeWithArea. The KPI
        // screen built from that intent lists two KPIs.
        assertEquals(1, kpi.getIntExtra("area_id", 0));

        KPIActivity screen = start(KPIActivity.class, kpi);
        RecyclerView list = screen.findViewById(R.id.kpi_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Tên KPI: Tỉ lệ phản ánh được xử lý",
                ((TextView) list.getChildAt(0).findViewById(R.id.kpi_name)).getText().toString());

        Shadows.shadowOf(home).clickMenuItem(R.id.app_info);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        // The app info text is the first child of the first child of android.R.id.content, so this
        // lookup depends on that layout nesting.
        ViewGroup content = info.findViewById(android.R.id.content);
        assertEquals(home.getString(R.string.app_info_text),
                ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString());

        home.findViewById(R.id.imgViewUtility).performClick();
        assertEquals(UtilityNewActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        Shadows.shadowOf(home).clickMenuItem(R.id.action_map);
        // The map menu item leads to MapsActivity, whose map view must be a Google Maps MapView.
        MapsActivity map = start(MapsActivity.class, nextStarted(home));
        assertTrue(map.findViewById(R.id.map) instanceof MapView);
    }

    @Test
    public void refusedLocationSettingsShowTheTilesWithoutBadges() {
        // This test uses the controller rather than start so it can feed onActivityResult and
        // drive pause and resume itself. Device.settle gives the startup work time to run before
        // the result is fed in.
        ActivityController<MainNewActivity> controller = Robolectric.buildActivity(MainNewActivity.class).setup();
        MainNewActivity home = controller.get();
        Device.settle(300);

        // Answering request code 1 with RESULT_CANCELED, then pausing and resuming, must leave no
        // location callbacks registered. The header falls back to the system title, and the six
        // tiles still show, but without badges.
        home.onActivityResult(1, android.app.Activity.RESULT_CANCELED, null);
        controller.pause().resume();

        assertEquals(0, ShadowFusedLocationProviderClient.receivingCallbacks());

        assertEquals("Hệ thống ezLife", ((TextView) home.findViewById(R.id.txt_Goverment)).getText().toString());
        GridView grid = home.findViewById(R.id.grid);
        assertTrue(grid.getAdapter() instanceof CustomGridNew);
        waitFor(() -> grid.getChildCount() == 6);
        assertEquals("Hành chính công", ((TextView) grid.getChildAt(5).findViewById(R.id.grid_text)).getText().toString());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.textOne).getVisibility());
    }

    @Test
    public void pausedHomeLetsGoOfUpdatesAndPushesAndResumeReplacesItsLists() {
        ActivityController<MainNewActivity> controller = Robolectric.buildActivity(MainNewActivity.class).setup();
        MainNewActivity home = controller.get();
        // Waits until the area and both static lists are filled, then records the list sizes as
        // the baseline.
        waitFor(() -> home.area_id == 1 && !MainNewActivity.eventList.isEmpty() && !MainNewActivity.placeList.isEmpty());
        int events = MainNewActivity.eventList.size();
        int places = MainNewActivity.placeList.size();

        // Pausing must drop the location callback count to 0. The blank Event and Place added
        // while paused must be gone after resume, which shows that resume reloads both lists, and
        // the callback count must be back at 1.
        controller.pause();
        assertEquals(0, ShadowFusedLocationProviderClient.receivingCallbacks());
        MainNewActivity.eventList.add(new Event());
        MainNewActivity.placeList.add(new Place());
        controller.resume();

        waitFor(() -> MainNewActivity.eventList.size() == events && MainNewActivity.placeList.size() == places);
        assertEquals(1, ShadowFusedLocationProviderClient.receivingCallbacks());
        int toasts = ShadowToast.shownToastCount();
        // sendBroadcastSync delivers the pushNotification intent on this thread, so the receiver
        // has already shown exactly one more toast by the next line.
        LocalBroadcastManager.getInstance(home).sendBroadcastSync(new Intent("pushNotification").putExtra("message", "Họp tổ dân phố"));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        GridView grid = home.findViewById(R.id.grid);
        // Opening tile 0 and coming back through pause and resume must again end with exactly one
        // location callback.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Device.settle(100);
        controller.pause().resume();
        waitFor(() -> ShadowFusedLocationProviderClient.receivingCallbacks() == 1);
    }

    @Test
    public void homeMadeOfflineFindsItsAreaOnceOnline() {
        // goOffline returns the connected NetworkInfo so it can be restored. The activity is only
        // created while offline, connectivity is restored before start and resume, and the area
        // must still be found.
        NetworkInfo connected = goOffline();
        ActivityController<MainNewActivity> controller = Robolectric.buildActivity(MainNewActivity.class).create();

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(connected);
        controller.start().resume().visible();

        waitFor(() -> controller.get().area_id == 1);
    }
}
