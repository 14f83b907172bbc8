/*
 * Runs the native analyzer over an AnalyzerDocument through the document-processor interface of a
 * target engine object. process rejects null targets and documents, passes both to
 * Library.checkEngine, packs their native handles into a ProcessParameters list and calls function
 * 0. A supplied progress listener is wrapped in a native callback whose address goes into the
 * list. After the call, a false result is reported through Library.getError.
 */
package com.zensatro.myscript.internal.analyzer;

import com.zensatro.myscript.analyzer.AnalyzerDocument;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IProgress;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.voNotifyProgressFunc;

/**
 * Invokes the functions of the analyzer document processor interface.
 */
public final class IAnalyzerDocumentProcessorInvoker {

  private static final int PROCESS = 0;
  private static final int IFACE = VO_ANALYZER_I.VO_IAnalyzerDocumentProcessor.getValue();

  public final void process(EngineObject object, AnalyzerDocument document, IProgress progress) {
    if(object == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    } else if(document == null) {
      throw new NullPointerException("invalid document: null is not allowed");
    } else {
      // This runs before any handle is read, so a failed check leaves no native state behind.
      Library.checkEngine(object, document);
      long engineReference = object.getEngine().getNativeReference();
      long targetReference = object.getNativeReference();
      long documentReference = document.getNativeReference();
      long iface = Library.getInterface(engineReference, targetReference, IFACE);
      IAnalyzerDocumentProcessorInvoker$ProcessParameters parameters = new IAnalyzerDocumentProcessorInvoker$ProcessParameters();
      parameters.engine.set(engineReference);
      parameters.target.set(targetReference);
      parameters.document.set(documentReference);
      boolean success;
      if(progress != null) {
        voNotifyProgressFunc progressFunc = new voNotifyProgressFunc(progress);
        //假设progress有监听事件，则传递出来
        progressFunc.initialize();
        parameters.progress.set(progressFunc.getAddress());
        parameters.param.set(0L);
        try {
          success = Library.invokeBooleanInterfaceFunction(engineReference, iface, 0, parameters);
        } finally {
          progressFunc.destroy();
        }
        if(!success) {
          Library.getError(engineReference);
        }
      } else {
        // With no listener, the progress and param slots are never set and keep the defaults
        // ParameterList gives them.
        success = Library.invokeBooleanInterfaceFunction(engineReference, iface, 0, parameters);
        if(!success) {
          Library.getError(engineReference);
        }
      }

    }
  }
}
