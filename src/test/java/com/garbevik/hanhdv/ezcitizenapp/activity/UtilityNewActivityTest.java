/*
 * Checks the utilities screen's two lists, filled with three services and two car parks. Clicking
 * a service row only shows its name in a toast, while tapping its image opens the service detail
 * with its HTML description; the call button there opens a three-step dialog fragment tagged
 * "dialog". Clicking a car park opens its detail, which shows the same free-space count as the
 * list row.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garbevik.hanhdv.ezcitizenapp.AppTestBase;
import com.garbevik.hanhdv.ezcitizenapp.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

public class UtilityNewActivityTest extends AppTestBase {

    @Test
    public void serviceOpensItsDetailAndThreeStepDialog() {
        UtilityNewActivity utility = start(UtilityNewActivity.class);
        RecyclerView services = utility.findViewById(R.id.service_list);
        // Both the three adapter items and three laid-out rows are needed, because rows are then
        // read by child index.
        waitFor(() -> services.getAdapter().getItemCount() == 3 && services.getChildCount() == 3);
        services.getChildAt(1).performClick();
        assertEquals("Sửa điện nước", ShadowToast.getTextOfLatestToast());

        // The row's image, not the row itself, starts the detail screen.
        services.getChildAt(2).findViewById(R.id.imageview_profile).performClick();

        DetailServiceRadaActivity detail = start(DetailServiceRadaActivity.class, nextStarted(utility));
        assertEquals("Vệ sinh máy lạnh", ((TextView) detail.findViewById(R.id.txtServiceName)).getText().toString());
        assertEquals("<p>Vệ sinh và bảo dưỡng máy lạnh.</p>", Shadows.shadowOf((WebView) detail.findViewById(R.id.txtServiceDesc))
                .getLastLoadDataWithBaseURL().data);
        detail.findViewById(R.id.btnCallService).performClick();
        // The dialog fragment appears after the click, so the test waits until the fragment
        // manager holds the "dialog" tag.
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("dialog");
        TabLayout tabs = dialog.getView().findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Bước 3", tabs.getTabAt(2).getText().toString());
        assertEquals("Điền thông tin khách hàng", ((TextView) dialog.getView().findViewById(R.id.txtStepTitle)).getText().toString());

        // The up arrow goes to the manifest's parent (the host has no task stack to show it on).
        assertTrue(Shadows.shadowOf(detail).clickMenuItem(android.R.id.home));
        // The home item is handled, and the parent intent it relies on names the utilities screen.
        assertEquals(UtilityNewActivity.class.getName(), detail.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void carParkOpensItsFreeSpaces() {
        UtilityNewActivity utility = start(UtilityNewActivity.class);
        ListView parks = utility.findViewById(R.id.parking_list);
        // Rows are read by child index, so the wait also needs both rows laid out, not just the
        // adapter count.
        waitFor(() -> parks.getAdapter().getCount() == 2 && parks.getChildCount() == 2);
        assertEquals("Bãi xe Chợ Hàn - chỗ trống: 4", ((TextView) parks.getChildAt(1)).getText().toString());

        // The second park is clicked with position 1 and id 1, which opens its detail showing the
        // 4 free spaces seen in the list.
        parks.performItemClick(parks.getChildAt(1), 1, 1);

        DetailCarParkingActivity detail = start(DetailCarParkingActivity.class, nextStarted(utility));
        assertEquals("Số chỗ đỗ xe còn trống: 4", ((TextView) detail.findViewById(R.id.empty_number)).getText().toString());
    }
}
