/*
 * Fetches a tag iterator from a native tag list. It looks up the list interface for the target,
 * invokes its function at index 0 for a native pointer, treats 0 as failure, and wraps the pointer
 * as a TagIterator through EngineObjectFactory with the same engine.
 */
package com.evtatec.internal.text;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.EngineObjectFactory;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.text.TagIterator;

public final class ITagListInvoker
{
	// function indices

	private static final int GET_ITERATOR = 0;

	private static final int IFACE = VO_TEXT_I.VO_ITagList.getValue();


	public final TagIterator getIterator(EngineObject target)
	{
		if(target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}

		// The Engine object is kept, not just its reference, because the factory takes it to
		// create the iterator.
		final Engine engine = target.getEngine();
		final long engineRef = engine.getNativeReference();
		final long targetRef = target.getNativeReference();

		long iface = Library.getInterface(engineRef, targetRef, ITagListInvoker.IFACE);

		GetParameters params = new GetParameters();

		params.engine.set(engineRef);
		params.target.set(targetRef);

		long returnValue_ref = Library.invokePointerInterfaceFunction(engineRef, iface, ITagListInvoker.GET_ITERATOR, params);
		if(returnValue_ref == 0L)
		{
			Library.getError(engineRef);
		}

		// Checked only when assertions are enabled; it confirms the native object's type id
		// matches the one given to the factory.
		assert VO_TEXT_T.VO_TagIterator.getValue() == Library.getType(engineRef, returnValue_ref);
		return (TagIterator)EngineObjectFactory.create(engine, VO_TEXT_T.VO_TagIterator.getValue(), returnValue_ref);
	}

	static final class GetParameters extends ParameterList
	{
		final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

		final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
	}

}
