/*
 * Stand-in for MPAndroidChart's PieChart (the library is not served by any registry here): a View
 * that keeps the data it is given and draws it plainly, one coloured slice per entry with its
 * formatted value and, when entry labels are on, its label.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {

    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawEntryLabels = true;
    private PieData data;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDrawEntryLabels(boolean enabled) {
        this.drawEntryLabels = enabled;
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public PieData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With null data this stub draws nothing, whereas MPAndroidChart draws its no-data text;
        // the legend and description kept above are never drawn here, though the library draws
        // both.
        if (data == null || data.getYValueSum() <= 0f) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        RectF oval = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        List<PieEntry> entries = data.getDataSet().getEntries();
        float total = data.getYValueSum();
        float start = -90f;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getValue() / total * 360f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(data.getDataSet().getColor(i));
            canvas.drawArc(oval, start, sweep, true, paint);
            double middle = Math.toRadians(start + sweep / 2);
            float x = oval.centerX() + (float) Math.cos(middle) * size / 3;
            float y = oval.centerY() + (float) Math.sin(middle) * size / 3;
            paint.setColor(Color.BLACK);
            paint.setTextSize(data.getValueTextSize() * getResources().getDisplayMetrics().scaledDensity);
            paint.setTextAlign(Paint.Align.CENTER);
            String text = data.getValueFormatter().getFormattedValue(entries.get(i).getValue());
            canvas.drawText(drawEntryLabels ? entries.get(i).getLabel() + " " + text : text, x, y, paint);
            start += sweep;
        }
    }
}
