/*
 * Common supertype with no members, so that Shape, ShapeType, ShapeGroup and PredefinedShape can
 * all be stored as one type, as MetaDataInfo does.
 */
package com.samsung.android.snote.control.core.shape.model;

public abstract class ShapeBase
{
}
