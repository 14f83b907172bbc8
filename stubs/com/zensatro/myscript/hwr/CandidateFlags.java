/*
 * Stand-in for the recognition engine SDK's candidate flags type, which the shipped binding lacks;
 * the candidate iterator maps the native flag bits onto it.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeBitFlags;

public final class CandidateFlags extends TypeSafeBitFlags {

    private static final long serialVersionUID = 1L;

    private CandidateFlags(int value) {
        super(value);
    }
}
