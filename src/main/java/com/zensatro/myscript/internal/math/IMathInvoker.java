/*
 * Forwards operations on a target engine object to a native interface: adding strokes and
 * characters, clearing, deleting and undeleting components, reading a parse tree and reading
 * scratch-outs. Each public method first checks its Java arguments and resolves the engine and
 * target handles. It then looks up the target's IFACE interface through Library.getInterface,
 * fills a fresh ParameterList subclass and invokes one function of that interface by index.
 * Failure shows up as a false result, a zero pointer or an int of -1, and in each case
 * Library.getError is called with the engine handle. The class keeps no per-call state, and the
 * stroke overloads copy coordinates into an interleaved Float32 array before the call.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IFloatStroke;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Float32;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.math.MathNode;
import com.zensatro.myscript.math.MathScratchOut;

/**
 * Has no instance fields, only static constants, so every call builds its own parameter list and
 * handles.
 */
public final class IMathInvoker
{
  /**
   * Rejects nulls and every NaN or infinite value, and requires width and height to be strictly
   * positive, while x and y may be any finite value, negatives included. Example: width 0 or -1
   * throws, width 0.5 passes.
   */
  public final void addCharacter(EngineObject target, EngineObject character, float x, float y, float width, float height)
  {
    if(target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if(character == null)
      throw new NullPointerException("invalid character: null is not allowed");
    if(Float.isNaN(x))
      throw new IllegalArgumentException("invalid x: NaN is not allowed");
    if(Float.isInfinite(x))
      throw new IllegalArgumentException("invalid x: infinitely large magnitude is not allowed");
    if(Float.isNaN(y))
      throw new IllegalArgumentException("invalid y: NaN is not allowed");
    if(Float.isInfinite(y))
      throw new IllegalArgumentException("invalid y: infinitely large magnitude is not allowed");
    if(Float.isNaN(width))
      throw new IllegalArgumentException("invalid width: NaN is not allowed");
    if(Float.isInfinite(width))
      throw new IllegalArgumentException("invalid width: infinitely large magnitude is not allowed");
    if(width <= 0.0f)
      throw new IllegalArgumentException("invalid width: must be > 0");
    if(Float.isNaN(height))
      throw new IllegalArgumentException("invalid height: NaN is not allowed");
    if(Float.isInfinite(height))
      throw new IllegalArgumentException("invalid height: infinitely large magnitude is not allowed");
    if(height <= 0.0f)
      throw new IllegalArgumentException("invalid height: must be > 0");
    // Called with both target and character before any of their native handles are read and
    // packed.
    Library.checkEngine(target,character);
    final long iEngine = target.getEngine().getNativeReference();
    final long iTarget = target.getNativeReference();
    final long iCharacter = character.getNativeReference();
    // iObject is the target's IFACE interface handle, and the invoke call runs a function of that
    // interface; iTarget itself still travels inside the parameters.
    final long iObject = Library.getInterface(iEngine,iTarget,IFACE);
    final IMathInvoker$AddCharacterParameters params = new IMathInvoker$AddCharacterParameters();
    params.engine.set(iEngine);
    params.target.set(iTarget);
    params.character.set(iCharacter);
    params.x.set(x);
    params.y.set(y);
    params.width.set(width);
    params.height.set(height);
    // A false result marks failure and is handed to Library.getError with the engine handle; the
    // method returns nothing either way.
    if(!Library.invokeBooleanInterfaceFunction(iEngine,iObject,ADD_CHARACTER,params))
      Library.getError(iEngine);
  }

  /**
   * Copies the stroke's points one at a time through getX and getY into a fresh Float32 array, so
   * the stroke object is only read here.
   */
  public final void addStroke(EngineObject target, IFloatStroke stroke)
  {
    if(target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if(stroke == null)
      throw new NullPointerException("invalid stroke: null is not allowed");
    final long iEngine = target.getEngine().getNativeReference();
    final long iTarget = target.getNativeReference();
    final long iObject = Library.getInterface(iEngine,iTarget,IFACE);
    final IMathInvoker$AddStrokeParameters p = new IMathInvoker$AddStrokeParameters();
    final int count = stroke.getPointCount();
    // x and y are interleaved, so each coordinate advances by two floats (8 bytes)
    final Float32[] nodes = Float32.newArray(count * 2);
    // i counts points and j counts array slots, so j advances twice per point. Example: 2 points
    // fill nodes[0..3] as x0, y0, x1, y1.
    for(int i = 0, j = 0; i < count; ++i)
    {
      nodes[j++].set(stroke.getX(i));
      nodes[j++].set(stroke.getY(i));
    }
    p.engine.set(iEngine);
    p.target.set(iTarget);
    // The two pointers differ only in their starting slot, which lets one interleaved array serve
    // as both coordinate sequences.
    p.x.set(nodes[0]);
    p.xByteStride.set(8L);
    p.y.set(nodes[1]);
    p.yByteStride.set(8L);
    p.pointCount.set(count);
    if(!Library.invokeBooleanInterfaceFunction(iEngine,iObject,ADD_STROKE,p))
      Library.getError(iEngine);
  }

  /**
   * Reads point i from x[xOffset + i*xStride] and y[yOffset + i*yStride], so points can be picked
   * out of larger arrays, for example every other element.
   */
  public final void addStroke(EngineObject target, float[] x, int xOffset, int xStride, float[] y, int yOffset, int yStride, int count)
  {
    if(target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if(x == null)
      throw new NullPointerException("invalid x coordinate array: null is not allowed");
    if(y == null)
      throw new NullPointerException("invalid y coordinate array: null is not allowed");
    // count must be at least 1, which also keeps (count - 1) in the range checks below
    // non-negative.
    if(count <= 0)
      throw new IllegalArgumentException("invalid count: must be >= 0");
    if(x.length < count)
      throw new IllegalArgumentException("invalid x: not enough elements");
    if(y.length < count)
      throw new IllegalArgumentException("invalid y: not enough elements");
    if(xOffset < 0 || xOffset >= x.length)
      throw new IllegalArgumentException("invalid xOffset: out of range");
    if(xStride <= 0)
      throw new IllegalArgumentException("invalid xStride: out of range");
    // Checks the last index read. Example: count 3, xOffset 1 and xStride 2 read x[1], x[3] and
    // x[5], so x.length must be at least 6; with a length of 5, 2*2+1 = 5 >= 5 throws.
    if((count - 1) * xStride + xOffset >= x.length)
      throw new IllegalArgumentException("invalid xOffset, xStride and count combination: out of range");
    if(yOffset < 0 || yOffset >= y.length)
      throw new IllegalArgumentException("invalid yOffset: out of range");
    if(yStride <= 0)
      throw new IllegalArgumentException("invalid yStride: out of range");
    if((count - 1) * yStride + yOffset >= y.length)
      throw new IllegalArgumentException("invalid yOffset, yStride and count combination: out of range");
    final long iEngine = target.getEngine().getNativeReference();
    final long iTarget = target.getNativeReference();
    final long iObject = Library.getInterface(iEngine,iTarget,IFACE);
    final IMathInvoker$AddStrokeParameters p = new IMathInvoker$AddStrokeParameters();
    final Float32[] nodes = Float32.newArray(count * 2);
    for(int i = 0, j = 0; i < count; ++i)
    {
      // xOffset and yOffset are reused as running read positions, each advanced by its stride
      // after every point, so they no longer hold the caller's values once the loop ends.
      nodes[j++].set(x[xOffset]);
      nodes[j++].set(y[yOffset]);
      xOffset += xStride;
      yOffset += yStride;
    }
    p.engine.set(iEngine);
    p.target.set(iTarget);
    p.x.set(nodes[0]);
    p.xByteStride.set(8L);
    p.y.set(nodes[1]);
    p.yByteStride.set(8L);
    p.pointCount.set(count);
    if(!Library.invokeBooleanInterfaceFunction(iEngine,iObject,ADD_STROKE,p))
      Library.getError(iEngine);
  }

  /**
   * Behaves like the strided overload with both strides equal to 1: it reads count consecutive
   * values starting at each offset.
   */
  public final void addStroke(EngineObject target, float[] x, int xOffset, float[] y, int yOffset, int count)
  {
    if(target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if(x == null)
      throw new NullPointerException("invalid x coordinate array: null is not allowed");
    if(y == null)
      throw new NullPointerException("invalid y coordinate array: null is not allowed");
    if(count <= 0)
      throw new IllegalArgumentException("invalid count: must be >= 0");
    if(x.length < count)
      throw new IllegalArgumentException("invalid x: not enough elements");
    if(y.length < count)
      throw new IllegalArgumentException("invalid y: not enough elements");
    if(xOffset < 0 || xOffset >= x.length)
      throw new IllegalArgumentException("invalid xOffset: out of range");
    if(yOffset < 0 || yOffset >= y.length)
      throw new IllegalArgumentException("invalid yOffset: out of range");
    // Example: xOffset 2 and count 3 read x[2], x[3] and x[4], so x.length must be at least 5; for
    // a length-4 array, 2 + 3 > 4 throws.
    if(xOffset + count > x.length || yOffset + count > y.length)
      throw new IllegalArgumentException("invalid count: out of range");
    final long iEngine = target.getEngine().getNativeReference();
    final long iTarget = target.getNativeReference();
    final long iObject = Library.getInterface(iEngine,iTarget,IFACE);
    final IMathInvoker$AddStrokeParameters p = new IMathInvoker$AddStrokeParameters();
    final Float32[] nodes = Float32.newArray(count * 2);
    for(int i = 0, j = 0; i < count; ++i)
    {
      nodes[j++].set(x[i + xOffset]);
      nodes[j++].set(y[i + yOffset]);
    }
    p.engine.set(iEngine);
    p.target.set(iTarget);
    p.x.set(nodes[0]);
    p.xByteStride.set(8L);
    p.y.set(nodes[1]);
    p.yByteStride.set(8L);
    p.pointCount.set(count);
    if(!Library.invokeBooleanInterfaceFunction(iEngine,iObject,ADD_STROKE,p))
      Library.getError(iEngine);
  }

  /**
   * Uses the whole of both arrays: point i is (x[i], y[i]) and the count is their shared length.
   */
  public final void addStroke(EngineObject target, float[] x, float[] y)
  {
    if(target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if(x == null)
      throw new NullPointerException("invalid x coordinate array: null is not allowed");
    if(y == null)
      throw new NullPointerException("invalid y coordinate array: null is not allowed");
    if(x.length != y.length)
      throw new IllegalArgumentException("invalid x and y coordinate arrays: must have the same length");
    final long iEngine = target.getEngine().getNativeReference();
    final long iTarget = target.getNativeReference();
    final long iObject = Library.getInterface(iEngine,iTarget,IFACE);
    final IMathInvoker$AddStrokeParameters p = new IMathInvoker$AddStrokeParameters();
    final int count = x.length;
    final Float32[] nodes = Float32.newArray(count * 2);
    for(int i = 0, j = 0; i < count; ++i)
    {
      nodes[j++].set(x[i]);
      nodes[j++].set(y[i]);
    }
    p.engine.set(iEngine);
    p.target.set(iTarget);
    p.x.set(nodes[0]);
    p.xByteStride.set(8L);
    p.y.set(nodes[1]);
    p.yByteStride.set(8L);
    p.pointCount.set(count);
    if(!Library.invokeBooleanInterfaceFunction(iEngine,iObject,ADD_STROKE,p))
      Library.getError(iEngine);
  }

  /**
   * Passes no data besides the two handles; a false result goes to Library.getError.
   */
  public final void clear(EngineObject target)
  {
    if(target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    final long iEngine = target.getEngine().getNativeReference();
    final long iTarget = target.getNativeReference();
    final long iObject = Library.getInterface(iEngine,iTarget,IFACE);
    final IMathInvoker$ClearParameters params = new IMathInvoker$ClearParameters();
    params.engine.set(iEngine);
    params.target.set(iTarget);
    if(!Library.invokeBooleanInterfaceFunction(iEngine,iObject,CLEAR,params))
      Library.getError(iEngine);
  }

  /**
   * Only negative indexes are rejected here; any non-negative index is passed on to the native
   * call as it is.
   */
  public final void deleteComponentAt(EngineObject target, int index)
  {
    if(target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if(index < 0)
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    final long iEngine = target.getEngine().getNativeReference();
    final long iTarget = target.getNativeReference();
    final long iObject = Library.getInterface(iEngine,iTarget,IFACE);
    final IMathInvoker$DeleteUnDeleteComponentAtParameters params = new IMathInvoker$DeleteUnDeleteComponentAtParameters();
    params.engine.set(iEngine);
    params.target.set(iTarget);
    params.index.set(index);
    if(!Library.invokeBooleanInterfaceFunction(iEngine,iObject,DELETE_COMPONENT_AT,params))
      Library.getError(iEngine);
  }

  /**
   * Keeps the owner Engine, not just its handle, because the wrapper built at the end is created
   * for that engine.
   */
  public final MathNode getParseTree(EngineObject target)
  {
    if(target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    final Engine owner = target.getEngine();
    final long iEngine = owner.getNativeReference();
    final long iTarget = target.getNativeReference();
    final long iObject = Library.getInterface(iEngine,iTarget,IFACE);
    final IMathInvoker$HasGetParseTreeParameters params = new IMathInvoker$HasGetParseTreeParameters();
    params.engine.set(iEngine);
    params.target.set(iTarget);
    // A zero pointer marks failure and is routed to Library.getError.
    final long iNative = Library.invokePointerInterfaceFunction(iEngine,iObject,GET_PARSE_TREE,params);
    if(iNative == 0L)
      Library.getError(iEngine);
    // The wrapper is chosen from the native object's type as reported by Library.getType, then
    // cast to MathNode; a wrapper of any other class would make this cast throw
    // ClassCastException.
    return (MathNode)EngineObjectFactory.create(owner,Library.getType(iEngine,iNative),iNative);
  }

  /**
   * Follows the same flow as getParseTree with an index added to the parameters; the result is
   * wrapped for the owner engine and cast to MathScratchOut.
   */
  public final MathScratchOut getScratchOutAt(EngineObject target, int index)
  {
    if(target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    final Engine owner = target.getEngine();
    final long iEngine = owner.getNativeReference();
    final long iTarget = target.getNativeReference();
    final long iObject = Library.getInterface(iEngine,iTarget,IFACE);
    final IMathInvoker$GetScratchOutAtParameters params = new IMathInvoker$GetScratchOutAtParameters();
    params.engine.set(iEngine);
    params.target.set(iTarget);
    params.index.set(index);
    final long iNative = Library.invokePointerInterfaceFunction(iEngine,iObject,GET_SCRATCH_OUT_AT,params);
    if(iNative == 0L)
      Library.getError(iEngine);
    return (MathScratchOut)EngineObjectFactory.create(owner,Library.getType(iEngine,iNative),iNative);
  }

  /**
   * Uses the int-returning invoke, where only -1 marks failure; any other value, 0 included, is
   * returned as the count.
   */
  public final int getScratchOutCount(EngineObject target)
  {
    if(target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    final long iEngine = target.getEngine().getNativeReference();
    final long iTarget = target.getNativeReference();
    final long iObject = Library.getInterface(iEngine,iTarget,IFACE);
    final IMathInvoker$GetScratchOutCountParameters params = new IMathInvoker$GetScratchOutCountParameters();
    params.engine.set(iEngine);
    params.target.set(iTarget);
    final int value = Library.invokeIntInterfaceFunction(iEngine,iObject,GET_SCRATCH_OUT_COUNT,params);
    if(value == -1)
      Library.getError(iEngine);
    return value;
  }

  /**
   * Shares the parameter class and handles of getParseTree but calls the int-returning
   * HAS_PARSE_TREE. A result of 1 gives true, -1 goes to Library.getError, and any other value
   * such as 0 gives false.
   */
  public final boolean hasParseTree(EngineObject target)
  {
    if(target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    final long iEngine = target.getEngine().getNativeReference();
    final long iTarget = target.getNativeReference();
    final long iObject = Library.getInterface(iEngine,iTarget,IFACE);
    final IMathInvoker$HasGetParseTreeParameters params = new IMathInvoker$HasGetParseTreeParameters();
    params.engine.set(iEngine);
    params.target.set(iTarget);
    final int value = Library.invokeIntInterfaceFunction(iEngine,iObject,HAS_PARSE_TREE,params);
    if(value == -1)
      Library.getError(iEngine);
    return (value == 1);
  }

  /**
   * Mirrors deleteComponentAt with the same checks and parameter class; only the function index
   * differs, UNDELETE_COMPONENT_AT instead of DELETE_COMPONENT_AT.
   */
  public final void undeleteComponentAt(EngineObject target, int index)
  {
    if(target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if(index < 0)
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    final long iEngine = target.getEngine().getNativeReference();
    final long iTarget = target.getNativeReference();
    final long iObject = Library.getInterface(iEngine,iTarget,IFACE);
    final IMathInvoker$DeleteUnDeleteComponentAtParameters params = new IMathInvoker$DeleteUnDeleteComponentAtParameters();
    params.engine.set(iEngine);
    params.target.set(iTarget);
    params.index.set(index);
    if(!Library.invokeBooleanInterfaceFunction(iEngine,iObject,UNDELETE_COMPONENT_AT,params))
      Library.getError(iEngine);
  }

  /**
   * Interface identifier passed to every Library.getInterface call, so all methods here work on
   * the same interface of the target.
   */
  private static final int IFACE = VO_MATH_I.VO_IMathDocument.getValue();

  /**
   * Function indexes within that interface, passed to the invoke calls. CLEAR through
   * UNDELETE_COMPONENT_AT go through the boolean invoke, HAS_PARSE_TREE and GET_SCRATCH_OUT_COUNT
   * through the int invoke, and GET_PARSE_TREE and GET_SCRATCH_OUT_AT through the pointer invoke.
   */
  private static final int CLEAR = 0;
  private static final int ADD_STROKE = 1;
  private static final int ADD_CHARACTER = 2;
  private static final int DELETE_COMPONENT_AT = 3;
  private static final int UNDELETE_COMPONENT_AT = 4;
  private static final int HAS_PARSE_TREE = 5;
  private static final int GET_PARSE_TREE = 6;
  private static final int GET_SCRATCH_OUT_COUNT = 7;
  private static final int GET_SCRATCH_OUT_AT = 8;
}
