/*
 * Stand-in for the recognition engine SDK's equation parse tree node, which the shipped binding lacks:
 * IEquationInvoker.getParseTree wraps the native root node in the class registered for its type.
 */
package com.zensatro.myscript.equation;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;

public abstract class EquationNode extends EngineObject {

    EquationNode(Engine parent, long nativeReference) {
        super(parent, nativeReference);
    }
}
