/*
 * Stand-in for the dictation SDK's sound source (the SDK's core): the audio of a prompt sound.
 */
package com.ixnotec.recognizer;

public class SoundSource {
}
