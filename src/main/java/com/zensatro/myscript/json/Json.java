package com.zensatro.myscript.json;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.ServiceInitializer;
import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.json.IJsonInvoker;

/**
 * JSON document.
 * <p/>
 * This document holds JSON data, its content and its structure.
 */
public class Json extends EngineObject
{

    // Lazily loaded JsonType class, used to resolve enum values.
    static Class jsonTypeClass;

    /**
     * Resolves a class by name and turns a missing class into NoClassDefFoundError, keeping the
     * ClassNotFoundException as its cause.
     */
    static Class loadClass(String className) throws Throwable
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // initCause returns Throwable, so the method must declare Throwable and every caller
            // inherits that clause.
            throw new NoClassDefFoundError().initCause(e);
        }
    }
    
    /**
     * One stateless invoker is shared by every instance and every static factory in this class.
     */
    private static final IJsonInvoker iJsonInvoker = new IJsonInvoker();
    
    /**
     * Native services must be initialized before any factory or accessor reaches the invoker, so
     * this runs at class load.
     */
    static 
    {
        ServiceInitializer.initialize();
    }
    
    /**
     * Creates an array value.
     * 
     * @param engine The engine object.
     * 
     * @return The array value.
     * 
     * @throws NullPointerException if the engine parameter is null.
     * @throws EngineObjectClosedException if the engine parameter has been closed.
     */
    public static final Json createArray(Engine engine)
    {
        // Each factory wraps the native handle from the invoker in a new Json owned by the given
        // engine. A null engine fails inside the invoker before any wrapper is built.
        return new Json(engine, iJsonInvoker.createArray(engine));
    }

    /**
     * Creates a boolean value.
     * 
     * @param engine The engine object.
     * @param value The boolean value.
     * 
     * @return The boolean value.
     * 
     * @throws NullPointerException if the engine parameter is null.
     * @throws EngineObjectClosedException if the engine parameter has been closed.
     */
    public static final Json createBoolean(Engine engine, boolean value)
    {
        return new Json(engine, iJsonInvoker.createBoolean(engine, value));
    }

    /**
     * Creates a null value.
     * 
     * @param engine The engine object.
     * 
     * @return The null value.
     * 
     * @throws NullPointerException if the engine parameter is null.
     * @throws EngineObjectClosedException if the engine parameter has been closed.
     */
    public static final Json createNull(Engine engine)
    {
        return new Json(engine, iJsonInvoker.createNull(engine));
    }

    /**
     * Creates a number value.
     * 
     * @param engine The engine object.
     * @param number The number value.
     * 
     * @return The number value.
     * 
     * @throws NullPointerException if the engine parameter is null.
     * @throws EngineObjectClosedException if the engine parameter has been closed.
     */
    public static final Json createNumber(Engine engine, double number)
    {
        return new Json(engine, iJsonInvoker.createNumber(engine, number));
    }

    /**
     * Creates an object value.
     * 
     * @param engine The engine object.
     * 
     * @return The object value.
     * 
     * @throws NullPointerException if the engine parameter is null.
     * @throws EngineObjectClosedException if the engine parameter has been closed.
     */
    public static final Json createObject(Engine engine)
    {
        return new Json(engine, iJsonInvoker.createObject(engine));
    }

    /**
     * Creates a string value.
     * 
     * @param engine The engine object.
     * @param string The string value.
     * 
     * @return The string value.
     * 
     * @throws NullPointerException if the engine parameter is null.
     * @throws EngineObjectClosedException if the engine parameter has been closed.
     */
    public static final Json createString(Engine engine, String string)
    {
        return new Json(engine, iJsonInvoker.createString(engine, string));
    }

    /**
     * Creates a string value from a UNIX timestamp.
     * <p>
     * This method transforms a UNIX timestamp representing the number of milliseconds elapsed since January 1, 1970 UTC
     * into a string representing a date, a time, and the timezone.
     * 
     * @param engine The engine object.
     * @param unixTimestamp The UNIX timestamp.
     * 
     * @return The string value.
     * 
     * @throws NullPointerException if the engine parameter is null.
     * @throws EngineObjectClosedException if the engine parameter has been closed.
     * @throws IllegalArgumentException if the unixTimestamp parameter is negative.
     */
    public static final Json createStringFromTimestamp(Engine engine, long unixTimestamp)
    {
        // A negative timestamp is rejected with IllegalArgumentException, so only instants from
        // 1970 onward can be encoded.
        return new Json(engine, iJsonInvoker.createStringFromTimestamp(engine, unixTimestamp));
    }

    /**
     * Parses JSON data.
     * 
     * @param engine The engine object.
     * @param json The JSON data to parse.
     * 
     * @return The parsed JSON data.
     * 
     * @throws EngineObjectClosedException if the engine parameter has been closed.
     * @throws InvalidJsonException if the JSON data is invalid.
     * @throws NullPointerException if the engine parameter or the json parameter is null.
     */
    public static final Json parse(Engine engine, String json)
    {
        // Invalid text raises InvalidJsonException from the invoker, and no Json is built for it.
        return new Json(engine, iJsonInvoker.parse(engine, json));
    }

    /**
     * Package-private so that only the factories, accessors and iterators in this package wrap
     * native handles.
     */
    Json(Engine engine, long nativeReference)
    {
        super(engine, nativeReference);
    }

    /**
     * Returns the length of this array.
     * 
     * @return The length of this array.
     * 
     * @throws EngineObjectClosedException if the engine of this JSON data has been closed.
     * @throws InvalidObjectException if this JSON data is not an array.
     * @throws NotFoundException if this JSON data has been removed.
     * @throws NotInitializedException if this JSON data has not been initialized.
     */
    public int getArrayLength()
    {
        return iJsonInvoker.getArrayLength(this);
    }

    /**
     * Returns the value at the specified index of this array.
     * 
     * @param index The index of the array value.
     * 
     * @return The value at the specified index of this array.
     * 
     * @throws EngineObjectClosedException if the engine of this JSON data has been closed.
     * @throws IndexOutOfBoundsException if the index is out of array bounds.
     * @throws InvalidObjectException if this JSON data is not an array.
     * @throws NotFoundException if this JSON data has been removed.
     * @throws NotInitializedException if this JSON data has not been initialized.
     */
    public Json getArrayValueAt(int index)
    {
        // Every call wraps the element in a new Json, so two calls for the same index return
        // distinct Java objects.
        return new Json(getEngine(), iJsonInvoker.getArrayValueAt(this, index));
    }

    /**
     * Returns the boolean value of this JSON data.
     * 
     * @return The boolean value of this JSON data.
     * 
     * @throws EngineObjectClosedException if the engine of this JSON data has been closed.
     * @throws InvalidObjectException if this JSON data is not a boolean value.
     * @throws NotFoundException if this JSON data has been removed.
     * @throws NotInitializedException if this JSON data has not been initialized.
     */
    public boolean getBooleanValue()
    {
        return iJsonInvoker.getBooleanValue(this);
    }

    /**
     * Returns the number value of this JSON data.
     * 
     * @return The number value of this JSON data.
     * 
     * @throws EngineObjectClosedException if the engine of this JSON data has been closed.
     * @throws InvalidObjectException if this JSON data is not a number value.
     * @throws NotFoundException if this JSON data has been removed.
     * @throws NotInitializedException if this JSON data has not been initialized.
     */
    public double getNumberValue()
    {
        return iJsonInvoker.getNumberValue(this);
    }

    /**
     * Returns a forward iterator on the entries of this object.
     * 
     * @return A forward iterator on the entries of this object.
     * 
     * @throws EngineObjectClosedException if the engine of this JSON data has been closed.
     * @throws InvalidObjectException if this JSON data is not an object.
     * @throws NotFoundException if this JSON data has been removed.
     * @throws NotInitializedException if this JSON data has not been initialized.
     */
    public JsonObjectIterator getObjectEntries()
    {
        // The iterator is tied to this document's engine, not to this Json instance.
        return new JsonObjectIterator(getEngine(), iJsonInvoker.getObjectEntries(this));
    }

    /**
     * Returns the object entry associated to the specified key.
     * 
     * @param key The key of the object entry.
     * 
     * @return The object entry associated to the specified key, or null if there is no such entry.
     * 
     * @throws EngineObjectClosedException if the engine of this JSON data has been closed.
     * @throws InvalidObjectException if this JSON data is not an object.
     * @throws NotFoundException if this JSON data has been removed.
     * @throws NotInitializedException if this JSON data has not been initialized.
     * @throws NullPointerException if key is null.
     */
    public Json getObjectEntryValue(String key)
    {
        // A native reference of zero marks an absent key and is mapped to null rather than
        // wrapped.
        long nativeReference = iJsonInvoker.getObjectEntryValue(this, key);
        return (nativeReference == 0) ? null : new Json(getEngine(), nativeReference);
    }

    /**
     * Returns the string value of this JSON data.
     * 
     * @return The string value of this JSON data.
     * 
     * @throws EngineObjectClosedException if the engine of this JSON data has been closed.
     * @throws InvalidObjectException if this JSON data is not a string value.
     * @throws NotFoundException if this JSON data has been removed.
     * @throws NotInitializedException if this JSON data has not been initialized.
     */
    public String getStringValue()
    {
        return iJsonInvoker.getStringValue(this);
    }

    /**
     * Returns the string value of this JSON data as a UNIX timestamp.
     * <p>
     * This method transforms a string representing a date, a time and the timezone into a UNIX timestamp
     * representing the number of milliseconds elapsed since January 1, 1970 UTC.
     * 
     * @return The UNIX timestamp.
     * 
     * @throws EngineObjectClosedException if the engine of this JSON data has been closed.
     * @throws InvalidJsonException if the string value of this JSON data is not a valid date string.
     * @throws InvalidObjectException if this JSON data is not a string value.
     * @throws NotFoundException if this JSON data has been removed.
     * @throws NotInitializedException if this JSON data has not been initialized.
     */
    public long getStringValueAsTimestamp()
    {
        return iJsonInvoker.getStringValueAsTimestamp(this);
    }

    /**
     * Returns the type of this JSON data.
     * 
     * @return The type of this JSON data.
     * 
     * @throws EngineObjectClosedException if the engine of this JSON data has been closed.
     * @throws NotFoundException if this JSON data has been removed.
     * @throws NotInitializedException if this JSON data has not been initialized.
     */
    public final JsonType getType() throws Throwable
    {
        // The JsonType class is resolved once and cached in a static field. The field is
        // unsynchronized, so concurrent first calls may each load it, which yields the same Class
        // object.
        Class typeClass = jsonTypeClass;
        if ( typeClass == null )
        {
            typeClass = loadClass("com.zensatro.myscript.json.JsonType");
            jsonTypeClass = typeClass;
        }
        // The native integer type code is mapped to the matching JsonType constant, and the first
        // entry of the result is taken.
        return (JsonType) TypeSafeEnum.valueOf(typeClass, iJsonInvoker.getType(this))[0];
    }

    /**
     * Inserts a value into this array at the specified index.
     * 
     * @param index The index of the array value.
     * @param value The value to insert.
     * 
     * @throws EngineObjectClosedException if the engine of this JSON data has been closed.
     * @throws IndexOutOfBoundsException if the index is out of array bounds.
     * @throws InvalidObjectException if this JSON data is not an array or if the value parameter is already attached.
     * @throws NullPointerException if value is null.
     * @throws NotFoundException if this JSON data has been removed.
     * @throws NotInitializedException if this JSON data has not been initialized.
     */
    public void insertArrayValueAt(int index, Json value)
    {
        // The value must not already be attached elsewhere, or InvalidObjectException is raised,
        // so one Json cannot sit in two containers.
        iJsonInvoker.insertArrayValueAt(this, index, value);
    }

    /**
     * Puts an entry in this object.
     * <p>
     * If the key already exists in this object, then its value is modified; otherwise a new entry is added.
     * 
     * @param key The key of the object entry.
     * @param value The value to put.
     * 
     * @throws EngineObjectClosedException if the engine of this JSON data has been closed.
     * @throws InvalidObjectException if this JSON data is not an object or if the value parameter is already attached.
     * @throws NotFoundException if this JSON data has been removed.
     * @throws NotInitializedException if this JSON data has not been initialized.
     * @throws NullPointerException if key or value is null.
     */
    public void putObjectEntry(String key, Json value)
    {
        // An existing key has its value replaced, so putting the same key twice leaves a single
        // entry.
        iJsonInvoker.putObjectEntry(this, key, value);
    }

    /**
     * Removes the value at the specified index from this array.
     * 
     * @param index The index of the array value.
     * 
     * @throws EngineObjectClosedException if the engine of this JSON data has been closed.
     * @throws IndexOutOfBoundsException if the index is out of array bounds.
     * @throws InvalidObjectException if this JSON data is not an array.
     * @throws NotFoundException if this JSON data has been removed.
     * @throws NotInitializedException if this JSON data has not been initialized.
     */
    public void removeArrayValueAt(int index)
    {
        iJsonInvoker.removeArrayValueAt(this, index);
    }

    /**
     * Removes the entry associated to the specified key from this object.
     * 
     * @param key The key of the object entry.
     * 
     * @throws EngineObjectClosedException if the engine of this JSON data has been closed.
     * @throws InvalidObjectException if this JSON data is not an object.
     * @throws NotFoundException if this JSON data has been removed.
     * @throws NotInitializedException if this JSON data has not been initialized.
     * @throws NullPointerException if key is null.
     */
    public void removeObjectEntry(String key)
    {
        iJsonInvoker.removeObjectEntry(this, key);
    }

}
