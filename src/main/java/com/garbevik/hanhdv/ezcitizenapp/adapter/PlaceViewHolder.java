/*
 * Holds the views of one place_item_layout row and opens DetailPlaceActivity for the tapped place.
 * The one-argument constructor finds all views by id; the three-argument one only stores the given
 * name, address and description views. Both register the holder as the row's click listener.
 */
package com.garbevik.hanhdv.ezcitizenapp.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.activity.DetailPlaceActivity;
import com.garbevik.hanhdv.ezcitizenapp.entity.Place;

public class PlaceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    public TextView place_name, place_address, place_description;

    public TextView place_type, viewcounter;
    public ImageView img, distance_ic, view_ic;
    public TextView distance;

    /**
     * Only the three given views are set; place_type, viewcounter, img, distance and the two icons
     * stay null with this constructor.
     */
    public PlaceViewHolder(View itemView, TextView place_name, TextView place_address, TextView place_description) {
        super(itemView);
        itemView.setOnClickListener(this);
        this.place_name = place_name;
        this.place_address = place_address;
        this.place_description = place_description;
    }

    public PlaceViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        place_name = itemView.findViewById(R.id.place_name);
        place_address = itemView.findViewById(R.id.place_addresss);
        place_description = itemView.findViewById(R.id.place_description);
        place_type = itemView.findViewById(R.id.place_type);
        img = itemView.findViewById(R.id.imgIcon);
        distance = itemView.findViewById(R.id.place_distance);
        viewcounter = itemView.findViewById(R.id.viewcounter);
        distance_ic = itemView.findViewById(R.id.distance_ic);
        view_ic = itemView.findViewById(R.id.view_ic);
    }

    @Override
    public void onClick(View view) {
        int position = getLayoutPosition();
        // Reads the filtered list, since that is what the adapter displays, so the position
        // matches the tapped row even after filtering.
        Place selection = PlaceAdapter.lstPlacesFilter.get(position);

        Intent detail_place_intent = new Intent(view.getContext(), DetailPlaceActivity.class);
        // The Place itself travels as the "placeObject" extra, so Place must be Serializable or
        // Parcelable.
        detail_place_intent.putExtra("placeObject", selection);
        view.getContext().startActivity(detail_place_intent);
    }
}
