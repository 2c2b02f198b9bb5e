/*
 * Fills RecyclerView rows from a list of NotiObject, inflating news_list_item for each and setting
 * title, date, like and read counts, bookmark icon, read or unread styling, status text and a red
 * title for violated items. The constructor stores the list in a static field. NotiViewHolder's
 * click handler reads that same field by row position to open the detail screen, so clicks resolve
 * against the list of the most recently constructed adapter.
 */
package com.garbevik.hanhdv.ezcitizenapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.entity.NotiObject;

import java.util.List;

public class NotiAdapter extends RecyclerView.Adapter<NotiViewHolder> {

    private static final String TAG = NotiAdapter.class.getSimpleName();

    private Context context;

    /**
     * Static, so it is shared by every instance; each constructor call overwrites it, and
     * NotiViewHolder reads it directly.
     */
    public static List<NotiObject> notilists;

    public NotiAdapter(Context context, List<NotiObject> notilists) {
        this.context = context;
        this.notilists = notilists;
    }

    @Override
    public NotiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View mainGroup = mInflater.inflate(R.layout.news_list_item, parent, false);
        return new NotiViewHolder(mainGroup);
    }

    @Override
    public void onBindViewHolder(NotiViewHolder holder, int position) {

        // Every visual attribute below is set in both branches of each choice, because a recycled
        // holder still carries the previous row's icon, typeface, background and colour.
        NotiObject notiObject = notilists.get(position);

        holder.title_noti.setText(notiObject.getNoti_title());
        holder.time_noti.setText(notiObject.getNoti_date());
        // The counter is shown as its number plus a fixed suffix, for example a counter of 12
        // gives "12 lượt thích".
        holder.total_like.setText(String.valueOf(notiObject.getLike_counter()) + " lượt thích");


        if (notiObject.isIs_bookmark()) {
            holder.bookmark.setImageResource(R.drawable.bookmark_new);
        }else{
            holder.bookmark.setImageResource(R.drawable.bookmark_new_off);
        }

        // Unread rows are bold on the light blue background; read rows are plain on none.
        if (notiObject.getiRead() == 0) {
            // Passing the current typeface keeps its family and only adds bold; the read branch
            // passes null, which returns to the default typeface.
            holder.title_noti.setTypeface(holder.title_noti.getTypeface(), Typeface.BOLD);
            holder.time_noti.setTypeface(holder.time_noti.getTypeface(), Typeface.BOLD);
            holder.new_layout.setBackgroundColor(Color.parseColor("#b3e5fc"));
        } else {
            holder.title_noti.setTypeface(null, Typeface.NORMAL);
            holder.time_noti.setTypeface(null, Typeface.NORMAL);
            holder.new_layout.setBackgroundColor(Color.TRANSPARENT);
        }

        holder.content_noti.setText("Bấm vào để xem chi tiết TB");

        holder.txt_readcount.setText(String.valueOf(notiObject.getReadCount()) + " lượt xem");

        // Same read flag as the styling above: only 0 counts as unread, and any other value shows
        // the viewed status.
        if(notiObject.getiRead() == 0)
            holder.status.setText("Trạng thái: Chưa đọc");
        else
            holder.status.setText("Trạng thái: Đã xem");

        // Violated items get a red title; the rest the normal colour.
        if(notiObject.getIs_violated() == 1){
            holder.title_noti.setTextColor(Color.parseColor("#FF0000"));
        } else {
            holder.title_noti.setTextColor(context.getResources().getColor(R.color.txtColor));
        }
    }

    private void applyClickEvents(NotiViewHolder holder, final int position) {
        holder.bookmark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NotiObject notiObject = notilists.get(position);
                Toast.makeText(context,String.valueOf(notiObject.getNoti_title()),Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    public int getItemCount() {
        // Counts the whole stored list, since this adapter has no filtering.
        return notilists.size();
    }


}
