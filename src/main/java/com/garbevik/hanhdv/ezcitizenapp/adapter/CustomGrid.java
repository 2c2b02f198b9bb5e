/*
 * Grid adapter that pairs each label in web with the image resource at the same index in Imageid,
 * and can show a badge count on cells 0 and 2. reFresh swaps in new arrays and a new context and
 * redraws the grid, so callers update counters by passing a fresh counter array.
 */
package com.garbevik.hanhdv.ezcitizenapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbevik.hanhdv.ezcitizenapp.R;

public class CustomGrid extends BaseAdapter {

    private Context mContext;

    private String[] web;

    private int[] Imageid;

    /**
     * Only count[0] and count[2] are ever read, so the array needs at least three entries whenever
     * the grid has three or more cells.
     */
    private int[] count;



    public CustomGrid(Context c,String[] web,int[] Imageid,int[] counter) {

        mContext = c;

        this.Imageid = Imageid;

        this.web = web;

        this.count = counter;



    }
    public void reFresh(Context c,String[] web,int[] Imageid,int[] counter){
        mContext = c;
        this.Imageid = Imageid;

        this.web = web;

        this.count = counter;
        notifyDataSetChanged();
    }

    @Override

    public int getCount() {
        // The grid size follows web alone, so Imageid must be at least as long.
        return web.length;
    }



    @Override

    public Object getItem(int arg0) {
        // Items are not exposed: getItem returns null and getItemId returns 0 for every position.
        return null;
    }



    @Override

    public long getItemId(int position) {
        return 0;
    }



    @Override

    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;

        LayoutInflater inflater = (LayoutInflater) mContext

                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            grid = inflater.inflate(R.layout.grid_single, null);

        } else {
            grid = convertView;

        }

        // Bind every time so recycled cells and refreshed counters show current data
        TextView textView = grid.findViewById(R.id.grid_text);

        ImageView imageView = grid

                .findViewById(R.id.grid_image);

        TextView counter = grid.findViewById(R.id.textOne);
        // Hidden by default so a recycled cell that showed a badge loses it unless this position
        // has a positive count. For example, count {3,0,0} shows "3" only on cell 0.
        counter.setVisibility(View.GONE);


        textView.setText(web[position]);

        imageView.setImageResource(Imageid[position]);
        if (position == 0) {
            if(count[0] > 0){
                counter.setVisibility(View.VISIBLE);
                counter.setText(String.valueOf(count[0]));
            }
        }
        if (position == 2) {
            if(count[2] > 0) {
                counter.setVisibility(View.VISIBLE);
                counter.setText(String.valueOf(count[2]));
            }
        }



        return grid;

    }

}
