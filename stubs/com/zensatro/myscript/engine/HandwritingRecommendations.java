/*
 * Stand-in for the recognition engine SDK's handwriting recommendation flags, which the shipped
 * binding lacks; the structured input invoker passes their bits to the native engine.
 */
package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.TypeSafeBitFlags;

public final class HandwritingRecommendations extends TypeSafeBitFlags {

    private static final long serialVersionUID = 1L;

    private HandwritingRecommendations(int value) {
        super(value);
    }
}
