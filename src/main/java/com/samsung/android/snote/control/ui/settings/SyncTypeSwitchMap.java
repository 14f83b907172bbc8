package com.samsung.android.snote.control.ui.settings;

import com.samsung.android.snote.model.provider.SyncType;

/**
 * Maps sync type ordinals to the case indexes used when switching over a sync type.
 */
final class SyncTypeSwitchMap {
	/**
	 * Indexed by SyncType ordinal; entries for constants not listed stay 0.
	 */
	static final int[] $SwitchMap$com$samsung$android$snote$model$provider$SyncType = new int[SyncType.values().length];

	static {
		// Each assignment is guarded separately so a constant missing at runtime leaves only its
		// own slot at 0.
		try {
			$SwitchMap$com$samsung$android$snote$model$provider$SyncType[SyncType.SYNC_TYPE_SCLOUD.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$samsung$android$snote$model$provider$SyncType[SyncType.SYNC_TYPE_EVERNOTE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
	}
}
