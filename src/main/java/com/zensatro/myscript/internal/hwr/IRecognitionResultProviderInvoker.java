/*
 * Fetches a RecognitionResult from an engine object through its native recognition-result-provider
 * interface, either plainly or with a partial-match flag. Both methods look up the interface on
 * the target, fill their parameter block with engine and target references, invoke the function
 * chosen by an index constant and wrap the returned handle via EngineObjectFactory. A zero handle
 * marks failure, after which Library.getError is called on the engine.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.hwr.RecognitionResult;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Library;

public final class IRecognitionResultProviderInvoker {
	private final static int GET_RESULT;
	private final static int GET_RESULT_EX;
	private final static int IFACE;

	public final RecognitionResult getResult(EngineObject engineObject) {
		if (engineObject == null)
			throw new NullPointerException("invalid target: null is not allowed");
		else {
			Engine engine = engineObject.getEngine();
			long engineRef = engine.getNativeReference();
			long targetRef = engineObject.getNativeReference();
			long interfaceRef = Library.getInterface(engineRef, targetRef, IFACE);
			IRecognitionResultProviderInvoker$GetResultParameters parameters = new IRecognitionResultProviderInvoker$GetResultParameters();
			parameters.engine.set(engineRef);
			parameters.target.set(targetRef);
			// A zero handle means failure; the type assertion below runs only when assertions are
			// enabled.
			long result = Library.invokePointerInterfaceFunction(engineRef, interfaceRef, GET_RESULT, parameters);
			if (result == 0L)
				Library.getError(engineRef);
			assert VO_HWR_T.VO_RecognitionResult.getValue() == Library.getType(engineRef, result);
			return (RecognitionResult)EngineObjectFactory.create(engine, VO_HWR_T.VO_RecognitionResult.getValue(), result);
		}
	}

	/**
	 * Follows the same path as getResult but calls the extended function, passing
	 * enablePartialMatches as a byte: true becomes 1, false becomes 0.
	 */
	public final RecognitionResult getResultEx(EngineObject engineObject, boolean enablePartialMatches) {
		if (engineObject == null)
			throw new NullPointerException("invalid target: null is not allowed");
		else {
			Engine engine = engineObject.getEngine();
			long engineRef = engine.getNativeReference();
			long targetRef = engineObject.getNativeReference();
			long interfaceRef = Library.getInterface(engineRef, targetRef, IFACE);
			IRecognitionResultProviderInvoker$GetResultExParameters parameters = new IRecognitionResultProviderInvoker$GetResultExParameters();
			parameters.engine.set(engineRef);
			parameters.target.set(targetRef);
			parameters.enablePartialMatches.set(enablePartialMatches ? 1 : 0);
			long result = Library.invokePointerInterfaceFunction(engineRef, interfaceRef, GET_RESULT_EX, parameters);
			if (result == 0L)
				Library.getError(engineRef);
			assert VO_HWR_T.VO_RecognitionResult.getValue() == Library.getType(engineRef, result);
			return (RecognitionResult)EngineObjectFactory.create(engine, VO_HWR_T.VO_RecognitionResult.getValue(), result);
		}
	}

	static
	{
		// The interface id comes from VO_HWR_I; get-result is function 0 and get-result-ex is
		// function 1.
		IFACE = VO_HWR_I.VO_IRecognitionResultProvider.getValue();
		GET_RESULT = 0;
		GET_RESULT_EX = 1;
	}
}
