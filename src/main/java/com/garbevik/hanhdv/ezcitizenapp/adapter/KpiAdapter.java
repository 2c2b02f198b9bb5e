/*
 * Shows a list of KPI records in a RecyclerView, one kpi_list_item row per record, with each field
 * prefixed by a fixed Vietnamese label. The list given to the constructor is stored in a static
 * field, so all instances share it and the adapter built last decides what each one shows and
 * counts.
 */
package com.garbevik.hanhdv.ezcitizenapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.entity.KPI;

import java.util.List;

public class KpiAdapter extends RecyclerView.Adapter<KpiViewHolder> {
    /**
     * Static, so constructing a second KpiAdapter changes what an existing one binds and reports
     * as its size.
     */
    public static List<KPI> kpi_lists;
    private Context context;

    public KpiAdapter(Context context, List<KPI> kpi_list){
        this.context = context;
        kpi_lists = kpi_list;
    }

    @Override
    public KpiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.kpi_list_item, parent, false);
        return new KpiViewHolder(v);
    }

    @Override
    public void onBindViewHolder(KpiViewHolder holder, int position) {
        KPI kpiObject = kpi_lists.get(position);
        holder.kpi_name.setText("Tên KPI: " + kpiObject.getKpi_name());
        holder.kpi_desc.setText("Mô tả: " + kpiObject.getKpi_description());
        holder.calculate_method.setText("Cách tính: " + kpiObject.getKpi_method());
        // String.valueOf turns the value into text before the label is put in front of it.
        holder.kpi_value.setText("Giá trị: " + String.valueOf(kpiObject.getKpi_value()));
    }

    @Override
    public int getItemCount() {
        return kpi_lists.size();
    }
}
