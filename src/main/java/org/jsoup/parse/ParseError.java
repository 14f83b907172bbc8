/*
 * Parse error holding a position and a message, printed as "pos: message"; the varargs constructor
 * builds the message with String.format.
 */
package org.jsoup.parse;

public class ParseError {
    private int code;
    private String message;

    ParseError(int pos, String message) {
        this.code = pos;
        this.message = message;
    }

    ParseError(int pos, String message, Object... args) {
        this.message = String.format(message, args);
        this.code = pos;
    }

    @Override
    public String toString() {
        return this.code + ": " + this.message;
    }
}
