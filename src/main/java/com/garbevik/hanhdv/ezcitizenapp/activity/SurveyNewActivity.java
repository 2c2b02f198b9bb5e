package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.os.Bundle;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.MainNewActivity;
import com.garbevik.hanhdv.ezcitizenapp.fragment.ExtendSurveyFragment;
import com.garbevik.hanhdv.ezcitizenapp.fragment.LocalSurveyFragment;

import java.util.HashMap;

public class SurveyNewActivity extends TabsActivity {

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
        showTabs(R.string.survey, R.string.local_survey, new LocalSurveyFragment(), R.string.extend_survey, new ExtendSurveyFragment());
    }
}
