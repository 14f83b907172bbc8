package com.samsung.android.snote.control.core.init;

import android.text.TextUtils;

import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.snote.library.text.WordBreakTable;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * Utility class for operations on String objects.
 */
public final class NoteTextUtil {
    /**
     * Returns whether the specified file path is for loadable spd file
     * 
     * @param filePath the file path to check
     * @return true if the file exists and is a valid note file
     */
    public static boolean isValidNoteFile(String filePath) {
        if (filePath == null) {
            return false;
        }

        boolean isValidNoteFile = false;

        File file = new File(filePath);

        // The file must both exist and be accepted by SpenNoteFile.isValid.
        if (file.exists() && SpenNoteFile.isValid(filePath)) {
            isValidNoteFile = true;
        }

        return isValidNoteFile;
    }
    
    /**
     * Splits text into words based on predefined character set
     * 
     * @param word to be segmented
     * @return segmented word list in which each word is separated by a SPACE character
     */
    public static String segmentWords(String word) {
        // When segmentation is disabled or the input is empty, the word is returned unchanged.
        String ret = word;
        WordSegmenter ws = WordSegmenter.getInstance();
        ArrayList<WordToken> tokens = new ArrayList<WordToken>();
        int wordType = 1;

        // check word
        if (ws.enabled && !TextUtils.isEmpty(word)) {
            // init variables
            final int len = word.length();
            StringBuilder buf = new StringBuilder();

            // parse characters and create list of tokens
            for (int i = 0; i < len; i++) {
                char c = word.charAt(i);

                // Spaces flush the buffer but are never kept, and they leave wordType unchanged.
                if (c == ' ') {
                    if (buf.length() > 0) {
                        WordSegmenter.addToken(buf, tokens, wordType);
                    }
                } else if (c < 256) {
                    if (wordType != 1) {
                        if (buf.length() > 0) {
                            WordSegmenter.addToken(buf, tokens, wordType);
                        }
                        wordType = 1;
                    }
                    buf.append(c);
                } else if (c < 13312) {
                    if (wordType != 3) {
                        if (buf.length() > 0) {
                            WordSegmenter.addToken(buf, tokens, wordType);
                        }
                        wordType = 3;
                    }
                    buf.append(c);
                } else {
                    // Higher characters are typed by WordSegmenter.classify.
                    WordToken token = WordSegmenter.classify(c);

                    // type 2 characters become tokens of their own
                    if (token.type == 2) {
                        if (buf.length() > 0) {
                            WordSegmenter.addToken(buf, tokens, wordType);
                        }
                        wordType = 2;
                        tokens.add(token);
                    } else {
                        if (wordType != token.type) {
                            if (buf.length() > 0) {
                                WordSegmenter.addToken(buf, tokens, wordType);
                            }
                            wordType = token.type;
                        }
                        buf.append(c);
                    }
                }
            }

            if (buf.length() > 0) {
                WordSegmenter.addToken(buf, tokens, wordType);
            }
        }

        // if there is any token
        if (tokens.size() > 0) {
            StringBuilder buf = new StringBuilder();
            for (WordToken token : tokens) {
                // Each token is written as reading, space, text, space, so the output ends with a
                // trailing space.
                buf.append(token.reading).append(' ').append(token.text).append(' ');
            }

            ret = buf.toString();
        }
        return ret;
    }
    
    /**
     * Finds certain separator character from a string
     * 
     * @param str the string to search
     * @return the position of the found character, or -1
     */
    public static int findSeparator(String str) {
        int pos = -1;
        // Separators are tried in a fixed priority order, not by position: "a/b?c" gives 3, the
        // '?', not the earlier '/'.
        if (str.indexOf('?') != -1) {
            pos = str.indexOf('?');
        } else if (str.indexOf('\\') != -1) {
            pos = str.indexOf('\\');
        } else if (str.indexOf('/') != -1) {
            pos = str.indexOf('/');
        } else if (str.indexOf('\"') != -1) {
            pos = str.indexOf('\"');
        } else if (str.indexOf('*') != -1) {
            pos = str.indexOf('*');
        } else if (str.indexOf('<') != -1) {
            pos = str.indexOf('<');
        } else if (str.indexOf('>') != -1) {
            pos = str.indexOf('>');
        } else if (str.indexOf(':') != -1) {
            pos = str.indexOf(':');
        } else if (str.indexOf('|') != -1) {
            pos = str.indexOf('|');
        } else if (str.indexOf((char)0xA0) == 0) {
            pos = str.indexOf((char)0xA0);
        } else if (containsWordBreak(str)) {
            // A word-break character reports position 0, not its real index.
            pos = 0;
        }
        return pos;
    }
    
    /**
     * Checks if the supplied CharSequence contains a word-breaking character
     * 
     * @param s the supplied CharSequence
     * @return true if breaking character exists
     */
    public static boolean containsWordBreak(final CharSequence s) {
        try {
            // The pattern is rebuilt on every call from the current break-point table.
            Pattern pattern = buildBreakPattern();
            if (pattern != null) {
                Matcher matcher = pattern.matcher(s);
                return matcher.find();
            }
        } catch (IllegalStateException e) {
        }
        // default return value
        return false;
    }
    
    /**
     * Finds first occurrence of a word-breaking character within supplied CharSequence from provided start index
     * 
     * @param s the supplied CharSequence
     * @param start the start index
     * @return the start position of the word-breaking character
     */
    public static int findBreakStart(final CharSequence s, final int start) {
        try {
            Pattern pattern = buildBreakPattern();
            if (pattern != null) {
                Matcher matcher = pattern.matcher(s);
                // find(start) resets the matcher, and throws IndexOutOfBoundsException if start is
                // out of range; that is not caught here.
                if (matcher.find(start)) {
                    return matcher.start();
                }
            }
        } catch (IllegalStateException e) {
        }

        // default return value
        return -1;
    }
    
    /**
     * Finds first occurrence of a word-breaking character within supplied CharSequence from provided start index
     * 
     * @param s the supplied CharSequence
     * @param start the start index
     * @return the end position of the word-breaking character
     */
    public static int findBreakEnd(final CharSequence s, final int start) {
        try {
            Pattern pattern = buildBreakPattern();
            if (pattern != null) {
                Matcher matcher = pattern.matcher(s);
                if (matcher.find(start)) {
                    return matcher.end();
                }
            }
        } catch (IllegalStateException e) {
        }

        // default return value
        return -1;
    }

    /**
     * Finds first occurrence of a word-breaking character within supplied CharSequence
     * 
     * @param s the supplied CharSequence
     * @return the start position of the word-breaking character
     */
    public static int findFirstBreakStart(final CharSequence s) {
        try {
            Pattern pattern = buildBreakPattern();
            if (pattern != null) {
                Matcher matcher = pattern.matcher(s);
                if (matcher.find()) {
                    return matcher.start();
                }
            }
        } catch (IllegalStateException e) {
        }

        // default return value
        return -1;
    }

    /**
     * Finds first occurrence of a word-breaking character within supplied CharSequence
     * 
     * @param s the supplied CharSequence
     * @return the end position of the word-breaking character
     */
    public static int findFirstBreakEnd(final CharSequence s) {
        try {
            Pattern pattern = buildBreakPattern();
            if (pattern != null) {
                Matcher matcher = pattern.matcher(s);
                if (matcher.find()) {
                    return matcher.end();
                }
            }
        } catch (IllegalStateException e) {
        }

        // default return value
        return -1;
    }

    /**
     * Build pattern matching any word-breaking character
     * 
     * @return the pattern
     */
    private static Pattern buildBreakPattern() {
        // Builds an alternation such as "(\Qa\E|\Qb\E)" from hex strings like "0x3000".
        StringBuilder buffer = new StringBuilder(WordBreakTable.getBreakPoints().size() * 2);
        buffer.append('(');
        for (String point : WordBreakTable.getBreakPoints()) {
            int p = Integer.decode(point);
            String s;
            // code points above 0xFFFF are written as a surrogate pair
            if (point.length() - 2 > 4) {
                // Low surrogate: 0xDC00 plus the low 10 bits; 0x20000 gives 0xDC00.
                String s1 = "0x" + Integer.toHexString(0xdc00 | (p & 0x3ff)); //$NON-NLS-1$
                // High surrogate: 0xD800 | ((plane - 1) << 6) | bits 10 to 15; 0x20000 gives
                // 0xD840.
                String s2 = "0x" + Integer.toHexString(0xd800 | ((((p & 0x1f0000) >> 16) - 1) << 6 | ((p & 0xfc00) >> 10))); //$NON-NLS-1$

                int i1 = Integer.decode(s1);
                int i2 = Integer.decode(s2);

                s = "" + (char) i2 + (char) i1;
            } else {
                s = "" + (char) p; //$NON-NLS-1$
            }

            buffer.append(Pattern.quote(s));
            buffer.append('|');
        }
        // Replaces the trailing '|' with ')'; an empty table would replace '(' itself, giving ")".
        buffer.replace(buffer.length() - 1, buffer.length(), ")"); //$NON-NLS-1$
        return Pattern.compile(buffer.toString());
    }
}
