/*
 * Final class holding one public, mutable int field, which starts at zero.
 */
package com.samsung;

public final class RuntimeFlags {
    public int level;
}
