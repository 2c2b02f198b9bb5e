/*
 * Holds the views of one news_list_item row and opens DetailNewsActivity when the row is tapped.
 * The fields are looked up by id once in the constructor and then written by NotiAdapter's
 * onBindViewHolder. The click looks the item up in NotiAdapter's static list by layout position
 * and passes it as the "notiObject" extra.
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

public class NotiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView title_noti, content_noti, time_noti, status;
    public ImageView image_noti,like,eye,bookmark;
    public LinearLayout new_layout;
    public TextView total_like;
    public TextView txt_readcount;

    public NotiViewHolder(View itemView) {
        super(itemView);
        // The holder itself is the row's click listener, so a tap anywhere on the row reaches
        // onClick.
        itemView.setOnClickListener(this);
        title_noti = itemView.findViewById(R.id.title_noti);
        content_noti = itemView.findViewById(R.id.content_noti);
        image_noti = itemView.findViewById(R.id.img_noti);
        time_noti = itemView.findViewById(R.id.time_noti);
        status = itemView.findViewById(R.id.txt_status);
        new_layout = itemView.findViewById(R.id.new_layout);
        total_like = itemView.findViewById(R.id.total_like);
        bookmark = itemView.findViewById(R.id.bookmark);
        txt_readcount = itemView.findViewById(R.id.readcount);
        eye = itemView.findViewById(R.id.eye);
        like = itemView.findViewById(R.id.like);
    }

    @Override
    public void onClick(View v){
        int position = getLayoutPosition();
        NotiObject notiObject = NotiAdapter.notilists.get(position);

        Intent detail_noti_intent = new Intent(v.getContext(), DetailNewsActivity.class);
        // Putting the object itself as an extra requires NotiObject to be Serializable or
        // Parcelable.
        detail_noti_intent.putExtra("notiObject", notiObject);
        v.getContext().startActivity(detail_noti_intent);
    }
}
