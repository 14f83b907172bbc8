/*
 * Empty class that the GetParameters constructor takes as an argument, and every caller passes
 * null.
 */
package com.zensatro.myscript.internal.hwr;

class ICandidateIteratorInvoker$1 {
}
