/*
 * Static wrappers around SMultiWindowActivity, each creating a fresh wrapper for the given
 * activity. It also estimates the size of the other split window from the R.dimen screen size and
 * this window's rect and zone.
 */
package com.samsung.android.snote.control.core.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.R;

public final class SNoteMultiWindow {
    /**
     * Mode values checked by changeMultiwindowMode. They are not final.
     */
    public static int NORMAL_WINDOW = 0;
    public static int MULTI_WINDOW = 1;

    public static boolean isMultiWindow(Activity activity) {
        SMultiWindowActivity mMultiWindowActivity = new SMultiWindowActivity(activity);
        return mMultiWindowActivity.isMultiWindow();
    }

    public static int getZone(Activity activity) {
        SMultiWindowActivity mMultiWindowActivity = new SMultiWindowActivity(activity);
        return mMultiWindowActivity.getZoneInfo();
    }

    public static Rect getRect(Activity activity) {
        SMultiWindowActivity mMultiWindowActivity = new SMultiWindowActivity(activity);
        return mMultiWindowActivity.getRectInfo();
    }

    /**
     * Only in landscape multi-window is the full width reduced. In zone A the result is width
     * minus rect.right. In any other zone, width minus (width minus rect.left) leaves rect.left.
     * Example: width 1920, zone A with right 960 gives 960.
     */
    public static float getOtherWindowWidth(Activity activity) {
        float mOtherWindowWidth = activity.getResources().getDimensionPixelSize(R.dimen.screen_width);

        if(isMultiWindow(activity) && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Rect mRect = getRect(activity);

            if(getZone(activity) == SMultiWindowActivity.ZONE_A) {
                mOtherWindowWidth -= mRect.right;
            } else {
                mOtherWindowWidth -= (mOtherWindowWidth - mRect.left);
            }
        }

        return mOtherWindowWidth;
    }

    /**
     * The portrait counterpart of the width estimate. In zone A it uses height minus rect.bottom,
     * and in any other zone it leaves rect.top. Any other case returns the full screen height
     * dimension.
     */
    public static float getOtherWindowHeight(Activity activity) {
        float mOtherWindowHeight = activity.getResources().getDimensionPixelSize(R.dimen.screen_height);

        if(isMultiWindow(activity) && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Rect mRect = getRect(activity);

            if(getZone(activity) == SMultiWindowActivity.ZONE_A) {
                mOtherWindowHeight -= mRect.bottom;
            } else {
                mOtherWindowHeight -= (mOtherWindowHeight - mRect.top);
            }
        }

        return mOtherWindowHeight;
    }

    public static void changeMultiwindowMode(Activity activity, int mChangeMultiwindowmode) {
        SMultiWindowActivity mMultiWindowActivity = new SMultiWindowActivity(activity);

        // Any value other than MULTI_WINDOW selects normal window mode.
        if(mChangeMultiwindowmode == MULTI_WINDOW) {
            mMultiWindowActivity.multiWindow();
        } else {
            mMultiWindowActivity.normalWindow();
        }
    }

    public static Intent makeMultiWindowIntent(Activity activity, Intent mIntent, int mZoneInfo, Rect mRect) {
        new SMultiWindowActivity(activity);

        // The intent is built by the static helper from the given zone and rect.
        return SMultiWindowActivity.makeMultiWindowIntent(mIntent, mZoneInfo, mRect);
    }
}
