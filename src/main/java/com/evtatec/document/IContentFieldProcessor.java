package com.evtatec.document;

import com.evtatec.engine.EngineObject;
import com.evtatec.engine.IEngineObject;
import com.evtatec.engine.IProgress;

/**
 * Both overloads take the field as a plain EngineObject, so the type is checked only at run time.
 */
public interface IContentFieldProcessor extends IEngineObject
{
	void process(EngineObject field); // process the [field]
	void process(EngineObject field, IProgress progress); // process the [field]
}
