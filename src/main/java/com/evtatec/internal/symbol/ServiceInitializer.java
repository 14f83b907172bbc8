/*
 * Registers two engine object type identifiers from VO_SYMBOL_T with their Java classes in
 * EngineObjectFactory. Registration runs in the static initializer, so it happens once, when the
 * class is first initialized. initialize has an empty body, and calling it only forces that
 * initialization.
 */
package com.evtatec.internal.symbol;

import com.evtatec.internal.engine.EngineObjectFactory;

public final class ServiceInitializer {
    static {
        registerEngineObjectClasses();
    }
    private static void registerEngineObjectClasses() {
        EngineObjectFactory.register(
            VO_SYMBOL_T.VO_SymbolAlphabetKnowledge.getValue(),
            com.evtatec.symbol.SymbolAlphabetKnowledge.class);
        EngineObjectFactory.register(
            VO_SYMBOL_T.VO_SymbolFinder.getValue(),
            com.evtatec.symbol.SymbolFinder.class);
    }
    private ServiceInitializer() {}
    public static final void initialize() {}
}
