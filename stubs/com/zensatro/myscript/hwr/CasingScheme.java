/*
 * Stand-in for the recognition engine SDK's casing scheme constants, which the shipped binding
 * lacks; each one carries the value of the native VO_CASING_SCHEME constant it names.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.hwr.VO_CASING_SCHEME;

public final class CasingScheme extends TypeSafeEnum {

    private static final long serialVersionUID = 1L;

    private CasingScheme(TypeSafeEnum other) {
        super(other);
    }

    public static final CasingScheme STRICT_CASE = new CasingScheme(VO_CASING_SCHEME.VO_STRICT_CASE);
    public static final CasingScheme LEGACY_CASE = new CasingScheme(VO_CASING_SCHEME.VO_LEGACY_CASE);
    public static final CasingScheme LAX_CASE = new CasingScheme(VO_CASING_SCHEME.VO_LAX_CASE);
}
