/*
 * Displays Place rows from place_item_layout and narrows them by distance and type through a
 * Filter. Two static lists are kept: lstPlaces holds everything given to the constructor, and
 * lstPlacesFilter holds what is shown; both start as the same list. Binding, item count and
 * PlaceViewHolder's click all read lstPlacesFilter, so positions refer to the filtered rows.
 * Filtering reads lstPlaces and builds a new selection, and publishResults swaps it in and
 * refreshes the whole list.
 */
package com.garbevik.hanhdv.ezcitizenapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.bumptech.glide.Glide;
import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.entity.Place;

import java.util.ArrayList;
import java.util.List;

public class PlaceAdapter extends RecyclerView.Adapter<PlaceViewHolder> implements Filterable {

    public static List<Place> lstPlaces;
    /**
     * Starts as the same list object as lstPlaces and is replaced, not modified, by each filter
     * run.
     */
    public static List<Place> lstPlacesFilter;


    Context context;

    public PlaceAdapter(Context context, List<Place> lstPlaces) {
        this.context = context;
        this.lstPlaces = lstPlaces;
        this.lstPlacesFilter = lstPlaces;
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View mainGroup = mInflater.inflate(R.layout.place_item_layout, parent, false);
        return new PlaceViewHolder(mainGroup);
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder holder, int position) {

        final Place rowPlace = lstPlacesFilter.get(position);
        holder.place_name.setText(rowPlace.getName());
        holder.place_address.setText(context.getResources().getString(R.string.address)+" "+rowPlace.getAddress());
        // The address text is set, but the view is hidden on every bind.
        holder.place_address.setVisibility(View.GONE);
        holder.place_description.setText(rowPlace.getDescription());
        holder.place_type.setText(context.getResources().getString(R.string.place_type)+" "+rowPlace.getType_name());

        // Setting the fallback icon explicitly also replaces any image a recycled holder still
        // shows from its previous row.
        if((rowPlace.getImgUrl() == null) || rowPlace.getImgUrl().equals("")){
            holder.img.setImageResource(R.drawable.ic_diadanh);
        }else{
            Glide.with(context).load(rowPlace.getImgUrl()).into(holder.img);
        }

        holder.distance.setText(" "+String.valueOf(rowPlace.getDistance())+" km");

        holder.viewcounter.setText(String.valueOf(rowPlace.getViewcounter())+" lượt xem");

        // Red for value 1, the normal colour otherwise.
        if(rowPlace.getIs_violated() == 1){
            holder.place_name.setTextColor(Color.parseColor("#ff0000"));
        } else {
            holder.place_name.setTextColor(context.getResources().getColor(R.color.txtColor));
        }

    }


    @Override
    public int getItemCount() {
        return lstPlacesFilter.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply the positions in the filtered list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position; onCreateViewHolder ignores the type and always inflates the same layout.
        return position;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            // The constraint has the form "<distance>|<type name>"
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // For example "5|All" keeps places within 5 km; "0|Hotel" keeps only the type
                // "Hotel" at any distance.
                // Built here, off the UI thread; the rows read the field only from publishResults.
                List<Place> lstPlacesFilter;
                // The constraint must contain '|' with an integer before it; without '|' the
                // substring call throws, and a non-integer prefix makes parseInt throw.
                String charString = charSequence.toString();

                int distance = Integer.parseInt(charString.substring(0,charString.indexOf("|")));

                String type = charString.substring(charString.indexOf("|") + 1,charString.length());

                // A distance of 0 means no distance limit, and a type of "Tất cả" or "All" means
                // no type limit. The four branches cover each combination, and with neither limit
                // the full list itself is used.
                if(distance ==0 && (type.equals("Tất cả") || type.equals("All"))){
                    lstPlacesFilter = lstPlaces;
                }else{
                    if(distance != 0 && (type.equals("Tất cả") || type.equals("All"))){
                        List<Place> filteredList = new ArrayList<>();
                        for (Place row : lstPlaces) {
                            // The bound is inclusive: with a limit of 5, a place at exactly 5 km
                            // is kept.
                            if(row.getDistance() <= distance){
                                filteredList.add(row);
                            }
                        }
                        lstPlacesFilter = filteredList;

                    }else{

                        if(distance ==0 && !type.equals("Tất cả") && !type.equals("All")){

                            List<Place> filteredList = new ArrayList<>();
                            for (Place row : lstPlaces) {
                                // Type names are compared with equals, so the match is exact and
                                // case-sensitive.
                                if(row.getType_name().equals(type)){
                                    filteredList.add(row);
                                }
                            }
                            lstPlacesFilter = filteredList;
                        }else{
                            List<Place> filteredList = new ArrayList<>();
                            for (Place row : lstPlaces) {
                                // Both limits apply: for example "3|Hotel" keeps a Hotel at 2 km
                                // but drops one at 4 km and every other type.
                                if(row.getType_name().equals(type)) {
                                    if (row.getDistance() <= distance) {
                                        filteredList.add(row);
                                    }
                                }
                            }
                            lstPlacesFilter = filteredList;
                        }
                    }
                }


                FilterResults filterResults = new FilterResults();
                filterResults.values = lstPlacesFilter;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter delivers results on the UI thread, so the shown list changes here and
                // notifyDataSetChanged redraws all rows at once.
                lstPlacesFilter = (ArrayList<Place>)filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
