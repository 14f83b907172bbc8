/*
 * Stand-in for the vector markup (VML) library that draws the shape presets (outside code that no
 * registry serves; only its VGraphics and VDrawShape are in the tree). See VmlPullParser.
 */
package com.cyvelio.vml.vector.shape.elements;

import com.cyvelio.vml.vector.shape.attribute.VAttributeCore;
import com.cyvelio.vml.vector.shape.attribute.VAttributeShape;

import java.util.ArrayList;
import java.util.List;

/**
 * The formulas of a shape type: equations such as "sum @0 #1 100" evaluated in order, where @n is an
 * earlier result, #n an adjust value, width/height the coordinate size.
 */
public class VElementFormulas {
    private final ArrayList<String> mList = new ArrayList<String>();
    private final ArrayList<Float> mValues = new ArrayList<Float>();

    public ArrayList<String> getList() {
        return mList;
    }

    public ArrayList<Float> getValues() {
        return mValues;
    }

    public void calculate(List<Float> adj, VAttributeCore core, VAttributeShape shape) {
        mValues.clear();
        float[] a = new float[adj == null ? 0 : adj.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = adj.get(i);
        }
        for (String eqn : mList) {
            String[] t = eqn.trim().split("\\s+");
            float[] cur = new float[mValues.size()];
            for (int i = 0; i < cur.length; i++) {
                cur[i] = mValues.get(i);
            }
            float p1 = t.length > 1 ? resolve(t[1], a, cur, core) : 0;
            float p2 = t.length > 2 ? resolve(t[2], a, cur, core) : 0;
            float p3 = t.length > 3 ? resolve(t[3], a, cur, core) : 0;
            mValues.add(evaluate(t[0], p1, p2, p3));
        }
    }

    static float evaluate(String op, float v, float p1, float p2) {
        if ("sum".equals(op)) return v + p1 - p2;
        if ("prod".equals(op)) return p2 == 0 ? 0 : v * p1 / p2;
        if ("mid".equals(op)) return (v + p1) / 2;
        if ("abs".equals(op)) return Math.abs(v);
        if ("min".equals(op)) return Math.min(v, p1);
        if ("max".equals(op)) return Math.max(v, p1);
        if ("if".equals(op)) return v > 0 ? p1 : p2;
        if ("mod".equals(op)) return (float) Math.sqrt(v * v + p1 * p1 + p2 * p2);
        if ("sqrt".equals(op)) return (float) Math.sqrt(v);
        if ("atan2".equals(op)) return (float) Math.toDegrees(Math.atan2(p1, v)) * 65536f;
        if ("sin".equals(op)) return (float) (v * Math.sin(Math.toRadians(p1 / 65536f)));
        if ("cos".equals(op)) return (float) (v * Math.cos(Math.toRadians(p1 / 65536f)));
        return v;
    }

    /** Value of one token: @n a formula result, #n an adjust value, width/height, or a number. */
    public static float resolve(String token, float[] adj, float[] values, VAttributeCore core) {
        String t = token.trim();
        try {
            if (t.startsWith("@")) {
                int i = Integer.parseInt(t.substring(1));
                return values != null && i < values.length ? values[i] : 0;
            }
            if (t.startsWith("#")) {
                int i = Integer.parseInt(t.substring(1));
                return adj != null && i < adj.length ? adj[i] : 0;
            }
            if ("width".equals(t)) return core == null ? 21600 : core.getCoordSize().getWidth();
            if ("height".equals(t)) return core == null ? 21600 : core.getCoordSize().getHeight();
            if ("xcenter".equals(t)) return core == null ? 10800 : core.getCoordSize().getWidth() / 2;
            if ("ycenter".equals(t)) return core == null ? 10800 : core.getCoordSize().getHeight() / 2;
            return t.isEmpty() ? 0 : Float.parseFloat(t);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
