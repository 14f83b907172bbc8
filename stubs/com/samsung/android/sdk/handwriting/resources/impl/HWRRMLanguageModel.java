/*
 * Stand-in for the handwriting SDK's language model record of its resource manager (the SDK's
 * internals, which the tree does not hold): a language pack model handed to HWRLanguagePackListener.
 */
package com.samsung.android.sdk.handwriting.resources.impl;

public class HWRRMLanguageModel {
}
