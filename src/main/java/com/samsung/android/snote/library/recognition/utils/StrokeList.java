/*
 * Holds strokes in insertion order; addStroke takes only Stroke, while the list and its iterator
 * expose them as IStroke.
 */
package com.samsung.android.snote.library.recognition.utils;

import com.zensatro.im.IStroke;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public final class StrokeList {
    public final List<IStroke> strokes = new ArrayList<>();

    public final void addStroke(Stroke itemStk) {
        this.strokes.add(itemStk);
    }

    public final ListIterator<IStroke> getStrokeIterator() {
        return this.strokes.listIterator();
    }
}
