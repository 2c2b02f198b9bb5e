/*
 * Lists the user's reports in a RecyclerView with swipe-to-refresh. Requests go through ApiHandle
 * with this fragment as the callback, and onComplete tells replies apart by the api string: the
 * fixed page URL from loadNextDataFromApi, or ApiConstants.API_GET_MY_REPORT from fetchReports. A
 * swipe calls fetchReports, whose reply replaces lstMyReport with the parsed reports sorted by id
 * from highest to lowest, then updates the adapter and the no_report label. A progress dialog from
 * Common is shown in onProgress and hidden at the top of onComplete.
 */
package com.garbevik.hanhdv.ezcitizenapp.fragment;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.provider.Settings;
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

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.SessionManager;
import com.garbevik.hanhdv.ezcitizenapp.adapter.MyReportAdapter;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiCallback;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiConstants;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;
import com.garbevik.hanhdv.ezcitizenapp.entity.Report;
import com.garbevik.hanhdv.ezcitizenapp.util.AppUtil;
import com.garbevik.hanhdv.ezcitizenapp.util.Common;
import com.garbevik.hanhdv.ezcitizenapp.util.EndlessRecyclerViewScrollListener;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReportFragment_1 extends Fragment implements ApiCallback, SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout swipeRefreshLayout;
    View view;
    MyReportAdapter adapter;
    /**
     * Reports behind the adapter; rebuilt from scratch on each API_GET_MY_REPORT reply and emptied
     * in onDestroyView.
     */
    List<Report> lstMyReport;
    SessionManager sessionManager;
    /**
     * Sent by fetchReports; the session falls back to the guest session when the login one is
     * empty.
     */
    String session_id, device_Id;
    Common common;
    SearchView editsearch;
    public static String preFix_thumb = "data:image/png;base64,";
    private EndlessRecyclerViewScrollListener scrollListener;
    TextView no_report;

    public MyReportFragment_1() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_report, container, false);
        sessionManager = new SessionManager(getActivity());
        common = new Common(getActivity());
        session_id = sessionManager.get_session_id();
        // When the stored login session id is empty, the guest session id is used.
        if (session_id.equals("")) {
            session_id = sessionManager.get_session_guest();
        }
        // The platform's ANDROID_ID for this device.
        device_Id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        // A swipe runs onRefresh, which calls fetchReports.
        swipeRefreshLayout.setOnRefreshListener(this);

        final RecyclerView myReportRecyclerView = view.findViewById(R.id.my_report_grid);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        myReportRecyclerView.setLayoutManager(linearLayoutManager);
        myReportRecyclerView.setHasFixedSize(true);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(myReportRecyclerView.getContext(),
                linearLayoutManager.getOrientation());
        myReportRecyclerView.addItemDecoration(mDividerItemDecoration);
        no_report = view.findViewById(R.id.no_report);
        loadNextDataFromApi(10);
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                // Add whatever code is needed to append new items to the bottom of the list
                loadNextDataFromApi(page);
            }
        };
        lstMyReport = new ArrayList<>();
        adapter = new MyReportAdapter(getActivity(), lstMyReport);
        myReportRecyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Hands the request to ApiHandle.getReportByPage; the reply is matched in onComplete by
     * comparing api to this exact URL, so the two strings must stay identical.
     */
    public void loadNextDataFromApi(int page) {
        // Always requests the same fixed page; the argument is not used
        ApiHandle.getReportByPage("https://portal.example/ezCityAPIs/report/listreportsbypage?offset=10&limit=10", this);
    }

    /**
     * Turns the indicator on, then asks ApiHandle.get_my_report for this session and device;
     * without a connection it shows a message and turns the indicator off again, since no reply
     * will come to stop it.
     */
    private void fetchReports() {
        swipeRefreshLayout.setRefreshing(true);
        if (AppUtil.isOnline(getActivity())) {
            ApiHandle.get_my_report(session_id, device_Id, this);
        } else {
            Toast.makeText(getContext(), R.string.no_connection, Toast.LENGTH_SHORT).show();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onProgress(String api) {
        // Shown for each request this fragment starts; onComplete hides it first, whichever api
        // answered.
        common.showDialog();
    }

    @Override
    public void onComplete(String api, String result, String extra) {
        common.hideDialog();
        // api is compared as a string, so each case label must equal exactly the value the request
        // was started with.
        switch (api) {
            case "https://portal.example/ezCityAPIs/report/listreportsbypage?offset=10&limit=10":
                try {
                    JSONObject jsonObject = new JSONObject(result);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ApiConstants.API_GET_MY_REPORT:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any other code leaves the list as it was but still stops the indicator.
                    if (jsonObject.getInt("code") == 200) {
                        JSONArray jsonArray = jsonObject.getJSONArray("report_list");
                        // Cleared before the loop, so each reply replaces the list rather than
                        // adding to it: a refresh that returns three reports shows exactly three.
                        lstMyReport.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Every key except address is required; a missing one throws
                            // JSONException, which skips the rest of the block, including the
                            // sort, the adapter update and stopping the indicator, and leaves the
                            // list partly filled.
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Report report = new Report();
                            report.setId(jsonObject1.getInt("id"));
                            report.setDescription(jsonObject1.getString("description"));
                            report.setReport_type_id(jsonObject1.getInt("report_type"));
                            report.setView_counter(jsonObject1.getInt("view_counter"));
                            report.setTime_report(jsonObject1.getString("created_time"));
                            report.setGeo_x(jsonObject1.getDouble("geo_x"));
                            report.setGeo_y(jsonObject1.getDouble("geo_y"));
                            report.setReport_type_name(jsonObject1.getString("report_type_name"));
                            report.setReport_status(jsonObject1.getInt("reportstatus"));
                            report.setFile_type(jsonObject1.getInt("filetype"));
                            report.setFileUrl(jsonObject1.getString("fileurl"));
                            if (jsonObject1.has("address"))
                                report.setAddress(jsonObject1.getString("address"));

                            lstMyReport.add(report);
                        }
                        // no_report becomes visible only when report_list came back empty.
                        if (lstMyReport.size() > 0) {
                            no_report.setVisibility(View.GONE);
                        } else {
                            no_report.setVisibility(View.VISIBLE);
                        }
                        // Sorts by id, highest first: ids 4, 12, 8 become 12, 8, 4; equal ids
                        // compare as 0.
                        Collections.sort(lstMyReport, new Comparator<Report>() {
                            @Override
                            public int compare(Report lhs, Report rhs) {
                                return lhs.getId() > rhs.getId() ? -1 : (lhs.getId() < rhs.getId()) ? 1 : 0;
                            }
                        });
                        adapter.notifyDataSetChanged();
                    }
                    swipeRefreshLayout.setRefreshing(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            // Replies for any other api are ignored apart from hiding the dialog.
            default:
                break;
        }

    }

    /**
     * Reverse-geocodes the point to at most one address and joins its lines with newlines; an
     * empty or null result list, or an IOException, gives the empty string.
     */
    private String getAddress(LatLng latlng) {
        Geocoder geocoder = new Geocoder(getActivity());
        String result = "";
        List<Address> addressList = new ArrayList<>();
        try {
            addressList = geocoder.getFromLocation(
                    latlng.latitude, latlng.longitude, 1);
            if (addressList != null && !addressList.isEmpty()) {
                Address address = addressList.get(0);
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++)
                    result += i == 0 ? address.getAddressLine(i)
                            : ("\n" + address.getAddressLine(i));
            }
        } catch (IOException e) {
        }
        return result;
    }

    @Override
    public void onRefresh() {
        // Swipe-to-refresh reloads the full list through get_my_report instead of paging.
        fetchReports();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the list along with the view; onCreateView makes a new list and adapter the next
        // time.
        lstMyReport.clear();
    }
}
