/*
 * An immutable set of three resource ids for one feature row; titleRes is also the key that the
 * click handler switches on.
 */
package com.samsung.android.snote.control.ui.morefeatures;

public final class FeatureItem
{
    public final int titleRes;
    final int descriptionRes;
    final int thumbRes;

    public FeatureItem(final int titleRes, final int descriptionRes, final int thumbRes) {
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
        this.thumbRes = thumbRes;
    }
}
