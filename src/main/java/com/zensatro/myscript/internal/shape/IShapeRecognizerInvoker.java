/*
 * Wraps four native functions of the shape recognizer interface of an engine object: counting its
 * models, fetching one by index, and reading or writing a model's detection sensitivity. Each
 * method first rejects null or negative arguments. It then resolves the engine and target native
 * references and looks up the interface with Library.getInterface. Next it fills the matching
 * parameter block and invokes the function by its slot number. A failure sentinel from the native
 * call (a 0 pointer, -1 count, negative sensitivity or false) leads to a call to Library.getError
 * on the engine. The class keeps no state of its own.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.shape.ShapeModel;

public final class IShapeRecognizerInvoker
{
	/**
	 * Interface id passed to Library.getInterface; every method here looks up this same interface
	 * on the target.
	 */
	private static final int IFACE = VO_SHAPE_I.VO_IShapeRecognizer.getValue();

	/**
	 * Function slot numbers within the interface, passed as the selector argument of each Library
	 * invoke call.
	 */
	private static final int GET_MODEL_COUNT = 0;
	private static final int GET_MODEL_AT = 1;
	private static final int GET_MODEL_DETECTION_SENSITIVITY = 2;
	private static final int SET_MODEL_DETECTION_SENSITIVITY = 3;

	/**
	 * Returns the model at index; only negative indexes are rejected here, so no upper bound
	 * against getModelCount is checked in Java. A 0 result pointer triggers Library.getError.
	 */
	public final ShapeModel getModelAt(final EngineObject target, final int index)
	{
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		if (index < 0)
			throw new IndexOutOfBoundsException("invalid index: must be >= 0");

		final Engine engine = target.getEngine();
		final long nativeEngineRef = engine.getNativeReference();
		final long nativeTargetRef = target.getNativeReference();
		final long nativeIFaceRef = Library.getInterface(nativeEngineRef, nativeTargetRef, IFACE);
		final IShapeRecognizerInvoker$GetModelAtParameters params = new IShapeRecognizerInvoker$GetModelAtParameters();
		params.engine.set(nativeEngineRef);
		params.target.set(nativeTargetRef);
		params.index.set(index);
		final long nativeOutputRef = Library.invokePointerInterfaceFunction(nativeEngineRef, nativeIFaceRef, GET_MODEL_AT, params);
		if (nativeOutputRef == 0)
			Library.getError(nativeEngineRef);

		// The assertion runs only when assertions are enabled; the object is built with the
		// ShapeModel type id directly rather than the type read back from the native object.
		assert VO_SHAPE_T.VO_ShapeModel.getValue() == Library.getType(nativeEngineRef, nativeOutputRef);
		return (ShapeModel)EngineObjectFactory.create(engine, VO_SHAPE_T.VO_ShapeModel.getValue(), nativeOutputRef);
	}

	/**
	 * Returns the number of models; -1 is the failure sentinel, and if Library.getError returns,
	 * that -1 is passed back unchanged.
	 */
	public final int getModelCount(final EngineObject target)
	{
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		final long nativeEngineRef = target.getEngine().getNativeReference();
		final long nativeTargetRef = target.getNativeReference();
		final long nativeIFaceRef = Library.getInterface(nativeEngineRef, nativeTargetRef, IFACE);
		final IShapeRecognizerInvoker$GetModelCountParameters params = new IShapeRecognizerInvoker$GetModelCountParameters();
		params.engine.set(nativeEngineRef);
		params.target.set(nativeTargetRef);
		final int output = Library.invokeIntInterfaceFunction(nativeEngineRef, nativeIFaceRef, GET_MODEL_COUNT, params);
		if (output == -1)
			Library.getError(nativeEngineRef);
		return output;
	}

	public final float getModelDetectionSensitivity(final EngineObject target, final ShapeModel model)
	{
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		if (model == null)
			throw new NullPointerException("invalid model: null is not allowed");

		// Library.checkEngine receives both target and model before their native references are
		// used together in one call.
		Library.checkEngine(target, model);
		final long nativeEngineRef = target.getEngine().getNativeReference();
		final long nativeTargetRef = target.getNativeReference();
		final long nativeModelRef = model.getNativeReference();
		final long nativeIFaceRef = Library.getInterface(nativeEngineRef, nativeTargetRef, IFACE);
		final IShapeRecognizerInvoker$GetModelDetectionSensitivityParameters params = new IShapeRecognizerInvoker$GetModelDetectionSensitivityParameters();
		params.engine.set(nativeEngineRef);
		params.target.set(nativeTargetRef);
		params.model.set(nativeModelRef);
		final float output = Library.invokeFloatInterfaceFunction(nativeEngineRef, nativeIFaceRef, GET_MODEL_DETECTION_SENSITIVITY, params);
		// A negative result is taken as failure, which fits because setModelDetectionSensitivity
		// only accepts values from 0 to 1.
		if (output < 0f)
			Library.getError(nativeEngineRef);
		return output;
	}

	public final void setModelDetectionSensitivity(final EngineObject target, final ShapeModel model, final float sensitivity)
	{
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		if (model == null)
			throw new NullPointerException("invalid model: null is not allowed");
		// Closed range check: for example 1.5f or -0.1f throws, while 0f and 1f are accepted.
		if ((sensitivity < 0f) || (sensitivity > 1f))
			throw new IllegalArgumentException("invalid sensitivity: must lie in the 0.0f ... 1.0f range");

		Library.checkEngine(target, model);
		final long nativeEngineRef = target.getEngine().getNativeReference();
		final long nativeTargetRef = target.getNativeReference();
		final long nativeModelRef = model.getNativeReference();
		final long nativeIFaceRef = Library.getInterface(nativeEngineRef, nativeTargetRef, IFACE);
		final IShapeRecognizerInvoker$SetModelDetectionSensitivityParameters params = new IShapeRecognizerInvoker$SetModelDetectionSensitivityParameters();
		params.engine.set(nativeEngineRef);
		params.target.set(nativeTargetRef);
		params.model.set(nativeModelRef);
		params.sensitivity.set(sensitivity);
		final boolean result = Library.invokeBooleanInterfaceFunction(nativeEngineRef, nativeIFaceRef, SET_MODEL_DETECTION_SENSITIVITY, params);
		if (!result)
			Library.getError(nativeEngineRef);
	}

}
