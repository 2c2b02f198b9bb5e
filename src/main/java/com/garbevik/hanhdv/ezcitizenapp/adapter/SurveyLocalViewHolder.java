/*
 * Holds the views of one survey row and opens DetailSurveyActivity for the tapped survey. The
 * constructor registers the holder as the row's click listener and looks up each view by id in
 * survey_layout. onClick takes the layout position and reads that index from SurveyLocalAdapter's
 * static list. It then passes the Survey to the activity as the surveyObject extra.
 */
package com.garbevik.hanhdv.ezcitizenapp.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.activity.DetailSurveyActivity;
import com.garbevik.hanhdv.ezcitizenapp.entity.Survey;

public class SurveyLocalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    public TextView _survey_name;
    public TextView _survey_qrname;
    public ImageView _image_noti;
    public TextView _survey_time;
    public TextView _survey_distance_time;
    public TextView _survey_view_count;
    public TextView _survey_done;
    public LinearLayout _layout_survey;

    public SurveyLocalViewHolder(View itemView) {
        super(itemView);
        // Registering here means the whole row, not a single child view, triggers onClick.
        itemView.setOnClickListener(this);
        _survey_name = itemView.findViewById(R.id.name_survey);
        _survey_qrname = itemView.findViewById(R.id.qrcode_name);
        _image_noti = itemView.findViewById(R.id.img_noti);
        _survey_time = itemView.findViewById(R.id.time_survey);
        _survey_distance_time = itemView.findViewById(R.id.survey_distance_time);
        _survey_view_count = itemView.findViewById(R.id.total_view);
        _survey_done = itemView.findViewById(R.id.total_done);
        // These ids must all exist in survey_layout, or the matching fields stay null and binding
        // them fails.
        _layout_survey = itemView.findViewById(R.id.layout_survey);
    }

    @Override
    public void onClick(View v) {
        // The layout position is used directly as an index into SurveyLocalAdapter's list, with no
        // offset.
        int position = getLayoutPosition();
        Survey survey = SurveyLocalAdapter.surveyList.get(position);
        Intent intent = new Intent(v.getContext(), DetailSurveyActivity.class);
        // putExtra needs Survey to be Serializable or Parcelable, and DetailSurveyActivity reads
        // it back under the surveyObject key.
        intent.putExtra("surveyObject", survey);
        // The clicked view's context is used to start the activity.
        v.getContext().startActivity(intent);
    }
}
