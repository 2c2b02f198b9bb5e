/*
 * Shows log entries for an item with a note, a time and an image, and opens a full-screen dialog
 * with the image when it is tapped. The row image comes from a Base64 thumbnail when one is
 * present, otherwise from the image URL through Glide. Tapping the image builds a Dialog over
 * full_item_image_layout, loads the entry's image URL into it and dismisses it from its close
 * button.
 */
package com.garbevik.hanhdv.ezcitizenapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.entity.ItemLog;

import java.util.List;

public class ItemLogAdapter extends RecyclerView.Adapter<ItemLogViewHolder> {

    Context context;
    List<ItemLog> lstItemLog;

    public ItemLogAdapter(Context context, List<ItemLog> lstItemLog) {
        this.context = context;
        this.lstItemLog = lstItemLog;
    }

    @Override
    public ItemLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_log_layout, parent, false);
        return new ItemLogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemLogViewHolder holder, int position) {
        final ItemLog itemLog = lstItemLog.get(position);
        holder.desc.setText(context.getResources().getString(R.string.note) + ": " +
                itemLog.getComment());
        holder.time.setText(context.getResources().getString(R.string.item_datetime) +
                ": " + itemLog.getTime());
        // The thumbnail takes priority over the URL. If neither is set, the image view is
        // cleared. If the bytes do not decode, BitmapFactory returns null and the view is cleared.
        if (itemLog.getThumbnail() != null) {
            byte[] imageBytes = Base64.decode(itemLog.getThumbnail(), Base64.DEFAULT);
            Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            holder.imgLog.setImageBitmap(decodedImage);
        } else if (itemLog.getImgUrl() != null) {
            Glide.with(context).load(itemLog.getImgUrl()).into(holder.imgLog);
        } else {
            Glide.with(context).clear(holder.imgLog);
            holder.imgLog.setImageDrawable(null);
        }

        // The listener is set again on every bind, replacing the one left from the holder's
        // previous row.
        applyClickEvent(holder, position);
    }

    private void applyClickEvent(ItemLogViewHolder holder, int position) {
        holder.imgLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time. The dialog always loads getImgUrl,
                // even for rows that were shown from a thumbnail.
                ItemLog itemLog = lstItemLog.get(position);
                final Dialog dialog = new Dialog(context,
                        R.style.Theme_AppCompat_Light_DialogWhenLarge);
                dialog.setContentView(R.layout.full_item_image_layout);

                ImageView imageView = dialog.findViewById(R.id.full_image);

                Glide.with(context).load(itemLog.getImgUrl()).into(imageView);

                Button btnClose = dialog.findViewById(R.id.Close);
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return lstItemLog.size();
    }
}
