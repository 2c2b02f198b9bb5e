/*
 * Shows a list of reports with their distance in a RecyclerView and filters it by text found in
 * each description. The full list is an instance field, while the list on screen is a static field
 * that MyReportViewHolder1 reads on tap to find which report to open; both begin as the list given
 * to the constructor. The filter builds its result off the UI thread, and publishResults stores it
 * in the static field before redrawing every row. Since the shown list and the listener are
 * static, the instance created last decides what every holder reads.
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

public class MyReportAdapter1 extends RecyclerView.Adapter<MyReportViewHolder1> implements Filterable {
    private Context context;
    private List<Report> mylstReport1;
    /**
     * Static so MyReportViewHolder1 can reach it; taps index into it by layout position, so it
     * must match the rows on screen.
     */
    public static List<Report> mylstReportFiltered1;
    /**
     * Only the three-argument constructor assigns it; the two-argument one keeps whatever an
     * earlier instance stored.
     */
    public static ReportAdapterListener listener1;

    public MyReportAdapter1(Context context, List<Report> mylstReport, ReportAdapterListener listener){

        this.context = context;
        this.mylstReport1 = mylstReport;
        // Points at the full list itself, so before any filtering the rows bind straight from the
        // caller's list.
        this.mylstReportFiltered1 = mylstReport;
        this.listener1 = listener;

    }
    public MyReportAdapter1(Context context, List<Report> mylstReport){

        this.context = context;
        this.mylstReport1 = mylstReport;
        this.mylstReportFiltered1 = mylstReport;

    }

    @Override
    public MyReportViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.my_report_list_layout, parent, false);
        return new MyReportViewHolder1(v);
    }

    @Override
    public void onBindViewHolder(MyReportViewHolder1 holder, int position) {
        final Report myReport = mylstReportFiltered1.get(position);

        // The distance follows the address, so an address "A" with a distance of 2.5 shows as "A,
        // 2.5 Km".
        holder.addressReport.setText(myReport.getAddress() + ", " + String.valueOf(myReport.getDistance()) + " Km");
        holder.timeReport.setText(myReport.getTime_report());
        holder.descReport.setText(myReport.getDescription());
        holder.descReport.setTypeface(holder.descReport.getTypeface(), Typeface.BOLD);

        // fileTypeName only gates showing the report type name and is never displayed; for file
        // type 1 or 2 the name is set, otherwise the view is not touched.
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

        // 0 is received, 1 in progress, 2 handled, and every other value, negatives too, is
        // cancelled; the in-progress icon is used only for status 1.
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

        // getFileUrl must not return null; an empty URL gets the placeholder image, anything else
        // is loaded by Glide into the view.
        if (myReport.getFileUrl().equals("")) {
            holder.imageReport.setImageResource(R.drawable.ic_no_img);
        } else {
            Glide.with(context)
                    .load(myReport.getFileUrl())
                    .into(holder.imageReport);
        }

        // For example, a counter of 7 reads "7 lượt xem".
        holder.viewCounter.setText(String.valueOf(myReport.getView_counter())+" lượt xem");
    }

    @Override
    public int getItemCount() {
        return mylstReportFiltered1.size();
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so a report's id changes when filtering moves it to another
        // row.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct view type per position keeps recycled holders in separate pools per position;
        // the type is ignored when inflating, so every row uses the same layout.
        return position;
    }

    @Override
    public Filter getFilter(){
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // A null query would fail here.
                // Built here, off the UI thread; the rows read the field only from publishResults.
                List<Report> mylstReportFiltered1;
                String charString = charSequence.toString();
                // An empty query hands back the full list object, so clearing the search shows all
                // reports again.
                if (charString.isEmpty()) {
                    mylstReportFiltered1 = mylstReport1;
                } else {
                    ArrayList<Report> filteredList = new ArrayList<>();
                    for (Report row : mylstReport1) {
                        // Case-sensitive substring match against the query as typed, and
                        // getDescription must not return null: "cầu" matches "Hỏng cầu" but not
                        // "CẦU".
                        if (row.getDescription().contains(charSequence)) {
                            filteredList.add(row);
                        }
                    }
                    mylstReportFiltered1 = filteredList;

                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = mylstReportFiltered1;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // On the UI thread this replaces the shown static list, and notifyDataSetChanged
                // makes every row rebind from it.
                mylstReportFiltered1 = (ArrayList<Report>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface ReportAdapterListener {
        /**
         * Receives the chosen report; an instance lives in the static listener1 field.
         */
        void onReportSelected(Report report);
    }
}
