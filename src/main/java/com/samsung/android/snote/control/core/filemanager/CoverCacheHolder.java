/*
 * Holds a single CoverBitmapCache, created when this class is first loaded.
 */
package com.samsung.android.snote.control.core.filemanager;

public final class CoverCacheHolder
{
    public static CoverBitmapCache instance;
    
    static {
        CoverCacheHolder.instance = new CoverBitmapCache((byte)0);
    }
}
