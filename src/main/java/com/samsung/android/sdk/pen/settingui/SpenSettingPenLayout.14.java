package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

@SuppressLint("ViewConstructor")
public class SpenSettingPenLayout extends LinearLayout {

	TextView mPenButton;

	SpenSettingPenInfo mSettingInfo;

	boolean mEnableSetCanvasInfo;

	Context mPenContext;

	protected SpenSettingViewInterface mCanvasView = null;

	int mPenAlpha = 255;

	int mCanvasSize = 1440;

	private ArrayList<ImageButton> mPenImages;
	private static boolean isMagicPenRemoved = false;

	private static boolean isHighlightPenRemoved = false;
	SPenImageUtil mDrawableImg;

	ArrayList<SpenPenPluginInfo> mPenPluginInfoList;

	ArrayList<PenDrawable> mPenImageStoreList;

	boolean isFirstTime;

	List<SpenPenPresetInfo> mPresetInfoList;

	int mNumberOfPenExist;

	private boolean isPenImageChanged;

	boolean mNeedNotifyDataSetChanged = false;

	private boolean mEnablePresetSave = true;

	boolean isMinimumMode;

	private RelativeLayout penTypeLayout = null;

	private ViewGroup mPenTypeHorizontalScrollView;

	private List<SpenSettingPenInfo> mPenDataList;

	private final ArrayList<String> mPenList;

	private int mPenPluginCount;

	SpenPenPresetListAdapter mPresetListAdapter;

	PresetListener mPresetListener = null;

	ActionListener mActionListener = null;

	SeekBarChangeListener mSeekBarChangeListener = null;

	private ViewListener mVisibilityListener = null;

	static boolean isRemovePreset = false;

	static final int mSdkVersion = Build.VERSION.SDK_INT;

	RelativeLayout localPenTypeViewGroup;

	private Switch mBeautifyEnableSwitchView;

	SpenColorGradationView mColorGradationView;

	SpenColorGrayScalseView mColorGrayScalseView;

	SpenColorPaletteView mColorPaletteView;

	SpenColorPickerLayout mColorPickerSetting;

	View mColorSelectPickerLayout;

	SeekBar mPenAlphaSeekbar;

	GradientDrawable mPenAlphaSeekbarColor;

	SpenPenPluginManager mPenPluginManager;

	SpenPenPreview mPenPreview;

	SeekBar mPenSizeSeekbar;

	GradientDrawable mPenSizeSeekbarColor;

	int mPreCanvasFingerAction;

	int mPreCanvasMouseAction;

	int mPreCanvasPenAction;

	Timer mScrollTimer;

	ArrayList<View> mPenTypeView = new ArrayList<>();

	int mPenNameIndex = 0;

	boolean isPresetClicked = false;

	boolean mSupportBeautifyPen = false;

	float mMinPensize;

	float mMaxPensize;

	private boolean mFirstTimeSetBeautify;

	boolean mNeedtoDrawPresetItem;

	boolean isMontblancMode;

	SpenImageLoader mImageLoader;

	final DisplayMetrics localDisplayMetrics;

	public void setInfo(SpenSettingPenInfo settingInfo) {
		if (settingInfo == null || settingInfo.name == null) {
			throw new IllegalArgumentException("E_INVALID_ARG : parameter 'settingInfo' is null.");
		}
		final float fontSize = 20;
		// This flag stays true while the canvas and preview are being updated and is cleared at
		// the end.
		mEnableSetCanvasInfo = true;
		// A fully transparent color is never passed on. Marker and MagicPen get alpha 1 black, and
		// every other pen gets opaque black. This writes into the caller's object.
		if (((settingInfo.color >> 24) & 0xff) == 0) {

			if ("com.samsung.android.sdk.pen.pen.preload.Marker".equals(settingInfo.name)
					|| "com.samsung.android.sdk.pen.pen.preload.MagicPen".equals(settingInfo.name)) {
				settingInfo.color = Color.argb(1, 0, 0, 0);
			} else {
				settingInfo.color = Color.rgb(0, 0, 0);
			}
		}

		int index = mPenPluginManager.getPenPluginIndexByPenName(settingInfo.name);

		// Brush falls back to FountainPen when it is not in mPenList. The index changes even if
		// mPenPluginInfoList is null; only the name rewrite needs the list.
		if (index == mPenPluginManager
				.getPenPluginIndexByPenName("com.samsung.android.sdk.pen.pen.preload.Brush") && !mPenList.contains("com.samsung.android.sdk.pen.pen.preload.Brush")) {
			index = mPenPluginManager.getPenPluginIndexByPenName("com.samsung.android.sdk.pen.pen.preload.FountainPen");
			if (mPenPluginInfoList!= null)
				settingInfo.name = mPenPluginInfoList.get(index).getPenName();
		}

		// Montblanc pens fall back to FountainPen outside Montblanc mode.
		if (!isMontblancMode && ("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen".equals(settingInfo.name) ||
				"com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen".equals(settingInfo.name))){
			index = mPenPluginManager.getPenPluginIndexByPenName("com.samsung.android.sdk.pen.pen.preload.FountainPen");
			if (mPenPluginInfoList!= null)
				settingInfo.name = mPenPluginInfoList.get(index).getPenName();
		}

		// This check runs after the fallbacks, so by then settingInfo.name and color may already
		// have been rewritten.
		if (index < 0 || mSettingInfo == null || mPenPluginInfoList == null) {
			throw new IllegalArgumentException("E_INVALID_ARG : parameter 'SettingPenInfo.name' is incorrect.");
		}
		mSettingInfo.color = settingInfo.color;
		mSettingInfo.isCurvable = settingInfo.isCurvable;
		mSettingInfo.name = settingInfo.name;
		mSettingInfo.size = settingInfo.size;
		mSettingInfo.advancedSetting = settingInfo.advancedSetting;
		Log.d("settingui-settingPen", "setInfo: name:" + settingInfo.name + " color:" + settingInfo.color + " size:"
				+ settingInfo.size);

		mPenNameIndex = index;
		// The plugin is loaded on demand. If it still cannot be loaded, the method returns after
		// mSettingInfo was updated but before the plugin, seek bars or preview are touched.
		if (mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject() == null) {
			mPenPluginManager.loadPenPlugin(mPenContext, settingInfo.name);
			if (mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject() == null) {
				return;
			}
		}

		float minSize = mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getMinSettingValue();
		float maxSize = mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getMaxSettingValue();
		mMinPensize = minSize;
		mMaxPensize = maxSize;
		long minSizePx;
		long maxSizePx;
		if (mCanvasView != null) {
			if (localDisplayMetrics.widthPixels < localDisplayMetrics.heightPixels) {
				mCanvasSize = localDisplayMetrics.widthPixels;
			} else {
				mCanvasSize = localDisplayMetrics.heightPixels;
			}
			// The shorter screen side is the canvas size, but 0, 1520 and 1532 are all treated as
			// 1440.
			if (mCanvasSize == 0 || mCanvasSize == 1520 || mCanvasSize == 1532)
				mCanvasSize = 1440;
		} else {
			// when mCanvasSize is not changed by mCanvasView, set the value with
			// default value.
			mCanvasSize = 1440;
		}

		// Plugin sizes are in units of a 360-wide canvas and are scaled to pixels here. With
		// canvas 1440, minSize 1 and maxSize 20 give 4 px and 80 px.
		minSizePx = Math.round(mCanvasSize * minSize / 360d);
		maxSizePx = Math.round(mCanvasSize * maxSize / 360d);

		// The stored size is clamped into [minSizePx, maxSizePx], comparing rounded pixel values.
		if (maxSizePx < Math.round(mSettingInfo.size)) {
			mSettingInfo.size = Math.round(mCanvasSize * maxSize / 360d);
		}
		if (minSizePx > Math.round(mSettingInfo.size)) {
			mSettingInfo.size = Math.round(mCanvasSize * minSize / 360d);
		}

		mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().setSize(mSettingInfo.size);
		mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().setColor(mSettingInfo.color);

		// mPenAlpha changes only for pens with attribute 1. Other pens keep the previous alpha.
		if (mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getPenAttribute(1)) {
			mPenAlpha = (settingInfo.color >> 24) & 0xFF;
		}

		if(mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getPenAttribute(4)){
			mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().setAdvancedSetting(mSettingInfo.advancedSetting);
			setBeautifyAdvanceStringToCurrentAdvanceData(mSettingInfo.advancedSetting);
		}

		if (!mPenPluginInfoList.get(mPenNameIndex).isLoaded()) {
			mPenPluginInfoList.get(mPenNameIndex).setLoaded(true);
		}

		// All pen buttons are cleared first, so exactly one is selected below. When no index
		// matches, the first button is selected.
		for (index = 0; index < mPenPluginCount; index++) {
			if (mPenTypeView.size() > index && mPenTypeView.get(index) != null)
				mPenTypeView.get(index).setSelected(false);
		}

		int selectIndex = getPenNameIndex(mSettingInfo.name);

		// Beautify pens have no button of their own and select the ChineseBrush button.
		if (isBeautifyPen(mSettingInfo.name)) {
			String fontName = "com.samsung.android.sdk.pen.pen.preload.ChineseBrush";
			selectIndex = getPenNameIndex(fontName);
		}

		if (selectIndex < mPenTypeView.size() && selectIndex >= 0) {
			mPenTypeView.get(selectIndex).setSelected(true);
		} else {
			if (mPenTypeView.size() > 0) {
				mPenTypeView.get(0).setSelected(true);
			}
		}

		// The seek bar counts tenths of a unit above minSize, and the size is then rebuilt from
		// that progress, so it snaps to 0.1-unit steps. Example with canvas 1440 and minSize 1: 41
		// px gives 10.25 units, progress round(92.5) = 93, and size (9.3 + 1) * 4 = 41.2 px.
		int seekBarValue = Math.round((mSettingInfo.size * 360f / mCanvasSize - minSize) * 10);
		float penSize = (seekBarValue / 10f + minSize) * mCanvasSize / 360f;

		// The maximum is in tenths, so minSize 1 and maxSize 20 give 190.
		mPenSizeSeekbar.setMax(Math.round((maxSize - minSize) * 10));
		mPenSizeSeekbar.setProgress(seekBarValue);
		mSettingInfo.size = penSize;
		// The size bar always shows the pen color fully opaque.
		mPenSizeSeekbarColor.setColor((mSettingInfo.color & 0x00FFFFFF) | 0xFF000000);
		mPenSizeSeekbarColor.setAlpha(255);
		// Alpha 0..255 maps to progress 0..99, so 128 gives 50.
		mPenAlphaSeekbar.setProgress(Math.round((mPenAlpha / 255f) * 99));
		mPenAlphaSeekbarColor.setColor(mSettingInfo.color);
		mColorPaletteView.setColor(settingInfo.color);

		if (SpenColorPaletteView.IS_COLOR_GRADATION_SELECT) {
			// The gradation layout and expand bar position are set only once, on the first call
			// outside minimum mode.
			if (!isFirstTime && !isMinimumMode) {
				isFirstTime = true;
				mColorGradationView.setVisibility(View.VISIBLE);
				mColorGrayScalseView.setVisibility(View.VISIBLE);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, mDrawableImg.getIntValueAppliedDensity(140));
				mColorSelectPickerLayout.setLayoutParams(params);

				if (isBeautifyPen(mSettingInfo.name)) {
					setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(619));
				} else {
					setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(328));
				}
			}

			mColorGrayScalseView.selectColorForGrayScale(mSettingInfo.color, (fontSize
					/ mDrawableImg.getIntValueAppliedDensity(1)));

			if (!mColorGrayScalseView.getGrayCursoVisibility()) {
				mColorGradationView.selectColorForGradiation(mSettingInfo.color, (fontSize
						/ mDrawableImg.getIntValueAppliedDensity(1)));
			} else {
				mColorGradationView.setGradientCursorRectVisibility(false);
			}
		}

		if (isMontblancMode &&
				(mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen") ||
				mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen"))){
			setMontBlancStyleButtonSelected(mSettingInfo.size);
		}

		setBeautifyAdvanceSeekbarColor(mSettingInfo.color);

		mPenPreview.setPenType(mSettingInfo.name);

		mPenPreview.setStrokeSize(mSettingInfo.size);
        mPenPreview.setStrokeColor(mSettingInfo.color);
		mPenPreview.setStrokeAdvancedSetting(mSettingInfo.advancedSetting);
		mPenPreview.invalidate();

		mColorPickerSetting.setColorPickerColor(mSettingInfo.color);

		if (mCanvasView != null && settingInfo != null) {
			mCanvasView.setPenSettingInfo(mSettingInfo);
		}
		drawExpendImage(mSettingInfo.name);
		mEnableSetCanvasInfo = false;
	}

	public void setPenInfoList(List<SpenSettingPenInfo> infoList) {
		if (infoList != null) {
			// The list is kept by reference, not copied. Null leaves the previous list in place.
			mPenDataList = infoList;
			for (int i = 0; i < mPenDataList.size(); i++) {

				Log.i("settingui-settingPen", "Pendata --- name: " + mPenDataList.get(i).name + ", color: "
						+ mPenDataList.get(i).color + ", size: " + mPenDataList.get(i).size);
			}
		}
	}

	public void removePen(int location) {
		if (location >= 0 && mPenTypeView != null) {
			if (mPenTypeView.size() > location) {
				String penName = mPenTypeView.get(location).getTag().toString();
				if ("com.samsung.android.sdk.pen.pen.preload.MagicPen".equals(penName)) {
					// These flags are static and are shared by every instance of this layout.
					isMagicPenRemoved = true;
				}
				if ("com.samsung.android.sdk.pen.pen.preload.Marker".equals(penName)) {
					isHighlightPenRemoved = true;
				}
				if (mPenTypeHorizontalScrollView != null) {
					// Only positions below mNumberOfPenExist are removed. Others return here,
					// after the static removal flags were already set.
					if (location < mNumberOfPenExist) {
						mNumberOfPenExist--;
					} else {
						return;
					}

					if (location >= 0 && location < mPenTypeView.size() && mPresetListAdapter != null
							&& mPresetInfoList != null) {
						// The index advances only when nothing was removed, so adjacent matching
						// presets are not skipped.
						for (int i = 0; i < mPresetListAdapter.mList.size();) {
							if (mPresetListAdapter.mList.get(i).getPenName()
									.equals(mPenTypeView.get(location).getTag().toString())) {

								mPresetListAdapter.mList.remove(i);
								isRemovePreset = true;
							} else {
								i++;
							}
						}
						for (int i = 0; i < mPresetInfoList.size();) {

							if (mPresetInfoList.get(i).getPenName()
									.equals(mPenTypeView.get(location).getTag().toString())) {
								mPresetInfoList.remove(i);
								isRemovePreset = true;
							} else {
								i++;
							}

						}

					}

					// Above four pens, the strip width grows by 48.5 dp per pen, so 6 pens give
					// 291 dp.
					if (mNumberOfPenExist > 4) {

						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
								mDrawableImg.getIntValueAppliedDensity(mNumberOfPenExist * 48.5f), mDrawableImg.getIntValueAppliedDensity(75));

						android.widget.RelativeLayout.LayoutParams penlayoutparams = new RelativeLayout.LayoutParams(
								mDrawableImg.getIntValueAppliedDensity(mNumberOfPenExist * 48.5f), mDrawableImg.getIntValueAppliedDensity(75));
						penlayoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
						penTypeLayout.setLayoutParams(penlayoutparams);

						mPenTypeHorizontalScrollView.setLayoutParams(params);

					}

					localPenTypeViewGroup = (RelativeLayout) mPenTypeHorizontalScrollView.getChildAt(0);

					if (mNumberOfPenExist <= 4) {
						localPenTypeViewGroup.setPadding(mDrawableImg.getIntValueAppliedDensity(18), 0, 0, 0);

					}

					int id = localPenTypeViewGroup.getChildAt(location).getId();

					// The first view was the anchor of the row. The next view is re-anchored to
					// the parent's left edge before the first is removed.
					if (location == 0) {
						RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
								mDrawableImg.getIntValueAppliedDensity(69), mDrawableImg.getIntValueAppliedDensity(69));
						View temp = localPenTypeViewGroup.getChildAt(location + 1);
						relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						temp.setLayoutParams(relParams);
						localPenTypeViewGroup.removeViewAt(location);

					} else {
						// The removed view's id passes to the view before it, so RelativeLayout
						// rules that referred to that id now resolve to that view.
						localPenTypeViewGroup.removeViewAt(location);
						localPenTypeViewGroup.getChildAt(location - 1).setId(id);
					}

					// When the current pen is removed and other buttons remain, the first button
					// becomes the selection.
					if (mSettingInfo != null && penName.equals(mSettingInfo.name) && localPenTypeViewGroup.getChildCount()>1) {
						penSelection(localPenTypeViewGroup.getChildAt(0));
					}
				}
				if (mPresetListAdapter != null) {
					// The adapter is refreshed even when the scroll view is null.
					mNeedNotifyDataSetChanged = true;
					mPresetListAdapter.notifyDataSetChanged();
				}

			}
		}

	}

	public void setBeautifyOptionEnabled(boolean enabled) {
		// Without a beautify pen, this call changes nothing, including mSupportBeautifyPen.
		if (hasBeautifyPen()) {
			if (enabled) {
				addBeautifyStyleBtnsLayout();
				addBeautifyContainerSeekbarsLayout();
				if (mFirstTimeSetBeautify) {
					mFirstTimeSetBeautify = false;
					// The image loader is forced to reload once, on the first enable, and
					// listeners are attached only then.
					if (mImageLoader.mLoaded) {
						mImageLoader.mLoaded = false;
						mImageLoader.loadImage();
					}
					setListener();
				}
			}
			mSupportBeautifyPen = enabled;
			if (!enabled && mBeautifyEnableSwitchView != null) {
				mBeautifyEnableSwitchView.setChecked(false);
			}
			if (isChinesePen(mSettingInfo.name) || isBeautifyPen(mSettingInfo.name))
				drawExpendImage(mSettingInfo.name);
		}
	}

	public void setPresetSaveEnabled(boolean enabled) {

		mEnablePresetSave = enabled;
		if (!enabled) {
			if (mPresetListAdapter != null) {
				// -1 clears the preset selection when saving is disabled.
				mPresetListAdapter.mCurrentSeleted = -1;
				mNeedNotifyDataSetChanged = true;
				mPresetListAdapter.notifyDataSetChanged();
			}

			presetDisplay();
		}
	}

	public void setPresetListener(PresetListener presetListener) {
		// A null listener is ignored, so a listener once set cannot be cleared through this
		// setter.
		if (presetListener != null) {
			mPresetListener = presetListener;
		}

	}

	public void setActionListener(ActionListener actionListener) {
		if (actionListener != null) {
			mActionListener = actionListener;
		}

	}

	public void setSeekBarChangeListener(SeekBarChangeListener seekBarListener) {
		if (seekBarListener != null) {
			mSeekBarChangeListener = seekBarListener;
		}

	}

	public void setVisibilityChangedListener(ViewListener visibilityListener) {
		if (visibilityListener != null) {
			mVisibilityListener = visibilityListener;
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setVisibility(int visibility) {
		Log.d("settingui-settingPen", "setVisibility: visibility= " + visibility);
		try {
			if (visibility == View.VISIBLE) {
				// Pen button images are swapped only while the loader has not yet loaded. The swap
				// applies only when the images were changed.
				if (!mImageLoader.mLoaded) {
					mImageLoader.loadImage();
					if (isPenImageChanged) {
						for (int i = 0; i < mPenImages.size(); i++) {
							for (int j = 0; j < mPenImageStoreList.size(); j++) {
								if (mPenImages.get(i).getTag().equals(mPenImageStoreList.get(j).getName())) {

									// setBackground needs API 16, so older versions use
									// setBackgroundDrawable.
									if (mSdkVersion < 16) {
										mPenImages.get(i).setBackgroundDrawable(
												mPenImageStoreList.get(j).getImageDrawable());
									} else {
										mPenImages.get(i).setBackground(mPenImageStoreList.get(j).getImageDrawable());
									}
								}
							}
						}
						isPenImageChanged = false;
					}
					mNeedtoDrawPresetItem = true;
				}
			}
			if (mScrollTimer != null) {
				mScrollTimer.cancel();
				mScrollTimer = null;
			}

			// super.setVisibility is reached only when the color picker and its spuit settings
			// exist. Otherwise, the view's visibility is left unchanged.
			if (mColorPickerSetting != null && mColorPickerSetting.mSpuitSettings != null) {
				if (mColorPickerSetting.mSpuitSettings.isShown()) {
					mColorPickerSetting.hide();
					// The tool actions saved earlier are put back only when the spuit was showing.
					if (mCanvasView != null) {
						// restore the tool type actions saved for pen (2), finger (1) and mouse (3)
						mCanvasView.setToolTypeAction(2, mPreCanvasPenAction);
						mCanvasView.setToolTypeAction(1, mPreCanvasFingerAction);
						mCanvasView.setToolTypeAction(3, mPreCanvasMouseAction);
					}

					if (mColorPaletteView != null && mSettingInfo != null) {
						mColorPaletteView.setSelectBoxPos(mSettingInfo.color);

						mColorPaletteView.invalidate();
					}

				}
				setButtonFocus(mPenButton);
				isPresetClicked = false;
				super.setVisibility(visibility);

			}
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		}

	}

	public List<SpenPenPresetInfo> getPenPresetInfoList() {
		Log.d("settingui-settingPen", "-getPenPresetList-");
		ArrayList<SpenPenPresetInfo> presetInfoList = new ArrayList<SpenPenPresetInfo>();
		if (mPresetListAdapter.mList != null) {
			for (int i = 0; i < mPresetListAdapter.mList.size(); i++) {
				SpenPenPresetInfo presetItem = mPresetListAdapter.mList.get(i);

				// A preset preview is rendered when a redraw is pending or the item has not been
				// drawn yet. The returned list is new, but it holds the adapter's own items.
				if (mNeedtoDrawPresetItem || !presetItem.getFlag()) {
					mPresetListAdapter.presetPreview(presetItem);
					presetItem.setFlag(true);
				}
				presetInfoList.add(presetItem);
			}
		} else {
			return presetInfoList;
		}
		return presetInfoList;
	}

}
