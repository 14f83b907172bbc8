/*
 * Keeps one shared DVFSHelper across calls. start builds it when it is absent, limits it to the
 * first entry of the supported core-number table and acquires it. stop releases it and clears the
 * field, so the next start builds a new helper. Calls should therefore be paired start then stop.
 * Any exception in either step is caught and logged, never thrown to the caller.
 */
package com.samsung.android.sdk.professionalaudio.boost;

import android.content.Context;
import android.os.DVFSHelper;
import android.util.Log;

public final class SapaBoost {

    private static final String TAG = "SapaBoost";
    private static DVFSHelper mCpuBooster = null;

    public static void start(Context context){
        try{
            if(mCpuBooster == null){
                mCpuBooster = new DVFSHelper(context, 0xe);
            }
            if (mCpuBooster != null){
                int[] supportedCPUCoreTable;
                // Only the first entry of the table is used. A null table skips the CORE_NUM
                // option, and the helper is acquired without it.
                supportedCPUCoreTable = mCpuBooster.getSupportedCPUCoreNum();
                if (supportedCPUCoreTable != null) 	{
                    mCpuBooster.addExtraOption("CORE_NUM", supportedCPUCoreTable[0]);
                }
                mCpuBooster.acquire();
            }else{
                Log.i(TAG, "SapaBoost : fail to start");
            }
        } catch (Exception e){
            e.printStackTrace();
            Log.i(TAG, "SapaBoost is not working");
        }
    }

    public static void stop(){
        try {
            if (mCpuBooster != null){
                mCpuBooster.release();
                // Clearing the field after release makes a later start create a fresh helper
                // instead of reusing a released one.
                mCpuBooster = null;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
