/*
 * Implements IMathAlphabet for an engine-held alphabet object. Every call is forwarded, together
 * with this object, to one shared IMathAlphabetInvoker. getCharacterAt returns the character
 * either as a String or as bytes in the caller's charset.
 */
package com.zensatro.myscript.math;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.math.IMathAlphabetInvoker;

public final class MathAlphabetKnowledge extends EngineObject implements IMathAlphabet {
    
    // core API
    private static final IMathAlphabetInvoker iMathAlphabetInvoker =
        new IMathAlphabetInvoker();
    
    //
    // construction / finalization
    //
    
    // init from native peer
    MathAlphabetKnowledge(Engine engine, long nativeReference) {
        // Package-private, so the native reference is supplied by code in this package.
        super(engine, nativeReference);
    }
    
    
    //
    // accessors and mutators
    //
    
    // array
    public final String getCharacterAt(int charIndex) {
        return iMathAlphabetInvoker.getCharacterAt(this, charIndex);
    }
    
    public final byte[] getCharacterAt(int charIndex, Charset charset) {
        return iMathAlphabetInvoker.getCharacterAt(this, charIndex, charset);
    }
    
    public final int getCharacterCount() {
        return iMathAlphabetInvoker.getCharacterCount(this);
    }
}
