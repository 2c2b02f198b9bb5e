/*
 * Stand-in for MPAndroidChart's value formatter (the chart library is not served by any registry
 * here): turns a slice's value into the text drawn on it.
 */
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
