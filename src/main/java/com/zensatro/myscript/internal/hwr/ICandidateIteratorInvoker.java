/*
 * Forwards calls on a candidate iterator engine object to numbered functions of a native
 * interface. Each method rejects a null target, takes the native references of the target and its
 * engine, fetches the interface table with Library.getInterface and IFACE, fills a fresh parameter
 * list and runs one Library invoke call. String results take two passes over a voString: the first
 * call, made with a zero byte count, reports the size needed, and the second copies the bytes once
 * an Int8 buffer of that size is attached. Object results are native pointers wrapped by
 * EngineObjectFactory, and no state is kept between calls.
 */
package com.zensatro.myscript.internal.hwr;

public final class ICandidateIteratorInvoker extends com.zensatro.myscript.internal.engine.IIteratorInvoker {
	/**
	 * Function slot numbers within the candidate iterator interface. Each Library invoke call
	 * passes one of them to choose which native function runs, so a wrong value calls a different
	 * function with the same parameter list.
	 */
	private static final int DUMP = 10;

	private static final int GET_FLAGS = 6;

	private static final int GET_LABEL = 2;

	private static final int GET_NORMALIZED_RECOGNITION_SCORE = 3;

	private static final int GET_RESEMBLANCE_SCORE = 5;

	private static final int GET_SEGMENTS = 4;

	private static final int GET_SOURCE_LINGUISTIC_KNOWLEDGE = 8;

	private static final int GET_SOURCE_LINGUISTIC_KNOWLEDGE_NAME = 9;

	private static final int GET_SPELLING_DISTORTION_RATIO = 7;

	private static final int GET_SELECTED_TRANSLITERATION_CANDIDATE_INDEX = 11;

	private static final int GET_TRANSLITERATION_CANDIDATES = 12;

	/**
	 * Identifier given to Library.getInterface so that the lookup returns the candidate iterator
	 * function table for a target.
	 */
	private static final int IFACE = com.zensatro.myscript.internal.hwr.VO_HWR_I.VO_ICandidateIterator.getValue();

	/* Factories */

	public ICandidateIteratorInvoker() {}

	/* Methods */

	public final byte[] dump(com.zensatro.myscript.engine.EngineObject _target) {
		// Parameters

		if (_target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		// Resources

		final long _engine = _target.getEngine().getNativeReference();
		final long _target$ = _target.getNativeReference();

		// The function table is fetched once per call, and both DUMP invocations below reuse it
		// with the same parameter list.
		final long iface = com.zensatro.myscript.internal.engine.Library.getInterface(_engine, _target$, IFACE);

		// Allocations

		final ICandidateIteratorInvoker$DumpParameters _$ = new ICandidateIteratorInvoker$DumpParameters();

		// Initialization

		_$.engine.set(_engine);
		_$.target.set(_target$);

		// Resources

		final com.zensatro.myscript.internal.engine.voString string = new com.zensatro.myscript.internal.engine.voString();

		// Initialization

		string.byteCount.set(0);
		// The voString starts with a byte count of 0 and no buffer set, so the first DUMP call
		// only reports how many bytes the dump needs.
		_$.string.set(string);

		// Retrieval

		byte[] result;
		// Unlike the other getters, a failing dump returns null instead of calling
		// Library.getError.
		if (!com.zensatro.myscript.internal.engine.Library.invokeBooleanInterfaceFunction(_engine, iface, DUMP, _$))
			result = null;
		else {
			// The native byte count is narrowed to int so that it can size the Java-side buffer.
			final int size = (int)string.byteCount.get();
			// A reported size of 0 also gives null, so an empty dump and a failure look the same
			// to the caller.
			if (size == 0)
				result = null;
			else {
				// For a 512-byte dump this allocates 512 Int8 elements. The next line points the
				// voString at the first element so that the second call writes into the array.
				final com.zensatro.myscript.internal.engine.Int8[] bytes = com.zensatro.myscript.internal.engine.Int8.newArray(size);
				string.bytes.set(bytes[0]);
				// This is the same function and the same parameter list as the first call. With a
				// buffer now attached, the native side fills it, and a failure here also yields
				// null.
				if (!com.zensatro.myscript.internal.engine.Library.invokeBooleanInterfaceFunction(_engine, iface, DUMP, _$))
					result = null;
				else
					result = com.zensatro.myscript.internal.engine.Int8.toByteArray(bytes);
			}
		}

		return result;
	}

	/**
	 * Reads the candidate's flags as an int bit mask and converts it to CandidateFlags through
	 * TypeSafeBitFlags.valueOf.
	 */
	public final com.zensatro.myscript.hwr.CandidateFlags getFlags(com.zensatro.myscript.engine.EngineObject _target) throws Throwable {
		// Parameters

		if (_target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		// Resources

		final long _engine = _target.getEngine().getNativeReference();
		final long _target$ = _target.getNativeReference();

		final long iface = com.zensatro.myscript.internal.engine.Library.getInterface(_engine, _target$, IFACE);

		// Allocations

		final ICandidateIteratorInvoker$GetParameters _$ = new ICandidateIteratorInvoker$GetParameters(null);

		// Initialization

		_$.engine.set(_engine);
		_$.target.set(_target$);

		// Retrieval

		final int flags$ = com.zensatro.myscript.internal.engine.Library.invokeIntInterfaceFunction(_engine, iface, GET_FLAGS, _$);
		// A negative value is the failure signal and leads to Library.getError. Non-negative
		// values are masks; for example, 5 has bits 0 and 2 set.
		if (flags$ < 0)
			com.zensatro.myscript.internal.engine.Library.getError(_engine);
		// The class argument tells valueOf which flag type to build, and the cast narrows its
		// result to that type.
		return (com.zensatro.myscript.hwr.CandidateFlags)com.zensatro.myscript.internal.engine.TypeSafeBitFlags
			.valueOf(com.zensatro.myscript.hwr.CandidateFlags.class, flags$);
	}

	/**
	 * Returns the label as a Java String decoded from UTF-8, using the two-pass voString steps. An
	 * empty label yields "" rather than null.
	 */
	public final String getLabel(com.zensatro.myscript.engine.EngineObject _target) {
		// Parameters

		if (_target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		// Resources

		final long _engine = _target.getEngine().getNativeReference();
		final long _target$ = _target.getNativeReference();

		final long iface = com.zensatro.myscript.internal.engine.Library.getInterface(_engine, _target$, IFACE);

		// Allocations

		final ICandidateIteratorInvoker$GetStringParameters _$ = new ICandidateIteratorInvoker$GetStringParameters();

		// Initialization

		_$.engine.set(_engine);
		_$.target.set(_target$);

		// Resources

		final com.zensatro.myscript.internal.engine.voString string = new com.zensatro.myscript.internal.engine.voString();

		// Initialization

		string.byteCount.set(0);
		_$.string.set(string);

		// Retrieval

		if (!com.zensatro.myscript.internal.engine.Library.invokeBooleanInterfaceFunction(_engine, iface, GET_LABEL, _$))
			com.zensatro.myscript.internal.engine.Library.getError(_engine);
		final String result;
		// After the first call, byteCount holds the label's length in bytes, not in characters.
		final int size = (int)string.byteCount.get();
		// A length of zero skips the second call and returns the empty string.
		if (size == 0)
			result = "";
		else {
			final com.zensatro.myscript.internal.engine.Int8[] bytes = com.zensatro.myscript.internal.engine.Int8.newArray(size);
			// Attaches the buffer through its first element so that the second call has somewhere
			// to write the label bytes.
			string.bytes.set(bytes[0]);
			if (!com.zensatro.myscript.internal.engine.Library.invokeBooleanInterfaceFunction(_engine, iface, GET_LABEL, _$))
				com.zensatro.myscript.internal.engine.Library.getError(_engine);
			try {
				// Decoding works on bytes, so a reported size of 3 could be one character such as
				// "€" or three ASCII letters.
				result = new String(com.zensatro.myscript.internal.engine.Int8.toByteArray(bytes), "UTF-8");
			} catch (final java.io.UnsupportedEncodingException exception) {
				// Every Java platform must support UTF-8, so this catch cannot run; the
				// AssertionError only satisfies the checked exception.
				throw new AssertionError("unreachable code");
			}
		}

		return result;
	}

	/**
	 * Charset overload: it also sends the charset's native reference and returns the label's raw
	 * bytes without decoding them.
	 */
	public final byte[] getLabel(com.zensatro.myscript.engine.EngineObject _target, com.zensatro.myscript.engine.Charset _charset) {
		// Parameters

		if (_target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		if (_charset == null)
			throw new NullPointerException("invalid charset: null is not allowed");

		// Checks

		com.zensatro.myscript.internal.engine.Library.checkEngine(_target, _charset);

		// Resources

		final long _engine = _target.getEngine().getNativeReference();
		final long _target$ = _target.getNativeReference();
		final long _charset$ = _charset.getNativeReference();

		final long iface = com.zensatro.myscript.internal.engine.Library.getInterface(_engine, _target$, IFACE);

		// Allocations

		final ICandidateIteratorInvoker$GetStringParameters _$ = new ICandidateIteratorInvoker$GetStringParameters();

		// Initialization

		_$.engine.set(_engine);
		_$.target.set(_target$);
		// Only this getter fills the charset slot; the other string getters share the parameter
		// class but leave that slot unset.
		_$.charset.set(_charset$);

		// Resources

		final com.zensatro.myscript.internal.engine.voString string = new com.zensatro.myscript.internal.engine.voString();

		// Initialization

		string.byteCount.set(0);
		_$.string.set(string);

		// Retrieval

		if (!com.zensatro.myscript.internal.engine.Library.invokeBooleanInterfaceFunction(_engine, iface, GET_LABEL, _$))
			com.zensatro.myscript.internal.engine.Library.getError(_engine);
		final byte[] result;
		final int size = (int)string.byteCount.get();
		// An empty label gives a zero-length array here, not null and not a String.
		if (size == 0)
			result = new byte[0];
		else {
			final com.zensatro.myscript.internal.engine.Int8[] bytes = com.zensatro.myscript.internal.engine.Int8.newArray(size);
			string.bytes.set(bytes[0]);
			if (!com.zensatro.myscript.internal.engine.Library.invokeBooleanInterfaceFunction(_engine, iface, GET_LABEL, _$))
				com.zensatro.myscript.internal.engine.Library.getError(_engine);
			// The bytes are returned exactly as the native side wrote them, with no decoding step.
			result = com.zensatro.myscript.internal.engine.Int8.toByteArray(bytes);
		}

		return result;
	}

	/**
	 * Returns a float score from the native side and treats a negative value as failure.
	 */
	public final float getNormalizedRecognitionScore(com.zensatro.myscript.engine.EngineObject _target) {
		// Parameters

		if (_target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		// Resources

		final long _engine = _target.getEngine().getNativeReference();
		final long _target$ = _target.getNativeReference();

		final long iface = com.zensatro.myscript.internal.engine.Library.getInterface(_engine, _target$, IFACE);

		// Allocations

		final ICandidateIteratorInvoker$GetParameters _$ = new ICandidateIteratorInvoker$GetParameters(null);

		// Initialization

		_$.engine.set(_engine);
		_$.target.set(_target$);

		// Retrieval

		final float score = com.zensatro.myscript.internal.engine.Library.invokeFloatInterfaceFunction(_engine, iface,
			GET_NORMALIZED_RECOGNITION_SCORE, _$);
		// Only values below zero count as errors, so 0.0 is returned as a valid score while -1.0
		// triggers Library.getError.
		if (score < 0.0)
			com.zensatro.myscript.internal.engine.Library.getError(_engine);
		return score;
	}

	/**
	 * Follows the same call pattern as getNormalizedRecognitionScore but selects the
	 * GET_RESEMBLANCE_SCORE slot.
	 */
	public final float getResemblanceScore(com.zensatro.myscript.engine.EngineObject _target) {
		// Parameters

		if (_target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		// Resources

		final long _engine = _target.getEngine().getNativeReference();
		final long _target$ = _target.getNativeReference();

		final long iface = com.zensatro.myscript.internal.engine.Library.getInterface(_engine, _target$, IFACE);

		// Allocations

		final ICandidateIteratorInvoker$GetParameters _$ = new ICandidateIteratorInvoker$GetParameters(null);

		// Initialization

		_$.engine.set(_engine);
		_$.target.set(_target$);

		// Retrieval

		final float score = com.zensatro.myscript.internal.engine.Library.invokeFloatInterfaceFunction(_engine, iface,
			GET_RESEMBLANCE_SCORE, _$);
		if (score < 0.0)
			com.zensatro.myscript.internal.engine.Library.getError(_engine);
		return score;
	}

	/**
	 * Returns the candidate's segments as a SegmentIterator that wraps the native pointer the call
	 * returns. A 0 pointer triggers Library.getError.
	 */
	public final com.zensatro.myscript.hwr.SegmentIterator getSegments(com.zensatro.myscript.engine.EngineObject _target) {
		// Parameters

		if (_target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		// Resources

		final com.zensatro.myscript.engine.Engine _engine = _target.getEngine();
		// The Engine object is kept alongside its native reference because
		// EngineObjectFactory.create needs the Java-side engine to wrap the result.
		final long _engine$ = _engine.getNativeReference();
		final long _target$ = _target.getNativeReference();

		final long iface = com.zensatro.myscript.internal.engine.Library.getInterface(_engine$, _target$, IFACE);

		// Allocations

		final ICandidateIteratorInvoker$GetParameters _$ = new ICandidateIteratorInvoker$GetParameters(null);

		// Initialization

		_$.engine.set(_engine$);
		_$.target.set(_target$);

		// Retrieval

		final long segments = com.zensatro.myscript.internal.engine.Library.invokePointerInterfaceFunction(_engine$, iface, GET_SEGMENTS, _$);
		if (segments == 0L)
			com.zensatro.myscript.internal.engine.Library.getError(_engine$);
		// When assertions are enabled, this checks that the native object's type is a segment
		// iterator before the cast below relies on it.
		assert com.zensatro.myscript.internal.hwr.VO_HWR_T.VO_SegmentIterator.getValue() == com.zensatro.myscript.internal.engine.Library
			.getType(_engine$, segments);
		// The segment iterator type id is passed to the factory, so the object it returns matches
		// the SegmentIterator cast.
		return (com.zensatro.myscript.hwr.SegmentIterator)com.zensatro.myscript.internal.engine.EngineObjectFactory.create(_engine,
			com.zensatro.myscript.internal.hwr.VO_HWR_T.VO_SegmentIterator.getValue(), segments);
	}

	/**
	 * Returns the linguistic knowledge the candidate came from. Unlike getSegments, it uses the
	 * two-argument factory call with no type id and casts the result to LinguisticKnowledge.
	 */
	public final com.zensatro.myscript.hwr.LinguisticKnowledge getSourceLinguisticKnowledge(com.zensatro.myscript.engine.EngineObject _target) {
		// Parameters

		if (_target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		// Resources

		final com.zensatro.myscript.engine.Engine _engine_ = _target.getEngine();
		// _engine_ is the Engine object for the factory, while _engine holds its native reference
		// for the interface calls.
		final long _engine = _target.getEngine().getNativeReference();
		final long _target$ = _target.getNativeReference();

		final long iface = com.zensatro.myscript.internal.engine.Library.getInterface(_engine, _target$, IFACE);

		// Allocations

		final ICandidateIteratorInvoker$GetParameters _$ = new ICandidateIteratorInvoker$GetParameters(null);

		// Initialization

		_$.engine.set(_engine);
		_$.target.set(_target$);

		// Retrieval

		final long knowledge = com.zensatro.myscript.internal.engine.Library.invokePointerInterfaceFunction(_engine, iface,
			GET_SOURCE_LINGUISTIC_KNOWLEDGE, _$);
		// A 0 pointer means no object was returned and leads to Library.getError.
		if (knowledge == 0L)
			com.zensatro.myscript.internal.engine.Library.getError(_engine);
		return (com.zensatro.myscript.hwr.LinguisticKnowledge)com.zensatro.myscript.internal.engine.EngineObjectFactory.create(_engine_, knowledge);
	}

	/**
	 * Returns the source linguistic knowledge name decoded from UTF-8, using the same two-pass
	 * voString steps as getLabel and giving "" for an empty name.
	 */
	public final String getSourceLinguisticKnowledgeName(com.zensatro.myscript.engine.EngineObject _target) {
		// Parameters

		if (_target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		// Resources

		final long _engine = _target.getEngine().getNativeReference();
		final long _target$ = _target.getNativeReference();

		final long iface = com.zensatro.myscript.internal.engine.Library.getInterface(_engine, _target$, IFACE);

		// Allocations

		final ICandidateIteratorInvoker$GetStringParameters _$ = new ICandidateIteratorInvoker$GetStringParameters();

		// Initialization

		_$.engine.set(_engine);
		_$.target.set(_target$);

		// Resources

		final com.zensatro.myscript.internal.engine.voString string = new com.zensatro.myscript.internal.engine.voString();

		// Initialization

		string.byteCount.set(0);
		_$.string.set(string);

		// Retrieval

		if (!com.zensatro.myscript.internal.engine.Library.invokeBooleanInterfaceFunction(_engine, iface, GET_SOURCE_LINGUISTIC_KNOWLEDGE_NAME,
			_$))
			com.zensatro.myscript.internal.engine.Library.getError(_engine);
		final String result;
		// byteCount now holds the name's size in bytes, as reported by the first call.
		final int size = (int)string.byteCount.get();
		if (size == 0)
			result = "";
		else {
			final com.zensatro.myscript.internal.engine.Int8[] bytes = com.zensatro.myscript.internal.engine.Int8.newArray(size);
			// With the buffer attached, the repeated call copies the name bytes into it.
			string.bytes.set(bytes[0]);
			if (!com.zensatro.myscript.internal.engine.Library.invokeBooleanInterfaceFunction(_engine, iface,
				GET_SOURCE_LINGUISTIC_KNOWLEDGE_NAME, _$))
				com.zensatro.myscript.internal.engine.Library.getError(_engine);
			try {
				result = new String(com.zensatro.myscript.internal.engine.Int8.toByteArray(bytes), "UTF-8");
			} catch (final java.io.UnsupportedEncodingException exception) {
				throw new AssertionError("unreachable code");
			}
		}

		return result;
	}

	/**
	 * Returns the spelling distortion ratio as a float and treats a negative result as failure.
	 */
	public final float getSpellingDistortionRatio(com.zensatro.myscript.engine.EngineObject _target) {
		// Parameters

		if (_target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		// Resources

		final long _engine = _target.getEngine().getNativeReference();
		final long _target$ = _target.getNativeReference();

		final long iface = com.zensatro.myscript.internal.engine.Library.getInterface(_engine, _target$, IFACE);

		// Allocations

		final ICandidateIteratorInvoker$GetParameters _$ = new ICandidateIteratorInvoker$GetParameters(null);

		// Initialization

		_$.engine.set(_engine);
		_$.target.set(_target$);

		// Retrieval

		final float ratio = com.zensatro.myscript.internal.engine.Library.invokeFloatInterfaceFunction(_engine, iface,
			GET_SPELLING_DISTORTION_RATIO, _$);
		// As with the scores, 0.0 is a valid ratio, and only values below zero go to
		// Library.getError.
		if (ratio < 0.0)
			com.zensatro.myscript.internal.engine.Library.getError(_engine);
		return ratio;
	}

	/**
	 * Index of the selected transliteration candidate; -1 from the native side means failure.
	 */
	public final int getSelectedTransliterationCandidateIndex(com.zensatro.myscript.engine.EngineObject _target) {
		if (_target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		final long _engine$ = _target.getEngine().getNativeReference();
		final long _target$ = _target.getNativeReference();
		final long iface = com.zensatro.myscript.internal.engine.Library.getInterface(_engine$, _target$, IFACE);
		final ICandidateIteratorInvoker$GetParameters _$ = new ICandidateIteratorInvoker$GetParameters(null);
		_$.engine.set(_engine$);
		_$.target.set(_target$);
		final int index = com.zensatro.myscript.internal.engine.Library.invokeIntInterfaceFunction(_engine$, iface, GET_SELECTED_TRANSLITERATION_CANDIDATE_INDEX, _$);
		// Only exactly -1 is checked, so every other value, negative or not, is returned as it is.
		if (index == -1)
			com.zensatro.myscript.internal.engine.Library.getError(_engine$);
		return index;
	}

	/**
	 * Returns the transliteration candidates as a new CandidateIterator built with the candidate
	 * iterator type id. A 0 pointer triggers Library.getError.
	 */
	public final com.zensatro.myscript.hwr.CandidateIterator getTransliterationCandidates(com.zensatro.myscript.engine.EngineObject _target) {
		if (_target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		final com.zensatro.myscript.engine.Engine _engine = _target.getEngine();
		final long _engine$ = _engine.getNativeReference();
		final long _target$ = _target.getNativeReference();
		final long iface = com.zensatro.myscript.internal.engine.Library.getInterface(_engine$, _target$, IFACE);
		final ICandidateIteratorInvoker$GetParameters _$ = new ICandidateIteratorInvoker$GetParameters(null);
		_$.engine.set(_engine$);
		_$.target.set(_target$);
		final long candidates = com.zensatro.myscript.internal.engine.Library.invokePointerInterfaceFunction(_engine$, iface, GET_TRANSLITERATION_CANDIDATES, _$);
		if (candidates == 0L)
			com.zensatro.myscript.internal.engine.Library.getError(_engine$);
		// Unlike getSegments, no assertion checks the native type before the factory wraps the
		// pointer.
		return (com.zensatro.myscript.hwr.CandidateIterator)com.zensatro.myscript.internal.engine.EngineObjectFactory.create(_engine,
			com.zensatro.myscript.internal.hwr.VO_HWR_T.VO_CandidateIterator.getValue(), candidates);
	}
}
