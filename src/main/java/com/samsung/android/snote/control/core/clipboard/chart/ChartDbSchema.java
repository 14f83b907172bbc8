/*
 * Empty final class; declares no fields or methods.
 */
package com.samsung.android.snote.control.core.clipboard.chart;

public final class ChartDbSchema {
}
