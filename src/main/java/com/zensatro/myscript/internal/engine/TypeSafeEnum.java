/*
 * Gives subclasses enum-like constants. Each constructor draws an int value from a per-class
 * counter kept in a RegistryEntry, and each constant's name comes from the public static final
 * field that holds it. Lookups by name or by value scan those fields once, while the class's map
 * is still empty, and cache the result in the class's entry. register adds constants that the scan
 * would not find. Serialization writes only the name, and readResolve swaps the object just read
 * for the field of that name.
 */
package com.zensatro.myscript.internal.engine;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TypeSafeEnum implements Serializable , Comparable {
   
	/**
	 * Loaded lazily by the checks in register and valueOf. It is not synchronized, so concurrent
	 * first calls may each load it.
	 */
	static Class typeSafeEnumClass;
	
	private static final long serialVersionUID = 1;
	/**
	 * Rethrows a missing class as NoClassDefFoundError, with the lookup failure as its cause.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cause) {
			NoClassDefFoundError error = new NoClassDefFoundError();
			error.initCause(cause);
			throw error;
		}
	}	
	/**
	 * Strips the package prefix and its dot, so a type a.b.Color$Shade in package a.b yields
	 * "Color$Shade".
	 */
	private static final String friendlyName(Class type) {
		String typeName = type.getName();
		String packageName = type.getPackage().getName();
		typeName = typeName.substring(packageName.length() + 1);
		return typeName;
	}	
	/**
	 * Fills the map only while it is empty, so later calls return the cached map even if more
	 * fields have been assigned since. Fields still null during the subclass's static
	 * initialization fail the instanceof test and are skipped.
	 */
	private static final Map getByName(Class type) {
		Map constants = getRegistryEntry(type).getByName();
		if (constants.isEmpty() == true) {
			Field[] declaredFields = type.getDeclaredFields();
			for (int i = 0; i < declaredFields.length; i++) {
				int modifiers = declaredFields[i].getModifiers();
				if ((Modifier.isStatic(modifiers) == true) && (Modifier.isFinal(modifiers) == true) && (Modifier.isPublic(modifiers) == true)) {
					try {
						Object candidate = declaredFields[i].get(type);
						if (candidate instanceof TypeSafeEnum) {
							TypeSafeEnum constant = (TypeSafeEnum) candidate;
							// A constant keeps the first name it gets, so one held by two fields
							// is filed under whichever field is scanned first.
							if (constant.name == null) {
								constant.name = declaredFields[i].getName();
							}
							constants.put(constant.name, constant);							
						}
					} catch (IllegalAccessException cause) {
						throw new AssertionError("I hate Java checked exceptions !");
					}
				}
			}
		}
		return constants;
	}	
	/**
	 * Runs the same scan as getByName, but files each constant under its Integer value in a list,
	 * so constants sharing a value are all kept.
	 */
	private static final Map getByOrdinal(Class type) {
		Map constants = getRegistryEntry(type).getByOrdinal();
		if (constants.isEmpty() == true) {
			Field[] declaredFields = type.getDeclaredFields();
			for (int i = 0; i < declaredFields.length; i++) {
				int modifiers = declaredFields[i].getModifiers();
				if ((Modifier.isStatic(modifiers) == true) && (Modifier.isFinal(modifiers) == true) && (Modifier.isPublic(modifiers) == true)) {
					try {
						Object candidate = declaredFields[i].get(type);
						if (candidate instanceof TypeSafeEnum) {
							TypeSafeEnum constant = (TypeSafeEnum) candidate;
							if (constant.name == null) {
								constant.name = declaredFields[i].getName();
							}
							// The key is the Integer value, so lookups must pass an Integer too,
							// as valueOf does by boxing.
							List values = (List) constants.get(constant.value);
							if (values == null) {
								values = new ArrayList(1);
								constants.put(constant.value, values);
							}
							values.add(constant);
						}
					} catch (IllegalAccessException cause) {
						throw new AssertionError("I hate Java checked exceptions !");
					}
				}
			}
		}
		return constants;		
	}
	/**
	 * One entry per subclass, created on first use; the map is a HashMap guarded by the class lock.
	 */
	private static transient volatile Map registry = new HashMap();	
	/**
	 * Creates the entry on first request, so the first constructor call of a subclass starts that
	 * class's counter at 0.
	 */
	private static final synchronized RegistryEntry getRegistryEntry(Class type) {
		RegistryEntry entry = (RegistryEntry) registry.get(type);
		if (entry == null) {
			entry = new RegistryEntry();
			registry.put(type, entry);
		}
		return entry;
	}	
	/**
	 * Reads back only the name that writeObject wrote. The value is not read, because readResolve
	 * returns the field's object in place of this one.
	 */
	private final void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		this.name = (String) in.readObject();
	}	
	// Not private: serialization calls an inherited readResolve only where the subclass can reach it.
	protected final Object readResolve() throws InvalidObjectException {
		try {
			Class type = getClass();
			// getField finds only public fields, including inherited ones; a name that no such
			// field has ends in InvalidObjectException.
			Field selectedField = type.getField(this.name);
			return selectedField.get(type);
		} catch (NoSuchFieldException cause) {
			InvalidObjectException error = new InvalidObjectException("failed to resolve object");
			error.initCause(cause);
			throw error;			
		} catch (IllegalAccessException cause) {
			InvalidObjectException error = new InvalidObjectException("failed to resolve object");
			error.initCause(cause);			
			throw error;									
		}		
	}	
	/**
	 * Adds a constant; one that no public static field holds has no name and is kept by value
	 * only. Throws IllegalStateException when the constant's name is already present.
	 */
	protected static final void register(Class type, TypeSafeEnum constant) {
		// The checks run in this order: null type, null constant, a type that is not a subclass,
		// then a constant that is not of that type. The first one to fail decides the exception.
		if (type == null) {
			throw new NullPointerException("invalid type: null is not allowed");
		}
		if (constant == null) {
			throw new NullPointerException("invalid constant: null is not allowed");
		}
		if (typeSafeEnumClass == null) {
			typeSafeEnumClass = loadClass("com.zensatro.myscript.internal.engine.TypeSafeEnum");
		}				
		if (typeSafeEnumClass.isAssignableFrom(type) == false) {
			throw new IllegalArgumentException("invalid type: not a derived type of TypeSafeEnum");
		}
		if (type.isAssignableFrom(constant.getClass()) == false) {
			throw new IllegalArgumentException("invalid constant: not an instance of type " + type.getName());
		}
		// Calling getByName first fills the map from the fields, so the duplicate check also sees
		// constants held by fields.
		Map byName = getByName(type);
		if (constant.getName() != null) {
			if (byName.get(constant.getName()) != null) {
				throw new IllegalStateException("already existing constant \"" + constant.getName() + "\"");
			}
			byName.put(constant.getName(), constant);
		}
		// Values may repeat: a constant with the same value as another is appended to that value's
		// list, not rejected.
		Map byOrdinal = getByOrdinal(type);
		List values = (List) byOrdinal.get(constant.value);
		if (values == null) {
			values = new ArrayList(1);
			byOrdinal.put(constant.value, values);
		}
		values.add(constant);		
	}	
	public static final TypeSafeEnum valueOf(Class type, String name) {
		if (type == null) {
			throw new NullPointerException("invalid type: null is not allowed");
		}
		if (typeSafeEnumClass == null) {
			typeSafeEnumClass = loadClass("com.zensatro.myscript.internal.engine.TypeSafeEnum");
		}					
		if (typeSafeEnumClass.isAssignableFrom(type) == false) {
			throw new IllegalArgumentException("invalid type: not a derived type of TypeSafeEnum");
		}
		// The type is checked before the name, so a bad type combined with a null name gives the
		// type's exception.
		if (name == null) {
			throw new NullPointerException("invalid name: null is not allowed");
		}
		if (name.length() == 0) {
			throw new IllegalArgumentException("invalid name: empty string is not allowed");
		}
		// Triggers the field scan on first use. An unnamed constant added only through register is
		// never found here.
		TypeSafeEnum result = (TypeSafeEnum) getByName(type).get(name);
		if (result == null) {
			throw new IllegalArgumentException("invalid name: no such " + name + " enum constant of type " + type);
		}
		return result;
	}	
	public static final TypeSafeEnum[] valueOf(Class type, int value) {
		if (type == null) {
			throw new NullPointerException("invalid type: null is not allowed");
		}
		if (typeSafeEnumClass == null) {
			typeSafeEnumClass = loadClass("com.zensatro.myscript.internal.engine.TypeSafeEnum");
		}					
		if (typeSafeEnumClass.isAssignableFrom(type) == false) {
			throw new IllegalArgumentException("invalid type: not a derived type of TypeSafeEnum");
		}		
		// The int is boxed to match the Integer keys. The list is copied into a fresh array, so
		// changing the array leaves the map as it was.
		ArrayList result = (ArrayList) getByOrdinal(type).get(new Integer(value));
		if ((result != null) && (result.size() > 0)) {
			TypeSafeEnum[] safeResult = new TypeSafeEnum[result.size()];
			for (int i = 0; i < safeResult.length; i++) {
				safeResult[i] = (TypeSafeEnum) result.get(i);			
			}
			return safeResult;
		}
		throw new IllegalArgumentException("invalid value: no such enum constant of type " + type + " having the " + value + " value");
	}
	/**
	 * Transient and final: fixed at construction and never written by serialization. A
	 * deserialized constant gets its value through readResolve.
	 */
	private final transient Integer value;
	/**
	 * Set lazily from the field that holds the constant, by the scans or by getName, unless it is
	 * already set.
	 */
	private transient String name;
		
	public TypeSafeEnum() {
		super();
		// Takes the class's counter and advances it, so constants built with (), (10) and () get
		// 0, 10 and 11.
		this.value = getRegistryEntry(getClass()).getValue();
	}	
	public TypeSafeEnum(int value) {
		super();
		this.value = getRegistryEntry(getClass()).getValue(value);
	}	
	public TypeSafeEnum(TypeSafeEnum instance) {
		super();
		// Copies the other constant's value and moves the counter one past it. A null instance
		// throws NullPointerException.
		this.value = getRegistryEntry(getClass()).getValue(instance.value.intValue());		
	}	
	private final void writeObject(ObjectOutputStream out) throws IOException {
		// Calling getName resolves the name from the fields before it is written.
		out.writeObject(this.getName());
	}	
	protected final Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException("TypeSafeEnum objects are not cloneable");
	}	
	/**
	 * Only objects of exactly the same class compare. The result is the difference of the values,
	 * so values 3 and 5 give -2.
	 */
	public final int compareTo(Object object) {
		Class thisType = this.getClass();
		Class objectType = object.getClass();
		if (thisType != objectType) {
			throw new ClassCastException("unable to compare instance of " + thisType.getName() + " to instances of " + objectType.getName());
		}
		return this.getValue() - ((TypeSafeEnum) object).getValue();
	}	
	public final boolean equals(Object object) {
		boolean result = true;
		// Distinct objects are equal only with the same class, equal values, and names that are
		// both null or equal. The name fields are read directly, so a name not yet resolved counts
		// as null.
		if (this != object) {
			if ((object == null) || (this.getClass() != object.getClass())) {
				return false;					
			}
			TypeSafeEnum constant = (TypeSafeEnum) object;
			if ((this.value.equals(constant.value) == false) || 
				((this.name != null || constant.name != null) && (this.name == null || this.name.equals(constant.name) == false))) { 
				result = false;
			}
		}
		return result;
	}	
	public final String getName() {
		// Names every unnamed constant found in the runtime class's public static final fields,
		// not only this one. If no field holds this object, its name stays null.
		if (this.name == null) {
			Class type = this.getClass();
			Field[] declaredFields = type.getDeclaredFields();
			for (int i = 0; i < declaredFields.length; i++) {
				int modifiers = declaredFields[i].getModifiers();
				if ((Modifier.isStatic(modifiers) == true) && (Modifier.isFinal(modifiers) == true) && (Modifier.isPublic(modifiers) == true)) {
					try {
						// A failing read is ignored and just leaves that field's constant unnamed.
						declaredFields[i].setAccessible(true);
						Object candidate = declaredFields[i].get(type);
						TypeSafeEnum constant = (candidate instanceof TypeSafeEnum) ? (TypeSafeEnum) candidate : null;
						if ((constant != null) && (constant.name == null)) {
							constant.name = declaredFields[i].getName();
						}
					} catch (IllegalAccessException cause) {
						// Nothing to do
					}
				}
			}
		}
		return this.name;
	}	
	public final int getValue() {
		return this.value.intValue();
	}	
	public final int hashCode() {
		return System.identityHashCode(this);
	}	
	public String toString() {
		String name = this.getName();
		int value = this.getValue();
		// Prints name(value), for example RED(0), or uses the class name without its package when
		// the constant has no name.
		return new StringBuffer().append((name != null) ? name : friendlyName(getClass())).append('(').append(value).append(')').toString();		
	}

}
