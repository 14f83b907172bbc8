/*
 * Declares indexed access to an alphabet's characters, returned either as a String or as bytes in
 * a given charset, along with the character count.
 */
package com.zensatro.myscript.math;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.IEngineObject;

public interface IMathAlphabet extends IEngineObject {
    
    // array
    public String getCharacterAt(int charIndex);
    public byte[] getCharacterAt(int charIndex, Charset charset);
    public int getCharacterCount();
}
