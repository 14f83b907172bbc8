/*
 * Highlight rectangle built directly on the pen SDK's highlight info, plus a helper that turns a
 * list of items into a list typed as the base class.
 */
package com.samsung.android.snote.control.core.init;

import android.graphics.RectF;

import com.samsung.android.sdk.pen.engine.SpenHighlightInfo;

import java.util.ArrayList;

public final class HighlightItem extends SpenHighlightInfo {


    public HighlightItem(RectF rect, float lineThickness, int lineColor) {
        super(rect, lineThickness, lineColor);
    }
    
    /**
     * Copies the item references into a new base-typed list, because an ArrayList of the subclass
     * cannot be passed where the base type's list is expected; a null list throws.
     */
    public static ArrayList<SpenHighlightInfo> toHighlightInfoList(ArrayList<HighlightItem> items) {

        ArrayList<SpenHighlightInfo> list = new ArrayList<SpenHighlightInfo>();
        for (HighlightItem item : items) {
            list.add(item);
        }
        return list;
    }
}
