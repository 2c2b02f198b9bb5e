/*
 * Stand-in for AnyChart's pie chart model (not served by any registry here). The app only
 * declares a field of this type.
 */
package com.anychart.charts;

public class Pie {
}
