/*
 * Shows the reports of the signed-in or guest user in a paged list, newest id first. onCreateView
 * wires the RecyclerView, an endless-scroll listener and swipe-to-refresh, then asks for page 1;
 * further pages are requested as the user scrolls. Every reply arrives in onComplete, which
 * appends the parsed reports to lstMyReport, re-sorts the whole list and tells the adapter. A
 * refresh empties the list, resets the scroll listener and starts again from page 1, so
 * lstMyReport, the adapter and the listener have to be kept in step.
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

public class MyReportFragment extends Fragment implements ApiCallback,
        SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout swipeRefreshLayout;
    View view;
    MyReportAdapter adapter;
    /**
     * Reports behind the adapter; onComplete appends to it, and onRefresh and onDestroyView empty
     * it.
     */
    List<Report> lstMyReport;
    SessionManager sessionManager;
    /**
     * Identifiers sent with the requests; the session falls back to the guest session when the
     * login one is empty.
     */
    String session_id, device_Id;
    Common common;
    SearchView editsearch;
    public static String preFix_thumb = "data:image/png;base64,";
    private EndlessRecyclerViewScrollListener scrollListener;
    TextView no_report;

    public MyReportFragment() {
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
        // When the stored login session id is empty, the guest session id is sent instead.
        if (session_id.equals("")) {
            session_id = sessionManager.get_session_guest();
        }
        // The device id is the platform's ANDROID_ID, passed with the requests alongside the
        // session.
        device_Id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

        no_report = view.findViewById(R.id.no_report);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);

        final RecyclerView myReportRecyclerView = view.findViewById(R.id.my_report_grid);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        myReportRecyclerView.setLayoutManager(linearLayoutManager);
        myReportRecyclerView.setHasFixedSize(true);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(myReportRecyclerView.getContext(),
                linearLayoutManager.getOrientation());
        myReportRecyclerView.addItemDecoration(mDividerItemDecoration);
        // Page 1 is requested directly below, and the page value this listener reports is passed
        // on plus one.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                // Add whatever code is needed to append new items to the bottom of the list
                loadNextDataFromApi(page + 1);
            }
        };
        myReportRecyclerView.addOnScrollListener(scrollListener);
        // The list has to exist before the first request, since onComplete appends every parsed
        // report to it.
        lstMyReport = new ArrayList<>();
        loadNextDataFromApi(1);

        // onComplete and onRefresh change lstMyReport and then call notifyDataSetChanged on this
        // adapter.
        adapter = new MyReportAdapter(getActivity(), lstMyReport);
        myReportRecyclerView.setAdapter(adapter);

        // Set refresh listener
        swipeRefreshLayout.setOnRefreshListener(this);
        // Show the refresh indicator while the first page is on its way
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs once the layout is attached; passing isOnline keeps the
                // indicator off when loadNextDataFromApi skipped the request for lack of a
                // connection.
                swipeRefreshLayout.setRefreshing(AppUtil.isOnline(swipeRefreshLayout.getContext()));
            }
        });
        return view;
    }

    /**
     * Builds the paged list URL, e.g. page 2 asks for items 6 to 10 at limit 5. When offline
     * nothing is sent; a message says so and the refresh indicator stops.
     */
    public void loadNextDataFromApi(int page) {
        // Send an API request to retrieve appropriate paginated data
        int limit = 5;
        String sUrl = "https://portal.example/ezCityAPIs/report/listreportsbypage?page="
                + page + "&limit="
                + limit + "&session_id="
                + session_id + "&device_id="
                + device_Id;
        if (AppUtil.isOnline(getActivity())) {
            // The reply comes back through onProgress and onComplete of this fragment.
            ApiHandle.getMyReportsByPage(sUrl, this);
        } else {
            Toast.makeText(getContext(), R.string.no_connection, Toast.LENGTH_SHORT).show();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Turns the indicator on and asks ApiHandle.get_my_report for the reports of this session and
     * device, with this fragment as the callback; offline it only shows a message.
     */
    private void fetchReports() {
        swipeRefreshLayout.setRefreshing(true);
        if (AppUtil.isOnline(getActivity())) {
            ApiHandle.get_my_report(session_id, device_Id, this);
        } else {
            Toast.makeText(getContext(), R.string.no_connection, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onProgress(String api) {
        // Paired with the hideDialog call at the start of onComplete.
        common.showDialog();
    }

    @Override
    public void onComplete(String api, String result, String extra) {
        common.hideDialog();
        // A null result is treated as no contact with the server and only shows a message.
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Any code other than 200 adds nothing but still stops the refresh indicator.
                if (jsonObject.getInt("code") == 200) {
                    JSONArray jsonArray = jsonObject.getJSONArray("list_report");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Every key read with getInt, getDouble or getString is required; a
                        // missing one throws JSONException, which leaves the reports added so far
                        // in the list but skips the sort, the adapter update and stopping the
                        // indicator.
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

                        // address is optional; without it the Report keeps whatever address it was
                        // created with.
                        if (jsonObject1.has("address"))
                            report.setAddress(jsonObject1.getString("address"));

                        lstMyReport.add(report);
                    }
                    // no_report shows only while the list is still empty after this page, e.g. a
                    // first page whose list_report is empty.
                    if (lstMyReport.size() > 0 ) {
                        no_report.setVisibility(View.GONE);
                    } else {
                        no_report.setVisibility(View.VISIBLE);
                    }
                    // The whole list is re-sorted, so reports from a new page are merged into
                    // place by id: ids 3 and 9 on page 1 and 7 on page 2 end up as 9, 7, 3.
                    Collections.sort(lstMyReport, new Comparator<Report>() {
                        @Override
                        public int compare(Report lhs, Report rhs) {
                            return lhs.getId() > rhs.getId() ? -1 : (lhs.getId() < rhs.getId() ) ? 1 : 0;
                        }
                    });
                    common.hideDialog();
                    adapter.notifyDataSetChanged();
                }
                swipeRefreshLayout.setRefreshing(false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getContext(), R.string.no_connection_to_server, Toast.LENGTH_SHORT).show();
        }
    }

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
        // The list is emptied and the adapter told before the scroll listener is reset and page 1
        // is requested, so the first reply starts a fresh list.
        lstMyReport.clear();
        adapter.notifyDataSetChanged();
        scrollListener.resetState();
        loadNextDataFromApi(1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the list along with the view; onCreateView builds a new list and adapter the
        // next time.
        lstMyReport.clear();
    }
}
