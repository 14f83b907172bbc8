package com.evtatec.shape;

import com.evtatec.engine.Engine;

/**
 * When performing a shape recognition, the recognition engine may output
 * several different interpretations, each stored in a ShapeCandidate
 * object.
 * This class describes a rejected shape candidate.
 */
public final class ShapeRejected extends ShapeCandidate {

	/**
	 * Adds nothing to ShapeCandidate; only the type marks a rejected candidate.
	 */
	ShapeRejected(Engine engine, long nativeReference) {
		super(engine, nativeReference);
	}

}
