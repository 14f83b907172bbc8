package com.samsung.android.sdk.pen.util;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Font list shared by the text tools: the system default faces plus the extra fonts handed in as
 * display name to file path. Index i of getFontList() matches getFontName(i) and getTypeFace(i).
 */
public class SpenFont {
    private static final ArrayList<String> sFontNames = new ArrayList<String>();
    private static final ArrayList<Typeface> sTypefaces = new ArrayList<Typeface>();

    static {
        addDefaults();
    }

    public SpenFont(Context context, HashMap<String, String> extraFonts) {
        synchronized (sFontNames) {
            sFontNames.clear();
            sTypefaces.clear();
            addDefaults();
            if (extraFonts != null) {
                for (Map.Entry<String, String> entry : new TreeMap<String, String>(extraFonts).entrySet()) {
                    Typeface face = loadTypeface(entry.getValue());
                    if (face != null && !sFontNames.contains(entry.getKey())) {
                        sFontNames.add(entry.getKey());
                        sTypefaces.add(face);
                    }
                }
            }
        }
    }

    private static void addDefaults() {
        sFontNames.add("Sans serif");
        sTypefaces.add(Typeface.SANS_SERIF);
        sFontNames.add("Serif");
        sTypefaces.add(Typeface.SERIF);
        sFontNames.add("Monospace");
        sTypefaces.add(Typeface.MONOSPACE);
    }

    private static Typeface loadTypeface(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        try {
            return Typeface.createFromFile(path);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static ArrayList<String> getFontList() {
        return new ArrayList<String>(sFontNames);
    }

    /** The name at index, or null when the index is out of the list. */
    public static String getFontName(int index) {
        if (index < 0 || index >= sFontNames.size()) {
            return null;
        }
        return sFontNames.get(index);
    }

    /** The listed name equal to fontName ignoring case, or null when no font has that name. */
    public static String getFontName(String fontName) {
        if (fontName == null) {
            return null;
        }
        for (String name : sFontNames) {
            if (name.equalsIgnoreCase(fontName)) {
                return name;
            }
        }
        return null;
    }

    /** The face at index; the default face when the index is out of the list. */
    public static Typeface getTypeFace(int index) {
        if (index < 0 || index >= sTypefaces.size()) {
            return Typeface.DEFAULT;
        }
        return sTypefaces.get(index);
    }
}
