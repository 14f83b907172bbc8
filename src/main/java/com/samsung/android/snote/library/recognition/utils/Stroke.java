/*
 * Records a stroke's integer pen points in order and grows a bounding rectangle to cover them,
 * exposing the points by index through the IStroke accessors.
 */
package com.samsung.android.snote.library.recognition.utils;

import android.graphics.Rect;

import com.zensatro.im.IStroke;

import java.util.ArrayList;

public final class Stroke implements IStroke {
    public Rect bounds = new Rect();
    public final ArrayList<int[]> points = new ArrayList<>();

    public final void addPoint(int x, int y) {
        this.points.add(new int[]{x, y});
        // A new Rect is all zero and counts as empty, so the first point seeds a one-by-one box;
        // after that addPoint only grows it.
        if (this.bounds.isEmpty()) {
            this.bounds.set(x, y, x + 1, y + 1);
            return;
        }
        if (this.bounds.left > x) {
            this.bounds.left = x;
        }
        // Later points set right and bottom one past the coordinate, so one seeded
        // point at (5,5) followed by (10,5) gives right 11.
        if (this.bounds.right <= x) {
            this.bounds.right = x + 1;
        }
        if (this.bounds.top > y) {
            this.bounds.top = y;
        }
        if (this.bounds.bottom <= y) {
            this.bounds.bottom = y + 1;
        }
    }

    @Override
    public final float getX(int i) {
        // Coordinates are stored as ints and widened to float; an index outside 0 to
        // getPointCount() minus one throws from ArrayList.get.
        return this.points.get(i)[0];
    }

    @Override
    public final float getY(int i) {
        return this.points.get(i)[1];
    }

    @Override
    public final int getPointCount() {
        return this.points.size();
    }
}
