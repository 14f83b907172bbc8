package com.zensatro.myscript.internal.symbol;

import com.zensatro.myscript.internal.engine.EngineObjectFactory;

/**
 * The ServiceInitializer class is responsible for registering all relationship between types
 */
@SuppressWarnings({"unused", "unchecked", "deprecation" })
public final class ServiceInitializer {
  
  // Cached Class objects, resolved by name the first time the static initializer needs them.
  static Class symbolAlphabetKnowledgeClass;
  static Class symbolFinderClass;

  static {
    //register symbol alphabet knowledge factory
    EngineObjectFactory.register(VO_SYMBOL_T.VO_SymbolAlphabetKnowledge.getValue(),
        symbolAlphabetKnowledgeClass == null ? ((symbolAlphabetKnowledgeClass = classForName("com.zensatro.myscript.symbol.SymbolAlphabetKnowledge"))) : symbolAlphabetKnowledgeClass);
    //register symbol finder factory
    EngineObjectFactory.register(VO_SYMBOL_T.VO_SymbolFinder.getValue(),
        symbolFinderClass == null ? ((symbolFinderClass = classForName("com.zensatro.myscript.symbol.SymbolFinder"))) : symbolFinderClass);    
  }

  /**
   * Prevent explicit instantiation.
   */
  private ServiceInitializer() {
    // Intentionally empty.
  }

  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (java.lang.ClassNotFoundException e) {
      throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(e);
    }
  }
  
  /**
   * Registration happens in the static initializer; calling this method
   * ensures the class is initialized.
   */
  public static final void initialize() {
  }

}
