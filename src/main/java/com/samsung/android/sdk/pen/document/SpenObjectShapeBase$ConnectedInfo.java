/*
 * Holds a public, mutable list of shapes paired with a single point.
 */
package com.samsung.android.sdk.pen.document;

import android.graphics.PointF;

import java.util.ArrayList;

public class SpenObjectShapeBase$ConnectedInfo {
        public ArrayList<SpenObjectShapeBase> objectList;
        public PointF point;
}
