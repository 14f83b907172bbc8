/*
 * Base for alphabet resources that implements IAlphabet by forwarding index and charset lookups to
 * one static invoker shared by all subclasses. Each call passes this so the invoker reaches the
 * right native object. The methods are final, so subclasses cannot change how symbols are read.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.internal.hwr.IAlphabetInvoker;

public abstract class AlphabetKnowledge extends Resource
implements IAlphabet
{
    AlphabetKnowledge(Engine engine, long nativeref)
    {
        super(engine, nativeref);
    }

    // ============================================

    @Override
    public final String getSymbolAt(int index)
    {
        return iAlphabetInvoker.getSymbolAt(this, index);
    }

    @Override
    public final byte[] getSymbolAt(int index, Charset charset)
    {
        return iAlphabetInvoker.getSymbolAt(this, index, charset);
    }

    @Override
    public final int getSymbolCount()
    {
        return iAlphabetInvoker.getSymbolCount(this);
    }

    // ============================================

    private static final IAlphabetInvoker iAlphabetInvoker = new IAlphabetInvoker();
}
