/*
 * Fills survey_layout rows from a list of surveys through SurveyLocalViewHolder, using the same
 * text and highlight rules as the other survey adapter. The list is held in its own static field,
 * separate from SurveyAdapter's, so the two lists do not overwrite each other.
 * SurveyLocalViewHolder reads this field by position when a row is tapped.
 */
package com.garbevik.hanhdv.ezcitizenapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.entity.Survey;

import java.util.List;

public class SurveyLocalAdapter extends RecyclerView.Adapter<SurveyLocalViewHolder>{

    private Context context;
    /**
     * Static and read by SurveyLocalViewHolder.onClick, so the most recently built
     * SurveyLocalAdapter decides what a tap opens.
     */
    public static List<Survey> surveyList;

    public SurveyLocalAdapter(Context context, List<Survey> surveyList) {
        this.context = context;
        this.surveyList = surveyList;
    }

    @Override
    public SurveyLocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.survey_layout, parent, false);
        return new SurveyLocalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SurveyLocalViewHolder holder, int position) {

        Survey survey = surveyList.get(position);

        // The creation time gets the same fixed label prefix as in SurveyAdapter.
        holder._survey_time.setText("Ngày tạo: " + survey.getCreated_time());

        // A status of 0 shows the bare QR name, and any other value appends the done suffix.
        if (survey.getStatus() == 0) {
            holder._survey_qrname.setText(survey.getQr_name());
        } else {
            holder._survey_qrname.setText(survey.getQr_name() + " (Đã thực hiện)");
        }

        holder._survey_name.setText(survey.getService_name());
        // Both dates are used as returned, with an arrow between them.
        holder._survey_distance_time.setText(survey.getStart_date() + " -> " + survey.getEnd_date());
        holder._survey_view_count.setText(survey.getView_count() + " lượt xem");
        // The done count is followed by a fixed suffix, so 5 shows as 5 and the completion label.
        holder._survey_done.setText(survey.getDo_count() + " lượt thực hiện");

        // Status 0 rows get the highlight; the others none.
        if (survey.getStatus() == 0) {
            holder._layout_survey.setBackgroundColor(Color.parseColor("#b3e5fc"));
        } else {
            // Clearing the background here undoes a highlight left on a recycled holder by an
            // earlier status 0 row.
            holder._layout_survey.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the static list shared with the holder.
        return surveyList.size();
    }
}
