/*
 * Tests of the events and places screen, each opened with the address intent that withAddress
 * builds after homeFoundTheDevice has run. Tab 0 lists events filtered by distance and type
 * spinners. Tab 1 lists places that load page by page as the list scrolls and are filtered by a
 * type spinner. Lists are read only after the waitFor conditions see the expected adapter and
 * child counts, since results arrive after the views are laid out.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.garbevik.hanhdv.ezcitizenapp.AppTestBase;
import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.adapter.PlaceAdapter;
import com.garbevik.hanhdv.ezcitizenapp.entity.Place;

import org.junit.Before;
import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import ezcitizen.robolectric.Device;

public class EventNewActivityTest extends AppTestBase {

    /**
     * Runs before each test so every screen starts from the state the home leaves after finding
     * the device.
     */
    @Before
    public void openedFromHome() {
        homeFoundTheDevice();
    }

    @Test
    public void eventsNearTheDeviceFilteredByDistanceAndType() {
        EventNewActivity screen = start(EventNewActivity.class, withAddress(EventNewActivity.class));
        View events = tab(screen, 0);
        RecyclerView list = events.findViewById(R.id.event);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);
        assertEquals("Lễ hội pháo hoa", text(list.getChildAt(0), R.id.event_name));
        // The nearest event comes first, and its distance text starts with 0.6.
        assertTrue(text(list.getChildAt(0), R.id.distance).startsWith("0.6"));

        Spinner distance = events.findViewById(R.id.distance);
        // Distance option 1 narrows three events to one. Resetting distance to 0 and choosing
        // event type 2 leaves a single, different event.
        distance.setSelection(1);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Lễ hội pháo hoa", text(list.getChildAt(0), R.id.event_name));
        distance.setSelection(0);
        ((Spinner) events.findViewById(R.id.event_type)).setSelection(2);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1
                && text(list.getChildAt(0), R.id.event_name).equals("Hội sách mùa đông"));
    }

    @Test
    public void eventDetailShowsItsOffer() {
        EventNewActivity screen = start(EventNewActivity.class, withAddress(EventNewActivity.class));
        RecyclerView list = tab(screen, 0).findViewById(R.id.event);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);

        // Clicking the first event opens DetailEventActivity. Its description is there at once,
        // but the offer price text fills in later, so that text is waited on.
        list.getChildAt(0).performClick();

        DetailEventActivity detail = start(DetailEventActivity.class, nextStarted(screen));
        assertEquals("Trình diễn pháo hoa bên sông Hàn", text(detail.getWindow().getDecorView(), R.id.event_desc));
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.txtOfferInfoPrice).equals("Giá tiền:200000-VND"));
        assertEquals("https://sukien.danang.gov.vn", text(detail.getWindow().getDecorView(), R.id.txtOfferInfoWebsite));
    }

    @Test
    public void placesPageOnScrollFilterAndOpen() {
        EventNewActivity screen = start(EventNewActivity.class, withAddress(EventNewActivity.class));
        View places = tab(screen, 1);
        RecyclerView list = places.findViewById(R.id.place);
        waitFor(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() > 0);
        assertEquals("Nhà thờ Con Gà", text(list.getChildAt(0), R.id.place_name));
        // The shimmer placeholder is hidden once the first page of five places is shown.
        assertEquals(View.GONE, places.findViewById(R.id.shimmer_view_container).getVisibility());

        // Scrolling to position 4, the last row of the first page, loads another page, so the
        // count reaches 10. The later scrolls and settle calls give any further pages time to
        // arrive.
        list.scrollToPosition(4);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(6);
        Device.settle(500);

        Spinner types = places.findViewById(R.id.place_type);
        types.setSelection(1);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.scrollToPosition(2);
        Device.settle(500);
        types.setSelection(0);
        // Back on type 0, the list must settle at exactly 12 places with 12 distinct names. This
        // shows that paging under a filter and then switching back adds no duplicates.
        waitFor(() -> list.getAdapter().getItemCount() >= 12);
        Device.settle(500);
        assertEquals(12, list.getAdapter().getItemCount());
        Set<String> shown = new HashSet<>();
        // PlaceAdapter.lstPlacesFilter is a static list, read directly here to collect the shown
        // names.
        for (Place place : PlaceAdapter.lstPlacesFilter) {
            shown.add(place.getName());
        }
        assertEquals(12, shown.size());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.place_name);
            // One named place must be drawn in Color.RED, and every other visible name in
            // 0xFF212121.
            assertEquals(name.getText().toString().equals("Ngũ Hành Sơn") ? Color.RED : 0xFF212121, name.getCurrentTextColor());
        }

        // Type 1 again gives three places. The list is scrolled to the top so that the first row
        // is the expected place before it is opened in DetailPlaceActivity.
        types.setSelection(1);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.scrollToPosition(0);
        waitFor(() -> list.getChildCount() > 0 && text(list.getChildAt(0), R.id.place_name).equals("Cầu Rồng"));

        list.getChildAt(0).performClick();
        DetailPlaceActivity detail = start(DetailPlaceActivity.class, nextStarted(screen));
        assertEquals("Cầu Rồng", text(detail.getWindow().getDecorView(), R.id.name_place));

        // The floating button on the places tab starts ScanActivity.
        places.findViewById(R.id.fab).performClick();
        assertEquals(ScanActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }
}
