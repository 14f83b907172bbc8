/*
 * Wraps a native decorated-line primitive: a line segment plus a decoration at each end. create
 * and setData copy the two endpoint coordinates and the two decoration values from a
 * ShapeDecoratedLineData into a fresh voShapeDecoratedLineData struct. create passes that struct
 * to Library.createObject, while setData passes it to the invoker for an existing object. getData
 * reads a struct back and rebuilds a new ShapeDecoratedLineData, turning each decoration's integer
 * value back into a DecorationType through a lazily cached class.
 */
package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.shape.IShapeDecoratedLineInvoker;
import com.zensatro.myscript.internal.shape.VO_SHAPE_T;
import com.zensatro.myscript.internal.shape.voShapeDecoratedLineData;

/** A shape that represents a decorated line which is composed by a line segment and two extremity decorations. */
public final class ShapeDecoratedLine extends ShapePrimitive
{
	/**
	 * Holds the DecorationType class looked up by name in getData; it stays null until the first
	 * getData call and is then reused.
	 */
	static Class decorationTypeClass;
	
  /** Constructs a primitive of type decorated line using the provided parent engine and decorated line data. */
  public static final ShapeDecoratedLine create(Engine parent, ShapeDecoratedLineData data)
  {
    // Both arguments are checked before any struct or native object is created, so bad input
    // allocates nothing.
    if (parent == null)
      throw new NullPointerException("invalid parent engine: null is not allowed");
    if (data == null)
      throw new NullPointerException("invalid data: null is not allowed");
    voShapeDecoratedLineData decoratedLineData = new voShapeDecoratedLineData();
    ShapeLineData lineData = data.getLine();
    ShapePointData p1Data = lineData.getP1();
    ShapePointData p2Data = lineData.getP2();
    // ShapeDecoratedLineData rejects null lines and decorations in its constructors and setters,
    // so these getters never return null here.
    DecorationType p1DecorationData = data.getP1Decoration();
    DecorationType p2DecorationData = data.getP2Decoration();
    decoratedLineData.line.p1.x.set(p1Data.getX());
    decoratedLineData.line.p1.y.set(p1Data.getY());
    decoratedLineData.line.p2.x.set(p2Data.getX());
    decoratedLineData.line.p2.y.set(p2Data.getY());
    // Only each decoration's integer value crosses to the engine; getData maps it back to a
    // DecorationType.
    decoratedLineData.p1Decoration.set(p1DecorationData.getValue());
    decoratedLineData.p2Decoration.set(p2DecorationData.getValue());
    // The native reference returned by createObject is handed up through ShapePrimitive to
    // EngineObject.
    return new ShapeDecoratedLine(parent, Library.createObject(
      parent.getNativeReference(),
      VO_SHAPE_T.VO_ShapeDecoratedLine.getValue(), new Pointer(decoratedLineData)));
  }
  
  /** Returns the decorated line data. */
  public final ShapeDecoratedLineData getData()
  {
    voShapeDecoratedLineData decoratedLineData = iShapeDecoratedLineInvoker.getData(this);
    // TypeSafeEnum.valueOf returns an array, and the first element is taken as the decoration for
    // that end.
    return new ShapeDecoratedLineData(
      decoratedLineData.line.p1.x.get(), 
      decoratedLineData.line.p1.y.get(), 
      decoratedLineData.line.p2.x.get(), 
      decoratedLineData.line.p2.y.get(), 
      (DecorationType) TypeSafeEnum.valueOf(decorationTypeClass == null ? (decorationTypeClass=classForName("com.zensatro.myscript.shape.DecorationType")) : decorationTypeClass, decoratedLineData.p1Decoration.get())[0],
      (DecorationType) TypeSafeEnum.valueOf(decorationTypeClass == null ? (decorationTypeClass=classForName("com.zensatro.myscript.shape.DecorationType")) : decorationTypeClass, decoratedLineData.p2Decoration.get())[0]);
  }
  
  /** Returns the tangent angle at the p1 extremity. */
  public final float getP1TangentAngle()
  {
    // The angle is computed by the engine; nothing is cached on the Java side, so each call
    // queries it again.
    return iShapeDecoratedLineInvoker.getP1TangentAngle(this);
  }
  
  /** Returns the tangent angle at the p2 extremity. */
  public final float getP2TangentAngle()
  {
    return iShapeDecoratedLineInvoker.getP2TangentAngle(this);
  }
  
  /** Sets the decorated line data. */
  public final void setData(ShapeDecoratedLineData data)
  {
    if (data == null)
      throw new NullPointerException("invalid data: null is not allowed");
    // Builds the same struct as create, but it updates this existing native object instead of
    // allocating a new one.
    voShapeDecoratedLineData decoratedLineData = new voShapeDecoratedLineData();
    ShapePointData p1Data = data.getLine().getP1();
    ShapePointData p2Data = data.getLine().getP2();
    decoratedLineData.line.p1.x.set(p1Data.getX());
    decoratedLineData.line.p1.y.set(p1Data.getY());
    decoratedLineData.line.p2.x.set(p2Data.getX());
    decoratedLineData.line.p2.y.set(p2Data.getY());
    decoratedLineData.p1Decoration.set(data.getP1Decoration().getValue());
    decoratedLineData.p2Decoration.set(data.getP2Decoration().getValue());
    iShapeDecoratedLineInvoker.setData(this, decoratedLineData);
  }

	/**
	 * Wraps the checked ClassNotFoundException in a NoClassDefFoundError with the original as its
	 * cause, so getData needs no throws clause.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
  
  /**
   * Package-private, so outside code obtains instances only through create.
   */
  ShapeDecoratedLine(Engine parent, long ref)
  {
    super(parent, ref);
  }
  
  /**
   * A single invoker is created at class load and shared by every instance for its native calls.
   */
  private static final IShapeDecoratedLineInvoker iShapeDecoratedLineInvoker = new IShapeDecoratedLineInvoker();
  
}
