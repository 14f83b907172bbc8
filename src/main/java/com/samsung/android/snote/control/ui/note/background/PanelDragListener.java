/*
 * Lets the user drag the voice recording popup's layout across the screen, keeping it between the
 * toolbar and the navigation bar and within the screen width.
 */
package com.samsung.android.snote.control.ui.note.background;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

final class PanelDragListener implements View.OnTouchListener
{
	final VoiceRecordingPopupController panel;

	PanelDragListener(final VoiceRecordingPopupController controller)
	{
		this.panel = controller;
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent event)
	{
		boolean consumed = false;

		if (event == null)
		{
			// A null event is not consumed; every other event returns true so the view keeps
			// receiving the rest of the gesture.
			return consumed;
		}

		consumed = true;

		final ViewParent parent = this.panel.layout.getParent();

		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// Down stores the layout's start position and the raw touch point; move adds the
				// raw finger delta to that start, and raw coordinates stay fixed while the view
				// moves.
				this.panel.touchX = this.panel.layout.getX();
				this.panel.touchY = this.panel.layout.getY();

				this.panel.initialX = event.getRawX();
				this.panel.initialY = event.getRawY();

				if (parent instanceof View)
				{
					((View) parent).setBackgroundColor(0x00000000);
				}
				break;

			case MotionEvent.ACTION_UP:

				if (parent instanceof View)
				{
					((View) parent).setBackgroundColor(0x00000000);
				}

				// Only the X position is kept on release.
				this.panel.lastX = this.panel.layout.getX();

				break;

			case MotionEvent.ACTION_MOVE:
				// Example: start X 100, down at raw X 300 and move to raw X 350 give 150; with
				// screenWidth 720 and a layout 600 wide the limit is 120, so X becomes 120.
				float moveX = this.panel.touchX + (event.getRawX() - this.panel.initialX);
				float moveY = this.panel.touchY + (event.getRawY() - this.panel.initialY);

				if (moveX < 0)
				{
					moveX = 0;
				}
				else if (moveX > this.panel.screenWidth - this.panel.layout.getMeasuredWidth())
				{
					moveX = this.panel.screenWidth - this.panel.layout.getMeasuredWidth();
				}

				if (moveY < this.panel.toolBarHeight)
				{
					moveY = this.panel.toolBarHeight;
				}
				else if (moveY > this.panel.screenHeight - this.panel.navigationBarHeight - this.panel.layout.getMeasuredHeight())
				{
					moveY = this.panel.screenHeight - this.panel.navigationBarHeight - this.panel.layout.getMeasuredHeight();
				}

				this.panel.layout.setX(moveX);
				this.panel.layout.setY(moveY);
				break;

			default:
				break;
		}

		return consumed;
	}
}
