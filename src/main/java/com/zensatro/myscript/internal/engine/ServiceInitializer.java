/*
 * Maps numeric engine codes to Java classes once, inside this class's static initializer, which
 * runs the first time the class is initialized, for example through the empty initialize method.
 * Object codes from VO_ENGINE_T and VO_JSON_T go to EngineObjectFactory, then error codes from
 * VO_ENGINE_ERR go to ExceptionFactory. Each class is found by name through loadClass and kept in
 * a static field that is loaded only while still null. A class that cannot be found stops the
 * initializer at that point, so every registration after it is skipped, and under the JVM's
 * class-initialization rules this class cannot be used afterwards.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.internal.json.VO_JSON_T;

/**
 * Service initializer.
 */
public final class ServiceInitializer {
  
  /**
   * Package-private cache of the resolved classes, one field per registered type. None has an
   * initializer, so each is null when the static block starts; only deprecatedInputClass is tested
   * again after being set, and it then keeps one Class object for all five codes that map to it.
   */
  static Class charsetClass, inputClass, structuredInputClass, floatStructuredInputClass, deprecatedInputClass, inputCharacterClass,
      historyManagerClass, jsonClass, jsonObjectIteratorClass, illegalArgumentExceptionClass, invalidOperationExceptionClass,
      illegalStateExceptionClass, runtimeErrorExceptionClass, noSuchReferenceExceptionClass, noSuchEngineExceptionClass, noSuchObjectExceptionClass,
      invalidVersionExceptionClass, invalidCertificateExceptionClass, indexOutOfBoundsExceptionClass, invalidObjectExceptionClass, invalidOptionExceptionClass,
      invalidSizeExceptionClass, noSuchElementExceptionClass, invalidUserBufferExceptionClass, invalidCallbackExceptionClass, noSuchTypeExceptionClass,
      typeNotConcreteExceptionClass, noSuchConstructorExceptionClass, noSuchInterfaceExceptionClass, noSuchPropertyExceptionClass,
      readOnlyPropertyExceptionClass, unsupportedSerializationExceptionClass, limitExceededExceptionClass, notCompiledExceptionClass,
      modificationAccessDeniedExceptionClass, unmatchedInputUnitExceptionClass, outOfMemoryExceptionClass, ioFailureExceptionClass,
      prematureEndOfDataExceptionClass, internalErrorExceptionClass, canceledExceptionClass, noSuchFileExceptionClass;

  /**
   * The private constructor.
   */
  private ServiceInitializer() {
  }

  /**
   * Does nothing.
   */
  public static final void initialize() {
  }

  /**
   * Resolves a class by its fully qualified name for registration. A name that is not found
   * surfaces as NoClassDefFoundError instead of a checked exception, and anything else thrown
   * during lookup leaves unchanged, so callers in the static block need no try blocks.
   */
  static Class loadClass(String className) {
    try {
      try {
        // Class.forName with one argument uses this class's defining loader and initializes the
        // named class, so that class's own static initializers run here, nested inside this
        // class's initialization.
        return Class.forName(className);
      } catch (ClassNotFoundException e) {
        // initCause returns Throwable, hence the cast; the ClassNotFoundException is kept as the
        // cause so the missing name and stack stay visible.
        throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
      }
    } catch (Throwable throwable) {
      // Catches the NoClassDefFoundError just thrown as well as any other failure from forName,
      // such as an error raised by the target's static initializer, and throws it again as is; the
      // leading throw only marks that this method ends here, since rethrow itself never returns.
      throw rethrow(throwable);
    }
  }

  /**
   * Throws any Throwable without declaring it: at the call site T is inferred as RuntimeException,
   * and because the cast to T is erased at run time, the original object, checked or not, is
   * thrown with its type intact.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
    throw (T) exception;
  }
  
  static {
    // Registers engine objects
    int codeValue = VO_ENGINE_T.VO_Charset.getValue();
    // Each entry follows the same order: compute the code, load the class if its field is still
    // null, then register the pair.
    if (charsetClass == null) {
      charsetClass = loadClass("com.zensatro.myscript.engine.Charset");
    }
    // The first registration; codes are read from enum constants through getValue, so the numbers
    // themselves are defined outside this class.
    EngineObjectFactory.register(codeValue, charsetClass);
    codeValue = VO_ENGINE_T.VO_Input.getValue();
    if (inputClass == null) {
      inputClass = loadClass("com.zensatro.myscript.engine.Input");
    }
    EngineObjectFactory.register(codeValue, inputClass);
    codeValue = VO_ENGINE_T.VO_StructuredInput.getValue();
    if (structuredInputClass == null) {
      structuredInputClass = loadClass("com.zensatro.myscript.engine.StructuredInput");
    }
    EngineObjectFactory.register(codeValue, structuredInputClass);
    codeValue = VO_ENGINE_T.VO_FloatStructuredInput.getValue();
    if (floatStructuredInputClass == null) {
      floatStructuredInputClass = loadClass("com.zensatro.myscript.engine.FloatStructuredInput");
    }
    EngineObjectFactory.register(codeValue, floatStructuredInputClass);
    // These codes are derived by offset instead of taken from named constants:
    // VO_FloatStructuredInput plus 1 and plus 2, and VO_Input plus 2, 3 and 4. For example, if
    // VO_FloatStructuredInput were 10, codes 11 and 12 would both map to DeprecatedInput.
    codeValue = VO_ENGINE_T.VO_FloatStructuredInput.getValue() + 1;
    // DeprecatedInput lives in the internal package, unlike the public engine classes registered
    // around it.
    if (deprecatedInputClass == null) {
      deprecatedInputClass = loadClass("com.zensatro.myscript.internal.engine.DeprecatedInput");
    }
    EngineObjectFactory.register(codeValue, deprecatedInputClass);
    codeValue = VO_ENGINE_T.VO_FloatStructuredInput.getValue() + 2;
    // deprecatedInputClass was set just above, so this test and the three like it below find it
    // non-null and reuse the same Class.
    if (deprecatedInputClass == null) {
      deprecatedInputClass = loadClass("com.zensatro.myscript.internal.engine.DeprecatedInput");
    }
    EngineObjectFactory.register(codeValue, deprecatedInputClass);
    // The offsets now start from VO_Input, not VO_FloatStructuredInput, giving three more codes
    // that share the DeprecatedInput class.
    codeValue = VO_ENGINE_T.VO_Input.getValue() + 2;
    if (deprecatedInputClass == null) {
      deprecatedInputClass = loadClass("com.zensatro.myscript.internal.engine.DeprecatedInput");
    }
    EngineObjectFactory.register(codeValue, deprecatedInputClass);
    codeValue = VO_ENGINE_T.VO_Input.getValue() + 3;
    if (deprecatedInputClass == null) {
      deprecatedInputClass = loadClass("com.zensatro.myscript.internal.engine.DeprecatedInput");
    }
    EngineObjectFactory.register(codeValue, deprecatedInputClass);
    codeValue = VO_ENGINE_T.VO_Input.getValue() + 4;
    if (deprecatedInputClass == null) {
      deprecatedInputClass = loadClass("com.zensatro.myscript.internal.engine.DeprecatedInput");
    }
    EngineObjectFactory.register(codeValue, deprecatedInputClass);
    // Back to named codes; from here each object code has its own class again.
    codeValue = VO_ENGINE_T.VO_InputCharacter.getValue();
    if (inputCharacterClass == null) {
      inputCharacterClass = loadClass("com.zensatro.myscript.engine.InputCharacter");
    }
    EngineObjectFactory.register(codeValue, inputCharacterClass);
    codeValue = VO_ENGINE_T.VO_HistoryManager.getValue();
    if (historyManagerClass == null) {
      historyManagerClass = loadClass("com.zensatro.myscript.engine.HistoryManager");
    }
    EngineObjectFactory.register(codeValue, historyManagerClass);
    // The JSON codes come from the imported VO_JSON_T enum rather than VO_ENGINE_T, yet they go to
    // the same EngineObjectFactory as the engine objects.
    codeValue = VO_JSON_T.VO_Json.getValue();
    if (jsonClass == null) {
      jsonClass = loadClass("com.zensatro.myscript.json.Json");
    }
    EngineObjectFactory.register(codeValue, jsonClass);
    codeValue = VO_JSON_T.VO_JsonObjectIterator.getValue();
    if (jsonObjectIteratorClass == null) {
      jsonObjectIteratorClass = loadClass("com.zensatro.myscript.json.JsonObjectIterator");
    }
    // Last object registration; every object code is registered before any error code, so a class
    // missing from the list above leaves ExceptionFactory with no entries at all.
    EngineObjectFactory.register(codeValue, jsonObjectIteratorClass);
    
    // Registers exceptions
    int errorValue = VO_ENGINE_ERR.VO_INVALID_ARGUMENT.getValue();
    if (illegalArgumentExceptionClass == null) {
      // Standard library classes such as this one are always present on the Java platform, so
      // their lookup cannot hit the ClassNotFoundException path in loadClass.
      illegalArgumentExceptionClass = loadClass("java.lang.IllegalArgumentException");
    }
    ExceptionFactory.register(errorValue, illegalArgumentExceptionClass);
    errorValue = VO_ENGINE_ERR.VO_INVALID_OPERATION.getValue();
    if (invalidOperationExceptionClass == null) {
      invalidOperationExceptionClass = loadClass("com.zensatro.myscript.engine.InvalidOperationException");
    }
    ExceptionFactory.register(errorValue, invalidOperationExceptionClass);
    errorValue = VO_ENGINE_ERR.VO_INVALID_STATE.getValue();
    if (illegalStateExceptionClass == null) {
      illegalStateExceptionClass = loadClass("java.lang.IllegalStateException");
    }
    ExceptionFactory.register(errorValue, illegalStateExceptionClass);
    errorValue = VO_ENGINE_ERR.VO_RUNTIME_ERROR.getValue();
    if (runtimeErrorExceptionClass == null) {
      // Engine-specific exceptions are mixed with platform ones; which package a class comes from
      // is fixed only by the string passed here.
      runtimeErrorExceptionClass = loadClass("com.zensatro.myscript.engine.RuntimeErrorException");
    }
    ExceptionFactory.register(errorValue, runtimeErrorExceptionClass);
    errorValue = VO_ENGINE_ERR.VO_NO_SUCH_REFERENCE.getValue();
    if (noSuchReferenceExceptionClass == null) {
      // This exception and several below are loaded from the internal package, while others come
      // from the public engine package.
      noSuchReferenceExceptionClass = loadClass("com.zensatro.myscript.internal.engine.NoSuchReferenceException");
    }
    ExceptionFactory.register(errorValue, noSuchReferenceExceptionClass);
    errorValue = VO_ENGINE_ERR.VO_NO_SUCH_ENGINE.getValue();
    if (noSuchEngineExceptionClass == null) {
      noSuchEngineExceptionClass = loadClass("com.zensatro.myscript.internal.engine.NoSuchEngineException");
    }
    ExceptionFactory.register(errorValue, noSuchEngineExceptionClass);
    errorValue = VO_ENGINE_ERR.VO_NO_SUCH_OBJECT.getValue();
    if (noSuchObjectExceptionClass == null) {
      noSuchObjectExceptionClass = loadClass("com.zensatro.myscript.internal.engine.NoSuchObjectException");
    }
    ExceptionFactory.register(errorValue, noSuchObjectExceptionClass);
    errorValue = VO_ENGINE_ERR.VO_INVALID_VERSION.getValue();
    if (invalidVersionExceptionClass == null) {
      invalidVersionExceptionClass = loadClass("com.zensatro.myscript.engine.InvalidVersionException");
    }
    ExceptionFactory.register(errorValue, invalidVersionExceptionClass);
    errorValue = VO_ENGINE_ERR.VO_INVALID_CERTIFICATE.getValue();
    if (invalidCertificateExceptionClass == null) {
      invalidCertificateExceptionClass = loadClass("com.zensatro.myscript.engine.InvalidCertificateException");
    }
    ExceptionFactory.register(errorValue, invalidCertificateExceptionClass);
    errorValue = VO_ENGINE_ERR.VO_INDEX_OUT_OF_BOUNDS.getValue();
    if (indexOutOfBoundsExceptionClass == null) {
      indexOutOfBoundsExceptionClass = loadClass("java.lang.IndexOutOfBoundsException");
    }
    ExceptionFactory.register(errorValue, indexOutOfBoundsExceptionClass);
    errorValue = VO_ENGINE_ERR.VO_INVALID_OBJECT.getValue();
    if (invalidObjectExceptionClass == null) {
      invalidObjectExceptionClass = loadClass("com.zensatro.myscript.engine.InvalidObjectException");
    }
    ExceptionFactory.register(errorValue, invalidObjectExceptionClass);
    errorValue = VO_ENGINE_ERR.VO_INVALID_OPTION.getValue();
    if (invalidOptionExceptionClass == null) {
      invalidOptionExceptionClass = loadClass("com.zensatro.myscript.internal.engine.InvalidOptionException");
    }
    ExceptionFactory.register(errorValue, invalidOptionExceptionClass);
    errorValue = VO_ENGINE_ERR.VO_INVALID_SIZE.getValue();
    if (invalidSizeExceptionClass == null) {
      invalidSizeExceptionClass = loadClass("com.zensatro.myscript.internal.engine.InvalidSizeException");
    }
    ExceptionFactory.register(errorValue, invalidSizeExceptionClass);
    errorValue = VO_ENGINE_ERR.VO_NO_SUCH_ELEMENT.getValue();
    if (noSuchElementExceptionClass == null) {
      // NoSuchElementException comes from java.util, not java.lang, so the full package name
      // matters here.
      noSuchElementExceptionClass = loadClass("java.util.NoSuchElementException");
    }
    ExceptionFactory.register(errorValue, noSuchElementExceptionClass);
    errorValue = VO_ENGINE_ERR.VO_INVALID_USER_BUFFER.getValue();
    if (invalidUserBufferExceptionClass == null) {
      invalidUserBufferExceptionClass = loadClass("com.zensatro.myscript.internal.engine.InvalidUserBufferException");
    }
    ExceptionFactory.register(errorValue, invalidUserBufferExceptionClass);
    errorValue = VO_ENGINE_ERR.VO_INVALID_CALLBACK.getValue();
    if (invalidCallbackExceptionClass == null) {
      invalidCallbackExceptionClass = loadClass("com.zensatro.myscript.internal.engine.InvalidCallbackException");
    }
    ExceptionFactory.register(errorValue, invalidCallbackExceptionClass);
    errorValue = VO_ENGINE_ERR.VO_NO_SUCH_TYPE.getValue();
    if (noSuchTypeExceptionClass == null) {
      noSuchTypeExceptionClass = loadClass("com.zensatro.myscript.engine.NoSuchTypeException");
    }
    ExceptionFactory.register(errorValue, noSuchTypeExceptionClass);
    errorValue = VO_ENGINE_ERR.VO_TYPE_NOT_CONCRETE.getValue();
    if (typeNotConcreteExceptionClass == null) {
      typeNotConcreteExceptionClass = loadClass("com.zensatro.myscript.internal.engine.TypeNotConcreteException");
    }
    ExceptionFactory.register(errorValue, typeNotConcreteExceptionClass);
    errorValue = VO_ENGINE_ERR.VO_NO_SUCH_CONSTRUCTOR.getValue();
    if (noSuchConstructorExceptionClass == null) {
      noSuchConstructorExceptionClass = loadClass("com.zensatro.myscript.internal.engine.NoSuchConstructorException");
    }
    ExceptionFactory.register(errorValue, noSuchConstructorExceptionClass);
    errorValue = VO_ENGINE_ERR.VO_NO_SUCH_INTERFACE.getValue();
    if (noSuchInterfaceExceptionClass == null) {
      noSuchInterfaceExceptionClass = loadClass("com.zensatro.myscript.internal.engine.NoSuchInterfaceException");
    }
    ExceptionFactory.register(errorValue, noSuchInterfaceExceptionClass);
    errorValue = VO_ENGINE_ERR.VO_NO_SUCH_PROPERTY.getValue();
    if (noSuchPropertyExceptionClass == null) {
      noSuchPropertyExceptionClass = loadClass("com.zensatro.myscript.internal.engine.NoSuchPropertyException");
    }
    ExceptionFactory.register(errorValue, noSuchPropertyExceptionClass);
    errorValue = VO_ENGINE_ERR.VO_READ_ONLY_PROPERTY.getValue();
    if (readOnlyPropertyExceptionClass == null) {
      readOnlyPropertyExceptionClass = loadClass("com.zensatro.myscript.engine.ReadOnlyPropertyException");
    }
    ExceptionFactory.register(errorValue, readOnlyPropertyExceptionClass);
    errorValue = VO_ENGINE_ERR.VO_UNSUPPORTED_SERIALIZATION.getValue();
    if (unsupportedSerializationExceptionClass == null) {
      unsupportedSerializationExceptionClass = loadClass("com.zensatro.myscript.engine.UnsupportedSerializationException");
    }
    ExceptionFactory.register(errorValue, unsupportedSerializationExceptionClass);
    errorValue = VO_ENGINE_ERR.VO_LIMIT_EXCEEDED.getValue();
    if (limitExceededExceptionClass == null) {
      limitExceededExceptionClass = loadClass("com.zensatro.myscript.engine.LimitExceededException");
    }
    ExceptionFactory.register(errorValue, limitExceededExceptionClass);
    errorValue = VO_ENGINE_ERR.VO_NOT_COMPILED.getValue();
    if (notCompiledExceptionClass == null) {
      notCompiledExceptionClass = loadClass("com.zensatro.myscript.engine.NotCompiledException");
    }
    ExceptionFactory.register(errorValue, notCompiledExceptionClass);
    errorValue = VO_ENGINE_ERR.VO_MODIFICATION_ACCESS_DENIED.getValue();
    if (modificationAccessDeniedExceptionClass == null) {
      modificationAccessDeniedExceptionClass = loadClass("com.zensatro.myscript.engine.ModificationAccessDeniedException");
    }
    ExceptionFactory.register(errorValue, modificationAccessDeniedExceptionClass);
    errorValue = VO_ENGINE_ERR.VO_UNMATCHED_INPUT_UNIT.getValue();
    if (unmatchedInputUnitExceptionClass == null) {
      unmatchedInputUnitExceptionClass = loadClass("com.zensatro.myscript.engine.UnmatchedInputUnitException");
    }
    ExceptionFactory.register(errorValue, unmatchedInputUnitExceptionClass);
    // The engine's out-of-memory code maps to its own exception class, not to the platform's
    // OutOfMemoryError.
    errorValue = VO_ENGINE_ERR.VO_OUT_OF_MEMORY.getValue();
    if (outOfMemoryExceptionClass == null) {
      outOfMemoryExceptionClass = loadClass("com.zensatro.myscript.engine.OutOfMemoryException");
    }
    ExceptionFactory.register(errorValue, outOfMemoryExceptionClass);
    errorValue = VO_ENGINE_ERR.VO_IO_FAILURE.getValue();
    if (ioFailureExceptionClass == null) {
      ioFailureExceptionClass = loadClass("com.zensatro.myscript.engine.IOFailureException");
    }
    ExceptionFactory.register(errorValue, ioFailureExceptionClass);
    errorValue = VO_ENGINE_ERR.VO_PREMATURE_END_OF_DATA.getValue();
    if (prematureEndOfDataExceptionClass == null) {
      prematureEndOfDataExceptionClass = loadClass("com.zensatro.myscript.engine.PrematureEndOfDataException");
    }
    ExceptionFactory.register(errorValue, prematureEndOfDataExceptionClass);
    // Internal engine failures get their own exception class rather than a generic runtime
    // exception.
    errorValue = VO_ENGINE_ERR.VO_INTERNAL_ERROR.getValue();
    if (internalErrorExceptionClass == null) {
      internalErrorExceptionClass = loadClass("com.zensatro.myscript.engine.InternalErrorException");
    }
    ExceptionFactory.register(errorValue, internalErrorExceptionClass);
    errorValue = VO_ENGINE_ERR.VO_CANCELED.getValue();
    if (canceledExceptionClass == null) {
      canceledExceptionClass = loadClass("com.zensatro.myscript.engine.CanceledException");
    }
    ExceptionFactory.register(errorValue, canceledExceptionClass);
    errorValue = VO_ENGINE_ERR.VO_NO_SUCH_FILE.getValue();
    if (noSuchFileExceptionClass == null) {
      noSuchFileExceptionClass = loadClass("com.zensatro.myscript.engine.NoSuchFileException");
    }
    // Final registration; when the static block reaches here without throwing, every code in both
    // factories has a class, and later calls to initialize do nothing more.
    ExceptionFactory.register(errorValue, noSuchFileExceptionClass);
  }
}
