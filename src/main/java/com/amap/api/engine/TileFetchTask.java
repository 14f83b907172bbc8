/*
 * Fetches a batch of tiles as one task and stores the response in the layer's cache.
 * decodeResponse passes the stream to processStream. For each requested tile, processStream puts
 * the stream into layer.cache under a col-row-zoom key and records the returned index on the
 * matching entry of layer.tiles; for persistent layers it also writes a PNG copy to layer.store.
 * Tiles that could not be cached come back as copies in the returned list, which is null when all
 * of them succeeded. layer must be set before the task runs, because getTaskKey dereferences it.
 */
package com.amap.api.engine;

import android.graphics.Bitmap;

import com.amap.api.maps2d.MapException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.util.ArrayList;

final class TileFetchTask extends TaskBase
{

    public TileFetchTask(ArrayList<TileInfo> arraylist, Proxy proxy, String s, String s1)
    {
        super(arraylist, proxy, null);
        layer = null;
    }

    private ArrayList<TileInfo> processStream(InputStream inputstream)
        throws MapException
    {
        ArrayList<TileInfo> arraylist = null;
        if(tiles != null)
        {
            // The same input stream is offered to the cache for every tile in the list, and it is
            // closed only after the loop ends.
            int j = ((ArrayList)tiles).size();
            arraylist = null;
            for(int i = 0; i < j; i++)
            {
                TileInfo tileinfo = (TileInfo)((ArrayList)tiles).get(i);
                int k;
                if(tileinfo != null && inputstream != null)
                {
                    // The key format is col-row-zoom, so col 3, row 7, zoom 12 becomes "3-7-12".
                    // TileLoader looks up cache entries with the same format.
                    StringBuilder s = new StringBuilder().append(tileinfo.col).append("-").append(tileinfo.row).append("-")
                            .append(tileinfo.zoom);
                    if(layer != null && layer.cache != null)
                    {
                        k = layer.cache.put(null, inputstream, false, null, s.toString());
                        // A negative index from the cache means the put failed, and the tile goes
                        // into the failure list below.
                        if(k < 0)
                        {
                            k = -1;
                        } else
                        {
                            updateTileIndex(tileinfo, k);
                            if(layer != null && layer.persist)
                            {
                                // The cached bitmap is re-encoded as PNG at quality 100, so the
                                // store receives PNG bytes.
                                Bitmap bitmap = layer.cache.getBitmap(k);
                                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, bytearrayoutputstream);
                                byte abyte0[] = bytearrayoutputstream.toByteArray();
                                if(layer != null && layer.store != null)
                                    layer.store.save(abyte0, tileinfo.col, tileinfo.row, tileinfo.zoom);
                            }
                        }
                    } else
                    {
                        k = -1;
                    }
                } else
                {
                    k = -1;
                }
                // Failed tiles are collected as new TileInfo copies. The list is created only when
                // needed, so a batch where every tile succeeds returns null.
                if(k < 0)
                {
                    if(arraylist == null)
                        arraylist = new ArrayList<TileInfo>();
                    arraylist.add(new TileInfo(tileinfo));
                }
            }
            if(inputstream != null)
                try
                {
                    inputstream.close();
                }
                catch(IOException ioexception)
                {
                    // A failure to close the stream is rethrown as MapException, and the list
                    // built so far is discarded.
                    throw new MapException("IO \u64CD\u4F5C\u5F02\u5E38 - IOException");
                }
        }
        return arraylist;
    }

    private void updateTileIndex(TileInfo tileinfo, int i)
    {
        // Stores the cache index on the first entry in layer.tiles that equals the fetched tile.
        // Nothing happens for a negative index or when no entry matches.
        if(tileinfo != null && i >= 0 && layer != null && layer.tiles != null)
        {
            TileList<TileInfo> tilelist = layer.tiles;
            int j = tilelist.size();
            for(int k = 0; k < j; k++)
            {
                TileInfo listed = tilelist.get(k);
                if(listed != null && listed.equals(tileinfo))
                {
                    listed.cacheIndex = i;
                    return;
                }
            }
        }
    }

    @Override
    protected final Object decodeResponse(InputStream inputstream)
        throws MapException
    {
        return processStream(inputstream);
    }

    @Override
    protected final Object copyTiles()
    {
        // Builds a new list with a new TileInfo for each tile.
        ArrayList arraylist = new ArrayList();
        for(TileInfo tileinfo : (ArrayList<TileInfo>)(ArrayList)tiles)
            arraylist.add(new TileInfo(tileinfo));
        return arraylist;
    }

    @Override
    protected final String getTaskKey()
    {
        // The key is the URL built from the first tile's col, row and zoom, so batches that start
        // with the same tile share a key.
        return layer.urlProvider.buildUrl(((TileInfo)((ArrayList)tiles).get(0)).col, ((TileInfo)((ArrayList)tiles).get(0)).row, ((TileInfo)((ArrayList)tiles).get(0)).zoom);
    }

    TileLayer layer;
}
