/*
 * A test screen for the pie chart, opened only by MainNewActivity.TestChart.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garbevik.hanhdv.ezcitizenapp.R;

public class PieChartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pie_chart);
    }
}
