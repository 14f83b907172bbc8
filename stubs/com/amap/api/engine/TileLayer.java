/*
 * Stand-in for the AMap SDK's tile layer (engine internals): where its tile URLs come from, its zoom
 * range, the tiles now on screen, the decoded tiles (cache) and, for a persistent layer, the encoded
 * tiles kept for later (store, held in memory here).
 */
package com.amap.api.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

class TileLayer {

    /** Decoded tiles by slot, each under its "col-row-zoom" key. */
    static class Cache {
        private final ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
        private final HashMap<String, Integer> slots = new HashMap<String, Integer>();

        /** Decodes the stream as the tile of the key; its slot, or -1 where it is no image. */
        synchronized int put(byte[] data, InputStream in, boolean recycle, Object options, String key) {
            Bitmap bitmap = data != null ? BitmapFactory.decodeByteArray(data, 0, data.length) : BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return -1;
            }
            Integer slot = slots.get(key);
            if (slot != null) {
                bitmaps.set(slot, bitmap);
                return slot;
            }
            bitmaps.add(bitmap);
            slots.put(key, bitmaps.size() - 1);
            return bitmaps.size() - 1;
        }

        synchronized Bitmap getBitmap(int slot) {
            return slot >= 0 && slot < bitmaps.size() ? bitmaps.get(slot) : null;
        }

        synchronized int indexOf(String key) {
            Integer slot = slots.get(key);
            return slot == null ? -1 : slot;
        }
    }

    /** Encoded tiles of a persistent layer. */
    class Store {
        private final HashMap<String, byte[]> tiles = new HashMap<String, byte[]>();

        synchronized void save(byte[] data, int col, int row, int zoom) {
            tiles.put(col + "-" + row + "-" + zoom, data);
        }

        /** Decodes the stored tile into the cache; its slot, or -1 where none is stored. */
        synchronized int lookup(TileInfo tile) {
            String key = tile.col + "-" + tile.row + "-" + tile.zoom;
            byte[] data = tiles.get(key);
            return data == null ? -1 : cache.put(data, null, false, null, key);
        }
    }

    final int index;
    final TileUrlProvider2 urlProvider;
    final boolean persist;
    boolean enabled = true;
    int minZoom = MapConfig2.minZoomLevel;
    int maxZoom = MapConfig2.maxZoomLevel;
    final TileList<TileInfo> tiles = new TileList<TileInfo>();
    final Cache cache = new Cache();
    final Store store = new Store();

    TileLayer(int index, TileUrlProvider2 urlProvider, boolean persist) {
        this.index = index;
        this.urlProvider = urlProvider;
        this.persist = persist;
    }
}
