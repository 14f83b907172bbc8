/*
 * Loads the native decoder library when the class is first used, then forwards decoding to
 * ScreenCodecDecoder. getDrawable keeps decoded drawables in a cache keyed by resource id. The
 * cache holds only weak references, so an entry survives only while something else still
 * references the drawable. Once one is collected, the next call decodes it again and re-caches it.
 */
package com.samsung.android.snote.control.core.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.samsung.android.screencodecdecoder.ScreenCodecDecoder;

import java.lang.ref.WeakReference;

public class ScreenCodecDecoderWrapper {
    private static final String TAG = "ScreenCodecDecoderWrapper";
    private static final String LIB_SCREEN_CODEC = "SPenScreenCodecDecoder";
    private static final boolean IS_CACHE_ENABLED = true;
    static {
        // The library must be loaded before any ScreenCodecDecoder call. The static final cache is
        // assigned here, ahead of its declaration, which Java allows for a blank final field.
        System.loadLibrary(LIB_SCREEN_CODEC);
        sDrawableCache = new SimpleCache<>();
    }
    public static Bitmap decodeFile(String filepath) {
        return ScreenCodecDecoder.decodeFile(filepath);
    }
    private static final SimpleCache<Drawable> sDrawableCache;
    /**
     * Decoding runs on a cache miss or a cleared reference. The key ignores the Resources
     * argument, so a second Resources object with the same id gets the first cached drawable. A
     * null result is never cached.
     */
    public static Drawable getDrawable(Resources resources, int resourceId) {
        Drawable drawable = null;
        if (IS_CACHE_ENABLED) {
            if (null != sDrawableCache) {
                drawable = sDrawableCache.get(resourceId);
            }
        }
        if (null == drawable) {
            Log.beginTime(0);
            drawable = ScreenCodecDecoder.getDrawable(resources, resourceId);
            Log.endTime(0, TAG, "getDrawable resId " + resourceId);

            if (IS_CACHE_ENABLED) {
                if (null != drawable && null != sDrawableCache) {
                    sDrawableCache.put(resourceId, drawable);
                }
            }
        }
        return drawable;
    }
    /**
     * Entries whose referents are collected stay in the map as empty references; get treats them
     * as misses, and put overwrites them.
     */
    private static class SimpleCache<T> {
        private final SparseArray<WeakReference<T>> mCache;

        public SimpleCache() {
            super();
            mCache = new SparseArray<WeakReference<T>>();
        }

        public void put(int key, T value) {
            mCache.put(key, new WeakReference<T>(value));
        }

        public T get(int key) {
            T obj = null;
            WeakReference<T> ref = mCache.get(key);
            if (null != ref) {
                obj = ref.get();
            }
            return obj;
        }
    }
}
