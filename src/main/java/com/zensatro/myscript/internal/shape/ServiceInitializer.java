/*
 * Registers sixteen shape object classes with EngineObjectFactory and two shape error classes with
 * ExceptionFactory. Each class is keyed by the value of a VO_SHAPE_T or VO_SHAPE_ERR constant. All
 * registration happens in a single static block, which the JVM runs once when the class is
 * initialized; calling the empty initialize method triggers it. Each class is found by name
 * through loadClass and cached in a static field. If any lookup fails, initialization stops with a
 * NoClassDefFoundError and the remaining entries are never registered.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.ExceptionFactory;

public final class ServiceInitializer
{
  /**
   * There is one cache field per registered class, and each is assigned inside a conditional
   * expression in the static block.
   */
  static Class shapeModelClass;
  static Class shapeKnowledgeClass;
  static Class shapeRecognizerClass;
  static Class shapeBeautifierClass;
  static Class shapeDocumentClass;
  static Class shapePrimitiveClass;
  static Class shapeLineClass;
  static Class shapeDecoratedLineClass;
  static Class shapeEllipticArcClass;
  static Class shapeDecoratedEllipticArcClass;
  static Class shapeSegmentClass;
  static Class shapeCandidateClass;
  static Class shapeRecognizedClass;
  static Class shapeScratchOutClass;
  static Class shapeErasedClass;
  static Class shapeRejectedClass;
  /**
   * The two exception caches are filled last, after all sixteen object types have been registered.
   */
  static Class missingShapeKnowledgeExceptionClass;
  static Class unmatchedShapeSegmentExceptionClass;

  /**
   * The constructor is private, so no instance can be made from outside; only the static members
   * are used.
   */
  private ServiceInitializer() {}
  
  /**
   * Resolves a fully qualified class name through the caller's class loader and also initializes
   * the class it finds.
   */
  static Class loadClass(String classname) {
    try {
      return Class.forName(classname);
    }
    catch (ClassNotFoundException cnfe) {
      // Turns the checked exception into an Error, which a static initializer may throw, and keeps
      // the original as its cause; the cast is needed because initCause is declared to return
      // Throwable.
      throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(cnfe);
    }
  }
  
  /**
   * The body is empty; the first call triggers class initialization and so runs the static block
   * below, and every later call does nothing.
   */
  public static final void initialize() {}
  
  // Registers the shape engine object types and error codes with the engine factories.
  static
  {
    int serviceType = VO_SHAPE_T.VO_ShapeModel.getValue();
    // The assignment inside the conditional both stores the loaded class in the cache and yields
    // it. During initialization the field is still null, so loadClass always runs here.
    Class serviceClass = shapeModelClass == null ? shapeModelClass = loadClass("com.zensatro.myscript.shape.ShapeModel") : shapeModelClass;
    
    // Registers the class under its native type code; serviceType and serviceClass are reused for
    // each entry that follows.
    EngineObjectFactory.register(serviceType, serviceClass);
    serviceType = VO_SHAPE_T.VO_ShapeKnowledge.getValue();
    serviceClass = shapeKnowledgeClass == null ? shapeKnowledgeClass = loadClass("com.zensatro.myscript.shape.ShapeKnowledge") : shapeKnowledgeClass;
    
    EngineObjectFactory.register(serviceType, serviceClass);
    serviceType = VO_SHAPE_T.VO_ShapeRecognizer.getValue();
    serviceClass = shapeRecognizerClass == null ? shapeRecognizerClass = loadClass("com.zensatro.myscript.shape.ShapeRecognizer") : shapeRecognizerClass;
    
    EngineObjectFactory.register(serviceType, serviceClass);
    serviceType = VO_SHAPE_T.VO_ShapeBeautifier.getValue();
    serviceClass = shapeBeautifierClass == null ? shapeBeautifierClass = loadClass("com.zensatro.myscript.shape.ShapeBeautifier") : shapeBeautifierClass;
    
    EngineObjectFactory.register(serviceType, serviceClass);
    serviceType = VO_SHAPE_T.VO_ShapeDocument.getValue();
    serviceClass = shapeDocumentClass == null ? shapeDocumentClass = loadClass("com.zensatro.myscript.shape.ShapeDocument") : shapeDocumentClass;
    
    EngineObjectFactory.register(serviceType, serviceClass);
    // The primitive class is registered before the line and elliptic-arc classes, including their
    // decorated forms, but only statement order fixes this sequence.
    serviceType = VO_SHAPE_T.VO_ShapePrimitive.getValue();
    serviceClass = shapePrimitiveClass == null ? shapePrimitiveClass = loadClass("com.zensatro.myscript.shape.ShapePrimitive") : shapePrimitiveClass;
    
    EngineObjectFactory.register(serviceType, serviceClass);
    serviceType = VO_SHAPE_T.VO_ShapeLine.getValue();
    serviceClass = shapeLineClass == null ? shapeLineClass = loadClass("com.zensatro.myscript.shape.ShapeLine") : shapeLineClass;
    
    EngineObjectFactory.register(serviceType, serviceClass);
    serviceType = VO_SHAPE_T.VO_ShapeDecoratedLine.getValue();
    serviceClass = shapeDecoratedLineClass == null ? shapeDecoratedLineClass = loadClass("com.zensatro.myscript.shape.ShapeDecoratedLine") : shapeDecoratedLineClass;
    
    EngineObjectFactory.register(serviceType, serviceClass);
    serviceType = VO_SHAPE_T.VO_ShapeEllipticArc.getValue();
    serviceClass = shapeEllipticArcClass == null ? shapeEllipticArcClass = loadClass("com.zensatro.myscript.shape.ShapeEllipticArc") : shapeEllipticArcClass;
    
    EngineObjectFactory.register(serviceType, serviceClass);
    serviceType = VO_SHAPE_T.VO_ShapeDecoratedEllipticArc.getValue();
    serviceClass = shapeDecoratedEllipticArcClass == null ? shapeDecoratedEllipticArcClass = loadClass("com.zensatro.myscript.shape.ShapeDecoratedEllipticArc") : shapeDecoratedEllipticArcClass;
    
    EngineObjectFactory.register(serviceType, serviceClass);
    serviceType = VO_SHAPE_T.VO_ShapeSegment.getValue();
    serviceClass = shapeSegmentClass == null ? shapeSegmentClass = loadClass("com.zensatro.myscript.shape.ShapeSegment") : shapeSegmentClass;
    
    EngineObjectFactory.register(serviceType, serviceClass);
    // The candidate class and the recognized, scratch-out, erased and rejected classes after it go
    // through the same load, cache and register steps.
    serviceType = VO_SHAPE_T.VO_ShapeCandidate.getValue();
    serviceClass = shapeCandidateClass == null ? shapeCandidateClass = loadClass("com.zensatro.myscript.shape.ShapeCandidate") : shapeCandidateClass;
    
    EngineObjectFactory.register(serviceType, serviceClass);
    serviceType = VO_SHAPE_T.VO_ShapeRecognized.getValue();
    serviceClass = shapeRecognizedClass == null ? shapeRecognizedClass = loadClass("com.zensatro.myscript.shape.ShapeRecognized") : shapeRecognizedClass;
    
    EngineObjectFactory.register(serviceType, serviceClass);
    serviceType = VO_SHAPE_T.VO_ShapeScratchOut.getValue();
    serviceClass = shapeScratchOutClass == null ? shapeScratchOutClass = loadClass("com.zensatro.myscript.shape.ShapeScratchOut") : shapeScratchOutClass;
    
    EngineObjectFactory.register(serviceType, serviceClass);
    serviceType = VO_SHAPE_T.VO_ShapeErased.getValue();
    serviceClass = shapeErasedClass == null ? shapeErasedClass = loadClass("com.zensatro.myscript.shape.ShapeErased") : shapeErasedClass;
    
    EngineObjectFactory.register(serviceType, serviceClass);
    serviceType = VO_SHAPE_T.VO_ShapeRejected.getValue();
    serviceClass = shapeRejectedClass == null ? shapeRejectedClass = loadClass("com.zensatro.myscript.shape.ShapeRejected") : shapeRejectedClass;
    
    // This is the last of the sixteen object types; the two error codes below go to a different
    // factory.
    EngineObjectFactory.register(serviceType, serviceClass);
    // Error codes come from the separate VO_SHAPE_ERR constant set and are held in their own local
    // variables.
    int exceptionCode = VO_SHAPE_ERR.VO_MISSING_SHAPE_KNOWLEDGE.getValue();
    Class exceptionClass = missingShapeKnowledgeExceptionClass == null ? missingShapeKnowledgeExceptionClass = loadClass("com.zensatro.myscript.shape.MissingShapeKnowledgeException") : missingShapeKnowledgeExceptionClass;
    
    // Registered with ExceptionFactory rather than EngineObjectFactory, which holds the object
    // types above.
    ExceptionFactory.register(exceptionCode, exceptionClass);
    exceptionCode = VO_SHAPE_ERR.VO_UNMATCHED_SHAPE_SEGMENT.getValue();
    exceptionClass = unmatchedShapeSegmentExceptionClass == null ? unmatchedShapeSegmentExceptionClass = loadClass("com.zensatro.myscript.shape.UnmatchedShapeSegmentException") : unmatchedShapeSegmentExceptionClass;
    
    // This runs only if every earlier lookup succeeded; a failure at any point leaves this final
    // error code unregistered.
    ExceptionFactory.register(exceptionCode, exceptionClass);
  }
}
