/*
 * Runs a symbol finder over every stroke of a page and records which strokes form recognized
 * symbols. The caller must set finder, with an alphabet already attached, before calling
 * recognize, and must dispose it afterwards, as VoIndexer does. For each occurrence, the covered
 * stroke indices are appended to the page's symbol info ids, and a text for the symbol is added
 * through addSymbol.
 */
package com.samsung.android.snote.library.recognition.search.index;

import android.content.Context;

import com.samsung.android.snote.library.logging.Logger;
import com.samsung.android.snote.library.recognition.search.data.NoteIndexData;
import com.zensatro.myscript.symbol.SymbolAlphabetKnowledge;
import com.zensatro.myscript.symbol.SymbolFinder;
import com.zensatro.myscript.symbol.SymbolId;

import java.util.ArrayList;

/**
 * The VoSymbolRecognizer class is used to recognize the drawn symbols of a page.
 */
public final class VoSymbolRecognizer {
    private Context context;
    /**
     * Package-private so the caller can create and attach these objects; recognize uses finder
     * only.
     */
    SymbolAlphabetKnowledge alphabet;
    SymbolFinder finder;

    public VoSymbolRecognizer(Context context) {
        this.context = null;
        alphabet = null;

        Logger.debug(this, "<< Create VOUDS >>");

        this.context = context;
    }

    /**
     * If finder.run throws, the page is left unmarked and the method returns without reporting an
     * error.
     */
    public void recognize(NoteIndexData nid) {
        Logger.debug(this, "VOUDS << startRecognition >>");

        ArrayList<float[]> mXPoints = nid.getXPoints();
        ArrayList<float[]> mYPoints = nid.getYPoints();

        int size = mXPoints.size();
        // Every stroke is added in page order, so the stroke ranges the finder reports count from
        // the page's first stroke.
        for (int i = 0; i < size; i++) {
            float[] trf = mXPoints.get(i);

            float[] trf1 = mYPoints.get(i);

            finder.addStroke(trf, trf1);
        }

        try {
            finder.run();
        } catch (Exception e) {
            Logger
                    .debug(this, "VOUDS fail mRecognizer.run()");
            return;
        }

        // Covered strokes are appended to this list in place.
        ArrayList<Integer> listVOSymbolInfo = nid.getSymbolInfoIds();
        nid.getBounds();
        int count = finder.getOccurrenceCount();
        if (count == 0) {
            return;
        }

        for (int i = 0; i < count; i++) {
            SymbolId symbol = finder.getOccurrenceSymbolAt(i);

            int firstStroke = finder.getOccurrenceStrokeRangeAt(i).getFirst();
            int lastStroke = finder.getOccurrenceStrokeRangeAt(i).getLast();
            String recoResult = null;

            // Six symbol ids are mapped to an intermediate code and then passed through
            // symbolToText. Any other id leaves recoResult null, and that null is still passed to
            // addSymbol.
            if (symbol.equals(SymbolId.CIRCLES)) {
                recoResult = symbolToText("\udb84\udc00");

            } else if (symbol.equals(SymbolId.HEART)) {
                recoResult = symbolToText("\udb84\udc01");

            } else if (symbol.equals(SymbolId.SMILE)) {
                recoResult = symbolToText("\udb84\udc02");

            } else if (symbol.equals(SymbolId.STAR)) {
                recoResult = symbolToText("\udb84\udc03");

            } else if (symbol.equals(SymbolId.SHARP)) {
                recoResult = symbolToText("\udb84\udc06");

            } else if (symbol.equals(SymbolId.QUESTION)) {
                recoResult = symbolToText("\udb84\udc05");

            }

            Logger.debug(this, "VOUDS font " + recoResult);
            logHex(recoResult);

            // Ranges are inclusive, so an occurrence over strokes 2 to 4 adds 2, 3 and 4.
            // Overlapping occurrences can add the same index twice.
            for (int j = firstStroke; j <= lastStroke; j++) {
                listVOSymbolInfo.add(j);
            }

            nid.addSymbol(recoResult);
        }
    }

    /**
     * Returns the stored text for a known code: QUESTION's code gives ? and SHARP's code gives #.
     * Any other code gives null.
     */
    private String symbolToText(String codePoint) {
        String text = null;

        if (codePoint.equals("\udb84\udc03")) {
            Logger.debug(this, "VOUDS recoResult CODE_POINT_STAR");
            text = "\uf892";

        } else if (codePoint.equals("\udb84\udc00")) {
            Logger.debug(this, "VOUDS recoResult CODE_POINT_CIRCLE");
            text = "\uf893";

        } else if (codePoint.equals("\udb84\udc01")) {
            Logger.debug(this, "VOUDS recoResult CODE_POINT_HEART");
            text = "\uf894";

        } else if (codePoint.equals("\udb84\udc02")) {
            Logger.debug(this, "VOUDS recoResult CODE_POINT_SMILE");
            text = "\uf895";

        } else if (codePoint.equals("\udb84\udc05")) {
            Logger.debug(this, "VOUDS recoResult CODE_POINT_QUESTION");
            text = "?";

        } else if (codePoint.equals("\udb84\udc06")) {
            Logger.debug(this, "VOUDS recoResult CODE_POINT_SHARP");
            text = "#";

        }
        return text;
    }

    /**
     * Appends the hex digits of each char without padding, so a char of value 0x0A gives a.
     */
    private static void logHex(String recoResult) {
        if (recoResult != null) {
            char[] chars = recoResult.toCharArray();
            StringBuffer hex = new StringBuffer();
            for (int i = 0; i < chars.length; i++) {
                hex.append(Integer.toHexString(chars[i]));
            }
        }
    }

}
