/*
 * Same row holder as NotiViewHolder without the status field, used by NotiAdapter1. Fields are
 * looked up by id once and filled on bind. A tap on the row opens DetailNewsActivity with the item
 * at the tapped layout position, taken from NotiAdapter1's static list rather than NotiAdapter's,
 * so clicks follow the list given to the latest NotiAdapter1.
 */
package com.garbevik.hanhdv.ezcitizenapp.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.activity.DetailNewsActivity;
import com.garbevik.hanhdv.ezcitizenapp.entity.NotiObject;

public class NotiViewHolder1 extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView title_noti, content_noti, time_noti;
    public ImageView image_noti,like,eye,bookmark;
    public LinearLayout new_layout;
    public TextView total_like;
    public TextView txt_readcount;

    public NotiViewHolder1(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        title_noti = itemView.findViewById(R.id.title_noti);
        content_noti = itemView.findViewById(R.id.content_noti);
        image_noti = itemView.findViewById(R.id.img_noti);
        time_noti = itemView.findViewById(R.id.time_noti);
        total_like = itemView.findViewById(R.id.total_like);
        new_layout = itemView.findViewById(R.id.new_layout);
        bookmark = itemView.findViewById(R.id.bookmark);
        txt_readcount = itemView.findViewById(R.id.readcount);
        eye = itemView.findViewById(R.id.eye);
        like = itemView.findViewById(R.id.like);
    }

    @Override
    public void onClick(View v){
        int position = getLayoutPosition();
        // The layout position is the row as currently drawn, so it indexes the same list the
        // adapter bound from.
        NotiObject notiObject = NotiAdapter1.notilists1.get(position);

        Intent detail_noti_intent = new Intent(v.getContext(), DetailNewsActivity.class);
        detail_noti_intent.putExtra("notiObject", notiObject);
        v.getContext().startActivity(detail_noti_intent);
    }
}
