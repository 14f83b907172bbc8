/*
 * Turns a markup string into a list of MetaDataInfo shapes. It wraps the string in a
 * namespace-aware XmlPullParser and hands that parser and a fresh shape list to VmlShapeParser.
 * setInput must run before parse, which reads the stored string, and the results go into the
 * public shapes field.
 */
package com.samsung.android.snote.control.core.vml.shape.parse;

import com.samsung.android.snote.control.core.shape.model.MetaDataInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class HtmlShapeParser {
    public ArrayList<MetaDataInfo> shapes;
    private InputStream stream;
    private String input;

    /**
     * A null input throws NullPointerException at getBytes.
     */
    public final void setInput(String input) {
        this.input = input;
        this.stream = new ByteArrayInputStream(input.getBytes());
    }

    public final void parse() {
        XmlPullParser parser = null;

        XmlPullParserFactory factory = null;
        try {
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            parser = factory.newPullParser();

            parser.setInput(new StringReader(input));
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        // If setting up the parser fails, the stack trace is printed and shapes is left as it was,
        // so the caller receives no error.
        if ((factory != null) && (parser != null)) {
            this.shapes = new ArrayList<MetaDataInfo>();
            VmlShapeParser vmlShapeParser = new VmlShapeParser();
            vmlShapeParser.parser = parser;
            vmlShapeParser.shapes = shapes;
            vmlShapeParser.resetShapes();
            vmlShapeParser.resetElements();
            vmlShapeParser.resetGroup();
            vmlShapeParser.parse();
        }
    }
}
