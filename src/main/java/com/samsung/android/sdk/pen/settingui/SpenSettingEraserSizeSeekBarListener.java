package com.samsung.android.sdk.pen.settingui;

import android.widget.SeekBar;

import com.samsung.android.sdk.pen.SpenSettingEraserInfo;

import java.util.Locale;

class SpenSettingEraserSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SpenSettingEraserLayout eraserLayout;

    SpenSettingEraserSizeSeekBarListener(SpenSettingEraserLayout eraserLayout) {
        this.eraserLayout = eraserLayout;
    }

    @Override
    public void onStopTrackingTouch(SeekBar eraserSizeSeekBar) {
        eraserLayout.requestLayoutDisable = false;
    }

    @Override
    public void onStartTrackingTouch(SeekBar eraserSizeSeekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar eraserSizeSeekBar, int progress, boolean fromUser) {
        if (eraserLayout.mEraserDataList[eraserLayout.mCurrentEraserType] != null) {
            eraserLayout.mEraserDataList[eraserLayout.mCurrentEraserType].size = (float) progress;
        }
        eraserLayout.requestLayoutDisable = fromUser;
        if (Locale.getDefault().getLanguage().equals("ar") || Locale.getDefault().getLanguage().equals("fa")) {
            eraserLayout.mEraserSizeTextView.setText(eraserLayout.convertToArabicNumber(String.valueOf(progress + 1)));
        } else {
            eraserLayout.mEraserSizeTextView.setText(String.valueOf(progress + 1));
        }
        int margin = eraserLayout.mDrawableImg.getIntValueAppliedDensity(26.0f)
                + (int) (eraserLayout.mDrawableImg.getIntValueAppliedDensity(170.0f) * (progress / 100.0f));
        if (progress + 1 < 10) {
            margin += eraserLayout.mDrawableImg.getIntValueAppliedDensity(4.0f);
        } else if (progress + 1 >= 100) {
            margin -= eraserLayout.mDrawableImg.getIntValueAppliedDensity(4.0f);
        }
        eraserLayout.mEraserSizeTextView.setX((float) margin);
        eraserLayout.mEraserSizeTextView.setY((float) eraserLayout.mDrawableImg.getIntValueAppliedDensity(5.0f));
        if (eraserLayout.mCanvasView != null) {
            SpenSettingEraserInfo eInfo = eraserLayout.mCanvasView.getEraserSettingInfo();
            if (eInfo != null) {
                eInfo.size = progress + 1;
                eraserLayout.mSettingInfo.size = progress + 1;
                eraserLayout.mCanvasView.setEraserSettingInfo(eInfo);
            }
        }
        eraserLayout.mEraserSizeSeekBar.setContentDescription(eraserLayout.mEraserSizeTextView.getText().toString() + "\u0000");
        if (eraserLayout.mEraserSizeSeekBar.getProgress() == eraserLayout.mEraserSizeSeekBar.getMax()) {
            eraserLayout.mEraserPlusButton.setSelected(false);
            eraserLayout.mEraserPlusButton.setEnabled(false);
            if (eraserLayout.mAutoIncrement) {
                eraserLayout.mAutoIncrement = false;
            }
        } else {
            eraserLayout.mEraserPlusButton.setEnabled(true);
        }
        if (eraserLayout.mEraserSizeSeekBar.getProgress() == 0) {
            eraserLayout.mEraserMinusButton.setSelected(false);
            eraserLayout.mEraserMinusButton.setEnabled(false);
            if (eraserLayout.mAutoDecrement) {
                eraserLayout.mAutoDecrement = false;
                return;
            }
            return;
        }
        eraserLayout.mEraserMinusButton.setEnabled(true);
    }
}
