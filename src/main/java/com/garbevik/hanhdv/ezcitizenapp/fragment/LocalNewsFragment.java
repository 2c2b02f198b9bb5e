/*
 * Shows the messages sent to a logged-in resident, with the resident's area in a header.
 * onCreateView sends two requests through ApiHandle, both keyed by the session id and using this
 * fragment as the callback: getuserprofile for the address and getMess_Survey_AfterLogin for the
 * messages. onComplete tells the replies apart by api name. API_GET_PROFILE fills the header,
 * while API_RESIDENT_REFRESH rebuilds notiList, sorts it newest first and redraws the NotiAdapter.
 * createInstance is a factory that sets the address map on a new fragment.
 */
package com.garbevik.hanhdv.ezcitizenapp.fragment;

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
import com.garbevik.hanhdv.ezcitizenapp.adapter.NotiAdapter;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiCallback;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiConstants;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;
import com.garbevik.hanhdv.ezcitizenapp.entity.NotiObject;
import com.garbevik.hanhdv.ezcitizenapp.util.AppUtil;
import com.garbevik.hanhdv.ezcitizenapp.util.Common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalNewsFragment extends Fragment implements ApiCallback {

    NotiAdapter mAdapter;
    TextView textViewAdress;
    List<NotiObject> notiList;
    Common common;
    String[] _array_address;
    SessionManager sessionManager;
    TextView no_message;
    private SearchView editsearch;
    private HashMap<String, String> address;

    /**
     * Sets the map on a fresh instance as a plain field, holding the same reference the caller
     * passed.
     */
    public static LocalNewsFragment createInstance(HashMap<String, String> address){
        LocalNewsFragment fragment = new LocalNewsFragment();
        fragment.address = address;
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_news, container, false);
        common = new Common(getActivity());
        sessionManager = new SessionManager(getActivity());
        _array_address = AppUtil.GetArrayMyAddress(getActivity());
        textViewAdress = view.findViewById(R.id.my_address);
        no_message = view.findViewById(R.id.no_message);
        // Offline, a toast is shown here, and the second online check below also skips the message
        // request, so nothing is fetched.
        if(AppUtil.isOnline(getActivity())){
            // The logged-in session id is used as it is, with no guest fallback.
            ApiHandle.getuserprofile(sessionManager.get_session_id(), this);
        }else{
            Toast.makeText(getActivity(), R.string.no_connection, Toast.LENGTH_SHORT).show();
        }

        RecyclerView notiRecyclerView = view.findViewById(R.id.my_notification);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        notiRecyclerView.setLayoutManager(linearLayoutManager);
        notiRecyclerView.setHasFixedSize(true);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(notiRecyclerView.getContext(),
                linearLayoutManager.getOrientation());
        notiRecyclerView.addItemDecoration(mDividerItemDecoration);

        // onComplete clears and refills this same list, so it must remain the instance given to
        // NotiAdapter below.
        notiList = new ArrayList<>();
        if(AppUtil.isOnline(getActivity())){
            ApiHandle.getMess_Survey_AfterLogin(sessionManager.get_session_id(), MainNewActivity.device_Id,
                    this);
        }

        mAdapter = new NotiAdapter(getActivity(), notiList);
        notiRecyclerView.setAdapter(mAdapter);
        return view;
    }

    /**
     * Paired with hideDialog at the start of onComplete, once for each request that reports
     * progress.
     */
    @Override
    public void onProgress(String api) {
        common.showDialog();
    }

    /**
     * Handles the replies to both requests from onCreateView, dispatching on the api name, so the
     * result does not depend on which reply is handled first.
     */
    @Override
    public void onComplete(final String api, String result, String extra) {
        // The dialog is hidden before the isAdded check, so it is dismissed even when the reply is
        // dropped.
        common.hideDialog();
        // A reply that comes after the screen was left has nowhere to show.
        if (!isAdded()) {
            return;
        }
        if (result != null) {
            switch (api) {
                case ApiConstants.API_GET_PROFILE:
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The header is ward first: l3_name "A", l2_name "B" and l1_name "C" give
                        // the auth text followed by " A-B-C".
                        if (jsonObject.getInt("code") == 200) {
                            String city = jsonObject.getString("l1_name");
                            String quan = jsonObject.getString("l2_name");
                            String phuong = jsonObject.getString("l3_name");
                            textViewAdress.setText(getString(R.string.auth) + " " + phuong + "-" + quan + "-" + city);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case ApiConstants.API_RESIDENT_REFRESH:
                    try {
                        // Clearing first means a repeated refresh replaces the messages rather
                        // than appending to them.
                        notiList.clear();
                        JSONObject jsonObject = new JSONObject(result);
                        // optInt gives 0 when code is missing, so such a reply is skipped rather
                        // than throwing.
                        if (jsonObject.optInt("code") == 200) {
                            JSONArray jsonArray = jsonObject.getJSONArray("resident_message_list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                // id, msg_subject, msg_content and created_time are required here,
                                // and a missing one throws, ending the loop before sorting and
                                // redrawing.
                                NotiObject notiObject = new NotiObject(jsonObject1.getInt("id"), jsonObject1.getString("msg_subject"), jsonObject1.getString("msg_content"),jsonObject1.getString("created_time"));
                                // is_read is optional and is only set when present.
                                if(jsonObject1.has("is_read"))
                                    notiObject.setiRead(jsonObject1.getInt("is_read"));
                                // from, is_bookmark, is_like, total_like and is_violated are all
                                // required, and getBoolean throws when the value is not a boolean
                                // or a "true"/"false" string.
                                notiObject.setFrom(jsonObject1.getString("from"));
                                notiObject.setIs_bookmark(jsonObject1.getBoolean("is_bookmark"));
                                notiObject.setIs_like(jsonObject1.getBoolean("is_like"));
                                notiObject.setLike_counter(jsonObject1.getInt("total_like"));
                                notiObject.setIs_violated(jsonObject1.getInt("is_violated"));
                                // A missing read_count becomes 0, so every message gets an
                                // explicit count.
                                if(jsonObject1.has("read_count"))
                                    notiObject.setReadCount(jsonObject1.getInt("read_count"));
                                else notiObject.setReadCount(0);
                                notiList.add(notiObject);
                            }

                            // Swapping the operands of getNoti_date's compareTo sorts the list in
                            // descending order, which puts the newest first.
                            Collections.sort(notiList, new Comparator<NotiObject>() {
                                @Override public int compare(NotiObject o1, NotiObject o2) {
                                    return o2.getNoti_date().compareTo(o1.getNoti_date());
                                }
                            });

                            // An empty list shows no_message; otherwise it is hidden before the
                            // redraw.
                            if (notiList.size() == 0) {
                                no_message.setVisibility(View.VISIBLE);

                            } else no_message.setVisibility(View.GONE);
                            mAdapter.notifyDataSetChanged();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

            }
        } else {
            // A null result is treated as no contact with the server, for either request.
            Toast.makeText(getContext(), R.string.no_connection_to_server, Toast.LENGTH_SHORT).show();
        }
    }
}
