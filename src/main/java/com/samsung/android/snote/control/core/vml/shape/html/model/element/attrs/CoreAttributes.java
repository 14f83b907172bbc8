/*
 * Holds the core attribute values of a parsed element: identifiers, a title, a style extent, link
 * and alt text, a coordinate size and origin, and wrap coordinates. Every field starts null until
 * something sets it, and toString prints them all for debugging.
 */
package com.samsung.android.snote.control.core.vml.shape.html.model.element.attrs;

import com.samsung.android.snote.control.core.vml.shape.html.model.element.type.CoordOrigin;
import com.samsung.android.snote.control.core.vml.shape.html.model.element.type.CoordSize;
import com.samsung.android.snote.control.core.vml.shape.html.model.element.type.Extent;

public final class CoreAttributes {
    public String id, clsName;
    private String title;
    public Extent style;
    private String href, alt;
    public CoordSize coordSize;
    public CoordOrigin coordOrigin;
    private String wrapCoords;

    @Override
    public final String toString() {
        return "CoreAttrs [mId=" + this.id + ", mClsName=" + this.clsName + ", mTitle=" + this.title
                + ", mStyle=" + this.style + ", mHref=" + this.href + ", mAlt=" + alt + ", mCoordSize="
                + this.coordSize + ", mCoordOrigin=" + this.coordOrigin + ", mWrapCoords=" + this.wrapCoords + "]";
    }
}
