/*
 * One item of the resident's notes, from the "itemObject" extra.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.entity.ItemObject;

public class DetailItemObjectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_item);
        setTitle(R.string.item_detail_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The extra must hold a Serializable ItemObject. Without it, item is null and the getter
        // calls below throw.
        ItemObject item = (ItemObject) getIntent().getSerializableExtra("itemObject");
        ((TextView) findViewById(R.id.item_name)).setText(getString(R.string.item_name) + ": " + item.getName());
        ((TextView) findViewById(R.id.item_serial)).setText("Serial: " + item.getSerial());
        ((TextView) findViewById(R.id.item_desc)).setText(getString(R.string.item_detail) + ": " + item.getDescription());
        ((TextView) findViewById(R.id.item_time)).setText(getString(R.string.item_datetime) + ": " + item.getCreated_time());
        ImageView image = findViewById(R.id.item_img);
        // A null or empty URL shows a placeholder instead of asking Glide to load nothing.
        if (item.getImageUrl() == null || item.getImageUrl().isEmpty()) {
            image.setImageResource(R.drawable.ic_no_img);
        } else {
            // Glide loads the image off the main thread and ties the request to this activity
            // through with(this).
            Glide.with(this).load(item.getImageUrl()).into(image);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow only closes this screen and returns to whatever opened it,
        // without going to a declared parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
