/*
 * Opens the survey tab screen with a LocalSurveyFragment and an ExtendSurveyFragment page, first
 * storing the area from the intent, or the home screen's current one, in a static field the
 * fragments read.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.os.Bundle;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.fragment.ExtendSurveyFragment;
import com.garbevik.hanhdv.ezcitizenapp.fragment.LocalSurveyFragment;

import java.util.HashMap;

public class SurveyNewActivity extends TabsActivity {

    /** The area the screen is about (see addressExtra); the fragments read it from here. */
    public static HashMap<String, String> address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        // Assigned before showTabs hands the pages over.
        address = addressExtra();
        showTabs(R.string.survey, R.string.local_survey, new LocalSurveyFragment(), R.string.extend_survey, new ExtendSurveyFragment());
    }
}
