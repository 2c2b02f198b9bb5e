/*
 * Shows a list of reports in a RecyclerView and filters it by text found in each description. The
 * full list sits in an instance field, while the list actually shown sits in a static field that
 * MyReportViewHolder reads on tap to find which report to open; both start as the list given to
 * the constructor. The filter builds its result in the background and publishResults swaps it into
 * the static field, then redraws every row. Because the shown list and the listener are static,
 * the adapter built last decides what every holder reads.
 */
package com.garbevik.hanhdv.ezcitizenapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.bumptech.glide.Glide;
import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.entity.Report;

import java.util.ArrayList;
import java.util.List;

public class MyReportAdapter extends RecyclerView.Adapter<MyReportViewHolder> implements Filterable {
    private Context context;
    private List<Report> mylstReport;
    /**
     * Static so the view holder can reach it; its order must match the rows on screen, since taps
     * index into it by layout position.
     */
    public static List<Report> mylstReportFiltered;
    /**
     * Set only by the three-argument constructor; the two-argument one leaves any earlier value in
     * place.
     */
    public static ReportAdapterListener listener;

    public MyReportAdapter(Context context, List<Report> mylstReport, ReportAdapterListener listener){

        this.context = context;
        this.mylstReport = mylstReport;
        // The same list object as the full list, so until a filter runs the rows show the full
        // list directly.
        this.mylstReportFiltered = mylstReport;
        this.listener = listener;

    }
    public MyReportAdapter(Context context, List<Report> mylstReport){

        this.context = context;
        this.mylstReport = mylstReport;
        this.mylstReportFiltered = mylstReport;


    }

    @Override
    public MyReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.my_report_list_layout, parent, false);
        return new MyReportViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyReportViewHolder holder, int position) {
        final Report myReport = mylstReportFiltered.get(position);
        holder.addressReport.setText(myReport.getAddress());
        holder.timeReport.setText(myReport.getTime_report());
        holder.descReport.setText(myReport.getDescription());
        holder.descReport.setTypeface(holder.descReport.getTypeface(), Typeface.BOLD);

        // fileTypeName only decides whether the report type name is shown; the labels themselves
        // are never displayed. For file type 1 or 2 the type name is set, and for any other value
        // the text view is left untouched.
        String fileTypeName="";
        if(myReport.getFile_type() == 1){
            fileTypeName = "Chụp ảnh";
        }else if(myReport.getFile_type() == 2){
            fileTypeName = "Quay phim";
        }
        if(!fileTypeName.equals("")){
            holder.typeNameReport.setText(myReport.getReport_type_name());
        }
        String reportStatus = "";
        // Status 0 means received, 1 in progress, 2 handled, and any other value, negatives
        // included, cancelled; only status 1 gets the in-progress icon.
        if (myReport.getReport_status() == 0) {
            reportStatus = "Chính quyền đã nhận";
            holder.imgStatus.setImageResource(R.drawable.ic_check_new);
        }else if(myReport.getReport_status() == 1){
            reportStatus = "Chính quyền đang xử lý";
            holder.imgStatus.setImageResource(R.drawable.ic_inprocess);
        }else if(myReport.getReport_status() == 2){
            reportStatus = "Đã xử lý";
            holder.imgStatus.setImageResource(R.drawable.ic_check_new);
        }else {
            reportStatus = "Tin bị hủy";
            holder.imgStatus.setImageResource(R.drawable.ic_check_new);
        }
        holder.reportStatus.setText(reportStatus);

        // getFileUrl must not return null; an empty URL shows the placeholder, and any other URL
        // is loaded into the image view by Glide.
        if (myReport.getFileUrl().equals("")) {
            holder.imageReport.setImageResource(R.drawable.ic_no_img);
        } else {
            Glide.with(context)
                    .load(myReport.getFileUrl())
                    .into(holder.imageReport);
        }

        // A counter of 12, for example, shows as "12 lượt xem".
        holder.viewCounter.setText(String.valueOf(myReport.getView_counter())+" lượt xem");
    }

    @Override
    public int getItemCount() {
        return mylstReportFiltered.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so the same report gets a different id after filtering moves it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so recycled holders are pooled per position rather
        // than shared across positions; onCreateViewHolder ignores the type and always inflates
        // the same layout.
        return position;
    }

    @Override
    public Filter getFilter(){
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // charSequence must not be null.
                // Built here, off the UI thread; the rows read the field only from publishResults.
                List<Report> mylstReportFiltered;
                String charString = charSequence.toString();
                // An empty query returns the full list itself, so clearing the search text shows
                // every report again.
                if (charString.isEmpty()) {
                    mylstReportFiltered = mylstReport;
                } else {
                    ArrayList<Report> filteredList = new ArrayList<>();
                    for (Report row : mylstReport) {
                        // A case-sensitive substring match on the raw query, and getDescription
                        // must not return null: the query "đường" matches "Sửa đường" but not
                        // "ĐƯỜNG".
                        if (row.getDescription().contains(charSequence)) {
                            filteredList.add(row);
                        }
                    }
                    mylstReportFiltered = filteredList;

                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = mylstReportFiltered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread; the assignment replaces the shown static list, and
                // notifyDataSetChanged then rebinds every row from it.
                mylstReportFiltered = (ArrayList<Report>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface ReportAdapterListener{
        /**
         * Called with the chosen report; an instance is kept in the static listener field.
         */
        void onReportSelected(Report report);
    }
}
