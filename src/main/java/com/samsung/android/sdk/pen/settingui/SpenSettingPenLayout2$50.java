/*
 * Keeps the palette background's height tied to the scroll position. Each scroll change stores the
 * axis on the layout and resizes the palette background from the body height and that axis.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;
import android.widget.RelativeLayout;

class SpenSettingPenLayout2$50 implements SpenScrollView.scrollChangedListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$50(SpenSettingPenLayout2 outerArg) {
        this.layout = outerArg;
    }

    public void scrollChanged(int axis) {
        RelativeLayout.LayoutParams lParams2;
        this.layout.mScrollAxis = axis;
        if (this.layout.mPenAlphaSeekbarView.getVisibility() == View.VISIBLE) {
            // A visible opacity seek bar uses the density value for 428 as the reference, and 366
            // otherwise. For example, with unscaled densities, body height 300 and axis 20 give
            // 163 - (428 - 300) + 20 = 55.
            lParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (this.layout.mDrawableImg.getIntValueAppliedDensity(163.0f) - (this.layout.mDrawableImg.getIntValueAppliedDensity(428.0f) - this.layout.mBodyLayoutHeight)) + this.layout.mScrollAxis);
        } else {
            lParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (this.layout.mDrawableImg.getIntValueAppliedDensity(163.0f) - (this.layout.mDrawableImg.getIntValueAppliedDensity(366.0f) - this.layout.mBodyLayoutHeight)) + this.layout.mScrollAxis);
        }
        lParams2.setMargins(0, 0, 0, 0);
        // Negative heights are never applied, because -1 and -2 would be read as MATCH_PARENT and
        // WRAP_CONTENT.
        if (lParams2.height >= 0) {
            this.layout.mPaletteBg.setLayoutParams(lParams2);
        }
    }
}
