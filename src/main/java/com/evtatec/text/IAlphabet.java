/*
 * Indexed symbol lookup, as a String or charset-encoded bytes, plus a symbol count.
 */
package com.evtatec.text;

import com.evtatec.engine.Charset;
import com.evtatec.engine.IEngineObject;

public interface IAlphabet extends IEngineObject
{
    String getSymbolAt(int index);

    byte[] getSymbolAt(int index, Charset charset);

    int getSymbolCount();
}
