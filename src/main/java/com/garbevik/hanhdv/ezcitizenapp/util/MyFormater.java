package com.garbevik.hanhdv.ezcitizenapp.util;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/**
 * Shows each slice of the pie as its share of the whole, in percent.
 */
public class MyFormater extends ValueFormatter {

    private final PieChart chart;
    private final DecimalFormat format = new DecimalFormat("###,##0.0");

    public MyFormater(PieChart chart) {
        this.chart = chart;
    }

    @Override
    public String getFormattedValue(float value) {
        float total = chart.getData() == null ? 0f : chart.getData().getYValueSum();
        return total == 0f ? "0 %" : format.format(value / total * 100f) + " %";
    }
}
