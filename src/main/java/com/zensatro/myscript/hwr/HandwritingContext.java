package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IAttachTarget;
import com.zensatro.myscript.engine.IInput;
import com.zensatro.myscript.engine.IInputConsumer;
import com.zensatro.myscript.internal.engine.IAttachTargetInvoker;
import com.zensatro.myscript.internal.engine.IInputConsumerInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.UInt32;
import com.zensatro.myscript.internal.engine.UInt8;
import com.zensatro.myscript.internal.hwr.ServiceInitializer;
import com.zensatro.myscript.internal.hwr.VO_HANDWRITINGCONTEXT_PROP;
import com.zensatro.myscript.internal.hwr.VO_HANDWRITINGCONTEXT_TPROP;
import com.zensatro.myscript.internal.hwr.VO_HWR_T;

/**
 * A Handwriting Context stores references to an input data source and a number
 * of user parameters for the recognition. User parameters may be class
 * properties or simply associated to a particular recognition session. This
 * class in intended to be derived to specialize user parameters and add the
 * corresponding getter and setter methods. A HandwritingContext is an input
 * consumer and so keeps a reference to an input as declared in the IInput
 * interface.
 */
public abstract class HandwritingContext
    extends EngineObject
    implements IAttachTarget, IInputConsumer
{
    /** Specify default value of the user limit : 128 */
    public static final int DEFAULT_USER_LIMIT = 128;

    // static initialization
    private static final IAttachTargetInvoker iAttachTargetInvoker = new IAttachTargetInvoker();
    /**
     * Shared by all contexts; the context passes itself so the invoker can reach its native
     * reference.
     */
    private static final IInputConsumerInvoker iInputConsumerInvoker = new IInputConsumerInvoker();

    static {
        // Ensures the native service is initialized before any static limit query or subclass
        // instance touches the engine.
        ServiceInitializer.initialize();
    }

    ///
    ///     P R O T E C T E D    M E M B E R S
    ///

    /**
     * Protected constructor for derived classes.
     * 
     * @param engine The parent engine (this object will be kept in a list of
     *        handled objects by the engine).
     * 
     * @param reference The native reference of the object.
     */
    protected HandwritingContext(Engine engine, long reference)
    {
        // Subclasses must supply a reference already created for a handwriting context type.
        super(engine, reference);
    }

    ///
    ///       S T A T I C    M E T H O D S
    ///

    /**
     * Gets the total number of concurrent Handwriting Contexts.
     * 
     * @param engine The current engine.
     * 
     * @return The number of contexts.
     * 
     * @throws NullPointerException if engine is null.
     */
    public final static int getUserCount(final Engine engine)
    {
        // Checked up front so a null engine fails with a named message rather than inside the
        // property call.
        if (engine == null) throw new NullPointerException("invalid engine: null is not allowed");
        final UInt32 count = new UInt32();
        // This is a type property, read per engine and not per context, so it counts all live
        // contexts of this engine.
        Library.getTypeProperty(engine.getNativeReference(),
                                VO_HWR_T.VO_HandwritingContext.getValue(),
                                VO_HANDWRITINGCONTEXT_TPROP.VO_USER_HWCTX_COUNT.getValue(),
                                new Pointer(count));
        // The native count is unsigned 32-bit; the cast to int turns values above
        // Integer.MAX_VALUE negative.
        return (int)count.get();
    }

    /**
     * Gets the max number of concurrent Handwriting Contexts.
     * 
     * @param engine The current engine.
     * 
     * @return The limit on the number of contexts.
     * 
     * @throws NullPointerException if engine is null.
     */
    public final static int getUserLimit(final Engine engine)
    {
        if (engine == null) throw new NullPointerException("invalid engine: null is not allowed");
        final UInt32 limit = new UInt32();
        // Same per-type property that setUserLimit writes, default DEFAULT_USER_LIMIT when not
        // changed.
        Library.getTypeProperty(engine.getNativeReference(),
                                VO_HWR_T.VO_HandwritingContext.getValue(),
                                VO_HANDWRITINGCONTEXT_TPROP.VO_USER_HWCTX_LIMIT.getValue(),
                                new Pointer(limit));
        // An unsigned value above Integer.MAX_VALUE would come back negative from this cast.
        return (int)limit.get();
    }

    /**
     * Resets the max number of concurrent Handwriting Contexts.
     * 
     * @param engine The current engine.
     * 
     * @throws NullPointerException if engine is null.
     */
    public final static void resetUserLimit(final Engine engine)
    {
        if (engine == null) throw new NullPointerException("invalid engine: null is not allowed");
        // Passing Pointer.NULL asks the engine to restore its default limit instead of writing a
        // value.
        Library.setTypeProperty(engine.getNativeReference(),
                                VO_HWR_T.VO_HandwritingContext.getValue(),
                                VO_HANDWRITINGCONTEXT_TPROP.VO_USER_HWCTX_LIMIT.getValue(),
                                Pointer.NULL);
    }

    /**
     * Sets the max number of concurrent Handwriting Contexts.
     * 
     * @param engine The current engine.
     * 
     * @param limit Must be &gt;= 0. Set the total number of concurrent
     *        Handwriting Context allowed.
     * 
     * @throws NullPointerException if engine is null.
     * @throws IllegalArgumentException if limit &lt; 0.
     */
    public final static void setUserLimit(final Engine engine, final int limit)
    {
        if (engine == null) throw new NullPointerException("invalid engine: null is not allowed");
        // Rejected here because the value is stored unsigned; a negative int would otherwise wrap
        // to a huge limit.
        if (limit < 0) throw new IllegalArgumentException("invalid limit: must be >= 0");
        final UInt32 l = new UInt32();
        // Widened into an unsigned 32-bit holder; every accepted limit from 0 to Integer.MAX_VALUE
        // fits.
        l.set(limit);
        Library.setTypeProperty(engine.getNativeReference(),
                                VO_HWR_T.VO_HandwritingContext.getValue(),
                                VO_HANDWRITINGCONTEXT_TPROP.VO_USER_HWCTX_LIMIT.getValue(),
                                new Pointer(l));
    }

    ///
    ///     M E T H O D S
    ///

    /**
     * Gets a speed/quality compromise.
     * 
     * @return The current Speed/Quality compromise value.
     * 
     * @throws PropertyException The property is not supported by this object.
     */
    public final SpeedQualityCompromise getSpeedQualityCompromise()
    {
        // The native property is one byte, so the compromise is carried as an unsigned 8-bit id.
        final UInt8 compromiseId = new UInt8();
        Library.getProperty(getEngine().getNativeReference(),
                            getNativeReference(),
                            VO_HANDWRITINGCONTEXT_PROP.VO_SPEED_QUALITY_COMPROMISE.getValue(),
                            new Pointer(compromiseId));
        // make maps the raw id back to the enum; the id comes straight from the engine.
        return SpeedQualityCompromise.make(compromiseId.get());
    }

    /**
     * Resets global Speed-Quality compromise to default value.
     * 
     * @throws PropertyException The property is not supported by this context.
     */
    public final void resetSpeedQualityCompromise()
    {
        // A null pointer resets the property to the engine default rather than setting a value.
        Library.setProperty(getEngine().getNativeReference(),
                            getNativeReference(),
                            VO_HANDWRITINGCONTEXT_PROP.VO_SPEED_QUALITY_COMPROMISE.getValue(),
                            Pointer.NULL);
    }

    /**
     * Sets a Speed-Quality compromise.
     * 
     * @param value The Speed-Quality compromise to use.
     * 
     * @throws NullPointerException If value is null.
     * 
     * @throws PropertyException The property is not supported by this object.
     */
    public final void setSpeedQualityCompromise(final SpeedQualityCompromise value)
    {
        // Checked before building the holder, since value.getValue() would otherwise throw without
        // a message.
        if (value == null) throw new NullPointerException("invalid compromise: null is not allowed");
        final UInt8 compromiseId = new UInt8();
        // The enum value must fit the one-byte native property.
        compromiseId.set(value.getValue());
        Library.setProperty(getEngine().getNativeReference(),
                            getNativeReference(),
                            VO_HANDWRITINGCONTEXT_PROP.VO_SPEED_QUALITY_COMPROMISE.getValue(),
                            new Pointer(compromiseId));
    }

    ///
    ///     I    M E T H O D S
    ///

    /**
     * Attaches an Attachable Fragment to an Attach Target.
     * 
     * @param attachable Attachable to attach.
     * 
     * @throws NullPointerException if attachable is null.
     * @throws ClassCastException if attachable is not a valid Attachable
     *         Fragment.
     * @throws FragmentAttachmentException The Attachable is already attached to
     *         an Attach Target.
     * @throws FragmentDetachmentException The Attachable is locked (e.g. it
     *         cannot be attached or detached).
     * @throws EngineException Other error.
     * @see #detach
     */
    @Override
    public final void attach(final EngineObject attachable)
    {
        // Attachment state is kept natively; the context stores nothing on the Java side.
        iAttachTargetInvoker.attach(this, attachable);
    }

    /**
     * Detaches an Attachable Fragment from an Attach Target.
     * 
     * @param attachable Attachable to detach.
     * 
     * @throws NullPointerException if attachable is null.
     * @throws ClassCastException if attachable is not a valid Attachable
     *         Fragment.
     * @throws FragmentDetachmentException The Attachable is not attached to an
     *         Attach Target, or it is attached to a different target, or it is
     *         locked (e.g. it cannot be attached or detached).
     * @throws EngineException Other error.
     * @see #attach
     */
    @Override
    public final void detach(final EngineObject attachable)
    {
        // The invoker rejects a fragment attached to another target.
        iAttachTargetInvoker.detach(this, attachable);
    }

    /**
     * Gets an Attachable Fragment attached to the Attach Target.
     * 
     * @param index Attachable index. Index must be 0 &lt;= index &lt;
     *        getAttachedCount().
     * 
     * @return Attachable Fragment attached at the specified index.
     * 
     * @throws IndexOutOfBoundsException index is negative or greater than or
     *         equal to getAttachedCount().
     * @throws EngineException Other error.
     * @see #getAttachedCount
     */
    @Override
    public final EngineObject getAttachedAt(final int index)
    {
        // Index bounds are checked against the native count by the invoker.
        return iAttachTargetInvoker.getAttachedAt(this, index);
    }

    /**
     * Gets number of Attachable Fragments attached to this Attach Target.
     * 
     * @return The number of attached Attachables.
     */
    @Override
    public final int getAttachedCount()
    {
        // Read from the native object each call.
        return iAttachTargetInvoker.getAttachedCount(this);
    }

    /**
     * Clears any reference to the source of input data and resources required
     * to manage connections to it.
     * 
     * @param keepCache if true, the object will try to not clear the
     *        corresponding cache.
     * 
     * @throws FragmentAttachmentException There is an unattached macro attached
     *         to the target.
     */
    @Override
    public final void clear(final boolean keepCache)
    {
        // With keepCache true the native side may keep cached data; the source reference is still
        // cleared.
        iInputConsumerInvoker.clear(this, keepCache);
    }

    ///
    ///     I    M E T H O D S
    ///

    /**
     * Gets the reference of the input data used for recognition.
     * 
     * @return The input reference
     */
    @Override
    public final IInput getSource()
    {
        // Returned from the native side; no Java field caches the source.
        return iInputConsumerInvoker.getSource(this);
    }

    ///
    ///     P U B L I C    M E M B E R S
    ///

    /**
     * Sets a reference to the input data used for recognition.
     * 
     * @param input Input to process.
     * 
     * @throws NullPointerException if input is null.
     */
    @Override
    public final void setSource(final IInput input)
    {
        // A null input is rejected by the invoker with NullPointerException.
        iInputConsumerInvoker.setSource(this, input);
    }
}
