/*
 * Declares a single callback that receives three maps from string keys to HWRRMLanguageModel in
 * one onUpdateLanguageList call.
 */
package com.samsung.android.sdk.handwriting.resources.impl.listener;

import com.samsung.android.sdk.handwriting.resources.impl.HWRRMLanguageModel;

import java.util.Map;

public interface HWRLanguagePackListener
{
  void onUpdateLanguageList(Map<String, HWRRMLanguageModel> paramMap1, Map<String, HWRRMLanguageModel> paramMap2, Map<String, HWRRMLanguageModel> paramMap3);
}
