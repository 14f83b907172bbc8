/*
 * Stand-in for the recognition engine SDK's underline data, which the shipped binding lacks: the
 * first and last character an analyzer underline spans.
 */
package com.zensatro.myscript.analyzer;

public final class AnalyzerUnderlineData {

    private final int firstCharacter;
    private final int lastCharacter;

    public AnalyzerUnderlineData(int firstCharacter, int lastCharacter) {
        this.firstCharacter = firstCharacter;
        this.lastCharacter = lastCharacter;
    }

    public final int getFirstCharacter() {
        return firstCharacter;
    }

    public final int getLastCharacter() {
        return lastCharacter;
    }
}
