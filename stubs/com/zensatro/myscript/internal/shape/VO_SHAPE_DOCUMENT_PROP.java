/*
 * Stand-in for the recognition engine SDK's VO_SHAPE_DOCUMENT_PROP constants, which the shipped binding lacks;
 * the values only need to be distinct here, since no native engine reads them.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_SHAPE_DOCUMENT_PROP extends TypeSafeEnum {

    private static final long serialVersionUID = 1L;

    private VO_SHAPE_DOCUMENT_PROP() {
    }

    private VO_SHAPE_DOCUMENT_PROP(int value) {
        super(value);
    }

    public static final VO_SHAPE_DOCUMENT_PROP VO_SHAPE_DOCUMENT_DISABLE_AUTO_COMMIT_RESULT = new VO_SHAPE_DOCUMENT_PROP(0);
    public static final VO_SHAPE_DOCUMENT_PROP VO_SHAPE_DOCUMENT_DISABLE_AUTO_SEGMENT_CREATION = new VO_SHAPE_DOCUMENT_PROP();
}
