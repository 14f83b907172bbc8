/*
 * Runs the native document processor on an AnalyzerDocument, optionally reporting progress to a
 * Java IProgress. Both target and document are null-checked and passed to Library.checkEngine, and
 * the processor interface is looked up before the handles are packed into a parameter list for
 * function slot PROCESS. With a listener, a native callback wrapper is initialized before the call
 * and destroyed after it. On either path a false result leads to Library.getError.
 */
package com.evtatec.internal.analyzer;

import com.evtatec.analyzer.AnalyzerDocument;
import com.evtatec.engine.EngineObject;
import com.evtatec.engine.IProgress;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.voNotifyProgressFunc;

public final class IAnalyzerDocumentProcessorInvoker
{
  public final void process(EngineObject target, AnalyzerDocument document, IProgress progress) {
    if (target == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (document == null) {
      throw new NullPointerException("invalid document: null is not allowed");
    }
    // The document is passed to Library.checkEngine with the target before any of its native
    // handles are read.
    Library.checkEngine(target, new EngineObject[] { document });
    long engineRef = target.getEngine().getNativeReference();
    long targetRef = target.getNativeReference();
    long documentRef = document.getNativeReference();
    long interfaceRef = Library.getInterface(engineRef, targetRef, IFACE);
    IAnalyzerDocumentProcessorInvokerProcessParameters parameterList = new IAnalyzerDocumentProcessorInvokerProcessParameters();
    parameterList.engine.set(engineRef);
    parameterList.target.set(targetRef);
    parameterList.document.set(documentRef);
    if (progress != null) {
      voNotifyProgressFunc notify = new voNotifyProgressFunc(progress);
      notify.initialize();
      parameterList.progress.set(notify.getAddress());
      // The callback's extra argument is set to zero.
      parameterList.param.set(0L);
      boolean result = Library.invokeBooleanInterfaceFunction(engineRef, interfaceRef, PROCESS, parameterList);
      // The wrapper is destroyed once the call returns, before the result is checked.
      notify.destroy();
      if (!result) {
        Library.getError(engineRef);
      }
    } else if (!Library.invokeBooleanInterfaceFunction(engineRef, interfaceRef, PROCESS, parameterList)) {
      Library.getError(engineRef);
    }
  }
  
  private static final int IFACE = VO_ANALYZER_I.VO_IAnalyzerDocumentProcessor.getValue();
  private static final int PROCESS = 0;
}
