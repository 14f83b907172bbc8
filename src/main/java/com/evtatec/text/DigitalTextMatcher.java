/*
 * Java handle for a native text-matching object, created through the engine library for a given
 * engine. The attach family links it to other engine objects and matches tests a text against it,
 * taking either a String or bytes with an explicit charset. Each call goes through one of two
 * static invokers shared by all instances, which receive this object to reach its native
 * reference.
 */
package com.evtatec.text;

import com.evtatec.engine.Charset;
import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.engine.IAttachTarget;
import com.evtatec.internal.engine.IAttachTargetInvoker;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.text.IDigitalTextMatcherInvoker;
import com.evtatec.internal.text.ServiceInitializer;
import com.evtatec.internal.text.VO_TEXT_T;

public final class DigitalTextMatcher extends EngineObject
implements IAttachTarget
{
    DigitalTextMatcher(Engine engine, long nativeref)
    {
        super(engine, nativeref);
    }

    // ============================================

    public static final DigitalTextMatcher create(Engine engine)
    {
        // Gives a clear message for a null engine instead of failing on getNativeReference.
        if (engine == null)
        {
            throw new NullPointerException("invalid parent engine: null is not allowed");
        }

        // The text type value tells the library which native class to allocate; the new reference
        // is bound to the engine passed in.
        return new DigitalTextMatcher(engine, Library.createObject(engine.getNativeReference(), VO_TEXT_T.VO_DigitalTextMatcher.getValue()));
    }

    // ============================================

    static
    {
        // Runs when the class loads and before the static invoker fields below are built, so text
        // service setup precedes any native call.
        ServiceInitializer.initialize();
    }

    // ============================================

    @Override
    public final void attach(EngineObject parent)
    {
        // The link to parent is kept by the invoker and native side; this class keeps no list,
        // which is why getAttachedCount also asks the invoker.
        iAttachTargetInvoker.attach(this, parent);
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

    // ============================================

    public final boolean matches(Charset charset, byte[] utf8Text)
    {
        // The charset tells the invoker how to read the bytes, so the same text can be passed in
        // different encodings.
        return iDigitalTextMatcherInvoker.matches(this, charset, utf8Text);
    }

    /**
     * String form: no charset is given, and any conversion to bytes happens inside the invoker.
     */
    public final boolean matches(String utf8Text)
    {
        return iDigitalTextMatcherInvoker.matches(this, utf8Text);
    }

    // ============================================

    private static final IAttachTargetInvoker iAttachTargetInvoker = new IAttachTargetInvoker();
    private static final IDigitalTextMatcherInvoker iDigitalTextMatcherInvoker = new IDigitalTextMatcherInvoker();
}
