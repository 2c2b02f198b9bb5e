/*
 * Holds the name text, phone text and call image of one SOS row so the adapter can fill them and
 * attach click listeners.
 */
package com.garbevik.hanhdv.ezcitizenapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbevik.hanhdv.ezcitizenapp.R;

public class SOSItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView org_name;
    public TextView org_phone;
    public ImageView img_call;

    /**
     * Takes views that were already looked up instead of finding them in itemView.
     */
    public SOSItemViewHolder(View itemView, TextView org_name, TextView org_phone, ImageView img_call) {
        super(itemView);
        this.org_name = org_name;
        this.org_phone = org_phone;
        this.img_call = img_call;
    }

    public SOSItemViewHolder(View itemView) {
        super(itemView);
        /* Init elements */
        org_name = itemView.findViewById(R.id.org_name);
        org_phone = itemView.findViewById(R.id.org_phone);
        // The call image is found under the id img_phone, so the row layout must define that id
        // along with org_name and org_phone.
        img_call = itemView.findViewById(R.id.img_phone);
    }

    /**
     * Left empty, and the constructors never register this holder as a listener.
     */
    @Override
    public void onClick(View v) {
    }
}
