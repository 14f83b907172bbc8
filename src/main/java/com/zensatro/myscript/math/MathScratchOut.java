package com.zensatro.myscript.math;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.math.IMathScratchOutInvoker;
import com.zensatro.myscript.internal.math.voMathInputRange;

/**
 * The MathScratchOut objects represent math-aware scratch-out gestures.
 */
public class MathScratchOut extends EngineObject {

    /**
     * One shared stateless invoker serves all scratch-out objects.
     */
    private static final IMathScratchOutInvoker iMathScratchOutInvoker = new IMathScratchOutInvoker();

    MathScratchOut(Engine parent, long nativeReference) {
        super(parent, nativeReference);
    }

    /**
     * Retrieves a mathematical expression sub range erased by the scratch-out.
     * 
     * @param index
     *            the index of an erased range.
     * @return the erased expression sub range at the specified <code>index</code>.
     * @see #getErasedInkRangeCount
     */
    public final MathInputRange getErasedInkRangeAt(int index) {
        // Erased ranges are the ink removed by the gesture. They are distinct from getInkRangeAt,
        // which gives the ink of the gesture itself.
        voMathInputRange r = iMathScratchOutInvoker.getErasedInkRangeAt(this, index);
        return (new MathInputRange(r.component.get(),
                    r.firstItem.get(),
                    r.lastItem.get()));
    }

    /**
     * @return the number of erased math input ranges (i.e. of sub ranges of the input math expression that have been erased by the
     *         scratch-out).
     * @see #getErasedInkRangeAt
     */
    public final int getErasedInkRangeCount() {
        return (iMathScratchOutInvoker.getErasedInkRangeCount(this));
    }

    /**
     * Retrieves the mathematical expression sub range that generated the output scratch-out.
     * 
     * @param index
     *            the index of a math input range.
     * @return the math input range at the specified <code>index</code>.
     * @see #getInkRangeCount
     */
    public final MathInputRange getInkRangeAt(int index) {
        // Each call copies the native struct into a new immutable MathInputRange.
        voMathInputRange r = iMathScratchOutInvoker.getInkRangeAt(this, index);
        return (new MathInputRange(r.component.get(),
                    r.firstItem.get(),
                    r.lastItem.get()));
    }

    /**
     * @return the number of math input ranges.
     * @see #getInkRangeAt
     */
    public final int getInkRangeCount() {
        return (iMathScratchOutInvoker.getInkRangeCount(this));
    }

}
