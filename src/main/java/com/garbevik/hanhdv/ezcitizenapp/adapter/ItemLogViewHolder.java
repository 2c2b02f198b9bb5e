/*
 * Holds the thumbnail image and two text views of one log row, so a RecyclerView adapter can fill
 * them without looking them up again. The views are either passed in ready-made or found by id
 * inside the inflated row.
 */
package com.garbevik.hanhdv.ezcitizenapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbevik.hanhdv.ezcitizenapp.R;

public class ItemLogViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener{

    public ImageView imgLog;
    public TextView desc, time;


    public ItemLogViewHolder(View itemView, ImageView imgLog, TextView desc, TextView time) {
        super(itemView);

        this.imgLog = imgLog;
        this.desc = desc;
        this.time = time;

    }
    /**
     * Finds the three child views by id; no click listener is registered on the row here.
     */
    public ItemLogViewHolder(View itemView) {
        super(itemView);
        imgLog = itemView.findViewById(R.id.img_thumb_log);
        desc = itemView.findViewById(R.id.log_desc);
        time = itemView.findViewById(R.id.log_time);

    }

    @Override
    public void onClick(View v) {


    }


}
