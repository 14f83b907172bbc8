/*
 * Implements HermesServiceInterface by passing a lookup string to a SemInfoExtractionManager built
 * once from the given context; showHermes ignores sourceBounds, and dismissHermes does nothing.
 */
package com.samsung.android.spen.libse;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;

import com.samsung.android.infoextraction.SemInfoExtractionManager;
import com.samsung.android.spen.libinterface.HermesServiceInterface;

public class SeHermesService implements HermesServiceInterface {
    private SemInfoExtractionManager mInfoExtractionManager = null;
    private Context mContext;

    public SeHermesService(Context context) {
        mContext = context;
        mInfoExtractionManager = new SemInfoExtractionManager(context);
    }

    @Override
    public void showHermes(String lookupEntry, Rect sourceBounds) {
        try {
            // The debug log line is written only after extract returns normally, so a lookup that
            // throws leaves no log entry.
            mInfoExtractionManager.extract(lookupEntry);
            Log.d("HVT", "SE-SemInfoExtractionManager.extract url = " + lookupEntry);
        } catch (Exception | Error e) {
            throw e;
        }
    }

    @Override
    public void dismissHermes() {
    }
}
