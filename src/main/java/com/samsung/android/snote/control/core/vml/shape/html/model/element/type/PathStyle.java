/*
 * Parses a semicolon-separated list of name:value pairs into text path style fields. parseStyle
 * first splits the string into pairs, then matches each name against a fixed set of properties,
 * ignoring case. String values are stored exactly as written, while flags and numbers are
 * converted through ColorParser. Unknown names are ignored, and fields that the string does not
 * name keep their earlier values, so repeated calls build on one another.
 */
package com.samsung.android.snote.control.core.vml.shape.html.model.element.type;

import com.samsung.android.snote.control.core.vml.shape.html.util.ColorParser;

import java.util.ArrayList;
import java.util.StringTokenizer;

public final class PathStyle {
    public String font, fontFamily, fontStyle, fontWeight, fontSize, fontVariant,
    textDecoration, textAlign, textAlignAlt;
    public float letterTightening, letterTracking;
    public boolean textShadow, textKern, rotateLetters, sameLetterHeights;

    /**
     * Pairs are applied in order, so a later pair overrides an earlier one with the same name:
     * "font-size:10pt;font-size:12pt" leaves fontSize as "12pt". The style argument must not be
     * null, because StringTokenizer needs a string to read.
     */
    public final void parseStyle(String style) {
        ArrayList<String[]> properties = new ArrayList<String[]>();

        // StringTokenizer skips empty pieces, so doubled or trailing semicolons produce no extra
        // pair.
        StringTokenizer tokenizer = new StringTokenizer(style, ";");
        while (tokenizer.hasMoreTokens()) {
            // split cuts at every colon and trims nothing. "font-family:Arial" gives
            // {"font-family", "Arial"}, but a value that contains a colon is cut short at it. A
            // piece with no colon gives a one-element array, and a known name in that form makes
            // property[1] throw ArrayIndexOutOfBoundsException.
            properties.add(tokenizer.nextToken().split(":"));
        }

        for (String[] property : properties) {
            // A result of 0 from compareToIgnoreCase means equal apart from case, so "FONT"
            // matches "font". Names are not trimmed, so " font" after "; " matches nothing.
            if ("font".compareToIgnoreCase(property[0]) == 0) {
                this.font = property[1];
            } else if ("font-family".compareToIgnoreCase(property[0]) == 0) {
                this.fontFamily = property[1];
            } else if ("font-style".compareToIgnoreCase(property[0]) == 0) {
                this.fontStyle = property[1];
            } else if ("font-weight".compareToIgnoreCase(property[0]) == 0) {
                this.fontWeight = property[1];
            } else if ("font-size".compareToIgnoreCase(property[0]) == 0) {
                this.fontSize = property[1];
            } else if ("font-variant".compareToIgnoreCase(property[0]) == 0) {
                this.fontVariant = property[1];
            } else if ("text-decoration".compareToIgnoreCase(property[0]) == 0) {
                this.textDecoration = property[1];
            } else if ("v-text-shadow".compareToIgnoreCase(property[0]) == 0) {
                // The v- flags are converted by ColorParser.parseBoolean; the plain text
                // properties keep the raw value string.
                this.textShadow = ColorParser.parseBoolean(property[1]);
            } else if ("text-align".compareToIgnoreCase(property[0]) == 0) {
                this.textAlign = property[1];
            } else if ("v-text-align-alt".compareToIgnoreCase(property[0]) == 0) {
                this.textAlignAlt = property[1];
            } else if ("v-letter-tightening".compareToIgnoreCase(property[0]) == 0) {
                // Letter tightening and letter tracking are turned into floats by
                // ColorParser.parseFloat.
                this.letterTightening = ColorParser.parseFloat(property[1]);
            } else if ("v-letter-tracking".compareToIgnoreCase(property[0]) == 0) {
                this.letterTracking = ColorParser.parseFloat(property[1]);
            } else if ("v-text-kern".compareToIgnoreCase(property[0]) == 0) {
                this.textKern = ColorParser.parseBoolean(property[1]);
            } else if ("v-rotate-letters".compareToIgnoreCase(property[0]) == 0) {
                this.rotateLetters = ColorParser.parseBoolean(property[1]);
            } else if ("v-same-letter-heights".compareToIgnoreCase(property[0]) == 0) {
                this.sameLetterHeights = ColorParser.parseBoolean(property[1]);
            }
        }
    }

    @Override
    public final String toString() {
        return "TextPathStyle [mFont=" + this.font + ", mFontFamily=" + this.fontFamily + ", mFontStyle="
                + this.fontStyle + ", mFontWeight=" + this.fontWeight + ", mFontSize=" + this.fontSize
                + ", mFontVariant=" + this.fontVariant + ", mTextDecoration=" + this.textDecoration
                + ", mTextShadow=" + this.textShadow + ", mTextAlign=" + this.textAlign + ", mTextAlignAlt="
                + this.textAlignAlt + ", mLetterTightening=" + this.letterTightening + ", mLetterTracking="
                + this.letterTracking + ", mTextKern=" + this.textKern + ", mRotateLetters=" + this.rotateLetters
                + ", mSameLetterHeights=" + this.sameLetterHeights + "]";
    }
}
