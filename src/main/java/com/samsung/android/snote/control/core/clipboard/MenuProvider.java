/*
 * Reports which context menu ids may be applied and supplies text to append.
 */
package com.samsung.android.snote.control.core.clipboard;

public abstract interface MenuProvider {
    abstract boolean canApply(int menuId);

    abstract String getText();
}
