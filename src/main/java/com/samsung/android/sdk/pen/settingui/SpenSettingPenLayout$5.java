package com.samsung.android.sdk.pen.settingui;

class SpenSettingPenLayout$5 implements SpenColorGradationView.onColorChangedListener {
    final SpenSettingPenLayout layout;

    SpenSettingPenLayout$5(SpenSettingPenLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onColorChanged(int color, int x, int y) {
        // A colour picked from the gradation is applied like one from the grayscale bar.
        SpenSettingPenLayout$4.applyColor(this.layout, color);
    }

    @Override
    public void onActionDown(boolean changed) {
        // The pen panel applies colours as they change, so the start of a touch needs nothing.
    }

    @Override
    public void onActionUp(boolean changed, int color) {
        // The last onColorChanged has applied this colour already.
    }
}
