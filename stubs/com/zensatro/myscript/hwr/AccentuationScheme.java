/*
 * Stand-in for the recognition engine SDK's accentuation scheme type, which the shipped binding
 * lacks; the recognizers map the native property value onto it.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class AccentuationScheme extends TypeSafeEnum {

    private static final long serialVersionUID = 1L;

    private AccentuationScheme(int value) {
        super(value);
    }
}
