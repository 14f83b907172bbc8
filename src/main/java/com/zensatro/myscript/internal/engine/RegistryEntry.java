/*
 * Holds one enum type's name map and value map and a counter. getValue returns the counter, or a
 * given number, and moves the counter one past it.
 */
package com.zensatro.myscript.internal.engine;

import java.util.HashMap;
import java.util.Map;

class RegistryEntry {

	private int value;
	private Map byName;
	private Map byOrdinal;
	
	public RegistryEntry() {
		this.byName = new HashMap();
		this.byOrdinal = new HashMap();
		this.value = 0;
	}
	
	final Map getByName() {
		return this.byName;
	}	
	final Map getByOrdinal() {
		return this.byOrdinal;
	}
	final Integer getValue() {
		return this.getValue(this.value);
	}
	final Integer getValue(int value) {
		Integer result = new Integer(value);
		this.value = value + 1;
		return result;
	}

}
