/*
 * A group of shapes: core attributes plus a list of MetaDataInfo entries, each pairing a key with
 * a ShapeBase. Neither field is set in this class.
 */
package com.samsung.android.snote.control.core.shape.model;

import com.samsung.android.snote.control.core.vml.shape.html.model.element.attrs.CoreAttributes;

import java.util.ArrayList;

public final class ShapeGroup extends ShapeBase
{

	public CoreAttributes	coreAttrs;
	/**
	 * Nothing here creates this list, so it stays null until it is assigned from outside.
	 */
	public ArrayList<MetaDataInfo>	metaDataList;
	
	public final String toString()
	{
		return "Group" + " ["
				+ "mCoreAttrs=" + this.coreAttrs + ", "
				+ "mMetaDataList=" + this.metaDataList
				+ "]";
	}
}
