/*
 * Tracks pen hover over the flipper popup: enter and move set the hovering icon with (2, 10), and
 * exit sets it with (2, 1). Exit also queues message 201 through sendInnerMessage and clears
 * touchDown, while a later enter removes any 201 still waiting in innerHandler. So leaving and
 * coming back before that message runs cancels it.
 */
package com.samsung.android.snote.control.ui.filemanager.airview;

import android.view.MotionEvent;
import android.view.View;

final class FlipperHoverListener implements View.OnHoverListener
{
	final FlipperViewPopup owner;

	FlipperHoverListener(FlipperViewPopup pPopup)
	{
		owner = pPopup;
	}

	@Override
	public final boolean onHover(View v, MotionEvent event)
	{
		switch(event.getAction())
		{
		case MotionEvent.ACTION_HOVER_ENTER:
			owner.updateHoveringIcon(2, 10);
			if (owner.hoverState != MotionEvent.ACTION_HOVER_ENTER)
			{
				owner.hoverState = MotionEvent.ACTION_HOVER_ENTER;
			}
			// innerHandler may still be null here, so it is checked before use.
			if(null != owner.innerHandler && owner.innerHandler.hasMessages(201))
			{
				owner.innerHandler.removeMessages(201);
			}
			break;
		case MotionEvent.ACTION_HOVER_MOVE:
			owner.updateHoveringIcon(2, 10);
			break;
		case MotionEvent.ACTION_HOVER_EXIT:
			owner.updateHoveringIcon(2, 1);
			if (owner.hoverState != MotionEvent.ACTION_HOVER_EXIT)
			{
				owner.hoverState = MotionEvent.ACTION_HOVER_EXIT;
			}
			owner.sendInnerMessage(201, -1, 100, true, null);
			if (owner.touchDown)
			{
				owner.touchDown = false;
			}
			break;
		}

		// Every hover event is reported as consumed, including actions not handled above.
		return true;
	}
}
