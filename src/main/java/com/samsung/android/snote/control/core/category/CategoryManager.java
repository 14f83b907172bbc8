package com.samsung.android.snote.control.core.category;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * The categories a note belongs to, kept per note path as a comma-separated list of category ids.
 */
public final class CategoryManager {
    private static final CategoryManager INSTANCE = new CategoryManager();

    private CategoryManager() {
    }

    public static CategoryManager getInstance() {
        return INSTANCE;
    }

    /**
     * The first category of the note, or 0 when it has none.
     */
    public static int getCategoryId(Context context, String notePath) {
        String ids = context.getSharedPreferences("note_categories", Context.MODE_PRIVATE).getString(notePath, "");
        return ids.length() == 0 ? 0 : Integer.parseInt(ids.split(",")[0]);
    }

    public static void addCategories(Context context, String notePath, List<Integer> categories) {
        SharedPreferences prefs = context.getSharedPreferences("note_categories", Context.MODE_PRIVATE);
        StringBuilder ids = new StringBuilder(prefs.getString(notePath, ""));
        for (Integer id : categories) {
            String token = String.valueOf(id);
            if (!("," + ids + ",").contains("," + token + ",")) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(token);
            }
        }
        prefs.edit().putString(notePath, ids.toString()).apply();
    }
}
