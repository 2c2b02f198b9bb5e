/*
 * Holds the views of one SurveyAdapter row and opens DetailSurveyActivity for the tapped survey.
 * The constructor makes the holder the row's click listener and finds each view by id in
 * survey_layout. onClick maps the layout position straight to an index in SurveyAdapter's static
 * list. It then passes that Survey on under the surveyObject extra.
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

public class SurveyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    public TextView _survey_name;
    public TextView _survey_qrname;
    public ImageView _image_noti;
    public TextView _survey_time;
    public TextView _survey_distance_time;
    public TextView _survey_view_count;
    public TextView _survey_done;
    public LinearLayout _layout_survey;

    public SurveyViewHolder(View itemView) {
        super(itemView);
        // The holder listens on the whole row, so a tap anywhere in it opens the detail screen.
        itemView.setOnClickListener(this);
        _survey_name = itemView.findViewById(R.id.name_survey);
        _survey_qrname = itemView.findViewById(R.id.qrcode_name);
        _image_noti = itemView.findViewById(R.id.img_noti);
        _survey_time = itemView.findViewById(R.id.time_survey);
        _survey_distance_time = itemView.findViewById(R.id.survey_distance_time);
        _survey_view_count = itemView.findViewById(R.id.total_view);
        _survey_done = itemView.findViewById(R.id.total_done);
        // All eight lookups depend on ids in survey_layout, and a missing id leaves its field
        // null.
        _layout_survey = itemView.findViewById(R.id.layout_survey);
    }

    @Override
    public void onClick(View v) {
        // The layout position equals the list index only while the adapter's list and the laid-out
        // rows agree.
        int position = getLayoutPosition();
        Survey survey = SurveyAdapter.surveyList.get(position);
        Intent intent = new Intent(v.getContext(), DetailSurveyActivity.class);
        // The Survey must be Serializable or Parcelable to travel in the intent under the
        // surveyObject key.
        intent.putExtra("surveyObject", survey);
        // The activity is started from the clicked view's context.
        v.getContext().startActivity(intent);
    }
}
