/*
 * Lists the chart and table kinds, each tied to a short lowercase name. toString returns that name
 * and typeOf maps it back without regard to case.
 */
package com.samsung.android.snote.control.core.object.chartbuilder;

public enum TypeChart
{
    TYPE_INVALID("invalid"), TYPE_INTRO("intro"),
    TYPE_TABLE_GENERAL("table_general"),
    TYPE_TABLE_GUIDE("table_guide"),
    TYPE_CHART_TABLE("table"),
    TYPE_CHART_LINE("line"),
    TYPE_CHART_BAR("bar"),
    TYPE_CHART_PIE("pie");

    public String simpleName = "";

    TypeChart(String name)
    {
        this.simpleName = name;
    }

    /**
     * Scans values() in declaration order; for example, "PIE" gives TYPE_CHART_PIE, and an unknown
     * or null name returns null because equalsIgnoreCase(null) is false.
     */
    public static TypeChart typeOf(String name)
    {
        for (TypeChart chartType : values())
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
