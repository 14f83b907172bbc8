/*
 * Serializable record of one indexed page: note and page ids, file path, language, and StrokeInfo,
 * whose lists hold each stroke's X and Y coordinates at the same position.
 */
package com.samsung.android.snote.control.core.search.stroke.data;

import java.io.Serializable;
import java.util.ArrayList;

public class IndexingData implements Serializable {
    private static final long serialVersionUID = 6244131831543794153L;

    public String noteId;
    public String pageId;
    public String filePath;
    public String language;
    public StrokeInfo strokeInfo;

    static public class StrokeInfo implements Serializable {
        private static final long serialVersionUID = -8069291180184806244L;

        /**
         * Entry k of pointListX and entry k of pointListY belong to the same stroke. add() appends
         * to both lists, while addX and addY append to one list only, so callers must pair them to
         * keep the sizes equal.
         */
        public ArrayList<float[]> pointListX = new ArrayList<float[]>();
        public ArrayList<float[]> pointListY = new ArrayList<float[]>();
        public ArrayList<Integer> lineWidthList = new ArrayList<Integer>();
        public void addX(float[] x) {
            pointListX.add(x);
        }
        public void addY(float[] y) {
            pointListY.add(y);
        }
        public void add(float[] x, float[] y) {
            pointListX.add(x);
            pointListY.add(y);
        }
        public ArrayList<float[]> getX() {
            return pointListX;
        }
        public ArrayList<float[]> getY() {
            return pointListY;
        }
    }
}
