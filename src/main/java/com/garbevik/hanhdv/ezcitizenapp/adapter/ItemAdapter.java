/*
 * RecyclerView adapter that shows items with labels from string resources and loads each item's
 * image through Glide. removeItem and restoreItem edit the list in place and send per-item
 * notifications, so passing a removed item back with its old position puts it where it was. The
 * list is a static field, shared by all instances and replaced by each constructor.
 */
package com.garbevik.hanhdv.ezcitizenapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.entity.ItemObject;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    Context context;
    public static List<ItemObject> itemList;

    public ItemAdapter(Context context, List<ItemObject> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_object_layout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ItemObject item = itemList.get(position);

        holder.item_name.setText(context.getResources().getString(R.string.item_name) +
                ": " + item.getName());
        holder.item_serial.setText("Serial: " + item.getSerial());
        holder.item_desc.setText(context.getResources().getString(R.string.item_detail) +
                ": " + item.getDescription());
        holder.item_time.setText(context.getResources().getString(R.string.item_datetime) +
                ": " + item.getCreated_time());
        // The image is loaded on every bind, so a recycled row gets this item's picture instead of
        // the previous one.
        Glide.with(context).load(item.getImageUrl()).into(holder.item_img);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void removeItem(int position) {
        itemList.remove(position);
        // notifyItemRemoved keeps the positions after this index in step with the list. For
        // example, removing index 2 of 5 shifts the last two rows up.
        notifyItemRemoved(position);
    }

    public void restoreItem(ItemObject item, int position) {
        itemList.add(position, item);
        notifyItemInserted(position);
    }
}
