/*
 * Shows the notification detail layout and nothing else; it reads no extras and binds no data to
 * views.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garbevik.hanhdv.ezcitizenapp.R;

public class DetailNotiActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_noti);

    }
}
