package com.evtatec.math;

import com.evtatec.engine.Charset;
import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.math.IMathAlphabetInvoker;

/**
 * Alphabet knowledge object backed by a native peer; every call forwards to the shared invoker.
 */
public final class MathAlphabetKnowledge extends EngineObject implements IMathAlphabet {
    
    // core API
    private static final IMathAlphabetInvoker iMathAlphabetInvoker =
        new IMathAlphabetInvoker();
    
    //
    // construction / finalization
    //
    
    // init from native peer
    MathAlphabetKnowledge(Engine engine, long nativeReference) {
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
