/*
 * SQLiteOpenHelper for StrokeSearch.db at the version it is given. onCreate does nothing, because
 * StrokeSearchDatabase creates the table itself. onUpgrade keeps the existing data and only
 * broadcasts an intent asking for a reindex.
 */
package com.samsung.android.snote.library.recognition.search.provider;

import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.samsung.android.snote.library.util.Logger;

public final class StrokeSearchOpenHelper extends SQLiteOpenHelper{

    private final Context mContext;

    public StrokeSearchOpenHelper(Context context, int version) {
        super(context, StrokeSearchDatabase.DATABASE_NAME, null, version);

        mContext = context;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.info(this, " ProviderStrokeSearch onUpgrade() from" + oldVersion + " to " + newVersion);
        
        try {
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.snote.action.SNOTE_DB_UPDATED");
            intent.putExtra("MODE", "REINDEX");
            // Sends action SNOTE_DB_UPDATED with extra MODE=REINDEX through the context passed in
            // the constructor.
            mContext.sendBroadcast(intent);
            Logger.debug("SNoteOpenHelper", "send DB update for ReIndexing");
        } catch (SQLException e) {
            Logger.debug("SNoteOpenHelper", e.getMessage());
            e.printStackTrace();
        }
    }
}
