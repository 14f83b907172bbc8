/*
 * Stand-in for the vector markup (VML) library that draws the shape presets (outside code that no
 * registry serves; only its VGraphics and VDrawShape are in the tree). See VmlPullParser.
 */
package com.cyvelio.vml.vector.shape.metadata;

import com.cyvelio.vml.vector.shape.elements.VElementInfo;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataInfo;

import java.util.ArrayList;
import java.util.Map;

/** A shape type: the template that shapes name in their type attribute. */
public class VMetaDataShapeType extends VMetaDataShape {

    public VMetaDataShapeType(Map<String, String> attrs, ArrayList<VPathDataInfo> pathInfos, ArrayList<VElementInfo> elements) {
        super(attrs, pathInfos, elements);
    }
}
