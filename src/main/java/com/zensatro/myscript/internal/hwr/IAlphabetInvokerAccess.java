/*
 * Empty type accepted by the parameter block constructors, which ignore it.
 */
package com.zensatro.myscript.internal.hwr;

class IAlphabetInvokerAccess {

	IAlphabetInvokerAccess() {
	}
	
}
