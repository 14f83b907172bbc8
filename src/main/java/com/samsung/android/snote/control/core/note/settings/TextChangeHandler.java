/*
 * Text change listener that keeps the setting view, the stored text settings and the editor's
 * setting listener in step with text changes on the canvas. The type argument picks the target: 0
 * and 2 update the view's text info, while 1 persists to PenToolSettings. Unless the compared info
 * is missing, each call then syncs the color to the setting listener. The other callbacks forward
 * the text-box text, the selection range and focus to that same listener.
 */
package com.samsung.android.snote.control.core.note.settings;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.engine.SpenTextChangeListener;

final class TextChangeHandler implements SpenTextChangeListener {
    final CanvasHelper editor;

    TextChangeHandler(CanvasHelper canvas) {
        editor = canvas;
    }

    @Override
    public final void onChanged(SpenSettingTextInfo settingTextInfo, int type) {
        if (this.editor.settingView != null) {
            SpenSettingTextInfo info;

            // The text setting is set up once, before anything is read from the setting view;
            // isTextSettingAdded gates this.
            if (!this.editor.isTextSettingAdded) {
                this.editor.initTextSetting(true);
            }

            switch (type) {
                case 0:
                case 2:
                    info = this.editor.settingView.getTextInfo();
                    if (info == null) {
                        return;
                    }
                    // Any differing field triggers the update. The font is compared with equals,
                    // so the reported font must not be null, and floats are compared exactly.
                    if ((settingTextInfo.align != info.align) || (settingTextInfo.bgColor != info.bgColor)
                            || (settingTextInfo.color != info.color)
                            || (settingTextInfo.direction != info.direction)
                            || (!settingTextInfo.font.equals(info.font))
                            || (settingTextInfo.lineIndent != info.lineIndent)
                            || (settingTextInfo.lineSpacing != info.lineSpacing)
                            || (settingTextInfo.lineSpacingType != info.lineSpacingType)
                            || (settingTextInfo.size != info.size)
                            || (settingTextInfo.style != info.style)) {
                        // Pushes the reported info into the view; nothing is stored here.
                        this.editor.settingView.setTextInfo(settingTextInfo);
                    }
                    break;

                case 1:
                    info = this.editor.settingView.getCurrentAppTextInfo();
                    if (info == null) {
                        return;
                    }
                    if ((settingTextInfo.align != info.align) || (settingTextInfo.bgColor != info.bgColor)
                            || (settingTextInfo.color != info.color)
                            || (settingTextInfo.direction != info.direction)
                            || (!settingTextInfo.font.equals(info.font))
                            || (settingTextInfo.lineIndent != info.lineIndent)
                            || (settingTextInfo.lineSpacing != info.lineSpacing)
                            || (settingTextInfo.lineSpacingType != info.lineSpacingType)
                            || (settingTextInfo.size != info.size)
                            || (settingTextInfo.style != info.style)) {
                        // For type 1, a copy of the reported info goes into the shared settings
                        // and is committed, with saveTextSettings scaling the size back.
                        final PenToolSettings toolSettings = this.editor.settingView.settings;
                        toolSettings.textSettings = PenToolSettings.copyTextInfo(settingTextInfo);
                        toolSettings.saveTextSettings();
                    }
                    break;

                default:
                    break;

            }

            // The color is pushed only when it differs from the listener's current value; a
            // missing info above returns before this step.
            if ((this.editor.settingListener != null) && (settingTextInfo.color != this.editor.settingListener.getSettingValue())) {
                this.editor.settingListener.setSettingValue(settingTextInfo.color);
            }
        }
    }

    @Override
    public final void onMoreButtonDown(SpenObjectTextBox textbox) {
        if (this.editor.settingListener != null) {
            this.editor.settingListener.setSettingName(textbox.getText());
        }
    }

    @Override
    public final boolean onSelectionChanged(int start, int end) {
        // Without a setting listener, the selection change reports false.
        return this.editor.settingListener != null ? this.editor.settingListener.isSettingInRange(start, end) : false;
    }

    @Override
    public final void onFocusChanged(boolean focusGained) {
        if (this.editor.settingListener != null) {
            this.editor.settingListener.setSettingEnabled(focusGained);
            // isTextFocused is updated only when a setting listener is set.
            this.editor.isTextFocused = focusGained;
        }
    }
}
