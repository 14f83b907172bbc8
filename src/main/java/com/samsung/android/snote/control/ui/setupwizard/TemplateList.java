/*
 * Groups templates in a fixed-size array whose slots stay null until filled.
 */
package com.samsung.android.snote.control.ui.setupwizard;

public final class TemplateList {
    TemplateItem[] items;

    public TemplateList(int size) {
        this.items = new TemplateItem[size];
    }
}
