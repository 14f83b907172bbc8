/*
 * Renders one vector shape description as Android drawing calls, either recorded into a new
 * Picture or drawn straight onto a caller's Canvas. Both entry points run the same pipeline. They
 * collect the shape's child elements by key and collect those of a prototype type whose id matches
 * the shape's type. They merge the two with per-field precedence and evaluate formulas. They then
 * grow the coordinate space to cover every move and line point, add a fixed margin, and scale to
 * the target rectangle. Finally they build a Path, then fill and stroke it, with caller-supplied
 * stroke weight and colors overriding the shape's own attributes.
 */
package com.cyvelio.vml.draw.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;

import com.cyvelio.vml.draw.path.VDrawLinePath;
import com.cyvelio.vml.draw.path.VDrawPath;
import com.cyvelio.vml.util.VUtilArray;
import com.cyvelio.vml.util.VUtilString;
import com.cyvelio.vml.vector.shape.attribute.VAttributeCore;
import com.cyvelio.vml.vector.shape.attribute.VAttributeShape;
import com.cyvelio.vml.vector.shape.elements.VElementBackground;
import com.cyvelio.vml.vector.shape.elements.VElementFill;
import com.cyvelio.vml.vector.shape.elements.VElementFormulas;
import com.cyvelio.vml.vector.shape.elements.VElementInfo;
import com.cyvelio.vml.vector.shape.elements.VElementPath;
import com.cyvelio.vml.vector.shape.elements.VElementShadow;
import com.cyvelio.vml.vector.shape.elements.VElementStroke;
import com.cyvelio.vml.vector.shape.elements.VElementTextBox;
import com.cyvelio.vml.vector.shape.elements.VElementTextPath;
import com.cyvelio.vml.vector.shape.metadata.VMetaDataShape;
import com.cyvelio.vml.vector.shape.metadata.VMetaDataShapeType;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataInfo;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataLineTo;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataMoveTo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Has only static methods and no fields, so every call builds its own Paint and local state and
 * nothing carries over between calls.
 */
public class VDrawShape {

    /**
     * Returns a Picture sized to obj in whole pixels, holding the fill and outline of the shape,
     * or null when no Path could be built. A negative inStrokeWeight means use the shape's own
     * weight, and null or empty color strings mean use the shape's colors. isLineObject switches
     * from the shape's path data to a path built from obj itself.
     */
    public static Picture createPicture(VMetaDataShape shape, RectF obj, float inStrokeWeight, String inStrokeColor, String inFillColor,
                                        VMetaDataShapeType proto, boolean isLineObject) {
        Picture picture = new Picture();
        Paint paint = new Paint();

        // Anti-aliasing smooths curved and diagonal edges; the same Paint is reused for the fill
        // pass and then the stroke pass.
        paint.setAntiAlias(true);

        VElementFormulas vFormulas = null;
        VElementBackground vBackground = null;
        VElementStroke vStroke = null;
        VElementFill vFill = null;
        VElementShadow vShadow = null;
        VElementPath vPath = null;
        VElementTextBox vTextBox = null;
        VElementTextPath vTextPath = null;

        // shape and its core attributes must be non-null, because getStyle is called before any
        // check and its result is not kept.
        VAttributeCore vCoreAttrs = shape.getCoreAttrs();
        VAttributeShape vShapeattr = shape.getShapeAttrs();
        vCoreAttrs.getStyle();
        String typeid = shape.getType();
        ArrayList<Float> vAdj = shape.getAdj();
        ArrayList<VPathDataInfo> vPathInfos = shape.getPathInfos();
        ArrayList<VElementInfo> vElements = shape.getElements();

        // Each element goes to a slot by case-insensitive key, so "Stroke" and "stroke" match
        // alike. Unknown keys are skipped, and a later element with the same key replaces an
        // earlier one. A null key throws, since it is passed as the argument of
        // compareToIgnoreCase.
        if (vElements != null && vElements.size() > 0) {
            Iterator<VElementInfo> iter = vElements.iterator();
            while (iter.hasNext()) {
                VElementInfo element = iter.next();

                if ("formulas".compareToIgnoreCase(element.getKey()) == 0) {
                    vFormulas = (VElementFormulas) element.getObject();
                } else if ("background".compareToIgnoreCase(element.getKey()) == 0) {
                    vBackground = (VElementBackground) element.getObject();
                } else if ("stroke".compareToIgnoreCase(element.getKey()) == 0) {
                    vStroke = (VElementStroke) element.getObject();
                } else if ("fill".compareToIgnoreCase(element.getKey()) == 0) {
                    vFill = (VElementFill) element.getObject();
                } else if ("shadow".compareToIgnoreCase(element.getKey()) == 0) {
                    vShadow = (VElementShadow) element.getObject();
                } else if ("path".compareToIgnoreCase(element.getKey()) == 0) {
                    vPath = (VElementPath) element.getObject();
                } else if ("textbox".compareToIgnoreCase(element.getKey()) == 0) {
                    vTextBox = (VElementTextBox) element.getObject();
                } else if ("textpath".compareToIgnoreCase(element.getKey()) == 0) {
                    vTextPath = (VElementTextPath) element.getObject();
                }
            }
        }

        // The r-prefixed locals hold prototype values and stay null unless the prototype matches
        // the shape's type.
        ArrayList<VPathDataInfo> rPathInfos = null;
        VElementFormulas rFormulas = null;
        VElementBackground rBackground = null;
        VElementStroke rStroke = null;
        VElementFill rFill = null;
        VElementShadow rShadow = null;
        VElementPath rPath = null;
        VElementTextBox rTextBox = null;
        VElementTextPath rTextPath = null;
        ArrayList<Float> rAdj = null;
        VAttributeCore rCoreAttrs = null;
        VAttributeShape rShapeattr = null;

        // The prototype is used only when its core id equals the shape's type string exactly,
        // case-sensitively unlike element keys. A non-null proto must have non-null core
        // attributes, or the id lookup throws.
        if (proto != null && typeid != null && typeid.equals(proto.getCoreAttrs().getId())) {
            rCoreAttrs = proto.getCoreAttrs();
            rShapeattr = proto.getShapeAttrs();
            rCoreAttrs.getStyle();
            rAdj = proto.getAdj();
            rPathInfos = proto.getPathInfos();

            // Prototype elements are scanned with the same key rules as the shape's own, so
            // duplicates again resolve to the last one.
            ArrayList<VElementInfo> rElements = proto.getElements();
            if (rElements != null && rElements.size() > 0) {
                Iterator<VElementInfo> iter = rElements.iterator();
                while (iter.hasNext()) {
                    VElementInfo element = iter.next();

                    if ("formulas".compareToIgnoreCase(element.getKey()) == 0) {
                        rFormulas = (VElementFormulas) element.getObject();
                    } else if ("background".compareToIgnoreCase(element.getKey()) == 0) {
                        rBackground = (VElementBackground) element.getObject();
                    } else if ("stroke".compareToIgnoreCase(element.getKey()) == 0) {
                        rStroke = (VElementStroke) element.getObject();
                    } else if ("fill".compareToIgnoreCase(element.getKey()) == 0) {
                        rFill = (VElementFill) element.getObject();
                    } else if ("shadow".compareToIgnoreCase(element.getKey()) == 0) {
                        rShadow = (VElementShadow) element.getObject();
                    } else if ("path".compareToIgnoreCase(element.getKey()) == 0) {
                        rPath = (VElementPath) element.getObject();
                    } else if ("textbox".compareToIgnoreCase(element.getKey()) == 0) {
                        rTextBox = (VElementTextBox) element.getObject();
                    } else if ("textpath".compareToIgnoreCase(element.getKey()) == 0) {
                        rTextPath = (VElementTextPath) element.getObject();
                    }
                }
            }
        }

        // apply result data
        ArrayList<VPathDataInfo> resultPathInfos = null;
        VElementFormulas resultFormulas = null;
        VElementStroke resultStroke = null;
        ArrayList<Float> resultAdj = null;
        VAttributeCore resultCoreAttrs = null;
        VAttributeShape resultShapeattr = null;

        // For path data, the shape's own non-empty list wins, otherwise the prototype's non-empty
        // list is used. If both are null or empty, the result stays null and is handed to the path
        // builder as null.
        if (vPathInfos != null && vPathInfos.size() > 0) {
            resultPathInfos = vPathInfos;
        } else if (rPathInfos != null && rPathInfos.size() > 0) {
            resultPathInfos = rPathInfos;
        }

        // Core and shape attributes take the opposite precedence: a matched prototype's attributes
        // win over the shape's, so coordinate size and formula inputs come from the type when one
        // matches.
        if (rCoreAttrs != null) {
            resultCoreAttrs = rCoreAttrs;
        } else if (vCoreAttrs != null) {
            resultCoreAttrs = vCoreAttrs;
        }

        if (rShapeattr != null) {
            resultShapeattr = rShapeattr;
        } else if (vShapeattr != null) {
            resultShapeattr = vShapeattr;
        }

        // The shape's adjust list overrides only when non-empty; otherwise the prototype's list is
        // kept, which may itself be null. An empty shape list counts as absent.
        resultAdj = rAdj;

        if (vAdj != null && vAdj.size() > 0) {
            resultAdj = vAdj;
        }

        // For formulas, the shape's element replaces the prototype's whole when present; their
        // contents are never merged.
        if (rFormulas != null) {
            resultFormulas = rFormulas;
        }
        if (vFormulas != null) {
            resultFormulas = vFormulas;
        }

        // Stroke follows the same rule as formulas: the shape's element replaces the prototype's,
        // and the chosen one supplies the arrow flags.
        if (rStroke != null) {
            resultStroke = rStroke;
        }
        if (vStroke != null) {
            resultStroke = vStroke;
        }

        // calculate formulas and values
        float[] adj = null;
        float[] cValues = null;

        // Formulas are evaluated only when a non-empty list exists; otherwise adj and cValues stay
        // null and reach the path builders as null. calculate runs first so that getValues
        // reflects resultAdj and the merged attributes.
        if (resultFormulas != null && resultFormulas.getList().size() > 0) {
            resultFormulas.calculate(resultAdj, resultCoreAttrs, resultShapeattr);
            cValues = VUtilArray.toFloatArray(resultFormulas.getValues());
            adj = VUtilArray.toFloatArray(resultAdj);
        }

        VElementStroke refStroke = resultStroke;

        // get canvas dimension
        float dstWidth = obj.width();
        float dstHeight = obj.height();

        // draw picture canvas
        int canvasWidth = (int) dstWidth;
        int canvasHeight = (int) dstHeight;

        // coordinate size
        float coordWidth = resultCoreAttrs.getCoordSize().getWidth();
        float coordHeight = resultCoreAttrs.getCoordSize().getHeight();

        // Widens the coordinate space so every move and line point fits, making the declared size
        // only a lower bound. Other commands do not change it, and the space never shrinks.
        if (resultPathInfos != null && resultPathInfos.size() > 0) {
            Iterator<VPathDataInfo> iter2 = resultPathInfos.iterator();
            while (iter2.hasNext()) {
                VPathDataInfo pathInfo = iter2.next();

                String cmd = pathInfo.getPathCmd();
                if ("#001".compareToIgnoreCase(cmd) == 0) {
                    // M
                    VPathDataMoveTo moveData = (VPathDataMoveTo) pathInfo.getPathData();
                    // Expands the command text into points using the formula results before the
                    // max point is read, so the maximum reflects computed coordinates. Data with
                    // no text skips makeListFromFullCmd.
                    if (moveData.getFullCmd() != null && moveData.getFullCmd().length() > 0) {
                        moveData.makeListFromFullCmd(adj, cValues, resultCoreAttrs, resultShapeattr);
                    }

                    float width = moveData.getMaxPoint().getSx();
                    float height = moveData.getMaxPoint().getSy();

                    // For example, a declared width of 1000 with a max x of 1200 gives coordWidth
                    // 1200, while a max x of 800 leaves 1000.
                    if (coordWidth < width) {
                        coordWidth = width;
                    }
                    if (coordHeight < height) {
                        coordHeight = height;
                    }

                } else if ("#002".compareToIgnoreCase(cmd) == 0) {
                    // L
                    VPathDataLineTo lineData = (VPathDataLineTo) pathInfo.getPathData();
                    // Line data is expanded and measured exactly like move data, in the same
                    // order.
                    if (lineData.getFullCmd() != null && lineData.getFullCmd().length() > 0) {
                        lineData.makeListFromFullCmd(adj, cValues, resultCoreAttrs, resultShapeattr);
                    }

                    float width = lineData.getMaxPoint().getSx();
                    float height = lineData.getMaxPoint().getSy();

                    if (coordWidth < width) {
                        coordWidth = width;
                    }
                    if (coordHeight < height) {
                        coordHeight = height;
                    }
                }
            }
        }

        // additional length on each side, in coordinate units
        float additionWidth = 4320.0f;
        float additionHeight = 4320.0f;

        // The margin is added on both sides of each axis, so a width of 1200 becomes 1200 + 2 ×
        // 4320 = 9840 units.
        coordWidth += (additionWidth * (float) 2);
        coordHeight += (additionHeight * (float) 2);

        // Converts coordinate units to pixels separately per axis, so the shape stretches to obj's
        // aspect ratio. For example, a 200-pixel-wide rectangle over 9840 units gives ratioX of
        // about 0.0203. A zero-width obj gives a ratio of zero.
        float ratioX = dstWidth / coordWidth;
        float ratioY = dstHeight / coordHeight;

        // The recording size is the truncated pixel size, for example 199.7 becomes 199. All
        // drawing below goes to this recording canvas.
        Canvas c = picture.beginRecording(canvasWidth, canvasHeight);

        boolean bArrowSt = false;
        boolean bArrowEd = false;

        // arrow
        if (refStroke != null) {
            bArrowSt = refStroke.getStartArrow();
            bArrowEd = refStroke.getEndArrow();
        }

        float strokeWeight;
        // A negative inStrokeWeight selects the weight from vShapeattr, the shape's own attributes
        // rather than the merged ones. Zero or more is used as given.
        if (inStrokeWeight < 0) {
            strokeWeight = vShapeattr.getStrokeWeight();
        } else {
            strokeWeight = inStrokeWeight;
        }

        Path path = null;
        // Line objects build their path from obj directly with the raw inStrokeWeight and the
        // arrow flags. The coordinate ratios, margin and path data play no part in this case.
        if (isLineObject) {
            path = VDrawLinePath.createPath(obj, 100.0f, inStrokeWeight, bArrowSt, bArrowEd);
        } else {
            // The shape builder receives the same margin and ratios from which the scale was
            // derived, plus the formula results and merged attributes.
            path = VDrawPath.createPath(resultPathInfos, additionWidth, additionHeight, ratioX, ratioY, adj, cValues,
                    resultCoreAttrs, resultShapeattr);
        }

        if (path != null) {
            // fill
            String fillColor;
            // A non-empty caller color wins over the shape's own fill color.
            if (inFillColor != null && !inFillColor.isEmpty()) {
                fillColor = inFillColor;
            } else {
                fillColor = vShapeattr.getFillColor();
            }
            boolean fillFlag = vShapeattr.getFill();

            // Fill is drawn when the shape's fill flag is set or a caller color is given, so a
            // caller color forces a fill even with the flag off. When no color is known at all, a
            // fixed fallback string is parsed instead.
            if (fillFlag || (inFillColor != null && !inFillColor.isEmpty())) {
                int fill = 0;

                if (fillColor != null) {
                    fill = VUtilString.parseColor(fillColor);
                } else {
                    fill = VUtilString.parseColor("#00FFFFFF");
                }

                // The fill is drawn before the stroke so that the outline lies on top of it.
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(fill);
                if (path != null) {
                    c.drawPath(path, paint);
                }
            }

            // stroke
            String strokeColor;
            // The stroke color follows the same rule as the fill: a non-empty caller string wins
            // over the shape's attribute.
            if (inStrokeColor != null && !inStrokeColor.isEmpty()) {
                strokeColor = inStrokeColor;
            } else {
                strokeColor = vShapeattr.getStrokeColor();
            }
            vShapeattr.getStroke();

            // The outline is skipped when the weight is below 1 or no color is known. For example,
            // an inStrokeWeight of 0.5 or 0 draws no outline.
            if (strokeWeight >= 1 && strokeColor != null) {
                int stroke = 0;

                stroke = VUtilString.parseColor(strokeColor);

                // Every paint setting used by the stroke is set here, so nothing left over from
                // the fill pass affects the outline.
                paint.setStrokeWidth(strokeWeight);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                // A miter limit of 1 makes every sharp corner fall back to a bevel instead of a
                // long spike.
                paint.setStrokeJoin(Paint.Join.MITER);
                paint.setStrokeMiter(1f);
                paint.setColor(stroke);
                if (path != null) {
                    c.drawPath(path, paint);
                }
            }
            // Recording is ended only on this branch; the returned Picture can then be drawn any
            // number of times.
            picture.endRecording();
        } else {
            // When no path was built there is no Picture, so callers must handle a null result.
            picture = null;
        }

        return picture;
    }

    /**
     * Runs the same pipeline as createPicture but draws straight into the caller's Canvas instead
     * of recording. The caller owns c along with its transform and clip, so several shapes can be
     * composed on one canvas. Nothing is returned, and when no path can be built nothing is drawn.
     */
    public static void createMultiPicture(Canvas c, VMetaDataShape shape, RectF obj, float inStrokeWeight, String inStrokeColor, String inFillColor,
                                          VMetaDataShapeType proto, boolean isLineObject) {
        Paint paint = new Paint();

        // A fresh anti-aliased Paint per call, so drawing one shape never inherits paint settings
        // from another.
        paint.setAntiAlias(true);

        VElementFormulas vFormulas = null;
        VElementBackground vBackground = null;
        VElementStroke vStroke = null;
        VElementFill vFill = null;
        VElementShadow vShadow = null;
        VElementPath vPath = null;
        VElementTextBox vTextBox = null;
        VElementTextPath vTextPath = null;

        // As in createPicture, the shape and its core attributes must be non-null before anything
        // else runs.
        VAttributeCore vCoreAttrs = shape.getCoreAttrs();
        VAttributeShape vShapeattr = shape.getShapeAttrs();
        vCoreAttrs.getStyle();
        String typeid = shape.getType();
        ArrayList<Float> vAdj = shape.getAdj();
        ArrayList<VPathDataInfo> vPathInfos = shape.getPathInfos();
        ArrayList<VElementInfo> vElements = shape.getElements();

        if (vElements != null && vElements.size() > 0) {
            Iterator<VElementInfo> iter = vElements.iterator();
            while (iter.hasNext()) {
                VElementInfo element = iter.next();

                if ("formulas".compareToIgnoreCase(element.getKey()) == 0) {
                    vFormulas = (VElementFormulas) element.getObject();
                } else if ("background".compareToIgnoreCase(element.getKey()) == 0) {
                    vBackground = (VElementBackground) element.getObject();
                } else if ("stroke".compareToIgnoreCase(element.getKey()) == 0) {
                    vStroke = (VElementStroke) element.getObject();
                } else if ("fill".compareToIgnoreCase(element.getKey()) == 0) {
                    vFill = (VElementFill) element.getObject();
                } else if ("shadow".compareToIgnoreCase(element.getKey()) == 0) {
                    vShadow = (VElementShadow) element.getObject();
                } else if ("path".compareToIgnoreCase(element.getKey()) == 0) {
                    vPath = (VElementPath) element.getObject();
                } else if ("textbox".compareToIgnoreCase(element.getKey()) == 0) {
                    vTextBox = (VElementTextBox) element.getObject();
                } else if ("textpath".compareToIgnoreCase(element.getKey()) == 0) {
                    vTextPath = (VElementTextPath) element.getObject();
                }
            }
        }

        ArrayList<VPathDataInfo> rPathInfos = null;
        VElementFormulas rFormulas = null;
        VElementBackground rBackground = null;
        VElementStroke rStroke = null;
        VElementFill rFill = null;
        VElementShadow rShadow = null;
        VElementPath rPath = null;
        VElementTextBox rTextBox = null;
        VElementTextPath rTextPath = null;
        ArrayList<Float> rAdj = null;
        VAttributeCore rCoreAttrs = null;
        VAttributeShape rShapeattr = null;

        // The prototype must match the shape's type id exactly before any of its data is
        // considered.
        if (proto != null && typeid != null && typeid.equals(proto.getCoreAttrs().getId())) {
            rCoreAttrs = proto.getCoreAttrs();
            rShapeattr = proto.getShapeAttrs();
            rCoreAttrs.getStyle();
            rAdj = proto.getAdj();
            rPathInfos = proto.getPathInfos();

            ArrayList<VElementInfo> rElements = proto.getElements();
            if (rElements != null && rElements.size() > 0) {
                Iterator<VElementInfo> iter = rElements.iterator();
                while (iter.hasNext()) {
                    VElementInfo element = iter.next();

                    if ("formulas".compareToIgnoreCase(element.getKey()) == 0) {
                        rFormulas = (VElementFormulas) element.getObject();
                    } else if ("background".compareToIgnoreCase(element.getKey()) == 0) {
                        rBackground = (VElementBackground) element.getObject();
                    } else if ("stroke".compareToIgnoreCase(element.getKey()) == 0) {
                        rStroke = (VElementStroke) element.getObject();
                    } else if ("fill".compareToIgnoreCase(element.getKey()) == 0) {
                        rFill = (VElementFill) element.getObject();
                    } else if ("shadow".compareToIgnoreCase(element.getKey()) == 0) {
                        rShadow = (VElementShadow) element.getObject();
                    } else if ("path".compareToIgnoreCase(element.getKey()) == 0) {
                        rPath = (VElementPath) element.getObject();
                    } else if ("textbox".compareToIgnoreCase(element.getKey()) == 0) {
                        rTextBox = (VElementTextBox) element.getObject();
                    } else if ("textpath".compareToIgnoreCase(element.getKey()) == 0) {
                        rTextPath = (VElementTextPath) element.getObject();
                    }
                }
            }
        }

        // apply result data
        ArrayList<VPathDataInfo> resultPathInfos = null;
        VElementFormulas resultFormulas = null;
        VElementStroke resultStroke = null;
        ArrayList<Float> resultAdj = null;
        VAttributeCore resultCoreAttrs = null;
        VAttributeShape resultShapeattr = null;

        // Precedence here matches createPicture: path data and adjust values prefer the shape's
        // own list, while attributes prefer the prototype.
        if (vPathInfos != null && vPathInfos.size() > 0) {
            resultPathInfos = vPathInfos;
        } else if (rPathInfos != null && rPathInfos.size() > 0) {
            resultPathInfos = rPathInfos;
        }

        if (rCoreAttrs != null) {
            resultCoreAttrs = rCoreAttrs;
        } else if (vCoreAttrs != null) {
            resultCoreAttrs = vCoreAttrs;
        }

        if (rShapeattr != null) {
            resultShapeattr = rShapeattr;
        } else if (vShapeattr != null) {
            resultShapeattr = vShapeattr;
        }

        resultAdj = rAdj;

        if (vAdj != null && vAdj.size() > 0) {
            resultAdj = vAdj;
        }

        // The shape's formulas and stroke again replace the prototype's whole when present.
        if (rFormulas != null) {
            resultFormulas = rFormulas;
        }
        if (vFormulas != null) {
            resultFormulas = vFormulas;
        }

        if (rStroke != null) {
            resultStroke = rStroke;
        }
        if (vStroke != null) {
            resultStroke = vStroke;
        }

        // calculate formulas and values
        float[] adj = null;
        float[] cValues = null;

        // Without formulas, adj and cValues remain null for the path builders below.
        if (resultFormulas != null && resultFormulas.getList().size() > 0) {
            resultFormulas.calculate(resultAdj, resultCoreAttrs, resultShapeattr);
            cValues = VUtilArray.toFloatArray(resultFormulas.getValues());
            adj = VUtilArray.toFloatArray(resultAdj);
        }

        VElementStroke refStroke = resultStroke;

        // get canvas dimension
        float dstWidth = obj.width();
        float dstHeight = obj.height();

        int canvasWidth = (int) dstWidth;
        int canvasHeight = (int) dstHeight;

        // coordinate size
        float coordWidth = resultCoreAttrs.getCoordSize().getWidth();
        float coordHeight = resultCoreAttrs.getCoordSize().getHeight();

        if (resultPathInfos != null && resultPathInfos.size() > 0) {
            Iterator<VPathDataInfo> iter2 = resultPathInfos.iterator();
            while (iter2.hasNext()) {
                VPathDataInfo pathInfo = iter2.next();

                String cmd = pathInfo.getPathCmd();
                if ("#001".compareToIgnoreCase(cmd) == 0) {
                    // M
                    VPathDataMoveTo moveData = (VPathDataMoveTo) pathInfo.getPathData();
                    // Points are computed before their maximum is read, as in createPicture.
                    if (moveData.getFullCmd() != null && moveData.getFullCmd().length() > 0) {
                        moveData.makeListFromFullCmd(adj, cValues, resultCoreAttrs, resultShapeattr);
                    }

                    float width = moveData.getMaxPoint().getSx();
                    float height = moveData.getMaxPoint().getSy();

                    if (coordWidth < width) {
                        coordWidth = width;
                    }
                    if (coordHeight < height) {
                        coordHeight = height;
                    }

                } else if ("#002".compareToIgnoreCase(cmd) == 0) {
                    // L
                    VPathDataLineTo lineData = (VPathDataLineTo) pathInfo.getPathData();
                    if (lineData.getFullCmd() != null && lineData.getFullCmd().length() > 0) {
                        lineData.makeListFromFullCmd(adj, cValues, resultCoreAttrs, resultShapeattr);
                    }

                    float width = lineData.getMaxPoint().getSx();
                    float height = lineData.getMaxPoint().getSy();

                    if (coordWidth < width) {
                        coordWidth = width;
                    }
                    if (coordHeight < height) {
                        coordHeight = height;
                    }
                }
            }
        }

        // additional length on each side, in coordinate units
        float additionWidth = 4320.0f;
        float additionHeight = 4320.0f;

        // Margin on both sides, giving the same total coordinate span as in createPicture.
        coordWidth += (additionWidth * (float) 2);
        coordHeight += (additionHeight * (float) 2);

        // Scale factors map the widened coordinate span onto obj's pixel size, per axis.
        float ratioX = dstWidth / coordWidth;
        float ratioY = dstHeight / coordHeight;

        boolean bArrowSt = false;
        boolean bArrowEd = false;

        // arrow
        if (refStroke != null) {
            bArrowSt = refStroke.getStartArrow();
            bArrowEd = refStroke.getEndArrow();
        }

        float strokeWeight;
        // A negative caller weight falls back to the shape's own stroke weight.
        if (inStrokeWeight < 0) {
            strokeWeight = vShapeattr.getStrokeWeight();
        } else {
            strokeWeight = inStrokeWeight;
        }

        Path path = null;
        // Line objects again use obj and the raw caller weight instead of path data.
        if (isLineObject) {
            path = VDrawLinePath.createPath(obj, 100.0f, inStrokeWeight, bArrowSt, bArrowEd);
        } else {
            path = VDrawPath.createPath(resultPathInfos, additionWidth, additionHeight, ratioX, ratioY, adj, cValues,
                    resultCoreAttrs, resultShapeattr);
        }

        if (path != null) {
            // fill
            String fillColor;
            if (inFillColor != null && !inFillColor.isEmpty()) {
                fillColor = inFillColor;
            } else {
                fillColor = vShapeattr.getFillColor();
            }
            boolean fillFlag = vShapeattr.getFill();

            // A caller fill color forces a fill even when the shape's fill flag is off.
            if (fillFlag || (inFillColor != null && !inFillColor.isEmpty())) {
                int fill = 0;

                if (fillColor != null) {
                    fill = VUtilString.parseColor(fillColor);
                } else {
                    fill = VUtilString.parseColor("#00FFFFFF");
                }

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(fill);
                if (path != null) {
                    c.drawPath(path, paint);
                }
            }

            // stroke
            String strokeColor;
            if (inStrokeColor != null && !inStrokeColor.isEmpty()) {
                strokeColor = inStrokeColor;
            } else {
                strokeColor = vShapeattr.getStrokeColor();
            }
            vShapeattr.getStroke();

            // No outline for weights below 1 or when no stroke color is known.
            if (strokeWeight >= 1 && strokeColor != null) {
                int stroke = 0;

                stroke = VUtilString.parseColor(strokeColor);

                // The stroke settings overwrite the fill pass's paint state before the second
                // draw.
                paint.setStrokeWidth(strokeWeight);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.MITER);
                paint.setStrokeMiter(1f);
                paint.setColor(stroke);
                if (path != null) {
                    c.drawPath(path, paint);
                }
            }
        }
    }
}
