/*
 * Builds an in-memory model of VML drawing markup by walking an XmlPullParser event stream and
 * turning each recognised tag into model objects. parse() drives the walk: a start tag creates a
 * group, a shape, a shape type or one of eight predefined figures, or a child element such as
 * fill, stroke or path, and fills it from the tag's attributes. The matching end tag hands the
 * finished object on, through addElement to the top-level shapes list or the open group, and
 * through addChildShape to the elements list of the current shape. The in-progress objects live in
 * instance fields between events, and three reset methods clear them in layers once each is handed
 * on.
 */
package com.samsung.android.snote.control.core.vml.shape.parse;

import com.samsung.android.snote.control.core.drawing.vml.converter.log.VmlLog;
import com.samsung.android.snote.control.core.vml.shape.html.util.ColorParser;
import com.samsung.android.snote.control.core.vml.shape.html.model.element.attrs.CoreAttributes;
import com.samsung.android.snote.control.core.vml.shape.html.model.element.attrs.ShapeAttributes;
import com.samsung.android.snote.control.core.vml.shape.html.model.element.type.CoordOrigin;
import com.samsung.android.snote.control.core.vml.shape.html.model.element.type.CoordSize;
import com.samsung.android.snote.control.core.vml.shape.html.model.element.type.Extent;
import com.samsung.android.snote.control.core.vml.shape.html.model.element.type.FocusSize;
import com.samsung.android.snote.control.core.vml.shape.html.model.element.type.PathStyle;
import com.samsung.android.snote.control.core.vml.shape.html.model.element.type.Point2;
import com.samsung.android.snote.control.core.vml.shape.html.model.element.type.TextBoxStyle;
import com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element.Background;
import com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element.Element;
import com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element.ElementInfo;
import com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element.Fill;
import com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element.Handle;
import com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element.Handles;
import com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element.ImageData;
import com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element.Path2;
import com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element.Shadow;
import com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element.Stroke;
import com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element.TextBox;
import com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element.TextPath;
import com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element.VFormula;
import com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element.VFormulas;
import com.samsung.android.snote.control.core.shape.figure.ArcFigure;
import com.samsung.android.snote.control.core.shape.figure.CurveFigure;
import com.samsung.android.snote.control.core.shape.figure.ImageFigure;
import com.samsung.android.snote.control.core.shape.figure.LineFigure;
import com.samsung.android.snote.control.core.shape.figure.OvalFigure;
import com.samsung.android.snote.control.core.shape.figure.PolyLineFigure;
import com.samsung.android.snote.control.core.shape.figure.RectFigure;
import com.samsung.android.snote.control.core.shape.figure.RoundRectFigure;
import com.samsung.android.snote.control.core.shape.model.MetaDataInfo;
import com.samsung.android.snote.control.core.shape.model.PredefinedShape;
import com.samsung.android.snote.control.core.shape.model.Shape;
import com.samsung.android.snote.control.core.shape.model.ShapeBase;
import com.samsung.android.snote.control.core.shape.model.ShapeGroup;
import com.samsung.android.snote.control.core.shape.model.ShapeType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Instance fields carry the half-built nodes from one pull event to the next, so one instance
 * works through one event stream at a time.
 */
public final class VmlShapeParser {
    /**
     * Output list that addElement appends to when no group is open. Neither this list nor the
     * parser below is assigned anywhere in this class, so a caller in the same package must set
     * both before calling parse().
     */
    ArrayList<MetaDataInfo> shapes;

    // xml parsing
    XmlPullParser parser;

    // shape parsing temporary node
    private Path2 path;
    /**
     * Each child-element field holds its element from the start tag to the end tag. addChildShape
     * then attaches it, and resetElements() nulls all of them together.
     */
    private TextPath textPath;
    private TextBox textBox;
    private Stroke stroke;
    private Shadow shadow;
    private ImageData imageData;
    private Handles handles;
    private Handle handle;
    /**
     * Caches handles.mHList once the first handle end tag has created it. Only resetShapes()
     * clears it; resetElements() does not.
     */
    private ArrayList<Handle> handleList;
    private VFormulas formulas;
    private VFormula formula;
    /**
     * Caches formulas.mList once the first formula end tag has taken it. Like handleList, it is
     * cleared by resetShapes() and not by resetElements().
     */
    private ArrayList<VFormula> formulaList;
    private Fill fill;
    private Background background;

    /**
     * The group whose start tag was read most recently. While it is non-null, addElement puts
     * finished shapes into its metaDataList instead of into shapes.
     */
    private ShapeGroup group;
    private Shape shape;
    private ShapeType shapeType;
    private PredefinedShape predefinedShape;
    /**
     * Points at the elements list of whichever owner addChildShape found first (shape, then
     * shapeType, then predefinedShape). Later children of the same owner append to this list
     * without looking the owner up again.
     */
    private ArrayList<ElementInfo> shapeChildren;

    /**
     * group 노드와 child 저장 메모리를 리셋한다
     */
    public final void resetGroup() {
        // With group cleared, the next finished shape goes to the top-level shapes list. The call
        // below also clears every shape-level and element-level field.
        this.group = null;

        this.resetShapes();
    }
    /**
     * shape 노드와 child 저장 메모리를 리셋한다
     */
    public final void resetShapes() {
        // Clears the current owner of child elements together with its cached lists, so the next
        // addChildShape builds fresh lists on the next owner.
        this.shape = null;
        this.shapeType = null;
        this.predefinedShape = null;
        this.shapeChildren = null;
        this.formulaList = null;
        this.handleList = null;

        // Called last so that clearing a shape also drops any child element that was left
        // half-built.
        this.resetElements();
    }
    /**
     * child shape가 저장된 메모리를 리셋한다
     */
    public final void resetElements() {
        this.background = null;
        this.fill = null;
        this.formulas = null;
        this.formula = null;
        this.handles = null;
        this.handle = null;
        this.imageData = null;
        this.shadow = null;
        this.stroke = null;
        this.textBox = null;
        this.textPath = null;
        this.path = null;
    }

    /**
     * Xml Parser로 xml 구조를 파싱한다.
     */
    public final void parse() {
        // The value 1 is XmlPullParser.END_DOCUMENT. If getEventType() throws, the loop below
        // never runs and shapes is left unchanged.
        int eventType = 1;

        try {
            eventType = parser.getEventType();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }// 이벤트 유형

        // Each pass handles the current event and then advances the parser at the bottom of the
        // loop. The loop ends when END_DOCUMENT is reached or when next() throws.
        while (eventType != XmlPullParser.END_DOCUMENT) { // 이벤트 유형이 EndDocument가 아니면
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT: {
                    VmlLog.log("StartDocument", parser.getName());
                    break;
                }
                case XmlPullParser.END_DOCUMENT: {
                    VmlLog.log("EndDocument", parser.getName());
                    break;
                }
                case XmlPullParser.END_TAG: {
                    VmlLog.log("endElement", "qName:" + parser.getName());

                    // Each tag constant loses its two-character "v:" prefix before the comparison,
                    // and the comparison ignores case. For example, a name of "Group" or "group"
                    // matches GROUP.
                    if (GROUP.substring(2).compareToIgnoreCase(parser.getName()) == 0) {
                        // Ends a group. addElement is given whatever this.group holds at this
                        // moment.
                        this.addElement("group", this.group);
                    } else if ((ARC.substring(2).compareToIgnoreCase(parser.getName()) == 0)
                            || (CURVE.substring(2).compareToIgnoreCase(parser.getName()) == 0)
                            || (IMAGE.substring(2).compareToIgnoreCase(parser.getName()) == 0)
                            || (LINE.substring(2).compareToIgnoreCase(parser.getName()) == 0)
                            || (POLYLINE.substring(2).compareToIgnoreCase(parser.getName()) == 0)
                            || (RECT.substring(2).compareToIgnoreCase(parser.getName()) == 0)
                            || (ROUNDRECT.substring(2).compareToIgnoreCase(parser.getName()) == 0)
                            || (OVAL.substring(2).compareToIgnoreCase(parser.getName()) == 0)) {
                        // All eight predefined figure tags share one end handling, because their
                        // start tags all store the figure in predefinedShape.
                        this.addElement("predefinedshape", this.predefinedShape);
                    } else if (SHAPE.substring(2).compareToIgnoreCase(parser.getName()) == 0) {
                        // Ends a free-form shape. addElement files it and clears the shape-level
                        // fields, which makes room for the next sibling.
                        this.addElement("shape", this.shape);
                    } else if (SHAPETYPE.substring(2).compareToIgnoreCase(parser.getName()) == 0) {
                        // Ends a shape type. It is filed the same way as a shape, under the key
                        // "shapetype".
                        this.addElement("shapetype", this.shapeType);
                    } else if (BACKGROUND.substring(2).compareToIgnoreCase(parser.getName()) == 0) {
                        // Child-element end tags pass the element built at the start tag to
                        // addChildShape, which attaches it to the current owner and then clears
                        // all child fields.
                        this.addChildShape("background", this.background);
                    } else if (FILL.substring(2).compareToIgnoreCase(parser.getName()) == 0) {
                        this.addChildShape("fill", this.fill);
                    } else if (FORMULAS.substring(2).compareToIgnoreCase(parser.getName()) == 0) {
                        this.addChildShape("formulas", this.formulas);
                    } else if (F.substring(2).compareToIgnoreCase(parser.getName()) == 0) {
                        VFormula element = this.formula;

                        // On the first formula end tag, a new list is installed on formulas.mList
                        // and cached. This also covers a formulas object created by a bare f start
                        // tag, which has no list of its own yet.
                        if (this.formulaList == null) {
                            if (this.formulas != null) {
                                this.formulas.mList = new ArrayList<VFormula>();
                                this.formulaList = this.formulas.mList;
                            }
                        }

                        // If no formulas object is open, the formula is not stored anywhere and is
                        // dropped.
                        if (this.formulaList != null) {
                            this.formulaList.add(element);
                        }
                        // Only the single formula is cleared here. The formulas container stays
                        // open until its own end tag reaches addChildShape.
                        this.formula = null;
                    } else if (HANDLES.substring(2).compareToIgnoreCase(parser.getName()) == 0) {
                        this.addChildShape("handles", this.handles);
                    } else if (H.substring(2).compareToIgnoreCase(parser.getName()) == 0) {
                        Handle element = this.handle;

                        // This follows the same lazy pattern as formulas: the first </h> installs
                        // handles.mHList and caches it, so later handles append to one list.
                        if (this.handleList == null) {
                            if (this.handles != null) {
                                this.handles.mHList = new ArrayList<Handle>();
                                this.handleList = this.handles.mHList;
                            }
                        }

                        // If no handles container is open, the handle is not stored anywhere.
                        if (this.handleList != null) {
                            this.handleList.add(element);
                        }
                        this.formula = null;
                    } else if (IMAGEDATA.substring(2).compareToIgnoreCase(parser.getName()) == 0) {
                        // The image data element, filled in from the start tag's crop, colour and
                        // gain attributes, is attached to the current owner here.
                        this.addChildShape("imagedata", this.imageData);
                    } else if (SHADOW.substring(2).compareToIgnoreCase(parser.getName()) == 0) {
                        this.addChildShape("shadow", this.shadow);
                    } else if (STROKE.substring(2).compareToIgnoreCase(parser.getName()) == 0) {
                        this.addChildShape("stroke", this.stroke);
                    } else if (TEXTBOX.substring(2).compareToIgnoreCase(parser.getName()) == 0) {
                        this.addChildShape("textbox", this.textBox);
                    } else if (TEXTPATH.substring(2).compareToIgnoreCase(parser.getName()) == 0) {
                        this.addChildShape("textpath", this.textPath);
                    } else if (PATH.substring(2).compareToIgnoreCase(parser.getName()) == 0) {
                        this.addChildShape("path", this.path);
                    }
                    // Any end tag that matches none of the names above changes no state.
                    break;
                }
                case XmlPullParser.START_TAG: {
                    VmlLog.log("startElement", "qName:" + parser.getName());

                    // Start tags allocate the matching model object and read its attributes at
                    // once. The object then stays in its field until the end tag files it.
                    if (GROUP.substring(2).compareToIgnoreCase(parser.getName()) == 0) { // <group>
                        this.group = new ShapeGroup();
                        // The group's core attributes and its child list are created before any
                        // child can be filed into it.
                        this.group.coreAttrs = new CoreAttributes();
                        this.group.metaDataList = new ArrayList<>();
                        // A group reads only the common attributes. No style attributes such as
                        // fill or stroke are read for it.
                        this.readCommonAttributes(this.group.coreAttrs, parser);
                    } else if (ARC.substring(2).compareToIgnoreCase(parser.getName()) == 0) { // <arc>
                        // initAttributes() runs before the two read calls, which write into
                        // figure.coreAttrs and figure.shapeAttrs.
                        final ArcFigure figure = new ArcFigure();
                        figure.initAttributes();

                        this.readCommonAttributes(figure.coreAttrs, parser);
                        this.readStyleAttributes(figure.shapeAttrs, parser);

                        // The angle attributes go through ColorParser.parseFloat exactly as
                        // written in the markup.
                        figure.startAngle = ColorParser.parseFloat(getAttribute("startangle", parser));
                        figure.endAngle = ColorParser.parseFloat(getAttribute("endangle", parser));

                        this.predefinedShape = new PredefinedShape();
                        // The key names the figure kind. addChildShape later reaches the figure
                        // through predefinedShape.mObject to attach child elements to it.
                        this.predefinedShape.setKeyObject("arc", figure);
                    } else if (CURVE.substring(2).compareToIgnoreCase(parser.getName()) == 0) { // <curve>
                        final CurveFigure figure = new CurveFigure();
                        figure.initAttributes();

                        this.readCommonAttributes(figure.coreAttrs, parser);
                        this.readStyleAttributes(figure.shapeAttrs, parser);

                        // Each of the four points is handed to the figure's own Point2 objects,
                        // which parse the raw attribute text.
                        figure.from.parsePoint(getAttribute("from", parser));
                        figure.control1.parsePoint(getAttribute("control1", parser));
                        figure.control2.parsePoint(getAttribute("control2", parser));
                        figure.to.parsePoint(getAttribute("to", parser));

                        this.predefinedShape = new PredefinedShape();
                        this.predefinedShape.setKeyObject("curve", figure);
                    } else if (IMAGE.substring(2).compareToIgnoreCase(parser.getName()) == 0) { // <image>
                        final ImageFigure figure = new ImageFigure();
                        figure.initAttributes();

                        this.readCommonAttributes(figure.coreAttrs, parser);
                        this.readStyleAttributes(figure.shapeAttrs, parser);

                        this.predefinedShape = new PredefinedShape();
                        this.predefinedShape.setKeyObject("image", figure);
                    } else if (LINE.substring(2).compareToIgnoreCase(parser.getName()) == 0) { // <line>
                        final LineFigure figure = new LineFigure();
                        figure.initAttributes();

                        this.readCommonAttributes(figure.coreAttrs, parser);
                        this.readStyleAttributes(figure.shapeAttrs, parser);

                        // A line takes only its two end points.
                        figure.from.parsePoint(getAttribute("from", parser));
                        figure.to.parsePoint(getAttribute("to", parser));

                        this.predefinedShape = new PredefinedShape();
                        this.predefinedShape.setKeyObject("line", figure);
                    } else if (POLYLINE.substring(2).compareToIgnoreCase(parser.getName()) == 0) { // <polyline>
                        final PolyLineFigure figure = new PolyLineFigure();
                        figure.initAttributes();

                        this.readCommonAttributes(figure.coreAttrs, parser);
                        this.readStyleAttributes(figure.shapeAttrs, parser);

                        // The whole points attribute is handed to the figure in one piece, and the
                        // figure splits it itself.
                        figure.parsePoints(getAttribute("points", parser));

                        this.predefinedShape = new PredefinedShape();
                        this.predefinedShape.setKeyObject("polyline", figure);
                    } else if (RECT.substring(2).compareToIgnoreCase(parser.getName()) == 0) { // <rect>
                        final RectFigure figure = new RectFigure();
                        figure.initAttributes();

                        this.readCommonAttributes(figure.coreAttrs, parser);
                        this.readStyleAttributes(figure.shapeAttrs, parser);

                        this.predefinedShape = new PredefinedShape();
                        this.predefinedShape.setKeyObject("rect", figure);
                    } else if (ROUNDRECT.substring(2).compareToIgnoreCase(parser.getName()) == 0) { // <roundrect>
                        final RoundRectFigure figure = new RoundRectFigure();
                        figure.initAttributes();

                        this.readCommonAttributes(figure.coreAttrs, parser);
                        this.readStyleAttributes(figure.shapeAttrs, parser);

                        // arcsize gives two values. The last character becomes cornerKind, and the
                        // whole string goes to parseFloat as cornerRatio. For example, "10%" gives
                        // cornerKind '%'.
                        String arcsize = getAttribute("arcsize", parser);

                        // If arcsize is missing or empty, both corner fields keep the values that
                        // initAttributes() gave them.
                        if ((arcsize != null) && (arcsize.length() != 0)) {
                            char cornerKind = arcsize.charAt(arcsize.length() - 1);
                            figure.cornerKind = cornerKind;
                            figure.cornerRatio = ColorParser.parseFloat(arcsize);
                        }

                        this.predefinedShape = new PredefinedShape();
                        this.predefinedShape.setKeyObject("roundrect", figure);
                    } else if (OVAL.substring(2).compareToIgnoreCase(parser.getName()) == 0) { // <oval>
                        final OvalFigure figure = new OvalFigure();
                        figure.initAttributes();

                        this.readCommonAttributes(figure.coreAttrs, parser);
                        this.readStyleAttributes(figure.shapeAttrs, parser);

                        this.predefinedShape = new PredefinedShape();
                        this.predefinedShape.setKeyObject("oval", figure);
                    } else if (SHAPE.substring(2).compareToIgnoreCase(parser.getName()) == 0) { // <shape>
                        // The attribute holders are created first, because the read methods below
                        // write into them and do not allocate them.
                        this.shape = new Shape();
                        this.shape.coreAttrs = new CoreAttributes();
                        this.shape.shapeAttrs = new ShapeAttributes();

                        this.readCommonAttributes(this.shape.coreAttrs, parser);
                        this.readStyleAttributes(this.shape.shapeAttrs, parser);

                        final String type = getAttribute("type", parser);
                        if (type != null) {
                            // A leading "#" marks a reference to a shape type by id and is
                            // removed. For example, "#myType" is stored as "myType", and "myType"
                            // is kept as it is.
                            shape.type = (type.startsWith("#")) ? type.substring(1, type.length()) : type;
                        }

                        final String adj = getAttribute("adj", parser);
                        // The raw adj and path values are handed over even when they are absent.
                        // Parsing them is left to the shape.
                        shape.setAdjustments(adj);

                        final String path = getAttribute("path", parser);
                        shape.setPathInfos(path);
                    } else if (SHAPETYPE.substring(2).compareToIgnoreCase(parser.getName()) == 0) { // <shapetype>
                        // A shape type is read the same way as a shape, except that it has no type
                        // attribute.
                        this.shapeType = new ShapeType();
                        this.shapeType.coreAttrs = new CoreAttributes();
                        this.shapeType.shapeAttrs = new ShapeAttributes();

                        this.readCommonAttributes(this.shapeType.coreAttrs, parser);
                        this.readStyleAttributes(this.shapeType.shapeAttrs, parser);

                        final String adj = getAttribute("adj", parser);
                        this.shapeType.setAdjustments(adj);

                        final String path = getAttribute("path", parser);
                        this.shapeType.setPathInfos(path);
                    } else if (BACKGROUND.substring(2).compareToIgnoreCase(parser.getName()) == 0) { // <background>
                        // A background is read on its own. It has no common or style attributes,
                        // only an id, fill settings and a fill colour.
                        this.background = new Background();

                        // shape attrs
                        this.background.mId = getAttribute("id", parser);
                        // If filled is present, it is applied after fill and so overrides it. For
                        // example, fill="true" with filled="false" leaves "false" as the final
                        // setting.
                        this.background.setFill(getAttribute("fill", parser));
                        final String filled = getAttribute("filled", parser);
                        if (filled != null) {
                            this.background.setFill(filled);
                        }
                        this.background.mFillcolor = getAttribute("fillcolor", parser);
                    } else if (FILL.substring(2).compareToIgnoreCase(parser.getName()) == 0) { // <fill>
                        this.fill = new Fill();
                        // The focus size and focus position holders exist before any attribute is
                        // read, so the code below can write into them whether or not their
                        // attributes are present.
                        this.fill.mFocusSize = new FocusSize();
                        this.fill.mFocusPosition = new Point2();

                        // shape attrs
                        this.fill.mId = getAttribute("id", parser);
                        this.fill.mType = getAttribute("type", parser);

                        // On/off flags go through ColorParser.parseBoolean. Numeric attributes
                        // such as opacity, angle and focus go through ColorParser.parseFloat.
                        this.fill.mOn = ColorParser.parseBoolean(getAttribute("on", parser));
                        this.fill.mColor = getAttribute("color", parser);
                        this.fill.mOpacity = ColorParser.parseFloat(getAttribute("opacity", parser));

                        this.fill.mColor2 = getAttribute("color2", parser);
                        this.fill.mOpacity2 = ColorParser.parseFloat(getAttribute("opacity2", parser));
                        this.fill.mSrc = getAttribute("src", parser);
                        this.fill.mSize = getAttribute("size", parser);
                        this.fill.mOrigin = getAttribute("origin", parser);
                        this.fill.mPosition = getAttribute("position", parser);
                        this.fill.mAspect = getAttribute("aspect", parser);
                        this.fill.mAlignShape = getAttribute("alignshape", parser);
                        this.fill.mColors = getAttribute("colors", parser);
                        this.fill.mAngle = ColorParser.parseFloat(getAttribute("angle", parser));
                        this.fill.mFocus = ColorParser.parseFloat(getAttribute("focus", parser));

                        // <focussize width="" height=""> - (width,height)
                        String focusSize = getAttribute("focussize", parser);
                        FocusSize fs = this.fill.mFocusSize;

                        if (focusSize != null) {
                            // The pattern ".*[,]*" matches every string, so the comma split is
                            // taken whenever focussize is present. For example, "30,40" gives
                            // width 30 and height 40.
                            if (Pattern.compile(".*[,]*").matcher(focusSize).matches()) { // sizeXY
                                String[] sizeXY = focusSize.split(",");
                                // A value that splits into fewer than two pieces leaves width and
                                // height as the new FocusSize holds them.
                                if (sizeXY.length >= 2) {
                                    fs.width = ColorParser.parseFloat(sizeXY[0]);
                                    fs.height = ColorParser.parseFloat(sizeXY[1]);
                                }
                            } else if (Pattern.compile(".*[ ]*").matcher(focusSize).matches()) { // size x y
                                String[] sizeXY = focusSize.split(" ");
                                if (sizeXY.length >= 2) {
                                    fs.width = ColorParser.parseFloat(sizeXY[0]);
                                    fs.height = ColorParser.parseFloat(sizeXY[1]);
                                }
                            }
                        }

                        // <focusposition x="" y="" > - (x,y) or (x y)
                        String focusPosition = getAttribute("focusposition", parser);
                        // The focus position text goes to the Point2 made above, which does its
                        // own parsing.
                        this.fill.mFocusPosition.parsePoint(focusPosition);
                        this.fill.mMethod = getAttribute("method", parser);

                    } else if (FORMULAS.substring(2).compareToIgnoreCase(parser.getName()) == 0) { // <formulas>
                        this.formulas = new VFormulas();
                        // A formulas start tag creates its list at once. The first formula end tag
                        // then swaps in a fresh list and caches it in formulaList.
                        this.formulas.mList = new ArrayList<VFormula>();

                        // shape attrs
                        this.formulas.mId = getAttribute("id", parser);
                    } else if (F.substring(2).compareToIgnoreCase(parser.getName()) == 0) { // <f>
                        // A formula that has no enclosing formulas tag still gets a container.
                        // That container has no list until the formula's end tag creates one.
                        if (this.formulas == null) {
                            this.formulas = new VFormulas();
                        }

                        // Each formula keeps only its eqn text. The expression is stored as
                        // written and is not evaluated here.
                        this.formula = new VFormula();

                        // shape attrs
                        final String eqn = getAttribute("eqn", parser);
                        this.formula.mExpression = eqn;
                    } else if (HANDLES.substring(2).compareToIgnoreCase(parser.getName()) == 0) { // <handles>
                        // Handles get no list here. The first handle end tag installs mHList
                        // lazily.
                        this.handles = new Handles();

                        this.handles.mId = getAttribute("id", parser);
                    } else if (H.substring(2).compareToIgnoreCase(parser.getName()) == 0) { // <h>

                    } else if (IMAGEDATA.substring(2).compareToIgnoreCase(parser.getName()) == 0) { // <imagedata>
                        this.imageData = new ImageData();

                        // shape attrs
                        this.imageData.mId = getAttribute("id", parser);
                        this.imageData.mSrc = getAttribute("src", parser);
                        this.imageData.mHref = getAttribute("href", parser);
                        this.imageData.mLinkType = getAttribute("linktype", parser);

                        // Crop values are read for the left, top and bottom edges and go through
                        // ColorParser.parseFloat.
                        this.imageData.mCropLeft = ColorParser.parseFloat(getAttribute("cropleft", parser));
                        this.imageData.mCropTop = ColorParser.parseFloat(getAttribute("croptop", parser));
                        this.imageData.mCropBottom = ColorParser.parseFloat(getAttribute("cropbottom", parser));
                        this.imageData.mEmbossColor = getAttribute("embosscolor", parser);
                        this.imageData.mGain = ColorParser.parseFloat(getAttribute("gain", parser));
                        this.imageData.mBlackLevel = ColorParser.parseFloat(getAttribute("blacklevel", parser));
                        this.imageData.mGamma = ColorParser.parseFloat(getAttribute("gamma", parser));

                        // The grayscale and bilevel flags are read with ColorParser.parseBoolean.
                        this.imageData.mGrayScale = ColorParser.parseBoolean(getAttribute("grayscale", parser));
                        this.imageData.mBiLevel = ColorParser.parseBoolean(getAttribute("bilevel", parser));
                    } else if (SHADOW.substring(2).compareToIgnoreCase(parser.getName()) == 0) { // <shadow>
                        this.shadow = new Shadow();
                        // Three Point2 holders are created before parsePoint writes offset,
                        // offset2 and origin into them.
                        this.shadow.mOffset = new Point2();
                        this.shadow.mOffset2 = new Point2();
                        this.shadow.mOrigin = new Point2();

                        // Shape Node
                        this.shadow.mId = getAttribute("id", parser);

                        // The shadow's on/off and obscured flags go through parseBoolean, and its
                        // two opacities go through parseFloat.
                        this.shadow.mOn = ColorParser.parseBoolean(getAttribute("on", parser));
                        this.shadow.mType = getAttribute("type", parser);
                        this.shadow.mObscured = ColorParser.parseBoolean(getAttribute("obscured", parser));
                        this.shadow.mColor = getAttribute("color", parser);
                        this.shadow.mOpacity = ColorParser.parseFloat(getAttribute("opacity", parser));

                        final String offset = getAttribute("offset", parser);
                        this.shadow.mOffset.parsePoint(offset);
                        this.shadow.mColor2 = getAttribute("color2", parser);
                        this.shadow.mOpacity2 = ColorParser.parseFloat(getAttribute("opacity2", parser));

                        final String offset2 = getAttribute("offset2", parser);
                        this.shadow.mOffset2.parsePoint(offset2);

                        final String origin = getAttribute("origin", parser);
                        this.shadow.mOrigin.parsePoint(origin);

                        this.shadow.mId = getAttribute("matrix", parser);
                    } else if (STROKE.substring(2).compareToIgnoreCase(parser.getName()) == 0) { // <stroke>
                        this.stroke = new Stroke();

                        // shape attrs
                        this.stroke.mId = getAttribute("id", parser);

                        // The stroke's on/off and imagealignshape flags go through parseBoolean.
                        // weight, opacity and miterlimit go through parseFloat. The other
                        // attributes are kept as raw strings.
                        this.stroke.mOn = ColorParser.parseBoolean(getAttribute("on", parser));
                        this.stroke.mWeight = ColorParser.parseFloat(getAttribute("weight", parser));
                        this.stroke.mColor = getAttribute("color", parser);
                        this.stroke.mOpacity = ColorParser.parseFloat(getAttribute("opacity", parser));
                        this.stroke.mLineStyle = getAttribute("linestyle", parser);
                        this.stroke.mMiterLimit = ColorParser.parseFloat(getAttribute("miterlimit", parser));
                        this.stroke.mJoinStyle = getAttribute("joinstyle", parser);
                        this.stroke.mEndCap = getAttribute("endcap", parser);

                        this.stroke.mDashStyle = getAttribute("dashstyle", parser);
                        this.stroke.mFillType = getAttribute("filltype", parser);

                        this.stroke.mColor2 = getAttribute("color2", parser);
                        this.stroke.mSrc = getAttribute("src", parser);
                        this.stroke.mImageSize = getAttribute("imagesize", parser);
                        this.stroke.mImageAlignShape = ColorParser.parseBoolean(getAttribute("imagealignshape", parser));

                        // Each arrow's type attribute is turned into a value by
                        // Stroke.isArrowType. The arrow's width and length stay as raw strings.
                        String type = getAttribute("startarrow", parser);
                        this.stroke.mStartArrow = Stroke.isArrowType(type);
                        this.stroke.mStartArrowWidth = getAttribute("startarrowwidth", parser);
                        this.stroke.mStartArrowLength = getAttribute("startarrowlength", parser);

                        type = getAttribute("endarrow", parser);
                        this.stroke.mEndArrow = Stroke.isArrowType(type);
                        this.stroke.mEndArrowWidth = getAttribute("endarrowwidth", parser);
                        this.stroke.mEndArrowLength = getAttribute("endarrowlength", parser);
                    } else if (TEXTBOX.substring(2).compareToIgnoreCase(parser.getName()) == 0) { // <textbox>
                        this.textBox = new TextBox();
                        // The style attribute of a text box is handed to its TextBoxStyle as one
                        // string, and the style object parses it.
                        this.textBox.mStyle = new TextBoxStyle();

                        // shape attrs
                        this.textBox.mId = getAttribute("id", parser);

                        final String style = getAttribute("style", parser);
                        this.textBox.mStyle.parseStyle(style);
                    } else if (TEXTPATH.substring(2).compareToIgnoreCase(parser.getName()) == 0) { // <textpath>
                        this.textPath = new TextPath();
                        // The style attribute of a text path goes to a PathStyle parser. The on,
                        // fitshape, fitpath, trim and xscale flags go through parseBoolean.
                        this.textPath.mStyle = new PathStyle();

                        // shape attrs
                        this.textPath.mId = getAttribute("id", parser);
                        this.textPath.mOn = ColorParser.parseBoolean(getAttribute("on", parser));

                        final String style = getAttribute("style", parser);
                        this.textPath.mStyle.parseStyle(style);

                        this.textPath.mFitShape = ColorParser.parseBoolean(getAttribute("fitshape", parser));
                        this.textPath.mFitPath = ColorParser.parseBoolean(getAttribute("fitpath", parser));
                        this.textPath.mTrim = ColorParser.parseBoolean(getAttribute("trim", parser));
                        this.textPath.mXScale = ColorParser.parseBoolean(getAttribute("xscale", parser));
                        this.textPath.mText = getAttribute("text", parser);
                    } else if (PATH.substring(2).compareToIgnoreCase(parser.getName()) == 0) { // <path>
                        // The path-info list and the limo point exist before setPathInfos and
                        // parsePoint write into them.
                        this.path = new Path2();
                        this.path.mPathInfos = new ArrayList<>();
                        this.path.mLimo = new Point2();

                        // shape attrs
                        this.path.mId = getAttribute("id", parser);

                        final String pathBuf = getAttribute("v", parser);
                        // The v attribute holds the path commands, which setPathInfos turns into
                        // entries of mPathInfos.
                        this.path.setPathInfos(pathBuf);

                        final String limo = getAttribute("limo", parser);
                        this.path.mLimo.parsePoint(limo);

                        // Each of the five capability flags goes through parseBoolean. textboxrect
                        // stays a raw string.
                        this.path.mFillOk = ColorParser.parseBoolean(getAttribute("fillok", parser));
                        this.path.mStrokeOk = ColorParser.parseBoolean(getAttribute("strokeok", parser));
                        this.path.mArrowOk = ColorParser.parseBoolean(getAttribute("arrowok", parser));
                        this.path.mGradientShapeOk = ColorParser.parseBoolean(getAttribute("gradientshapeok", parser));
                        this.path.mTextPathOk = ColorParser.parseBoolean(getAttribute("textpathok", parser));
                        this.path.mTextBoxRect = getAttribute("textboxrect", parser);
                    }
                    break;
                }
                case XmlPullParser.TEXT: {
                    // Character data is logged only. No text content is stored in the model.
                    VmlLog.log("characters", parser.getText());
                    break;
                }
            }

            // The parser is advanced only here, after the current event has been handled.
            // Exceptions from next() are printed and not rethrown; they end the parse, keeping
            // the shapes read so far.
            try {
                // 파서가 다음 항목을 가리키게 하고 이벤트 유형을 얻는다.
                eventType = parser.next();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                eventType = XmlPullParser.END_DOCUMENT;
            } catch (IOException e) {
                e.printStackTrace();
                eventType = XmlPullParser.END_DOCUMENT;
            }
        }
    }

    /**
     * XmlPullParser 객체를 이용해서 원하는 속성명에 대응하는 값을 읽어오는 함수.
     * Returns null if attribute not found.
     *
     * @param name 원하는 속성값의 이름
     * @return 해당 속성명을 가진 속성값
     */
    private static String getAttribute(String name, XmlPullParser parser) {
        // Scans the attributes in order and compares names while ignoring case, so the first
        // attribute whose name matches is returned. For example, asking for "fillcolor" matches an
        // attribute named FillColor.
        int count = parser.getAttributeCount();
        for (int i = 0; i < count; i++) {
            if (name.compareToIgnoreCase(parser.getAttributeName(i)) == 0) {
                return parser.getAttributeValue(i);
            }
        }
        // null means the attribute is absent. Callers check for it, or hand it to a parser.
        return null;
    }

    /**
     * 노드를 read후 shape의 reference를 MetaDataArray에 넣고 shape reference와 shape의 child 관련 변수들을 초기화시킨다
     * 
     * @param op 파싱한 shape 노드의 종류
     * @param opNode 파싱한 shape 노드의 레퍼런스
     */
    private void addElement(String op, ShapeBase opNode) {
        // Wraps the node with its kind string so that later stages can tell a group, a shape, a
        // shape type and a predefined figure apart.
        MetaDataInfo metaData = new MetaDataInfo(op, opNode);

        // With no group open, the entry goes to the top-level list, and only the shape-level and
        // element-level fields are cleared.
        if (this.group == null) {
            this.shapes.add(metaData);
            this.resetShapes();
        } else {
            // With a group open, the entry goes into the group, and resetGroup() then clears group
            // together with every shape and element field.
            this.group.metaDataList.add(metaData);
            this.resetGroup();
        }
    }

    /**
     * Child shape의 reference를 변수 shapeChildren에 넣고 child shape의 reference를 초기화 시킨다
     * 
     * @param op image, path같은 shape내 child shape의 종류
     * @param opNode 파싱한 pathShape 노드
     */
    private void addChildShape(String op, Element opNode) {
        // 새로운 Meta 데이터 생성
        ElementInfo meta = new ElementInfo(op, opNode);

        // The owner list is created only on the first child. The owners are checked in a fixed
        // order: shape, then shapeType, then predefinedShape.
        if (this.shapeChildren == null) {
            if (this.shape != null) {
                this.shape.elements = new ArrayList<ElementInfo>();
                this.shapeChildren = this.shape.elements;
            } else if (this.shapeType != null) {
                this.shapeType.elements = new ArrayList<ElementInfo>();
                this.shapeChildren = this.shapeType.elements;
            } else if (this.predefinedShape != null) {
                // For a predefined figure, the list is placed on the figure object that was stored
                // under its key.
                this.predefinedShape.mObject.elements = new ArrayList<>();
                this.shapeChildren = this.predefinedShape.mObject.elements;
            }
        }

        // If no owner is open, for example for a background outside any shape, the element is
        // built but stored nowhere.
        if (this.shapeChildren != null) {
            this.shapeChildren.add(meta);
        }

        // All child-element fields are cleared after each attach, so a stale fill or stroke cannot
        // be attached a second time.
        this.resetElements();
    }

    /**
     * XmlPullParser 객체로부터 VML shape메타 데이터의 공통 속성만 읽어오는 함수 - V_ID, V_STYLE, V_COORD_SIZE,
     * V_COORD_ORIGIN
     * 
     * @param common 공통 속성을 읽어서 채워질 객체
     * @param parser 속성을 읽를 XmlPullParser 객체
     */
    private void readCommonAttributes(CoreAttributes common, XmlPullParser parser) {
        // The three holders are allocated here on every call, so anything the caller had put in
        // them before is replaced.
        common.style = new Extent();
        common.coordSize = new CoordSize();
        common.coordOrigin = new CoordOrigin();

        // read coreAttrs
        common.id = getAttribute("id", parser);
        common.clsName = getAttribute("class", parser);
        common.clsName = getAttribute("title", parser);
        common.clsName = getAttribute("href", parser);
        common.clsName = getAttribute("alt", parser);
        common.clsName = getAttribute("wrapcoords", parser);

        // read width, height, left, top, viewpotion

        String style = getAttribute("style", parser);
        Extent extent = common.style;

        // An absent or empty style attribute leaves the Extent as it was just created.
        if ((style != null) && (style.length() != 0)) {
            ArrayList<String[]> paramList = new ArrayList<String[]>();

            // style="width:300pt;height:300pt;
            // l:740399;t:267071;flip:y">
            StringTokenizer str = new StringTokenizer(style, ";");
            // Splits the style on ";" into "key:value" pairs. For example,
            // "width:300pt;height:200pt;flip:y" gives three pairs.
            while (str.hasMoreTokens()) {
                String buffBuffToken = str.nextToken();
                // All whitespace is removed, including whitespace inside the value. For example, "
                // margin-left : 4 pt" becomes "margin-left:4pt".
                buffBuffToken = buffBuffToken.replaceAll("\\p{Space}", "");
                // A pair such as "a:b:c" gives three pieces, and only the first two are used.
                final String[] buff = buffBuffToken.split(":");
                paramList.add(buff);
            }

            for (String[] buff : paramList) {
                // A token with no colon, such as a trailing empty entry, gives a single piece and
                // is skipped.
                if (buff.length < 2) {
                    continue;
                }
                // Keys are matched while ignoring case. Unknown keys, such as v-text-anchor or the
                // mso- keys, fall through every branch and are ignored.
                if ("width".compareToIgnoreCase(buff[0]) == 0) {
                    // The value is passed to ColorParser.parseFloat with any unit suffix still
                    // attached. For example, "300pt" is passed as it is.
                    extent.width = ColorParser.parseFloat(buff[1]);
                } else if ("height".compareToIgnoreCase(buff[0]) == 0) {
                    extent.height = ColorParser.parseFloat(buff[1]);
                } else if ("position".compareToIgnoreCase(buff[0]) == 0) {
                    extent.position = buff[1];
                } else if ("left".compareToIgnoreCase(buff[0]) == 0) {
                    extent.left = ColorParser.parseFloat(buff[1]);
                } else if ("top".compareToIgnoreCase(buff[0]) == 0) {
                    extent.top = ColorParser.parseFloat(buff[1]);
                } else if ("margin-left".compareToIgnoreCase(buff[0]) == 0) {
                    extent.marginLeft = ColorParser.parseFloat(buff[1]);
                } else if ("margin-top".compareToIgnoreCase(buff[0]) == 0) {
                    extent.marginTop = ColorParser.parseFloat(buff[1]);
                } else if ("z-index".compareToIgnoreCase(buff[0]) == 0) {
                    extent.zIndex = ColorParser.parseFloat(buff[1]);
                } else if ("rotation".compareToIgnoreCase(buff[0]) == 0) {
                    extent.rotation = ColorParser.parseFloat(buff[1]);
                } else if ("flip".compareToIgnoreCase(buff[0]) == 0) {
                    // The flip value also goes through parseFloat, whether it is a letter such as
                    // "y" or a number.
                    extent.flip = ColorParser.parseFloat(buff[1]);
                } else if ("visibility".compareToIgnoreCase(buff[0]) == 0) {
                    extent.visibility = buff[1];
                }
                // Shape Mate, Shape mate 2 에서 나오는 style이 아래와 같이 비정형적이다. (알려려지지 않는 style은 무시한)
                // margin-left:0.9pt;margin-top:-10.1pt;width:90pt;height:55.75pt;flip:y;v-text-anchor:middle
                // align-shape:t;style="position:absolute;margin-left:4pt;margin-top:32.6pt;width:78pt;height:35.6pt;z-index:251651072;v-text-anchor:middle;mso-width-relative:page;mso-height-relative:page"
            }
        }

        // <coordsize width="" height="">
        String coordSize = getAttribute("coordsize", parser);
        CoordSize cs = common.coordSize;

        // The coordsize pattern ".*[,]*" matches any string, so the comma split is always taken.
        // For example, "1000,500" gives width 1000 and height 500.
        if (coordSize != null) {
            if (Pattern.compile(".*[,]*").matcher(coordSize).matches()) { // sizeXY
                String[] sizeXY = coordSize.split(",");
                // With fewer than two pieces, the CoordSize keeps the values it was created with.
                if (sizeXY.length >= 2) {
                    cs.width = ColorParser.parseFloat(sizeXY[0]);
                    cs.height = ColorParser.parseFloat(sizeXY[1]);
                }
            } else if (Pattern.compile(".*[ ]*").matcher(coordSize).matches()) { // size x y
                String[] sizeXY = coordSize.split(" ");
                if (sizeXY.length >= 2) {
                    cs.width = ColorParser.parseFloat(sizeXY[0]);
                    cs.height = ColorParser.parseFloat(sizeXY[1]);
                }
            }
        }

        // <coordorigin x="" y="">
        String coordOrigin = getAttribute("coordorigin", parser);
        CoordOrigin co = common.coordOrigin;

        // The coordorigin value is handled the same way as coordsize. For example, "-100,50" gives
        // originX -100 and originY 50.
        if (coordOrigin != null) {
            if (Pattern.compile(".*[,]*").matcher(coordOrigin).matches()) { // sizeXY
                String[] sizeXY = coordOrigin.split(",");
                if (sizeXY.length >= 2) {
                    co.originX = ColorParser.parseFloat(sizeXY[0]);
                    co.originY = ColorParser.parseFloat(sizeXY[1]);
                }
            } else if (Pattern.compile(".*[ ]*").matcher(coordOrigin).matches()) { // size x y
                String[] sizeXY = coordOrigin.split(" ");
                if (sizeXY.length >= 2) {
                    co.originX = ColorParser.parseFloat(sizeXY[0]);
                    co.originY = ColorParser.parseFloat(sizeXY[1]);
                }
            }
        }
    }

    /**
     * XmlPullParser 객체로부터 VML shape메타 데이터의 스타일 속성을 읽어오는 함수. - strokeColor, strokeWeight,
     * fillColor 등의 속성
     *
     * @param style 스타일 속성을 가진 객체
     */
    private void readStyleAttributes(ShapeAttributes style, XmlPullParser parser) {
        // Shared by shape, shape type and every predefined figure. Only the attributes present on
        // the tag change the fields, apart from those that are assigned directly.
        final String opacity = getAttribute("opacity", parser);
        if (opacity != null) {
            // As for the fill, shadow and stroke opacities, "50%" gives 0.5 and "0.5" gives 0.5;
            // text that is no number gives 0 and the parse goes on.
            style.opacity = ColorParser.parseFloat(opacity);
        }
        style.chromaKey = getAttribute("chromakey", parser);
        // As with fill and filled, the stroked value is applied second, so it overrides stroke
        // when both attributes are present.
        style.setStroke(getAttribute("stroke", parser));
        final String stroke = getAttribute("stroked", parser);
        if (stroke != null) {
            style.setStroke(stroke);
        }

        style.strokeColor = getAttribute("strokecolor", parser);
        // strokeweight is assigned even when it is absent, because the parseFloat result is stored
        // without a null check.
        style.strokeWeight = ColorParser.parseFloat(getAttribute("strokeweight", parser));
        style.setFill(getAttribute("fill", parser));
        final String filled = getAttribute("filled", parser);
        if (filled != null) {
            style.setFill(filled);
        }

        // fillcolor and print are kept as raw strings. Turning a colour into a value is left to
        // later stages.
        style.fillColor = getAttribute("fillcolor", parser);
        style.print = getAttribute("print", parser);
    }

    // Shape
    private static final String BACKGROUND = "v:background";
    /**
     * Element tag names carry the "v:" prefix. Every comparison in parse() strips it first with
     * substring(2).
     */
    private static final String FILL = "v:fill";
    private static final String FORMULAS = "v:formulas";
    private static final String F = "v:f";
    private static final String HANDLES = "v:handles";
    private static final String H = "v:h";
    private static final String IMAGEDATA = "v:imagedata";
    private static final String SHADOW = "v:shadow";
    private static final String STROKE = "v:stroke";
    private static final String TEXTBOX = "v:textbox";
    private static final String TEXTPATH = "v:textpath";
    private static final String PATH = "v:path";

    // Shape types
    private static final String ARC = "v:arc";
    /**
     * These eight tags each build a figure that parse() stores in predefinedShape under a
     * lowercase key.
     */
    private static final String CURVE = "v:curve";
    private static final String IMAGE = "v:image";
    private static final String LINE = "v:line";
    private static final String POLYLINE = "v:polyline";
    private static final String RECT = "v:rect";
    private static final String ROUNDRECT = "v:roundrect";
    private static final String OVAL = "v:oval";

    // others
    private static final String GROUP = "v:group";
    /**
     * group, shape and shapetype are the three other node kinds that addElement files.
     */
    private static final String SHAPE = "v:shape";
    private static final String SHAPETYPE = "v:shapetype";
}
