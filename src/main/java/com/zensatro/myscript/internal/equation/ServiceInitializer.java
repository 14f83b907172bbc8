/*
 * Registers the equation module's classes with the engine's factories when this class is
 * initialized. Nine engine object type ids from VO_EQUATION_T are each paired with a Class through
 * EngineObjectFactory.register, and two error codes from VO_EQUATION_ERR are paired with exception
 * classes through ExceptionFactory.register. Every Class is looked up by name through loadClass,
 * so the equation classes are only referenced reflectively. Callers trigger all of this by calling
 * initialize(), which has no body, and JVM class initialization makes the registrations run at
 * most once.
 */
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.ExceptionFactory;

public final class ServiceInitializer {

	/**
	 * Each cache is explicitly set to null before the static block runs, because field
	 * initializers earlier in the text execute first. So every ternary below takes the loading
	 * branch and stores the loaded Class here.
	 */
	private static Class equationCache = null;
	private static Class alphabetKnowledgeCache = null;
	private static Class grammarCache = null;
	private static Class recognizerCache = null;
	private static Class nodeCache = null;
	private static Class terminalNodeCache = null;
	private static Class nonTerminalNodeCache = null;
	private static Class ruleNodeCache = null;
	private static Class scratchOutCache = null;
	private static Class missingAlphabetKnowledgeCache = null;
	private static Class missingGrammarCache = null;

	static {
		// Registrations happen in this order. If a lookup throws, the NoClassDefFoundError leaves
		// the initializer unchanged because it is an Error, and the remaining registrations are
		// skipped.
		EngineObjectFactory.register(VO_EQUATION_T.VO_Equation.getValue(), equationCache == null ? equationCache = ServiceInitializer.loadClass("com.zensatro.myscript.equation.Equation") : equationCache);
		EngineObjectFactory.register(VO_EQUATION_T.VO_EquationAlphabetKnowledge.getValue(), alphabetKnowledgeCache == null ? alphabetKnowledgeCache = ServiceInitializer.loadClass("com.zensatro.myscript.equation.EquationAlphabetKnowledge") : alphabetKnowledgeCache);
		EngineObjectFactory.register(VO_EQUATION_T.VO_EquationGrammar.getValue(), grammarCache == null ? grammarCache = ServiceInitializer.loadClass("com.zensatro.myscript.equation.EquationGrammar") : grammarCache);
		EngineObjectFactory.register(VO_EQUATION_T.VO_EquationRecognizer.getValue(), recognizerCache == null ? recognizerCache = ServiceInitializer.loadClass("com.zensatro.myscript.equation.EquationRecognizer") : recognizerCache);
		EngineObjectFactory.register(VO_EQUATION_T.VO_EquationNode.getValue(), nodeCache == null ? nodeCache = ServiceInitializer.loadClass("com.zensatro.myscript.equation.EquationNode") : nodeCache);
		EngineObjectFactory.register(VO_EQUATION_T.VO_EquationTerminalNode.getValue(), terminalNodeCache == null ? terminalNodeCache = ServiceInitializer.loadClass("com.zensatro.myscript.equation.EquationTerminalNode") : terminalNodeCache);
		EngineObjectFactory.register(VO_EQUATION_T.VO_EquationNonTerminalNode.getValue(), nonTerminalNodeCache == null ? nonTerminalNodeCache = ServiceInitializer.loadClass("com.zensatro.myscript.equation.EquationNonTerminalNode") : nonTerminalNodeCache);
		EngineObjectFactory.register(VO_EQUATION_T.VO_EquationRuleNode.getValue(), ruleNodeCache == null ? ruleNodeCache = ServiceInitializer.loadClass("com.zensatro.myscript.equation.EquationRuleNode") : ruleNodeCache);
		EngineObjectFactory.register(VO_EQUATION_T.VO_EquationScratchOut.getValue(), scratchOutCache == null ? scratchOutCache = ServiceInitializer.loadClass("com.zensatro.myscript.equation.EquationScratchOut") : scratchOutCache);
		ExceptionFactory.register(VO_EQUATION_ERR.VO_MISSING_EQUATION_ALPHABET_KNOWLEDGE.getValue(), missingAlphabetKnowledgeCache == null ? missingAlphabetKnowledgeCache = ServiceInitializer.loadClass("com.zensatro.myscript.equation.MissingEquationAlphabetKnowledgeException") : missingAlphabetKnowledgeCache);
		ExceptionFactory.register(VO_EQUATION_ERR.VO_MISSING_EQUATION_GRAMMAR.getValue(), missingGrammarCache == null ? missingGrammarCache = ServiceInitializer.loadClass("com.zensatro.myscript.equation.MissingEquationGrammarException") : missingGrammarCache);
	}

	private ServiceInitializer() {}

	// Calling this loads the class, which runs the registrations above once.
	public static final void initialize() {}
	
	/**
	 * Class.forName also initializes the named class, which runs its static initializers. A
	 * ClassNotFoundException is rethrown as an unchecked NoClassDefFoundError with the original as
	 * its cause, so the static block needs no try/catch.
	 */
	static Class loadClass(final String className) {
		try {
			return Class.forName(className);
		} catch (final ClassNotFoundException e) {
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
		}
	}
}
