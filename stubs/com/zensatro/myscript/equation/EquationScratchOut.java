/*
 * Stand-in for the recognition engine SDK's equation scratch-out gesture, which the shipped binding
 * lacks: IEquationInvoker.getScratchOutAt wraps the native scratch-out in it.
 */
package com.zensatro.myscript.equation;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;

public class EquationScratchOut extends EngineObject {

    EquationScratchOut(Engine parent, long nativeReference) {
        super(parent, nativeReference);
    }
}
