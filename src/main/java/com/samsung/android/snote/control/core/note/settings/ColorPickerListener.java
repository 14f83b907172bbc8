/*
 * Receives a color sampled by the pen SDK's color picker and routes it according to the canvas
 * mode held in CanvasHelper. The color goes into the pen settings, into the text settings, or to
 * the color-picker index listener.
 */
package com.samsung.android.snote.control.core.note.settings;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.engine.SpenColorPickerListener;

public final class ColorPickerListener implements SpenColorPickerListener {
    /**
     * Instance of CanvasHelper
     */
    final CanvasHelper editor;

    /**
     * Constructor
     *
     * @param editor
     */
    public ColorPickerListener(CanvasHelper editor) {
        this.editor = editor;
    }

    @Override
    public final void onChanged(int color, int x, int y) {
        // Nothing happens until a setting view exists, and the picked x and y are not used.
        if (this.editor.settingView != null) {
			switch (editor.canvasMode) {
				case CANVAS_MODE_PEN:
					// The pen info is read, changed and written back so its other fields keep
					// their current values.
					SpenSettingPenInfo penInfo = this.editor.settingView.getPenInfo();
		        	penInfo.color = color;
		        	this.editor.settingView.setPenInfo(penInfo);
		        	if (editor.valueChangeListener != null) {
		        		editor.valueChangeListener.onIndexChanged(color);
		        		// The change flag is set only when a value listener exists to be told.
		        		editor.penSettingChanged = true;
		        	}
					break;
				case CANVAS_MODE_TEXT:
					SpenSettingTextInfo textInfo = this.editor.settingView.getTextInfo();
					textInfo.color = color;
					this.editor.settingView.setTextInfo(textInfo);
					if (editor.settingListener != null) {
		        		editor.settingListener.setSettingValue(color);
		        	}
					break;
				case CANVAS_MODE_COLOR_PICKER:
					if (editor.indexChangedListener != null) {
		        		editor.indexChangedListener.onIndexChanged(color);
		        	}
					break;
				default:
					break;
			}
		}
        
    }

}
