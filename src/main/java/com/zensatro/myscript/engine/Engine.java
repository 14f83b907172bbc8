/*
 * Wraps a native engine handle in a Java object that must be disposed explicitly. create passes a
 * certificate and the packed native version to the library and keeps the returned handle. Instance
 * methods check that the handle is nonzero before using it, and dispose releases the handle once
 * and then zeroes it. The static methods read or write properties of the engine type as a whole by
 * passing 0 where an instance handle would go. Loading this class first initializes the engine
 * ServiceInitializer through the static block.
 */
package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.ServiceInitializer;
import com.zensatro.myscript.internal.engine.UInt32;
import com.zensatro.myscript.internal.engine.VO_ENGINE_T;
import com.zensatro.myscript.internal.engine.VO_ENGINE_TPROP;
import com.zensatro.myscript.internal.engine.Version;
import com.zensatro.myscript.internal.engine.voMemoryStatistics;

public final class Engine implements IDisposable
{
	public static final int DEFAULT_LIMIT = 128;

	/**
	 * Passed to Library.createEngine by create. If the native side rejects it, the failure
	 * surfaces there as InvalidVersionException.
	 */
	public static final int NATIVE_VERSION = (new Version(7, 1, 0)).getValue();

	static
	{
		// Calling a static method makes the JVM initialize ServiceInitializer, so its static setup
		// is complete before any Engine can be created.
		ServiceInitializer.initialize();
	}

	/**
	 * Native handle returned by Library.createEngine. The value 0 marks a disposed engine, and
	 * checkDisposed and isDisposed test for it.
	 */
	private long reference;

	Engine(long reference)
	{
		this.reference = reference;
	}

	private final void checkDisposed()
	{
		if (reference == 0)
			throw new IllegalStateException("invalid method invocation : this Engine object has been disposed of");
	}

	public static final Engine create(byte[] certificate)
	{
		if (certificate == null)
			throw new NullPointerException("invalid certificate: null it not allowed");

		try
		{
			long nativeReference = Library.createEngine(NATIVE_VERSION, certificate);
			Engine engine = new Engine(nativeReference);
			return engine;
		}
		catch (InvalidVersionException e)
		{
			// The new exception carries the caught exception's cause rather than the caught
			// exception itself, together with a longer message.
			throw new InvalidVersionException("invalid version: this version is not supported by the native side of the MyScript Engine", e.getCause());
		}
	}

	public final void dispose()
	{
		// This guard makes dispose idempotent, so a second call, or finalize after an explicit
		// dispose, never destroys the same handle twice.
		if (!isDisposed())
		{
			Library.destroyEngine(reference);
			reference = 0;
		}
	}

	public final boolean equals(Object obj)
	{
		return (this == obj);
	}

	public static final int getCount()
	{
		UInt32 count = new UInt32();
		// Handle 0 asks for a property of the engine type rather than of one instance, so no
		// engine has to exist for this call.
		Library.getTypeProperty(0, VO_ENGINE_T.VO_Engine.getValue(), VO_ENGINE_TPROP.VO_ENGINE_COUNT.getValue(), new Pointer(count));
		return (int)count.get();
	}

	public static final MemoryStatistics getGlobalMemoryStatistics()
	{
		voMemoryStatistics statistics = new voMemoryStatistics();
		Library.getTypeProperty(0, VO_ENGINE_T.VO_Engine.getValue(), VO_ENGINE_TPROP.VO_MEM_STATS.getValue(), new Pointer(statistics));
		return new MemoryStatistics(statistics.currentMemoryUsage.get(), statistics.maximumMemoryUsage.get(), statistics.currentAllocationCount.get(), statistics.totalAllocationCount.get());
	}

	public final MemoryStatistics getMemoryStatistics()
	{
		checkDisposed();

		voMemoryStatistics statistics = new voMemoryStatistics();
		// Same query as getGlobalMemoryStatistics, but scoped to this instance's handle, which is
		// why the disposed check comes first.
		Library.getTypeProperty(reference, VO_ENGINE_T.VO_Engine.getValue(), VO_ENGINE_TPROP.VO_MEM_STATS.getValue(), new Pointer(statistics));
		return new MemoryStatistics(statistics.currentMemoryUsage.get(), statistics.maximumMemoryUsage.get(), statistics.currentAllocationCount.get(), statistics.totalAllocationCount.get());
	}

	public final long getNativeReference()
	{
		checkDisposed();

		return reference;
	}

	public static final int getLimit()
	{
		UInt32 limit = new UInt32();
		Library.getTypeProperty(0, VO_ENGINE_T.VO_Engine.getValue(), VO_ENGINE_TPROP.VO_ENGINE_LIMIT.getValue(), new Pointer(limit));
		return (int)limit.get();
	}

	public final int hashCode()
	{
		// Matches the identity-based equals, so two equal engines always share a hash code.
		return System.identityHashCode(this);
	}

	public final boolean isDisposed()
	{
		return (reference == 0);
	}

	public final static void resetLimit()
	{
		// Passing Pointer.NULL instead of a value clears any limit stored by setLimit.
		Library.setTypeProperty(0, VO_ENGINE_T.VO_Engine.getValue(), VO_ENGINE_TPROP.VO_ENGINE_LIMIT.getValue(), Pointer.NULL);
	}

	public static final void setLimit(int limit)
	{
		// Negative values are rejected here, before they can be stored in the unsigned UInt32
		// container.
		if (limit < 0)
			throw new IllegalArgumentException("invalid limit: must be >= 0");

		UInt32 tmp = new UInt32();
		tmp.set(limit);
		Library.setTypeProperty(0, VO_ENGINE_T.VO_Engine.getValue(), VO_ENGINE_TPROP.VO_ENGINE_LIMIT.getValue(), new Pointer(tmp));
	}

	public final String toString()
	{
		return (isDisposed()) ? "Engine(DISPOSED)" : (new StringBuffer("Engine(")).append(Long.toHexString(reference)).append(')').toString();
	}

	protected final void finalize()
	{
		// Releases the native handle if the owner never called dispose; after an explicit dispose
		// it does nothing.
		dispose();
	}
}
