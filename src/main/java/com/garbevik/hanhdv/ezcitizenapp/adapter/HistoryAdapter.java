/*
 * Binds History records into rows, prefixing the ma_ho_so, ngay_h and trang_thai values with fixed
 * labels while ten_thu_tuc is shown as is. The list is a static field that each new adapter
 * overwrites, so all instances show the most recently given list.
 */
package com.garbevik.hanhdv.ezcitizenapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.entity.History;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder> {

    private static final String TAG = HistoryAdapter.class.getSimpleName();
    public static List<History> historyList;
    private Context context;

    public HistoryAdapter(Context context, List<History> historyList) {
        this.context = context;
        this.historyList = historyList;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.history_item, parent, false);
        return new HistoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        // Binding reads the static list, so changes to it show only after the owner notifies this
        // adapter.
        History history = historyList.get(position);
        holder.ten_thu_tuc.setText(history.getTen_thu_tuc());
        holder.ma_ho_so.setText("Mã hồ sơ: " + history.getMa_ho_so());
        holder.ngay_h.setText("Ngày tra cứu: " + history.getNgay_h());
        holder.trang_thai.setText("Trạng thái: " + history.getTrang_thai());
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }
}
