package com.evtatec.text;

import com.evtatec.engine.Charset;
import com.evtatec.engine.Engine;
import com.evtatec.internal.text.IAlphabetInvoker;

/**
 * Read-only view of an alphabet's symbols; every call goes to the native object.
 */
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
        // Index runs from 0 to getSymbolCount() minus 1.
        return iAlphabetInvoker.getSymbolAt(this, index);
    }

    @Override
    public final byte[] getSymbolAt(int index, Charset charset)
    {
        // Same symbol as getSymbolAt(int), encoded in the given charset.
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
