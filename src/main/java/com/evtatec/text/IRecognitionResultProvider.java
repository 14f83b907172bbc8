/*
 * Supplies a RecognitionResult, with an overload taking a wait flag.
 */
package com.evtatec.text;

import com.evtatec.engine.IEngineObject;

public interface IRecognitionResultProvider extends IEngineObject
{
    RecognitionResult getResult();

    RecognitionResult getResult(boolean wait);
}
