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

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTestBase {

    @Test
    public void olderHomeTilesOpenTheirScreens() {
        MainActivity home = start(MainActivity.class);
        int[] tiles = {R.id.imgViewNews, R.id.imgViewReport, R.id.imgViewUtility, R.id.imageViewEvent, R.id.imgViewSurvey};
        Class<?>[] screens = {NewsActivity.class, ReportActivity.class, UtilityNewActivity.class, EventNewActivity.class,
                SurveyNewActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(home).getComponent().getClassName());
        }
        assertFalse(home.findViewById(R.id.imageViewEzNote).isEnabled());
    }

    @Test
    public void residentOpensNotesAndSosShowsThePolicePhone() throws Exception {
        logIn("0905000001", "123456");
        MainActivity home = start(MainActivity.class);
        assertEquals("Nguyễn Văn An", ((TextView) home.findViewById(R.id.textViewUser)).getText().toString());
        home.findViewById(R.id.imageViewEzNote).performClick();
        assertEquals(EzNoteMainActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        waitFor(() -> home.sOSPhone.startsWith("Điện thoại"));

        home.findViewById(R.id.imgViewSOS).performLongClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Điện thoại:02363821113", ((TextView) dialog.findViewById(R.id.txtCAPhone)).getText().toString());
    }
}
