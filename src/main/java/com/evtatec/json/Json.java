/*
 * Wraps a native JSON value held by an engine. The static factories and parse ask the shared
 * IJsonInvoker for a new native reference and wrap it, while instance methods pass this object to
 * the invoker to read or change the value. Navigation methods wrap each returned reference in a
 * new Json or JsonObjectIterator bound to the same engine. The static initializer runs
 * ServiceInitializer once, when the class is initialised, before any factory or instance call.
 */
package com.evtatec.json;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.ServiceInitializer;
import com.evtatec.internal.engine.TypeSafeEnum;
import com.evtatec.internal.json.IJsonInvoker;

public class Json extends EngineObject {
    
    /**
     * A single invoker shared by every Json instance and every factory call.
     */
    private static final IJsonInvoker iJsonInvoker =
        new IJsonInvoker();
    
    //
    // static initializer
    //
    static {
        ServiceInitializer.initialize();
    }
    
    
    //
    // construction / finalization
    //
    
    // init from native peer
    Json(Engine engine, long nativeReference) {
        // Package-private, so code outside this package obtains instances only through the
        // factories and navigation methods, which supply the native reference.
        super(engine, nativeReference);
    }

    //
    // required methods
    //
    static Class loadClass(String name) throws Throwable {
        try {
            // A missing class turns the checked ClassNotFoundException into a NoClassDefFoundError
            // that carries it as the cause, so getType reports a missing JsonType class as a
            // linkage error.
            return Class.forName(name);
        } catch (ClassNotFoundException exception) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(exception);
        }
    }
    

    //
    // methods
    //
    public static final Json createArray(Engine engine) {
        return new Json(engine, iJsonInvoker.createArray(engine));
    }
    
    public static final Json createBoolean(Engine engine, boolean value) {
        return new Json(engine, iJsonInvoker.createBoolean(engine, value));
    }
    
    public static final Json createNull(Engine engine) {
        return new Json(engine, iJsonInvoker.createNull(engine));
    }
    
    public static final Json createNumber(Engine engine, double value) {
        return new Json(engine, iJsonInvoker.createNumber(engine, value));
    }
    
    public static final Json createObject(Engine engine) {
        return new Json(engine, iJsonInvoker.createObject(engine));
    }
    
    public static final Json createString(Engine engine, String value) {
        return new Json(engine, iJsonInvoker.createString(engine, value));
    }
    
    public static final Json createStringFromTimestamp(Engine engine, long value) {
        return new Json(engine, iJsonInvoker.createStringFromTimestamp(engine, value));
    }
    
    public static final Json parse(Engine engine, String string) {
        return new Json(engine, iJsonInvoker.parse(engine, string));
    }

    public int getArrayLength() {
        return iJsonInvoker.getArrayLength(this);
    }
    
    public Json getArrayValueAt(int index) {
        // Each call wraps a fresh Json around the returned reference, so two calls for the same
        // index give two distinct Java objects.
        return new Json(this.getEngine(), iJsonInvoker.getArrayValueAt(this, index));
    }
    
    public boolean getBooleanValue() {
        return iJsonInvoker.getBooleanValue(this);
    }
    
    public double getNumberValue() {
        return iJsonInvoker.getNumberValue(this);
    }
    
    public JsonObjectIterator getObjectEntries() {
        return new JsonObjectIterator(this.getEngine(), iJsonInvoker.getObjectEntries(this));
    }
    
    public Json getObjectEntryValue(String key) {
        long ref = iJsonInvoker.getObjectEntryValue(this, key);
        // A zero reference yields null instead of a wrapper; getArrayValueAt has no such check.
        return ref == 0 ? null : new Json(this.getEngine(), ref);
    }
    
    public String getStringValue() {
        return iJsonInvoker.getStringValue(this);
    }
    
    public long getStringValueAsTimestamp() {
        return iJsonInvoker.getStringValueAsTimestamp(this);
    }
    
    /**
     * Filled lazily by getType and read without locking. Concurrent first calls may each load the
     * class, and Class.forName gives the same Class either way.
     */
    static Class jsonTypeClass;
    
    public final JsonType getType() throws Throwable {
        Class enumClass = null;
        if (jsonTypeClass == null) {
            enumClass = loadClass("com.evtatec.json.JsonType");
            jsonTypeClass = enumClass;
        } else
            enumClass = jsonTypeClass;
        // Maps the native integer type to a JsonType constant through TypeSafeEnum.valueOf, taking
        // the first element of the returned array.
        return (JsonType) TypeSafeEnum.valueOf(enumClass, iJsonInvoker.getType(this))[0];
    }
    
    public void insertArrayValueAt(int index, Json value) {
        // Changes the native value in place; no new wrapper is created.
        iJsonInvoker.insertArrayValueAt(this, index, value);
    }
    
    public void putObjectEntry(String key, Json value) {
        iJsonInvoker.putObjectEntry(this, key, value);
    }
    
    public void removeArrayValueAt(int index) {
        iJsonInvoker.removeArrayValueAt(this, index);
    }
    
    public void removeObjectEntry(String key) {
        iJsonInvoker.removeObjectEntry(this, key);
    }
}
