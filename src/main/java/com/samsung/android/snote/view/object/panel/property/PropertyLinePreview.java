/*
 * Image view that previews a line style: a horizontal stroke across the middle, with optional
 * chevron arrow heads at either end, drawn in a given color, width and dash pattern. setLineStyle
 * stores the style, configures both paints and requests a redraw. onDraw then rebuilds both paths
 * from the current size. Nothing is drawn until setLineStyle has been called once.
 */
package com.samsung.android.snote.view.object.panel.property;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.samsung.android.snote.R;

public class PropertyLinePreview extends ImageView {
	private Paint linePaint;
	private Paint arrowPaint;
	private Path linePath;
	private Path arrowPath;

	private int lineType = 0;
	private int color;
	private int strokeWidth;
	private int dashStyle;
	private boolean configured = false;
	private int arrowMask;
	private int arrowOffset;
	private Context context;

	/**
	 * Keeps the RGB bits of a color and clears its alpha.
	 */
	private final int colorMask = 0x00ffffff;
	
	public PropertyLinePreview(Context context) {
		super(context);
		// context must be set before initPaints, which reads the arrow offset through it.
		this.context = context;
		initPaints();
	}

	public PropertyLinePreview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initPaints();
	}

	public PropertyLinePreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaints();
	}
	
	public PropertyLinePreview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
	}

	private void initPaints() {
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Style.STROKE);
		arrowPaint = new Paint();
		arrowPaint.setAntiAlias(true);
		arrowPaint.setStyle(Style.STROKE);
		// Inset from both ends where the line stops and the arrow tips sit.
		arrowOffset = context.getResources().getDimensionPixelSize(R.dimen.property_line_preview_offset);
	}
	
	/**
	 * Paths are created here and rebuilt by onDraw on every pass. Dash style 0 is solid,
	 * 1 dashes equal to the stroke width, 2 dashes twice the stroke width with gaps one width
	 * long. Bit 0x01 of arrows adds a start arrow, bit 0x02 an end arrow.
	 */
	public final void setLineStyle(int lineType, int color, int strokeWidth, int dashStyle, int arrows) {
		this.color = color;
		this.lineType = lineType;
		this.strokeWidth = strokeWidth;
		configured = true;
		linePath = new Path();
		arrowPath = new Path();
		this.dashStyle = dashStyle;
		this.arrowMask = arrows;

		linePaint.setColor(this.color);
		linePaint.setStrokeWidth(this.strokeWidth);
		arrowPaint.setColor(this.color);
		arrowPaint.setStrokeWidth(this.strokeWidth);
		// Dash styles other than 0, 1 and 2 leave whatever path effect the paint already had.
		if (this.dashStyle == 0) {
			linePaint.setPathEffect(new DashPathEffect(new float[] { 0, 0 }, 0));
		}

		if (this.dashStyle == 1) {
			linePaint.setPathEffect(new DashPathEffect(new float[] { this.strokeWidth, this.strokeWidth }, 0));
		}

		if (this.dashStyle == 2) {
			linePaint.setPathEffect(new DashPathEffect(new float[] { this.strokeWidth * 2, this.strokeWidth }, 0));
		}
		
		linePaint.setAntiAlias(true);
		arrowPaint.setAntiAlias(true);
		this.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Returns until setLineStyle has run, because the paths and the style are only set there.
		if (linePaint == null || !configured) {
			return;
		}
		linePath.reset();
		arrowPath.reset();

		if (this.strokeWidth == 0 ) {
			// A stroke width of 0 would still draw a hairline, so the alpha is cleared to hide it.
			// The stored color keeps the cleared alpha for later passes.
			color = color & colorMask ;
			linePaint.setColor(color);
			arrowPaint.setColor(color);

		}

		// Arrow arms scale with the stroke; for example, width 4 gives 9.2 px along x and 7.2 px
		// up and down.
		float arrowLenX = strokeWidth * 2.3f;
		float arrowLenY = strokeWidth * 1.8f;

		if ((arrowMask & 0x01) == 0x01) {
			float startX = arrowOffset;
			float startY = getHeight() / 2.0f;
			// Chevron that opens to the right, with its tip at the line's left end.
			arrowPath.moveTo(startX + arrowLenX, startY - arrowLenY);
			arrowPath.lineTo(startX, startY);
			arrowPath.lineTo(startX + arrowLenX, startY + arrowLenY);
			canvas.drawPath(arrowPath, arrowPaint);
		}

		if ((arrowMask & 0x02) == 0x02) {
			float startX = getWidth() - arrowOffset;
			float startY = getHeight() / 2.0f;
			// Mirror image of the start arrow, with its tip at the line's right end.
			arrowPath.moveTo(startX - arrowLenX, startY - arrowLenY);
			arrowPath.lineTo(startX, startY);
			arrowPath.lineTo(startX - arrowLenX, startY + arrowLenY);
			canvas.drawPath(arrowPath, arrowPaint);
		}

		// Runs between the same inset points as the arrow tips, at half the view height.
		linePath.moveTo(arrowOffset, getHeight() / 2.0f);
		linePath.lineTo(getWidth() - arrowOffset, getHeight() / 2.0f);
		canvas.drawPath(linePath, linePaint);
	}
}
