/*
 * Turns a list of parsed VML elements into an Android Picture that fits a target rectangle. The
 * caller fills the public fields, calls buildPicture with the target rect, then calls
 * createDrawable to wrap the stored picture. buildPicture first collects the shape types and
 * shapes, then walks the elements in order. Shapes go through ShapePathBuilder, either onto one
 * shared recording when there are two or more or into a picture of their own. Predefined arcs,
 * curves, lines, rects, rounded rects and ovals are drawn here around their declared size with a
 * 40-unit margin. renderBitmap runs on its own through ArrowRenderer.
 */
package com.samsung.android.snote.control.core.drawing.vml.converter.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

import com.samsung.android.snote.control.core.vml.shape.html.model.element.attrs.CoreAttributes;
import com.samsung.android.snote.control.core.vml.shape.html.model.element.attrs.ShapeAttributes;
import com.samsung.android.snote.control.core.shape.figure.ArcFigure;
import com.samsung.android.snote.control.core.shape.figure.VFigure;
import com.samsung.android.snote.control.core.shape.figure.OvalFigure;
import com.samsung.android.snote.control.core.shape.figure.PolyLineFigure;
import com.samsung.android.snote.control.core.shape.figure.RectFigure;
import com.samsung.android.snote.control.core.shape.figure.RoundRectFigure;
import com.samsung.android.snote.control.core.shape.model.MetaDataInfo;
import com.samsung.android.snote.control.core.shape.model.PredefinedShape;
import com.samsung.android.snote.control.core.shape.model.Shape;
import com.samsung.android.snote.control.core.shape.model.ShapeType;
import com.samsung.android.snote.control.core.vml.shape.html.model.element.type.Extent;
import com.samsung.android.snote.control.core.pathbuilder.ArrowRenderer;
import com.samsung.android.snote.control.core.shape.polygon.PolygonRenderer;
import com.samsung.android.snote.control.core.drawing.convert.vml.render.formula.ShapePathBuilder;
import com.samsung.android.snote.control.core.vml.shape.html.util.ColorParser;

import java.util.ArrayList;

public final class VmlRenderer
{
	/**
	 * Input for buildPicture, where each entry's mKey (case ignored) decides how mObject is cast:
	 * "shapetype", "shape", "group" or "predefinedshape". Null or empty makes buildPicture return
	 * at once without touching picture.
	 */
	public ArrayList<MetaDataInfo> elements;

	/**
	 * Passed to the shape renderers; for predefined figures a negative value defers to the
	 * figure's own strokeWeight attribute.
	 */
	public float strokeWidth = 4.0f;

	/**
	 * When non-null and non-empty it overrides each predefined figure's own strokeColor; also
	 * parsed by renderBitmap.
	 */
	public String strokeColor = "#FF000000";

	/**
	 * A non-empty value both overrides a predefined figure's fillColor and forces a fill even when
	 * the figure's fill flag is off, so with this default every predefined fillable figure is
	 * filled.
	 */
	public String fillColor = "#00FFFFFF";

	/**
	 * Rebuilt on every buildPicture call from the "shapetype" elements, then searched by id for
	 * each shape.
	 */
	private ArrayList<ShapeType> shapeTypes;

	/**
	 * Rebuilt on every buildPicture call from the "shape" elements; its size chooses between
	 * shared and per-shape recording.
	 */
	private ArrayList<Shape> shapes;

	/**
	 * Set per element from the matched shape type, the shape itself or the predefined kind, so
	 * only the last processed element's value remains.
	 */
	private boolean rectBased = false;

	/**
	 * Result of the latest buildPicture; it may be null after an image or unknown predefined
	 * element.
	 */
	private Picture picture;

	/**
	 * Forwarded to ShapePathBuilder for "shape" elements only; the predefined branches do not read
	 * it.
	 */
	public boolean strokeEnabled = false;

	/**
	 * Read only by renderBitmap, which forwards it to ArrowRenderer.
	 */
	public boolean fillEnabled = false;

	/**
	 * Read only by renderBitmap, which forwards it to ArrowRenderer.
	 */
	public boolean shadowEnabled = false;

	/**
	 * Wraps whatever picture holds, so buildPicture must run first for the drawable to show the
	 * elements.
	 */
	public final PictureDrawable createDrawable()
	{
		return new PictureDrawable(picture);
	}

	/**
	 * Records the elements scaled to rect and stores the result in picture. It returns false on
	 * every path, including a full build, so callers learn the outcome through picture or
	 * createDrawable.
	 */
	public final boolean buildPicture(RectF rect)
	{
		// Fields are copied once so every element in this call uses the same stroke and fill
		// settings.
		float strokeWeight = strokeWidth;
		String strokeC = strokeColor;
		String fillC = fillColor;

		if (elements == null || elements.isEmpty())
		{
			return false;
		}

		// Shape types are collected in a separate first pass so that a shape can refer to a type
		// listed after it.
		shapeTypes = new java.util.ArrayList<ShapeType>();
		for (MetaDataInfo element : elements)
		{
			if ("shapetype".compareToIgnoreCase(element.mKey) == 0)
			{
				shapeTypes.add((ShapeType) element.mObject);
			}
		}

		// Shapes are counted before any drawing because the count decides whether they share one
		// recording.
		shapes = new java.util.ArrayList<Shape>();
		for (MetaDataInfo element : elements)
		{
			if ("shape".compareToIgnoreCase(element.mKey) == 0)
			{
				shapes.add((Shape) element.mObject);
			}
		}

		// several shapes are recorded into one shared picture
		Canvas canvas = null;
		Picture pic = null;
		// The shared recording stays open across the whole loop and is closed only after it; it
		// has its own variable, as predefined shapes reassign pic inside the loop.
		Picture sharedPic = null;
		// With exactly one shape, ShapePathBuilder returns its own Picture instead, and with none
		// nothing is recorded on this canvas.
		if (shapes.size() > 1)
		{
			sharedPic = new Picture();
			// The int casts truncate, so a 200.9 x 100.2 rect records a 200 x 100 canvas.
			canvas = sharedPic.beginRecording((int) rect.width(), (int) rect.height());
		}

		for (MetaDataInfo element : elements)
		{
			// Group markers draw nothing and leave rectBased untouched.
			if ("group".compareToIgnoreCase(element.mKey) == 0)
			{
				continue;
			}
			else if ("shape".compareToIgnoreCase(element.mKey) == 0)
			{
				ShapeType shapetype = null;
				Shape shape = (Shape) element.mObject;
				String id = shape.type;

				// The shape's type attribute is compared with each type's id. The loop never
				// breaks, so with duplicate ids the last match wins, and a null or empty type
				// leaves shapetype null.
				if (id != null && !id.isEmpty() && null != this.shapeTypes && this.shapeTypes.size() > 0)
				{
					for (ShapeType type : this.shapeTypes)
					{
						if (id.equals(type.coreAttrs.id))
						{
							shapetype = type;
						}
					}
				}

				// A matched shape type's flag takes precedence over the shape's own.
				if (shapetype != null)
				{
					this.rectBased = shapetype.flagged;
				}
				else
				{
					this.rectBased = shape.flagged;
				}

				// Several shapes draw onto the shared canvas; a lone shape builds its own picture,
				// which is stored at once.
				if (this.shapes.size() > 1)
				{
					ShapePathBuilder.renderShape(canvas, shape, rect, strokeWeight, strokeC, fillC, shapetype,
							strokeEnabled);
				}
				else
				{
					pic = ShapePathBuilder.buildPicture(shape, rect, strokeWeight, strokeC, fillC, shapetype,
							strokeEnabled);
					this.picture = pic;
				}
			}
			else if ("predefinedshape".compareToIgnoreCase(element.mKey) == 0)
			{
				// Each predefined figure gets a fresh pic that replaces picture after its branch,
				// so a later element overwrites an earlier one.
				PredefinedShape shapetype = (PredefinedShape) element.mObject;

				// build a Picture for the predefined shape
				if ("arc".compareToIgnoreCase(shapetype.mKey) == 0)
				{
					ArcFigure figure = (ArcFigure) shapetype.mObject;
					this.rectBased = false;

					pic = new Picture();
					Paint paint = new Paint();
					paint.setAntiAlias(true);

					CoreAttributes coreAttrs = figure.coreAttrs;
					ShapeAttributes attrs = figure.shapeAttrs;
					Extent size = coreAttrs.style;

					float targetWidth = rect.width();
					float targetHeight = rect.height();
					// The declared size plus a 40-unit margin on each side maps onto the target,
					// e.g. size 120 x 60 into a 400 x 280 rect gives scaleX = 400/200 = 2 and
					// scaleY = 280/140 = 2.
					float scaleX = targetWidth / (size.width + 80);
					float scaleY = targetHeight / (size.height + 80);
					Canvas recorder = pic.beginRecording((int) targetWidth, (int) targetHeight);

					// The bounds are the declared size inset by the margin, so with scale 2 and
					// size 120 x 60 they run from (80, 80) to (320, 200).
					RectF oval = new RectF(40 * scaleX, 40 * scaleY, (size.width + 80 - 40) * scaleX, (size.height + 80 - 40)
							* scaleY);
					// VML angles run clockwise from the top, so the start is shifted by -90 degrees
					// and the sweep runs from the start to the end angle
					float startangle = figure.startAngle - 90;
					// Example: start 30 and end 120 give startangle -60 and sweepangle 90.
					float sweepangle = figure.endAngle - figure.startAngle;

					// The caller's fill color wins over the figure's; when both are missing, the
					// fallback string below is parsed instead.
					String fillValue = fillC != null && !fillC.isEmpty() ? fillC : attrs.fillColor;
					if (attrs.fill || (fillC != null && !fillC.isEmpty()))
					{
						int fillcolor = fillValue != null ? ColorParser.parseColor(fillValue) : ColorParser
								.parseColor("#00FFFFFF");
						paint.setStyle(Style.FILL);
						paint.setColor(fillcolor);
						// useCenter is false, so the filled arc is closed by its chord rather than
						// by lines to the center.
						recorder.drawArc(oval, startangle, sweepangle, false, paint);
					}

					// Stroking happens if the figure asks for it or the width is at least 1, e.g.
					// the default 4.0 always strokes, while 0.5 strokes only when attrs.stroke is
					// set.
					float strokesize = strokeWeight < 0 ? attrs.strokeWeight : strokeWeight;
					if ((attrs.stroke || strokesize >= 1.0f))
					{
						// No stroke is recorded when both the caller's and the figure's stroke
						// colors are null.
						String strokeValue = strokeC != null && !strokeC.isEmpty() ? strokeC : attrs.strokeColor;

						if (strokeValue != null)
						{
							int strokecolor = ColorParser.parseColor(strokeValue);
							// The Paint was left in fill style by the fill step, so style, width
							// and color are all reset here before stroking.
							paint.setStrokeWidth(strokesize);
							paint.setStyle(Style.STROKE);
							paint.setStrokeCap(Paint.Cap.ROUND);
							paint.setStrokeJoin(Paint.Join.MITER);
							paint.setStrokeMiter(1.0f);
							paint.setColor(strokecolor);
							recorder.drawArc(oval, startangle, sweepangle, false, paint);
						}
					}

					// The recording must be closed before the Picture can be drawn; pic reaches
					// picture after the branch.
					pic.endRecording();
				}
				else if ("curve".compareToIgnoreCase(shapetype.mKey) == 0)
				{
					// Curve points are relative to the figure's origin and get the same margin
					// offset and scale as the bounds.
					com.samsung.android.snote.control.core.shape.figure.CurveFigure figure = (com.samsung.android.snote.control.core.shape.figure.CurveFigure) shapetype.mObject;
					this.rectBased = false;

					pic = new Picture();
					Paint paint = new Paint();
					paint.setAntiAlias(true);

					CoreAttributes coreAttrs = figure.coreAttrs;
					ShapeAttributes attrs = figure.shapeAttrs;
					Extent size = coreAttrs.style;

					float targetWidth = rect.width();
					float targetHeight = rect.height();
					float scaleX = targetWidth / (size.width + 80);
					float scaleY = targetHeight / (size.height + 80);
					Canvas recorder = pic.beginRecording((int) targetWidth, (int) targetHeight);

					// Example: from.x 10 at scaleX 2 gives (40 + 10) * 2 = 100.
					float from_x = (40 + figure.from.x) * scaleX;
					float from_y = (40 + figure.from.y) * scaleY;
					float to_x = (40 + figure.to.x) * scaleX;
					float to_y = (40 + figure.to.y) * scaleY;
					float c1_x = (40 + figure.control1.x) * scaleX;
					float c1_y = (40 + figure.control1.y) * scaleY;
					float c2_x = (40 + figure.control2.x) * scaleX;
					float c2_y = (40 + figure.control2.y) * scaleY;

					Path path = new Path();
					path.moveTo(from_x, from_y);
					path.cubicTo(c1_x, c1_y, c2_x, c2_y, to_x, to_y);

					String fillValue = fillC != null && !fillC.isEmpty() ? fillC : attrs.fillColor;
					if (attrs.fill || (fillC != null && !fillC.isEmpty()))
					{
						int fillcolor = fillValue != null ? ColorParser.parseColor(fillValue) : ColorParser
								.parseColor("#00FFFFFF");
						paint.setStyle(Style.FILL);
						paint.setColor(fillcolor);
						// Filling the open single-segment path closes it implicitly between its
						// end points.
						recorder.drawPath(path, paint);
					}

					float strokesize = strokeWeight < 0 ? attrs.strokeWeight : strokeWeight;
					if ((attrs.stroke || strokesize >= 1.0f))
					{
						String strokeValue = strokeC != null && !strokeC.isEmpty() ? strokeC : attrs.strokeColor;

						if (strokeValue != null)
						{
							int strokecolor = ColorParser.parseColor(strokeValue);
							paint.setStrokeWidth(strokesize);
							paint.setStyle(Style.STROKE);
							paint.setStrokeCap(Paint.Cap.ROUND);
							paint.setStrokeJoin(Paint.Join.MITER);
							paint.setStrokeMiter(1.0f);
							paint.setColor(strokecolor);
							recorder.drawPath(path, paint);
						}
					}

					pic.endRecording();
				}
				else if ("image".compareToIgnoreCase(shapetype.mKey) == 0)
				{
					// Images record nothing, so picture becomes null after this branch and any
					// earlier predefined result is dropped.
					pic = null;
					this.rectBased = false;
				}
				else if ("line".compareToIgnoreCase(shapetype.mKey) == 0)
				{
					// A line has no fill step; with no usable stroke color, or no stroke
					// requested, the recorded picture stays empty.
					com.samsung.android.snote.control.core.shape.figure.LineFigure figure = (com.samsung.android.snote.control.core.shape.figure.LineFigure) shapetype.mObject;
					this.rectBased = false;

					pic = new Picture();
					Paint paint = new Paint();
					paint.setAntiAlias(true);

					CoreAttributes coreAttrs = figure.coreAttrs;
					ShapeAttributes attrs = figure.shapeAttrs;
					Extent size = coreAttrs.style;

					float targetWidth = rect.width();
					float targetHeight = rect.height();
					float scaleX = targetWidth / (size.width + 80);
					float scaleY = targetHeight / (size.height + 80);
					Canvas recorder = pic.beginRecording((int) targetWidth, (int) targetHeight);

					float from_x = (40 + figure.from.x) * scaleX;
					float from_y = (40 + figure.from.y) * scaleY;
					float to_x = (40 + figure.to.x) * scaleX;
					float to_y = (40 + figure.to.y) * scaleY;

					float strokesize = strokeWeight < 0 ? attrs.strokeWeight : strokeWeight;
					if ((attrs.stroke || strokesize >= 1.0f))
					{
						String strokeValue = strokeC != null && !strokeC.isEmpty() ? strokeC : attrs.strokeColor;

						if (strokeValue != null)
						{
							int strokecolor = ColorParser.parseColor(strokeValue);
							paint.setStrokeWidth(strokesize);
							paint.setStyle(Style.STROKE);
							paint.setStrokeCap(Paint.Cap.ROUND);
							paint.setStrokeJoin(Paint.Join.MITER);
							paint.setStrokeMiter(1.0f);
							paint.setColor(strokecolor);
							recorder.drawLine(from_x, from_y, to_x, to_y, paint);
						}
					}

					pic.endRecording();
				}
				else if ("polyline".compareToIgnoreCase(shapetype.mKey) == 0)
				{
					PolyLineFigure figure = (PolyLineFigure) shapetype.mObject;
					this.rectBased = false;
					// Polylines go to PolygonRenderer with the same rect and color overrides; like
					// arcs, curves and lines they set rectBased false.
					pic = PolygonRenderer.renderPolygon(figure, rect, strokeWeight, strokeC, fillC);
				}
				else if ("rect".compareToIgnoreCase(shapetype.mKey) == 0)
				{
					// Rects, rounded rects and ovals set rectBased true and compute their bounds
					// exactly as the arc does.
					VFigure figure = (RectFigure) shapetype.mObject;
					this.rectBased = true;

					pic = new Picture();
					Paint paint = new Paint();
					paint.setAntiAlias(true);

					CoreAttributes coreAttrs = figure.coreAttrs;
					ShapeAttributes attrs = figure.shapeAttrs;
					Extent size = coreAttrs.style;

					float targetWidth = rect.width();
					float targetHeight = rect.height();
					float scaleX = targetWidth / (size.width + 80);
					float scaleY = targetHeight / (size.height + 80);
					Canvas recorder = pic.beginRecording((int) targetWidth, (int) targetHeight);

					RectF oval = new RectF(40 * scaleX, 40 * scaleY, (size.width + 80 - 40) * scaleX, (size.height + 80 - 40)
							* scaleY);

					String fillValue = fillC != null && !fillC.isEmpty() ? fillC : attrs.fillColor;
					if (attrs.fill || (fillC != null && !fillC.isEmpty()))
					{
						int fillcolor = fillValue != null ? ColorParser.parseColor(fillValue) : ColorParser
								.parseColor("#00FFFFFF");
						paint.setStyle(Style.FILL);
						paint.setColor(fillcolor);
						recorder.drawRect(oval, paint);
					}

					float strokesize = strokeWeight < 0 ? attrs.strokeWeight : strokeWeight;
					if ((attrs.stroke || strokesize >= 1.0f))
					{
						String strokeValue = strokeC != null && !strokeC.isEmpty() ? strokeC : attrs.strokeColor;

						if (strokeValue != null)
						{
							int strokecolor = ColorParser.parseColor(strokeValue);
							paint.setStrokeWidth(strokesize);
							paint.setStyle(Style.STROKE);
							paint.setStrokeCap(Paint.Cap.ROUND);
							paint.setStrokeJoin(Paint.Join.MITER);
							paint.setStrokeMiter(1.0f);
							paint.setColor(strokecolor);
							recorder.drawRect(oval, paint);
						}
					}

					pic.endRecording();
				}
				else if ("roundrect".compareToIgnoreCase(shapetype.mKey) == 0)
				{
					RoundRectFigure figure = (RoundRectFigure) shapetype.mObject;
					this.rectBased = true;

					pic = new Picture();
					Paint paint = new Paint();
					paint.setAntiAlias(true);

					CoreAttributes coreAttrs = figure.coreAttrs;
					ShapeAttributes attrs = figure.shapeAttrs;
					Extent size = coreAttrs.style;

					float targetWidth = rect.width();
					float targetHeight = rect.height();
					float scaleX = targetWidth / (size.width + 80);
					float scaleY = targetHeight / (size.height + 80);
					Canvas recorder = pic.beginRecording((int) targetWidth, (int) targetHeight);

					RectF oval = new RectF(40 * scaleX, 40 * scaleY, (size.width + 80 - 40) * scaleX, (size.height + 80 - 40)
							* scaleY);

					// 'f' marks a 1/65536 fraction, '%' a percentage
					float radius;
					// Any other cornerKind uses cornerRatio unchanged, e.g. 'f' with 13107 gives
					// an arcsize of about 0.2.
					float arcsize = figure.cornerRatio;
					if (figure.cornerKind == 'f')
						arcsize = figure.cornerRatio / 65536.0f;
					else if (figure.cornerKind == '%')
						arcsize = figure.cornerRatio / 100.0f;

					float width = oval.right - oval.left;
					float height = oval.bottom - oval.top;
					// The radius is a fraction of half the shorter side, e.g. 240 x 120 bounds
					// with arcsize 0.2 give 120 / 2 * 0.2 = 12.
					if (width > height)
					{
						radius = height / 2.0f * arcsize;
					}
					else
					{
						radius = width / 2.0f * arcsize;
					}

					String fillValue = fillC != null && !fillC.isEmpty() ? fillC : attrs.fillColor;
					if (attrs.fill || (fillC != null && !fillC.isEmpty()))
					{
						int fillcolor = fillValue != null ? ColorParser.parseColor(fillValue) : ColorParser
								.parseColor("#00FFFFFF");
						paint.setStyle(Style.FILL);
						paint.setColor(fillcolor);
						recorder.drawRoundRect(oval, radius, radius, paint);
					}

					float strokesize = strokeWeight < 0 ? attrs.strokeWeight : strokeWeight;
					if ((attrs.stroke || strokesize >= 1.0f))
					{
						String strokeValue = strokeC != null && !strokeC.isEmpty() ? strokeC : attrs.strokeColor;

						if (strokeValue != null)
						{
							int strokecolor = ColorParser.parseColor(strokeValue);
							paint.setStrokeWidth(strokesize);
							paint.setStyle(Style.STROKE);
							paint.setStrokeCap(Paint.Cap.ROUND);
							paint.setStrokeJoin(Paint.Join.MITER);
							paint.setStrokeMiter(1.0f);
							paint.setColor(strokecolor);
							recorder.drawRoundRect(oval, radius, radius, paint);
						}
					}

					pic.endRecording();
				}
				else if ("oval".compareToIgnoreCase(shapetype.mKey) == 0)
				{
					// Follows the rect branch step for step but records drawOval within the same
					// inset bounds.
					VFigure figure = (OvalFigure) shapetype.mObject;
					this.rectBased = true;

					pic = new Picture();
					Paint paint = new Paint();
					paint.setAntiAlias(true);

					CoreAttributes coreAttrs = figure.coreAttrs;
					ShapeAttributes attrs = figure.shapeAttrs;
					Extent size = coreAttrs.style;

					float targetWidth = rect.width();
					float targetHeight = rect.height();
					float scaleX = targetWidth / (size.width + 80);
					float scaleY = targetHeight / (size.height + 80);
					Canvas recorder = pic.beginRecording((int) targetWidth, (int) targetHeight);

					RectF oval = new RectF(40 * scaleX, 40 * scaleY, (size.width + 80 - 40) * scaleX, (size.height + 80 - 40)
							* scaleY);

					String fillValue = fillC != null && !fillC.isEmpty() ? fillC : attrs.fillColor;
					if (attrs.fill || (fillC != null && !fillC.isEmpty()))
					{
						int fillcolor = fillValue != null ? ColorParser.parseColor(fillValue) : ColorParser
								.parseColor("#00FFFFFF");
						paint.setStyle(Style.FILL);
						paint.setColor(fillcolor);
						recorder.drawOval(oval, paint);
					}

					float strokesize = strokeWeight < 0 ? attrs.strokeWeight : strokeWeight;
					if ((attrs.stroke || strokesize >= 1.0f))
					{
						String strokeValue = strokeC != null && !strokeC.isEmpty() ? strokeC : attrs.strokeColor;

						if (strokeValue != null)
						{
							int strokecolor = ColorParser.parseColor(strokeValue);
							paint.setStrokeWidth(strokesize);
							paint.setStyle(Style.STROKE);
							paint.setStrokeCap(Paint.Cap.ROUND);
							paint.setStrokeJoin(Paint.Join.MITER);
							paint.setStrokeMiter(1.0f);
							paint.setColor(strokecolor);
							recorder.drawOval(oval, paint);
						}
					}

					pic.endRecording();
				}
				else
				{
					// An unknown predefined kind clears pic, so picture becomes null unless the
					// shared recording later replaces it.
					pic = null;
				}

				this.picture = pic;
			}
		}

		// The shared picture then overrides whatever the predefined or image branches stored, so
		// with two or more shapes only the shape drawings reach the result.
		if (this.shapes.size() > 1 && sharedPic != null)
		{
			sharedPic.endRecording();
			this.picture = sharedPic;
		}

		return false;
	}

	/**
	 * Reads only the public stroke, fill and shadow fields, not elements or picture, so it does
	 * not depend on buildPicture having run.
	 */
	public final Bitmap renderBitmap(float left, float top, float newwidth, float newheight)
	{
		return ArrowRenderer.renderArrowBitmap(left, top, newwidth, newheight, 100.0f, this.strokeWidth,
				ColorParser.parseColor(this.strokeColor), this.fillEnabled, this.shadowEnabled);
	}
}
