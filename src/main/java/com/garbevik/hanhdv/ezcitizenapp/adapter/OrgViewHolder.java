/*
 * Holds the views of one org_layout row for OrgAdapter. The one-argument constructor looks views
 * up by id, while the other takes them ready-made. Neither registers the holder as a click
 * listener, so taps are handled only by the listeners OrgAdapter sets on the phone views.
 */
package com.garbevik.hanhdv.ezcitizenapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbevik.hanhdv.ezcitizenapp.R;

public class OrgViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    public TextView org_name, org_address, org_phone, org_url;
    public ImageView img_location, img_call;


    public OrgViewHolder(View itemView) {
        super(itemView);
        org_name = itemView.findViewById(R.id.org_name);
        org_address = itemView.findViewById(R.id.org_address);
        org_phone = itemView.findViewById(R.id.org_phone);
        org_url = itemView.findViewById(R.id.org_url);
        img_call = itemView.findViewById(R.id.img_Call1);
    }

    /**
     * Uses the given views as they are, with no id lookup.
     */
    public OrgViewHolder(View itemView, TextView org_name, TextView org_address, TextView org_phone, TextView org_url,
                          ImageView img_call) {
        super(itemView);
        this.org_name = org_name;
        this.org_address = org_address;
        this.org_phone = org_phone;
        this.org_url = org_url;
        this.img_call = img_call;
    }

    @Override
    public void onClick(View v) {
    }

}
