/*
 * Chart and table kinds, each carrying a label that toString returns, so TYPE_CHART_BAR prints as
 * "bar" in string concatenation.
 */
package com.samsung.android.snote.control.core.clipboard.chart;

public enum ChartType {
    TYPE_INVALID("invalid"), TYPE_INTRO("intro"), TYPE_TABLE_GENERAL("table_general"), TYPE_TABLE_GUIDE("table_guide"), TYPE_CHART_TABLE("table"), TYPE_CHART_LINE("line"), TYPE_CHART_BAR("bar"), TYPE_CHART_PIE("pie");
    public String label = "";

    ChartType(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return label;
    }
}
