/*
 * Keeps a process-wide snapshot of the recent note list, plus a few cover drawables decoded from
 * resources. loadRecentData fetches the list from FileInfo, caches the covers of the first notes
 * and stamps the load time. getSpdInfoItems returns that list only while it is still fresh;
 * otherwise it discards it, so callers must load again. The cover map is keyed by drawable
 * resource id, so notes that share a cover share one Drawable.
 */
package com.samsung.android.snote;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.SparseArray;

import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;

import java.util.ArrayList;

public class RecentNotesCache {
    private static final String TAG = "RecentNotesCache";
    private final Context mContext;
    private long mLoadTime;
    private ArrayList<SpdInfoItem> mRecentData = null;
    /**
     * The freshness window in milliseconds, measured with SystemClock.elapsedRealtime so
     * wall-clock changes do not affect it.
     */
    private static final int TIME_INTERVAL = 2000;
    private SparseArray<Drawable> mCoverImages = null;
    private static RecentNotesCache sInstance = null;
    private static final boolean USE_SCREEN_CODEC = false;

    private RecentNotesCache(Context context) {
        mContext = context;
        mRecentData = null;
        mCoverImages = new SparseArray<Drawable>();
    }

    private void putCoverDrawable(int id, Drawable drawable) {
        mCoverImages.put(id, drawable);
    }

    public Drawable getCoverDrawable(int id) {
        return mCoverImages.get(id);
    }

    /**
     * Lazily creates one instance and never replaces it. The Context passed on the first call is
     * the one kept for resource loading.
     */
    public static RecentNotesCache getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RecentNotesCache(context);
        }
        return sInstance;
    }

    /**
     * Returns null once 2000 ms have passed since the last load. In that case the old list is also
     * cleared and released. A caller receiving null has to call loadRecentData to get data again.
     */
    public ArrayList<SpdInfoItem> getSpdInfoItems() {
        ArrayList<SpdInfoItem> list = null;
        if (isValidRecentData()) {
            Log.v(TAG, "displayed getSpdInfoItems");
            list = mRecentData;
        } else {            
            if (mRecentData != null) {
                mRecentData.clear();
            }
            mRecentData = null;
        }
        return list;
    }

    public void clearRecentCoverImages() {
        if (mCoverImages != null) {
            mCoverImages.clear();
        }
        mCoverImages = new SparseArray<Drawable>();
    }

    private boolean isValidRecentData() {
        long curTime = SystemClock.elapsedRealtime();
        return ((curTime - mLoadTime) < TIME_INTERVAL) ? true : false;
    }

    private Drawable getDrawableRes(int resId) {
        Resources res = mContext.getResources();
        return res.getDrawable(resId);
    }

    public void loadRecentData() {
        int imageCount = 0;
        Log.beginTime(1);
        
        TypedArray coverImages = mContext.getResources().obtainTypedArray(R.array.cover_item_image_large);
        // The time is stamped before the fetch, so the window counts from the start of loading,
        // not its end.
        mLoadTime = SystemClock.elapsedRealtime();
        
        try {
            mRecentData = FileInfo.getInstance().getRecentList();     
            int id;
            // Cache cover images until more than 5 have been loaded.
            for (SpdInfoItem spdInfo : mRecentData) {
                // The check runs before each item, and the count rises only for newly cached
                // drawables. After the sixth new cover the count is 6, and the next item stops the
                // loop, so at most six covers are cached.
                if (imageCount > 5) {
                    break;
                }
                
                // Cover types 10 and above index the large cover array: type 12 reads entry 2.
                // Type 9 uses the schedule cover, and every lower type uses the white user-edit
                // cover.
                if (spdInfo.m_nCoverType >= 10) {
                    id = coverImages.getResourceId(spdInfo.m_nCoverType - 10, 0);
                } else if (spdInfo.m_nCoverType == 9) {
                    id = R.drawable.book_schedule_01;
                } else {
                    id = R.drawable.book_user_edit_cover_white;
                }
                
                // getResourceId returns the default 0 for a missing array entry, so a zero id is
                // skipped. Ids already cached are skipped too and do not count toward the limit.
                if (id > 0 && getCoverDrawable(id) == null) {
                    Drawable cover = getDrawableRes(id);
                    if (cover != null) {
                        putCoverDrawable(id, cover);
                        imageCount++;
                    }
                }
            }

        } catch (Throwable t) {
            imageCount = 0;
            if (mCoverImages != null) {
                mCoverImages.clear();
            }
            // Moving the load time back by the full window makes isValidRecentData fail right
            // away, because current time minus the shifted stamp is at least 2000. Data from a
            // failed load is therefore never served as fresh.
            mLoadTime -= TIME_INTERVAL;
            t.printStackTrace();
        } finally {
            // The TypedArray is recycled on every path, including the failure path.
            if (coverImages != null) {
                coverImages.recycle();
            }
        }
        Log.endTime(1, TAG, "displayed loading completed " + imageCount);
    }

}
