/*
 * Non-terminal math node for a border. getData asks the shared invoker for a native border record
 * and copies it into a MathBorderData. The border type's integer is mapped to a MathBorderType
 * constant through TypeSafeEnum; that class is loaded by name the first time and cached in a
 * static field.
 */
package com.zensatro.myscript.math;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.math.IMathBorderNodeInvoker;
import com.zensatro.myscript.internal.math.voMathBorderData;

public class MathBorderNode extends MathNonTerminalNode {
    
    //
    // fields
    //
    private static final IMathBorderNodeInvoker
    iMathBorderNodeInvoker = new IMathBorderNodeInvoker();


    //
    // construction / finalization
    //

    // init from native peer
    MathBorderNode(Engine engine, long nativeReference) {
        super(engine, nativeReference);
    }
    
    
    //
    // required methods
    //
    static Class loadClass(String name) throws Throwable {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException exception) {
            // Rethrows a missing class as a NoClassDefFoundError with the original exception as
            // its cause, so getData's caller sees a linkage error.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(exception);
        }
    }
    

    //
    // methods
    //
    public final MathBorderData getData() throws Throwable {
        // The native-side record; each of its fields is read once when building the result.
        voMathBorderData cData = iMathBorderNodeInvoker.getData(this);
        
        Class enumClass = null;
        // The cache is checked without locking; a race only loads the same class again.
        if (mathBorderTypeClass == null) {
            enumClass = loadClass("com.zensatro.myscript.math.MathBorderType");
            mathBorderTypeClass = enumClass;
        } else
            enumClass = mathBorderTypeClass;
        
        // valueOf returns an array, and its first element is the constant for the native type
        // value. Position, start and stop are copied across unchanged.
        return new MathBorderData((MathBorderType) TypeSafeEnum.valueOf(enumClass, cData.type.get())[0],
                                  cData.position.get(),
                                  cData.start.get(),
                                  cData.stop.get());
    }
    
    
    //
    // class variables
    //
    static Class mathBorderTypeClass;
    
}
