package com.samsung.android.snote.control.core.vml.shape.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.samsung.android.snote.control.core.drawing.vml.converter.render.VmlRenderer;
import com.samsung.android.snote.control.core.shape.figure.LineFigure;
import com.samsung.android.snote.control.core.shape.model.PredefinedShape;
import com.samsung.android.snote.control.core.vml.shape.html.util.BitmapRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A line shape's VML, as the shape object reads it, becomes figures and then an image of the object's size. */
@RunWith(RobolectricTestRunner.class)
public class HtmlShapeParserTest {

    @Test
    public void vmlFiguresAreParsedAndDrawnToTheTargetSize() {
        HtmlShapeParser parser = new HtmlShapeParser();
        parser.setInput("<html xmlns:v=\"urn:schemas-microsoft-com:vml\"><v:rect style=\"width:120;height:60\"/>"
                + "<v:line from=\"10,20\" to=\"110 70\" strokecolor=\"#FF0000\"/></html>");
        parser.parse();

        assertEquals(2, parser.shapes.size());
        PredefinedShape rect = (PredefinedShape) parser.shapes.get(0).mObject;
        assertEquals("rect", rect.mKey);
        assertEquals(120f, rect.mObject.coreAttrs.style.width, 0f);
        assertEquals(60f, rect.mObject.coreAttrs.style.height, 0f);
        LineFigure line = (LineFigure) ((PredefinedShape) parser.shapes.get(1).mObject).mObject;
        assertEquals(10f, line.from.x, 0f);
        assertEquals(70f, line.to.y, 0f);

        VmlRenderer renderer = new VmlRenderer();
        renderer.elements = parser.shapes;
        renderer.buildPicture(new RectF(0, 0, 200, 100));
        Bitmap image = BitmapRenderer.toBitmap(renderer.createDrawable());
        assertEquals(200, image.getWidth());
        assertEquals(100, image.getHeight());
    }

    @Test(timeout = 10000)
    public void malformedMarkupEndsTheParseWithTheShapesReadSoFar() {
        HtmlShapeParser parser = new HtmlShapeParser();
        parser.setInput("<html xmlns:v=\"urn:schemas-microsoft-com:vml\"><v:rect style=\"width:120;height:60\"/></html>x<");
        parser.parse();

        assertEquals(1, parser.shapes.size());
        assertEquals("rect", ((PredefinedShape) parser.shapes.get(0).mObject).mKey);
    }

    @Test
    public void aPercentOpacityIsAFractionAndUnreadableOpacityDoesNotEndTheParse() {
        HtmlShapeParser parser = new HtmlShapeParser();
        parser.setInput("<html xmlns:v=\"urn:schemas-microsoft-com:vml\"><v:rect opacity=\"50%\"/>"
                + "<v:rect opacity=\"half\"/><v:line from=\"0,0\" to=\"10 10\"/></html>");
        parser.parse();

        assertEquals(3, parser.shapes.size());
        assertEquals(0.5f, ((PredefinedShape) parser.shapes.get(0).mObject).mObject.shapeAttrs.opacity, 0f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void twoShapesBesideAFigureAreAllDrawn() {
        Bitmap image = drawnInRed("<v:shape coordsize=\"21600,21600\" path=\"m0,0l10800,0,10800,21600,0,21600xe\"/>"
                + "<v:shape coordsize=\"21600,21600\" path=\"m10800,0l21600,0,21600,21600,10800,21600xe\"/>"
                + "<v:line from=\"0,0\" to=\"10 10\"/>");

        // The two shapes fill the middle of the picture; the line alone would leave it empty.
        int red = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            if (image.getPixel(x, 50) == 0xFFFF0000) {
                red++;
            }
        }
        assertTrue("red pixels on the middle row: " + red, red > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aQuadraticCurveEndsAtItsLastPoint() {
        Bitmap image = drawnInRed("<v:shape coordsize=\"21600,21600\" path=\"m0,0qb21600,0,21600,21600xe\"/>");

        // The curve bows from the top left toward the top right corner down to the bottom right,
        // so the area between it and the closing diagonal is filled.
        assertEquals(0xFFFF0000, image.getPixel(100, 30));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anArcEndsAtItsEndAngle() {
        // Angles run clockwise from the top: this arc goes from the right (90) to the bottom (180)
        // of a circle of radius 60 around (100, 100).
        Bitmap image = drawnInRed("<v:arc style=\"width:120;height:120\" startangle=\"90\" endangle=\"180\"/>",
                new RectF(0, 0, 200, 200));

        // The filled part lies between the arc and its chord from (160, 100) to (100, 160).
        assertEquals(0xFFFF0000, image.getPixel(140, 140));
        // Past the end angle, in the lower left quarter, nothing is drawn.
        assertEquals(0, image.getPixel(60, 110));
    }

    /** Parses the VML shapes and draws them, filled red, into a 200 x 100 image. */
    private static Bitmap drawnInRed(String shapes) {
        return drawnInRed(shapes, new RectF(0, 0, 200, 100));
    }

    /** Parses the VML shapes and draws them, filled red, into an image of the given size. */
    private static Bitmap drawnInRed(String shapes, RectF size) {
        HtmlShapeParser parser = new HtmlShapeParser();
        parser.setInput("<html xmlns:v=\"urn:schemas-microsoft-com:vml\">" + shapes + "</html>");
        parser.parse();

        VmlRenderer renderer = new VmlRenderer();
        renderer.elements = parser.shapes;
        renderer.fillColor = "#FF0000";
        renderer.buildPicture(size);
        return BitmapRenderer.toBitmap(renderer.createDrawable());
    }
}
