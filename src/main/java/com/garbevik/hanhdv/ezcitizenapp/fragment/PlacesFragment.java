/*
 * Shows a list of places fetched page by page from a remote API, ordered by distance from the
 * device, with two spinners that filter the list by distance and by place type. onCreateView reads
 * the GPS position once, wires the RecyclerView to an endless-scroll listener and requests the
 * first page. Every page request goes through loadNextDataFromApi, and its response comes back
 * through the ApiCallback methods. onComplete appends the parsed places to placeList, the list the
 * PlaceAdapter holds, then re-sorts it and notifies the adapter. The spinner handlers build a
 * "distance|type" query string and pass it to the adapter's filter.
 */
package com.garbevik.hanhdv.ezcitizenapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.activity.GPSTracker;
import com.garbevik.hanhdv.ezcitizenapp.activity.ScanActivity;
import com.garbevik.hanhdv.ezcitizenapp.adapter.PlaceAdapter;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiCallback;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;
import com.garbevik.hanhdv.ezcitizenapp.entity.Place;
import com.garbevik.hanhdv.ezcitizenapp.util.AppUtil;
import com.garbevik.hanhdv.ezcitizenapp.util.Common;
import com.garbevik.hanhdv.ezcitizenapp.util.EndlessRecyclerViewScrollListener;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacesFragment extends Fragment implements ApiCallback {
    PlaceAdapter placeAdapter;
    Context context;
    List<Place> placeList;
    Common common;
    RecyclerView placeRecyclerView;
    FloatingActionButton fab;
    JSONObject param;
    Spinner placetype_spinner, distance_spinner;
    private ShimmerFrameLayout mShimmerViewContainer;
    private String sPlaceTypeFilter, sDistanceFilter;
    /**
     * One flag per spinner. Each one swallows the first onItemSelected call, which Android fires
     * when the spinner is first laid out with its default item, so no filter runs until the user
     * actually picks an item.
     */
    Boolean isFirstTimeDi  = true, isFirstTimeEt = true;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Read once in onCreateView. Every page URL and every distance computed in onComplete uses
     * these values, so they do not follow the device after the view has been created.
     */
    public double my_lat, my_lng;
    GPSTracker gpsTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_places, container, false);
        context = getActivity();
        common = new Common(context);
        gpsTracker = new GPSTracker(context);
        my_lat = gpsTracker.getLatitude();
        my_lng = gpsTracker.getLongitude();

        placeRecyclerView = view.findViewById(R.id.place);
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        mShimmerViewContainer.startShimmerAnimation();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());


        placeRecyclerView.setLayoutManager(linearLayoutManager);
        placeRecyclerView.setHasFixedSize(true);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                placeRecyclerView.getContext(),
                linearLayoutManager.getOrientation()
        );
        placeRecyclerView.addItemDecoration(mDividerItemDecoration);
        // The listener calls onLoadMore as the user scrolls toward the end of the list, and the
        // page value it reports is passed on plus one. Page 1 is requested directly further down.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                loadNextDataFromApi(page + 1);
            }
        };


        placeRecyclerView.addOnScrollListener(scrollListener);



        placeList = new ArrayList<>();
        createParam();
        // The results arrive through onComplete, which adds them to placeList. That is the same
        // list object handed to the adapter on the next line, so a later notifyDataSetChanged
        // shows them.
        loadNextDataFromApi(1);
        placeAdapter = new PlaceAdapter(context, placeList);
        placeRecyclerView.setAdapter(placeAdapter);


        setUpSpinner(view);



        fab = view.findViewById(R.id.fab);
        // The floating button only opens ScanActivity; it does not touch the list.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ScanActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so the placeholder animation runs only while the fragment is in the
        // foreground.
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    /**
     * Builds the request URL from the page number, a fixed limit of 5 and the stored position.
     * When the device is offline nothing is sent, no callback follows, and the shimmer keeps
     * running.
     */
    public void loadNextDataFromApi(int page) {

        String sUrl = "https://service.example/ezEventAPIs/place/get_places?page=" + page + "&limit=5&my_lat="+ my_lat + "&my_lng="+my_lng;
        if (AppUtil.isOnline(getActivity())) {
            ApiHandle.getPlacesByPage(sUrl, this);
        }
    }

    private void setUpSpinner(View view){

        // Spinner button
        distance_spinner = view.findViewById(R.id.distance);
        final List<String> list_distance = new ArrayList<String>();
        // The first entry is the localized "all" label. The handler below maps it to distance 0
        // only when its text equals one of the two literals it checks.
        list_distance.add(getString(R.string.all));
        list_distance.add("1km");
        list_distance.add("5km");
        list_distance.add("10km");
        list_distance.add("20km");
        list_distance.add("30km");
        list_distance.add("50km");
        list_distance.add("100km");
        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, list_distance);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        distance_spinner.setAdapter(dataAdapter);
        distance_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Assigned before the first-time check, so the default selection is still recorded
                // for the place type handler to reuse.
                sDistanceFilter = (String) parent.getItemAtPosition(position);
                if (isFirstTimeDi){
                    isFirstTimeDi = false;
                }else{
                    int di;
                    if (sDistanceFilter.equals("All") || sDistanceFilter.equals("Tất cả")){
                        di = 0;
                    }
                    else{
                        // Takes the digits before 'k': "20km" gives 20.
                        di = Integer.parseInt(sDistanceFilter.substring(0, sDistanceFilter.indexOf('k')));
                    }
                    // The filter query joins distance and type name with a bar. For example,
                    // "20km" with the "Lịch sử" type gives "20|Lịch sử".
                    placeAdapter.getFilter().filter(String.valueOf(di) + "|" + sPlaceTypeFilter);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Spinner button
        Spinner placetype_spinner = view.findViewById(R.id.place_type);
        final  List<PlaceType> placeTypeList  = new ArrayList<PlaceType>();
        // Id 0 is paired with the "all" label. The ids are kept in each PlaceType, but only the
        // names reach the filter.
        placeTypeList.add(new PlaceType(0, getString(R.string.all)));
        placeTypeList.add(new PlaceType(1, "Danh thắng"));
        placeTypeList.add(new PlaceType(2, "Lịch sử"));
        placeTypeList.add(new PlaceType(3, "Giải trí"));
        final ArrayAdapter<PlaceType> dataAdapter_place = new ArrayAdapter<PlaceType>(getContext(), android.R.layout.simple_spinner_item, placeTypeList);
        dataAdapter_place.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        placetype_spinner.setAdapter(dataAdapter_place);
        placetype_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final PlaceType placeType = (PlaceType) parent.getItemAtPosition(position);
                // Stored even on the skipped first call, so the distance handler always has a type
                // name to append.
                sPlaceTypeFilter = placeType.getName();
                if (isFirstTimeEt){
                    isFirstTimeEt = false;
                }else {
                    int di;
                    if (sDistanceFilter.equals("All") || sDistanceFilter.equals("Tất cả")){
                        di = 0;
                    }
                    else{
                        di = Integer.parseInt(sDistanceFilter.substring(0, sDistanceFilter.indexOf('k')));
                    }
                    placeAdapter.getFilter().filter(String.valueOf(di) + "|" + sPlaceTypeFilter);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }


    /**
     * Spinner item that carries an id and a display name. toString returns the name, which is the
     * text ArrayAdapter shows in each row.
     */
    public class PlaceType {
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

        public void setName(String detail) {
            this.name = detail;
        }
        public PlaceType(int id, String name) {
            this.id = id;
            this.name = name;
        }
        @Override
        public String toString() {
            return name;
        }
    }


    /**
     * Fills param with a context entry and an empty filter array. A JSONException here is only
     * printed and leaves param partly filled.
     */
    private void createParam(){
        param = new JSONObject();
        try {
            param.put("context", "http://schema.org");
            JSONArray filter = new JSONArray();

            param.put("filter", filter);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgress(String api) {
        // Runs for each request that reports progress. The matching hideDialog calls are in
        // onComplete's two code branches.
        common.showDialog();
    }

    /**
     * Parses one page and appends it, so earlier pages stay in placeList. A JSONException, such as
     * one caused by a missing required key, is only printed: the dialog and shimmer stay up, and
     * any places already added from that page appear only on the next notify.
     */
    @Override
    public void onComplete(String api, String result, String extra) {
        try {
            JSONObject joResult = new JSONObject(result);
            // On any code other than 200 the shimmer and dialog stop and the list stays as it is.
            if (joResult.getInt("code") == 200) {
                JSONArray ja = joResult.getJSONArray("place_list");
                // name, id, place_type_name, view_counter and is_violated are required for each
                // entry. pano, description, logo and geoMidpoint are optional and set only when
                // present.
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject joPlace = ja.getJSONObject(i);
                    Place place = new Place();
                    place.setName(joPlace.getString("name"));
                    place.setId(joPlace.getInt("id"));
                    if (joPlace.has("pano")){
                        place.setPanoUrl(joPlace.getString("pano"));
                    }
                    if (joPlace.has("description")){
                        place.setDescription(joPlace.getString("description"));
                    }

                    place.setType_name(joPlace.getString("place_type_name"));
                    if (joPlace.has("logo")){
                        place.setImgUrl(joPlace.getString("logo"));
                    }

                    place.setViewcounter(joPlace.getInt("view_counter"));
                    place.setIs_violated(joPlace.getInt("is_violated"));
                    // A distance is set only when the midpoint has both coordinates. Otherwise the
                    // place keeps whatever distance Place starts with, and it is sorted by that
                    // value.
                    if (joPlace.has("geoMidpoint")){
                        JSONObject joMidpoint = joPlace.getJSONObject("geoMidpoint");
                        if (joMidpoint.has("latitude") && joMidpoint.has("longitude")){
                            double lat = joMidpoint.getDouble("latitude");
                            double lng = joMidpoint.getDouble("longitude");
                            double distance = round(AppUtil.distance(my_lat, my_lng, lat, lng, 'K'), 2);
                            place.setDistance(distance);
                        }
                    }

                    placeList.add(place);

                }
                // Sorts the whole accumulated list, not just this page. A later page can therefore
                // place nearer entries above rows the user has already scrolled past.
                Collections.sort(placeList, new Comparator<Place>() {
                    @Override
                    public int compare(Place o1, Place o2) {
                        return Double.compare(o1.getDistance(), o2.getDistance());
                    }
                });
                common.hideDialog();
                placeAdapter.notifyDataSetChanged();
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);


            } else {
                common.hideDialog();
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Rounds half up at the given number of decimals. For example, round(3.14159, 2) uses factor
     * 100: 314.159 rounds to 314, which returns 3.14. A negative places value throws
     * IllegalArgumentException.
     */
    public double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }
}
