/*
 * Shows a list of events fetched from the server, sorted by distance from the device and narrowed
 * by two spinners. onCreateView reads the device position from GPSTracker, builds the request body
 * with createJsonToServer, starts the request when online and binds the adapter to eventList. The
 * ApiCallback methods then show and hide a progress dialog and fill eventList from the reply. Both
 * spinner listeners share sDistanceFilter and sEventTypeFilter, and whenever either selection
 * changes after its first call they pass the pair to the adapter's filter as one string.
 */
package com.garbevik.hanhdv.ezcitizenapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garbevik.hanhdv.ezcitizenapp.MainNewActivity;
import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.activity.GPSTracker;
import com.garbevik.hanhdv.ezcitizenapp.adapter.EventAdapter;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiCallback;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;
import com.garbevik.hanhdv.ezcitizenapp.entity.Event;
import com.garbevik.hanhdv.ezcitizenapp.util.AppUtil;
import com.garbevik.hanhdv.ezcitizenapp.util.Common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsFragment extends Fragment implements ApiCallback {
    Common common;

    RecyclerView eventRecyclerView;

    /**
     * EventAdapter receives this same list instance, so onComplete adds to it in place and only
     * notifies the adapter rather than replacing the list.
     */
    List<Event> eventList;

    EventAdapter eventAdapter;
    String param;

    ImageView btnSearch;
    TextView txtSearch;

    /**
     * Device position captured once in onCreateView; onComplete measures each event's distance
     * from this point, not from the location sent in the request body.
     */
    public double my_lat;
    public double my_lng;

    GPSTracker gpsTracker;

    Spinner distance_spinner,eventtype_spinner;
    public int iDistanceFilter;
    int iEventTypeFilter;

    Context context;

    /**
     * Each flag swallows the one onItemSelected call a Spinner makes when it first lays out its
     * initial selection, so no filter runs before the user picks something.
     */
    Boolean isFirstTimeDi=true,isFirstTimeEt=true;
    /**
     * Last selected labels of the two spinners. Every filter call is built from both, so a change
     * in one spinner reapplies the other's current choice.
     */
    private String sDistanceFilter,sEventTypeFilter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_events,container,false);

        // The tracker is read right away, and the coordinates it holds at this moment are used for
        // every distance calculated for this view.
        context = getActivity();
        gpsTracker = new GPSTracker(context);
        my_lat = gpsTracker.getLatitude();
        my_lng = gpsTracker.getLongitude();

        // The request body also reads MainNewActivity.mCurrentLocation, so that location must be
        // set before this fragment's view is created.
        param = createJsonToServer();

        common = new Common(getActivity());

        eventRecyclerView = view.findViewById(R.id.event);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        eventRecyclerView.setLayoutManager(linearLayoutManager);
        eventRecyclerView.setHasFixedSize(true);

        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                eventRecyclerView.getContext(),
                linearLayoutManager.getOrientation());
        eventRecyclerView.addItemDecoration(mDividerItemDecoration);

        eventList = new ArrayList<>();

        // When offline no request is made and the list stays empty; the adapter is still attached
        // below, so the view is set up the same way in both cases.
        if (AppUtil.isOnline(getActivity())) ApiHandle.get_event(param,this);
        eventAdapter = new EventAdapter(getActivity(),eventList);
        eventRecyclerView.setAdapter(eventAdapter);


        setUpSpinner(view);
        btnSearch = view.findViewById(R.id.btnSearch);

        return view;
    }

    /**
     * Fills both spinners and installs their listeners. The distance labels must keep the
     * number-then-'k' form, because the listener parses the digits before the first 'k'.
     */
    private void setUpSpinner(View view) {
        distance_spinner = view.findViewById(R.id.distance);
        // Spinner Drop down elements
        List<String> list_distance = new ArrayList<String>();
        list_distance.add(getString(R.string.all));
        list_distance.add("1km");
        list_distance.add("5km");
        list_distance.add("10km");
        list_distance.add("20km");
        list_distance.add("30km");
        list_distance.add("50km");
        list_distance.add("100km");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, list_distance);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        distance_spinner.setAdapter(dataAdapter);
        distance_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sDistanceFilter = (String)parent.getItemAtPosition(position);
                // The label is stored even on the skipped first call, so the other spinner's
                // listener can combine it later.
                if (isFirstTimeDi==true){
                    isFirstTimeDi = false;
                    return;
                }
                int iDistance;
                // The no-limit choice becomes 0. Any other label is cut at its first 'k': "20km"
                // has indexOf 2, giving substring "20" and distance 20, so the filter string
                // becomes "20|" followed by the selected type name.
                if (sDistanceFilter.equals("Tất cả") || sDistanceFilter.equals("All") )
                    iDistance = 0;
                else iDistance = Integer.parseInt(sDistanceFilter.substring(0,sDistanceFilter.indexOf('k')));
                eventAdapter.getFilter().filter(String.valueOf(iDistance)+"|"+sEventTypeFilter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Type entries carry an id and a name, but only the name (also what the spinner shows, via
        // toString) reaches the filter string.
        Spinner eventtype_spinner = view.findViewById(R.id.event_type);
        // Spinner Drop down elements
        List<EventType> eventTypeList = new ArrayList<EventType>();
        eventTypeList.add(new EventType(0,getString(R.string.all)));
        eventTypeList.add(new EventType(1,"Âm nhạc"));
        eventTypeList.add(new EventType(2,"Giáo dục"));
        eventTypeList.add(new EventType(3,"Kinh doanh"));
        eventTypeList.add(new EventType(4,"Lĩnh vực khác"));

        ArrayAdapter<EventType> dataAdapter_event = new ArrayAdapter<EventType>(this.getContext(),
                android.R.layout.simple_spinner_item, eventTypeList);
        // Drop down layout style - list view with radio button
        dataAdapter_event.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        eventtype_spinner.setAdapter(dataAdapter_event);
        // Spinner on item selected listener
        eventtype_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                EventType item = (EventType) parent.getItemAtPosition(position);
                sEventTypeFilter = item.getName();
                // Same first-call skip as the distance spinner. The distance part is recomputed
                // from sDistanceFilter, so both filters are always sent together.
                if (isFirstTimeEt==true){
                    isFirstTimeEt = false;
                    return;
                }
                int iDistance;
                if (sDistanceFilter.equals("Tất cả") || sDistanceFilter.equals("All") )
                    iDistance = 0;
                else iDistance = Integer.parseInt(sDistanceFilter.substring(0,sDistanceFilter.indexOf('k')));
                eventAdapter.getFilter().filter(String.valueOf(iDistance)+"|"+sEventTypeFilter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds the request body: a filter array of typed criteria objects plus the current position
     * under my_lat and my_lng, returned as a JSON string. Each group of puts has its own try, so a
     * JSONException is only printed and the object is returned with whatever keys were already
     * added.
     */
    public String createJsonToServer() {
        JSONObject object1 = new JSONObject();
        try {
            object1.put("@type", "eventType");
            object1.put("name", "Music");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //EventType

        JSONObject object2 = new JSONObject();

        JSONObject object3 = new JSONObject();
        try {
            object3.put("@type", "actorName");
            object3.put("name", "kien");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //actorName

        JSONObject object4 = new JSONObject();
        try {
            object4.put("@type", "timeRange");
            object4.put("startDate", "2014-05-23 20:00:00.000");
            object4.put("endDate", "2018-01-08 12:10:47.000");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //TimeRange

        JSONObject object5 = new JSONObject();
        try {
            object5.put("@type", "typePlace");
            object5.put("name", "Hi-Dive");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(object1);
        jsonArray.put(object3);
        jsonArray.put(object4);
        jsonArray.put(object5);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("context", "http://schema.org");
            jsonObject.put("filter", jsonArray);
            jsonObject.put("my_lat",MainNewActivity.mCurrentLocation.getLatitude());
            jsonObject.put("my_lng",MainNewActivity.mCurrentLocation.getLongitude());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }


    @Override
    public void onProgress(String api) {
        common.showDialog();
    }

    /**
     * Only a reply with code 200 is read. A missing id, name, event_type_name or viewcounter
     * throws a JSONException that ends the loop, so the sort and the adapter refresh are skipped
     * for that reply.
     */
    @Override
    public void onComplete(String api, String result, String extra) {
        common.hideDialog();
        int iCode = 0;
        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(result);
            iCode = jsonObject.optInt("code");

            if (iCode == 200) {
                JSONArray jsonArrayE = jsonObject.getJSONArray("event_list");
                for (int i = 0; i < jsonArrayE.length(); i++) {
                    JSONObject jsonObjectEvent = jsonArrayE.getJSONObject(i);

                    Event event = new Event();
                    event.setId(jsonObjectEvent.getInt("id"));
                    event.setName(jsonObjectEvent.getString("name"));
                    event.setEvent_type_name(jsonObjectEvent.getString("event_type_name"));
                    // Dates keep only their first 10 characters, the date part of a timestamp
                    // shaped like yyyy-MM-dd HH:mm:ss. A shorter string throws
                    // StringIndexOutOfBoundsException, which the JSONException handler does not
                    // catch.
                    if (jsonObjectEvent.has("start_date"))
                        event.setStart_date(jsonObjectEvent.getString("start_date").substring(0,10));
                    if (jsonObjectEvent.has("end_date"))
                        event.setEnd_date(jsonObjectEvent.getString("end_date").substring(0,10));
                    if (jsonObjectEvent.has("description"))
                        event.setDescription(jsonObjectEvent.getString("description"));
                    if (jsonObjectEvent.has("logo"))
                        event.setLogo(jsonObjectEvent.getString("logo"));
                    event.setViewcount(jsonObjectEvent.getInt("viewcounter"));

                    // Distance is set only when location has a geoMidpoint with both latitude and
                    // longitude; otherwise setDistance is not called and the event keeps Event's
                    // own default.
                    double distance=0;
                    if (jsonObjectEvent.has("location")){
                        JSONObject joLocation = jsonObjectEvent.getJSONObject("location");
                        String address = joLocation.getString("name");
                        event.setAddress(address);
                        JSONObject joGeo = joLocation.optJSONObject("geoMidpoint");
                        if (joGeo != null && joGeo.has("latitude") && joGeo.has("longitude")){
                            double lat = joGeo.getDouble("latitude");
                            double lng = joGeo.getDouble("longitude");
                            // Rounded to two decimals through round, e.g. 3.14159 becomes 3.14.
                            distance = round(AppUtil.distance(my_lat,my_lng,lat,lng,'K'),2);
                            event.setDistance(distance);
                        }
                    }

                    eventList.add(event);
                }

                // Nearest events come first. Collections.sort is stable, so events with equal
                // distances keep their order from the reply.
                Collections.sort(eventList, new Comparator<Event>() {
                    @Override
                    public int compare(Event event, Event t1) {
                        return Double.compare(event.getDistance(),t1.getDistance());
                    }
                });

                eventAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Scales by 10^places, rounds to the nearest long and scales back: with places 2, 1.236
     * becomes 123.6, then 124, then 1.24. Negative places are rejected with
     * IllegalArgumentException.
     */
    public double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }
    /**
     * Spinner entry pairing an id with a display name. toString returns the name, which is what
     * ArrayAdapter shows; as an inner class, each instance also holds a reference to the fragment.
     */
    public class EventType{
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public EventType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
