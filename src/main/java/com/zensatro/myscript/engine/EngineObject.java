/*
 * Base class for Java wrappers of native engine objects: each instance holds its parent Engine and
 * a native reference, and a zero reference or a null engine marks it as disposed. Instance methods
 * generally call checkDisposed first, then pass the engine's native reference plus this reference
 * to Library. Static methods read and set the engine-wide user-object count and limit, and load
 * objects from a path or a channel. Loading uses EngineObjectFactory to pick the wrapper subclass
 * from the loaded object's native type. acquire and clone produce a second wrapper with its own
 * reference, dispose releases a reference once, and finalize calls dispose as a last resort.
 */
package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.OpaquePointer;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.ServiceInitializer;
import com.zensatro.myscript.internal.engine.UInt32;
import com.zensatro.myscript.internal.engine.VO_ENGINEOBJECT_PROP;
import com.zensatro.myscript.internal.engine.VO_ENGINEOBJECT_TPROP;
import com.zensatro.myscript.internal.engine.VO_ENGINE_T;
import com.zensatro.myscript.internal.io.ToStringHelper;

import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

public abstract class EngineObject implements IEngineObject, Cloneable
{
	public static final int DEFAULT_USER_LIMIT = 128;

	static
	{
		// Runs on class load, so it precedes any static or instance use through subclasses.
		ServiceInitializer.initialize();
	}
	
	/**
	 * Native handle; 0 means no native object, which isDisposed and checkDisposed test for and
	 * dispose restores.
	 */
	protected long reference;
	/**
	 * Parent engine; dispose sets it to null so later calls fail checkDisposed.
	 */
	protected Engine engine;

	/**
	 * Leaves reference at 0, so until a subclass stores a real reference the object reports
	 * isDisposed() as true.
	 */
	EngineObject(Engine engine)
	{
		if (engine == null)
			throw new NullPointerException("invalid parent engine: null is not allowed");

		this.engine = engine;
		reference = 0;
	}

	public EngineObject(Engine engine, long reference)
	{
		if (engine == null)
			throw new NullPointerException("invalid parent engine: null is not allowed");

		// 0 is the disposed marker, so a live wrapper is never built around it.
		if (reference == 0)
			throw new IllegalArgumentException("invalid reference: null is not allowed");

		this.engine = engine;
		this.reference = reference;
	}

	/**
	 * Gives the class name without its package, e.g. "Charset" for com.zensatro.myscript.engine.Charset.
	 */
	private final String friendlyName()
	{
		// A nested class keeps its outer name in the result, e.g. Outer$Inner. checkDisposed
		// relies on this method because it makes no native call.
		Class clazz = getClass();
		String packageName = clazz.getPackage().getName();
		String className = clazz.getName();
		return className.substring(packageName.length() + 1);
	}

	public static int getUserCount(Engine engine)
	{
		if (engine == null)
			throw new NullPointerException("invalid engine: null is not allowed");

		UInt32 count = new UInt32();
		// Reads the engine-wide count for the EngineObject type into a UInt32 and narrows it to
		// int.
		Library.getTypeProperty(engine.getNativeReference(), VO_ENGINE_T.VO_EngineObject.getValue(), VO_ENGINEOBJECT_TPROP.VO_USER_OBJ_COUNT.getValue(), new Pointer(count));
		return (int)count.get();
	}

	public static int getUserLimit(Engine engine)
	{
		if (engine == null)
			throw new NullPointerException("invalid engine: null is not allowed");

		UInt32 limit = new UInt32();
		Library.getTypeProperty(engine.getNativeReference(), VO_ENGINE_T.VO_EngineObject.getValue(), VO_ENGINEOBJECT_TPROP.VO_USER_OBJ_LIMIT.getValue(), new Pointer(limit));
		return (int)limit.get();
	}

	public static final EngineObject load(Engine engine, String path)
	{
		if (engine == null)
			throw new NullPointerException("invalid parent engine: null is not allowed");

		if (path == null)
			throw new NullPointerException("invalid path: null is not allowed");

		if (path.length() == 0)
			throw new IllegalArgumentException("invalid path: empty string is not allowed");

		long engineReference = engine.getNativeReference();
		// A null password is passed for unprotected files; the loaded object's native type is then
		// queried so the factory builds the matching wrapper subclass.
		long reference = Library.loadObject(engine.getNativeReference(), path, null);
		return EngineObjectFactory.create(engine, Library.getType(engineReference, reference), reference);
	}

	public static final EngineObject load(Engine engine, String path, String password)
	{
		if (engine == null)
			throw new NullPointerException("invalid parent engine: null is not allowed");

		if (path == null)
			throw new NullPointerException("invalid path: null is not allowed");

		if (path.length() == 0)
			throw new IllegalArgumentException("invalid path: empty string is not allowed");

		long engineReference = engine.getNativeReference();
		long reference = Library.loadObject(engine.getNativeReference(), path, password);
		return EngineObjectFactory.create(engine, Library.getType(engineReference, reference), reference);
	}

	public static final EngineObject load(Engine engine, ReadableByteChannel channel)
	{
		if (engine == null)
			throw new NullPointerException("invalid parent engine: null is not allowed");

		if (channel == null)
			throw new NullPointerException("invalid channel: null is not allowed");

		long engineReference = engine.getNativeReference();
		// Same flow as the path overloads, reading the object from the channel instead.
		long reference = Library.loadObject(engineReference, channel);
		return EngineObjectFactory.create(engine, Library.getType(engineReference, reference), reference);
	}

	public static void resetUserLimit(Engine engine)
	{
		if (engine == null)
			throw new NullPointerException("invalid engine: null is not allowed");

		// Passes Pointer.NULL instead of a value, whereas setUserLimit passes a UInt32.
		Library.setTypeProperty(engine.getNativeReference(), VO_ENGINE_T.VO_EngineObject.getValue(), VO_ENGINEOBJECT_TPROP.VO_USER_OBJ_LIMIT.getValue(), Pointer.NULL);
	}

	public static void setUserLimit(Engine engine, int limit)
	{
		if (engine == null)
			throw new NullPointerException("invalid engine: null is not allowed");

		// 0 is accepted; negative values are rejected before the limit is stored in the unsigned
		// UInt32.
		if (limit < 0)
			throw new IllegalArgumentException("invalid limit: must be >= 0");

		UInt32 tmp = new UInt32();
		tmp.set(limit);
		Library.setTypeProperty(engine.getNativeReference(), VO_ENGINE_T.VO_EngineObject.getValue(), VO_ENGINEOBJECT_TPROP.VO_USER_OBJ_LIMIT.getValue(), new Pointer(tmp));
	}

	public final EngineObject acquire()
	{
		checkDisposed();

		EngineObject object = null;
		try
		{
			// The Java copy shares the engine field and gets a fresh reference from acquireObject,
			// so each wrapper releases its own reference on dispose.
			object = (EngineObject)super.clone();
			object.reference = Library.acquireObject(engine.getNativeReference(), reference);
		}
		catch (CloneNotSupportedException e)
		{
			// Cannot occur because this class implements Cloneable; the assert only marks that.
			assert(false) : "i hate java checked exceptions";
		}
		return object;
	}

	public final void checkDisposed()
	{
		// Checks this object's own state first and reports it with friendlyName, which needs no
		// native call.
		if ((engine == null) || (reference == 0))
			throw new IllegalStateException((new StringBuffer("invalid method invocation : this ")).append(friendlyName()).append(" object has been disposed of").toString());

		// When the parent engine is disposed, toString sees isDisposed() as true and prints
		// "Name(DISPOSED)", so building this message needs no native call.
		if (engine.isDisposed())
			throw new IllegalStateException((new StringBuffer("invalid method invocation : the parent Engine object of this ")).append(toString()).append(" object has been disposed of").toString());
	}

	public final Object clone() throws CloneNotSupportedException
	{
		checkDisposed();

		EngineObject object = (EngineObject)super.clone();
		try
		{
			// Unlike acquire, this asks the native side for a copy through cloneObject; a type
			// that refuses with InvalidOperationException is reported as
			// CloneNotSupportedException.
			object.reference = Library.cloneObject(engine.getNativeReference(), reference);
		}
		catch (InvalidOperationException e)
		{
			// Zeroing marks the partly built copy as disposed before the exception is thrown.
			object.reference = 0;
			throw new CloneNotSupportedException();
		}
		return object;
	}

	public void dispose()
	{
		// A second call sees reference 0 and does nothing. If only the parent engine is disposed,
		// isDisposed is already true, so releaseObject is skipped and both fields keep their
		// values.
		if (!isDisposed())
		{
			Library.releaseObject(engine.getNativeReference(), reference);
			engine = null;
			reference = 0;
		}
	}

	public final int getAttachReferenceCount()
	{
		checkDisposed();

		UInt32 value = new UInt32();
		Library.getProperty(engine.getNativeReference(), reference, VO_ENGINEOBJECT_PROP.VO_ATTACH_REFERENCE_COUNT.getValue(), new Pointer(value));
		return (int)value.get();
	}

	public final Engine getEngine()
	{
		checkDisposed();

		return engine;
	}

	public final int getMemoryUsage()
	{
		checkDisposed();

		OpaquePointer value = new OpaquePointer();
		Library.getProperty(engine.getNativeReference(), reference, VO_ENGINEOBJECT_PROP.VO_MEMORY_USAGE.getValue(), new Pointer(value));
		// Reads a pointer-sized value and narrows it to int.
		return (int)value.get();
	}

	public final long getNativeReference()
	{
		checkDisposed();

		return reference;
	}

	public final int getUserReferenceCount()
	{
		checkDisposed();

		UInt32 value = new UInt32();
		Library.getProperty(engine.getNativeReference(), reference, VO_ENGINEOBJECT_PROP.VO_USER_REFERENCE_COUNT.getValue(), new Pointer(value));
		return (int)value.get();
	}

	public final boolean isDisposed()
	{
		// Also true once the parent engine is disposed, even if this object was never released.
		return ((engine == null) || (reference == 0) || engine.isDisposed());
	}

	public final boolean isSame(EngineObject object)
	{
		checkDisposed();

		if (this == object)
			return true;
		// object.getEngine() runs checkDisposed on the argument, so a disposed argument throws
		// IllegalStateException instead of returning false. Objects of different engines compare
		// false without a native call.
		if ((object == null) || (engine != object.getEngine()))
			return false;

		return Library.isSame(engine.getNativeReference(), reference, object.getNativeReference());
	}

	public final void store(String path)
	{
		if (path == null)
			throw new NullPointerException("invalid path: null is not allowed");

		if (path.length() == 0)
			throw new IllegalArgumentException("invalid path: empty string is not allowed");

		// getEngine and getNativeReference run the disposal check only after the path has been
		// validated.
		Library.storeObject(getEngine().getNativeReference(), getNativeReference(), path, null);
	}

	public final void store(String path, String password)
	{
		if (path == null)
			throw new NullPointerException("invalid path: null is not allowed");

		if (path.length() == 0)
			throw new IllegalArgumentException("invalid path: empty string is not allowed");

		Library.storeObject(getEngine().getNativeReference(), getNativeReference(), path, password);
	}

	public final void store(WritableByteChannel channel)
	{
		if (channel == null)
			throw new NullPointerException("invalid channel: null is not allowed");

		Library.storeObject(getEngine().getNativeReference(), getNativeReference(), channel, 0);
	}

	public String toString()
	{
		// use ToStringHelper when the object's type supports export as string
		if (!isDisposed() && Library.doesImplement(engine.getNativeReference(), Library.getType(engine.getNativeReference(), reference), 224))
		{
			// A helper is created and disposed on each call.
			ToStringHelper helper = ToStringHelper.create(getEngine());
			String string = helper.toString(this);
			helper.dispose();
			return string;
		}

		Class clazz = getClass();
		String packageName = clazz.getPackage().getName();
		String className = clazz.getName();
		String simpleName = className.substring(packageName.length() + 1);

		// The capacity is only a starting size; StringBuffer grows for longer output.
		StringBuffer sb = new StringBuffer(17 + simpleName.length());
		sb.append(simpleName);

		// A live object prints both references in hex: with engine reference 0x1a and object
		// reference 0xff, a Charset prints "Charset(1a,ff)".
		return (isDisposed()) ? sb.append("(DISPOSED)").toString() : sb.append('(').append(Long.toHexString(engine.getNativeReference())).append(',').append(Long.toHexString(reference)).append(')').toString();
	}

	protected void finalize()
	{
		// The assertion fires only when assertions are enabled; dispose runs either way.
		assert(isDisposed()) : "object should have been disposed manually";
		dispose();
	}
}
