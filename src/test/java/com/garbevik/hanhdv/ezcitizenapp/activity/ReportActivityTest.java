/*
 * Exercises the report screen, whose pager holds a tab of reports around the device's location and
 * a tab of the user's own reports. The tests cover the order and view counts of nearby reports,
 * page-by-page loading of own reports as the list scrolls, the reset a refresh causes, the empty
 * text, and how loading stops without a location fix or a network. The last test adds the full
 * own-reports fragment directly to the activity and fires its pull-to-refresh listener through
 * reflection. Most waits poll the UI until the adapter counts and the laid-out rows match.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garbevik.hanhdv.ezcitizenapp.AppTestBase;
import com.garbevik.hanhdv.ezcitizenapp.MainNewActivity;
import com.garbevik.hanhdv.ezcitizenapp.R;

import com.garbevik.hanhdv.ezcitizenapp.adapter.CustomAdapter;
import com.garbevik.hanhdv.ezcitizenapp.fragment.MyReportFragment;
import com.garbevik.hanhdv.ezcitizenapp.fragment.MyReportFragment_1;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import ezcitizen.robolectric.Device;

public class ReportActivityTest extends AppTestBase {

    /**
     * Every test here starts as if the home screen had found the device; the no-fix test undoes
     * this by clearing MainNewActivity.mCurrentLocation itself.
     */
    @Before
    public void openedFromHome() {
        homeFoundTheDevice();
    }

    @Test
    public void reportsAroundThePointNearestFirstAndTheirDetail() {
        ReportActivity reports = start(ReportActivity.class);
        RecyclerView around = list(reports, 0, R.id.my_report_grid);
        // Both conditions are needed: all 8 reports must be in the adapter and at least one row
        // must be laid out before the first row's views are read.
        waitFor(() -> around.getChildCount() > 0 && around.getAdapter().getItemCount() == 8);
        assertEquals("Rác thải trên vỉa hè", text(around.getChildAt(0), R.id.desc_report));
        // Only the start of the address is pinned, so whatever follows "15 Trần Phú, 0." is not
        // checked.
        assertTrue(text(around.getChildAt(0), R.id.address_report).startsWith("15 Trần Phú, 0."));
        assertEquals("3 lượt xem", text(around.getChildAt(0), R.id.txt_viewcounter));

        around.getChildAt(0).performClick();
        // Clicking a row starts the detail screen, which is built here from the intent the list
        // launched.
        DetailReportActivity detail = start(DetailReportActivity.class, nextStarted(reports));
        assertEquals("Trạng thái: Chưa xử lý", text(detail.getWindow().getDecorView(), R.id.report_status));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imageViewReport).getVisibility());

        ReportActivity again = start(ReportActivity.class);
        RecyclerView rows = list(again, 0, R.id.my_report_grid);
        // Opening the detail counted as a view, so after a reload the first row's counter goes
        // from 3 to 4.
        waitFor(() -> rows.getChildCount() > 0 && text(rows.getChildAt(0), R.id.txt_viewcounter).equals("4 lượt xem"));
    }

    @Test
    public void myReportsPageOnScrollAndShowVideoType() throws Exception {
        logIn("0905000001", "123456");
        ReportActivity reports = start(ReportActivity.class);
        // The second argument picks the pager tab, and tab 1 is the user's own reports, which is
        // why this test logs in first.
        RecyclerView mine = list(reports, 1, R.id.my_report_grid);
        // Own reports come in pages: the first page holds 5 items.
        waitFor(() -> mine.getAdapter().getItemCount() == 5 && mine.getChildCount() > 0);
        assertEquals("Ổ gà trên đường", text(mine.getChildAt(0), R.id.desc_report));

        // Scrolling to position 4, the last loaded item, asks for the next page, and the count
        // reaching 7 shows that the second page brings 2 more.
        mine.scrollToPosition(4);

        waitFor(() -> mine.getAdapter().getItemCount() == 7);
        // The scroll is repeated after the adapter has grown, so that row 4 is bound before its
        // view holder is read.
        mine.scrollToPosition(4);
        waitFor(() -> mine.findViewHolderForAdapterPosition(4) != null);
        View video = mine.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("Nước ngập sau mưa", text(video, R.id.desc_report));
        assertEquals("Hạ tầng", text(video, R.id.textViewReportTypeName));
        // While the list has items, the empty-report text in the pager stays hidden.
        assertEquals(View.GONE, reports.getWindow().getDecorView().findViewById(R.id.viewpager)
                .findViewById(R.id.no_report).getVisibility());

        mine.scrollToPosition(6);
        // The pause lets the scroll to the end finish before the refresh is triggered.
        Device.settle(500);
        ViewPager pager = reports.findViewById(R.id.viewpager);
        ((MyReportFragment) ((CustomAdapter) pager.getAdapter()).getItem(1)).onRefresh();
        mine.scrollBy(0, -2000);
        waitFor(() -> mine.getAdapter().getItemCount() == 5 && mine.getChildCount() > 0);
        mine.scrollToPosition(4);
        waitFor(() -> mine.getAdapter().getItemCount() == 7);
    }

    @Test
    public void noReportsShowsTheEmptyText() {
        ReportActivity reports = start(ReportActivity.class);
        ViewPager pager = reports.findViewById(R.id.viewpager);
        // Without a login the own-reports tab gets no items, so it shows its empty text and its
        // adapter stays at 0.
        pager.setCurrentItem(1);
        View mine = pager.getChildAt(1);
        waitFor(() -> mine.findViewById(R.id.no_report).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) mine.findViewById(R.id.my_report_grid)).getAdapter().getItemCount());
    }

    @Test
    public void withoutAFixOrANetworkTheListsStopLoading() {
        // With no location the screen shows the GPS prompt toast and leaves the nearby tab's
        // refresh spinner off instead of loading.
        MainNewActivity.mCurrentLocation = null;
        ReportActivity reports = start(ReportActivity.class);
        assertEquals("Bạn cần bật GPS", ShadowToast.getTextOfLatestToast());
        assertFalse(((SwipeRefreshLayout) tab(reports, 0).findViewById(R.id.swipe_refresh)).isRefreshing());

        goOffline();
        // A new screen is started after going offline, so the own-reports tab tries to load
        // without a network and must also stop refreshing.
        ReportActivity offline = start(ReportActivity.class);
        View mine = tab(offline, 1);
        Device.settle(300);
        assertFalse(((SwipeRefreshLayout) mine.findViewById(R.id.swipe_refresh)).isRefreshing());
    }

    @Test
    public void pullingTheFullListOfMyReportsFillsIt() throws Exception {
        logIn("0905000001", "123456");
        ReportActivity host = start(ReportActivity.class);
        MyReportFragment_1 full = new MyReportFragment_1();
        // The fragment is committed at once so that its view exists when the refresh layout is
        // looked up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, full).commitNow();
        Device.settle(300);
        SwipeRefreshLayout swipe = full.getView().findViewById(R.id.swipe_refresh);

        // What the layout calls when the list is pulled down.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // The listener field is private to SwipeRefreshLayout, so it has to be made accessible
        // before it can be read.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();

        RecyclerView list = full.getView().findViewById(R.id.my_report_grid);
        // A pull-to-refresh on this fragment loads all 7 own reports at once and turns the spinner
        // off.
        waitFor(() -> list.getAdapter().getItemCount() == 7 && !swipe.isRefreshing());
    }
}
