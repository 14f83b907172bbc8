/*
 * Maps the analyzer Java classes to native type codes in the engine object factory, and one
 * exception class to an error code in the exception factory. All of this happens in the static
 * initializer, which resolves each class by name through loadClass and caches it in a static field
 * before registering it. Calling the empty initialize method makes the JVM initialize this class
 * first, so registration runs once per class loader and later calls do nothing more.
 */
package com.evtatec.internal.analyzer;

import com.evtatec.internal.engine.EngineObjectFactory;
import com.evtatec.internal.engine.ExceptionFactory;

public final class ServiceInitializer
{
  /**
   * Cached Class objects; a null field makes the initializer load the class by name and store it
   * before use.
   */
  static Class analyzerClass;
  static Class analyzerDocumentClass;
  static Class analyzerKnowledgeClass;
  static Class analyzerElementClass;
  static Class analyzerUnderlineClass;
  static Class analyzerTextLineClass;
  static Class analyzerLineClass;
  static Class analyzerCellClass;
  static Class analyzerTableClass;
  static Class analyzerShapeClass;
  static Class analyzerGroupClass;
  static Class missingAnalyzerKnowledgeExceptionClass;
  
  // Registers the analyzer object types and error codes with the engine factories
  static
  {
    int analyzerType = VO_ANALYZER_T.VO_Analyzer.getValue();
    // Same three steps for each entry below: read the native type code, load and cache the class,
    // then register the pair so the factory can map that code to this class.
    Class analyzer = analyzerClass == null ? (analyzerClass = loadClass("com.evtatec.analyzer.Analyzer")) : analyzerClass;
    EngineObjectFactory.register(analyzerType, analyzer);
    
    int documentType = VO_ANALYZER_T.VO_AnalyzerDocument.getValue();
    Class document = analyzerDocumentClass == null ? (analyzerDocumentClass = loadClass("com.evtatec.analyzer.AnalyzerDocument")) : analyzerDocumentClass;
    EngineObjectFactory.register(documentType, document);
    
    int knowledgeType = VO_ANALYZER_T.VO_AnalyzerKnowledge.getValue();
    Class knowledge = analyzerKnowledgeClass == null ? (analyzerKnowledgeClass = loadClass("com.evtatec.analyzer.AnalyzerKnowledge")) : analyzerKnowledgeClass;
    EngineObjectFactory.register(knowledgeType, knowledge);
    
    int elementType = VO_ANALYZER_T.VO_AnalyzerElement.getValue();
    Class element = analyzerElementClass == null ? (analyzerElementClass = loadClass("com.evtatec.analyzer.AnalyzerElement")) : analyzerElementClass;
    EngineObjectFactory.register(elementType, element);
    
    int underlineType = VO_ANALYZER_T.VO_AnalyzerUnderline.getValue();
    Class underline = analyzerUnderlineClass == null ? (analyzerUnderlineClass = loadClass("com.evtatec.analyzer.AnalyzerUnderline")) : analyzerUnderlineClass;
    EngineObjectFactory.register(underlineType, underline);
    
    int textLineType = VO_ANALYZER_T.VO_AnalyzerTextLine.getValue();
    Class textLine = analyzerTextLineClass == null ? (analyzerTextLineClass = loadClass("com.evtatec.analyzer.AnalyzerTextLine")) : analyzerTextLineClass;
    EngineObjectFactory.register(textLineType, textLine);
    
    int lineType = VO_ANALYZER_T.VO_AnalyzerLine.getValue();
    Class line = analyzerLineClass == null ? (analyzerLineClass = loadClass("com.evtatec.analyzer.AnalyzerLine")) : analyzerLineClass;
    EngineObjectFactory.register(lineType, line);
    
    int cellType = VO_ANALYZER_T.VO_AnalyzerCell.getValue();
    Class cell = analyzerCellClass == null ? (analyzerCellClass = loadClass("com.evtatec.analyzer.AnalyzerCell")) : analyzerCellClass;
    EngineObjectFactory.register(cellType, cell);
    
    int tableType = VO_ANALYZER_T.VO_AnalyzerTable.getValue();
    Class table = analyzerTableClass == null ? (analyzerTableClass = loadClass("com.evtatec.analyzer.AnalyzerTable")) : analyzerTableClass;
    EngineObjectFactory.register(tableType, table);
    
    int shapeType = VO_ANALYZER_T.VO_AnalyzerShape.getValue();
    Class shape = analyzerShapeClass == null ? (analyzerShapeClass = loadClass("com.evtatec.analyzer.AnalyzerShape")) : analyzerShapeClass;
    EngineObjectFactory.register(shapeType, shape);
    
    int groupType = VO_ANALYZER_T.VO_AnalyzerGroup.getValue();
    Class group = analyzerGroupClass == null ? (analyzerGroupClass = loadClass("com.evtatec.analyzer.AnalyzerGroup")) : analyzerGroupClass;
    EngineObjectFactory.register(groupType, group);
    
    // Unlike the entries above, this pairs an analyzer error code with an exception class in
    // ExceptionFactory instead of EngineObjectFactory.
    int missingKnowledgeError = VO_ANALYZER_ERR.VO_MISSING_ANALYZER_KNOWLEDGE.getValue();
    Class missingKnowledgeException = missingAnalyzerKnowledgeExceptionClass == null ? (missingAnalyzerKnowledgeExceptionClass = loadClass("com.evtatec.analyzer.MissingAnalyzerKnowledgeException")) : missingAnalyzerKnowledgeExceptionClass;
    ExceptionFactory.register(missingKnowledgeError, missingKnowledgeException);
  }
  
  /**
   * Wraps the checked ClassNotFoundException as the cause of an unchecked NoClassDefFoundError, so
   * one missing class fails the initialization of ServiceInitializer itself.
   */
  static Class loadClass(String className)
  {
    try
    {
      // The one-argument Class.forName also initializes the named class, so its static code runs
      // at this point.
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw ((NoClassDefFoundError)new NoClassDefFoundError().initCause(e));
    }
  }
  
  
  /**
   * Private so the class is never instantiated; all its members are static.
   */
  private ServiceInitializer() {}
  
  
  /**
   * No body: the call's only effect is that the JVM first initializes this class, which runs the
   * registration block.
   */
  public static final void initialize() {}
}
