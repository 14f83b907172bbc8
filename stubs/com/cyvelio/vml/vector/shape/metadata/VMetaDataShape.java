/*
 * Stand-in for the vector markup (VML) library that draws the shape presets (outside code that no
 * registry serves; only its VGraphics and VDrawShape are in the tree). See VmlPullParser.
 */
package com.cyvelio.vml.vector.shape.metadata;

import com.cyvelio.vml.util.VUtilString;
import com.cyvelio.vml.vector.shape.attribute.VAttributeCore;
import com.cyvelio.vml.vector.shape.attribute.VAttributeShape;
import com.cyvelio.vml.vector.shape.elements.VElementInfo;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataInfo;

import java.util.ArrayList;
import java.util.Map;

/** A shape element: its attributes, adjust values, path commands and child elements. */
public class VMetaDataShape {
    private final VAttributeCore mCoreAttrs;
    private final VAttributeShape mShapeAttrs;
    private final String mType;
    private final ArrayList<Float> mAdj = new ArrayList<Float>();
    private final ArrayList<VPathDataInfo> mPathInfos;
    private final ArrayList<VElementInfo> mElements;

    public VMetaDataShape(Map<String, String> attrs, ArrayList<VPathDataInfo> pathInfos, ArrayList<VElementInfo> elements) {
        mCoreAttrs = new VAttributeCore(attrs);
        mShapeAttrs = new VAttributeShape(attrs);
        String type = attrs.get("type");
        mType = type != null && type.startsWith("#") ? type.substring(1) : type;
        String adj = attrs.get("adj");
        if (adj != null) {
            for (String a : adj.split(",")) {
                mAdj.add(VUtilString.parseFloat(a));
            }
        }
        mPathInfos = pathInfos;
        mElements = elements;
    }

    public VAttributeCore getCoreAttrs() {
        return mCoreAttrs;
    }

    public VAttributeShape getShapeAttrs() {
        return mShapeAttrs;
    }

    public String getType() {
        return mType;
    }

    public ArrayList<Float> getAdj() {
        return mAdj;
    }

    public ArrayList<VPathDataInfo> getPathInfos() {
        return mPathInfos;
    }

    public ArrayList<VElementInfo> getElements() {
        return mElements;
    }

    /** A closed path can be filled; an open one (a line) cannot. */
    public boolean getPossibleFill() {
        if (mPathInfos == null) {
            return false;
        }
        for (VPathDataInfo info : mPathInfos) {
            if ("#003".equals(info.getPathCmd())) {
                return true;
            }
        }
        return false;
    }
}
