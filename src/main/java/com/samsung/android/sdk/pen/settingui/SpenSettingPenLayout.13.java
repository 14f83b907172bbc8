package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.plugin.framework.SpenPluginManager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class SpenSettingPenLayout extends LinearLayout {
    final Rect mMovableRect;
    final Rect mOldMovableRect;
    final int[] mOldLocation;
    private View mBodyBg;
    private RelativeLayout mBodyLayout;
    View mBottomLayout;


    SPenSeekBarView mPenAlphaSeekbarView;

    SpenSettingPenInfo mSettingInfo;
    final DisplayMetrics localDisplayMetrics;
    boolean isFirstTime;
    int deltaOfMiniMode;
    private int deltaOfFirstTime;
    boolean isMinimumMode;
    protected SpenSettingViewInterface mCanvasView = null;
    int mCanvasSize = 1440;
    static int minHeight = 0;
    boolean mNeedNotifyDataSetChanged = false;
    private boolean mOnsizeChange = false;
    int mCurrentTopMargin = 0;
    int mViewMode = 0;
    int mBodyLayoutHeight = LayoutParams.WRAP_CONTENT;
    private final SpenPluginManager mPluginManager;
    SpenPenPluginManager mPenPluginManager;
    ArrayList<SpenPenPluginInfo> mPenPluginInfoList;
    private int mPenPluginCount;
    boolean isMagicPenEnable = false;
    boolean mIsMaxHeight = false;
    int mCurrentBeautifyStyle = 0;
    boolean mSupportBeautifyPen = false;

    SPenImageUtil mDrawableImg;
    boolean isMontblancMode;

    // presetList
    List<SpenPenPresetInfo> mPresetInfoList;
    SpenPenPresetListAdapter mPresetListAdapter;

    private View mPaletteBg;
    private TextView mPresetTextView;
    private SpenScrollView mPresetScrollView;
    TextView mPresetButton;
    SpenPresetGridView mPresetGridView;
    private static boolean isHighlightPenRemoved = false;
    static boolean isRemovePreset = false;
    private int RIGHT_INDICATOR_WIDTH;

    public void setCanvasView(SpenSettingViewInterface canvasView) {
        // A null canvas view leaves everything unchanged, including the presets.
        if (canvasView != null) {
            canvasView.setBackgroundColorChangeListener(this, new SpenBackgroundColorChangeListener() {
                @Override
                public void onBackgroundColorChangeListener() {
                    loadPreferences();
                }
            });
            // The canvas size is computed only on the first attach. Later calls just swap the view
            // and keep the earlier size.
            if (mCanvasView == null) {
                mCanvasView = canvasView;
                if (mCanvasView != null) {
                    // The canvas size is the shorter display side, for example 1080 for a
                    // 1080x1920 display.
                    if (localDisplayMetrics.widthPixels < localDisplayMetrics.heightPixels) {
                        mCanvasSize = localDisplayMetrics.widthPixels;
                    } else {
                        mCanvasSize = localDisplayMetrics.heightPixels;
                    }
                    // A size of 0, 1520 or 1532 is replaced by 1440.
                    if ((mCanvasSize == 0) || (mCanvasSize == 1520) || (mCanvasSize == 1532)) {
                        mCanvasSize = 1440;
                    }
                } else {
                    mCanvasSize = 1440;
                }
            } else {
                mCanvasView = canvasView;
            }

            if (mPresetInfoList != null) {
                int removeCnt = 0;
                for (int i = 0; i < mPresetInfoList.size(); i++) {
                    if (isHighlightPenRemoved && mPresetInfoList.get(i).getPenName().equals("com.samsung.android.sdk.pen.pen.preload.Marker")) {
                        synchronized (this) {
                            // The index is shifted by the removals made so far. This lines up only
                            // if mList holds the same entries in the same order as
                            // mPresetInfoList.
                            mPresetListAdapter.mList.remove(i - removeCnt);
                            removeCnt++;
                        }
                    }
                }
            }
            if (mPresetListAdapter != null) {
                int i = 0;
                // i is not advanced after a removal, so consecutive matching entries are all
                // removed.
                while (i < mPresetListAdapter.mList.size()) {
                    if (mPresetListAdapter.mList.get(i).getPenName().equals("com.samsung.android.sdk.pen.pen.preload.Brush")) {
                        mPresetListAdapter.mList.remove(i);
                        // isRemovePreset is static, so setting it here affects every instance, and
                        // it is not cleared here.
                        isRemovePreset = true;
                        continue;
                    }
                    i++;
                }
            }
            if (!mSupportBeautifyPen && (mPresetListAdapter != null)) {
                int i = 0;
                while (i < mPresetListAdapter.mList.size()) {
                    if (mPresetListAdapter.mList.get(i).getPenName().equals("com.samsung.android.sdk.pen.pen.preload.Beautify")) {
                        mPresetListAdapter.mList.remove(i);
                        isRemovePreset = true;
                        continue;
                    }
                    i++;
                }
            }
            if (mPresetListAdapter != null) {
                // Indices may have shifted after the removals, so the selection is cleared instead
                // of pointing at a different preset.
                mPresetListAdapter.mCurrentSeleted = -1;
                mNeedNotifyDataSetChanged = true;
                mPresetListAdapter.notifyDataSetChanged();
            }

            // Presets are displayed before preferences are loaded. The setting info is then pushed
            // to the canvas only after loadPreferences has run.
            presetDisplay();
            loadPreferences();

            if ((mCanvasView != null) && (mSettingInfo != null)) {
                mCanvasView.setPenSettingInfo(mSettingInfo);
            }
        }
    }

    public SpenSettingPenInfo getInfo() {
        return mSettingInfo;
    }

    /**
     * A negative bodyHeight means use the maximum for the current mode. The result is capped at
     * that maximum, then by the movable rect, then floored at 105dp. mViewMode 4, 5 or 6 overrides
     * the result outright.
     */
    final void setExpandBarPosition(int bodyHeight) {
        // Unless it is the first time or minimum mode, 68dp is taken off the maxima. For example,
        // with the alpha bar visible and deltaOfMiniMode 0, the maximum is 339 - 0 - 68 = 271dp.
        if (isFirstTime || isMinimumMode) {
            deltaOfFirstTime = 0;
        } else {
            deltaOfFirstTime = 68;
        }
        // For these two Montblanc pens, only isFirstTime decides the offset, so minimum mode does
        // not remove it.
        if (isMontblancMode) {
            if (mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")
                    || mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) {
                if (!isFirstTime) {
                    deltaOfFirstTime = 68;
                } else {
                    deltaOfFirstTime = 0;
                }
            }
        }

        Log.d("Mira", "deltaOfMiniMode= " + deltaOfMiniMode);
        Log.d("Mira", "isMinimumMode = " + isMinimumMode);

        LayoutParams layoutParams;
        RelativeLayout.LayoutParams layoutParams2;
        if (mPresetButton.isSelected()) {
            if (bodyHeight < 0) {
                bodyHeight = mDrawableImg.getIntValueAppliedDensity(252 - deltaOfMiniMode);
            }
            // Reaching the maximum marks mIsMaxHeight and moves the bottom layout below the body.
            // The margin is rewritten at the end with the final height.
            if (bodyHeight >= mDrawableImg.getIntValueAppliedDensity(252 - deltaOfMiniMode)) {
                bodyHeight = mDrawableImg.getIntValueAppliedDensity(252 - deltaOfMiniMode);
                layoutParams2 = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                mBodyBg.setLayoutParams(layoutParams2);
                layoutParams2 = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                layoutParams2.setMargins(0, mDrawableImg.getIntValueAppliedDensity(252 - deltaOfMiniMode), 0, 0);
                mBottomLayout.setLayoutParams(layoutParams2);
                mIsMaxHeight = true;
            } else {
                mIsMaxHeight = false;
            }

        } else {
            if (isMagicPenEnable) {
                if (bodyHeight >= mDrawableImg.getIntValueAppliedDensity(206)) {
                    bodyHeight = mDrawableImg.getIntValueAppliedDensity(206);
                    layoutParams2 = new RelativeLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    mBodyBg.setLayoutParams(layoutParams2);
                    layoutParams2 = new RelativeLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    layoutParams2.setMargins(0, mDrawableImg.getIntValueAppliedDensity(339), 0, 0);
                    mBottomLayout.setLayoutParams(layoutParams2);
                    mIsMaxHeight = true;
                } else {
                    mIsMaxHeight = false;
                }
            }
            setColorSelectorViewForBeautifyPen();
            if (!((isBeautifyPen(mSettingInfo.name) || isChinesePen(mSettingInfo.name))
                    && mSupportBeautifyPen && hasBeautifyPen())) {
                if (mPenAlphaSeekbarView.getVisibility() == View.VISIBLE) {
                    if (bodyHeight < 0) {
                        bodyHeight = mDrawableImg.getIntValueAppliedDensity(339 - deltaOfMiniMode - deltaOfFirstTime);
                    }
                    if (bodyHeight >= mDrawableImg.getIntValueAppliedDensity(339 - deltaOfMiniMode - deltaOfFirstTime)) {
                        bodyHeight = mDrawableImg.getIntValueAppliedDensity(339 - deltaOfMiniMode - deltaOfFirstTime);
                        layoutParams2 = new RelativeLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                        mBodyBg.setLayoutParams(layoutParams2);
                        layoutParams2 = new RelativeLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                        layoutParams2.setMargins(0, mDrawableImg.getIntValueAppliedDensity(339 - deltaOfMiniMode - deltaOfFirstTime), 0, 0);
                        mBottomLayout.setLayoutParams(layoutParams2);
                        mIsMaxHeight = true;
                    } else if (!isMagicPenEnable) {
                        mIsMaxHeight = false;
                    }

                } else {
                    if (bodyHeight < 0) {
                        bodyHeight = mDrawableImg.getIntValueAppliedDensity(289 - deltaOfMiniMode - deltaOfFirstTime);
                    }
                    if (bodyHeight >= mDrawableImg.getIntValueAppliedDensity(289 - deltaOfMiniMode - deltaOfFirstTime)) {
                        bodyHeight = mDrawableImg.getIntValueAppliedDensity(289 - deltaOfMiniMode - deltaOfFirstTime);
                        layoutParams2 = new RelativeLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                        mBodyBg.setLayoutParams(layoutParams2);
                        layoutParams2 = new RelativeLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                        layoutParams2.setMargins(0, mDrawableImg.getIntValueAppliedDensity(289 - deltaOfMiniMode - deltaOfFirstTime), 0, 0);
                        mBottomLayout.setLayoutParams(layoutParams2);
                        mIsMaxHeight = true;
                    } else {
                        mIsMaxHeight = false;
                    }
                }
            } else {
                if (isBeautifyPen(mSettingInfo.name)) {
                    if (mCurrentBeautifyStyle == 5) {
                        if (bodyHeight < 0) {
                            bodyHeight = mDrawableImg.getIntValueAppliedDensity(501);
                        }
                        if (bodyHeight >= mDrawableImg.getIntValueAppliedDensity(501)) {
                            bodyHeight = mDrawableImg.getIntValueAppliedDensity(501);
                            layoutParams2 = new RelativeLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT);
                            mBodyBg.setLayoutParams(layoutParams2);
                            layoutParams2 = new RelativeLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT);
                            layoutParams2.setMargins(0, mDrawableImg.getIntValueAppliedDensity(501), 0, 0);
                            mBottomLayout.setLayoutParams(layoutParams2);
                            mIsMaxHeight = true;
                        } else {
                            mIsMaxHeight = false;
                        }
                    } else {
                        if (bodyHeight < 0) {
                            bodyHeight = mDrawableImg.getIntValueAppliedDensity(619 - deltaOfMiniMode - deltaOfFirstTime);
                        }
                        if (bodyHeight >= mDrawableImg.getIntValueAppliedDensity(619 - deltaOfMiniMode - deltaOfFirstTime)) {
                            bodyHeight = mDrawableImg.getIntValueAppliedDensity(619 - deltaOfMiniMode - deltaOfFirstTime);
                            layoutParams2 = new RelativeLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT);
                            mBodyBg.setLayoutParams(layoutParams2);
                            layoutParams2 = new RelativeLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT);
                            layoutParams2.setMargins(0, mDrawableImg.getIntValueAppliedDensity(619 - deltaOfMiniMode - deltaOfFirstTime), 0, 0);
                            mBottomLayout.setLayoutParams(layoutParams2);
                            mIsMaxHeight = true;
                        } else {
                            mIsMaxHeight = false;
                        }
                    }
                } else {
                    if (bodyHeight < 0) {
                        bodyHeight = mDrawableImg.getIntValueAppliedDensity(328 - deltaOfMiniMode - deltaOfFirstTime);
                    }
                    if (bodyHeight >= mDrawableImg.getIntValueAppliedDensity(328 - deltaOfMiniMode - deltaOfFirstTime)) {
                        bodyHeight = mDrawableImg.getIntValueAppliedDensity(328 - deltaOfMiniMode - deltaOfFirstTime);
                        layoutParams2 = new RelativeLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                        mBodyBg.setLayoutParams(layoutParams2);
                        layoutParams2 = new RelativeLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                        layoutParams2.setMargins(0, mDrawableImg.getIntValueAppliedDensity(328 - deltaOfMiniMode - deltaOfFirstTime), 0, 0);
                        mBottomLayout.setLayoutParams(layoutParams2);
                        mIsMaxHeight = true;
                    } else {
                        mIsMaxHeight = false;
                    }
                }
            }
        }
        // The body must leave 67dp below it inside the movable rect. The cap is skipped while the
        // rect has no height yet.
        if (mMovableRect.height() > 0) {
            if (bodyHeight >= (mMovableRect.height() - mDrawableImg.getIntValueAppliedDensity(67))) {
                bodyHeight = mMovableRect.height() - mDrawableImg.getIntValueAppliedDensity(67);
            }
        }
        if (mMovableRect.height() > 0) {
            if (bodyHeight >= (mMovableRect.height() - mCurrentTopMargin - mDrawableImg.getIntValueAppliedDensity(67))) {
                // The top-margin cap applies only once the view has been moved and not during a
                // size change.
                if ((mCurrentTopMargin != 0) && !mOnsizeChange) {
                    bodyHeight = mMovableRect.height() - mCurrentTopMargin - mDrawableImg.getIntValueAppliedDensity(67);
                }
            }
        }
        // The 105dp floor comes after the caps, so on a very small rect it can exceed the space
        // they allowed.
        if (bodyHeight < mDrawableImg.getIntValueAppliedDensity(105)) {
            bodyHeight = mDrawableImg.getIntValueAppliedDensity(105);
        }

        if (mViewMode == 5) {
            if (mPenAlphaSeekbarView.getVisibility() == View.VISIBLE) {
                bodyHeight = mDrawableImg.getIntValueAppliedDensity(130);
            } else bodyHeight = mDrawableImg.getIntValueAppliedDensity(80);

        }
        if (mViewMode == 6) {
            bodyHeight = mDrawableImg.getIntValueAppliedDensity(164);
        }

        if (mViewMode == 4) {
            bodyHeight = mDrawableImg.getIntValueAppliedDensity(105);
        }

        // At densities below 1.5, or with a canvas size of 1536, a maximum-height body gets one
        // extra pixel.
        if (mIsMaxHeight && ((localDisplayMetrics.density < 1.5) || (mCanvasSize == 1536))) {
            mBodyLayoutHeight = bodyHeight + 1;
        } else {
            mBodyLayoutHeight = bodyHeight;
        }

        layoutParams = (LayoutParams) mBodyLayout.getLayoutParams();
        // The body layout and its background both add 26dp to the body height.
        layoutParams.height = mBodyLayoutHeight + mDrawableImg.getIntValueAppliedDensity(26);
        mBodyLayout.setLayoutParams(layoutParams);

        layoutParams2 = (RelativeLayout.LayoutParams) mBodyBg.getLayoutParams();
        layoutParams2.height = mBodyLayoutHeight + mDrawableImg.getIntValueAppliedDensity(26);
        mBodyBg.setLayoutParams(layoutParams2);
        if ((mViewMode != 6)) {
            layoutParams2 = (RelativeLayout.LayoutParams) mPaletteBg.getLayoutParams();
            layoutParams2.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            if (layoutParams2.height >= 0) {
                mPaletteBg.setLayoutParams(layoutParams2);
            }
        }

        layoutParams2 = (RelativeLayout.LayoutParams) mBottomLayout.getLayoutParams();
        // This final margin overrides any margin set in the branches above, so the bottom layout
        // always starts at the final body height.
        layoutParams2.setMargins(0, mBodyLayoutHeight, 0, 0);
        mBottomLayout.setLayoutParams(layoutParams2);

        // An empty preset grid shows the explanatory text, sized to the body, in place of the
        // scroll view.
        if ((mPresetGridView.getCount() <= 0) && mPresetButton.isSelected()) {
            layoutParams = (LayoutParams) mPresetTextView.getLayoutParams();
            layoutParams.width = mDrawableImg.getIntValueAppliedDensity(247);
            layoutParams.height = mBodyLayoutHeight - mDrawableImg.getIntValueAppliedDensity(30);
            mPresetTextView.setLayoutParams(layoutParams);
            mPresetScrollView.setVisibility(View.GONE);
            mPresetTextView.setVisibility(View.VISIBLE);
        }

        // mOnsizeChange affects only one layout pass.
        mOnsizeChange = false;
    }

    final void rotatePosition() {
        float hRatio, vRatio;
        Log.v("settingui-settingPen", "==== SettingPen ====");
        Log.i("settingui-settingPen", "old  = " + mOldMovableRect.left + ", " + mOldMovableRect.top + ", " + mOldMovableRect.right + ", " + mOldMovableRect.bottom);
        Log.e("settingui-settingPen", "new  = " + mMovableRect.left + ", " + mMovableRect.top + ", " + mMovableRect.right + ", " + mMovableRect.bottom);

        Rect vRect = new Rect();
        vRect.left = mOldLocation[0];
        vRect.top = mOldLocation[1];
        vRect.right = vRect.left + getWidth();
        vRect.bottom = vRect.top + getHeight();

        Log.d("settingui-settingPen", "view = " + vRect.left + ", " + vRect.top + ", " + vRect.right + ", " + vRect.bottom);

        // These are the gaps between the view and each side of the old movable rect. The view
        // keeps the same relative gap split in the new rect. For example, an old width of 1000, a
        // view width of 200 and a left gap of 600 give a right gap of 200 and hRatio 0.75. A new
        // width of 1600 then gives leftMargin round(0.75 * 1400) = 1050.
        float left = vRect.left - mOldMovableRect.left;
        float right = mOldMovableRect.right - vRect.right;
        float top = vRect.top - mOldMovableRect.top;
        float bottom = mOldMovableRect.bottom - vRect.bottom;

        // When the view spanned the whole old rect horizontally, left + right is 0 and the ratio
        // is NaN. The clamps below leave NaN untouched, and Math.round of a NaN product returns 0,
        // so the margin ends up 0.
        hRatio = left / (left + right);
        vRatio = top / (top + bottom);

        Log.w("settingui-settingPen", "left :" + left + ", right :" + right);
        Log.w("settingui-settingPen", "top :" + top + ", bottom :" + bottom);
        Log.v("settingui-settingPen", "hRatio = " + hRatio + ", vRatio = " + vRatio);

        // Ratios above 0.99 snap to 1, so a view that sat against the far edge stays flush with it
        // after rotation. Negative ratios, from a view partly outside the old rect, clamp to 0.
        if (hRatio > 0.99f) hRatio = 1.f;
        else if (hRatio < 0.0f) hRatio = 0.f;

        if (vRatio > 0.99f) vRatio = 1.f;
        else if (vRatio < 0.0f) vRatio = 0.f;

        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        // If the view is not narrower than the new rect, there is no room to distribute, so it is
        // pinned to the left edge.
        if (vRect.width() < mMovableRect.width()) {
            params.leftMargin = Math.round(hRatio * (mMovableRect.width() - vRect.width()));
        } else {
            params.leftMargin = 0;
        }
        if (vRect.height() < mMovableRect.height()) {
            params.topMargin = Math.round(vRatio * (mMovableRect.height() - vRect.height()));
        } else {
            params.topMargin = 0;
        }
        // setExpandBarPosition reads this margin to keep the body inside the movable rect below
        // the view's top.
        mCurrentTopMargin = params.topMargin;

        // Store absolute screen coordinates, not margins, so the next rotation or checkPosition
        // measures against the rect's origin.
        mOldLocation[0] = params.leftMargin + mMovableRect.left;
        mOldLocation[1] = params.topMargin + mMovableRect.top;

        Log.e("settingui-settingPen", "lMargin = " + params.leftMargin + ", tMargin = " + params.topMargin);
        setLayoutParams(params);
    }

    final void checkPosition() {
        int[] location = new int[2];
        // The panel's content width is 247dp. The right indicator is added on top of it for the
        // edge check.
        int height = mDrawableImg.getIntValueAppliedDensity(247);
        int realWidth = RIGHT_INDICATOR_WIDTH + height;

        location[0] = mOldLocation[0];
        location[1] = mOldLocation[1];

        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();

        // Margins are reset only when the stored location falls outside the rect. Otherwise the
        // current margins are kept.
        if (location[0] < mMovableRect.left) {
            params.leftMargin = 0;
        }
        if (location[1] < mMovableRect.top) {
            params.topMargin = 0;
        }

        //make sure the view doesn't go beyond the screen
        if ((mMovableRect.right - location[0]) < realWidth) {
            // This pins the panel's right edge to the rect's right edge. If the rect is narrower
            // than the panel, the panel is pinned left instead.
            params.leftMargin = mMovableRect.width() - realWidth;
            if (params.leftMargin < 0) {
                params.leftMargin = 0;
            }
        }
        // minHeight is static, so every instance uses the last value assigned to it.
        if ((mMovableRect.bottom - location[1]) < minHeight) {
            params.topMargin = mMovableRect.height() - minHeight;
            if (params.topMargin < 0) {
                params.topMargin = 0;
            }
        }

        mOldLocation[0] = params.leftMargin + mMovableRect.left;
        mOldLocation[1] = params.topMargin + mMovableRect.top;

        setLayoutParams(params);
    }

    private void initPenPlugin(Context context) {
        mPenPluginManager = new SpenPenPluginManager(mPluginManager);
        // The pen count and info list are read once here and are not refreshed after.
        mPenPluginCount = mPenPluginManager.getPenCount();
        mPenPluginInfoList = mPenPluginManager.getPenPluginInfoList();
    }
}
