/*
 * Closed set of seven symbol identities, each a distinct instance created once at class load;
 * TypeSafeEnum supplies the behavior they share.
 */
package com.evtatec.symbol;

import com.evtatec.internal.engine.TypeSafeEnum;

public final class SymbolId extends TypeSafeEnum
{
    /**
     * Private, so the constants declared below are the only instances this class can create.
     */
    private SymbolId()
    {
    }

    // ============================================

    public static final SymbolId STAR = new SymbolId();
    public static final SymbolId HEART = new SymbolId();
    public static final SymbolId CIRCLES = new SymbolId();
    public static final SymbolId CROSS = new SymbolId();
    public static final SymbolId SMILE = new SymbolId();
    public static final SymbolId QUESTION = new SymbolId();
    public static final SymbolId SHARP = new SymbolId();

    // ============================================

    private static final long serialVersionUID = 1L;
}
