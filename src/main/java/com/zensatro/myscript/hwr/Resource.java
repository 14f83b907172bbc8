package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.UInt32;
import com.zensatro.myscript.internal.engine.Version;
import com.zensatro.myscript.internal.engine.voString;
import com.zensatro.myscript.internal.hwr.ServiceInitializer;
import com.zensatro.myscript.internal.hwr.VO_HWR_T;
import com.zensatro.myscript.internal.hwr.VO_RESOURCE_PROP;
import com.zensatro.myscript.internal.hwr.VO_RESOURCE_TPROP;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

/**
 * Base class for handwriting recognition resources.
 */
public abstract class Resource
  extends EngineObject
{
  /**
   * Default maximum limit for the number of resources users.
   */
  public static final int DEFAULT_USER_LIMIT = 128;
  
  /**
   * Allowed name characters; '*' also accepts the empty name, which setName handles as a
   * zero-length string.
   */
  private final static Pattern PATTERN = Pattern.compile("[a-zA-Z0-9\\_\\+\\/\\-\\.]*");
  
  static {
    // Runs once when the class loads, before any Resource method reaches native code.
    ServiceInitializer.initialize();
  }

  protected Resource(Engine engine, long nativeReference) {
    super(engine, nativeReference);
  }

  /**
   * <p>Returns the number of active users of resources.</p>
   *
   * @param engine reference to the engine from which the number of users is requested.
   * @return the number of active resource users.
   */
  public static final int getUserCount(Engine engine) {
    // The limit and count are engine-wide type properties, so an engine is required instead of an
    // instance.
    if (engine == null) {
      throw new NullPointerException("invalid engine: null is not allowed");
    }

    final UInt32 count = new UInt32();
    Library.getTypeProperty(engine.getNativeReference(),
                            VO_HWR_T.VO_Resource.getValue(),
                            VO_RESOURCE_TPROP.VO_USER_RES_COUNT.getValue(),
                            new Pointer(count));
    return (int)count.get();
  }

  /**
   * <p>Returns the maximum number of active users of resources.</p>
   * 
   * <p>Call {@link #setUserLimit} to modify this parameter.</p>
   * 
   * @param engine reference to the engine for which this maximum value is fetched.
   * @return the maximum number of users currently set.
   */
  public static final int getUserLimit(Engine engine) {
    if (engine == null) {
      throw new NullPointerException("invalid engine: null is not allowed");
    }

    final UInt32 limit = new UInt32();
    Library.getTypeProperty(engine.getNativeReference(),
                            VO_HWR_T.VO_Resource.getValue(),
                            VO_RESOURCE_TPROP.VO_USER_RES_LIMIT.getValue(),
                            new Pointer(limit));
    return (int)limit.get();
  }

  /**
   * <p>Resets the maximum number of resource users for a given engine to the default value.</p>
   *
   * @param engine the engine for which the user limit is to be restored to a default value.
   */
  public static final void resetUserLimit(Engine engine) {
    if (engine == null) {
      throw new NullPointerException("invalid engine: null is not allowed");
    }
    Library.setTypeProperty(engine.getNativeReference(),
                            VO_HWR_T.VO_Resource.getValue(),
                            VO_RESOURCE_TPROP.VO_USER_RES_LIMIT.getValue(),
                            Pointer.NULL);
  }

  /**
   * <p>Defines the maximum number of resource users for a given engine.</p>
   *
   * @param engine the engine for which the new user limit is to be set.
   * @param limit the new user limit; must be >= 0.
   */
  public static final void setUserLimit(Engine engine, int limit) {
    if (engine == null) {
      throw new NullPointerException("invalid engine: null is not allowed");
    }
    if (limit < 0) {
      // Zero is accepted; only negative values are rejected, because the value is stored unsigned.
      throw new IllegalArgumentException("invalid limit: must be >= 0");
    }

    final UInt32 uint32 = new UInt32();
    uint32.set(limit);
    Library.setTypeProperty(engine.getNativeReference(),
                            VO_HWR_T.VO_Resource.getValue(),
                            VO_RESOURCE_TPROP.VO_USER_RES_LIMIT.getValue(),
                            new Pointer(uint32));
  }

  /**
   * <p>Returns the resource name</p>
   * 
   * @return the name of this resource.
   */
  public final String getName() {
    final voString string = new voString();
    // With byteCount 0 and no buffer, the first call only reports the name length in byteCount.
    string.byteCount.set(0);
    // first call only fetches the length of the name
    Library.getProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RESOURCE_PROP.VO_RESOURCE_NAME.getValue(),
                        new Pointer(string));
    
    final String value;
    if (string.byteCount.get() == 0l) {
      value = "";
    }
    else {
      // The second call fills a buffer sized to that length; the length must not change between
      // the two calls.
      final Int8[] bytes = Int8.newArray((int)string.byteCount.get());
      string.bytes.set(bytes[0]);
      
      Library.getProperty(getEngine().getNativeReference(),
                          getNativeReference(),
                          VO_RESOURCE_PROP.VO_RESOURCE_NAME.getValue(),
                          new Pointer(string));

      try {
        value = new String(Int8.toByteArray(bytes), "ASCII");
      }
      catch (UnsupportedEncodingException unsupportedEncodingException) {
        // Every Java platform must support US-ASCII, so this branch is not expected to run.
        throw new AssertionError("unreachable code");
      }
    }
    return value;
  }
  
  /**
   * <p>Returns the resource version</p>.
   * 
   * @return the version of the resource.
   * 
   * @see Version
   */
  public final Version getVersion() {
    final UInt32 version = new UInt32();
    Library.getProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RESOURCE_PROP.VO_RESOURCE_VERSION.getValue(),
                        new Pointer(version));
    
    return new Version((int)version.get());
  }
  
  /**
   * <p>Sets the name for this resource</p>.
   * 
   * <p>The name must be made up only of <code>a ... z, A ... Z, 0 ... 9, _, +, /, -, .</code> characters 
   * and cannot be longer than 56 characters.</p>
   * 
   * @param name the new name for the resource.
   */
  public final void setName(String name) {
    if (name == null) {
      throw new NullPointerException("invalid name, null is not allowed");
    }
    else if (name.length() > 56) {
      throw new IllegalArgumentException("invalid name: must be a sequence of at most 56 characters");
    }
    else if (!PATTERN.matcher(name).matches()) {
      throw new IllegalArgumentException("invalid character in name: must be a sequence of at most 56 characters taken from among the following: ['a'...'z', 'A'...'Z', '0'...'9', '_', '+', '/', '-', '.']");
    }
    
    final voString string = new voString();
    try {
      // For an empty name, a single placeholder byte with count 0 is passed so the native side
      // still receives a buffer pointer.
      if (name.length() != 0) {
        // The pattern allows only ASCII, so the byte count equals name.length(), at most 56.
        final byte[] bytes = name.getBytes("ASCII");
        string.bytes.set(Int8.newArray(bytes)[0]);
        string.byteCount.set(bytes.length);
      }
      else {
        string.bytes.set(new Int8());
        string.byteCount.set(0);
      }
    }
    catch (UnsupportedEncodingException unsupportedEncodingException) {
      throw new AssertionError("i hate Java checked exceptions !");
    }
    
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RESOURCE_PROP.VO_RESOURCE_NAME.getValue(),
                        new Pointer(string));
  }
  
  /**
   * <p>Sets the resource version</p>.
   * 
   * @param major the major version.
   * @param minor the minor version.
   */
  public final void setVersion(int major, int minor) {
    final UInt32 value = new UInt32();
    // major and minor are packed into one 32-bit value by Version and stored as is.
    value.set(new Version(major, minor).getValue());
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RESOURCE_PROP.VO_RESOURCE_VERSION.getValue(),
                        new Pointer(value));
  }
  
  /**
   * <p>Sets the resource version</p>.
   * 
   * @param major the major version.
   * @param minor the minor version.
   * @param patch the patch level.
   */
  public final void setVersion(int major, int minor, int patch) {
    final UInt32 value = new UInt32();
    value.set(new Version(major, minor, patch).getValue());
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RESOURCE_PROP.VO_RESOURCE_VERSION.getValue(),
                        new Pointer(value));
  }
  
  /**
   * <p>Sets the resource version</p>.
   * 
   * @param version the resource version.
   * 
   * @see Version
   */
  public final void setVersion(Version version) {
    final UInt32 value = new UInt32();
    // A null version fails here with a NullPointerException from getValue, not from an explicit
    // check.
    value.set(version.getValue());
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RESOURCE_PROP.VO_RESOURCE_VERSION.getValue(),
                        new Pointer(value));
  }
  
}
