/*
 * Registers the math object classes with EngineObjectFactory and the math error classes with
 * ExceptionFactory. Each class is keyed by the value of a VO_MATH_T or VO_MATH_ERR constant. The
 * work is done in two static blocks, which the JVM runs once, in textual order, when the class is
 * initialized; initialize has an empty body, and calling it triggers that initialization. Each
 * class is resolved by name through loadClass and kept in a static field. A class that cannot be
 * found aborts initialization, so every entry after it is left unregistered.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.ExceptionFactory;

@SuppressWarnings("all")
public final class ServiceInitializer
{
  /* ********************************************************************** */

  private ServiceInitializer()
  {
    // The constructor is private, so no outside code can create an instance; the class is used
    // only for its static state.
    super();
  }

  /* ********************************************************************** */

  static Class mathDocumentClassCache;
  /**
   * Each of these cache fields is set by the first static block to the class loaded for the
   * matching VO_MATH_T constant.
   */
  static Class mathAlphabetKnowledgeClassCache;
  static Class mathGrammarClassCache;
  static Class mathRecognizerClassCache;
  static Class mathNodeClassCache;
  static Class mathTerminalNodeClassCache;
  static Class mathNonTerminalNodeClassCache;
  static Class mathRuleNodeClassCache;
  static Class mathScratchOutClassCache;
  static Class mathCellNodeClassCache;
  static Class mathBorderNodeClassCache;
  static Class mathTableNodeClassCache;

  /* ********************************************************************** */

  static
  {
    // These locals are reused for each of the twelve object registrations in this block.
    int type;
    Class cls;

    type = VO_MATH_T.VO_MathDocument.getValue();
    // During class initialization the field still holds its default null, so this branch loads the
    // class and caches it.
    if (mathDocumentClassCache == null)
    {
      cls = loadClass("com.zensatro.myscript.math.MathDocument");
      mathDocumentClassCache = cls;
    }
    else
    {
      cls = mathDocumentClassCache;
    }
    // If any loadClass call above had thrown, neither this registration nor any later one would
    // run.
    EngineObjectFactory.register(type,cls);

    type = VO_MATH_T.VO_MathAlphabetKnowledge.getValue();
    if (mathAlphabetKnowledgeClassCache == null)
    {
      cls = loadClass("com.zensatro.myscript.math.MathAlphabetKnowledge");
      mathAlphabetKnowledgeClassCache = cls;
    }
    else
    {
      cls = mathAlphabetKnowledgeClassCache;
    }
    EngineObjectFactory.register(type,cls);

    type = VO_MATH_T.VO_MathGrammar.getValue();
    if (mathGrammarClassCache == null)
    {
      cls = loadClass("com.zensatro.myscript.math.MathGrammar");
      mathGrammarClassCache = cls;
    }
    else
    {
      cls = mathGrammarClassCache;
    }
    EngineObjectFactory.register(type,cls);

    type = VO_MATH_T.VO_MathRecognizer.getValue();
    if (mathRecognizerClassCache == null)
    {
      cls = loadClass("com.zensatro.myscript.math.MathRecognizer");
      mathRecognizerClassCache = cls;
    }
    else
    {
      cls = mathRecognizerClassCache;
    }
    // The recognizer class follows the same load, cache and register steps as the document,
    // alphabet knowledge and grammar classes before it.
    EngineObjectFactory.register(type,cls);

    type = VO_MATH_T.VO_MathNode.getValue();
    if (mathNodeClassCache == null)
    {
      cls = loadClass("com.zensatro.myscript.math.MathNode");
      mathNodeClassCache = cls;
    }
    else
    {
      cls = mathNodeClassCache;
    }
    // The four node classes registered from here on each get their own type code, even though they
    // share a name prefix.
    EngineObjectFactory.register(type,cls);

    type = VO_MATH_T.VO_MathTerminalNode.getValue();
    if (mathTerminalNodeClassCache == null)
    {
      cls = loadClass("com.zensatro.myscript.math.MathTerminalNode");
      mathTerminalNodeClassCache = cls;
    }
    else
    {
      cls = mathTerminalNodeClassCache;
    }
    EngineObjectFactory.register(type,cls);

    type = VO_MATH_T.VO_MathNonTerminalNode.getValue();
    if (mathNonTerminalNodeClassCache == null)
    {
      cls = loadClass("com.zensatro.myscript.math.MathNonTerminalNode");
      mathNonTerminalNodeClassCache = cls;
    }
    else
    {
      cls = mathNonTerminalNodeClassCache;
    }
    EngineObjectFactory.register(type,cls);

    type = VO_MATH_T.VO_MathRuleNode.getValue();
    if (mathRuleNodeClassCache == null)
    {
      cls = loadClass("com.zensatro.myscript.math.MathRuleNode");
      mathRuleNodeClassCache = cls;
    }
    else
    {
      cls = mathRuleNodeClassCache;
    }
    EngineObjectFactory.register(type,cls);

    type = VO_MATH_T.VO_MathScratchOut.getValue();
    if (mathScratchOutClassCache == null)
    {
      cls = loadClass("com.zensatro.myscript.math.MathScratchOut");
      mathScratchOutClassCache = cls;
    }
    else
    {
      cls = mathScratchOutClassCache;
    }
    // The scratch-out class is registered between the rule node class and the cell, border and
    // table node classes; only statement order fixes this sequence.
    EngineObjectFactory.register(type,cls);

    type = VO_MATH_T.VO_MathCellNode.getValue();
    if (mathCellNodeClassCache == null)
    {
      cls = loadClass("com.zensatro.myscript.math.MathCellNode");
      mathCellNodeClassCache = cls;
    }
    else
    {
      cls = mathCellNodeClassCache;
    }
    EngineObjectFactory.register(type,cls);

    type = VO_MATH_T.VO_MathBorderNode.getValue();
    if (mathBorderNodeClassCache == null)
    {
      cls = loadClass("com.zensatro.myscript.math.MathBorderNode");
      mathBorderNodeClassCache = cls;
    }
    else
    {
      cls = mathBorderNodeClassCache;
    }
    EngineObjectFactory.register(type,cls);

    type = VO_MATH_T.VO_MathTableNode.getValue();
    if (mathTableNodeClassCache == null)
    {
      cls = loadClass("com.zensatro.myscript.math.MathTableNode");
      mathTableNodeClassCache = cls;
    }
    else
    {
      cls = mathTableNodeClassCache;
    }
    // This is the last object registration; the error codes are registered in the separate static
    // block below, which runs after this one.
    EngineObjectFactory.register(type,cls);

  }

  /* ********************************************************************** */

  public static final void initialize()
  {
  }

  /* ********************************************************************** */
  
  static Class missingMathAlphabetKnowledgeExceptionClassCache;
  /**
   * Like the object caches, these fields are set by the second static block, one for each
   * VO_MATH_ERR constant it registers.
   */
  static Class missingMathGrammarExceptionClassCache;

  /* ********************************************************************** */

  static
  {
    // The locals are declared again because each static block has its own scope.
    int type;
    Class cls;

    type = VO_MATH_ERR.VO_MISSING_MATH_ALPHABET_KNOWLEDGE.getValue();
    if (missingMathAlphabetKnowledgeExceptionClassCache == null)
    {
      cls = loadClass("com.zensatro.myscript.math.MissingMathAlphabetKnowledgeException");
      missingMathAlphabetKnowledgeExceptionClassCache = cls;
    }
    else
    {
      cls = missingMathAlphabetKnowledgeExceptionClassCache;
    }
    // The error code goes to ExceptionFactory, not to the EngineObjectFactory that received the
    // object types above.
    ExceptionFactory.register(type,cls);

    type = VO_MATH_ERR.VO_MISSING_MATH_GRAMMAR.getValue();
    if (missingMathGrammarExceptionClassCache == null)
    {
      cls = loadClass("com.zensatro.myscript.math.MissingMathGrammarException");
      missingMathGrammarExceptionClassCache = cls;
    }
    else
    {
      cls = missingMathGrammarExceptionClassCache;
    }
    ExceptionFactory.register(type,cls);

  }
  
  /* ****************************************************************************/
  
  static Class loadClass(String className)
  {
    try {
      // Class.forName with one argument also initializes the named class, so that class's static
      // initializer runs inside this class's initialization.
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // The cast is needed because initCause returns Throwable. Since the result is an Error, it
      // leaves the static block unwrapped, and the JVM then marks this class as failed, so any
      // later use throws NoClassDefFoundError.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }

}
