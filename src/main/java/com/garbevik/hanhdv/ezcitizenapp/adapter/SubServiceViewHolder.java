/*
 * Holds one sub-service row's image and name, and on a tap shows that sub-service's name in a
 * short toast.
 */
package com.garbevik.hanhdv.ezcitizenapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.entity.SubService;

public class SubServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    TextView subServiceName;
    ImageView subServiceAvatar;


    public SubServiceViewHolder(View itemView) {
        super(itemView);
        // The holder registers itself, so any tap on the row reaches onClick.
        itemView.setOnClickListener(this);
        subServiceAvatar = itemView.findViewById(R.id.imageview_profile);
        subServiceName = itemView.findViewById(R.id.textview_name);
    }

    @Override
    public void onClick(View v) {
        int position = getLayoutPosition();
        // Reads SubServiceListAdapter's static list at one less than the layout position, so a tap
        // at position 3 shows the item at index 2.
        SubService subService = SubServiceListAdapter.subServicesList.get(position - 1);
        Toast.makeText(v.getContext(), subService.getSubService_Name().toString(), Toast.LENGTH_SHORT).show();
    }
}
