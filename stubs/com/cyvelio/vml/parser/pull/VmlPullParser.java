/*
 * Stand-in for the vector markup (VML) library that draws the shape presets (outside code that no
 * registry serves; only its VGraphics and VDrawShape are in the tree). The parser reads the VML
 * text of a preset with the platform's pull parser into metadata entries: shape types, shapes with
 * their child elements, path commands (m, l, c as points, x close) and formulas, groups, and the
 * predefined shapes (rect, roundrect, oval, line, polyline, arc, curve, image).
 */
package com.cyvelio.vml.parser.pull;

import android.util.Xml;

import com.cyvelio.vml.vector.shape.elements.VElementBackground;
import com.cyvelio.vml.vector.shape.elements.VElementFill;
import com.cyvelio.vml.vector.shape.elements.VElementFormulas;
import com.cyvelio.vml.vector.shape.elements.VElementInfo;
import com.cyvelio.vml.vector.shape.elements.VElementPath;
import com.cyvelio.vml.vector.shape.elements.VElementShadow;
import com.cyvelio.vml.vector.shape.elements.VElementStroke;
import com.cyvelio.vml.vector.shape.elements.VElementTextBox;
import com.cyvelio.vml.vector.shape.elements.VElementTextPath;
import com.cyvelio.vml.vector.shape.metadata.VMetaDataInfo;
import com.cyvelio.vml.vector.shape.metadata.VMetaDataPredefinedShape;
import com.cyvelio.vml.vector.shape.metadata.VMetaDataShape;
import com.cyvelio.vml.vector.shape.metadata.VMetaDataShapeType;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataInfo;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataLineTo;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataMoveTo;
import com.cyvelio.vml.vector.shape.predefined.VPredefinedArc;
import com.cyvelio.vml.vector.shape.predefined.VPredefinedCurve;
import com.cyvelio.vml.vector.shape.predefined.VPredefinedImage;
import com.cyvelio.vml.vector.shape.predefined.VPredefinedLine;
import com.cyvelio.vml.vector.shape.predefined.VPredefinedOval;
import com.cyvelio.vml.vector.shape.predefined.VPredefinedPolyLine;
import com.cyvelio.vml.vector.shape.predefined.VPredefinedRect;
import com.cyvelio.vml.vector.shape.predefined.VPredefinedRoundRect;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VmlPullParser {
    private String mVmlData;
    private ArrayList<VMetaDataInfo> mMetaDataInfos = new ArrayList<VMetaDataInfo>();

    public void setVmlData(String vmlData) {
        mVmlData = vmlData;
    }

    public ArrayList<VMetaDataInfo> getMetaDataInfos() {
        return mMetaDataInfos;
    }

    /** Reads the VML text; unreadable text leaves the entries read so far. */
    public void parse() {
        mMetaDataInfos = new ArrayList<VMetaDataInfo>();
        if (mVmlData == null || mVmlData.isEmpty()) {
            return;
        }
        try {
            XmlPullParser p = Xml.newPullParser();
            try {
                p.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
            } catch (Exception e) {
                // a strict parser reads well-formed VML all the same
            }
            p.setInput(new StringReader(mVmlData));
            Map<String, String> shapeAttrs = null;
            String shapeKey = null;
            ArrayList<VElementInfo> elements = null;
            ArrayList<VPathDataInfo> pathInfos = null;
            VElementFormulas formulas = null;
            for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                if (ev != XmlPullParser.START_TAG && ev != XmlPullParser.END_TAG) {
                    continue;
                }
                String name = localName(p.getName());
                if (ev == XmlPullParser.END_TAG) {
                    if (shapeKey != null && shapeKey.equals(name)) {
                        VMetaDataShape shape = "shapetype".equals(name)
                                ? new VMetaDataShapeType(shapeAttrs, pathInfos, elements)
                                : new VMetaDataShape(shapeAttrs, pathInfos, elements);
                        mMetaDataInfos.add(new VMetaDataInfo(name, shape));
                        shapeKey = null;
                    }
                    continue;
                }
                Map<String, String> attrs = attributes(p);
                if ("shapetype".equals(name) || "shape".equals(name)) {
                    shapeKey = name;
                    shapeAttrs = attrs;
                    elements = new ArrayList<VElementInfo>();
                    pathInfos = parsePath(attrs.get("path"));
                } else if ("group".equals(name)) {
                    mMetaDataInfos.add(new VMetaDataInfo("group", attrs));
                } else if (shapeKey != null) {
                    if ("formulas".equals(name)) {
                        formulas = new VElementFormulas();
                        elements.add(new VElementInfo(name, formulas));
                    } else if ("f".equals(name) && formulas != null && attrs.get("eqn") != null) {
                        formulas.getList().add(attrs.get("eqn"));
                    } else if ("path".equals(name)) {
                        if (attrs.get("v") != null) {
                            pathInfos = parsePath(attrs.get("v"));
                        }
                        elements.add(new VElementInfo(name, new VElementPath(attrs)));
                    } else if ("stroke".equals(name)) {
                        elements.add(new VElementInfo(name, new VElementStroke(attrs)));
                    } else if ("fill".equals(name)) {
                        elements.add(new VElementInfo(name, new VElementFill(attrs)));
                    } else if ("shadow".equals(name)) {
                        elements.add(new VElementInfo(name, new VElementShadow(attrs)));
                    } else if ("textbox".equals(name)) {
                        elements.add(new VElementInfo(name, new VElementTextBox(attrs)));
                    } else if ("textpath".equals(name)) {
                        elements.add(new VElementInfo(name, new VElementTextPath(attrs)));
                    } else if ("background".equals(name)) {
                        elements.add(new VElementInfo(name, new VElementBackground(attrs)));
                    }
                } else {
                    Object predefined = predefined(name, attrs);
                    if (predefined != null) {
                        mMetaDataInfos.add(new VMetaDataInfo("predefinedshape",
                                new VMetaDataPredefinedShape(name, predefined)));
                    }
                }
            }
        } catch (Exception e) {
            // keeps the entries read before the fault
        }
    }

    private static Object predefined(String name, Map<String, String> attrs) {
        if ("arc".equals(name)) return new VPredefinedArc(attrs);
        if ("curve".equals(name)) return new VPredefinedCurve(attrs);
        if ("image".equals(name)) return new VPredefinedImage(attrs);
        if ("line".equals(name)) return new VPredefinedLine(attrs);
        if ("oval".equals(name)) return new VPredefinedOval(attrs);
        if ("polyline".equals(name)) return new VPredefinedPolyLine(attrs);
        if ("rect".equals(name)) return new VPredefinedRect(attrs);
        if ("roundrect".equals(name)) return new VPredefinedRoundRect(attrs);
        return null;
    }

    private static String localName(String name) {
        int colon = name.indexOf(':');
        return (colon >= 0 ? name.substring(colon + 1) : name).toLowerCase();
    }

    private static Map<String, String> attributes(XmlPullParser p) {
        Map<String, String> attrs = new HashMap<String, String>();
        for (int i = 0; i < p.getAttributeCount(); i++) {
            attrs.put(localName(p.getAttributeName(i)), p.getAttributeValue(i));
        }
        return attrs;
    }

    /** "m 0,0 l 10,0,10,10 x e" into move-to, line-to and close commands. */
    static ArrayList<VPathDataInfo> parsePath(String path) {
        ArrayList<VPathDataInfo> infos = new ArrayList<VPathDataInfo>();
        if (path == null) {
            return infos;
        }
        char cmd = 0;
        StringBuilder args = new StringBuilder();
        for (int i = 0; i <= path.length(); i++) {
            char ch = i < path.length() ? path.charAt(i) : 'e';
            if (Character.isLetter(ch) && (i == 0 || (path.charAt(i - 1) != '@' && path.charAt(i - 1) != '#'))) {
                addCommand(infos, cmd, args.toString());
                cmd = Character.toLowerCase(ch);
                args.setLength(0);
            } else {
                args.append(ch);
            }
        }
        return infos;
    }

    private static void addCommand(ArrayList<VPathDataInfo> infos, char cmd, String args) {
        String a = args.trim();
        if (cmd == 'm' || cmd == 't') {
            infos.add(new VPathDataInfo("#001", new VPathDataMoveTo(a)));
        } else if ((cmd == 'l' || cmd == 'c' || cmd == 'r' || cmd == 'v') && !a.isEmpty()) {
            infos.add(new VPathDataInfo("#002", new VPathDataLineTo(a)));
        } else if (cmd == 'x') {
            infos.add(new VPathDataInfo("#003", null));
        }
    }
}
