/*
 * Binds NotiObject items to news_list_item rows with title, date, like and read counts, read or
 * unread styling, bookmark icon and violated colour, much as NotiAdapter does, but without a
 * status line. It pairs with NotiViewHolder1. Its list lives in the static field notilists1, which
 * NotiViewHolder1 reads on click, so the adapter built last decides what a click opens.
 */
package com.garbevik.hanhdv.ezcitizenapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.entity.NotiObject;

import java.util.List;

public class NotiAdapter1 extends RecyclerView.Adapter<NotiViewHolder1> {

    private static final String TAG = NotiAdapter1.class.getSimpleName();

    private Context context;

    /**
     * Separate from NotiAdapter's static list, so the two adapters can show different lists at
     * once without overwriting each other.
     */
    public static List<NotiObject> notilists1;

    public NotiAdapter1(Context context, List<NotiObject> notilists) {
        this.context = context;
        this.notilists1 = notilists;
    }

    @Override
    public NotiViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View mainGroup = mInflater.inflate(R.layout.news_list_item, parent, false);
        return new NotiViewHolder1(mainGroup);
    }

    @Override
    public void onBindViewHolder(NotiViewHolder1 holder, int position) {

        NotiObject notiObject = notilists1.get(position);

        holder.title_noti.setText(notiObject.getNoti_title());
        // The content line is a fixed prompt, not taken from the item.
        holder.content_noti.setText("Bấm vào để xem chi tiết");
        holder.time_noti.setText(notiObject.getNoti_date());
        holder.total_like.setText(String.valueOf(notiObject.getLike_counter()) + " lượt thích");

        // For example a read count of 40 shows as "40 lượt xem".
        holder.txt_readcount.setText(String.valueOf(notiObject.getReadCount()) + " lượt xem");

        // Unread rows are bold on the light blue background; read rows are plain on none.
        if (notiObject.getiRead() == 0) {
            // Each branch sets both typeface and background, so a recycled holder never keeps the
            // previous row's unread look; only getiRead() == 0 counts as unread.
            holder.title_noti.setTypeface(holder.title_noti.getTypeface(), Typeface.BOLD);
            holder.time_noti.setTypeface(holder.time_noti.getTypeface(), Typeface.BOLD);
            holder.new_layout.setBackgroundColor(Color.parseColor("#b3e5fc"));
        } else {
            holder.title_noti.setTypeface(null, Typeface.NORMAL);
            holder.time_noti.setTypeface(null, Typeface.NORMAL);
            holder.new_layout.setBackgroundColor(Color.TRANSPARENT);
        }


        if (notiObject.isIs_bookmark()) {
            holder.bookmark.setImageResource(R.drawable.bookmark_new);
        }else{
            holder.bookmark.setImageResource(R.drawable.bookmark_new_off);
        }

        // Red for value 1, the normal colour otherwise.
        if(notiObject.getIs_violated() == 1){
            holder.title_noti.setTextColor(Color.parseColor("#FF0000"));
        } else {
            holder.title_noti.setTextColor(context.getResources().getColor(R.color.txtColor));
        }
    }


    @Override
    public int getItemCount() {
        return notilists1.size();
    }
}
