/*
 * The two layouts for item lists, grid and list.
 */
package com.samsung.android.snote.control.core.common;

public enum ViewType {
    VIEW_TYPE_GRID, // 0
    VIEW_TYPE_LIST // 1
}
