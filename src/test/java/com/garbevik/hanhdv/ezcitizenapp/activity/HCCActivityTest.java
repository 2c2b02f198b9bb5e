/*
 * Tests of the public-service dossier screen: looking up a dossier by its code, the lookup history
 * tab, and opening a province's service portal from the submit tab. homeFoundTheDevice runs before
 * each test. lookUp types a code into the dossier field and presses the search button.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.garbevik.hanhdv.ezcitizenapp.AppTestBase;
import com.garbevik.hanhdv.ezcitizenapp.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HCCActivityTest extends AppTestBase {

    @Before
    public void openedFromHome() {
        homeFoundTheDevice();
    }

    private static void lookUp(HCCActivity hcc, String code) {
        ((EditText) hcc.findViewById(R.id.txt_ma_ho_so)).setText(code);
        hcc.findViewById(R.id.btnTraCuu).performClick();
    }

    @Test
    public void knownCodeShowsTheDossierAndIsListedInHistory() {
        HCCActivity hcc = start(HCCActivity.class);
        lookUp(hcc, "HS-2024-001");

        // A found dossier starts ChitietHCCActivity, whose status and greeting come from the
        // reply. A fresh HCCActivity then lists that lookup as the only history entry in tab 1.
        waitFor(() -> Shadows.shadowOf(hcc).peekNextStartedActivity() != null);
        ChitietHCCActivity detail = start(ChitietHCCActivity.class, nextStarted(hcc));
        assertEquals("Tình trạng: Đang xử lý", ((TextView) detail.findViewById(R.id.Tinh_trang)).getText().toString());
        assertEquals("Xin chào Nguyễn Văn An", ((TextView) detail.findViewById(R.id.greeting)).getText().toString());

        HCCActivity again = start(HCCActivity.class);
        RecyclerView history = tab(again, 1).findViewById(R.id.logRecycleView);
        waitFor(() -> history.getAdapter().getItemCount() == 1 && history.getChildCount() == 1);
        assertEquals("Cấp giấy phép xây dựng nhà ở riêng lẻ", ((TextView) history.getChildAt(0).findViewById(R.id.tenThuTuc)).getText().toString());
    }

    @Test
    public void unknownOrEmptyCodeOpensNothing() {
        HCCActivity hcc = start(HCCActivity.class);
        // An empty code is refused with an error on the field. An unknown code then shows a
        // not-found toast and starts no activity.
        lookUp(hcc, "");
        assertNotNull(((EditText) hcc.findViewById(R.id.txt_ma_ho_so)).getError());

        lookUp(hcc, "HS-0000");

        waitFor(() -> "Không tìm thấy hồ sơ".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted(hcc));
    }

    @Test
    public void provinceListOpensItsServicePortal() {
        HCCActivity hcc = start(HCCActivity.class);
        View submit = tab(hcc, 0);
        Spinner provinces = submit.findViewById(R.id.spinner_tinh_thanh);
        // The province spinner fills with three entries and starts on the first. Submitting then
        // opens an ACTION_VIEW intent for that province's portal.
        waitFor(() -> provinces.getAdapter().getCount() == 3 && provinces.getSelectedItemPosition() == 0);

        submit.findViewById(R.id.btnNopHoSo).performClick();

        Intent portal = nextStarted(hcc);
        assertEquals(Intent.ACTION_VIEW, portal.getAction());
        assertEquals("https://dichvucong.danang.gov.vn", portal.getDataString());
        // Province 2 has no portal, so submitting shows an alert dialog naming the province
        // instead of starting an intent.
        provinces.setSelection(2);
        waitFor(() -> provinces.getSelectedItemPosition() == 2);
        submit.findViewById(R.id.btnNopHoSo).performClick();
        assertEquals("Không tìm thấy trang dịch vụ công của Tỉnh Quảng Nam",
                Shadows.shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }
}
