/*
 * Decides which map tiles the current view needs and loads them per layer. onRefresh is reached
 * through the state manager's listener list. It finds the center tile from the projection and
 * spirals outward ring by ring until a ring has no visible tile. For each layer it then rebuilds
 * layer.tiles with cache indexes and queues missing, unseen tiles into the TileRemovalList buffer.
 * collectPendingTiles serves persistent-layer tiles from the layer's store and returns the rest
 * for download. fetchTiles drops tiles the seen set rejects, runs a TileFetchTask for the first
 * tile's layer, marks the batch seen and notifies the tile manager. seenTiles keeps a tile from
 * being queued again until clearSeenTiles resets it.
 */
package com.amap.api.engine;

import android.content.Context;
import android.graphics.PointF;

import com.amap.api.maps2d.MapException;

import java.net.Proxy;
import java.util.ArrayList;

final class TileLoader extends TaskLoader<TileInfo, TileInfo> implements TileRefreshListener {

    private SeenSet seenTiles = new SeenSet();

    @Override
    public final void clearSeenTiles() {
        // Clears the base class's state as well as this loader's own seen set, so tiles can be
        // queued again on the next refresh.
        super.clearSeenTiles();
        seenTiles.clear();
    }

    public TileLoader(MapEngine mapengine, Context context) {
        super(mapengine, context);
        buffer = new TileRemovalList();
        // Registers with the state manager's listener list so refreshes can reach onRefresh.
        mapengine.stateManager.listeners.add(this);
    }

    @Override
    protected final ArrayList<TileInfo> fetchTiles(ArrayList<TileInfo> list, Proxy proxy) throws MapException
    {
        int i;
        // Returns null when the list is empty or the engine has no layer list. The whole batch is
        // taken to belong to the first tile's layer.
        if(list != null && list.size() != 0 && engine != null && engine.tileManager != null && engine.tileManager.layers != null)
        {
            i = engine.tileManager.layers.size();
        } else
        {
            return null;
        }
        // A layer index past the end of the layer list matches no layer, so the batch is dropped.
        if(list.get(0).layerIndex >= i) {
            return null;
        } else {

            ArrayList<TileInfo> list1 = null;

            if(list != null) {
                int j = list.size();
                if(j != 0) {
                    // Removes, from the caller's list, tiles that seenTiles.isValid rejects. After
                    // each removal k and j step back so the element that shifted into slot k is
                    // checked too.
                    for(int k = 0; k < j; k++) {
                        if(!seenTiles.isValid(list.get(k))) {
                            list.remove(k);
                            k--;
                            j--;
                        }
                    }
                }
            }
            if(list.size() == 0)
                return null;
            if(engine.tileManager.layers.size() == 0)
                return null;
            i = list.get(0).layerIndex;
            // Without a URL provider nothing is fetched and list1 stays null, but the batch is
            // still marked seen below.
            if(engine.tileManager.layers.get(i).urlProvider != null) {
                TileFetchTask tilefetchtask = new TileFetchTask(list, proxy, null, null);
                tilefetchtask.layer = engine.tileManager.layers.get(list.get(0).layerIndex);
                list1 = (ArrayList)tilefetchtask.execute();
                tilefetchtask.layer = null;
            }
            // Every remaining tile is marked seen whether or not it was fetched, and the tile
            // manager is notified after each batch.
            if(list != null && seenTiles != null) {
                i = list.size();
                if(i != 0) {
                    for(int m = 0; m < i; m++)
                        seenTiles.markSeen(list.get(m));
                }
            }
            if(engine != null && engine.tileManager != null)
                engine.tileManager.notifyChanged();
            return list1;
        }
    }

    /**
     * Rebuilds tilelayer.tiles from the candidate list and returns the part of it this layer still
     * has to load. Returns null when the layer is disabled, has no tile list, or when zoom i lies
     * outside [minZoom, maxZoom]. In that zoom case the layer's tile list has already been
     * cleared.
     */
    private ArrayList<TileInfo> filterNewTiles(ArrayList<TileInfo> list, TileLayer tilelayer, int i, boolean flag)
    {
        ArrayList<TileInfo> arraylist;
        int j;
        if(list == null || tilelayer == null || !tilelayer.enabled || tilelayer.tiles == null)
            return null;
        tilelayer.tiles.clear();
        if(i > tilelayer.maxZoom || i < tilelayer.minZoom)
            return null;
        j = list.size();
        if(j <= 0)
            return null;
        arraylist = new ArrayList<TileInfo>();
        j = 0;
        while(j < list.size())
        {
            Object obj = list.get(j);
            if(obj != null)
            {
                int l = ((TileInfo) (obj)).col;
                int j1 = ((TileInfo) (obj)).row;
                i = ((TileInfo) (obj)).zoom;
                // The lookup uses the same col-row-zoom key that TileFetchTask stores under. A
                // negative result means the tile is not cached.
                int k = tilelayer.cache.indexOf(new StringBuilder().append(l).append("-").append(j1).append("-").append(i).toString());
                // Each layer gets its own new TileInfo tagged with the layer index. The
                // screenPoint object is shared with the candidate, not copied.
                TileInfo tileinfo = new TileInfo(((TileInfo) (obj)).col, ((TileInfo) (obj)).row, ((TileInfo) (obj)).zoom, tilelayer.index);
                tileinfo.cacheIndex = k;
                tileinfo.screenPoint = ((TileInfo) (obj)).screenPoint;
                tilelayer.tiles.add(tileinfo);
                int i1;
                if(tileinfo.cacheIndex < 0)
                    i1 = 1;
                else
                    i1 = 0;
                // A tile is returned only if it is not cached, flag is false and the seen set does
                // not contain it. So a call with flag true refreshes the layer's tile list without
                // queuing any loads.
                if(i1 != 0 && !flag && !seenTiles.contains(tileinfo)) {
                    // Non-persistent layers set state -1, the state TileRemovalList.takeItems
                    // picks when its flag is false. Tiles on persistent layers keep the state
                    // their constructor gave them.
                    if(!tilelayer.persist)
                        tileinfo.state = -1;
                    arraylist.add(tileinfo);
                }
            }
            j++;
        }

        return arraylist;
    }

    /**
     * Does nothing unless at least one layer is enabled. Tile indexes come from the mercator
     * center. The column is (center.getY() - minX) / (256 * resolution), truncated: an offset of
     * 5120 at resolution 10 gives column 2. The row is counted down from maxX in mapMode 0 and up
     * from maxX in mapMode 1.
     */
    @Override
    public final void onRefresh(boolean flag)
    {
        boolean flag1;
        boolean flag2;
        int i;
        if(engine != null && engine.tileManager != null && engine.tileManager.layers != null)
        {
            i = engine.tileManager.layers.size();
        } else
        {
            i = 0;
        }
        flag2 = false;
        flag1 = flag2;
        // Looks for the first enabled layer. flag1 ends true only if one is found.
        if(i > 0) {

            int j = 0;
            do {
                flag1 = flag2;
                if(j >= i)
                    break;
                TileLayer tilelayer = engine.tileManager.layers.get(j);
                if(tilelayer != null && tilelayer.enabled)
                {
                    flag1 = true;
                    break;
                }
                j++;
            } while(true);
        }
        if(flag1) {

            MapProjection mapprojection = engine.mapState;
            Object obj = engine.mapState.centerMercator;
            int tileSize = MapConfig2.screenWidth;
            int tileHeight = MapConfig2.screenHeight;
            double d1 = mapprojection.resolutions[mapprojection.zoomLevel];
            int centerX = (int)((((GeoPoint)(obj)).getY() - mapprojection.minX) / (256 * d1));
            double d3 = mapprojection.minX;
            // startY and d6 give the mercator corner of the center tile, which toScreen turns into
            // a screen point. clipTile places every other tile relative to that point and the
            // center indexes.
            double startY = (double)(256 * centerX) * d1 + d3;
            double d6 = 0.0D;
            int centerY = 0;
            if(mapprojection.mapMode == 0)
            {
                centerY = (int)((mapprojection.maxX - ((GeoPoint) (obj)).getX()) / (256 * d1));
                d6 = mapprojection.maxX - (double)(256 * centerY) * d1;
            } else
            if(mapprojection.mapMode == 1)
            {
                centerY = (int)((((GeoPoint) (obj)).getX() - mapprojection.maxX) / (256 * d1));
                d6 = (double)(256 * (centerY + 1)) * d1;
            }
            obj = MapProjection.toScreen(new GeoPoint(d6, startY, false), ((GeoPoint) (obj)), mapprojection.centerPoint, d1);
            // Create center tile
            ArrayList<TileInfo> resultList = new ArrayList<TileInfo>();
            TileInfo centerTile = new TileInfo(centerX, centerY, mapprojection.zoomLevel, -1);
            centerTile.screenPoint = ((PointF) (obj));
            resultList.add(centerTile);

            // Spiral outward to fill visible viewport
            int spiralRing = 1;
            boolean hasVisibleEdge;
            // Ring r is the square border of side 2r+1 around the center. The first loop takes the
            // full top and bottom rows and the second the side columns between them, so ring 1
            // visits 8 tiles and ring 2 visits 16.
            do {
                hasVisibleEdge = false;
                // Top edge (left to right)
                for (int x = centerX - spiralRing; x <= centerX + spiralRing; x++) {
                    int topY = centerY + spiralRing;
                    PointF topScreen = mapprojection.clipTile(x, topY, centerX, centerY, ((PointF) (obj)), tileSize, tileHeight);
                    if (topScreen != null) {
                        if (!hasVisibleEdge) {
                            hasVisibleEdge = true;
                        }
                        TileInfo topTile = new TileInfo(x, topY, mapprojection.zoomLevel, -1);
                        topTile.screenPoint = topScreen;
                        resultList.add(topTile);
                    }
                    int bottomY = centerY - spiralRing;
                    PointF bottomScreen = mapprojection.clipTile(x, bottomY, centerX, centerY, ((PointF) (obj)), tileSize, tileHeight);
                    if (bottomScreen != null) {
                        if (!hasVisibleEdge) {
                            hasVisibleEdge = true;
                        }
                        TileInfo bottomTile = new TileInfo(x, bottomY, mapprojection.zoomLevel, -1);
                        bottomTile.screenPoint = bottomScreen;
                        resultList.add(bottomTile);
                    }
                }
                // Side edges (top to bottom, excluding corners already added)
                for (int y = centerY + spiralRing - 1; y > centerY - spiralRing; y--) {
                    int rightX = centerX + spiralRing;
                    PointF rightScreen = mapprojection.clipTile(rightX, y, centerX, centerY, ((PointF) (obj)), tileSize, tileHeight);
                    if (rightScreen != null) {
                        if (!hasVisibleEdge) {
                            hasVisibleEdge = true;
                        }
                        TileInfo rightTile = new TileInfo(rightX, y, mapprojection.zoomLevel, -1);
                        rightTile.screenPoint = rightScreen;
                        resultList.add(rightTile);
                    }
                    int leftX = centerX - spiralRing;
                    PointF leftScreen = mapprojection.clipTile(leftX, y, centerX, centerY, ((PointF) (obj)), tileSize, tileHeight);
                    if (leftScreen != null) {
                        if (!hasVisibleEdge) {
                            hasVisibleEdge = true;
                        }
                        TileInfo leftTile = new TileInfo(leftX, y, mapprojection.zoomLevel, -1);
                        leftTile.screenPoint = leftScreen;
                        resultList.add(leftTile);
                    }
                }
                // If no tiles from this ring are visible, we've filled the viewport
                if (hasVisibleEdge) {
                    spiralRing++;
                } else {
                    break;
                }
            } while (true);

            // Each layer filters the shared candidate list on its own. flag3 is true only for the
            // first layer whose filter returned a list, so only that layer's insert gets true; if
            // that list is empty, no insert gets true.
            if(resultList.size() > 0) {
                int j;
                int i3;
                boolean flag3;
                i3 = engine.tileManager.layers.size();
                flag3 = true;
                j = 0;
                while(j < i3)
                {
                    // The zoom passed here is the state manager's, not the mapprojection.zoomLevel
                    // the tiles were built with.
                    ArrayList<TileInfo> list2 = filterNewTiles(resultList, engine.tileManager.layers.get(j), engine.stateManager.currentZoom(), flag);
                    boolean flag4;
                    if(list2 != null)
                    {
                        if(buffer != null && list2 != null) {
                            int l;
                            if(list2.size() == 0)
                                l = 0;
                            else
                                l = 1;
                            if(l != 0)
                                buffer.insert(list2, flag3);
                        }
                        if(flag3)
                            flag4 = false;
                        else
                            flag4 = flag3;
                        flag3 = flag4;
                        list2.clear();
                    }
                    j++;
                }
                resultList.clear();
                engine.stateManager.view.invalidate();
            }
        }
    }

    /**
     * Splits the list in place. Tiles on persistent layers that the layer's store finds are
     * removed from arraylist, and their index is written into the matching layer.tiles entry.
     * Tiles the store lacks are returned as copies with state -1. Tiles on non-persistent layers,
     * or with out-of-range layer indexes, stay in arraylist and are not returned.
     */
    @Override
    protected final ArrayList<TileInfo> collectPendingTiles(ArrayList<TileInfo> arraylist)
    {
        ArrayList<TileInfo> arraylist1;
        int i;
        if(arraylist == null)
            arraylist1 = null;
        else
        if((i = arraylist.size()) == 0) {
            arraylist1 = null;
        } else {
            arraylist1 = null;
            for(int l = 0; l < i; l++)
            {
                TileInfo tileinfo = arraylist.get(l);
                if(tileinfo != null)
                {
                    // An engine without a layer list makes the method return null, even after some
                    // tiles have already been removed from the list.
                    if(engine == null || engine.tileManager == null || engine.tileManager.layers == null)
                        return null;
                    int j = engine.tileManager.layers.size();
                    if(tileinfo.layerIndex < j && engine.tileManager.layers.get(tileinfo.layerIndex).persist)
                    {
                        int index = engine.tileManager.layers.get(tileinfo.layerIndex).store.lookup(tileinfo);
                        if(index >= 0)
                        {
                            // Stepping i and l back after the removal keeps the loop from skipping
                            // the element that shifts into slot l.
                            arraylist.remove(l);
                            i--;
                            l--;
                            TileList<TileInfo> tilelist = engine.tileManager.layers.get(tileinfo.layerIndex).tiles;
                            if(tilelist != null)
                            {
                                int size = tilelist.size();
                                for(int k = 0; k < size; k++)
                                {
                                    TileInfo listed = tilelist.get(k);
                                    if(listed != null && listed.equals(tileinfo))
                                    {
                                        listed.cacheIndex = index;
                                        engine.tileManager.notifyChanged();
                                        break;
                                    }
                                }
                            }
                        } else
                        {
                            if(arraylist1 == null)
                                arraylist1 = new ArrayList<TileInfo>();
                            TileInfo copy = new TileInfo(tileinfo);
                            copy.state = -1;
                            arraylist1.add(copy);
                        }
                    }
                }
            }
        }
        return arraylist1;
    }
}
