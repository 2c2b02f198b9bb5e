package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.adapter.CustomAdapter;
import com.garbevik.hanhdv.ezcitizenapp.MainNewActivity;
import com.garbevik.hanhdv.ezcitizenapp.fragment.ExtendNewsFragment;
import com.garbevik.hanhdv.ezcitizenapp.fragment.LocalNewsFragment;

import java.util.HashMap;

public class NewsActivity extends AppCompatActivity {

    /**
     * The area the screen is about: the "address" extra, or the home screen's current address when
     * the intent carries none. The fragments read it from here.
     */
    public static HashMap<String, String> address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        setTitle(R.string.announce);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        HashMap<String, String> extra = (HashMap<String, String>) getIntent().getSerializableExtra("address");
        address = extra != null ? extra : MainNewActivity.myaddress;
        CustomAdapter adapter = new CustomAdapter(getSupportFragmentManager());
        adapter.addFragment(getString(R.string.local_news), LocalNewsFragment.createInstance(address));
        adapter.addFragment(getString(R.string.extend_news), new ExtendNewsFragment());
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
