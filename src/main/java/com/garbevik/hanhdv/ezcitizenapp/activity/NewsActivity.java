package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.os.Bundle;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.MainNewActivity;
import com.garbevik.hanhdv.ezcitizenapp.fragment.ExtendNewsFragment;
import com.garbevik.hanhdv.ezcitizenapp.fragment.LocalNewsFragment;

import java.util.HashMap;

public class NewsActivity extends TabsActivity {

    /**
     * The area the screen is about: the "address" extra, or the home screen's current address when
     * the intent carries none. The fragments read it from here.
     */
    public static HashMap<String, String> address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        HashMap<String, String> extra = (HashMap<String, String>) getIntent().getSerializableExtra("address");
        address = extra != null ? extra : MainNewActivity.myaddress;
        showTabs(R.string.announce, R.string.local_news, LocalNewsFragment.createInstance(address), R.string.extend_news, new ExtendNewsFragment());
    }
}
