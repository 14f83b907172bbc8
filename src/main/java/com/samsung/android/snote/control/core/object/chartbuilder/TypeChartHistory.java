/*
 * Names the two kinds of history entry, general table and chart, by a string stored with each;
 * toString and typeOf convert between the constant and that string.
 */
package com.samsung.android.snote.control.core.object.chartbuilder;

public enum TypeChartHistory
{   
    TYPE_HISTORY_GENERAL_TABLE("history_table_general"),
    TYPE_HISTORY_CHART("history_chart");

    public String simpleName = "";

    TypeChartHistory(String name)
    {
        this.simpleName = name;
    }

    /**
     * Matches without regard to case, so "HISTORY_CHART" yields TYPE_HISTORY_CHART; null or
     * unmatched input returns null.
     */
    public static TypeChartHistory typeOf(String name)
    {
        for (TypeChartHistory chartType : values())
        {
            if (chartType.simpleName.equalsIgnoreCase(name))
            {
                return chartType;
            }
        }
        return null;
    }

    @Override
    public String toString()
    {
        return simpleName;
    }
}
