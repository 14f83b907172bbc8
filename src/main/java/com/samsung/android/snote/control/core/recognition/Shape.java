/*
 * Holds the primitives recognized for one shape label: any number of plain and decorated lines,
 * but only one plain arc and one decorated arc, since addArc and addDecoratedArc overwrite rather
 * than append. ShapeRecognition fills one instance per recognized segment, and ShapeGenerator
 * reads it back through the getters to build point arrays.
 */
package com.samsung.android.snote.control.core.recognition;

import com.zensatro.myscript.shape.ShapeDecoratedEllipticArcData;
import com.zensatro.myscript.shape.ShapeDecoratedLineData;
import com.zensatro.myscript.shape.ShapeEllipticArcData;
import com.zensatro.myscript.shape.ShapeLineData;

import java.util.ArrayList;

public class Shape {
    /**
     * The line lists are created in the constructor. The arc fields start null and stay null
     * unless an add call sets them, and ShapeGenerator relies on that null to skip absent parts.
     */
    protected ArrayList<ShapeLineData> mLines = null;
    private ShapeEllipticArcData mArc = null;
    private ArrayList<ShapeDecoratedLineData> mDecoLine = null;
    private ShapeDecoratedEllipticArcData mDecoArc = null;
    private String mLabel = null;

    public Shape(String aLabel) {
        this.mLabel = aLabel;
        this.mLines = new ArrayList();
        this.mDecoLine = new ArrayList();
    }

    /**
     * Clears and drops both lists and nulls both arcs; afterwards every getter except getLabel
     * returns null, so ShapeGenerator would skip every part of this shape.
     */
    public void reset() {
        if(this.mLines != null) {
            this.mLines.clear();
            this.mLines = null;
        }

        if(this.mArc != null) {
            this.mArc = null;
        }

        if(this.mDecoLine != null) {
            this.mDecoLine.clear();
            this.mDecoLine = null;
        }

        if(this.mDecoArc != null) {
            this.mDecoArc = null;
        }

    }

    public void addLine(ShapeLineData line) {
        this.mLines.add(line);
    }

    public void addArc(ShapeEllipticArcData arc) {
        // Replaces any earlier arc, so a second arc primitive for the same shape keeps only the
        // latest.
        this.mArc = arc;
    }

    public void addDecoratedLine(ShapeDecoratedLineData decorated_line) {
        this.mDecoLine.add(decorated_line);
    }

    public void addDecoratedArc(ShapeDecoratedEllipticArcData decorated_arc) {
        this.mDecoArc = decorated_arc;
    }

    public String getLabel() {
        return this.mLabel;
    }

    public ArrayList<ShapeLineData> getLines() {
        return this.mLines;
    }

    public ShapeEllipticArcData getArc() {
        return this.mArc;
    }

    public ArrayList<ShapeDecoratedLineData> getDecoratedLines() {
        return this.mDecoLine;
    }

    public ShapeDecoratedEllipticArcData getDecoratedArc() {
        return this.mDecoArc;
    }
}
