package com.samsung.android.snote.model.provider;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the condition string of a search_suggest_regex_query into tokens. The result holds the
 * search words at even indexes and the operator that joins each word to the next at odd indexes
 * ("AND" or "OR"), e.g. "meeting OR \"project plan\" notes" gives
 * { "meeting", "OR", "project plan", "AND", "notes" }. Words next to each other are joined by AND.
 */
public class RegexQueryParser {

    public String[] parse(String conditions) {
        List<String> tokens = new ArrayList<String>();
        if (conditions == null) {
            return new String[0];
        }

        int i = 0;
        int length = conditions.length();
        while (i < length) {
            char c = conditions.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
                continue;
            }

            String token;
            boolean quoted = c == '"';
            if (quoted) {
                int end = conditions.indexOf('"', i + 1);
                if (end == -1) {
                    end = length;
                }
                token = conditions.substring(i + 1, end);
                i = end + 1;
            } else {
                int end = i;
                while (end < length && !Character.isWhitespace(conditions.charAt(end))) {
                    end++;
                }
                token = conditions.substring(i, end);
                i = end;
            }

            String operator = quoted ? null : toOperator(token);
            if (operator != null) {
                // an operator only counts between two words
                if (tokens.size() % 2 == 1) {
                    tokens.add(operator);
                }
            } else if (!token.isEmpty()) {
                if (tokens.size() % 2 == 1) {
                    tokens.add("AND");
                }
                tokens.add(token);
            }
        }

        if (tokens.size() % 2 == 0 && !tokens.isEmpty()) {
            tokens.remove(tokens.size() - 1);
        }
        return tokens.toArray(new String[tokens.size()]);
    }

    private static String toOperator(String token) {
        if ("AND".equalsIgnoreCase(token) || "&".equals(token) || "&&".equals(token)) {
            return "AND";
        }
        if ("OR".equalsIgnoreCase(token) || "|".equals(token) || "||".equals(token)) {
            return "OR";
        }
        return null;
    }
}
