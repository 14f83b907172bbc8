/*
 * Declares one abstract method a, which subclasses implement to return an int.
 */
package com.amap.api.a;

public abstract class b_2 {
    public abstract int a();
}
