/*
 * Holds the four text views of a history row, looked up once in the constructor. The holder
 * registers itself as the row's click listener, but its onClick does nothing, so taps have no
 * effect.
 */
package com.garbevik.hanhdv.ezcitizenapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garbevik.hanhdv.ezcitizenapp.R;

public class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView ten_thu_tuc;
    public TextView ma_ho_so;
    public TextView ngay_h;
    public TextView trang_thai;

    public HistoryViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        ten_thu_tuc = itemView.findViewById(R.id.tenThuTuc);
        ma_ho_so = itemView.findViewById(R.id.maHoSo);
        ngay_h = itemView.findViewById(R.id.ngayH);
        trang_thai = itemView.findViewById(R.id.trangThai);
    }

    @Override
    public void onClick(View v) {

    }
}
