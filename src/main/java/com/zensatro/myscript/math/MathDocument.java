/*
 * Java handle for a native math document. create asks the library for a new object of the math
 * document type, and every other method forwards this object to one shared IMathInvoker. Input
 * arrives as characters with a bounding box or as strokes in several array layouts. Components can
 * be deleted and undeleted by index, and results come back as a parse tree or as scratch-outs. The
 * static initializer runs the math ServiceInitializer when the class is first initialised.
 */
package com.zensatro.myscript.math;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IFloatStroke;
import com.zensatro.myscript.engine.InputCharacter;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.math.IMathInvoker;
import com.zensatro.myscript.internal.math.ServiceInitializer;
import com.zensatro.myscript.internal.math.VO_MATH_T;

public final class MathDocument extends EngineObject {
    
    //
    // fields
    //
    private static final IMathInvoker iMathInvoker = new IMathInvoker();
    
    
    //
    // static initializer
    //
    static {
        ServiceInitializer.initialize();
    }
    
    
    //
    // construction / finalization
    //
    
    // init from native peer
    MathDocument(Engine engine, long nativeReference) {
        super(engine, nativeReference);
    }
    
    
    //
    // static methods
    //
    public static final MathDocument create(Engine engine) {
        // Checked up front, because engine.getNativeReference() would otherwise fail without this
        // message.
        if (engine == null) {
            throw new NullPointerException("invalid parent engine: null is not allowed");
        }
        // The native reference comes from Library.createObject, given the engine's reference and
        // the integer value of VO_MathDocument.
        return new MathDocument(engine, Library.createObject(engine.getNativeReference(), VO_MATH_T.VO_MathDocument.getValue()));
    }
    
    
    //
    // public methods
    //
    public final void addCharacter(InputCharacter character, float x, float y, float width, float height) {
        iMathInvoker.addCharacter(this, character, x, y, width, height);
    }
    
    public final void addStroke(IFloatStroke stroke) {
        iMathInvoker.addStroke(this, stroke);
    }
    
    /**
     * Lets a stroke be taken from slices of larger x and y buffers, each with its own offset and
     * length, plus the stroke length.
     */
    public final void addStroke(float[] xBuffer, int xOffset, int xLength, float[] yBuffer, int yOffset, int yLength, int strokeLength) {
        iMathInvoker.addStroke(this, xBuffer, xOffset, xLength, yBuffer, yOffset, yLength, strokeLength);
    }

    public final void addStroke(float[] xStrokes, int xOffset, float[] yStrokes, int yOffset, int strokeLength) {
        iMathInvoker.addStroke(this, xStrokes, xOffset, yStrokes, yOffset, strokeLength);
    }
    
    /**
     * Simplest form, passing whole x and y arrays.
     */
    public final void addStroke(float[] xStrokes, float[] yStrokes) {
        iMathInvoker.addStroke(this, xStrokes, yStrokes);
    }
    
    public final void clear() {
        iMathInvoker.clear(this);
    }
    
    public final void deleteComponentAt(int componentIndex) {
        iMathInvoker.deleteComponentAt(this, componentIndex);
    }
    
    public final MathNode getParseTree() {
        return iMathInvoker.getParseTree(this);
    }

    /**
     * Returns whatever the invoker builds; unlike the node getters elsewhere, no wrapper is
     * created here.
     */
    public final MathScratchOut getScratchOutAt(int componentIndex) {
        return iMathInvoker.getScratchOutAt(this, componentIndex);
    }

    public final int getScratchOutCount() {
        return iMathInvoker.getScratchOutCount(this);
    }
    
    public final boolean hasParseTree() {
        return iMathInvoker.hasParseTree(this);
    }
    
    public final void undeleteComponentAt(int componentIndex) {
        iMathInvoker.undeleteComponentAt(this, componentIndex);
    }
}
