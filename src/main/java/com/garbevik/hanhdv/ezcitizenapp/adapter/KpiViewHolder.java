/*
 * Caches the four text views of one KPI row, found once by id in the constructor, so KpiAdapter
 * can set their text on each bind without repeating the lookups.
 */
package com.garbevik.hanhdv.ezcitizenapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garbevik.hanhdv.ezcitizenapp.R;

public class KpiViewHolder extends RecyclerView.ViewHolder {
    public TextView kpi_name, kpi_desc, calculate_method, kpi_value;
    public KpiViewHolder(View itemView) {
        super(itemView);
        kpi_name = itemView.findViewById(R.id.kpi_name);
        kpi_desc = itemView.findViewById(R.id.kpi_desc);
        calculate_method = itemView.findViewById(R.id.calculate_method);
        kpi_value = itemView.findViewById(R.id.kpi_value);
    }
}
