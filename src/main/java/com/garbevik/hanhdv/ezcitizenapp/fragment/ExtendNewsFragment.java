/*
 * Shows server messages for the area named by the address parts in NewsActivity.address and the
 * current location. onCreateView picks a session id, shows the address, attaches NotiAdapter1 to
 * notiList_Guest and, when online, requests the list through ApiHandle.getInfoUnit with this
 * fragment as callback. onComplete then refills notiList_Guest from the reply, sorts it and
 * toggles the empty-state message.
 */
package com.garbevik.hanhdv.ezcitizenapp.fragment;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.garbevik.hanhdv.ezcitizenapp.activity.NewsActivity;
import com.garbevik.hanhdv.ezcitizenapp.adapter.NotiAdapter1;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiCallback;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;
import com.garbevik.hanhdv.ezcitizenapp.entity.NotiObject;
import com.garbevik.hanhdv.ezcitizenapp.util.AppUtil;
import com.garbevik.hanhdv.ezcitizenapp.util.Common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtendNewsFragment extends Fragment implements ApiCallback{
    Location location;
    Common common;
    NotiAdapter1 mAdapter1;
    /**
     * NotiAdapter1 receives this same instance, so onComplete clears and refills it in place.
     */
    List<NotiObject> notiList_Guest;
    private String phuong;
    private String quan;
    private String city;
    TextView txt_message;
    TextView textView;
    SearchView editsearch;
    SearchView mSearchView;
    String[] _array_address;
    String session_id;
    SessionManager session;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_extend_news, container, false);
        common = new Common(getActivity());
        session = new SessionManager(getContext());

        // When the stored session id is empty, the guest session value is sent with the request
        // instead.
        if (session.get_session_id().equals("")){
            session_id = session.get_session_guest();
        }else{
            session_id = session.get_session_id();
        }

        // Static location of MainNewActivity; it must be non-null here because its coordinates are
        // read when the request is made.
        location = MainNewActivity.mCurrentLocation;

        textView = view.findViewById(R.id.your_location);

        txt_message = view.findViewById(R.id.txt_message);

        _array_address = AppUtil.GetArrayMyAddress(getActivity());

        // The three parts are joined with '-', so parts A, B and C show as "A-B-C"; a part
        // returned as null prints as "null" in its place.
        phuong = NewsActivity.address.get("Phường");
        quan = NewsActivity.address.get("Quận");
        city = NewsActivity.address.get("Thành phố");
        String myaddress = phuong+"-"+quan+"-"+city;

        textView.setText(getString(R.string.auth)+" "+myaddress);

        RecyclerView notiRecyclerView1 = view.findViewById(R.id.notification1);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        notiRecyclerView1.setLayoutManager(linearLayoutManager);
        notiRecyclerView1.setHasFixedSize(true);

        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                notiRecyclerView1.getContext(),
                linearLayoutManager.getOrientation());
        notiRecyclerView1.addItemDecoration(mDividerItemDecoration);

        notiList_Guest = new ArrayList<>();

        // Only phuong and quan go to the request, with the device id, the session id and the
        // coordinates as strings. Offline, nothing is requested and the list stays empty.
        if (AppUtil.isOnline(getActivity()))
            ApiHandle.getInfoUnit(phuong, quan, MainNewActivity.device_Id,session_id, String.valueOf(location.getLatitude()),String.valueOf(location.getLongitude()),this);

        mAdapter1 = new NotiAdapter1(getActivity(), notiList_Guest);
        notiRecyclerView1.setAdapter(mAdapter1);

        return view;
    }

    @Override
    public void onProgress(String api) {
        common.showDialog();
    }

    @Override
    public void onComplete(String api, String result, String extra) {
        common.hideDialog();
        // A null result is treated as no connection to the server, and only a toast is shown.
        if (result != null) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(result);
                // Cleared before the code check, so every parsed reply drops the previous
                // messages; only a 200 reply fills the list again.
                notiList_Guest.clear();
                if (jsonObject.optInt("code") == 200) {
                    // The list is read as text and then parsed again into an array.
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("guest_message_list"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        NotiObject notiObject = new NotiObject(jsonObject1.getInt("id"),
                                jsonObject1.getString("msg_subject"),
                                jsonObject1.getString("msg_content"),
                                jsonObject1.getString("created_time"));
                        notiObject.setFrom(jsonObject1.getString("from"));
                        // is_read and read_count are optional, and read_count falls back to 0. The
                        // other keys are required, and a missing one throws, ending the loop with
                        // the list partly filled.
                        if (jsonObject1.has("is_read"))
                            notiObject.setiRead(jsonObject1.getInt("is_read"));
                        notiObject.setIs_bookmark(jsonObject1.getBoolean("is_bookmark"));
                        notiObject.setIs_like(jsonObject1.getBoolean("is_like"));
                        notiObject.setLike_counter(jsonObject1.getInt("total_like"));
                        notiObject.setIs_violated(jsonObject1.getInt("is_violated"));
                        if (jsonObject1.has("read_count"))
                            notiObject.setReadCount(jsonObject1.getInt("read_count"));
                        else notiObject.setReadCount(0);

                        notiList_Guest.add(notiObject);
                    }

                    // newest first
                    Collections.sort(notiList_Guest, new Comparator<NotiObject>() {

                        @Override
                        public int compare(NotiObject lhs, NotiObject rhs) {
                            // The arguments are swapped, which gives descending order of
                            // getNoti_date.
                            return rhs.getNoti_date().compareTo(lhs.getNoti_date());
                        }
                    });

                    // An empty result shows txt_message in place of the list.
                    if (notiList_Guest.size() > 0) {
                        mAdapter1.notifyDataSetChanged();
                        txt_message.setVisibility(View.GONE);
                    } else txt_message.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else
            Toast.makeText(getContext(), R.string.no_connection_to_server, Toast.LENGTH_SHORT).show();
    }
}
