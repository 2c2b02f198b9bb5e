/*
 * Binds a RecyclerView whose first row is a fixed header and whose other rows come from the
 * service list, so every count and index is offset by one. The list lives in a static field that
 * each new adapter overwrites, and any other instance or class reading it then sees the newest
 * list. Service rows load their image with Glide, fall back to a bundled icon, and open the detail
 * screen when the image is tapped.
 */
package com.garbevik.hanhdv.ezcitizenapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.activity.DetailServiceRadaActivity;
import com.garbevik.hanhdv.ezcitizenapp.entity.SubService;

import java.util.List;

/**
 * The RADA services under a header row: row 0 is the header, row n shows subServicesList[n - 1].
 * A tap on a service's image opens its detail; SubServiceViewHolder handles a tap elsewhere.
 */
public class SubServiceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Holds the caller's own list, so items the caller adds later show after notifyDataSetChanged.
     */
    public static List<SubService> subServicesList;
    private Context context;

    public SubServiceListAdapter(Context context, List<SubService> subServices) {
        this.context = context;
        subServicesList = subServices;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View header = LayoutInflater.from(context).inflate(R.layout.sub_service_header, parent, false);
            // The header binds no data, so an empty anonymous ViewHolder is enough.
            return new RecyclerView.ViewHolder(header) {
            };
        }
        View v = LayoutInflater.from(context).inflate(R.layout.sub_service_item, parent, false);
        return new SubServiceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows have nothing to bind.
        if (!(holder instanceof SubServiceViewHolder)) {
            return;
        }
        // Row 1 shows element 0, because the header takes position 0.
        final SubService subService = subServicesList.get(position - 1);
        SubServiceViewHolder serviceHolder = (SubServiceViewHolder) holder;
        serviceHolder.subServiceName.setText(subService.getSubService_Name());
        String imageUrl = subService.getSubService_ImageUrl();
        // A null or empty URL gets the bundled icon, which also replaces whatever image a recycled
        // row showed before.
        if (imageUrl == null || imageUrl.isEmpty()) {
            serviceHolder.subServiceAvatar.setImageResource(R.drawable.ic_utility);
        } else {
            Glide.with(context).load(imageUrl).into(serviceHolder.subServiceAvatar);
        }
        // Replaced on every bind, so a recycled row opens the service it shows now.
        serviceHolder.subServiceAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailServiceRadaActivity.class);
                intent.putExtra("subService", subService);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One more than the services, so an empty list still shows the header.
        return subServicesList.size() + 1;
    }
}
