/*
 * Calls the native analyzer-group interface for three queries: type, element count and element at
 * an index, as function ids 0, 1 and 2. Each method looks up the interface on the target's engine,
 * fills a per-call parameter list and invokes the function. A failure sentinel (a zero pointer or
 * -1) sends the engine handle to Library.getError. Elements come back as raw native references and
 * are wrapped by EngineObjectFactory according to their native type.
 */
package com.zensatro.myscript.internal.analyzer;

import com.zensatro.myscript.analyzer.AnalyzerElement;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Library;

/**
 * Invokes the functions of the analyzer group interface.
 */
public final class IAnalyzerGroupInvoker {
	
	//获取类型
	private static final int GET_TYPE = 0;
	//获取分析元素的个数
	private static final int GET_ELEMENT_COUNT = 1;
	//获取特定索引位置的分析元素
	private static final int GET_ELEMENT_AT = 2;
	private static final int IFACE;
	static Class iAnalyzerGroupInvokerClass;
	/**
	 * Set once in the static initializer; when true, the element-type check in getElementAt is
	 * skipped.
	 */
	static final boolean assertionsDisabled;
	
	
	public final AnalyzerElement getElementAt(EngineObject object, int index) {
		if(object == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		} else if(index < 0) {
			// Only negative indices are rejected here; the upper bound is left to the native call.
			throw new IndexOutOfBoundsException("invalid index: must be >= 0");
		} else {
			Engine engine = object.getEngine();
			long engineReference = engine.getNativeReference();
			long targetReference = object.getNativeReference();
			long iface = Library.getInterface(engineReference, targetReference, IFACE);
			IAnalyzerGroupInvoker$GetElementAtParameters parameters = new IAnalyzerGroupInvoker$GetElementAtParameters();
			parameters.engine.set(engineReference);
			parameters.target.set(targetReference);
			// Widened to long for the UInt32 slot; a non-negative int keeps its value, so 5
			// becomes 5L.
			parameters.index.set((long)index);
			long elementReference = Library.invokePointerInterfaceFunction(engineReference, iface, GET_ELEMENT_AT, parameters);
			if(elementReference == 0L) {
				Library.getError(engineReference);
			}

			// The element's concrete type is read from the native object so the factory can build
			// the matching Java subclass.
			int elementType = Library.getType(engineReference, elementReference);
			if(!assertionsDisabled && VO_ANALYZER_T.VO_AnalyzerElement.getValue() == elementType) {
				throw new AssertionError();
			} else {
				return (AnalyzerElement)EngineObjectFactory.create(engine, elementType, elementReference);
			}
		}
	}
  
  public final int getElementCount(EngineObject object) {
    if(object == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    } else {
      long engineReference = object.getEngine().getNativeReference();
      long targetReference = object.getNativeReference();
      long iface = Library.getInterface(engineReference, targetReference, IFACE);
      IAnalyzerGroupInvoker$GetElementCountParameters parameters = new IAnalyzerGroupInvoker$GetElementCountParameters();
      parameters.engine.set(engineReference);
      parameters.target.set(targetReference);
      int count = Library.invokeIntInterfaceFunction(engineReference, iface, GET_ELEMENT_COUNT, parameters);
      // -1 is the failure sentinel for both the count and the type queries.
      if(count == -1) {
        Library.getError(engineReference);
      }

      return count;
    }
  }
  
  
  public final int getType(EngineObject object) {
    if(object == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    } else {
      long engineReference = object.getEngine().getNativeReference();
      long targetReference = object.getNativeReference();
      long iface = Library.getInterface(engineReference, targetReference, IFACE);
      IAnalyzerGroupInvoker$GetTypeParameters parameters = new IAnalyzerGroupInvoker$GetTypeParameters();
      parameters.engine.set(engineReference);
      parameters.target.set(targetReference);
      int type = Library.invokeIntInterfaceFunction(engineReference, iface, GET_TYPE, parameters);
      if(type == -1) {
        Library.getError(engineReference);
      }

      return type;
    }
  }  
  
  

  static {
    Class invokerClass;
    // The class reference is cached in a static field; during first initialization it is still
    // null, so the class is looked up by name.
    if(iAnalyzerGroupInvokerClass == null) {
      invokerClass = loadClass("com.zensatro.myscript.internal.analyzer.IAnalyzerGroupInvoker");
      iAnalyzerGroupInvokerClass = invokerClass;
    } else {
      invokerClass = iAnalyzerGroupInvokerClass;
    }

    // desiredAssertionStatus reports whether assertions would be enabled for this class, so the
    // flag holds its negation.
    assertionsDisabled = !invokerClass.desiredAssertionStatus();
    IFACE = VO_ANALYZER_I.VO_IAnalyzerGroup.getValue();
  }
  
  /**
   * A missing class becomes a NoClassDefFoundError that keeps the ClassNotFoundException as its
   * cause.
   */
  static Class loadClass(String className) {
	    try {
	      try {
	        return Class.forName(className);
	      } catch (ClassNotFoundException e) {
	        throw (new NoClassDefFoundError()).initCause(e);
	      }
	    } catch (Throwable thrown) {
	      throw rethrowUnchecked(thrown);
	    }
	  }
	  /**
	   * The unchecked generic cast lets any Throwable be thrown without a throws clause; the
	   * RuntimeException return type only lets callers write throw.
	   */
	  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
	        throw (T) thrown;
	    }

}
