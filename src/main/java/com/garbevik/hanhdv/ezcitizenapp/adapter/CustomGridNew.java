/*
 * Supplies a grid's cells from a list of GridItems the caller owns: each cell view is inflated
 * from grid_single only when no recycled view is offered, then filled with the item's name, image
 * resource and count badge.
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
import com.garbevik.hanhdv.ezcitizenapp.entity.GridItem;

import java.util.List;

/**
 * Grid adapter over GridItems: each cell shows the item's name, image and, when above 0, its count.
 */
public class CustomGridNew extends BaseAdapter {

    private Context mContext;
    private List<GridItem> listGridItem;

    public CustomGridNew(Context c, List<GridItem> listGridItem) {
        mContext = c;
        this.listGridItem = listGridItem;
    }

    @Override
    public int getCount() {
        return listGridItem.size();
    }

    @Override
    public Object getItem(int position) {
        return listGridItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid = convertView;
        // convertView is a recycled cell, so inflation happens only for new cells; inflating with
        // a null parent means the layout's root layout params are not applied.
        if (grid == null) {
            grid = LayoutInflater.from(mContext).inflate(R.layout.grid_single, null);
        }
        GridItem item = listGridItem.get(position);
        TextView textView = grid.findViewById(R.id.grid_text);
        ImageView imageView = grid.findViewById(R.id.grid_image);
        TextView counter = grid.findViewById(R.id.textOne);
        textView.setText(item.getName());
        imageView.setImageResource(item.getImageId());
        // Visibility is set both ways because a recycled cell may still show the previous item's
        // badge: a count of 3 shows "3", while 0 or below hides it.
        counter.setVisibility(item.getCount() > 0 ? View.VISIBLE : View.GONE);
        counter.setText(String.valueOf(item.getCount()));
        return grid;
    }
}
