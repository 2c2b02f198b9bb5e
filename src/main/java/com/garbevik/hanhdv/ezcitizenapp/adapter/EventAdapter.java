/*
 * RecyclerView adapter for events that also filters them by maximum distance and event type. The
 * full list and the currently shown list are kept in static fields so EventViewHolder can look up
 * the clicked event by position; every bind and the item count read the shown list. getFilter
 * parses a "distance|type" constraint and replaces the shown list with the matching events, then
 * publishResults refreshes the view. Because the fields are static, constructing a new adapter
 * replaces the lists for all instances.
 */
package com.garbevik.hanhdv.ezcitizenapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.bumptech.glide.Glide;
import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.entity.Event;

import java.util.ArrayList;
import java.util.List;

public class EventAdapter  extends RecyclerView.Adapter<EventViewHolder> implements Filterable {

    Context context;

    public static List<Event> eventList;

    public static List<Event> eventListFilter;

    public EventAdapter(Context context, List<Event> eventList) {
        this.context = context;
        // Both lists start as the same instance, so the unfiltered view shows everything.
        this.eventList = eventList;
        this.eventListFilter = eventList;
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.event_layout, parent, false);
        return new EventViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        Event event = eventListFilter.get(position);

        holder.event_name.setText(event.getName());
        holder.event_type_name.setText(event.getEvent_type_name());
        holder.start_date.setText(event.getStart_date());
        holder.end_date.setText(event.getEnd_date());
        holder.address.setText(event.getAddress());
        // Distance is printed with a " km" suffix exactly as getDistance returns it, without
        // rounding.
        holder.distance.setText(String.valueOf(event.getDistance()) + " km");
        // A null or empty logo URL falls back to the built-in event icon. The else branch also
        // overwrites any image left on a recycled holder.
        if (event.getLogo() != null && !event.getLogo().equals("")) {
            Glide.with(context)
                    .load(event.getLogo())
                    .into(holder.img);
        } else {
            holder.img.setImageResource(R.drawable.ic_events);
        }
        holder.viewcount.setText(String.valueOf(event.getViewcount()) + " lượt xem");
    }

    @Override
    public int getItemCount() {
        return eventListFilter.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so a holder is only reused for the same position.
        return position;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Built here, off the UI thread; the rows read the field only from publishResults.
                List<Event> eventListFilter;
                String charString = charSequence.toString();
                // Constraint format: "<distance>|<event type>"
                int distance = Integer.parseInt(charString.substring(0, charString.indexOf("|")));
                String type = charString.substring(charString.indexOf("|") + 1, charString.length());
                // A distance of 0 means no distance limit, and a type of "Tất cả" or "All" means
                // no type limit. For example, "5|All" keeps events with distance up to 5, "0|All"
                // restores the full list, and "5|X" needs both type X and distance up to 5.
                if (distance == 0 && (type.equals("Tất cả") || type.equals("All"))) {
                    eventListFilter = eventList;
                } else if (distance != 0 && (type.equals("Tất cả") || type.equals("All"))) {
                    List<Event> filteredList = new ArrayList<>();
                    for (Event row : eventList) {
                        if (row.getDistance() <= distance) {
                            filteredList.add(row);
                        }
                    }
                    eventListFilter = filteredList;
                } else if (distance == 0 && !type.equals("Tất cả") && !type.equals("All")) {
                    List<Event> filteredList = new ArrayList<>();
                    for (Event row : eventList) {
                        if (row.getEvent_type_name().equals(type)) {
                            filteredList.add(row);
                        }
                    }
                    eventListFilter = filteredList;
                } else {
                    List<Event> filteredList = new ArrayList<>();
                    for (Event row : eventList) {

                        if (row.getEvent_type_name().equals(type) &&
                                row.getDistance() <= distance) {
                            filteredList.add(row);
                        }

                    }
                    eventListFilter = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                // publishResults hands the list to the rows and refreshes the view.
                filterResults.values = eventListFilter;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                eventListFilter = (ArrayList<Event>) filterResults.values;
                notifyDataSetChanged();
            }

        };
    }
}
