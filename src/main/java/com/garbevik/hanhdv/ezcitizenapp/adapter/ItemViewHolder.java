/*
 * Caches the views of one item row and opens a detail screen when the row is tapped. The tap
 * handler takes the tapped item from the static list held by ItemAdapter, so that list must hold
 * the same items, in the same order, as the rows on screen. The item goes into the intent under
 * the key "itemObject", so ItemObject has to be a type that Intent.putExtra accepts.
 */
package com.garbevik.hanhdv.ezcitizenapp.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.activity.DetailItemObjectActivity;
import com.garbevik.hanhdv.ezcitizenapp.entity.ItemObject;

public class ItemViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener{

    public TextView item_name, item_serial, item_desc, item_time;
    public RelativeLayout viewBackground, viewForeground;
    public ImageView item_img;

    /**
     * Takes the views ready-made; this path registers no click listener and leaves both layout
     * fields null.
     */
    public ItemViewHolder(View itemView, TextView item_name, TextView item_serial, TextView item_desc, TextView item_time, ImageView imgThumb) {
        super(itemView);

        this.item_name = item_name;
        this.item_serial = item_serial;
        this.item_desc = item_desc;
        this.item_time = item_time;
        this.item_img = imgThumb;

    }
    public ItemViewHolder(View itemView) {
        super(itemView);
        // Registering the holder as the row's listener sends every tap on the row to onClick
        // below.
        itemView.setOnClickListener(this);
        item_name = itemView.findViewById(R.id.item_name);
        item_serial = itemView.findViewById(R.id.item_serial);
        item_desc = itemView.findViewById(R.id.item_desc);
        item_time = itemView.findViewById(R.id.item_time);
        item_img = itemView.findViewById(R.id.item_img);
        viewBackground = itemView.findViewById(R.id.view_background);
        viewForeground = itemView.findViewById(R.id.view_foreground);

    }

    @Override
    public void onClick(View v) {
        // The layout position is the row's index as currently laid out, and it is used directly as
        // the index into ItemAdapter.itemList.
        int position = getLayoutPosition();
        ItemObject item = ItemAdapter.itemList.get(position);

        Intent intent = new Intent(v.getContext(), DetailItemObjectActivity.class);
        intent.putExtra("itemObject", item);

        v.getContext().startActivity(intent);
    }


}
