/*
 * Runs a native shape document processor on a ShapeDocument, optionally reporting progress to an
 * IProgress through a native callback. The method checks both objects, looks up the processor
 * interface, fills a ProcessParameters list with engine, target and document references, and
 * invokes slot 0.
 */
package com.evtatec.internal.shape;

import com.evtatec.engine.EngineObject;
import com.evtatec.engine.IProgress;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.voNotifyProgressFunc;
import com.evtatec.shape.ShapeDocument;

@SuppressWarnings("all")
public final class IShapeDocumentProcessorInvoker
{
  /* =================================================== */
  /* IShapeDocumentProcessor constants                   */
  /* =================================================== */

  private static final int IFACE            = VO_SHAPE_I.VO_IShapeDocumentProcessor.getValue();
  private static final int PROCESS          = 0;

  /* ====================================================================== */

  public IShapeDocumentProcessorInvoker()
  {
    super();
  }
  
  /* ====================================================================== */
  
  public final void process(EngineObject target, ShapeDocument document, IProgress progress)
  {
    if (target == null) throw new NullPointerException("invalid target: null is not allowed");
    if (document == null) throw new NullPointerException("invalid document: null is not allowed");
    // Library.checkEngine is given the target and the document before any of their native
    // references are read.
    Library.checkEngine(target, document);
    long engineRef = target.getEngine().getNativeReference();
    long delegateRef = target.getNativeReference();
    long documentRef = document.getNativeReference();
    
    long iface = Library.getInterface(engineRef, delegateRef, IFACE);
    
    IShapeDocumentProcessorInvoker$ProcessParameters params = new IShapeDocumentProcessorInvoker$ProcessParameters();
    params.engine.set(engineRef);
    params.target.set(delegateRef);
    params.document.set(documentRef);
    
    // With a progress listener, a voNotifyProgressFunc wraps it and its native address is passed
    // as the callback, with 0 as its parameter; without one, both progress fields stay unset.
    if (progress != null)
    {
      final voNotifyProgressFunc delegate = new voNotifyProgressFunc(progress);
      delegate.initialize();
      params.progress.set(delegate.getAddress());
      params.param.set(0L);

      boolean res = Library.invokeBooleanInterfaceFunction(engineRef, iface, PROCESS, params);

      // The callback is destroyed right after the call and before the error check, so it exists
      // only for the length of the native call.
      delegate.destroy();

      if (!res)
      {
        Library.getError(engineRef);
      }
    }
    else
    {
      if (!Library.invokeBooleanInterfaceFunction(engineRef, iface, PROCESS, params))
      {
        Library.getError(engineRef);
      }
    }
  }

  /* ====================================================================== */

}
