/*
 * Validates Java arguments and forwards them as native calls on the float-based structured-input
 * interface of an engine object. Every public method takes the same path. It rejects null, NaN,
 * infinite or out-of-range arguments, reads native references for the target's engine and for the
 * target, and looks up the interface with Library.getInterface and IFACE. It then fills a fresh
 * parameter list and calls Library.invokeBooleanInterfaceFunction with one function id, passing a
 * false result on to Library.getError with the engine handle. The stroke overloads first copy
 * their coordinates into one interleaved buffer, and each overload that takes strokeOrder uses
 * ADD_STROKE_2 in place of ADD_STROKE.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IFloatStroke;

/**
 * Declares no instance fields, so calls share nothing here. Each call builds its own parameter
 * list and point buffer from the engine objects and values passed in.
 */
public final class IFloatStructuredInputInvoker extends IStructuredInputInvoker {

   /**
    * Function ids within the interface named by IFACE. Each public method passes exactly one of
    * them to Library.invokeBooleanInterfaceFunction, and each id travels with its own parameter
    * list class, for example ADD_STROKE with AddStrokeParameters and ADD_STROKE_2 with
    * AddStroke2Parameters.
    */
   private static final int SET_COORDINATE_RESOLUTION    = 5;
   private static final int SET_GUIDE_BOX                = 6;
   private static final int SET_GUIDE_LINES_1            = 7;
   private static final int SET_GUIDE_LINES_2            = 8;
   private static final int SET_GUIDE_LINES_3            = 9;
   private static final int SET_MULTIPLE_GUIDE_LINES_1   = 10;
   private static final int SET_MULTIPLE_GUIDE_LINES_2   = 11;
   private static final int SET_MULTIPLE_GUIDE_LINES_3   = 12;
   private static final int ADD_STROKE                   = 13;
   private static final int ADD_STROKE_2                 = 14;
   private static final int ADD_CHARACTER                = 15;
   /**
    * Interface id read from the VO_IFloatStructuredInput entry of VO_ENGINE_I. Every method uses
    * it to get the target's interface handle before invoking a function.
    */
   private static final int IFACE                        = VO_ENGINE_I.VO_IFloatStructuredInput.getValue();


   /**
    * Sends a character object with a float box to the target. Both objects must be non-null, all
    * four box values must be finite, and width and height must be above zero unless the whole box
    * is zero. Library.checkEngine then runs on target and character; among the methods here, only
    * this one calls it.
    */
   public final void addCharacter(EngineObject target, EngineObject character, float x, float y, float width, float height)
   {
      if (target == null) throw new NullPointerException("invalid target: null is not allowed");
      if (character == null) throw new NullPointerException("invalid character: null is not allowed");
      // x and y have no range test, so these NaN and infinity checks are their only bounds, and
      // any finite value, including a negative one, passes.
      if (Float.isNaN(x)) throw new IllegalArgumentException("invalid x: NaN is not allowed");
      if (Float.isInfinite(x)) throw new IllegalArgumentException("invalid x: infinitely large magnitude is not allowed");
      if (Float.isNaN(y)) throw new IllegalArgumentException("invalid y: NaN is not allowed");
      if (Float.isInfinite(y)) throw new IllegalArgumentException("invalid y: infinitely large magnitude is not allowed");
      if (Float.isNaN(width)) throw new IllegalArgumentException("invalid width: NaN is not allowed");
      if (Float.isInfinite(width)) throw new IllegalArgumentException("invalid width: infinitely large magnitude is not allowed");
      // The all-zero box 0, 0, 0, 0 is exempt, but a box with any nonzero value needs width above
      // zero. Example: x 0, y 0, width 0, height 5 is not all zero and width is not above zero, so
      // this line throws for width even though the height is valid.
      if (!(x == 0 && y == 0 && width == 0 && height == 0 || width > 0)) throw new IllegalArgumentException("invalid width: must be > 0");
      if (Float.isNaN(height)) throw new IllegalArgumentException("invalid height: NaN is not allowed");
      if (Float.isInfinite(height)) throw new IllegalArgumentException("invalid height: infinitely large magnitude is not allowed");
      // The same exemption applies to height. A zero width can only reach this line when the box
      // is all zero, because a zero width alongside any nonzero value has already thrown above.
      if (!(x == 0 && y == 0 && width == 0 && height == 0 || height > 0)) throw new IllegalArgumentException("invalid height: must be > 0");
      // Runs after every argument check and before any native reference is read, so argument
      // errors are reported first.
      Library.checkEngine(target, character);

      // The engine handle is taken from target alone; character contributes only its own native
      // reference.
      final long pEngine = target.getEngine().getNativeReference();
      final long pTarget = target.getNativeReference();
      final long pCharacter = character.getNativeReference();
      // Interface handle for target. It is the object the function is invoked on, while pEngine
      // and pTarget still travel inside the parameter list.
      final long iTarget = Library.getInterface(pEngine, pTarget, IFACE);
      final IFloatStructuredInputInvoker$AddCharacterParameters parameters = new IFloatStructuredInputInvoker$AddCharacterParameters();
      parameters.engine.set(pEngine);
      parameters.target.set(pTarget);
      parameters.character.set(pCharacter);
      parameters.x.set(x);
      parameters.y.set(y);
      parameters.width.set(width);
      parameters.height.set(height);
      // Nothing else in this method reacts to a false result, so any exception on this path can
      // only come from Library.getError. The other methods here follow the same pattern.
      if (!Library.invokeBooleanInterfaceFunction(pEngine, iTarget, ADD_CHARACTER, parameters)) {
         Library.getError(pEngine);
      }
   }

   /**
    * Copies each point of an IFloatStroke into a fresh interleaved buffer and adds it as one
    * stroke with no order. Only the null checks run here; the count and the coordinates come
    * straight from getPointCount, getX and getY, with no finite or range tests in this method.
    */
   public final void addStroke(EngineObject target, IFloatStroke stroke)
   {
      if (target == null) throw new NullPointerException("invalid target: null is not allowed");
      if (stroke == null) throw new NullPointerException("invalid stroke: null is not allowed");

      final long pEngine = target.getEngine().getNativeReference();
      final long pTarget = target.getNativeReference();
      final long iTarget = Library.getInterface(pEngine, pTarget, IFACE);
      final IFloatStructuredInputInvoker$AddStrokeParameters parameters = new IFloatStructuredInputInvoker$AddStrokeParameters();
      // Read once. The loop below then asks the stroke for getX and getY at every index from 0 to
      // pointCount - 1.
      final int pointCount = stroke.getPointCount();
      // x and y are interleaved, so consecutive values of one coordinate are 8 bytes apart
      final Float32[] pointBuffer = Float32.newArray(2 * pointCount);
      // k moves through the buffer two slots per point, so 3 points fill x0, y0, x1, y1, x2, y2 at
      // indices 0 to 5.
      for (int i = 0, k = 0; i < pointCount; i++) {
         pointBuffer[k++].set(stroke.getX(i));
         pointBuffer[k++].set(stroke.getY(i));
      }

      parameters.engine.set(pEngine);
      parameters.target.set(pTarget);
      // x starts at element 0 and y at element 1. With the same 8-byte stride for both, each
      // pointer reads every second entry, so point i's x sits at index 2i and its y at index 2i +
      // 1.
      parameters.x.set(pointBuffer[0]);
      parameters.xByteStride.set(8);
      parameters.y.set(pointBuffer[1]);
      parameters.yByteStride.set(8);
      parameters.pointCount.set(pointCount);
      // ADD_STROKE goes with AddStrokeParameters, which has no order slot.
      if (!Library.invokeBooleanInterfaceFunction(pEngine, iTarget, ADD_STROKE, parameters)) {
         Library.getError(pEngine);
      }
   }

   /**
    * Copies the stroke the same way as the unordered IFloatStroke overload, but also checks
    * strokeOrder and sends it in AddStroke2Parameters through ADD_STROKE_2.
    */
   public final void addStroke(EngineObject target, IFloatStroke stroke, int strokeOrder)
   {
      if (target == null) throw new NullPointerException("invalid target: null is not allowed");
      if (stroke == null) throw new NullPointerException("invalid stroke: null is not allowed");
      // Only negative orders are rejected here; 0 passes this test.
      if (strokeOrder < 0) throw new IllegalArgumentException("invalid stroke order: must be positive");

      final long pEngine = target.getEngine().getNativeReference();
      final long pTarget = target.getNativeReference();
      final long iTarget = Library.getInterface(pEngine, pTarget, IFACE);
      final IFloatStructuredInputInvoker$AddStroke2Parameters parameters = new IFloatStructuredInputInvoker$AddStroke2Parameters();
      final int pointCount = stroke.getPointCount();
      final Float32[] pointBuffer = Float32.newArray(2 * pointCount);
      for (int i = 0, k = 0; i < pointCount; i++) {
         pointBuffer[k++].set(stroke.getX(i));
         pointBuffer[k++].set(stroke.getY(i));
      }

      parameters.engine.set(pEngine);
      parameters.target.set(pTarget);
      parameters.x.set(pointBuffer[0]);
      parameters.xByteStride.set(8);
      parameters.y.set(pointBuffer[1]);
      parameters.yByteStride.set(8);
      parameters.pointCount.set(pointCount);
      // The order is the one value this list carries beyond the shared stroke fields, and it is
      // set last.
      parameters.strokeOrder.set(strokeOrder);
      if (!Library.invokeBooleanInterfaceFunction(pEngine, iTarget, ADD_STROKE_2, parameters)) {
         Library.getError(pEngine);
      }
   }

   /**
    * Adds a stroke gathered from two float arrays, each with its own start offset and element
    * stride, so other data may sit between the points. Point i is read from x[xOffset + i *
    * xStride] and y[yOffset + i * yStride] and written into a fresh interleaved buffer.
    */
   public final void addStroke(EngineObject target, float[] x, int xOffset, int xStride, float[] y, int yOffset, int yStride, int pointCount)
   {
      if (target == null) throw new NullPointerException("invalid target: null is not allowed");
      if (x == null) throw new NullPointerException("invalid x coordinate array: null is not allowed");
      if (y == null) throw new NullPointerException("invalid y coordinate array: null is not allowed");
      // pointCount must be at least 1; a count of zero or below throws here.
      if (pointCount <= 0) throw new IllegalArgumentException("invalid count: must be >= 0");
      // These two tests only ensure that each array holds pointCount elements. The offset and
      // stride tests below bound the last index actually read.
      if (x.length < pointCount) throw new IllegalArgumentException("invalid x: not enough elements");
      if (y.length < pointCount) throw new IllegalArgumentException("invalid y: not enough elements");
      if (xOffset < 0 || xOffset >= x.length) throw new IllegalArgumentException("invalid xOffset: out of range");
      if (xStride <= 0) throw new IllegalArgumentException("invalid xStride: out of range");
      // The last x index read is xOffset + xStride * (pointCount - 1), and it must be below
      // x.length. Example: x.length 6, xOffset 1, xStride 2 and pointCount 3 give 1 + 2 * 2 = 5,
      // which passes and reads x[1], x[3] and x[5]; with x.length 5 the same values throw.
      if (xOffset + xStride * (pointCount - 1) >= x.length) throw new IllegalArgumentException("invalid xOffset, xStride and count combination: out of range");
      if (yOffset < 0 || yOffset >= y.length) throw new IllegalArgumentException("invalid yOffset: out of range");
      if (yStride <= 0) throw new IllegalArgumentException("invalid yStride: out of range");
      // The same bound applies to y with its own offset and stride, so y may use a different
      // layout from x.
      if (yOffset + yStride * (pointCount - 1) >= y.length) throw new IllegalArgumentException("invalid yOffset, yStride and count combination: out of range");
      
      final long pEngine = target.getEngine().getNativeReference();
      final long pTarget = target.getNativeReference();
      final long iTarget = Library.getInterface(pEngine, pTarget, IFACE);
      final IFloatStructuredInputInvoker$AddStrokeParameters paremeters = new IFloatStructuredInputInvoker$AddStrokeParameters();
      final Float32[] pointBuffer = Float32.newArray(2 * pointCount);
      // xOffset and yOffset are advanced in place as read cursors, so after the loop they no
      // longer hold the caller's starting values.
      for (int i = 0, k = 0; i < pointCount; i++, xOffset += xStride, yOffset += yStride) {
         pointBuffer[k++].set(x[xOffset]);
         pointBuffer[k++].set(y[yOffset]);
      }

      paremeters.engine.set(pEngine);
      paremeters.target.set(pTarget);
      // The caller's strides are not passed on. The buffer is already packed, so both byte strides
      // are 8 whatever xStride and yStride were.
      paremeters.x.set(pointBuffer[0]);
      paremeters.xByteStride.set(8);
      paremeters.y.set(pointBuffer[1]);
      paremeters.yByteStride.set(8);
      paremeters.pointCount.set(pointCount);

      // Uses ADD_STROKE, since no order is sent.
      if (!Library.invokeBooleanInterfaceFunction(pEngine, iTarget, ADD_STROKE, paremeters)) {
         Library.getError(pEngine);
      }
   }

   /**
    * Gathers the points with strides exactly like the overload above, then adds a non-negative
    * strokeOrder sent through AddStroke2Parameters and ADD_STROKE_2.
    */
   public final void addStroke(EngineObject target, float[] x, int xOffset, int xStride, float[] y, int yOffset, int yStride, int pointCount, int strokeOrder)
   {
      if (target == null) throw new NullPointerException("invalid target: null is not allowed");
      if (x == null) throw new NullPointerException("invalid x coordinate array: null is not allowed");
      if (y == null) throw new NullPointerException("invalid y coordinate array: null is not allowed");
      if (pointCount <= 0) throw new IllegalArgumentException("invalid count: must be >= 0");
      if (x.length < pointCount) throw new IllegalArgumentException("invalid x: not enough elements");
      if (y.length < pointCount) throw new IllegalArgumentException("invalid y: not enough elements");
      if (xOffset < 0 || xOffset >= x.length) throw new IllegalArgumentException("invalid xOffset: out of range");
      if (xStride <= 0) throw new IllegalArgumentException("invalid xStride: out of range");
      if (xOffset + xStride * (pointCount - 1) >= x.length) throw new IllegalArgumentException("invalid xOffset, xStride and count combination: out of range");
      if (yOffset < 0 || yOffset >= y.length) throw new IllegalArgumentException("invalid yOffset: out of range");
      if (yStride <= 0) throw new IllegalArgumentException("invalid yStride: out of range");
      if (yOffset + yStride * (pointCount - 1) >= y.length) throw new IllegalArgumentException("invalid yOffset, yStride and count combination: out of range");
      // The order is checked last, so a bad array layout is reported before a negative order.
      if (strokeOrder < 0) throw new IllegalArgumentException("invalid stroke order: must be positive");

      final long pEngine = target.getEngine().getNativeReference();
      final long pTarget = target.getNativeReference();
      final long iTarget = Library.getInterface(pEngine, pTarget, IFACE);
      final IFloatStructuredInputInvoker$AddStroke2Parameters paremeters = new IFloatStructuredInputInvoker$AddStroke2Parameters();
      final Float32[] pointBuffer = Float32.newArray(2 * pointCount);
      // The offsets move forward by their strides after each point, as in the unordered strided
      // overload.
      for (int i = 0, k = 0; i < pointCount; i++, xOffset += xStride, yOffset += yStride) {
         pointBuffer[k++].set(x[xOffset]);
         pointBuffer[k++].set(y[yOffset]);
      }

      paremeters.engine.set(pEngine);
      paremeters.target.set(pTarget);
      paremeters.x.set(pointBuffer[0]);
      paremeters.xByteStride.set(8);
      paremeters.y.set(pointBuffer[1]);
      paremeters.yByteStride.set(8);
      paremeters.pointCount.set(pointCount);
      paremeters.strokeOrder.set(strokeOrder);

      if (!Library.invokeBooleanInterfaceFunction(pEngine, iTarget, ADD_STROKE_2, paremeters)) {
         Library.getError(pEngine);
      }
   }

   /**
    * Contiguous variant: point i comes from x[xOffset + i] and y[yOffset + i], which matches a
    * stride of 1 in the strided overload.
    */
   public final void addStroke(EngineObject target, float[] x, int xOffset, float[] y, int yOffset, int pointCount)
   {
      if (target == null) throw new NullPointerException("invalid target: null is not allowed");
      if (x == null) throw new NullPointerException("invalid x coordinate array: null is not allowed");
      if (y == null) throw new NullPointerException("invalid y coordinate array: null is not allowed");
      if (pointCount <= 0) throw new IllegalArgumentException("invalid count: must be >= 0");
      if (x.length < pointCount) throw new IllegalArgumentException("invalid x: not enough elements");
      if (y.length < pointCount) throw new IllegalArgumentException("invalid y: not enough elements");
      if (xOffset < 0 || xOffset >= x.length) throw new IllegalArgumentException("invalid xOffset: out of range");
      if (yOffset < 0 || yOffset >= y.length) throw new IllegalArgumentException("invalid yOffset: out of range");
      // The last element read may be the final element of the array. Example: x.length 5, xOffset
      // 2 and pointCount 3 give 2 + 3 = 5, which is not above 5, so the call passes and reads
      // x[2], x[3] and x[4]; xOffset 3 would throw.
      if (xOffset + pointCount > x.length || yOffset + pointCount > y.length) throw new IllegalArgumentException("invalid count: out of range");
      
      final long pEngine = target.getEngine().getNativeReference();
      final long pTarget = target.getNativeReference();
      final long iTarget = Library.getInterface(pEngine, pTarget, IFACE);
      final IFloatStructuredInputInvoker$AddStrokeParameters paremeters = new IFloatStructuredInputInvoker$AddStrokeParameters();
      final Float32[] pointBuffer = Float32.newArray(2 * pointCount);
      // Both offsets advance by one element per point as read cursors.
      for (int i = 0, k = 0; i < pointCount; i++, xOffset++, yOffset++) {
         pointBuffer[k++].set(x[xOffset]);
         pointBuffer[k++].set(y[yOffset]);
      }

      paremeters.engine.set(pEngine);
      paremeters.target.set(pTarget);
      paremeters.x.set(pointBuffer[0]);
      paremeters.xByteStride.set(8);
      paremeters.y.set(pointBuffer[1]);
      paremeters.yByteStride.set(8);
      paremeters.pointCount.set(pointCount);

      if (!Library.invokeBooleanInterfaceFunction(pEngine, iTarget, ADD_STROKE, paremeters)) {
         Library.getError(pEngine);
      }
   }

   /**
    * Contiguous variant with a strokeOrder; it uses the same bounds as the overload above and
    * sends the order through ADD_STROKE_2.
    */
   public final void addStroke(EngineObject target, float[] x, int xOffset, float[] y, int yOffset, int pointCount, int strokeOrder)
   {
      if (target == null) throw new NullPointerException("invalid target: null is not allowed");
      if (x == null) throw new NullPointerException("invalid x coordinate array: null is not allowed");
      if (y == null) throw new NullPointerException("invalid y coordinate array: null is not allowed");
      if (pointCount <= 0) throw new IllegalArgumentException("invalid count: must be >= 0");
      if (x.length < pointCount) throw new IllegalArgumentException("invalid x: not enough elements");
      if (y.length < pointCount) throw new IllegalArgumentException("invalid y: not enough elements");
      if (xOffset < 0 || xOffset >= x.length) throw new IllegalArgumentException("invalid xOffset: out of range");
      if (yOffset < 0 || yOffset >= y.length) throw new IllegalArgumentException("invalid yOffset: out of range");
      if (xOffset + pointCount > x.length || yOffset + pointCount > y.length) throw new IllegalArgumentException("invalid count: out of range");
      // The order is tested after every array bound, so layout errors are reported first.
      if (strokeOrder < 0) throw new IllegalArgumentException("invalid stroke order: must be positive");

      final long pEngine = target.getEngine().getNativeReference();
      final long pTarget = target.getNativeReference();
      final long iTarget = Library.getInterface(pEngine, pTarget, IFACE);
      final IFloatStructuredInputInvoker$AddStroke2Parameters paremeters = new IFloatStructuredInputInvoker$AddStroke2Parameters();
      final Float32[] pointBuffer = Float32.newArray(2 * pointCount);
      for (int i = 0, k = 0; i < pointCount; i++, xOffset++, yOffset++) {
         pointBuffer[k++].set(x[xOffset]);
         pointBuffer[k++].set(y[yOffset]);
      }

      paremeters.engine.set(pEngine);
      paremeters.target.set(pTarget);
      paremeters.x.set(pointBuffer[0]);
      paremeters.xByteStride.set(8);
      paremeters.y.set(pointBuffer[1]);
      paremeters.yByteStride.set(8);
      paremeters.pointCount.set(pointCount);
      paremeters.strokeOrder.set(strokeOrder);

      if (!Library.invokeBooleanInterfaceFunction(pEngine, iTarget, ADD_STROKE_2, paremeters)) {
         Library.getError(pEngine);
      }
   }

   /**
    * Adds a stroke made of x[i] and y[i] for every index of two arrays of equal length, with no
    * offsets or strides; the point count is that shared length.
    */
   public final void addStroke(EngineObject target, float[] x, float[] y)
   {
      if (target == null) throw new NullPointerException("invalid target: null is not allowed");
      if (x == null) throw new NullPointerException("invalid x coordinate array: null is not allowed");
      if (y == null) throw new NullPointerException("invalid y coordinate array: null is not allowed");
      // This check lets the loop read y[i] for every i below x.length, because the count comes
      // from x alone.
      if (x.length != y.length) throw new IllegalArgumentException("invalid x and y coordinate arrays: must have the same length");
      
      final long pEngine = target.getEngine().getNativeReference();
      final long pTarget = target.getNativeReference();
      final long iTarget = Library.getInterface(pEngine, pTarget, IFACE);
      final IFloatStructuredInputInvoker$AddStrokeParameters paremeters = new IFloatStructuredInputInvoker$AddStrokeParameters();
      final int pointCount = x.length;
      final Float32[] pointBuffer = Float32.newArray(2 * pointCount);
      for (int i = 0, k = 0; i < pointCount; i++) {
         pointBuffer[k++].set(x[i]);
         pointBuffer[k++].set(y[i]);
      }

      paremeters.engine.set(pEngine);
      paremeters.target.set(pTarget);
      paremeters.x.set(pointBuffer[0]);
      paremeters.xByteStride.set(8);
      paremeters.y.set(pointBuffer[1]);
      paremeters.yByteStride.set(8);
      paremeters.pointCount.set(pointCount);

      if (!Library.invokeBooleanInterfaceFunction(pEngine, iTarget, ADD_STROKE, paremeters)) {
         Library.getError(pEngine);
      }
   }

   /**
    * Whole-array variant with a strokeOrder, sent through AddStroke2Parameters and ADD_STROKE_2.
    */
   public final void addStroke(EngineObject target, float[] x, float[] y, int strokeOrder)
   {
      if (target == null) throw new NullPointerException("invalid target: null is not allowed");
      if (x == null) throw new NullPointerException("invalid x coordinate array: null is not allowed");
      if (y == null) throw new NullPointerException("invalid y coordinate array: null is not allowed");
      if (x.length != y.length) throw new IllegalArgumentException("invalid x and y coordinate arrays: must have the same length");
      // Zero and any positive order pass.
      if (strokeOrder < 0) throw new IllegalArgumentException("invalid stroke order: must be positive");

      final long pEngine = target.getEngine().getNativeReference();
      final long pTarget = target.getNativeReference();
      final long iTarget = Library.getInterface(pEngine, pTarget, IFACE);
      final IFloatStructuredInputInvoker$AddStroke2Parameters paremeters = new IFloatStructuredInputInvoker$AddStroke2Parameters();
      // Always true given the length check above, and it is evaluated only when the JVM runs with
      // assertions enabled.
      assert x.length == y.length;
      final int pointCount = x.length;
      final Float32[] pointBuffer = Float32.newArray(2 * pointCount);
      for (int i = 0, k = 0; i < pointCount; i++) {
         pointBuffer[k++].set(x[i]);
         pointBuffer[k++].set(y[i]);
      }

      paremeters.engine.set(pEngine);
      paremeters.target.set(pTarget);
      paremeters.x.set(pointBuffer[0]);
      paremeters.xByteStride.set(8);
      paremeters.y.set(pointBuffer[1]);
      paremeters.yByteStride.set(8);
      paremeters.pointCount.set(pointCount);
      paremeters.strokeOrder.set(strokeOrder);

      if (!Library.invokeBooleanInterfaceFunction(pEngine, iTarget, ADD_STROKE_2, paremeters)) {
         Library.getError(pEngine);
      }
   }

   /**
    * Sets a float resolution on the target. The value must be finite and above zero.
    */
   public final void setCoordinateResolution(EngineObject target, float resolution)
   {
      if (target == null) throw new NullPointerException("invalid target: null is not allowed");
      if (Float.isNaN(resolution)) throw new IllegalArgumentException("invalid resolution: NaN is not allowed");
      if (Float.isInfinite(resolution)) throw new IllegalArgumentException("invalid resolution: infinitely large magnitude is not allowed");
      // The NaN test above is needed because resolution <= 0 is false for NaN, so this line alone
      // would let NaN through.
      if (resolution <= 0) throw new IllegalArgumentException("invalid resolution: must be > 0");

      final long pEngine = target.getEngine().getNativeReference();
      final long pTarget = target.getNativeReference();
      final long iTarget = Library.getInterface(pEngine, pTarget, IFACE);
      final IFloatStructuredInputInvoker$SetCoordinateResolutionParameters parameters = new IFloatStructuredInputInvoker$SetCoordinateResolutionParameters();
      parameters.engine.set(pEngine);
      parameters.target.set(pTarget);
      parameters.resolution.set(resolution);
      if (!Library.invokeBooleanInterfaceFunction(pEngine, iTarget, SET_COORDINATE_RESOLUTION, parameters)) {
         Library.getError(pEngine);
      }
   }

   /**
    * Sends a float guide box to the target. Unlike addCharacter, there is no all-zero exemption:
    * width and height must each be finite and above zero, so a zero width always throws here. x
    * and y may be any finite value.
    */
   public final void setGuideBox(EngineObject target, float x, float y, float width, float height)
   {
      if (target == null) throw new NullPointerException("invalid target: null is not allowed");
      if (Float.isNaN(x)) throw new IllegalArgumentException("invalid x: NaN is not allowed");
      if (Float.isInfinite(x)) throw new IllegalArgumentException("invalid x: infinitely large magnitude is not allowed");
      if (Float.isNaN(y)) throw new IllegalArgumentException("invalid y: NaN is not allowed");
      if (Float.isInfinite(y)) throw new IllegalArgumentException("invalid y: infinitely large magnitude is not allowed");
      if (Float.isNaN(width)) throw new IllegalArgumentException("invalid width: NaN is not allowed");
      if (Float.isInfinite(width)) throw new IllegalArgumentException("invalid width: infinitely large magnitude is not allowed");
      // A NaN width reaches this line only if the check above is removed, and width <= 0 is false
      // for NaN, so this line would then accept it.
      if (width <= 0) throw new IllegalArgumentException("invalid width: must be > 0");
      if (Float.isNaN(height)) throw new IllegalArgumentException("invalid height: NaN is not allowed");
      if (Float.isInfinite(height)) throw new IllegalArgumentException("invalid height: infinitely large magnitude is not allowed");
      if (height <= 0) throw new IllegalArgumentException("invalid height: must be > 0");

      final long pEngine = target.getEngine().getNativeReference();
      final long pTarget = target.getNativeReference();
      final long iTarget = Library.getInterface(pEngine, pTarget, IFACE);
      final IFloatStructuredInputInvoker$SetGuideBoxParameters parameters = new IFloatStructuredInputInvoker$SetGuideBoxParameters();
      parameters.engine.set(pEngine);
      parameters.target.set(pTarget);
      parameters.x.set(x);
      parameters.y.set(y);
      parameters.width.set(width);
      parameters.height.set(height);
      if (!Library.invokeBooleanInterfaceFunction(pEngine, iTarget, SET_GUIDE_BOX, parameters)) {
         Library.getError(pEngine);
      }
   }

   /**
    * Sets a single baseline on the target. Any finite value is accepted, including zero and
    * negatives.
    */
   public final void setGuideLines(EngineObject target, float baseline)
   {
      if (target == null) throw new NullPointerException("invalid target: null is not allowed");
      if (Float.isNaN(baseline)) throw new IllegalArgumentException("invalid baseline: NaN is not allowed");
      if (Float.isInfinite(baseline)) throw new IllegalArgumentException("invalid baseline: infinitely large magnitude is not allowed");

      final long pEngine = target.getEngine().getNativeReference();
      final long pTarget = target.getNativeReference();
      final long iTarget = Library.getInterface(pEngine, pTarget, IFACE);
      final IFloatStructuredInputInvoker$SetGuideLines1Parameters parameters = new IFloatStructuredInputInvoker$SetGuideLines1Parameters();
      parameters.engine.set(pEngine);
      parameters.target.set(pTarget);
      parameters.baseline.set(baseline);
      if (!Library.invokeBooleanInterfaceFunction(pEngine, iTarget, SET_GUIDE_LINES_1, parameters)) {
         Library.getError(pEngine);
      }
   }

   /**
    * Sets a baseline plus toMidline on the target. The baseline may be any finite value, while
    * toMidline must be finite and above zero.
    */
   public final void setGuideLines(EngineObject target, float baseline, float toMidline)
   {
      if (target == null) throw new NullPointerException("invalid target: null is not allowed");
      if (Float.isNaN(baseline)) throw new IllegalArgumentException("invalid baseline: NaN is not allowed");
      if (Float.isInfinite(baseline)) throw new IllegalArgumentException("invalid baseline: infinitely large magnitude is not allowed");
      if (Float.isNaN(toMidline)) throw new IllegalArgumentException("invalid toMidline: NaN is not allowed");
      if (Float.isInfinite(toMidline)) throw new IllegalArgumentException("invalid toMidline: infinitely large magnitude is not allowed");
      // Example: toMidline 0 throws and 0.5 passes. A NaN toMidline is caught by the earlier
      // check, since this comparison is false for NaN.
      if (toMidline <= 0) throw new IllegalArgumentException("invalid toMidline: must be > 0");

      final long pEngine = target.getEngine().getNativeReference();
      final long pTarget = target.getNativeReference();
      final long iTarget = Library.getInterface(pEngine, pTarget, IFACE);
      final IFloatStructuredInputInvoker$SetGuideLines2Parameters parameters = new IFloatStructuredInputInvoker$SetGuideLines2Parameters();
      parameters.engine.set(pEngine);
      parameters.target.set(pTarget);
      parameters.baseline.set(baseline);
      parameters.toMidline.set(toMidline);
      if (!Library.invokeBooleanInterfaceFunction(pEngine, iTarget, SET_GUIDE_LINES_2, parameters)) {
         Library.getError(pEngine);
      }
   }

   /**
    * Sets a baseline together with toMidline, toAscender and toDescender. Each of the three must
    * be finite and above zero, and toAscender must also exceed toMidline; no test here relates
    * toDescender to the other two.
    */
   public final void setGuideLines(EngineObject target, float baseline, float toMidline, float toAscender, float toDescender)
   {
      if (target == null) throw new NullPointerException("invalid target: null is not allowed");
      if (Float.isNaN(baseline)) throw new IllegalArgumentException("invalid baseline: NaN is not allowed");
      if (Float.isInfinite(baseline)) throw new IllegalArgumentException("invalid baseline: infinitely large magnitude is not allowed");
      if (Float.isNaN(toMidline)) throw new IllegalArgumentException("invalid toMidline: NaN is not allowed");
      if (Float.isInfinite(toMidline)) throw new IllegalArgumentException("invalid toMidline: infinitely large magnitude is not allowed");
      if (toMidline <= 0) throw new IllegalArgumentException("invalid toMidline: must be > 0");
      if (Float.isNaN(toAscender)) throw new IllegalArgumentException("invalid toAscender: NaN is not allowed");
      if (Float.isInfinite(toAscender)) throw new IllegalArgumentException("invalid toAscender: infinitely large magnitude is not allowed");
      if (toAscender <= 0) throw new IllegalArgumentException("invalid toAscender: must be > 0");
      // The comparison is strict, so toMidline 20 with toAscender 20 throws, while toAscender 21
      // passes.
      if (toAscender <= toMidline) throw new IllegalArgumentException("invalid toAscender: must be > toMidline");
      if (Float.isNaN(toDescender)) throw new IllegalArgumentException("invalid toDescender: NaN is not allowed");
      if (Float.isInfinite(toDescender)) throw new IllegalArgumentException("invalid toDescender: infinitely large magnitude is not allowed");
      if (toDescender <= 0) throw new IllegalArgumentException("invalid toDescender: must be > 0");

      final long pEngine = target.getEngine().getNativeReference();
      final long pTarget = target.getNativeReference();
      final long iTarget = Library.getInterface(pEngine, pTarget, IFACE);
      final IFloatStructuredInputInvoker$SetGuideLines3Parameters parameters = new IFloatStructuredInputInvoker$SetGuideLines3Parameters();
      parameters.engine.set(pEngine);
      parameters.target.set(pTarget);
      parameters.baseline.set(baseline);
      parameters.toMidline.set(toMidline);
      parameters.toAscender.set(toAscender);
      parameters.toDescender.set(toDescender);
      if (!Library.invokeBooleanInterfaceFunction(pEngine, iTarget, SET_GUIDE_LINES_3, parameters)) {
         Library.getError(pEngine);
      }
   }

   /**
    * Sends a line count, firstBaseline and gap to the target. count must be at least 2, gap must
    * be finite and above zero, and firstBaseline may be any finite value.
    */
   public final void setMultipleGuideLines(EngineObject target, int count, float firstBaseline, float gap)
   {
      if (target == null) throw new NullPointerException("invalid target: null is not allowed");
      // A count of 1, 0 or any negative number throws, so the unsigned count slot set below never
      // receives a negative int.
      if (count <= 1) throw new IllegalArgumentException("invalid count: must be > 1");
      if (Float.isNaN(firstBaseline)) throw new IllegalArgumentException("invalid firstBaseline: NaN is not allowed");
      if (Float.isInfinite(firstBaseline)) throw new IllegalArgumentException("invalid firstBaseline: infinitely large magnitude is not allowed");
      if (Float.isNaN(gap)) throw new IllegalArgumentException("invalid gap: NaN is not allowed");
      if (Float.isInfinite(gap)) throw new IllegalArgumentException("invalid gap: infinitely large magnitude is not allowed");
      if (gap <= 0) throw new IllegalArgumentException("invalid gap: must be > 0");

      final long pEngine = target.getEngine().getNativeReference();
      final long pTarget = target.getNativeReference();
      final long iTarget = Library.getInterface(pEngine, pTarget, IFACE);
      final IFloatStructuredInputInvoker$SetMultipleGuideLines1Parameters parameters = new IFloatStructuredInputInvoker$SetMultipleGuideLines1Parameters();
      parameters.engine.set(pEngine);
      parameters.target.set(pTarget);
      parameters.count.set(count);
      parameters.firstBaseline.set(firstBaseline);
      parameters.gap.set(gap);
      if (!Library.invokeBooleanInterfaceFunction(pEngine, iTarget, SET_MULTIPLE_GUIDE_LINES_1, parameters)) {
         Library.getError(pEngine);
      }
   }

   /**
    * Same as the three-value overload, plus toMidline, which must be finite and strictly between
    * zero and gap.
    */
   public final void setMultipleGuideLines(EngineObject target, int count, float firstBaseline, float gap, float toMidline)
   {
      if (target == null) throw new NullPointerException("invalid target: null is not allowed");
      if (count <= 1) throw new IllegalArgumentException("invalid count: must be > 1");
      if (Float.isNaN(firstBaseline)) throw new IllegalArgumentException("invalid firstBaseline: NaN is not allowed");
      if (Float.isInfinite(firstBaseline)) throw new IllegalArgumentException("invalid firstBaseline: infinitely large magnitude is not allowed");
      if (Float.isNaN(gap)) throw new IllegalArgumentException("invalid gap: NaN is not allowed");
      if (Float.isInfinite(gap)) throw new IllegalArgumentException("invalid gap: infinitely large magnitude is not allowed");
      if (gap <= 0) throw new IllegalArgumentException("invalid gap: must be > 0");
      if (Float.isNaN(toMidline)) throw new IllegalArgumentException("invalid toMidline: NaN is not allowed");
      if (Float.isInfinite(toMidline)) throw new IllegalArgumentException("invalid toMidline: infinitely large magnitude is not allowed");
      if (toMidline <= 0) throw new IllegalArgumentException("invalid toMidline: must be > 0");
      // The comparison is strict, so with gap 40 a toMidline of 39 passes and 40 throws.
      if (toMidline >= gap) throw new IllegalArgumentException("invalid toMidline: must be < gap");

      final long pEngine = target.getEngine().getNativeReference();
      final long pTarget = target.getNativeReference();
      final long iTarget = Library.getInterface(pEngine, pTarget, IFACE);
      final IFloatStructuredInputInvoker$SetMultipleGuideLines2Parameters parameters = new IFloatStructuredInputInvoker$SetMultipleGuideLines2Parameters();
      parameters.engine.set(pEngine);
      parameters.target.set(pTarget);
      parameters.count.set(count);
      parameters.firstBaseline.set(firstBaseline);
      parameters.gap.set(gap);
      parameters.toMidline.set(toMidline);
      if (!Library.invokeBooleanInterfaceFunction(pEngine, iTarget, SET_MULTIPLE_GUIDE_LINES_2, parameters)) {
         Library.getError(pEngine);
      }
   }

   /**
    * Widest variant, which adds toAscender and toDescender. Besides the rules of the narrower
    * overloads, toAscender must exceed toMidline, and toDescender must be positive and below gap -
    * toAscender. Example: gap 60, toMidline 25 and toAscender 35 leave toDescender below 25, so
    * 24.5 passes and 25 throws.
    */
   public final void setMultipleGuideLines(EngineObject target, int count, float firstBaseline, float gap, float toMidline, float toAscender, float toDescender)
   {
      if (target == null) throw new NullPointerException("invalid target: null is not allowed");
      if (count <= 1) throw new IllegalArgumentException("invalid count: must be > 1");
      if (Float.isNaN(firstBaseline)) throw new IllegalArgumentException("invalid firstBaseline: NaN is not allowed");
      if (Float.isInfinite(firstBaseline)) throw new IllegalArgumentException("invalid firstBaseline: infinitely large magnitude is not allowed");
      if (Float.isNaN(gap)) throw new IllegalArgumentException("invalid gap: NaN is not allowed");
      if (Float.isInfinite(gap)) throw new IllegalArgumentException("invalid gap: infinitely large magnitude is not allowed");
      if (gap <= 0) throw new IllegalArgumentException("invalid gap: must be > 0");
      if (Float.isNaN(toMidline)) throw new IllegalArgumentException("invalid toMidline: NaN is not allowed");
      if (Float.isInfinite(toMidline)) throw new IllegalArgumentException("invalid toMidline: infinitely large magnitude is not allowed");
      if (toMidline <= 0) throw new IllegalArgumentException("invalid toMidline: must be > 0");
      if (toMidline >= gap) throw new IllegalArgumentException("invalid toMidline: must be < gap");
      if (Float.isNaN(toAscender)) throw new IllegalArgumentException("invalid toAscender: NaN is not allowed");
      if (Float.isInfinite(toAscender)) throw new IllegalArgumentException("invalid toAscender: infinitely large magnitude is not allowed");
      if (toAscender <= 0) throw new IllegalArgumentException("invalid toAscender: must be > 0");
      // With the combination test below requiring toDescender > 0, toAscender also ends up below
      // gap, though no line compares the two directly.
      if (toAscender <= toMidline) throw new IllegalArgumentException("invalid toAscender: must be > toMidline");
      if (Float.isNaN(toDescender)) throw new IllegalArgumentException("invalid toDescender: NaN is not allowed");
      if (Float.isInfinite(toDescender)) throw new IllegalArgumentException("invalid toDescender: infinitely large magnitude is not allowed");
      if (toDescender <= 0) throw new IllegalArgumentException("invalid toDescender: must be > 0");
      // In exact arithmetic this is toAscender + toDescender < gap, written as a difference, so a
      // sum equal to gap throws.
      if (toDescender >= gap - toAscender) throw new IllegalArgumentException("invalid gap/toAscender/toDescender combination: gap - toAscender must be > toDescender");

      final long pEngine = target.getEngine().getNativeReference();
      final long pTarget = target.getNativeReference();
      final long iTarget = Library.getInterface(pEngine, pTarget, IFACE);
      final IFloatStructuredInputInvoker$SetMultipleGuideLines3Parameters parameters = new IFloatStructuredInputInvoker$SetMultipleGuideLines3Parameters();
      parameters.engine.set(pEngine);
      parameters.target.set(pTarget);
      parameters.count.set(count);
      parameters.firstBaseline.set(firstBaseline);
      parameters.gap.set(gap);
      parameters.toMidline.set(toMidline);
      parameters.toAscender.set(toAscender);
      parameters.toDescender.set(toDescender);
      if (!Library.invokeBooleanInterfaceFunction(pEngine, iTarget, SET_MULTIPLE_GUIDE_LINES_3, parameters)) {
         Library.getError(pEngine);
      }
   }
}
