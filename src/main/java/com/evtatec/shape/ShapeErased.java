/*
 * A ShapeCandidate subtype that only wraps an existing native handle; only code in this package
 * can construct it.
 */
package com.evtatec.shape;

import com.evtatec.engine.Engine;

public final class ShapeErased extends ShapeCandidate {

  ////////////////////////////////////////////////////////////////
  // Constructors
  ////////////////////////////////////////////////////////////////

  ShapeErased(final Engine engine, final long nativeReference) {
    super(engine, nativeReference);
  }
}
