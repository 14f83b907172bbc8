/*
 * Runs the native process function of a content field processor on one field, optionally wiring a
 * Java IProgress object in as a native callback. The callback wrapper is created and initialized
 * before the call and destroyed after it, and a false result is handed to Library.getError.
 */
package com.zensatro.myscript.internal.document;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IProgress;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.voNotifyProgressFunc;

public final class IContentFieldProcessorInvoker {

  private final static int IFACE = 3230;
  
  private final static int PROCESS = 0;
  
  public final void process(EngineObject instance, EngineObject field, IProgress progress) {
    Engine engine = instance.getEngine();
    long engineRef = engine.getNativeReference();
    long selfRef = instance.getNativeReference();
    long fieldRef = field.getNativeReference();
    long interfaceRef = Library.getInterface(engineRef, selfRef, IFACE);
    IContentFieldProcessorInvoker$ProcessParameters parameters = new IContentFieldProcessorInvoker$ProcessParameters();
    parameters.engine.set(engineRef);
    parameters.target.set(selfRef);
    parameters.field.set(fieldRef);

    boolean ok;
    // With no progress object, both callback slots are 0, so the native side receives no callback.
    if (progress == null) {
      parameters.notifyProgressFunc.set(0);
      parameters.userParam.set(0);
      ok = Library.invokeBooleanInterfaceFunction(engineRef, interfaceRef, PROCESS, parameters);
    }
    else {
      // The wrapper is initialized before its address is read and passed; userParam stays 0 in
      // both branches.
      voNotifyProgressFunc progressFunc = new voNotifyProgressFunc(progress);
      progressFunc.initialize();
      parameters.notifyProgressFunc.set(progressFunc.getAddress());
      parameters.userParam.set(0);
      try {
        ok = Library.invokeBooleanInterfaceFunction(engineRef, interfaceRef, PROCESS, parameters);
      }
      finally {
        // Runs also when the invoke throws, so the callback is always released.
        progressFunc.destroy();
      }
    }
    
    if (!ok)
      Library.getError(engineRef);
  }

}
