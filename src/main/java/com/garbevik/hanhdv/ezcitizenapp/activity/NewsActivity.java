/*
 * The announcements screen, with local news and extended news tabs. The area map from addressExtra
 * is stored statically for the fragments and also passed to the local news fragment when it is
 * created.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.os.Bundle;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.fragment.ExtendNewsFragment;
import com.garbevik.hanhdv.ezcitizenapp.fragment.LocalNewsFragment;

import java.util.HashMap;

public class NewsActivity extends TabsActivity {

    /** The area the screen is about (see addressExtra); the fragments read it from here. */
    public static HashMap<String, String> address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        // The field is static, so it is replaced each time any NewsActivity is created.
        address = addressExtra();
        showTabs(R.string.announce, R.string.local_news, LocalNewsFragment.createInstance(address), R.string.extend_news, new ExtendNewsFragment());
    }
}
