package com.garbevik.hanhdv.ezcitizenapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ezcitizen.robolectric.StartApp;

public class WelcomeActivityTest extends AppTestBase {

    @Test
    public void launcherIntentOpensHomeWithSixTiles() throws Exception {
        new PrefManager(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());

        MainNewActivity home = (MainNewActivity) StartApp.launch(launcher);

        GridView grid = home.findViewById(R.id.grid);
        assertEquals(6, grid.getAdapter().getCount());
        String[] titles = {"Thông báo", "Phản ánh", "Khảo sát", "Ghi chú", "Sự kiện - Địa điểm", "Hành chính công"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) grid.getChildAt(i).findViewById(R.id.grid_text)).getText().toString());
        }
    }
}
