/*
 * Reads the type and the input range of a tag through a native iterator interface, adding two
 * functions beyond those of IIteratorInvoker. getInputRange calls the native range function twice:
 * first to learn the element count, then to fill an array of that size. getType turns the native
 * integer result into a TagType constant through TypeSafeEnum, loading the enum class by
 * reflection once and caching it.
 */
package com.evtatec.internal.text;

import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.IIteratorInvoker;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.TypeSafeEnum;
import com.evtatec.text.TagType;

public final class ITagIteratorInvoker extends IIteratorInvoker
{
	// function indices

	private static final int GET_TYPE = 2;

	private static final int GET_INPUT_RANGE = 3;

	private static final int IFACE = VO_TEXT_I.VO_ITagIterator.getValue();


	public final voInputRangeElement[] getInputRange(EngineObject target) throws Throwable
	{
		if(target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}

		final long engineRef = target.getEngine().getNativeReference();
		final long targetRef = target.getNativeReference();

		GetInputRangeParameters params = new GetInputRangeParameters();

		params.engine.set(engineRef);
		params.target.set(targetRef);

		voInputRange range = new voInputRange();
		// The count starts at 0 with no elements pointer, so the first call only reports how many
		// elements the range has.
		range.count.set(0);

		long iface = Library.getInterface(engineRef, targetRef, ITagIteratorInvoker.IFACE);

		params.range.set(range);
		if(!Library.invokeBooleanInterfaceFunction(engineRef, iface, ITagIteratorInvoker.GET_INPUT_RANGE, params))
		{
			Library.getError(engineRef);
		}

		// Second pass: for a count of 3, three elements are allocated, range.elements is pointed
		// at the first, and the same params are sent again to fill them; a count of 0 skips the
		// call and returns an empty array.
		voInputRangeElement[] elements = voInputRangeElement.newArray((int)range.count.get());
		if(elements.length > 0)
		{
			range.elements.set(elements[0]);
			if(!Library.invokeBooleanInterfaceFunction(engineRef, iface, ITagIteratorInvoker.GET_INPUT_RANGE, params))
			{
				Library.getError(engineRef);
			}
		}

		return elements;
	}

	private static Class<?> cachedTagTypeClass;

	/**
	 * Wraps ClassNotFoundException in a NoClassDefFoundError that keeps the cause; initCause
	 * returns Throwable, which is why this method and getType declare throws Throwable.
	 */
	private static Class<?> classForName(String className) throws Throwable
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError().initCause(e);
		}
	}

	public final TagType getType(EngineObject target) throws Throwable
	{
		if(target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}

		final long engineRef = target.getEngine().getNativeReference();
		final long targetRef = target.getNativeReference();

		GetParameters params = new GetParameters();

		params.engine.set(engineRef);
		params.target.set(targetRef);

		long iface = Library.getInterface(engineRef, targetRef, ITagIteratorInvoker.IFACE);

		int returnValue_ret = Library.invokeIntInterfaceFunction(engineRef, iface, ITagIteratorInvoker.GET_TYPE, params);
		// -1 is the failure value for this integer-returning function.
		if(returnValue_ret == -1)
		{
			Library.getError(engineRef);
		}

		Class<?> clazz;
		// The class is resolved by name on the first call and stored, and later calls reuse the
		// stored Class.
		if(cachedTagTypeClass == null)
		{
			clazz = classForName("com.evtatec.text.TagType");
			cachedTagTypeClass = clazz;
		}
		else
		{
			clazz = cachedTagTypeClass;
		}
		// valueOf returns an array, and its first element is taken as the constant for the native
		// integer.
		TypeSafeEnum returnValue = TypeSafeEnum.valueOf(clazz, returnValue_ret)[0];
		return (TagType)returnValue;
	}

	static final class GetInputRangeParameters extends ParameterList
	{
		final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

		final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

		final ParameterList.Pointer range = new ParameterList.Pointer(this);
	}

	static final class GetParameters extends ParameterList
	{
		final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

		final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
	}

}
