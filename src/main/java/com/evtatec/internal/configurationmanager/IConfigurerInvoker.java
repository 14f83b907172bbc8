/*
 * Calls the native configurer interface from Java. Each public method takes an engine-backed
 * object, looks up its interface by the IFACE identifier, fills a matching parameter block, and
 * calls one function by index. Strings travel as UTF-8 bytes in voString records, and getMessages
 * reads its result with two calls: one for the size and one for the bytes. Object results come
 * back as native references and are wrapped through EngineObjectFactory using the type the engine
 * reports. A false result from any boolean call is passed to Library.getError.
 */
package com.evtatec.internal.configurationmanager;

import com.evtatec.configurationmanager.ConfigurationManager;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.voString;

import java.io.UnsupportedEncodingException;

public final class IConfigurerInvoker {

  /**
   * Interface identifier taken from the generated enum; every method passes it to
   * Library.getInterface to reach the function table for the instance.
   */
  private final static int IFACE = VO_CONFIGURATIONMANAGER_I.VO_IConfigurer.getValue();
  
  /**
   * Function indices passed to the invoke calls; each picks one entry of the interface, so
   * changing a value calls a different native function.
   */
  private final static int GET_CONFIGURATION_MANAGER = 0;
  private final static int GET_CONFIGURABLE = 1;
  private final static int APPLY = 2;
  private final static int EXEC = 3;
  private final static int GET_MESSAGES = 4;
  private final static int CLEAR_MESSAGES = 5;
  
  public final ConfigurationManager getConfigurationManager(EngineObject instance) {
    Engine engine = instance.getEngine();
    long engineRef = engine.getNativeReference();
    long selfRef = instance.getNativeReference();
    // The interface handle is resolved on every call from the engine and instance handles; nothing
    // is cached in this class.
    long interfaceRef = Library.getInterface(engineRef, selfRef, IFACE);
    
    IConfigurerInvoker$GetObjectParameters parameters = new IConfigurerInvoker$GetObjectParameters();
    parameters.engine.set(engineRef);
    parameters.target.set(selfRef);

    long entityRef = Library.invokePointerInterfaceFunction(engineRef, interfaceRef, GET_CONFIGURATION_MANAGER, parameters);
    // Called with false after the pointer-returning invoke whatever its result; a zero reference
    // is then mapped to null below.
    Library.getError(engineRef, false);

    // A zero reference means no object; otherwise the type the engine reports decides which
    // wrapper EngineObjectFactory builds, and the cast requires that wrapper to be a
    // ConfigurationManager.
    return entityRef == 0L ? null : (ConfigurationManager)EngineObjectFactory.create(engine, Library.getType(engineRef, entityRef), entityRef);
  }
  
  public final EngineObject getConfigurable(EngineObject instance) {
    Engine engine = instance.getEngine();
    long engineRef = engine.getNativeReference();
    long selfRef = instance.getNativeReference();
    long interfaceRef = Library.getInterface(engineRef, selfRef, IFACE);
    
    IConfigurerInvoker$GetObjectParameters parameters = new IConfigurerInvoker$GetObjectParameters();
    parameters.engine.set(engineRef);
    parameters.target.set(selfRef);

    long entityRef = Library.invokePointerInterfaceFunction(engineRef, interfaceRef, GET_CONFIGURABLE, parameters);
    Library.getError(engineRef, false);

    // Same wrapping as getConfigurationManager but without a cast, so any engine object type can
    // come back.
    return entityRef == 0L ? null : EngineObjectFactory.create(engine, Library.getType(engineRef, entityRef), entityRef);
  }
  
  public final void apply(EngineObject instance, String name, String value) {
    Engine engine = instance.getEngine();
    long engineRef = engine.getNativeReference();
    long selfRef = instance.getNativeReference();
    long interfaceRef = Library.getInterface(engineRef, selfRef, IFACE);
    voString string1 = new voString();
    voString string2 = new voString();
    // UTF-8 is supported by any conforming JVM
    try {
      // Each string is encoded to UTF-8, copied into an Int8 array, and described to the native
      // side by its first element and its byte length; for example "ab" gives byteCount 2.
      byte[] buffer = name.getBytes("UTF-8");
      Int8[] bytes = Int8.newArray(buffer);
      string1.bytes.set(bytes[0]);
      string1.byteCount.set(buffer.length);
      
      buffer = value.getBytes("UTF-8");
      bytes = Int8.newArray(buffer);
      string2.bytes.set(bytes[0]);
      string2.byteCount.set(buffer.length);
    }
    catch (UnsupportedEncodingException e) {
      throw new AssertionError("Non conforming JVM");
    }
    
    IConfigurerInvoker$ApplyParameters parameters = new IConfigurerInvoker$ApplyParameters();
    parameters.engine.set(engineRef);
    parameters.target.set(selfRef);
    // The charset slot is sent as 0, as in exec and getMessages, while the bytes themselves are
    // UTF-8.
    parameters.charset.set(0);
    parameters.string1.set(string1);
    parameters.string2.set(string2);

    // apply returns nothing, so a false result from the native call is its only failure signal and
    // goes to Library.getError.
    if (!Library.invokeBooleanInterfaceFunction(engineRef, interfaceRef, APPLY, parameters))
      Library.getError(engineRef);
  }
  
  public final void exec(EngineObject instance, String value) {
    Engine engine = instance.getEngine();
    long engineRef = engine.getNativeReference();
    long selfRef = instance.getNativeReference();
    long interfaceRef = Library.getInterface(engineRef, selfRef, IFACE);
    voString string = new voString();
    // UTF-8 is supported by any conforming JVM
    try {
      // Same UTF-8 encoding as apply, with the command text carried in a single voString.
      byte[] buffer = value.getBytes("UTF-8");
      Int8[] bytes = Int8.newArray(buffer);
      string.bytes.set(bytes[0]);
      string.byteCount.set(buffer.length);
    }
    catch (UnsupportedEncodingException e) {
      throw new AssertionError("Non conforming JVM");
    }
    
    IConfigurerInvoker$ExecParameters parameters = new IConfigurerInvoker$ExecParameters();
    parameters.engine.set(engineRef);
    parameters.target.set(selfRef);
    parameters.charset.set(0);
    parameters.string.set(string);

    if (!Library.invokeBooleanInterfaceFunction(engineRef, interfaceRef, EXEC, parameters))
      Library.getError(engineRef);
  }

  public final void clearMessages(EngineObject instance) {
    Engine engine = instance.getEngine();
    long engineRef = engine.getNativeReference();
    long selfRef = instance.getNativeReference();
    long interfaceRef = Library.getInterface(engineRef, selfRef, IFACE);
    IConfigurerInvoker$ClearMessagesParameters parameters = new IConfigurerInvoker$ClearMessagesParameters();
    parameters.engine.set(engineRef);
    parameters.target.set(selfRef);

    if (!Library.invokeBooleanInterfaceFunction(engineRef, interfaceRef, CLEAR_MESSAGES, parameters))
      Library.getError(engineRef);
  }
  
  public final String getMessages(EngineObject instance) {
    Engine engine = instance.getEngine();
    long engineRef = engine.getNativeReference();
    long selfRef = instance.getNativeReference();
    long interfaceRef = Library.getInterface(engineRef, selfRef, IFACE);

    IConfigurerInvoker$GetMessagesParameters parameters = new IConfigurerInvoker$GetMessagesParameters();
    parameters.engine.set(engineRef);
    parameters.target.set(selfRef);
    parameters.charset.set(0);
    voString string = new voString();
    // A byteCount of 0 with no buffer attached makes the first call a size query; the code then
    // reads the required byte count back from this same voString.
    string.byteCount.set(0);
    parameters.string.set(string);
    
    if (!Library.invokeBooleanInterfaceFunction(engineRef, interfaceRef, GET_MESSAGES, parameters))
      Library.getError(engineRef);
    
    // Example: if the first call reports 14, a 14-element Int8 buffer is attached and the second
    // call fills it; a report of 0 skips the second call and returns an empty string.
    int length = (int)string.byteCount.get();
    if (length == 0)
      return "";
    else {
      Int8[] buffer = Int8.newArray(length);
      string.bytes.set(buffer[0]);
      
      // The second call reuses the same parameter block, whose string now points at a buffer of
      // the reported size.
      if (!Library.invokeBooleanInterfaceFunction(engineRef, interfaceRef, GET_MESSAGES, parameters))
        Library.getError(engineRef);
      
      try {
      // The filled bytes are decoded as UTF-8, the same encoding used for the strings sent in
      // apply and exec.
      return new String(Int8.toByteArray(buffer), "UTF-8");
      }
      catch (UnsupportedEncodingException e) {
        throw new AssertionError("unreachable code");
      }
    }

  }

}
