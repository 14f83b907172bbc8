/*
 * Reacts to the pen SDK reporting a new pen setting by comparing it with the pen info the app
 * service currently holds. If the color, advanced setting, curvable flag, name or size differ, the
 * new info replaces the stored one and tooltips are turned back on. It then tells the value
 * listener which of name, color and size changed. It also resets that listener when the canvas is
 * not in pen mode.
 */
package com.samsung.android.snote.control.core.note.settings;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.engine.SpenPenChangeListener;
import com.samsung.android.snote.library.log.Logger;

final class PenChangeListener implements SpenPenChangeListener {
    /**
     * Instance of CanvasHelper
     */
    final CanvasHelper editor;

    /**
     * Constructor
     *
     * @param editor
     */
    PenChangeListener(CanvasHelper editor) {
        this.editor = editor;
    }

    @Override
    public final void onChanged(SpenSettingPenInfo penInfo) {
        if (editor.settingView != null) {
			SpenSettingPenInfo penInfoOnAppService = editor.settingView.getCurrentAppPenInfo();
			// Without a stored app pen info there is nothing to compare against, so the change is
			// ignored.
			if( penInfoOnAppService == null )
				return;
			
			// This loop only logs and does not change any state.
			for (int i = 0; i < editor.settingView.getSpenSettingPenLayout().getPenList().size(); i++) {
		    	Logger.d("jorvik", " jorvik - pen list : " + editor.settingView.getSpenSettingPenLayout().getPenList());
		    }
			Logger.d("jorvik", "jorvik - current app pen info : " + penInfoOnAppService.name + " " + penInfoOnAppService.size);
			Logger.d("jorvik", "jorvik - current pen info : " + penInfo.name + " " + penInfo.size);
			
			if( penInfo.color != penInfoOnAppService.color
					|| !penInfo.advancedSetting.equals( penInfoOnAppService.advancedSetting )
					|| penInfo.isCurvable != penInfoOnAppService.isCurvable
					|| !penInfo.name.equals( penInfoOnAppService.name )
					|| penInfo.size != penInfoOnAppService.size )
			{
				editor.settingView.replacePenInfo(penInfo);
				editor.setToolTipEnabled(true);
			}
			
            if (editor.valueChangeListener != null) {
                // The flag is set whenever a value listener exists, even if nothing differs.
                editor.penSettingChanged = true;	
                // A name change also reports the color, so a new pen with the same color still
                // updates the color index. If both name and color changed, onIndexChanged fires
                // twice.
                if( !penInfo.name.equals( penInfoOnAppService.name ) )	
                {
                	editor.valueChangeListener.onNameChanged(penInfo.name);
                	editor.valueChangeListener.onIndexChanged(penInfo.color);
                }
                if( penInfo.color != penInfoOnAppService.color )	
                {
                	editor.valueChangeListener.onIndexChanged(penInfo.color);
                }

                if( penInfo.size != penInfoOnAppService.size )
                {	
                	editor.valueChangeListener.onValueChanged(penInfo.size);
                }

                if (editor.canvasMode != CanvasMode.CANVAS_MODE_PEN) {
                    editor.valueChangeListener.onReset();
                }
				
            }
        }   	
    }

}
