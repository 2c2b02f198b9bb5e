/*
 * Opens the shared two-tab screen under the report title, with a ReportsFragment page and a
 * MyReportFragment page labelled by string resources.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.os.Bundle;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.fragment.MyReportFragment;
import com.garbevik.hanhdv.ezcitizenapp.fragment.ReportsFragment;

public class ReportActivity extends TabsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before showTabs, which looks up the layout's viewpager and tabs
        // views.
        setContentView(R.layout.activity_tabs);
        showTabs(R.string.report, R.string.reports_around, new ReportsFragment(), R.string.my_reports, new MyReportFragment());
    }
}
