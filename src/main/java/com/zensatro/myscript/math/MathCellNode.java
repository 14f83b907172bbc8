/*
 * Non-terminal node for a table cell. getData copies the native cell record from the shared
 * invoker into a MathCellData holding row start, row stop, column start and column stop.
 */
package com.zensatro.myscript.math;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.internal.math.IMathCellNodeInvoker;
import com.zensatro.myscript.internal.math.voMathCellData;

public class MathCellNode extends MathNonTerminalNode {
    
    //
    // fields
    //
    private static final IMathCellNodeInvoker
    iMathCellNodeInvoker = new IMathCellNodeInvoker();


    //
    // construction / finalization
    //

    // init from native peer
    MathCellNode(Engine engine, long nativeReference) {
        super(engine, nativeReference);
    }
    
    
    //
    // public methods
    //
    public final MathCellData getData() {
        voMathCellData cData = iMathCellNodeInvoker.getData(this);
        // Arguments go rows first, then columns; swapping the pairs would silently transpose the
        // cell span.
        return new MathCellData(
                cData.rowStart.get(),
                cData.rowStop.get(),
                cData.columnStart.get(),
                cData.columnStop.get());
    }
}
