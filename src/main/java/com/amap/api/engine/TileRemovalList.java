/*
 * A TileBuffer whose takeItems removes up to i tiles and returns them in buffer order, choosing by
 * state. With flag true it takes tiles whose state is 0; with flag false it takes tiles with a
 * negative state. The method holds this buffer's lock, and onItemsTaken runs after each take that
 * finds a non-null items list.
 */
package com.amap.api.engine;

import java.util.ArrayList;

final class TileRemovalList extends TileBuffer<TileInfo> {
    @Override
    protected final synchronized ArrayList<TileInfo> takeItems(int i, boolean flag) {
        ArrayList<TileInfo> arraylist;
        int k;
        int l;
        if(this.items == null)
            return null;
        k = this.items.size();
        // i is capped at the buffer size, so i 5 on 3 items gives capacity 3 and takes at most 3
        // tiles.
        if(i > k)
            i = k;
        arraylist = new ArrayList<TileInfo>(i);
        l = 0;
        for(int j = 0; j < k; j++) {
            if(this.items == null)
                return null;
            TileInfo tileinfo = this.items.get(j);
            if(tileinfo != null) {
                int state = tileinfo.state;
                if(flag) {
                    if(state == 0) {
                        arraylist.add(tileinfo);
                        // Removal shifts later items left, so k and j step back to check slot j
                        // again.
                        this.items.remove(j);
                        k--;
                        j--;
                        l++;
                    }
                } else
                if(state < 0) {
                    arraylist.add(tileinfo);
                    this.items.remove(j);
                    k--;
                    j--;
                    l++;
                }
                if(l >= i)
                    break;
            }
        }
        onItemsTaken();
        return arraylist;
    }
}
