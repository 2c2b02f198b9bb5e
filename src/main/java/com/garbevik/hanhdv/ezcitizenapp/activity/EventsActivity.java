/*
 * Builds a fixed JSON filter, requests matching events when the device is online, and lists them
 * in a RecyclerView with dividers. eventList is shared: the adapter wraps that same list instance,
 * onComplete appends parsed events to it, and then the adapter is told to refresh. A progress
 * dialog from Common is shown in onProgress and hidden at the start of onComplete. For each event,
 * the coordinates are turned into an address before the event is added.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.adapter.EventAdapter;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiCallback;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;
import com.garbevik.hanhdv.ezcitizenapp.entity.Event;
import com.garbevik.hanhdv.ezcitizenapp.util.AppUtil;
import com.garbevik.hanhdv.ezcitizenapp.util.Common;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsActivity extends AppCompatActivity implements ApiCallback {

    List<Event> eventList;
    EventAdapter eventAdapter;
    String param;
    Common common;
    RecyclerView eventRecyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);

        setTitle("Sự kiện quanh tôi");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        param = createJsonToServer();

        common=new Common(this);
        eventRecyclerView = findViewById(R.id.event);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        eventRecyclerView.setLayoutManager(linearLayoutManager);
        eventRecyclerView.setHasFixedSize(true);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                eventRecyclerView.getContext(),
                linearLayoutManager.getOrientation()
        );
        eventRecyclerView.addItemDecoration(mDividerItemDecoration);
        eventList = new ArrayList<>();

        /*Lấy đến thông tin sự kiện từ api */
        if (AppUtil.isOnline(this)) {
            // When offline no request is sent, the list stays empty and no message is shown.
            ApiHandle.get_event(param, this);
        }

        // The adapter keeps a reference to eventList rather than a snapshot, so events added later
        // in onComplete appear after notifyDataSetChanged.
        eventAdapter = new EventAdapter(this, eventList);
        eventRecyclerView.setAdapter(eventAdapter);
    }

    public String createJsonToServer() {
        JSONObject jsonObject1 = new JSONObject();

        try {
            jsonObject1.put("@type", "eventType");
            jsonObject1.put("name", "Music");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonObject2 = new JSONObject();
        JSONObject jsonObject3 = new JSONObject();

        try {
            jsonObject3.put("@type", "actorName");
            jsonObject3.put("name", "hoa");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonObject4 = new JSONObject();

        try {
            jsonObject4.put("@type", "timeRange");
            jsonObject4.put("startDate", "2014-05-23 20:00:00.000");
            jsonObject4.put("endDate", "2018-01-08 12:10:47.000");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonObject5 = new JSONObject();

        try {
            jsonObject5.put("@type", "typePlace");
            jsonObject5.put("name", "Hi-Dive");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Entries go into the array in the order event type, actor name, time range, then place.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject1);
        jsonArray.put(jsonObject3);
        jsonArray.put(jsonObject4);

        jsonArray.put(jsonObject5);

        JSONObject jsonObject6 = new JSONObject();

        try {
            jsonObject6.put("context", "http://schema.org");
            jsonObject6.put("filter", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject6.toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_home is consumed without doing anything; every other item, including the up arrow
        // enabled in onCreate, goes to the superclass.
        if (item.getItemId() == R.id.action_home) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProgress(String apiName) {
        common.showDialog();
    }

    @Override
    public void onComplete(String apiName, String json, String msgError) {
        // The dialog is hidden before parsing, so it closes even when the reply fails to parse or
        // has a non-200 code.
        common.hideDialog();
        try {
            // Gán json vào jsonObject
            JSONObject jsonObject = new JSONObject(json);

            // optInt returns 0 for a missing or non-numeric "code", so such a reply is skipped
            // quietly and never reaches the catch.
            if (jsonObject.optInt("code") == 200) {
                JSONArray jsonArray = jsonObject.getJSONArray("event_list");

                // If any event lacks one of the required keys, getString or getDouble throws and
                // ends the loop. Events already added stay in eventList, but notifyDataSetChanged
                // below is then skipped.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObjectEvent = jsonArray.getJSONObject(i);
                    Event event = new Event();

                    event.setName(jsonObjectEvent.getString("name"));
                    event.setEvent_type_name(jsonObjectEvent.getString("event_type_name"));
                    event.setStart_date(jsonObjectEvent.getString("start_date"));
                    event.setEnd_date(jsonObjectEvent.getString("end_date"));

                    double lat = jsonObjectEvent.getDouble("place_latitude");
                    double lng = jsonObjectEvent.getDouble("place_longitude");

                    event.setPlace_latitude(lat);
                    event.setPlace_longitude(lng);

                    LatLng latLng = new LatLng(lat, lng);
                    // Runs once per event, so a reply with 20 events makes 20 getAddress calls
                    // before the list refreshes.
                    String address = AppUtil.getAddress(latLng, this);
                    event.setAddress(address);

                    // eventList is never cleared, so a second successful reply would append its
                    // events after the first set.
                    eventList.add(event);
                }

                // A single refresh after the whole array is parsed, rather than one per inserted
                // item.
                eventAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
