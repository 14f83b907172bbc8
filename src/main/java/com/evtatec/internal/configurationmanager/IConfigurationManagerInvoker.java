/*
 * Bridges Java calls to a native configuration-manager interface reached through an engine object.
 * Each public method follows one path: read the engine and target native handles, look up the
 * interface on the target, encode string arguments as UTF-8 into voString structures, fill the
 * matching parameter-list object, invoke the function by index, and on a failure result ask the
 * library for the engine's error. getConfigurationScript and getEnv make two calls, first to learn
 * the byte count and then to fill a buffer of that size. The listing methods collect results
 * through a temporary native callback, and the only shared state is a lazily cached enum class for
 * configuration types.
 */
package com.evtatec.internal.configurationmanager;

import com.evtatec.configurationmanager.ConfigurationType;
import com.evtatec.configurationmanager.Configurer;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.engine.voString;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public final class IConfigurationManagerInvoker
{
  /**
   * Interface identifier passed to Library.getInterface to obtain the configuration-manager
   * interface handle from each target.
   */
  private static final int IFACE = VO_CONFIGURATIONMANAGER_I.VO_IConfigurationManager.getValue();
  /**
   * Function indices handed to the invoke calls. Each one selects the interface function a method
   * runs, so changing a value routes that method to a different native function.
   */
  private static final int CLEAR_SEARCH_PATH = 0;
  private static final int ADD_SEARCH_DIR = 1;
  private static final int CONFIGURE = 2;
  private static final int CREATE_CONFIGURER = 3;
  private static final int LIST_BUNDLES = 4;
  private static final int LIST_CONFIGURATIONS = 5;
  private static final int GET_CONFIGURATION_TYPE = 6;
  private static final int GET_CONFIGURATION_SCRIPT = 7;
  private static final int SET_ENV = 8;
  private static final int GET_ENV = 9;
  /**
   * Enum class used by getConfigurationType. It stays null until the first call, which loads it by
   * name; later calls reuse it.
   */
  static Class<?> configurationTypeClass;
  
  /**
   * Loads a class by name and turns a ClassNotFoundException into a NoClassDefFoundError that
   * keeps the original exception as its cause.
   */
  static Class<?> loadClass(String className) throws Throwable
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }

  /**
   * Adds one directory to the search path. The path string must be non-null because it is encoded
   * with getBytes, and a false result from the call leads to Library.getError for the engine.
   */
  public final void addSearchDir(EngineObject target, String string)
  {
    // Read the parameters.
    final long engine = target.getEngine().getNativeReference();
    final long pNativeTarget = target.getNativeReference();
    
    // The interface handle is resolved from the target on every call; nothing is cached between
    // calls.
    final long interfaceRef = Library.getInterface(
      engine, pNativeTarget, IFACE);
    
    voString string_ = new voString();
    try
    {
      // Bytes and their count are stored separately, so the count is in bytes, not chars: "é" has
      // length 1 but a byteCount of 2.
      byte[] bytes = string.getBytes("UTF-8");
      // bytes is set to the first element of a new Int8 array made from the encoded bytes.
      string_.bytes.set(Int8.newArray(bytes)[0]);
      string_.byteCount.set(bytes.length);
    }
    catch (UnsupportedEncodingException e)
    {
      // Every Java platform must support UTF-8, so this branch cannot run on a conforming JVM.
      throw new AssertionError("Non conforming JVM");
    }
    
    IConfigurationManagerInvoker$AddSearchDirParameters p = new IConfigurationManagerInvoker$AddSearchDirParameters();
    
    p.engine.set(engine);
    p.target.set(pNativeTarget);
    // The charset slot is left at 0 while the string bytes are always UTF-8. Every method here
    // that passes strings uses this same pairing.
    p.charset.set(0L);
    p.string.set(string_);
    
    boolean bool = Library.invokeBooleanInterfaceFunction(engine, interfaceRef, ADD_SEARCH_DIR, p);
    
    if (!bool)
    {
      Library.getError(engine);
    }
  }

  /**
   * Clears the search path. Only the engine and target are needed, so no strings are encoded.
   */
  public final void clearSearchPath(EngineObject target)
  {
    // Read the parameters.
    final long engine = target.getEngine().getNativeReference();
    final long pNativeTarget = target.getNativeReference();
    
    final long interfaceRef = Library.getInterface(engine, pNativeTarget, IFACE);
    
    IConfigurationManagerInvoker$ClearSearchPathParameters p = new IConfigurationManagerInvoker$ClearSearchPathParameters();
    
    p.engine.set(engine);
    p.target.set(pNativeTarget);
    
    boolean bool = Library.invokeBooleanInterfaceFunction(engine, interfaceRef, CLEAR_SEARCH_PATH, p);
    
    if (!bool)
    {
      Library.getError(engine);
    }
  }

  /**
   * Configures target_ using two strings, both of which must be non-null. target supplies the
   * engine and the interface, while only target_'s native handle is passed on as configurable.
   */
  public final void configure(
    EngineObject target, String string1, String string2, EngineObject target_)
  {
    // Read the parameters.
    final long engine = target.getEngine().getNativeReference();
    final long pNativeTarget = target.getNativeReference();
    final long pNativeTarget_ = target_.getNativeReference();
    
    final long interfaceRef = Library.getInterface(engine, pNativeTarget, IFACE);
    
    voString string1_ = new voString();
    voString string2_ = new voString();
    try
    {
      byte[] bytes1 = string1.getBytes("UTF-8");
      string1_.bytes.set(Int8.newArray(bytes1)[0]);
      string1_.byteCount.set(bytes1.length);
      
      byte[] bytes2 = string2.getBytes("UTF-8");
      
      string2_.bytes.set(Int8.newArray(bytes2)[0]);
      string2_.byteCount.set(bytes2.length);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new AssertionError("Non conforming JVM");
    }
    
    IConfigurationManagerInvoker$ConfigureParameters cp = new IConfigurationManagerInvoker$ConfigureParameters();
    
    cp.engine.set(engine);
    cp.target.set(pNativeTarget);
    cp.charset.set(0L);
    cp.string1.set(string1_);
    cp.string2.set(string2_);
    cp.configurable.set(pNativeTarget_);
    
    boolean bool = Library.invokeBooleanInterfaceFunction(engine, interfaceRef, CONFIGURE, cp);
    
    if (!bool)
    {
      Library.getError(engine);
    }
  }

  /**
   * Creates a configurer for target_ and wraps the returned native pointer as a Java engine
   * object. A zero pointer marks failure and triggers the error lookup.
   */
  public final Configurer createConfigurer(EngineObject target, EngineObject target_)
  {
    // Read the parameters.
    final Engine engineObject = target.getEngine(); 
    final long engine = engineObject.getNativeReference();
    final long pNativeTarget = target.getNativeReference();
    final long pNativeTarget_ = target_.getNativeReference();
    
    final long interfaceRef = Library.getInterface(engine, pNativeTarget, IFACE);
    
    IConfigurationManagerInvoker$CreateConfigurerParameters p = new IConfigurationManagerInvoker$CreateConfigurerParameters();
    
    p.engine.set(engine);
    p.target.set(pNativeTarget);
    p.configurable.set(pNativeTarget_);
    
    long configurer = Library.invokePointerInterfaceFunction(engine, interfaceRef, CREATE_CONFIGURER, p);
    
    if (configurer == 0L)
    {
      Library.getError(engine);
    }
    
    // The wrapper is built from the native type reported for the pointer, then cast to Configurer.
    return (Configurer) EngineObjectFactory.create(engineObject, Library.getType(engine, configurer), configurer);
  }

  /**
   * Returns the configuration script named by two non-null strings, making two calls that reuse
   * the same parameter object p.
   */
  public final String getConfigurationScript(EngineObject target, String string1, String string2)
  {
    // Read the parameters.
    final long engine = target.getEngine().getNativeReference();
    final long pNativeTarget = target.getNativeReference();
    
    final long interfaceRef = Library.getInterface(engine, pNativeTarget, IFACE);
    
    voString string1_ = new voString();
    voString string2_ = new voString();
    try
    {
      byte[] bytes1 = string1.getBytes("UTF-8");
      string1_.bytes.set(Int8.newArray(bytes1)[0]);
      string1_.byteCount.set(bytes1.length);
      
      byte[] bytes2 = string2.getBytes("UTF-8");
      
      string2_.bytes.set(Int8.newArray(bytes2)[0]);
      string2_.byteCount.set(bytes2.length);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new AssertionError("Non conforming JVM");
    }
    
    IConfigurationManagerInvoker$GetConfigurationScriptParameters p = new IConfigurationManagerInvoker$GetConfigurationScriptParameters();
    
    p.engine.set(engine);
    p.target.set(pNativeTarget);
    p.charset.set(0L);
    p.string1.set(string1_);
    p.string2.set(string2_);
    
    // The output string starts with a byte count of 0 and no buffer, so the native side is asked
    // only for the size.
    voString string_ = new voString();
    string_.byteCount.set(0L);
    p.string.set(string_);
    
    // First call only reports the required byte count.
    boolean bool = Library.invokeBooleanInterfaceFunction(engine, interfaceRef, GET_CONFIGURATION_SCRIPT, p);
    
    if (!bool)
    {
      Library.getError(engine);
    }
    
    // Size reported by the first call; for example, 12 gives a 12-element buffer. Zero means there
    // is no text, so an empty string is returned without a second call.
    int byteCount = (int) string_.byteCount.get();
    if (byteCount == 0) {
      return "";
    }
    Int8[] buffer = Int8.newArray(byteCount);
    // p already holds string_, so attaching the buffer here makes the second call write the text
    // rather than just the size.
    string_.bytes.set(buffer[0]);
    
    bool = Library.invokeBooleanInterfaceFunction(engine, interfaceRef, GET_CONFIGURATION_SCRIPT, p);
    
    if (!bool)
    {
      Library.getError(engine);
    }
    
    String result = null;
    try
    {
      // The whole buffer, exactly byteCount elements long, is decoded as UTF-8.
      result = new String(Int8.toByteArray(buffer), "UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      throw new AssertionError("unreachable code");
    }
    return result;
  }

  /**
   * Looks up the type of a configuration named by two non-null strings and maps the native int
   * code to a ConfigurationType constant.
   */
  public final ConfigurationType getConfigurationType(EngineObject target, String string1, String string2)
    throws Throwable
  {
    // Read the parameters.
    final long engine = target.getEngine().getNativeReference();
    final long pNativeTarget = target.getNativeReference();
    
    final long interfaceRef = Library.getInterface(engine, pNativeTarget, IFACE);
    
    voString string1_ = new voString();
    voString string2_ = new voString();
    try
    {
      byte[] bytes1 = string1.getBytes("UTF-8");
      string1_.bytes.set(Int8.newArray(bytes1)[0]);
      string1_.byteCount.set(bytes1.length);
      
      byte[] bytes2 = string2.getBytes("UTF-8");
      
      string2_.bytes.set(Int8.newArray(bytes2)[0]);
      string2_.byteCount.set(bytes2.length);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new AssertionError("Non conforming JVM");
    }
    
    IConfigurationManagerInvoker$GetConfigurationTypeParameters p = new IConfigurationManagerInvoker$GetConfigurationTypeParameters();
    
    p.engine.set(engine);
    p.target.set(pNativeTarget);
    p.charset.set(0L);
    p.string1.set(string1_);
    p.string2.set(string2_);
    
    int configurationType = Library.invokeIntInterfaceFunction(engine, interfaceRef, GET_CONFIGURATION_TYPE, p);
    
    // A return of -1 marks failure and triggers the error lookup.
    if (configurationType == -1)
    {
      Library.getError(engine);
    }
    Class<?> theType;
    // The enum class is resolved on the first call and kept in the static field for later calls.
    if (configurationTypeClass == null)
    {
      theType = loadClass("com.evtatec.configurationmanager.ConfigurationType");
      configurationTypeClass = theType;
    }
    else
    {
      theType = configurationTypeClass;
    }
    // TypeSafeEnum.valueOf returns an array, and its first element is taken as the constant for
    // the native code.
    return (ConfigurationType) TypeSafeEnum.valueOf(theType, configurationType)[0];
  }

  /**
   * Returns the value stored under the name string, using the same size-then-fill pair of calls as
   * getConfigurationScript, with string2 as the output slot.
   */
  public final String getEnv(EngineObject target, String string)
  {
    // Read the parameters.
    final long engine = target.getEngine().getNativeReference();
    final long pNativeTarget = target.getNativeReference();
    
    final long interfaceRef = Library.getInterface(engine, pNativeTarget, IFACE);
    
    voString string_ = new voString();
    try
    {
      byte[] bytes = string.getBytes("UTF-8");
      string_.bytes.set(Int8.newArray(bytes)[0]);
      string_.byteCount.set(bytes.length);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new AssertionError("Non conforming JVM");
    }
    
    IConfigurationManagerInvoker$SetGetEnvParameters p = new IConfigurationManagerInvoker$SetGetEnvParameters();
    
    p.engine.set(engine);
    p.target.set(pNativeTarget);
    p.charset.set(0L);
    p.string1.set(string_);
    
    voString string2_ = new voString();
    string2_.byteCount.set(0L);
    p.string2.set(string2_);
    
    // First call only reports the required byte count.
    boolean bool = Library.invokeBooleanInterfaceFunction(engine, interfaceRef, GET_ENV, p);
    
    if (!bool)
    {
      Library.getError(engine);
    }
    
    // A count of 0 returns "" without a second call. Otherwise a buffer of exactly that many bytes
    // is attached to string2_, which p already holds.
    int byteCount = (int) string2_.byteCount.get();
    if (byteCount == 0) {
      return "";
    }
    Int8[] buffer = Int8.newArray(byteCount);
    string2_.bytes.set(buffer[0]);
    
    bool = Library.invokeBooleanInterfaceFunction(engine, interfaceRef, GET_ENV, p);
    
    if (!bool)
    {
      Library.getError(engine);
    }
    
    String result = null;
    try
    {
      result = new String(Int8.toByteArray(buffer), "UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      throw new AssertionError("unreachable code");
    }
    return result;
  }

  /**
   * Returns the bundle names in the order the callback received them, or an empty array if none
   * were reported.
   */
  public final String[] listBundles(EngineObject target)
  {
    // Read the parameters.
    final long engine = target.getEngine().getNativeReference();
    final long pNativeTarget = target.getNativeReference();
    
    final long interfaceRef = Library.getInterface(engine, pNativeTarget, IFACE);
    
    IConfigurationManagerInvoker$ListBundlesParameters p = new IConfigurationManagerInvoker$ListBundlesParameters();
    
    p.engine.set(engine);
    p.target.set(pNativeTarget);
    p.charset.set(0L);
    
    final List<String> strings = new ArrayList<String>();
    // Each name passed to the callback is appended to strings. ArrayList.add always returns true,
    // so notify always answers 1.
    voStringListCallback cb = new voStringListCallback(new voStringListCallback.Listener()
    {
      public int notify(String string)
      {
        return strings.add(string) ? 1 : 0;
      }
    });
    // The callback must be initialized before its address is read and stored in p.
    cb.initialize();
    p.callback.set(cb.getAddress());
    // No user parameter is needed, because the listener reaches the list through the enclosing
    // method's final variable.
    p.userParam.set(0L);
    
    boolean bool = Library.invokeBooleanInterfaceFunction(engine, interfaceRef, LIST_BUNDLES, p);
    // The callback is destroyed right after the call and before the error check, so it is released
    // on a false result as well. Its address must not be used after this point.
    cb.destroy();
    
    if (!bool)
    {
      Library.getError(engine);
    }
    return strings.toArray(new String[strings.size()]);
  }

  /**
   * Returns the configuration names for one non-null string, collecting them through a callback
   * just as listBundles does.
   */
  public final String[] listConfigurations(EngineObject target, String string)
  {
    // Read the parameters.
    final long engine = target.getEngine().getNativeReference();
    final long pNativeTarget = target.getNativeReference();
    
    final long interfaceRef = Library.getInterface(engine, pNativeTarget, IFACE);
    
    IConfigurationManagerInvoker$ListConfigurationsParameters p = new IConfigurationManagerInvoker$ListConfigurationsParameters();
    
    voString string_ = new voString();
    try
    {
      byte[] bytes = string.getBytes("UTF-8");
      string_.bytes.set(Int8.newArray(bytes)[0]);
      string_.byteCount.set(bytes.length);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new AssertionError("Non conforming JVM");
    }
    p.engine.set(engine);
    p.target.set(pNativeTarget);
    p.charset.set(0L);
    p.string.set(string_);
    
    final List<String> strings = new ArrayList<String>();
    voStringListCallback cb = new voStringListCallback(new voStringListCallback.Listener()
    {
      public int notify(String string)
      {
        return strings.add(string) ? 1 : 0;
      }
    });
    cb.initialize();
    p.callback.set(cb.getAddress());
    p.userParam.set(0L);
    
    boolean bool = Library.invokeBooleanInterfaceFunction(engine, interfaceRef, LIST_CONFIGURATIONS, p);
    // Destroyed before the error check, so a failed call still releases the callback.
    cb.destroy();
    if (!bool)
    {
      Library.getError(engine);
    }
    return strings.toArray(new String[strings.size()]);
  }

  /**
   * Stores string2 under the name string1. string1 must be non-null, while a null or empty string2
   * is sent as an empty value.
   */
  public final void setEnv(EngineObject target, String string1, String string2)
  {
    // Read the parameters.
    final long engine = target.getEngine().getNativeReference();
    final long pNativeTarget = target.getNativeReference();
    
    final long interfaceRef = Library.getInterface(engine, pNativeTarget, IFACE);
    
    voString string1_ = new voString();
    voString string2_ = new voString();
    try
    {
      byte[] bytes1 = string1.getBytes("UTF-8");
      string1_.bytes.set(Int8.newArray(bytes1)[0]);
      string1_.byteCount.set(bytes1.length);
      
      // getBytes cannot be called on null, so null and "" both become a single Int8 with a byte
      // count of 0. A non-empty value such as "ab" goes the other way, with a byteCount of 2.
      if ((string2 == null) || (string2.length() == 0))
      {
        string2_.bytes.set(new Int8());
        string2_.byteCount.set(0L);
      }
      else
      {
        byte[] bytes2 = string2.getBytes("UTF-8");
        string2_.bytes.set(Int8.newArray(bytes2)[0]);
        string2_.byteCount.set(bytes2.length);
      }
    }
    catch (UnsupportedEncodingException e)
    {
      throw new AssertionError("Non conforming JVM");
    }
    IConfigurationManagerInvoker$SetGetEnvParameters p = new IConfigurationManagerInvoker$SetGetEnvParameters();
    
    p.engine.set(engine);
    p.target.set(pNativeTarget);
    p.charset.set(0L);
    p.string1.set(string1_);
    p.string2.set(string2_);
    
    // SET_ENV shares its parameter class with GET_ENV, but here string2 is an input rather than an
    // output slot.
    boolean bool = Library.invokeBooleanInterfaceFunction(engine, interfaceRef, SET_ENV, p);
    if (!bool)
    {
      Library.getError(engine);
    }
  }
}
