/*
 * Registers the analyzer's Java classes with the engine's factories, keyed by the integer values
 * of the VO_ANALYZER_T constants, and registers its one exception class keyed by a VO_ANALYZER_ERR
 * code. All of this happens in the static initializer, so it runs once, when the class is first
 * initialized. The empty initialize method exists only to trigger that. Each class is resolved
 * through loadClass and cached in a package-visible static field. If a class cannot be found, a
 * NoClassDefFoundError escapes the static block and class initialization fails.
 */
package com.zensatro.myscript.internal.analyzer;

import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.ExceptionFactory;

/**
 * This class is an internal service initializer and is not supposed to be used
 * in your code.
 */
public final class ServiceInitializer {
	/** Cached Analyzer class. */
	static Class analyzerClass;
	/** Cached AnalyzerDocument class. */
	static Class analyzerDocumentClass;
	/** Cached AnalyzerKnowledge class. */
	static Class analyzerKnowledgeClass;
	/** Cached AnalyzerElement class. */
	static Class analyzerElementClass;
	/** Cached AnalyzerUnderline class. */
	static Class analyzerUnderlineClass;
	/** Cached AnalyzerTextLine class. */
	static Class analyzerTextLineClass;
	/** Cached AnalyzerLine class. */
	static Class analyzerLineClass;
	/** Cached AnalyzerCell class. */
	static Class analyzerCellClass;
	/** Cached AnalyzerTable class. */
	static Class analyzerTableClass;
	/** Cached AnalyzerShape class. */
	static Class analyzerShapeClass;
	/** Cached AnalyzerGroup class. */
	static Class analyzerGroupClass;
	/** Cached MissingAnalyzerKnowledgeException class. */
	static Class missingAnalyzerKnowledgeExceptionClass;

	static {
		// Scratch variable that is reassigned before each registration so every call reads the
		// same way.
		int type;

		// Each pair below follows the same pattern: take the type value, then pass the cached
		// Class, loading and storing it first if the field is still null. The fields have no
		// initializers, so on this first run each one is null and is loaded exactly once here.
		type = VO_ANALYZER_T.VO_Analyzer.getValue();
		EngineObjectFactory.register(type, analyzerClass == null ? analyzerClass = ServiceInitializer.loadClass("com.zensatro.myscript.analyzer.Analyzer") : analyzerClass);
		type = VO_ANALYZER_T.VO_AnalyzerDocument.getValue();
		EngineObjectFactory.register(type, analyzerDocumentClass == null ? analyzerDocumentClass = ServiceInitializer.loadClass("com.zensatro.myscript.analyzer.AnalyzerDocument") : analyzerDocumentClass);
		type = VO_ANALYZER_T.VO_AnalyzerKnowledge.getValue();
		EngineObjectFactory.register(type, analyzerKnowledgeClass == null ? analyzerKnowledgeClass = ServiceInitializer.loadClass("com.zensatro.myscript.analyzer.AnalyzerKnowledge") : analyzerKnowledgeClass);
		type = VO_ANALYZER_T.VO_AnalyzerElement.getValue();
		EngineObjectFactory.register(type, analyzerElementClass == null ? analyzerElementClass = ServiceInitializer.loadClass("com.zensatro.myscript.analyzer.AnalyzerElement") : analyzerElementClass);
		type = VO_ANALYZER_T.VO_AnalyzerUnderline.getValue();
		EngineObjectFactory.register(type, analyzerUnderlineClass == null ? analyzerUnderlineClass = ServiceInitializer.loadClass("com.zensatro.myscript.analyzer.AnalyzerUnderline") : analyzerUnderlineClass);
		type = VO_ANALYZER_T.VO_AnalyzerTextLine.getValue();
		EngineObjectFactory.register(type, analyzerTextLineClass == null ? analyzerTextLineClass = ServiceInitializer.loadClass("com.zensatro.myscript.analyzer.AnalyzerTextLine") : analyzerTextLineClass);
		type = VO_ANALYZER_T.VO_AnalyzerLine.getValue();
		EngineObjectFactory.register(type, analyzerLineClass == null ? analyzerLineClass = ServiceInitializer.loadClass("com.zensatro.myscript.analyzer.AnalyzerLine") : analyzerLineClass);
		type = VO_ANALYZER_T.VO_AnalyzerCell.getValue();
		EngineObjectFactory.register(type, analyzerCellClass == null ? analyzerCellClass = ServiceInitializer.loadClass("com.zensatro.myscript.analyzer.AnalyzerCell") : analyzerCellClass);
		type = VO_ANALYZER_T.VO_AnalyzerTable.getValue();
		EngineObjectFactory.register(type, analyzerTableClass == null ? analyzerTableClass = ServiceInitializer.loadClass("com.zensatro.myscript.analyzer.AnalyzerTable") : analyzerTableClass);
		type = VO_ANALYZER_T.VO_AnalyzerShape.getValue();
		EngineObjectFactory.register(type, analyzerShapeClass == null ? analyzerShapeClass = ServiceInitializer.loadClass("com.zensatro.myscript.analyzer.AnalyzerShape") : analyzerShapeClass);
		type = VO_ANALYZER_T.VO_AnalyzerGroup.getValue();
		EngineObjectFactory.register(type, analyzerGroupClass == null ? analyzerGroupClass = ServiceInitializer.loadClass("com.zensatro.myscript.analyzer.AnalyzerGroup") : analyzerGroupClass);
		
		// The exception class goes to ExceptionFactory rather than EngineObjectFactory, keyed by
		// an error code instead of a type value.
		type = VO_ANALYZER_ERR.VO_MISSING_ANALYZER_KNOWLEDGE.getValue();
		ExceptionFactory.register(type, missingAnalyzerKnowledgeExceptionClass == null ? missingAnalyzerKnowledgeExceptionClass = ServiceInitializer.loadClass("com.zensatro.myscript.analyzer.MissingAnalyzerKnowledgeException") : missingAnalyzerKnowledgeExceptionClass);
	}

	/** Does nothing itself; calling it ensures the static registration above has run. */
	public static final void initialize() {}

	/**
	 * Private so the class is only used for its static side effects and is never instantiated.
	 */
	private ServiceInitializer() {}
	
	/**
	 * Class.forName with one argument uses the caller's class loader and also initializes the
	 * loaded class.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException clazzEx) {
			// The checked exception is turned into an Error so the static block needs no
			// try/catch, with the cause kept. The cast is required because initCause returns
			// Throwable.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(clazzEx);
		}
	}
}
