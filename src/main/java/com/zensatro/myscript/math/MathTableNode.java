package com.zensatro.myscript.math;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.internal.math.IMathTableNodeInvoker;
import com.zensatro.myscript.internal.math.voMathTableData;

/**
 * The MathTableNode objects represent a table structure inside a mathematical expression.
 */
public class MathTableNode  extends MathRuleNode {

    /**
     * One shared stateless invoker serves all table nodes.
     */
    private static final IMathTableNodeInvoker iMathTableNodeInvoker = new IMathTableNodeInvoker();

    MathTableNode(Engine parent, long nativeReference) {
        super(parent, nativeReference);
    }

    /**
     * Retrieves the structure (i.e. the number of rows and columns) of the current table node.
     * 
     * @return the structure (i.e. the number of rows and columns) of the current table node.
     */
    public final MathTableData getData() {
        // The native table struct is copied into an immutable MathTableData snapshot.
        voMathTableData r = iMathTableNodeInvoker.getData(this);
        return (new MathTableData(r.rowCount.get(),
                    r.columnCount.get()));
    }

}
