package com.garbevik.hanhdv.ezcitizenapp;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;

public class MainNewActivityTest extends AppTestBase {

    @Test
    public void deviceFixAsksServerForItsArea() {
        MainNewActivity home = start(MainNewActivity.class);

        waitFor(() -> home.area_id == 1);

        assertEquals(LAT, MainNewActivity.mCurrentLocation.getLatitude(), 1e-9);
        assertEquals("Chính quyền: Phường Hải Châu 1-Quận Hải Châu-Thành phố Đà Nẵng",
                ((TextView) home.findViewById(R.id.txt_Goverment)).getText().toString());
    }
}
