/*
 * Base class for engine objects that take ink input and can be attached to others. Two kinds of
 * setting are handled: static methods read or write properties of the handwriting-context type as
 * a whole for one engine, a user count and a user limit, while instance methods read or write the
 * speed/quality compromise of one native object. Values cross to native code in small UInt32 or
 * UInt8 holders wrapped in a Pointer, and the reset methods pass Pointer.NULL instead of a holder.
 * Attach and input-source calls go to two static invokers shared by every subclass.
 */
package com.evtatec.text;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.engine.IAttachTarget;
import com.evtatec.engine.IInput;
import com.evtatec.engine.IInputConsumer;
import com.evtatec.internal.engine.IAttachTargetInvoker;
import com.evtatec.internal.engine.IInputConsumerInvoker;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.Pointer;
import com.evtatec.internal.engine.UInt32;
import com.evtatec.internal.engine.UInt8;
import com.evtatec.internal.text.ServiceInitializer;
import com.evtatec.internal.text.VO_HANDWRITINGCONTEXT_PROP;
import com.evtatec.internal.text.VO_HANDWRITINGCONTEXT_TPROP;
import com.evtatec.internal.text.VO_TEXT_T;

public abstract class HandwritingContext extends EngineObject
implements IAttachTarget, IInputConsumer
{
    protected HandwritingContext(Engine engine, long nativeref)
    {
        super(engine, nativeref);
    }

    // ============================================

    public static final int DEFAULT_USER_LIMIT = 128;

    // ============================================

    public static final int getUserCount(Engine engine)
    {
        // Checked first so a null engine fails with a clear message before the native call.
        if (engine == null)
        {
            throw new NullPointerException("invalid engine: null is not allowed");
        }

        // A new holder each call; the native side writes the count into it through the Pointer.
        UInt32 value = new UInt32();
        Library.getTypeProperty(engine.getNativeReference(), VO_TEXT_T.VO_HandwritingContext.getValue(), VO_HANDWRITINGCONTEXT_TPROP.VO_USER_HWCTX_COUNT.getValue(), new Pointer(value));
        // The cast narrows the holder's value to int for the caller.
        return (int) value.get();
    }

    public static final int getUserLimit(Engine engine)
    {
        if (engine == null)
        {
            throw new NullPointerException("invalid engine: null is not allowed");
        }

        UInt32 value = new UInt32();
        // Same type-level query as getUserCount but for the limit property; only an engine is
        // needed, no instance.
        Library.getTypeProperty(engine.getNativeReference(), VO_TEXT_T.VO_HandwritingContext.getValue(), VO_HANDWRITINGCONTEXT_TPROP.VO_USER_HWCTX_LIMIT.getValue(), new Pointer(value));
        return (int) value.get();
    }

    public static final void resetUserLimit(Engine engine)
    {
        if (engine == null)
        {
            throw new NullPointerException("invalid engine: null is not allowed");
        }

        // Sends Pointer.NULL rather than a holder, so no limit value leaves Java; the resulting
        // limit is whatever the native side applies.
        Library.setTypeProperty(engine.getNativeReference(), VO_TEXT_T.VO_HandwritingContext.getValue(), VO_HANDWRITINGCONTEXT_TPROP.VO_USER_HWCTX_LIMIT.getValue(), Pointer.NULL);
    }

    public static final void setUserLimit(Engine engine, int limit)
    {
        if (engine == null)
        {
            throw new NullPointerException("invalid engine: null is not allowed");
        }

        // Any int of 0 or more fits the unsigned 32-bit holder, so the accepted range is 0 to
        // 2147483647; for example -1 is rejected here instead of being sent as a huge unsigned
        // number.
        if (limit < 0)
        {
            throw new IllegalArgumentException("invalid limit: must be >= 0");
        }

        UInt32 value = new UInt32();
        value.set(limit);
        Library.setTypeProperty(engine.getNativeReference(), VO_TEXT_T.VO_HandwritingContext.getValue(), VO_HANDWRITINGCONTEXT_TPROP.VO_USER_HWCTX_LIMIT.getValue(), new Pointer(value));
    }

    // ============================================

    static
    {
        // Runs at class load, before the invoker fields below, so text service setup precedes any
        // native call from this class or its subclasses.
        ServiceInitializer.initialize();
    }

    // ============================================

    @Override
    public final void attach(EngineObject parent)
    {
        iAttachTargetInvoker.attach(this, parent);
    }

    @Override
    public final void clear(boolean delayed)
    {
        iInputConsumerInvoker.clear(this, delayed);
    }

    @Override
    public final void detach(EngineObject parent)
    {
        iAttachTargetInvoker.detach(this, parent);
    }

    @Override
    public final EngineObject getAttachedAt(int index)
    {
        return iAttachTargetInvoker.getAttachedAt(this, index);
    }

    @Override
    public final int getAttachedCount()
    {
        return iAttachTargetInvoker.getAttachedCount(this);
    }

    @Override
    public final IInput getSource()
    {
        return iInputConsumerInvoker.getSource(this);
    }

    public final SpeedQualityCompromise getSpeedQualityCompromise()
    {
        UInt8 value = new UInt8();
        // An instance property, so both the engine reference and this object's reference are
        // passed; the native side fills the one-byte holder.
        Library.getProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_HANDWRITINGCONTEXT_PROP.VO_SPEED_QUALITY_COMPROMISE.getValue(), new Pointer(value));
        // make turns the stored byte back into a SpeedQualityCompromise, the same byte that
        // setSpeedQualityCompromise writes from getValue().
        return SpeedQualityCompromise.make(value.get());
    }

    public final void resetSpeedQualityCompromise()
    {
        // Same Pointer.NULL convention as resetUserLimit, but on this object instead of the whole
        // type.
        Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_HANDWRITINGCONTEXT_PROP.VO_SPEED_QUALITY_COMPROMISE.getValue(), Pointer.NULL);
    }

    @Override
    public final void setSource(IInput source)
    {
        iInputConsumerInvoker.setSource(this, source);
    }

    public final void setSpeedQualityCompromise(SpeedQualityCompromise value)
    {
        // Rejected here, before value.getValue() below would fail with no message.
        if (value == null)
        {
            throw new NullPointerException("invalid compromise: null is not allowed");
        }

        UInt8 backing = new UInt8();
        // Stored as one byte, the form getSpeedQualityCompromise reads back through make.
        backing.set(value.getValue());
        Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_HANDWRITINGCONTEXT_PROP.VO_SPEED_QUALITY_COMPROMISE.getValue(), new Pointer(backing));
    }

    // ============================================

    private static final IAttachTargetInvoker iAttachTargetInvoker = new IAttachTargetInvoker();
    private static final IInputConsumerInvoker iInputConsumerInvoker = new IInputConsumerInvoker();
}
