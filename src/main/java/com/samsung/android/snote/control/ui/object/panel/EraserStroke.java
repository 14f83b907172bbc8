package com.samsung.android.snote.control.ui.object.panel;

import android.graphics.PointF;

import java.util.ArrayList;

/**
 * One eraser stroke: the touched points and the circle and blur radius they were erased with.
 */
public class EraserStroke
{
	public final float radius;
	public final float blurRadius;
	public final ArrayList<PointF> points = new ArrayList<PointF>();

	public EraserStroke(float radius, float blurRadius)
	{
		this.radius = radius;
		this.blurRadius = blurRadius;
	}
}
