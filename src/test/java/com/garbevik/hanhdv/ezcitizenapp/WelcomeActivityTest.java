/*
 * Tests of the launch path: the package's launcher intent, the first-launch guide in
 * WelcomeActivity, and reopening that guide from the home menu. PrefManager's first-launch flag
 * decides where a launch lands, so tests that expect the home set the flag to false first.
 * Finishing the guide must clear the flag.
 */
package com.garbevik.hanhdv.ezcitizenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import ezcitizen.robolectric.StartApp;

public class WelcomeActivityTest extends AppTestBase {

    /**
     * Builds the intent a system launcher would use for this app's package.
     */
    private static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void launcherIntentOpensHomeWithSixTiles() throws Exception {
        new PrefManager(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);

        // StartApp.launch returns the activity the intent ends on, which must be the home because
        // the first-launch flag is off.
        MainNewActivity home = (MainNewActivity) StartApp.launch(launcher());

        GridView grid = home.findViewById(R.id.grid);
        assertEquals(6, grid.getAdapter().getCount());
        String[] titles = {"Thông báo", "Phản ánh", "Khảo sát", "Ghi chú", "Sự kiện - Địa điểm", "Hành chính công"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) grid.getChildAt(i).findViewById(R.id.grid_text)).getText().toString());
        }
    }

    @Test
    public void firstLaunchShowsGuideThenHome() {
        WelcomeActivity welcome = start(WelcomeActivity.class, launcher());
        ViewPager pager = welcome.findViewById(R.id.view_pager);
        Button next = welcome.findViewById(R.id.btn_next);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals("Tiếp", next.getText().toString());

        // Skip jumps to the last of six pages, index 5, where the next button shows the start
        // label. The guide stays open until that button is pressed.
        welcome.findViewById(R.id.btn_skip).performClick();
        assertEquals(5, pager.getCurrentItem());
        assertEquals("Bắt đầu", next.getText().toString());
        assertFalse(welcome.isFinishing());

        next.performClick();

        // Pressing the start label clears the first-launch flag, finishes the guide and starts the
        // home.
        assertFalse(new PrefManager(welcome).isFirstTimeLaunch());
        assertTrue(welcome.isFinishing());
        assertEquals(MainNewActivity.class.getName(), Shadows.shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void instructionMenuShowsGuideAgain() {
        new PrefManager(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);
        MainNewActivity home = start(MainNewActivity.class);

        // The instruction menu item opens the guide even though the flag is off, and the guide
        // stays open on its first slide.
        Shadows.shadowOf(home).clickMenuItem(R.id.instruction);

        WelcomeActivity welcome = start(WelcomeActivity.class, nextStarted(home));
        assertFalse(welcome.isFinishing());
        assertEquals("Thông báo", ((TextView) welcome.findViewById(R.id.slide_title)).getText().toString());
    }
}
