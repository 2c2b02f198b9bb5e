/*
 * Lists the reports around the user's current position and address, with pull-to-refresh and an
 * empty-state message. onCreateView sets up the RecyclerView and posts the first fetchReports
 * call. fetchReports checks for a location and a connection, then hands this fragment to ApiHandle
 * as the callback. onComplete rebuilds lstMyReport from the response and notifies
 * MyReportAdapter1, which shares that list. The refresh indicator is switched off on every path
 * that ends a fetch.
 */
package com.garbevik.hanhdv.ezcitizenapp.fragment;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.garbevik.hanhdv.ezcitizenapp.MainNewActivity;
import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.SessionManager;
import com.garbevik.hanhdv.ezcitizenapp.adapter.MyReportAdapter1;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiCallback;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;
import com.garbevik.hanhdv.ezcitizenapp.entity.Report;
import com.garbevik.hanhdv.ezcitizenapp.util.AppUtil;
import com.garbevik.hanhdv.ezcitizenapp.util.Common;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportsFragment extends Fragment implements ApiCallback,  SwipeRefreshLayout.OnRefreshListener{
    MyReportAdapter1 adapter;
    Common common;
    SessionManager sessionManager;
    /**
     * Prefix that turns base64 PNG data into a data URI. Being public and static, it is reachable
     * from other classes without an instance.
     */
    public static String preFix_thumb = "data:image/png;base64,";
    String session_id;
    SearchView editsearch;
    List<Report> lstMyReport;
    View view;
    SwipeRefreshLayout swipeRefreshLayout;
    Location location;
    TextView no_report;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_report, container, false);
        sessionManager = new SessionManager(getActivity());
        common = new Common(getActivity());
        session_id = sessionManager.get_session_id();
        // An empty session id falls back to the guest session from SessionManager.
        if (session_id.equals("")){
            session_id = sessionManager.get_session_guest();
        }
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        // Read once here; without a fix yet, fetchReports asks for GPS instead of fetching.
        location = MainNewActivity.mCurrentLocation;


        RecyclerView myReportRecyclerView = view.findViewById(R.id.my_report_grid);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        myReportRecyclerView.setLayoutManager(linearLayoutManager);
        myReportRecyclerView.setHasFixedSize(true);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                myReportRecyclerView.getContext(),
                linearLayoutManager.getOrientation()
        );
        myReportRecyclerView.addItemDecoration(mDividerItemDecoration);

        swipeRefreshLayout.setOnRefreshListener(this);

        // Initialize list
        lstMyReport = new ArrayList<>();
        no_report = view.findViewById(R.id.no_report);


        // Posting defers the first fetch until the layout's message queue runs, after onCreateView
        // has returned. The refresh indicator can then show, and the adapter set below is already
        // attached when results arrive.
        swipeRefreshLayout.post(
                new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                        fetchReports();
                    }
                }
        );


        adapter = new MyReportAdapter1(getActivity(), lstMyReport);
        myReportRecyclerView.setAdapter(adapter);




        return view;
    }




    /**
     * The three address parts are looked up in MainNewActivity.myaddress on every call, so a
     * refresh picks up the latest address. The location is the one read in onCreateView.
     */
    private void fetchReports() {
        swipeRefreshLayout.setRefreshing(true);
        String svillage = MainNewActivity.myaddress.get("Phường");
        String sdistrict = MainNewActivity.myaddress.get("Quận");
        String sprovince = MainNewActivity.myaddress.get("Thành phố");
        // Without a location nothing is requested: the user sees a toast asking for GPS, and the
        // indicator is stopped.
        if (location == null) {
            Toast.makeText(getContext(), R.string.need_gps, Toast.LENGTH_SHORT).show();
            swipeRefreshLayout.setRefreshing(false);
        }
        else if (AppUtil.isOnline(getActivity())){
            ApiHandle.get_all_surround_reports(svillage, sdistrict, sprovince, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), this);
        }
        else{
            Toast.makeText(getContext(), R.string.no_connection, Toast.LENGTH_SHORT).show();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onProgress(String api) {
        common.showDialog();
    }

    @Override
    public void onComplete(String api, String result, String extra) {
        // Hidden before anything else, so the dialog closes whatever the result turns out to be.
        common.hideDialog();
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getInt("code") == 200) {
                    JSONArray jsonArray = jsonObject.getJSONArray("report_list");
                    // Cleared before rebuilding, so a pull-to-refresh replaces the rows instead of
                    // appending duplicates.
                    lstMyReport.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        Report my_report = new Report();
                        // Every key read here except address is required. A missing one throws
                        // JSONException, which ends the loop with the list partly rebuilt and the
                        // adapter not notified.
                        my_report.setId(jsonObject1.getInt("id"));
                        my_report.setDescription(jsonObject1.getString("description"));
                        my_report.setReport_type_id(jsonObject1.getInt("report_type"));
                        my_report.setView_counter(jsonObject1.getInt("view_counter"));
                        my_report.setTime_report(jsonObject1.getString("created_time"));
                        my_report.setGeo_x(jsonObject1.getDouble("geo_x"));
                        my_report.setGeo_y(jsonObject1.getDouble("geo_y"));
                        my_report.setReport_type_name(jsonObject1.getString("report_type_name"));
                        my_report.setReport_status(jsonObject1.getInt("reportstatus"));
                        my_report.setFile_type(jsonObject1.getInt("filetype"));
                        my_report.setFileUrl(jsonObject1.getString("fileurl"));
                        my_report.setDistance(jsonObject1.getDouble("distance"));
                        if (jsonObject1.has("address")){
                            my_report.setAddress(jsonObject1.getString("address"));
                        }
                        lstMyReport.add(my_report);
                    }
                    // The "no report" text is shown only after a 200 response with an empty
                    // report_list. Other codes leave it as it was.
                    if(lstMyReport.size() == 0){
                        no_report.setVisibility(View.VISIBLE);
                    }else{
                        no_report.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }
                // Stops the refresh indicator for any parsed code.
                swipeRefreshLayout.setRefreshing(false);

            } catch (JSONException e) {
                e.printStackTrace();
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        else {
            // A null result is treated as no answer from the server.
            Toast.makeText(getContext(), R.string.no_connection_to_server, Toast.LENGTH_SHORT).show();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Reverse-geocodes one position with Geocoder and takes its first match. An IOException, or no
     * match, returns whatever text was built so far, at least "".
     */
    private String getAddress(LatLng latLng) {
        Geocoder geocoder = new Geocoder( getActivity() );
        String addressText = "";
        List<Address> addresses = new ArrayList<Address>();
        try{
            addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if( null != addresses && !addresses.isEmpty() ){
                Address address = addresses.get(0);

                // Joins the address lines with newlines; for example, lines "A" and "B" give
                // "A\nB". When the address has no lines, getMaxAddressLineIndex is -1 and the loop
                // is skipped.
                for( int i=0; i<=address.getMaxAddressLineIndex(); i++ ){
                    addressText += (i == 0) ? address.getAddressLine(i) : "\n" + address.getAddressLine(i);
                }
            }
        }
        catch( IOException e ){}
        return addressText;
    }
    /**
     * Pull-to-refresh runs the same checks and request as the first load.
     */
    @Override
    public void onRefresh() {
        // on refreshing
        fetchReports();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the list the adapter holds when the view is torn down. onCreateView creates a
        // new list the next time.
        lstMyReport.clear();
    }
}
