/*
 * Shows the lookup history tied to this device. onCreateView binds a HistoryAdapter to an empty
 * list and, when online, calls ApiHandle.getListLogTraCuu with MainNewActivity.device_Id and this
 * fragment as the callback. onComplete turns list_history into History rows in that list, then
 * either redraws the adapter or shows the note text when nothing came back.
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
import android.widget.TextView;

import com.garbevik.hanhdv.ezcitizenapp.MainNewActivity;
import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.adapter.HistoryAdapter;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiCallback;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;
import com.garbevik.hanhdv.ezcitizenapp.entity.History;
import com.garbevik.hanhdv.ezcitizenapp.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LichsutracuuFragment extends Fragment implements ApiCallback {
    RecyclerView recyclerView;
    List<History> lstHistory;
    HistoryAdapter historyAdapter;
    public View view;
    TextView note;
    /**
     * lstHistory is created before the request and handed to HistoryAdapter, so rows that
     * onComplete adds to this same instance appear after notifyDataSetChanged.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_lichsutracuu, container, false);
        recyclerView = view.findViewById(R.id.logRecycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(mDividerItemDecoration);
        note = view.findViewById(R.id.note);
        lstHistory = new ArrayList<>();
        // Offline, nothing is requested, and the note keeps the state set by the layout.
        if (AppUtil.isOnline(getActivity()))
            ApiHandle.getListLogTraCuu(MainNewActivity.device_Id, this);
        historyAdapter = new HistoryAdapter(getActivity(), lstHistory);
        recyclerView.setAdapter(historyAdapter);
        return view;
    }

    /**
     * No progress dialog is shown for this screen's request.
     */
    @Override public void onProgress(String api) {

    }

    /**
     * The api name is not checked, so any reply delivered to this callback is parsed as a history
     * list.
     */
    @Override public void onComplete(String api, String result, String extra) {
        // no response from the server
        if (result == null) {
            return;
        }

        try {
            JSONObject jo = new JSONObject(result);
            if (jo.getInt("code") == 200) {
                // Reading the value with getString and parsing it again accepts either a JSON
                // array or a string that holds one.
                JSONArray ja = new JSONArray(jo.getString("list_history"));
                // Every item needs all four keys, and a missing one throws, which ends the loop
                // before the view is updated.
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject object = ja.getJSONObject(i);
                    History history = new History();
                    history.setMa_ho_so(object.getString("ma_ho_so"));
                    history.setTen_thu_tuc(object.getString("ten_thu_tuc"));
                    history.setNgay_h(object.getString("ngay_gio_tra_cuu"));
                    history.setTrang_thai(object.getString("trang_thai"));
                    lstHistory.add(history);
                }
                // For example, zero rows show the note with its fixed text, and the adapter is
                // left alone because its list is still empty.
                if (lstHistory.size() > 0) {
                    note.setVisibility(View.GONE);
                    historyAdapter.notifyDataSetChanged();
                } else {
                    note.setVisibility(View.VISIBLE);
                    note.setText("Không có lịch sử tra cứu HCC");
                }
            }
        } catch (JSONException e) {
            // Only logged, so a bad reply leaves the list and note unchanged.
            e.printStackTrace();
        }
    }
}
