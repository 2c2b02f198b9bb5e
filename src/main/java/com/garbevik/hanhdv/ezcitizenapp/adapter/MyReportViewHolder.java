/*
 * Caches the views of one report row and opens the report's detail screen when the row is tapped.
 * The tapped report is taken from MyReportAdapter's static filtered list by layout position, so
 * the holder gives correct results only for rows bound by MyReportAdapter, and that list must
 * match the rows on screen. The report goes into the intent under the key "report".
 */
package com.garbevik.hanhdv.ezcitizenapp.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.activity.DetailReportActivity;
import com.garbevik.hanhdv.ezcitizenapp.entity.Report;

public class MyReportViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener{

    public ImageView imageReport, imgStatus;
    public TextView descReport, addressReport, typeNameReport, timeReport, viewCounter, reportStatus;

    /**
     * Takes some views ready-made; this path registers no click listener and leaves viewCounter
     * and imgStatus null.
     */
    public MyReportViewHolder(View itemView, ImageView imgReport, TextView descReport, TextView timeReport, TextView addressReport, TextView typeReportName, TextView reportStatus) {
        super(itemView);

        this.imageReport = imgReport;
        this.descReport = descReport;
        this.timeReport = timeReport;
        this.addressReport = addressReport;
        this.typeNameReport = typeReportName;
        this.reportStatus = reportStatus;

    }

    public MyReportViewHolder(View itemView) {
        super(itemView);
        // Makes every tap on the row reach onClick below.
        itemView.setOnClickListener(this);
        imageReport = itemView.findViewById(R.id.img_report);
        descReport = itemView.findViewById(R.id.desc_report);
        addressReport = itemView.findViewById(R.id.address_report);
        timeReport = itemView.findViewById(R.id.time_report);
        typeNameReport = itemView.findViewById(R.id.textViewReportTypeName);
        reportStatus = itemView.findViewById(R.id.textViewReportStatus);
        viewCounter = itemView.findViewById(R.id.txt_viewcounter);

        imgStatus = itemView.findViewById(R.id.img_status);

    }

    @Override
    public void onClick(View v) {
        // The layout position indexes the filtered list, not the full one, so the row at position
        // 2 opens entry 2 of whatever MyReportAdapter last published.
        int position = getLayoutPosition();
        Report report = MyReportAdapter.mylstReportFiltered.get(position);
        Intent intent = new Intent(v.getContext(), DetailReportActivity.class);
        intent.putExtra("report", report);
        v.getContext().startActivity(intent);

    }
}
