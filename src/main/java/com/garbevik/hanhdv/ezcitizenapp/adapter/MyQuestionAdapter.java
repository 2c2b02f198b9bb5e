/*
 * Renders a list of Question entries for a spinner, with both the closed view and the drop-down
 * built by getCustomView from the row_in_spinner_new layout. Each row shows the question text in
 * one colour; the icon is given an image and then hidden, so no row shows one.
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
import com.garbevik.hanhdv.ezcitizenapp.entity.Question;

import java.util.List;

public class MyQuestionAdapter extends ArrayAdapter<Question>{

    private List<Question> lstObjects;
    private Context context;

    public MyQuestionAdapter(Context context, int resourceId, List<Question> objects) {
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
     * A fresh row is inflated on every call and convertView is not reused; unlike the area
     * adapter, no position is styled differently as a hint.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.row_in_spinner_new, parent, false);


        TextView label = row.findViewById(R.id.txt_content);
        label.setText(lstObjects.get(position).getQuestion());

        ImageView icon = row.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_gps);

        //Đặt màu chữ
        label.setTextColor(context.getResources().getColor(R.color.txtColor));
        // GONE rather than INVISIBLE, so the hidden icon also takes up no space in the row's
        // layout.
        icon.setVisibility(View.GONE);
        return row;
    }

}
