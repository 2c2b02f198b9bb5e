/*
 * View holder for one event row that opens DetailEventActivity for the tapped event. The
 * single-view constructor finds all eight child views, and it is the one EventAdapter uses. On
 * click, the row's layout position indexes EventAdapter's static filtered list, so the position
 * and that list must describe the same data.
 */
package com.garbevik.hanhdv.ezcitizenapp.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.activity.DetailEventActivity;
import com.garbevik.hanhdv.ezcitizenapp.entity.Event;

public class EventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView event_name;
    public TextView event_type_name;
    public TextView start_date;
    public TextView end_date;
    public TextView address;
    public TextView distance;
    public ImageView img;
    public TextView viewcount;

    /**
     * This constructor sets only five fields; distance, img and viewcount stay null.
     */
    public EventViewHolder(View itemView, TextView event_name, TextView event_type_name,
                           TextView start_date, TextView end_date, TextView address) {
        super(itemView);
        itemView.setOnClickListener(this);
        this.event_name = event_name;
        this.event_type_name = event_type_name;
        this.start_date = start_date;
        this.end_date = end_date;
        this.address = address;
    }

    public EventViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        event_name = itemView.findViewById(R.id.event_name);
        event_type_name = itemView.findViewById(R.id.envent_type_name);
        start_date = itemView.findViewById(R.id.start_date);
        end_date = itemView.findViewById(R.id.end_date);
        address = itemView.findViewById(R.id.address);
        distance = itemView.findViewById(R.id.distance);
        img = itemView.findViewById(R.id.imgIcon);
        viewcount = itemView.findViewById(R.id.txtviewcount);
    }

    @Override
    public void onClick(View v) {
        int position = getLayoutPosition();
        // Reading the filtered list keeps the tapped row and the opened event matching after a
        // filter is applied.
        Event eventObject = EventAdapter.eventListFilter.get(position);

        Intent intent = new Intent(v.getContext(), DetailEventActivity.class);

        // Passing the Event as an extra requires it to be Serializable or Parcelable.
        intent.putExtra("eventObject", eventObject);
        v.getContext().startActivity(intent);
    }
}
