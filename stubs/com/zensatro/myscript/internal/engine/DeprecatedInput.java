/*
 * Stand-in for the recognition engine SDK's wrapper of its deprecated native input types, which
 * the shipped binding lacks; the engine service initializer registers it for those type codes.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.Input;

final class DeprecatedInput extends Input {

    DeprecatedInput(Engine engine, long reference) {
        super(engine, reference);
    }
}
