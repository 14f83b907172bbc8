package com.evtatec.shape;

import com.evtatec.engine.Charset;
import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.shape.IShapeModelInvoker;

/**
 * A shape model describes how a symbol can be drawn.
 */
public final class ShapeModel extends EngineObject {

	/**
	 * One stateless invoker is shared by all instances to reach the native model.
	 */
	private static final IShapeModelInvoker iShapeModelInvoker = new IShapeModelInvoker();

	ShapeModel(Engine engine, long nativeReference) {
		super(engine, nativeReference);
	}

	/**
	 * Convenient method to query the symbol the shape model represents.
	 *
	 * @return The symbol as a string.
	 */
	public final String getLabel() {
		// The label comes from the engine on each call; nothing is cached here.
		return iShapeModelInvoker.getLabel(this);
	}

	/**
	 * Query the label the shape model represents, expressed in the
	 * given encoding.
	 *
	 * @param charset The character set.
	 * @return The symbol encoded in the given character set.
	 */
	public final byte[] getLabel(Charset charset) {
		return iShapeModelInvoker.getLabel(this, charset);
	}

}
