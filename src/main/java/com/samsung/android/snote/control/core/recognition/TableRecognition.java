/*
 * Runs table analysis on ink with the handwriting analyzer. init builds an engine with an
 * analyzer, a shape recognizer, a beautifier and a reusable document. process loads one ink into
 * the document, analyzes it, extracts results and clears the document. Table lines are returned as
 * three-point arrays. Each text line found inside a table cell is appended to the caller's list as
 * an int array of cell position, cell center and ink stroke indices. The document is a field
 * reused across calls, so calls to process must not overlap.
 */
package com.samsung.android.snote.control.core.recognition;

import android.content.Context;
import android.graphics.PointF;

import com.zensatro.myscript.analyzer.Analyzer;
import com.zensatro.myscript.analyzer.AnalyzerCell;
import com.zensatro.myscript.analyzer.AnalyzerCellData;
import com.zensatro.myscript.analyzer.AnalyzerDocument;
import com.zensatro.myscript.analyzer.AnalyzerElement;
import com.zensatro.myscript.analyzer.AnalyzerGroup;
import com.zensatro.myscript.analyzer.AnalyzerGroupType;
import com.zensatro.myscript.analyzer.AnalyzerKnowledge;
import com.zensatro.myscript.analyzer.AnalyzerLine;
import com.zensatro.myscript.analyzer.AnalyzerProcessingLevel;
import com.zensatro.myscript.analyzer.AnalyzerTable;
import com.zensatro.myscript.analyzer.AnalyzerTextLine;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.shape.ShapeBeautifier;
import com.zensatro.myscript.shape.ShapeKnowledge;
import com.zensatro.myscript.shape.ShapeRecognizer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TableRecognition {

    private Engine mEngine;
    private Analyzer mAnalyzer;
    private ShapeRecognizer mShapeRecognizer;
    private ShapeBeautifier mShapeBeautifier;
    private AnalyzerDocument mDocument;

    public TableRecognition(Context context) {
        try {
            // An IOException is only printed, leaving the fields set before the failure and the
            // rest null.
            init(context);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void init(Context context) throws IOException {
        System.setProperty("com.zensatro.myscript.engine.library",
                "/system/VODB/lib/libMyScriptEngine.so");

        // Every object below is created from mEngine, so the engine must exist first.
        mEngine = Engine.create(MyCertificate.getBytes());
        mAnalyzer = Analyzer.create(mEngine);
        mShapeRecognizer = ShapeRecognizer.create(mEngine);
        mShapeBeautifier = ShapeBeautifier.create(mEngine);
        mDocument = AnalyzerDocument.create(mEngine);

        // The loaded knowledge is disposed right after attach on both paths; a failed attach
        // returns early and skips the remaining setup, including the processing level.
        AnalyzerKnowledge analyzerKnowledge = (AnalyzerKnowledge) EngineObject.load(mEngine,
                "system/VODB/lib/ank-standard.res");
        try {
            mAnalyzer.attach(analyzerKnowledge);
        } catch (Exception e) {
            analyzerKnowledge.dispose();
            return;
        }
        analyzerKnowledge.dispose();

        ShapeKnowledge shapeKnowledge = (ShapeKnowledge) EngineObject.load(mEngine,
                "system/VODB/lib/shk-analyzer.res");
        try {
            mShapeRecognizer.attach(shapeKnowledge);
            mShapeBeautifier.attach(shapeKnowledge);
        } catch (Exception e) {
            shapeKnowledge.dispose();
            return;
        }
        shapeKnowledge.dispose();

        // The recognizer and beautifier are attached to the analyzer only after they hold shape
        // knowledge; a failure here also skips setProcessingLevel.
        try {
            mAnalyzer.attach(mShapeRecognizer);
            mAnalyzer.attach(mShapeBeautifier);
        } catch (Exception e) {
            return;
        }

        mAnalyzer.setProcessingLevel(AnalyzerProcessingLevel.ALL);
    }

    public ArrayList<PointF[]> process(VoInk ink, List<int[]> textStrokeIndexList) {
        for (int i = 0; i < ink.getStrokeCount(); i++) {
            VoInk.VoInkStroke stroke = (VoInk.VoInkStroke)ink.getStroke(i);
            // Strokes are added in ink order, so stroke numbers the analyzer reports later are
            // positions in this same ink.
            mDocument.addStroke(stroke.getRoundedXs(), stroke.getRoundedYs());
        }

        mAnalyzer.process(mDocument);

        // Must run before clear, since makeResults reads the analysis from mDocument; clearing
        // afterwards leaves the document empty for the next call.
        ArrayList<PointF[]> linePointList = makeResults(textStrokeIndexList);

        mDocument.clear();

        return linePointList;
    }

    private ArrayList<PointF[]> makeResults(List<int[]> textStrokeIndexList) {
        ArrayList<PointF[]> linePointList = new ArrayList<PointF[]>();
        // Kept so the group loop below can match cells against tables using the same index that
        // goes into slot 0 of the text array.
        ArrayList<AnalyzerTable> tableList = new ArrayList<AnalyzerTable>();
        int i, j;
        int tableCount = mDocument.getTableCount();

        for (i = 0; i < tableCount; i++) {
            AnalyzerTable analyzerTable = mDocument.getTableAt(i);
            tableList.add(analyzerTable);
            int len = analyzerTable.getLineCount();

            for (j = 0; j < len; j++) {
                AnalyzerLine analyzerLine = analyzerTable.getLineAt(j);

                // Each table line becomes start, midpoint and end: a line from (0,0) to (10,4)
                // yields (0,0), (5,2), (10,4).
                PointF[] pointArray = new PointF[3];

                float x1 = analyzerLine.getData().getP1().getX();
                float x2 = analyzerLine.getData().getP2().getX();
                float y1 = analyzerLine.getData().getP1().getY();
                float y2 = analyzerLine.getData().getP2().getY();

                pointArray[0] = new PointF(x1, y1);
                pointArray[1] = new PointF((x1 + x2) / 2, (y1 + y2) / 2);
                pointArray[2] = new PointF(x2, y2);

                linePointList.add(pointArray);
            }
        }

        int groupCount = mDocument.getGroupCount();

        for (i = 0; i < groupCount; i++) {
            AnalyzerGroup analyzerGroup = mDocument.getGroupAt(i);
            AnalyzerGroupType analyzerGroupType;
            try {
                analyzerGroupType = analyzerGroup.getType();
            } catch (Throwable e) {
                // getType declares Throwable; a group whose type can't be read is skipped.
                e.printStackTrace();
                continue;
            }

            AnalyzerTextLine analyzerTextLine = null;
            AnalyzerCell analyzerCell = null;

            int elemCounts = analyzerGroup.getElementCount();

            // Only text-inside-graphics groups yield entries; other group types add nothing.
            if (analyzerGroupType == AnalyzerGroupType.TEXT_INSIDE_GRAPHICS) {
                for (j = 0; j < elemCounts; j++) {
                    AnalyzerElement analyzerElement = analyzerGroup.getElementAt(j);
                    // If a group holds several text lines or cells, only the last of each is kept.
                    if (analyzerElement instanceof AnalyzerTextLine) {
                        analyzerTextLine = (AnalyzerTextLine)analyzerElement;
                    } else {
                        analyzerCell = (AnalyzerCell)analyzerElement;
                    }
                }

                // Groups with no cell element are skipped and add no entry to textStrokeIndexList.
                if (analyzerCell == null) {
                    continue;
                }

                AnalyzerCellData cellData = analyzerCell.getData();

                // Layout: [table, row, column, cell center x, cell center y, stroke indices...]
                int strokeNum = analyzerTextLine.getInkRangeCount();
                int[] textStrokeIndex = new int[5 + strokeNum];

                for (j = 0; j < tableCount; j++) {
                    AnalyzerTable analyzerTable = tableList.get(j);
                    int rowCount = analyzerTable.getData().getRowCount();
                    int colCount = analyzerTable.getData().getColumnCount();
                    int firstRow = cellData.getFirstRow();
                    int firstCol = cellData.getFirstColumn();

                    // Cell center is the top-left corner plus half the size, truncated: top-left
                    // (10,20), width 30 and height 15 give (25,27).
                    textStrokeIndex[3] = (int)(cellData.getTopLeftPoint().getX() + (cellData.getWidth() / 2));
                    textStrokeIndex[4] = (int)(cellData.getTopLeftPoint().getY() + (cellData.getHeight() / 2));

                    // A cell position outside this table's grid skips this table. Slots 0 to 2
                    // stay 0 from array initialization when no table matches.
                    if (firstRow >= rowCount || firstCol >= colCount)
                        continue;

                    // Cells are looked up row-major: with 4 columns, row 1 column 2 is cell 6. The
                    // first table whose cell there equals cellData supplies the table index.
                    if (cellData.equals(analyzerTable.getCellAt(firstRow * colCount + firstCol).getData())) {
                        textStrokeIndex[0] = j;
                        textStrokeIndex[1] = firstRow;
                        textStrokeIndex[2] = firstCol;
                        break;
                    }
                }

                for (j = 0; j < strokeNum; j++)
                    textStrokeIndex[5 + j] = analyzerTextLine.getInkRangeAt(j).getStroke();

                textStrokeIndexList.add(textStrokeIndex);
            }
        }

        return linePointList;
    }
}
