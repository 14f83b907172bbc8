/*
 * Part of the stand-in for the recognition engine SDK's ink search objects: the failure every
 * call on them ends in, since they only exist inside a native engine and none runs in this build.
 */
package com.zensatro.myscript.inksearch;

import com.zensatro.myscript.engine.EngineObject;

final class InkSearch {

    private InkSearch() {
    }

    /** An ink search object only exists inside a native engine; none runs in this build. */
    static IllegalStateException noEngine(EngineObject object) {
        object.checkDisposed();
        return new IllegalStateException("ink search engine not available");
    }
}
