package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.IEngineObject;

/**
 * Provides an interface to query the symbols of an alphabet.
 */
public interface IAlphabet
    extends IEngineObject
{
    /**
     * Gets a symbol from the alphabet.
     * 
     * @param index Index of the symbol in the alphabet. Must be: 0 &lt;= i &lt;
     *        getSymbolCount().
     * 
     * @return The bytes of the specified symbol.
     * 
     * @throws IndexOutOfBoundsException index is negative or greater than or
     *         equal to getSymbolCount().
     * @throws EngineException Other error.
     * @see #getSymbolCount
     */
    public byte[] getSymbolAt(int index, Charset charset);

    /**
     * Gets a symbol string from the alphabet.
     * 
     * @param index Index of the symbol in the alphabet. Must be: 0 &lt;= i &lt;
     *        getSymbolCount().
     * 
     * @return The string of the specified symbol.
     * 
     * @throws IndexOutOfBoundsException index is negative or greater than or
     *         equal to getSymbolCount().
     * @throws EngineException Other error.
     * @see #getSymbolCount
     */
    public String getSymbolAt(int index);

    /**
     * Gets the number of symbols in the alphabet.
     * 
     * @return The number of symbols.
     */
    public int getSymbolCount();
}
