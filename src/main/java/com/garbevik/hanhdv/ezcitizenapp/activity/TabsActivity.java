package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.garbevik.hanhdv.ezcitizenapp.MainNewActivity;
import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.adapter.CustomAdapter;

import java.util.HashMap;

/**
 * A screen of two titled tabs (the layout's "tabs" and "viewpager") under the action bar, whose
 * back arrow closes it.
 */
public abstract class TabsActivity extends AppCompatActivity {

    protected void showTabs(int title, int firstTab, Fragment firstPage, int secondTab, Fragment secondPage) {
        setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CustomAdapter adapter = new CustomAdapter(getSupportFragmentManager());
        adapter.addFragment(getString(firstTab), firstPage);
        adapter.addFragment(getString(secondTab), secondPage);
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    /**
     * The "address" extra, or the home screen's current address when the intent carries none.
     */
    protected HashMap<String, String> addressExtra() {
        HashMap<String, String> extra = (HashMap<String, String>) getIntent().getSerializableExtra("address");
        return extra != null ? extra : MainNewActivity.myaddress;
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
