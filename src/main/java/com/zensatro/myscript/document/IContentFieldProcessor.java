/*
 * Declares engine objects that process a field object, with one overload that also takes an
 * IProgress.
 */
package com.zensatro.myscript.document;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IEngineObject;
import com.zensatro.myscript.engine.IProgress;

public interface IContentFieldProcessor extends IEngineObject
{
	void process(EngineObject field); // process the [field]
	void process(EngineObject field, IProgress progress); // process the [field]
}
