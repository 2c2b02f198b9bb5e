/*
 * Caches the views of one report row and opens the detail screen for that report when the row is
 * tapped. The tapped report comes from MyReportAdapter1's static filtered list by layout position,
 * so the holder gives correct results only for rows bound by MyReportAdapter1, and that list must
 * match the rows on screen. The report is put into the intent under the key "report".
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

public class MyReportViewHolder1 extends RecyclerView.ViewHolder implements View.OnClickListener{

    public ImageView imageReport, imgStatus;
    public TextView descReport, addressReport, typeNameReport, timeReport, viewCounter, reportStatus;

    /**
     * Receives some views ready-made; no click listener is registered here, and viewCounter and
     * imgStatus stay null.
     */
    public MyReportViewHolder1(View itemView, ImageView imgReport, TextView descReport, TextView timeReport, TextView addressReport, TextView typeReportName, TextView reportStatus) {
        super(itemView);

        this.imageReport = imgReport;
        this.descReport = descReport;
        this.timeReport = timeReport;
        this.addressReport = addressReport;
        this.typeNameReport = typeReportName;
        this.reportStatus = reportStatus;

    }

    public MyReportViewHolder1(View itemView) {
        super(itemView);
        // Routes every tap on the row to onClick below.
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
        // The layout position indexes the filtered list rather than the full one, so the row at
        // position 4 opens entry 4 of the list MyReportAdapter1 last published.
        int position = getLayoutPosition();
        Report report = MyReportAdapter1.mylstReportFiltered1.get(position);
        Intent intent = new Intent(v.getContext(), DetailReportActivity.class);
        intent.putExtra("report", report);
        v.getContext().startActivity(intent);

    }
}
