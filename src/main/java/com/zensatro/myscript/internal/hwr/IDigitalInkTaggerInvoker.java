/*
 * Forwards detection sensitivity and tag list requests on an engine object to numbered native
 * functions of the tagger interface. Each method rejects null arguments, takes the native
 * references of the target and its engine, fetches the function table with Library.getInterface
 * and IFACE, fills a fresh parameter block and invokes one function. Sensitivity is read and
 * written per TagType, sent as the type's int value, and getTags wraps the returned pointer as a
 * TagList. A failing result leads to Library.getError, and no state is kept between calls.
 */
package com.zensatro.myscript.internal.hwr;

public final class IDigitalInkTaggerInvoker {
	/**
	 * Function slot numbers in the tagger interface; each one selects which native function an
	 * invoke call runs.
	 */
	private static final int GET_DETECTION_SENSITIVITY = 0;

	private static final int GET_TAGS = 2;

	private static final int SET_DETECTION_SENSITIVITY = 1;

	/**
	 * Identifier that makes Library.getInterface return the tagger function table for a target.
	 */
	private static final int IFACE = com.zensatro.myscript.internal.hwr.VO_HWR_I.VO_IDigitalInkTagger.getValue();

	/* Factories */

	public IDigitalInkTaggerInvoker() {}

	/* Methods */

	public final float getDetectionSensitivity(com.zensatro.myscript.engine.EngineObject _target, com.zensatro.myscript.hwr.TagType _tagType) {
		// Parameters

		if (_target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		if (_tagType == null)
			throw new NullPointerException("invalid tag type: null is not allowed");

		// Resources

		final long _engine = _target.getEngine().getNativeReference();
		final long _target$ = _target.getNativeReference();

		final long iface = com.zensatro.myscript.internal.engine.Library.getInterface(_engine, _target$, IFACE);

		// Allocations

		final IDigitalInkTaggerInvoker$GetDetectionSensitivitytParameters _$ = new IDigitalInkTaggerInvoker$GetDetectionSensitivitytParameters();

		// Initialization

		_$.engine.set(_engine);
		_$.target.set(_target$);
		// The tag type travels as its getValue int rather than as the enum itself.
		_$.tagType.set(_tagType.getValue());

		// Retrieval

		final float sensitivity = com.zensatro.myscript.internal.engine.Library.invokeFloatInterfaceFunction(_engine, iface,
			GET_DETECTION_SENSITIVITY, _$);
		// The setter only accepts values from 0 to 1, so a negative reading is the failure signal.
		if (sensitivity < 0.0)
			com.zensatro.myscript.internal.engine.Library.getError(_engine);
		return sensitivity;
	}

	/**
	 * Returns the target's tags as a TagList built from the native pointer, and a 0 pointer leads
	 * to Library.getError.
	 */
	public final com.zensatro.myscript.hwr.TagList getTags(com.zensatro.myscript.engine.EngineObject _target) {
		// Parameters

		if (_target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		// Resources

		final com.zensatro.myscript.engine.Engine _engine = _target.getEngine();
		final long _engine$ = _engine.getNativeReference();
		final long _target$ = _target.getNativeReference();

		final long iface = com.zensatro.myscript.internal.engine.Library.getInterface(_engine$, _target$, IFACE);

		// Allocations

		final IDigitalInkTaggerInvoker$GetTagsParameters _$ = new IDigitalInkTaggerInvoker$GetTagsParameters();

		// Initialization

		_$.engine.set(_engine$);
		_$.target.set(_target$);

		// Retrieval

		final long tags = com.zensatro.myscript.internal.engine.Library.invokePointerInterfaceFunction(_engine$, iface, GET_TAGS, _$);
		if (tags == 0L)
			com.zensatro.myscript.internal.engine.Library.getError(_engine$);
		// When assertions are enabled, this confirms that the pointer refers to a tag list before
		// it is wrapped and cast.
		assert com.zensatro.myscript.internal.hwr.VO_HWR_T.VO_TagList.getValue() == com.zensatro.myscript.internal.engine.Library.getType(_engine$,
			tags);
		return (com.zensatro.myscript.hwr.TagList)com.zensatro.myscript.internal.engine.EngineObjectFactory.create(_engine,
			com.zensatro.myscript.internal.hwr.VO_HWR_T.VO_TagList.getValue(), tags);
	}

	/**
	 * Sets the sensitivity for one tag type after checking the value range on the Java side.
	 */
	public final void setDetectionSensitivity(com.zensatro.myscript.engine.EngineObject _target, com.zensatro.myscript.hwr.TagType _tagType,
		float _sensitivity)
	{
		// Parameters

		if (_target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		if (_tagType == null)
			throw new NullPointerException("invalid tag type: null is not allowed");
		// Both ends are inclusive: 0 and 1 pass, while -0.1 or 1.5 throw IllegalArgumentException
		// before any native call.
		if (_sensitivity < 0 || 1 < _sensitivity)
			throw new IllegalArgumentException("invalid sensitivity: must be between 0 and 1");

		// Resources

		final long _engine = _target.getEngine().getNativeReference();
		final long _target$ = _target.getNativeReference();

		final long iface = com.zensatro.myscript.internal.engine.Library.getInterface(_engine, _target$, IFACE);

		// Allocations

		final IDigitalInkTaggerInvoker$SetDetectionSensitivityParameters _$ = new IDigitalInkTaggerInvoker$SetDetectionSensitivityParameters();

		// Initialization

		_$.engine.set(_engine);
		_$.target.set(_target$);
		_$.tagType.set(_tagType.getValue());
		// The sensitivity is sent as a Float32 alongside the tag type's int value, and a false
		// result from the call leads to Library.getError.
		_$.sensitivity.set(_sensitivity);

		// Invocation

		if (!com.zensatro.myscript.internal.engine.Library.invokeBooleanInterfaceFunction(_engine, iface, SET_DETECTION_SENSITIVITY, _$))
			com.zensatro.myscript.internal.engine.Library.getError(_engine);
	}
}
