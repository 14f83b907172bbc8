/*
 * Wraps a native shape document that takes in strokes and primitives, groups them into segments
 * and commits recognition results. Most calls are forwarded to one IShapeDocumentInvoker shared by
 * all instances, and the attach calls go to an IAttachTargetInvoker. Two flags, auto-commit of
 * results and automatic segment creation, are read, written and reset directly as one-byte native
 * properties through Library. When the class loads it builds both invokers and runs
 * ServiceInitializer.initialize, so this runs before create or any other use of the class.
 */
package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IAttachTarget;
import com.zensatro.myscript.engine.IFloatStroke;
import com.zensatro.myscript.internal.engine.IAttachTargetInvoker;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.shape.IShapeDocumentInvoker;
import com.zensatro.myscript.internal.shape.ServiceInitializer;
import com.zensatro.myscript.internal.shape.VO_SHAPE_DOCUMENT_PROP;
import com.zensatro.myscript.internal.shape.VO_SHAPE_T;

public final class ShapeDocument extends EngineObject implements IAttachTarget {

  ////////////////////////////////////////////////////////////////
  // Public class methods
  ////////////////////////////////////////////////////////////////

  public static final ShapeDocument create(final Engine engine) {
    if (engine == null) {
      throw new NullPointerException("invalid parent engine: null is not allowed");
    }
    // Uses the two-argument createObject with the document type value, so the native document
    // starts without initial data.
    return new ShapeDocument(engine, Library.createObject(engine.getNativeReference(), VO_SHAPE_T.VO_ShapeDocument.getValue()));
  }

  ////////////////////////////////////////////////////////////////
  // Constructors
  ////////////////////////////////////////////////////////////////

  ShapeDocument(final Engine engine, final long nativeReference) {
    super(engine, nativeReference);
  }

  ////////////////////////////////////////////////////////////////
  // Public methods
  ////////////////////////////////////////////////////////////////

  public final void addPrimitive(final ShapePrimitive primitive) {
    iShapeDocumentInvoker.addPrimitive(this, primitive);
  }

  public final void addStroke(final IFloatStroke ink) {
    iShapeDocumentInvoker.addStroke(this, ink);
  }

  /**
   * Arrays, offsets, strides and length are forwarded unchanged; this wrapper does no bounds
   * checking.
   */
  public final void addStroke(final float[] xArray, final int xOffset, final int xStride, final float[] yArray, final int yOffset, final int yStride, final int length) {
    iShapeDocumentInvoker.addStroke(this, xArray, xOffset, xStride, yArray, yOffset, yStride, length);
  }

  public final void addStroke(final float[] xyArray, final int offset, final float[] outOfBandArray, final int outOfBandOffset, final int length) {
    iShapeDocumentInvoker.addStroke(this, xyArray, offset, outOfBandArray, outOfBandOffset, length);
  }

  /**
   * Forwards both arrays without checking them.
   */
  public final void addStroke(final float[] xyArray, final float[] outOfBandArray) {
    iShapeDocumentInvoker.addStroke(this, xyArray, outOfBandArray);
  }

  public final void attach(final EngineObject object) {
    iAttachTargetInvoker.attach(this, object);
  }

  public final void clear() {
    iShapeDocumentInvoker.clear(this);
  }

  /**
   * Passes null as the range list, which keeps it apart from the array overload, where an empty
   * array is refused.
   */
  public final void commitResult() throws Throwable {
    iShapeDocumentInvoker.commitResult(this, null);
  }

  public final void commitResult(final ShapeInkRange[] ranges) throws Throwable {
    // A null array fails here with NullPointerException and an empty one with
    // IllegalArgumentException, so neither reaches the invoker.
    if (ranges.length == 0) {
      throw new IllegalArgumentException("invalid ranges: must be > 0");
    }
    iShapeDocumentInvoker.commitResult(this, ranges);
  }

  public final void deleteComponentAt(final int index) {
    iShapeDocumentInvoker.deleteComponentAt(this, index);
  }

  public final void detach(final EngineObject object) {
    iAttachTargetInvoker.detach(this, object);
  }

  public final void endSegment() {
    iShapeDocumentInvoker.endSegment(this);
  }

  public final EngineObject getAttachedAt(final int index) {
    return iAttachTargetInvoker.getAttachedAt(this, index);
  }

  public final int getAttachedCount() {
    return iAttachTargetInvoker.getAttachedCount(this);
  }

  public final boolean getDisableAutoCommitResult() {
    final Int8 value = new Int8();
    Library.getProperty(getEngine().getNativeReference(), getNativeReference(), VO_SHAPE_DOCUMENT_PROP.VO_SHAPE_DOCUMENT_DISABLE_AUTO_COMMIT_RESULT.getValue(), new Pointer(value));
    // Only a stored byte of exactly 1 reads as true; 0 or any other value reads as false.
    return value.get() == 1;
  }

  public final boolean getDisableAutoSegmentCreation() {
    final Int8 value = new Int8();
    Library.getProperty(getEngine().getNativeReference(), getNativeReference(), VO_SHAPE_DOCUMENT_PROP.VO_SHAPE_DOCUMENT_DISABLE_AUTO_SEGMENT_CREATION.getValue(), new Pointer(value));
    return value.get() == 1;
  }

  public final ShapeSegment getSegmentAt(final int index) {
    return iShapeDocumentInvoker.getSegmentAt(this, index);
  }

  public final int getSegmentCount() {
    return iShapeDocumentInvoker.getSegmentCount(this);
  }

  public final IFloatStroke getStrokeAt(final int index) {
    // Reads the interleaved x,y array once, so the returned stroke is a snapshot that does not
    // follow later changes to the document.
    final float[] ink = getStrokeXYAt(index);
    return new IFloatStroke() {

      public final int getPointCount() {
        // Two floats per point: a 6-element array gives 3 points, and an odd trailing float would
        // not be counted.
        return ink.length / 2;
      }

      public final float getX(final int index) {
        // Point i sits at ink[2i] and ink[2i+1], so for i = 1 the point is (ink[2], ink[3]); an
        // index beyond the count throws ArrayIndexOutOfBoundsException.
        return ink[index * 2];
      }

      public final float getY(final int index) {
        return ink[index * 2 + 1];
      }
    };
  }

  public final int getStrokeCount() {
    return iShapeDocumentInvoker.getStrokeCount(this);
  }

  public final float[] getStrokeXAt(final int index) {
    return iShapeDocumentInvoker.getStrokeXAt(this, index);
  }

  public final float[] getStrokeXYAt(final int index) {
    return iShapeDocumentInvoker.getStrokeXYAt(this, index);
  }

  public final float[] getStrokeYAt(final int index) {
    return iShapeDocumentInvoker.getStrokeYAt(this, index);
  }

  public final void insertSegmentAt(final ShapeSegment segment, final int index) {
    iShapeDocumentInvoker.insertSegmentAt(this, segment, index);
  }

  public final void removeSegmentAt(final int index) {
    iShapeDocumentInvoker.removeSegmentAt(this, index);
  }

  public final void resetDisableAutoCommitResult() {
    // Writes Pointer.NULL instead of a value, which is how the reset calls differ from the
    // setters.
    Library.setProperty(getEngine().getNativeReference(), getNativeReference(), VO_SHAPE_DOCUMENT_PROP.VO_SHAPE_DOCUMENT_DISABLE_AUTO_COMMIT_RESULT.getValue(), Pointer.NULL);
  }

  public final void resetDisableAutoSegmentCreation() {
    Library.setProperty(getEngine().getNativeReference(), getNativeReference(), VO_SHAPE_DOCUMENT_PROP.VO_SHAPE_DOCUMENT_DISABLE_AUTO_SEGMENT_CREATION.getValue(), Pointer.NULL);
  }

  public final void setCoordinateResolution(final float value) {
    iShapeDocumentInvoker.setCoordinateResolution(this, value);
  }

  public final void setDisableAutoCommitResult(final boolean value) {
    final Int8 ref = new Int8();
    // Stores true as 1 and false as 0, matching the getter, which tests for exactly 1.
    ref.set(value ? (byte)1 : (byte)0);
    Library.setProperty(getEngine().getNativeReference(), getNativeReference(), VO_SHAPE_DOCUMENT_PROP.VO_SHAPE_DOCUMENT_DISABLE_AUTO_COMMIT_RESULT.getValue(), new Pointer(ref));
  }

  public final void setDisableAutoSegmentCreation(final boolean value) {
    final Int8 ref = new Int8();
    ref.set(value ? (byte)1 : (byte)0);
    Library.setProperty(getEngine().getNativeReference(), getNativeReference(), VO_SHAPE_DOCUMENT_PROP.VO_SHAPE_DOCUMENT_DISABLE_AUTO_SEGMENT_CREATION.getValue(), new Pointer(ref));
  }

  public final void startSegment() {
    iShapeDocumentInvoker.startSegment(this);
  }

  public final void undeleteComponentAt(final int index) {
    iShapeDocumentInvoker.undeleteComponentAt(this, index);
  }

  ////////////////////////////////////////////////////////////////
  // Private members
  ////////////////////////////////////////////////////////////////

  private static final IShapeDocumentInvoker iShapeDocumentInvoker;
  private static final IAttachTargetInvoker iAttachTargetInvoker;

  static {
    // Both invokers are assigned before ServiceInitializer.initialize runs.
    iShapeDocumentInvoker = new IShapeDocumentInvoker();
    iAttachTargetInvoker = new IAttachTargetInvoker();
    ServiceInitializer.initialize();
  }
}
