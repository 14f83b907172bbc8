package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IAttachTarget;
import com.zensatro.myscript.internal.engine.IAttachTargetInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.hwr.IDigitalTextMatcherInvoker;
import com.zensatro.myscript.internal.hwr.ServiceInitializer;
import com.zensatro.myscript.internal.hwr.VO_HWR_T;

/**
 * A DigitalTextMatcher tells if a given multi-byte text matches a given
 * grammar. Finding out whether the grammar accepts or not the regular language
 * defined by say, e-mail addresses, will allow the recognizer to use the
 * grammar when appropriate.
 * 
 * A DigitalTextMatcher is an Attach Target and thus needs a Grammar attached
 * to it.
 */
public final class DigitalTextMatcher
        extends EngineObject
        implements IAttachTarget
{

    // static initialization
    private static final IAttachTargetInvoker iAttachTargetInvoker = new IAttachTargetInvoker();
    /**
     * The invokers are stateless-per-call helpers shared by every instance; each call passes this
     * object so the native side can resolve its reference.
     */
    private static final IDigitalTextMatcherInvoker iDigitalTextMatcherInvoker = new IDigitalTextMatcherInvoker();

    static {
        // Runs once per class load, before any instance or static method can reach native code, so
        // the service is registered before the first createObject call.
        ServiceInitializer.initialize();
    }

    ///
    ///     P R I V A T E    M E M B E R S
    ///

    /**
     * Internal constructor.
     * 
     * @param engine The parent engine (this object will be kept in a list of handled objects by the engine).
     * 
     * @param reference The native reference of the object.
     */
    DigitalTextMatcher(Engine engine, long reference)
    {
        // The engine keeps this object in its list of handled objects, so its lifetime follows the
        // engine.
        super(engine, reference);
    }

    ///
    ///     F A C T O R Y    M E T H O D S
    ///

    /**
     * Creates a DigitalTextMatcher.
     * 
     * @param engine The parent Engine. This engine will contain the DigitalTextMatcher.
     * 
     * @throws NullPointerException if engine is null.
     */
    public final static DigitalTextMatcher create(Engine engine)
    {
        // Checked here rather than left to engine.getNativeReference() so the caller gets a
        // message naming the argument.
        if (engine == null) throw new NullPointerException("invalid parent engine: null is not allowed");
        // The native object is created first; if createObject throws, no Java wrapper exists to be
        // tracked by the engine.
        return new DigitalTextMatcher(engine,
                                Library.createObject(engine.getNativeReference(),
                                                     VO_HWR_T.VO_DigitalTextMatcher.getValue()));
    }

    ///
    ///     M E T H O D S
    ///

    /**
     * Try to match a given sequence of bytes.
     * 
     * @param charset The character set used to encode the text.
     * 
     * @param text The bytes forming the text to recognize.
     * 
     * @return True if the input text matches the Grammar, false otherwise.
     * 
     * @throws FragmentAttachmentException The DigitalTextMatcher is not
     *         attached to a Grammar.
     */
    public final boolean matches(final Charset charset, final byte[] text)
    {
        // The bytes are interpreted in the given charset; a matcher with no Grammar attached fails
        // with FragmentAttachmentException instead of returning false.
        return iDigitalTextMatcherInvoker.matches(this, charset, text);
    }

    /**
     * Try to match a given text.
     * 
     * @param text The text to match.
     * 
     * @return True if the input text matches the Grammar, false otherwise.
     * 
     * @throws FragmentAttachmentException The DigitalTextMatcher is
     *         not attached to a Grammar.
     */
    public final boolean matches(final String text)
    {
        // Same match as the byte overload, with the charset conversion left to the invoker.
        return iDigitalTextMatcherInvoker.matches(this, text);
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
        // Attachment state lives on the native side; this class keeps no Java copy, so
        // getAttachedCount always reflects the engine.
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
        // Detaching a Grammar leaves the matcher unable to match until another one is attached.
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
        // Bounds are checked by the invoker against the native count, not here.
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
        // Read from the native object on each call, so the value can change after attach or
        // detach.
        return iAttachTargetInvoker.getAttachedCount(this);
    }
}
