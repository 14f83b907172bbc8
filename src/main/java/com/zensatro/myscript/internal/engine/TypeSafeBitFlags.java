/*
 * Base type for named bit-flag constants that subclasses declare as public static final fields.
 * Each constant takes its value from a per-class registry entry, either the entry's running
 * counter or an explicit int, and learns its name from a reflective scan of the subclass's fields.
 * The per-class maps by name and by value are filled from those fields on first use and extended
 * by register. valueOf and combine look constants up in these maps and, for an unregistered bit
 * pattern, build an instance through the subclass's int constructor. Serialization writes only a
 * name or a comma-separated name list, and readResolve turns it back into a field value or a
 * combination.
 */
package com.zensatro.myscript.internal.engine;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/** Must be implemented by all type-safe bit flags so that bit flags can be converted from/to string. */
public abstract class TypeSafeBitFlags implements Serializable, Comparable
{
    private static final long serialVersionUID = 1L;

    /**
     * One entry per concrete subclass, created on first use and never removed; getRegistryEntry
     * guards the map with the class lock.
     */
    private transient volatile static Map registry = new HashMap();

    /**
     * Name of the public static final field holding this instance, filled in lazily by getName,
     * getByName, getByOrdinal or toString. It stays null for an instance that no such field holds,
     * such as one built by combine, and it reaches the stream through writeObject rather than
     * through default serialization.
     */
    private transient String name;

    /**
     * Takes the type's running counter as the value and advances it, so the first constant of a
     * class created this way gets 0 and the next gets 1; after an explicit value of 4, the next
     * one created here gets 5.
     */
    public TypeSafeBitFlags()
    {
        value = getRegistryEntry(getClass()).getValue();
    }

    /**
     * Uses the given value as is and moves the type's counter to one past it.
     */
    public TypeSafeBitFlags(int value)
    {
        this.value = getRegistryEntry(getClass()).getValue(value);
    }

    /**
     * Copies only the value: the copy starts without a name, and it neither registers itself nor
     * moves the counter.
     */
    public TypeSafeBitFlags(final TypeSafeBitFlags flags)
    {
        value = flags.value;
    }

    /**
     * Resolves a class by name, rethrowing ClassNotFoundException as a NoClassDefFoundError that
     * carries the original as its cause.
     */
    static Class loadClass(final String name) throws Throwable
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException canfe)
        {
            NoClassDefFoundError ncdfe;
            ncdfe = new NoClassDefFoundError();
            ncdfe = (NoClassDefFoundError)ncdfe.initCause(canfe);
            throw ncdfe;
        }
    }

    /**
     * Strips the package prefix and its dot from the class name, so com.example.Flags becomes
     * Flags and a nested class keeps its Outer$Inner form.
     */
    private final static String friendlyName(Class type)
    {
        String name;
        name = type.getName();
        name = name.substring(type.getPackage().getName().length() + 1);
        return name;
    }

    /**
     * Returns the type's name map, filling it on a call that finds it empty. Each public static
     * final field whose value is a TypeSafeBitFlags is read, given the field's name if it has none
     * yet, and stored under that name. Once the map holds any entry, for instance one added by
     * register, no further scan happens.
     */
    private final static Map getByName(Class type)
    {
        Map instances;
        instances = getRegistryEntry(type).getByName();
        if (instances.isEmpty())
        {
            Field[] fields;
            int i;
            fields = type.getDeclaredFields();
            for (i = 0; i < fields.length; ++i)
            {
                int modifiers;
                modifiers = fields[i].getModifiers();
                if (Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers)
                        && Modifier.isPublic(modifiers))
                {
                    Object fieldValue;
                    try
                    {
                        fieldValue = fields[i].get(type);
                    }
                    catch (IllegalAccessException iae)
                    {
                        throw new AssertionError("i hate Java checked exceptions !");
                    }
                    if (fieldValue instanceof TypeSafeBitFlags)
                    {
                        TypeSafeBitFlags instance;
                        instance = (TypeSafeBitFlags)fieldValue;
                        if (instance.name == null)
                        {
                            instance.name = fields[i].getName();
                        }
                        instances.put(instance.name, instance);
                    }
                }
            }
        }
        return instances;
    }

    /**
     * Same scan as getByName, but keyed by value; when two fields hold constants of equal value,
     * the one read last stays in the map.
     */
    private final static Map getByOrdinal(Class type)
    {
        Map instances;
        instances = getRegistryEntry(type).getByOrdinal();
        if (instances.isEmpty())
        {
            Field[] fields;
            int i;
            fields = type.getDeclaredFields();
            for (i = 0; i < fields.length; ++i)
            {
                int modifiers;
                modifiers = fields[i].getModifiers();
                if (Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers)
                        && Modifier.isPublic(modifiers))
                {
                    Object fieldValue;
                    try
                    {
                        fieldValue = fields[i].get(type);
                    }
                    catch (IllegalAccessException iae)
                    {
                        throw new AssertionError("i hate Java checked exceptions !");
                    }
                    if (fieldValue instanceof TypeSafeBitFlags)
                    {
                        TypeSafeBitFlags instance;
                        instance = (TypeSafeBitFlags)fieldValue;
                        if (instance.name == null)
                        {
                            instance.name = fields[i].getName();
                        }
                        instances.put(instance.value, instance);
                    }
                }
            }
        }
        return instances;
    }

    /**
     * Synchronized on the class object of this base type, so two threads asking for the same
     * subclass at once share one entry and one counter.
     */
    private final static synchronized TypeSafeBitFlags$RegistryEntry getRegistryEntry(Class type)
    {
        TypeSafeBitFlags$RegistryEntry entry;
        entry = (TypeSafeBitFlags$RegistryEntry)registry.get(type);
        if (entry == null)
        {
            entry = new TypeSafeBitFlags$RegistryEntry();
            registry.put(type, entry);
        }
        return entry;
    }

    /**
     * Reads back only the string that writeObject wrote; the value field stays unset here, because
     * readResolve replaces this object with a resolved instance.
     */
    private final void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
    {
        name = (String)stream.readObject();
    }

    // Not private: serialization calls an inherited readResolve only where the subclass can reach it.
    protected final Object readResolve() throws InvalidObjectException
    {
        try
        {
            Class type;
            Field field;
            type = getClass();
            // A constant held by a public field is looked up by its name; a combined instance
            // arrives as the names of its constants, which valueOf combines again.
            field = type.getField(name);
            return field.get(type);
        }
        catch (NoSuchFieldException nsfe)
        {
            try
            {
                // Reached when the name matches no public field, as with a list like "A, C" from
                // toString, which valueOf splits and combines.
                return valueOf(getClass(), name);
            }
            catch (Throwable t)
            {
                InvalidObjectException ioe;
                ioe = new InvalidObjectException("failed to resolve object");
                ioe = (InvalidObjectException)ioe.initCause(t);
                throw ioe;
            }
        }
        catch (IllegalAccessException iae)
        {
            InvalidObjectException ioe;
            ioe = new InvalidObjectException("failed to resolve object");
            ioe = (InvalidObjectException)ioe.initCause(iae);
            throw ioe;
        }
    }

    /**
     * Adds a constant to the type's maps after checking that type derives from this class and that
     * flags is an instance of type. The name map is first filled from the fields if it is empty. A
     * named constant whose name is already present raises IllegalStateException, while an unnamed
     * one is left out of the name map. In the value map the constant always replaces whatever held
     * the same value.
     */
    protected final static void register(Class type, TypeSafeBitFlags flags) throws Throwable
    {
        Map instances;
        if (type == null) throw new NullPointerException("invalid type: null is not allowed");
        if (flags == null) throw new NullPointerException("invalid constant: null is not allowed");
        if (typeSafeBitFlagsClass == null)
        {
            typeSafeBitFlagsClass = loadClass("com.zensatro.myscript.internal.engine.TypeSafeBitFlags");
        }
        if (!typeSafeBitFlagsClass.isAssignableFrom(type))
        {
            throw new IllegalArgumentException("invalid type: not a derived type of TypeSafeBitFlags");
        }
        if (!type.isAssignableFrom(flags.getClass()))
        {
            throw new IllegalArgumentException("invalid constant: not an instance of type " + type.getName());
        }
        instances = getByName(type);
        // getName() returns "" for an unnamed constant, which is kept by value only.
        if (flags.getName().length() > 0)
        {
            if (instances.get(flags.getName()) != null)
            {
                throw new IllegalStateException("already existing constant \"" + flags.getName() + "\"");
            }
            instances.put(flags.getName(), flags);
        }
        instances = getByOrdinal(type);
        instances.put(flags.value, flags);
    }

    /** Retrieves the constant of the given type whose value matches. A value with no registered constant
     * is built by combining the registered constants whose bits it contains; any bit left over is an error.
     */
    public final static TypeSafeBitFlags valueOf(Class type, int value) throws Throwable
    {
        TypeSafeBitFlags instance;
        if (type == null) throw new NullPointerException("invalid type: null is not allowed");
        if (typeSafeBitFlagsClass == null)
        {
            typeSafeBitFlagsClass = loadClass("com.zensatro.myscript.internal.engine.TypeSafeBitFlags");
        }
        if (!typeSafeBitFlagsClass.isAssignableFrom(type))
        {
            throw new IllegalArgumentException("invalid type: not a derived type of TypeSafeEnum");
        }
        Map instances;
        instances = getByOrdinal(type);
        // An exact registered value wins, so a constant defined for a combined pattern is returned
        // as is rather than rebuilt.
        instance = (TypeSafeBitFlags)instances.get(new Integer(value));
        if (instance == null)
        {
            // Otherwise each nonzero registered constant whose bits all lie in value is cleared
            // from remaining and folded in with combine. With constants 1, 2 and 4 and value 5: 1
            // fits, leaving 4; 2 does not fit; 4 fits, leaving 0, and the result is the
            // combination of 1 and 4. A value of 8 leaves 8 and throws.
            Iterator iterator;
            int remaining;
            iterator = instances.values().iterator();
            remaining = value;
            while (iterator.hasNext())
            {
                TypeSafeBitFlags current;
                int ordinal;
                current = (TypeSafeBitFlags)iterator.next();
                ordinal = current.getValue();
                // Constants of value 0 are skipped, since every value contains their bits and they
                // would add nothing.
                if (ordinal != 0)
                {
                    if ((value & ordinal) == ordinal)
                    {
                        remaining &= ~ordinal;
                        if (instance != null)
                        {
                            instance = instance.combine(current);
                        }
                        else
                        {
                            instance = current;
                        }
                    }
                }
            }
            if (remaining != 0)
            {
                throw new IllegalArgumentException("invalid value: unable to convert " + value + " into flags of type " + type);
            }
        }
        // With value 0 and no constant of value 0, nothing matches and remaining is already 0, so
        // null is returned.
        return instance;
    }

    /** Retrieves the constant of the given type by name. Several names separated by '|' or ',' are
     * combined into a single constant.
     */
    public final static TypeSafeBitFlags valueOf(Class type, String name) throws Throwable
    {
        Map instances;
        String[] names;
        TypeSafeBitFlags instance;
        if (type == null) throw new NullPointerException("invalid type: null is not allowed");
        if (typeSafeBitFlagsClass == null)
        {
            typeSafeBitFlagsClass = loadClass("com.zensatro.myscript.internal.engine.TypeSafeBitFlags");
        }
        if (!typeSafeBitFlagsClass.isAssignableFrom(type))
        {
            throw new IllegalArgumentException("invalid type: not a derived type of TypeSafeBitFlags");
        }
        if (name == null) throw new NullPointerException("invalid name: null is not allowed");
        if (name.length() == 0) throw new IllegalArgumentException("invalid name: empty string is not allowed");
        instances = getByName(type);
        // Splits on '|' or on ',' with at most one following whitespace character, which matches
        // the "A, C" form that toString builds; no other trimming is done.
        names = name.split("\\||(?:,\\s?)");
        // With a single part the whole input is looked up; otherwise each part must name a
        // constant, and the parts are folded in order with combine.
        if (names.length == 1)
        {
            instance = (TypeSafeBitFlags)instances.get(name);
            if (instance == null)
            {
                throw new IllegalArgumentException("invalid value: unable to convert " + name + " into flags of type " + type);
            }
        }
        else
        {
            instance = null;
            for (int i = 0; i < names.length; ++i)
            {
                TypeSafeBitFlags current;
                current = (TypeSafeBitFlags)instances.get(names[i]);
                if (current == null)
                {
                    throw new IllegalArgumentException("invalid value: unable to convert " + name + " into flags of type " + type);
                }
                if (instance == null)
                {
                    instance = current;
                }
                else
                {
                    instance = instance.combine(current);
                }
            }
        }
        return instance;
    }

    /** Writes this object on the supplied stream, encoded solely with its {@link #getName() name},
     * or for a combined instance with the names of its constants as {@link #toString()} lists them.
     * @param out The stream on which this object is encoded. */
    private final void writeObject(ObjectOutputStream out) throws IOException
    {
        // Only the name is written; the value field is transient and is restored by readResolve
        // looking up the public field of that name, or combining the listed constants.
        out.writeObject(getName().length() > 0 ? getName() : toString());
    }

    /**
     * Final and always throwing, so no subclass can copy a constant through clone.
     */
    protected final Object clone() throws CloneNotSupportedException
    {
        throw new CloneNotSupportedException("TypeSafeBitFlags objects are not cloneable");
    }

    /**
     * ORs the two values and returns the registered constant of that value if one exists.
     * Otherwise a new instance is made by the subclass's declared constructor taking one int, made
     * accessible first. The new instance is not added to the maps, so each such call builds a
     * fresh one. The argument may be an instance of a subclass of this object's class.
     */
    public final TypeSafeBitFlags combine(TypeSafeBitFlags constant)
    {
        Class type;
        int value;
        TypeSafeBitFlags instance;
        type = getClass();
        if (constant == null)
        {
            throw new NullPointerException("invalid constant: null is not allowed");
        }
        if (!type.isAssignableFrom(constant.getClass()))
        {
            throw new IllegalArgumentException("invalid constant: not an instance of type " + type.getName());
        }
        value = (this.value.intValue() | constant.getValue());
        instance = (TypeSafeBitFlags)getByOrdinal(type).get(new Integer(value));
        if (instance == null)
        {
            Constructor ctor;
            try
            {
                // A subclass with no such constructor, or whose constructor throws, ends in one of
                // the AssertionErrors below.
                ctor = type.getDeclaredConstructor(new Class[] { Integer.TYPE });
                ctor.setAccessible(true);
                instance = (TypeSafeBitFlags)ctor.newInstance(new Object[] { new Integer(value) });
            }
            catch (NoSuchMethodException e)
            {
                throw new AssertionError("unreachable code");
            }
            catch (IllegalAccessException e)
            {
                throw new AssertionError("unreachable code");
            }
            catch (InstantiationException e)
            {
                throw new AssertionError("unreachable code");
            }
            catch (InvocationTargetException e)
            {
                throw new AssertionError("unreachable code");
            }
        }
        return instance;
    }

    /** Orders constants of the same type by their value.
     */
    public final int compareTo(Object instance)
    {
        Class type1, type2;
        type1 = getClass();
        // A null argument fails here with NullPointerException, and only instances of the exact
        // same class can be compared.
        type2 = instance.getClass();
        if (type1 != type2)
        {
            throw new ClassCastException("unable to compare instance of " + type1.getName() + " to instances of " + type2.getName());
        }
        // Values are compared directly, so values far apart in sign keep their order.
        return Integer.compare(getValue(), ((TypeSafeBitFlags)instance).getValue());
    }

    /**
     * Equal only for the same class, equal values, and names that are both null or equal. The name
     * field is compared rather than getName(), so an unnamed combination of value 5 differs from a
     * named constant of value 5 even though both have the same hash.
     */
    public final boolean equals(Object object)
    {
        boolean result;
        result = true;
        if (this != object)
        {
            if ((object == null) || (getClass() != object.getClass())
                    || (!value.equals(((TypeSafeBitFlags)object).value))
                    || ((name != null && ((TypeSafeBitFlags)object).name == null) || ((name == null && ((TypeSafeBitFlags)object).name != null) || ((name != null
                            && ((TypeSafeBitFlags)object).name != null && !name.equals(((TypeSafeBitFlags)object).name))))))
            {
                result = false;
            }
        }
        return result;
    }

    /** Getter for the constant's name, i.e. the name of the <code><b>public static final</b></code> field holding it.
     *
     * <p>This method returns an empty string when no name is associated to the constant at the time of the call.
     */
    public final String getName()
    {
        // The scan names every field-held constant of this class that has no name yet, not only
        // this one; this instance gets a name only if a field holds it.
        if (name == null)
        {
            Class type;
            Field[] fields;
            type = getClass();
            fields = type.getDeclaredFields();
            for (int i = 0; i < fields.length; ++i)
            {
                int modifiers;
                modifiers = fields[i].getModifiers();
                if (Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers)
                        && Modifier.isPublic(modifiers))
                {
                    try
                    {
                        TypeSafeBitFlags instance;
                        fields[i].setAccessible(true);
                        // A public static final field of another type is skipped, as getByName
                        // does with instanceof.
                        Object fieldValue;
                        fieldValue = fields[i].get(type);
                        if (!(fieldValue instanceof TypeSafeBitFlags))
                        {
                            continue;
                        }
                        instance = (TypeSafeBitFlags)fieldValue;
                        if (instance.name == null)
                        {
                            instance.name = fields[i].getName();
                        }
                    }
                    catch (IllegalAccessException iae)
                    {
                    }
                }
            }
        }
        if (name == null)
        {
            // Returns "" without storing it, so unnamed instances keep a null name.
            return "";
        }
        return name;
    }

    public final int getValue()
    {
        return value.intValue();
    }

    /**
     * True when every bit of flags is set here: 5 has 4 (5 & 4 = 4) but not 6 (5 & 6 = 4). A flags
     * value of 0 is contained in anything, and null flags throws NullPointerException.
     */
    public final boolean has(TypeSafeBitFlags flags)
    {
        int ordinal, value;
        ordinal = flags.getValue();
        value = this.value.intValue();
        return ((value & ordinal) == ordinal);
    }

    public final int hashCode()
    {
        // Hashes the value, so equal instances, which always share a value, get equal hashes.
        return value.hashCode();
    }

    /**
     * Renders a value of 0 as the constant's name or, if it is unnamed, as the simple class name
     * followed by (0). A value held exactly by a field constant renders as that constant's name.
     * Otherwise the names of the field constants whose bits lie in the value are joined with ", ".
     */
    public String toString()
    {
        int value;
        StringBuffer buffer;
        value = getValue();
        buffer = new StringBuffer();
        if (value == 0)
        {
            String name;
            name = getName();
            if (name == null || name.length() == 0)
            {
                buffer.append(friendlyName(getClass()));
                buffer.append('(');
                buffer.append(value);
                buffer.append(')');
            }
            else
            {
                buffer.append(name);
            }
        }
        else
        {
            List values;
            Class type;
            Field[] fields;
            values = new LinkedList();
            type = getClass();
            fields = type.getDeclaredFields();
            for (int i = 0; i < fields.length; ++i)
            {
                int modifiers;
                modifiers = fields[i].getModifiers();
                if (Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers)
                        && Modifier.isPublic(modifiers))
                {
                    try
                    {
                        TypeSafeBitFlags instance;
                        fields[i].setAccessible(true);
                        Object fieldValue;
                        fieldValue = fields[i].get(type);
                        if (!(fieldValue instanceof TypeSafeBitFlags))
                        {
                            continue;
                        }
                        instance = (TypeSafeBitFlags)fieldValue;
                        // An exact match returns at once, so a combined pattern that has its own
                        // constant prints as one name.
                        if (value == instance.getValue())
                        {
                            buffer = buffer.append(instance.getName());

                            return buffer.toString();
                        }
                        values.add(instance);
                    }
                    catch (IllegalAccessException iae)
                    {
                        continue;
                    }
                }
            }
            // Repeated passes take each listed nonzero constant that lies fully inside the
            // original value and still overlaps the remaining bits, append its name and clear its
            // bits. With A = 1, B = 2, C = 4 and value 5: A is taken, leaving 4; B lies outside; C
            // is taken, leaving 0, which gives "A, C".
            while (value != 0)
            {
                Iterator iterator;
                iterator = values.iterator();
                while (iterator.hasNext())
                {
                    TypeSafeBitFlags instance;
                    int ordinal;
                    instance = (TypeSafeBitFlags)iterator.next();
                    ordinal = instance.getValue();
                    if (ordinal != 0)
                    {
                        // getValue() is the original value and value holds the bits still to
                        // cover, so a constant is taken when all of its bits are in the original
                        // and some of them are still uncovered.
                        if ((getValue() & ordinal) == ordinal && (value & ordinal) != 0)
                        {
                            buffer.append(instance.getName());
                            buffer.append(", ");
                            value &= ~ordinal;
                            iterator.remove();
                        }
                    }

                }
            }
            // drop the trailing ", " separator
            buffer.setLength(buffer.length() - 2);
        }
        return buffer.toString();
    }

    /**
     * Set once by a constructor and transient, so a deserialized object has no value until
     * readResolve swaps in a resolved instance.
     */
    private transient final Integer value;

    /**
     * Cached Class of this base type, loaded on first use by register or valueOf and then used for
     * their subclass checks.
     */
    private static Class typeSafeBitFlagsClass;

}
