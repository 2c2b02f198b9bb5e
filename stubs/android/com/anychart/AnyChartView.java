/*
 * Stand-in for AnyChart's chart view (not served by any registry here). The app only declares a
 * field of this type; it is a plain empty View.
 */
package com.anychart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AnyChartView extends View {

    public AnyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
