/*
 * Edits a voice-tag container made of an image and a text box. setObject finds the two children by
 * their "ContainerID" integer extra: 1 marks the image and 3 marks the text. setText replaces the
 * label and widens or narrows both children by the change in measured text width, so the image
 * stays matched to the text. It then refits and redraws the container and reports the change.
 */
package com.samsung.android.snote.control.core.object.panel;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.util.ArrayList;
import java.util.Iterator;

public class PanelVoiceTagContainer extends PanelContainer {
	Context mContext;
	private SpenObjectImage mObjectImage;
	private SpenObjectTextBox mObjectText;
	private SpenObjectContainer mObjectContainer;

	public PanelVoiceTagContainer(Context context, SpenPageDoc pageDoc) {
		super(context, pageDoc);
		this.mContext = context;
	}

	public void setObject(SpenObjectContainer spenObjectContainer) {
		super.setObject(spenObjectContainer);
		this.mObjectContainer = spenObjectContainer;
		// A child with an ID of 1 or 3 is cast without a type check. If two children share an ID,
		// the later one wins.
		Iterator<SpenObjectBase> iterator = this.mObjectContainer.getObjectList().iterator();
		while (iterator.hasNext()) {
			SpenObjectBase object = iterator.next();
			int extra = object.getExtraDataInt("ContainerID");
			if (extra == 1) {
				this.mObjectImage = (SpenObjectImage) object;
			} else if (extra == 3) {
				this.mObjectText = (SpenObjectTextBox) object;
			}
		}
	}

	public void setText(String str) {
		if (this.mObjectContainer != null) {
			if (this.mObjectText != null) {
				Paint textPaint = new Paint();
				ArrayList<SpenObjectTextBox.TextSpanInfo> spanList = this.mObjectText.getSpan();
				float spanTextSize = -1;
				
				// Only the first FontSizeSpanInfo is used for measuring. With no font-size span
				// the size stays -1, and the rects are left unchanged.
				for (SpenObjectTextBox.TextSpanInfo span : spanList) {
					if (span instanceof SpenObjectTextBox.FontSizeSpanInfo) {
						SpenObjectTextBox.FontSizeSpanInfo fontSizeSpan = (SpenObjectTextBox.FontSizeSpanInfo) span;
						spanTextSize = fontSizeSpan.fontSize;
						break;
					}
				}
				
				if (spanTextSize != -1) {
					
					textPaint.setTextSize(spanTextSize);
					String oldText = this.mObjectText.getText();
					float newTextWidth = textPaint.measureText(str);
					float oldTextWidth = textPaint.measureText(oldText);
					// For example, an old width of 40 and a new width of 55 give a delta of 15.
					// Both children's right edges then move 15 to the right, and a negative delta
					// moves them left.
					float deltaWidth = newTextWidth - oldTextWidth;
					
					RectF objectTextRectF = this.mObjectText.getRect();
					objectTextRectF.right += deltaWidth;
					this.mObjectText.setRect(objectTextRectF, false);
					
					if (this.mObjectImage != null) {
						RectF objectImageRectF = this.mObjectImage.getRect();
						objectImageRectF.right += deltaWidth;
						this.mObjectImage.setRect(objectImageRectF, false);
					}
				}
				this.mObjectText.setText(str);
			}
			// The refit, redraw and change report run whenever a container is bound, even if no
			// text child was found.
			this.fit();
			this.invalidate();
			this.onObjectChanged();
		}
	}

	public String getText() {
		// Returns null when the container had no child with an ID of 3.
		return this.mObjectText == null ? null : this.mObjectText.getText();
	}
}
