package com.samsung.android.sdk.pen;

/**
 * What a setting panel needs from the canvas it edits: the settings for each tool, the tool bound
 * to each input type, and the canvas size.
 */
public interface SpenSettingViewInterface {
    SpenSettingPenInfo getPenSettingInfo();

    void setPenSettingInfo(SpenSettingPenInfo info);

    SpenSettingEraserInfo getEraserSettingInfo();

    void setEraserSettingInfo(SpenSettingEraserInfo info);

    SpenSettingRemoverInfo getRemoverSettingInfo();

    void setRemoverSettingInfo(SpenSettingRemoverInfo info);

    SpenSettingTextInfo getTextSettingInfo();

    void setTextSettingInfo(SpenSettingTextInfo info);

    SpenSettingSelectionInfo getSelectionSettingInfo();

    void setSelectionSettingInfo(SpenSettingSelectionInfo info);

    int getToolTypeAction(int toolType);

    void setToolTypeAction(int toolType, int action);

    int getCanvasWidth();

    int getCanvasHeight();

    void setBackgroundColorChangeListener(Object owner, SpenSettingViewInterface$SpenBackgroundColorChangeListener listener);
}
