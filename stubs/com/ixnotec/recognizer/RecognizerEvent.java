/*
 * Stand-in for the dictation SDK's common type of the recognizer handle and of the parameters and audio
 * targets (the SDK's core).
 */
package com.ixnotec.recognizer;

public interface RecognizerEvent {
}
