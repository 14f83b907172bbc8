/*
 * Turns a shape description into an Android Path and draws it, either into a new Picture or onto a
 * supplied Canvas. Both public entry points call buildPath first. buildPath merges the shape with
 * its master shape, evaluates the formula list into numeric variables and measures the path
 * commands. It then hands them to the path builder with computed scale factors, or builds a
 * straight arrow line instead. buildPath stores the shape attributes and the truncated bounds size
 * in static fields that drawShape and buildPicture read afterwards, so buildPath must run before
 * drawing, and each call overwrites the values left by the previous one.
 */
package com.samsung.android.snote.control.core.drawing.convert.vml.render.formula;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;

import com.samsung.android.snote.control.core.vml.shape.html.model.element.attrs.CoreAttributes;
import com.samsung.android.snote.control.core.vml.shape.html.model.element.attrs.ShapeAttributes;
import com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element.ElementInfo;
import com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element.FormulaEvaluator;
import com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element.Stroke;
import com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element.VFormula;
import com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element.VFormulas;
import com.samsung.android.snote.control.core.path.command.LineToCommand;
import com.samsung.android.snote.control.core.path.command.MoveToCommand;
import com.samsung.android.snote.control.core.path.command.PathEntry;
import com.samsung.android.snote.control.core.shape.model.Shape;
import com.samsung.android.snote.control.core.shape.model.ShapeType;
import com.samsung.android.snote.control.core.pathbuilder.ArrowRenderer;

import com.samsung.android.snote.control.core.vml.shape.html.util.AngleConverter;
import com.samsung.android.snote.control.core.vml.shape.html.util.ColorParser;
import com.samsung.android.snote.control.core.vml.shape.html.util.FloatArrayConverter;

import java.util.ArrayList;
import java.util.regex.Pattern;

public final class ShapePathBuilder {

    /**
     * Set by buildPath to the bounds width and height truncated to int (120.7 becomes 120) and
     * used as the Picture recording size; shared by every call.
     */
    private static int canvasWidth = 0;
    private static int canvasHeight = 0;
    /**
     * Shape attributes of the shape most recently passed to buildPath; drawShape falls back to its
     * stroke weight, fill flag and colors.
     */
    private static ShapeAttributes theme = null;

    /**
     * Builds a Picture for a shape with the given parameters
     *
     * @param shape The shape object to build
     * @param bounds The bounding rectangle for the shape
     * @param strokeWidth The stroke width
     * @param strokeColor The stroke color
     * @param fillColor The fill color
     * @param masterShape The master shape that defines the original shape
     * @param skipResizeParentCheck Whether to build a straight arrow line instead of the shape's path
     * @return The constructed Picture or null if creation failed
     */
    public static Picture buildPicture(
            Shape shape,
            RectF bounds,
            float strokeWidth,
            String strokeColor,
            String fillColor,
            ShapeType masterShape,
            boolean skipResizeParentCheck) {

        // The path must be built before recording starts because buildPath is what sets
        // canvasWidth and canvasHeight.
        Path path = buildPath(shape, bounds, strokeWidth, masterShape, skipResizeParentCheck);
        Picture picture = new Picture();
        Canvas canvas = picture.beginRecording(canvasWidth, canvasHeight);

        boolean success = drawShape(canvas, strokeWidth, strokeColor, fillColor, path);
        // drawShape reports failure only when buildPath produced no path; the Picture is then
        // discarded and null is returned.
        if (!success) {
            return null;
        }

        picture.endRecording();
        return picture;
    }

    /**
     * Draws the shape with the given parameters
     */
    private static boolean drawShape(Canvas canvas, float strokeWidth, String strokeColor,
                                     String fillColor, Path path) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);  // Set anti-aliasing

        if (path == null) {
            return false;
        }

        // Determine stroke width
        if (strokeWidth < 0f) {
            // Any negative width is replaced by the shape's own stroke weight, so -1 means "use
            // theme.strokeWeight".
            strokeWidth = theme.strokeWeight;
        }

        // Determine fill color
        String resolvedFillColor = fillColor;
        if (fillColor == null || fillColor.isEmpty()) {
            resolvedFillColor = theme.fillColor;
        }

        // Draw fill if needed
        int fillColorInt = 0;
        // Fill is painted when the shape enables fill or when the caller passes a non-empty color,
        // so an explicit color forces a fill even if theme.fill is false.
        if (theme.fill || (fillColor != null && !fillColor.isEmpty())) {
            if (resolvedFillColor != null) {
                fillColorInt = ColorParser.parseColor(resolvedFillColor);
            } else {
                // Reached when fill is on but neither the argument nor the theme provides a color.
                fillColorInt = ColorParser.parseColor("#00FFFFFF"); // Default transparent fill
            }

            // The fill is drawn before the outline so the stroke paints over the fill edge; the
            // same Paint is reconfigured for the stroke below.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColorInt);

            if (path != null) {
                canvas.drawPath(path, paint);
            }
        }

        // Determine stroke color
        String resolvedStrokeColor = strokeColor;
        if (strokeColor == null || strokeColor.isEmpty()) {
            resolvedStrokeColor = theme.strokeColor;
        }

        // Draw outline if needed
        if (strokeWidth >= 1f && resolvedStrokeColor != null) {
            // The outline is skipped for widths below 1, such as 0 or 0.5, and when no stroke
            // color can be resolved.
            int strokeColorValue = ColorParser.parseColor(resolvedStrokeColor);

            // Set stroke paint properties
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.MITER);
            // With a miter limit of 1, a join at any angle other than a straight line exceeds the
            // limit, so corners are drawn beveled despite the MITER join.
            paint.setStrokeMiter(1f);
            paint.setColor(strokeColorValue);

            if (path != null) {
                canvas.drawPath(path, paint);
            }
        }

        return true;
    }

    /**
     * Builds the shape path and draws it directly onto the given canvas
     */
    public static void renderShape(
            Canvas canvas,
            Shape shape,
            RectF bounds,
            float strokeWidth,
            String strokeColor,
            String fillColor,
            ShapeType masterShape,
            boolean skipResizeParentCheck) {

        // Works like buildPicture but draws straight onto the given canvas; the result of
        // drawShape is ignored, so a null path simply draws nothing.
        Path path = buildPath(shape, bounds, strokeWidth, masterShape, skipResizeParentCheck);
        drawShape(canvas, strokeWidth, strokeColor, fillColor, path);
    }

    /**
     * Builds the shape path, resolving attributes, formulas and path commands against the master shape.
     * When skipResizeParentCheck is set, a straight arrow line across the bounds is built instead.
     */
    private static Path buildPath(Shape shape, RectF bounds, float strokeWidth, ShapeType masterShape,
                                  boolean skipResizeParentCheck) {
        // Extract the necessary attributes from the shape and master shape
        CoreAttributes coreAttrs = shape.coreAttrs;
        // Stored statically so drawShape can resolve default colors and the stroke weight after
        // this method returns.
        theme = shape.shapeAttrs;  // Set theme for resolving colors later
        ArrayList<Float> adjustments = shape.adjustments;
        ArrayList<PathEntry> pathInfos = shape.pathInfos;

        VFormulas shapeFormulas = null;
        Stroke shapeStroke = null;
        ArrayList<ElementInfo> elements = shape.elements;
        if (elements != null && elements.size() > 0) {
            // Element keys are matched case-insensitively; if a key appears more than once, the
            // last matching element wins.
            for (ElementInfo obj : elements) {
                if ("formulas".compareToIgnoreCase(obj.mKey) == 0) {
                    shapeFormulas = (VFormulas) obj.mObject;
                } else if ("stroke".compareToIgnoreCase(obj.mKey) == 0) {
                    shapeStroke = (Stroke) obj.mObject;
                }
            }
        }

        ShapeAttributes masterShapeAttrs = null;
        CoreAttributes masterCoreAttrs = null;
        ArrayList<Float> masterAdjustments = null;
        ArrayList<PathEntry> masterPathInfos = null;
        VFormulas masterFormulas = null;
        Stroke masterShapeStroke = null;
        String masterType = shape.type;
        // Master values are used only when the shape's type string equals the master's id;
        // otherwise every master value stays null and the shape's own values apply.
        if (masterShape != null && masterType != null && masterType.equals(masterShape.coreAttrs.id)) {
            masterCoreAttrs = masterShape.coreAttrs;
            masterShapeAttrs = masterShape.shapeAttrs;
            masterAdjustments = masterShape.adjustments;
            masterPathInfos = masterShape.pathInfos;
            ArrayList<ElementInfo> masterElements = masterShape.elements;
            if (masterElements != null && masterElements.size() > 0) {
                for (ElementInfo obj : masterElements) {
                    if ("formulas".compareToIgnoreCase(obj.mKey) == 0) {
                        masterFormulas = (VFormulas) obj.mObject;
                    } else if ("stroke".compareToIgnoreCase(obj.mKey) == 0) {
                        masterShapeStroke = (Stroke) obj.mObject;
                    }
                }
            }
        }

        // Resolve attributes with priority to the shape's own attributes
        VFormulas resolvedFormulas = null;
        ArrayList<PathEntry> resolvedPathInfos = null;
        // The shape's own path commands win when non-empty, then the master's; resolvedPathInfos
        // stays null if neither has any.
        if (pathInfos != null && pathInfos.size() > 0) {
            resolvedPathInfos = pathInfos;
        } else if (masterPathInfos != null && masterPathInfos.size() > 0) {
            resolvedPathInfos = masterPathInfos;
        }

        CoreAttributes resolvedCoreAttrs = null;
        // Unlike the other attributes, core attributes prefer the master. resolvedCoreAttrs must
        // end up non-null because coordSize is read from it below.
        if (masterCoreAttrs != null) {
            resolvedCoreAttrs = masterCoreAttrs;
        } else {
            // If masterShape coreAttrs is null, use internal shape
            resolvedCoreAttrs = coreAttrs;
        }

        ShapeAttributes resolvedShapeAttrs = theme;
        if (masterShapeAttrs != null) {
            resolvedShapeAttrs = masterShapeAttrs;
        }

        ArrayList<Float> resolvedAdjustments = null;
        // An empty own adjustment list falls back to the master list, which is null when no master
        // matched.
        if (adjustments != null && adjustments.size() > 0) {
            resolvedAdjustments = adjustments;
        } else {
            resolvedAdjustments = masterAdjustments;
        }

        if (shapeFormulas != null) {
            resolvedFormulas = shapeFormulas;
        } else if (masterFormulas != null) {
            resolvedFormulas = masterFormulas;
        }

        // Process formulas if they exist
        float[] formulaVariables = null;
        float[] adjValues = FloatArrayConverter.toFloatArray(resolvedAdjustments);
        if (resolvedFormulas != null && resolvedFormulas.mList.size() > 0) {
            ArrayList<Float> values = new ArrayList<>();
            // Formulas are evaluated in order and each result is appended to values, so a formula
            // sees the results of earlier formulas through tArray but never later ones.
            for (VFormula formula : resolvedFormulas.mList) {
                String expression = formula.mExpression;
                float[] equationArray = FloatArrayConverter.toFloatArray(resolvedAdjustments);
                float[] tArray = FloatArrayConverter.toFloatArray(values);
                // Each single space becomes a comma, so "sum a b c" splits into the operation name
                // followed by up to three operands; two spaces in a row yield an empty token that
                // shifts the operands.
                String normalized = expression.replaceAll(" ", ",");
                float r = 0.0f;
                if (Pattern.compile(".*[,]*").matcher(normalized).matches()) {
                    String[] split = normalized.split(",");
                    int length = split.length;
                    float p1 = 0.0f;
                    float p2 = 0.0f;
                    float p3 = 0.0f;
                    // Operands absent from the expression stay 0, e.g. "val 5" leaves p2 and p3 at
                    // 0.
                    if (length > 1) {
                        p1 = FormulaEvaluator.evaluate(split[1], equationArray, tArray, resolvedCoreAttrs);
                    }
                    if (length > 2) {
                        p2 = FormulaEvaluator.evaluate(split[2], equationArray, tArray, resolvedCoreAttrs);
                    }
                    if (length > 3) {
                        p3 = FormulaEvaluator.evaluate(split[3], equationArray, tArray, resolvedCoreAttrs);
                    }
                    if ("val".compareToIgnoreCase(split[0]) == 0) {
                        r = p1;
                    } else if ("sum".compareToIgnoreCase(split[0]) == 0) {
                        // Example: "sum 10 20 5" gives (10 + 20) - 5 = 25.
                        r = (p1 + p2) - p3;
                    } else if ("prod".compareToIgnoreCase(split[0]) == 0) {
                        // Example: "prod 6 4 3" gives 6 * 4 / 3 = 8; a p3 of 0 yields an infinite
                        // or NaN float rather than an exception.
                        r = (p1 * p2) / p3;
                    } else if ("product".compareToIgnoreCase(split[0]) == 0) {
                        r = (p1 * p2) / p3;
                    } else if ("mid".compareToIgnoreCase(split[0]) == 0) {
                        r = (p1 + p2) / 2.0f;
                    } else if ("abs".compareToIgnoreCase(split[0]) == 0) {
                        r = Math.abs(p1);
                    } else if ("min".compareToIgnoreCase(split[0]) == 0) {
                        r = Math.min(p1, p2);
                    } else if ("max".compareToIgnoreCase(split[0]) == 0) {
                        r = Math.max(p1, p2);
                    } else if ("if".compareToIgnoreCase(split[0]) == 0) {
                        // Only a strictly positive p1 selects p2; zero and negative values select
                        // p3.
                        r = p1 > 0.0f ? p2 : p3;
                    } else if ("mod".compareToIgnoreCase(split[0]) == 0) {
                        // Computes the length of the vector (p1, p2, p3), e.g. "mod 3 4 0" gives
                        // 5.
                        r = (float) Math.sqrt((p3 * p3) + ((p2 * p2) + (p1 * p1)));
                    } else if ("atan2".compareToIgnoreCase(split[0]) == 0) {
                        // Angle results are scaled by 65536, so a converted angle of 45 is stored
                        // as 45 * 65536 = 2949120.
                        r = (float) (65536.0d * AngleConverter.toDegrees(Math.atan2(p2, p1)));
                    } else if ("sin".compareToIgnoreCase(split[0]) == 0) {
                        // The angle operand p2 is divided by 65536 before conversion, e.g. 5898240
                        // becomes 90.
                        r = (float) (p1 * Math.sin((float) AngleConverter.toRadians(p2 / 65536.0f)));
                    } else if ("cos".compareToIgnoreCase(split[0]) == 0) {
                        r = (float) (p1 * Math.cos((float) AngleConverter.toRadians(p2 / 65536.0f)));
                    } else if ("cosatan2".compareToIgnoreCase(split[0]) == 0) {
                        // Here p2 and p3 are the x and y of the atan2 call, and the angle stays in
                        // radians with no 65536 scaling.
                        r = (float) (p1 * Math.cos(Math.atan2(p3, p2)));
                    } else if ("sinatan2".compareToIgnoreCase(split[0]) == 0) {
                        r = (float) (p1 * Math.sin(Math.atan2(p3, p2)));
                    } else if ("sqrt".compareToIgnoreCase(split[0]) == 0) {
                        r = (float) Math.sqrt(p1);
                    } else if ("sumangle".compareToIgnoreCase(split[0]) == 0) {
                        // p1 is taken as already scaled while p2 and p3 are multiplied by 65536,
                        // e.g. "sumangle 0 90 0" gives 5898240.
                        r = (p1 + (65536.0f * p2)) - (65536.0f * p3);
                    } else if ("ellipse".compareToIgnoreCase(split[0]) == 0) {
                        // Example: "ellipse 3 5 10" gives 10 * sqrt(1 - 0.36) = 8.
                        r = (float) (p3 * Math.sqrt(1.0d - Math.pow(p1 / p2, 2.0d)));
                    } else if ("tan".compareToIgnoreCase(split[0]) == 0) {
                        r = (float) (p1 * Math.tan((float) AngleConverter.toRadians(p2 / 65536.0f)));
                    }
                }
                // An unrecognised operation still appends 0, which keeps each result at the same
                // index as its formula.
                values.add(Float.valueOf(r));
            }
            // Results are written onto the resolved VFormulas object; when that object is the
            // master's, the next shape using the same master overwrites them.
            resolvedFormulas.mValues = values;
            formulaVariables = FloatArrayConverter.toFloatArray(resolvedFormulas.mValues);
        }

        Stroke resolvedStroke = null;
        // The shape's own stroke element wins over the master's; it is read only in the arrow
        // branch below.
        if (shapeStroke != null) {
            resolvedStroke = shapeStroke;
        } else {
            resolvedStroke = masterShapeStroke;
        }

        // Set global canvas dimensions
        float width = bounds.width();
        float height = bounds.height();
        // These become the Picture recording size in buildPicture.
        canvasWidth = (int) width;
        canvasHeight = (int) height;

        // Get maximum dimensions
        float maxWidth = resolvedCoreAttrs.coordSize.width;
        float maxHeight = resolvedCoreAttrs.coordSize.height;

        // Starting from coordSize, the extents grow to the largest maxPoint of any move or line
        // command; other command types leave the previous values, which are simply compared again.
        float currentWidth = 0;  // Variables to track dimensions as we process path commands
        float currentHeight = 0;

        if (resolvedPathInfos != null && resolvedPathInfos.size() > 0) {
            currentWidth = 0;
            currentHeight = 0;

            for (PathEntry pathEntry : resolvedPathInfos) {
                String type = pathEntry.cmd;

                // A command with a non-empty fullCmd is re-parsed with the adjustment and formula
                // values first, so maxPoint is read after they are applied.
                if ("#001".compareToIgnoreCase(type) == 0) {  // Move command
                    MoveToCommand moveTo = (MoveToCommand) pathEntry.data;
                    if (moveTo.fullCmd != null && moveTo.fullCmd.length() > 0) {
                        moveTo.parseTransformed(adjValues, formulaVariables, resolvedCoreAttrs, resolvedShapeAttrs);
                    }
                    currentWidth = moveTo.maxPoint.x;
                    currentHeight = moveTo.maxPoint.y;
                } else if ("#002".compareToIgnoreCase(type) == 0) {  // Line command
                    LineToCommand lineTo = (LineToCommand) pathEntry.data;
                    if (lineTo.fullCmd != null && lineTo.fullCmd.length() > 0) {
                        lineTo.parseTransformed(adjValues, formulaVariables, resolvedCoreAttrs, resolvedShapeAttrs);
                    }
                    currentWidth = lineTo.maxPoint.x;
                    currentHeight = lineTo.maxPoint.y;
                }

                // Update max dimensions
                if (maxWidth < currentWidth) {
                    maxWidth = currentWidth;
                }
                if (maxHeight < currentHeight) {
                    maxHeight = currentHeight;
                }
            }
        }

        // Calculate scaling factors
        float scaleX = width / (8640.0F + maxWidth);
        // The scale maps maxWidth plus 8640 (twice the 4320 passed below) onto the bounds, e.g.
        // bounds width 216 and maxWidth 21600 give 216 / 30240 ≈ 0.00714.
        float scaleY = height / (maxHeight + 8640.0F);

        Path path;
        // buildArrowPath ignores its padding argument and draws from (100, 100) to (width - 100,
        // height - 100); the formula evaluation and measuring above have still run.
        if (skipResizeParentCheck) {  // This flag indicates it's an arrow
            boolean startArrow = false;
            boolean endArrow = false;

            if (resolvedStroke != null) {
                startArrow = resolvedStroke.mStartArrow;
                endArrow = resolvedStroke.mEndArrow;
            }

            // Build a straight line across the bounds with the stroke's arrow heads
            path = ArrowRenderer.buildArrowPath(
                    bounds,
                    100f,  // padding
                    strokeWidth,
                    startArrow,
                    endArrow);
        } else {
            // Delegates to the builder of the same simple name in the pathbuilder package, passing
            // 4320 for both axes together with the scales and resolved values; resolvedPathInfos
            // may be null here.
            path = com.samsung.android.snote.control.core.pathbuilder.ShapePathBuilder.buildPath(
                    resolvedPathInfos,
                    4320.0F,
                    4320.0F,
                    scaleX,
                    scaleY,
                    adjValues,
                    formulaVariables,
                    resolvedCoreAttrs,
                    resolvedShapeAttrs);
        }

        return path;
    }
}
