/*
 * Renders a list of Area entries for a spinner, using one row layout with a text label and a GPS
 * icon for both the closed view and the drop-down. Both getView and getDropDownView delegate to
 * getCustomView, so the two look the same except that the entry at position 0 gets the hint
 * colour.
 */
package com.garbevik.hanhdv.ezcitizenapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.entity.Area;

import java.util.List;

public class MyAreaAdapter extends ArrayAdapter<Area>{

    private List<Area> lstObjects;
    private Context context;

    public MyAreaAdapter(Context context, int resourceId, List<Area> objects) {
        super(context, resourceId, objects);
        lstObjects = objects;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Inflates a new row on every call without reusing convertView, then shows the area name
     * stored at that position in the list given to the constructor.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.row_in_spinner, parent, false);
        TextView label = row.findViewById(R.id.txt_content);
        label.setText(lstObjects.get(position).getArea_name());

        ImageView icon = row.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_gps);

        // Only the first entry is recoloured; every other row keeps the text colour set in the
        // layout.
        if(position == 0) {
            //Đặt màu chữ cho hint
            label.setTextColor(context.getResources().getColor(R.color.bg_screen1));
        }

        return row;
    }

}
