package com.samsung.android.snote.model.provider.sync;

import android.content.Context;
import android.os.Bundle;

/**
 * A call that is passed a Context and a Bundle of arguments and returns a Bundle result.
 */
interface ProviderCall{
    
	/**
	 * Returns a Bundle built from args; the Context is supplied by the caller on each call.
	 */
	Bundle call(Context context, Bundle args);
}
