package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.adapter.CustomAdapter;
import com.garbevik.hanhdv.ezcitizenapp.fragment.MyReportFragment;
import com.garbevik.hanhdv.ezcitizenapp.fragment.ReportsFragment;

public class ReportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        setTitle(R.string.report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CustomAdapter adapter = new CustomAdapter(getSupportFragmentManager());
        adapter.addFragment(getString(R.string.reports_around), new ReportsFragment());
        adapter.addFragment(getString(R.string.my_reports), new MyReportFragment());
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
