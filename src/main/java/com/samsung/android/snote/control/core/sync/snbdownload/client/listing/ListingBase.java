/*
 * Base for listing parsers. Holds the provider client, account and context, plus a
 * ContentValuesMapper created per instance whose columns subclasses set before each mapping.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.client.listing;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.Context;

import com.samsung.android.snote.control.core.sync.snbdownload.util.ContentValuesMapper;

public abstract class ListingBase {

	protected ContentProviderClient provider = null;
	protected Context context = null;
	protected ContentValuesMapper mapper = null;
	protected Account account;

	public ListingBase(ContentProviderClient client, Account account, Context context){
		this.provider = client;
		this.account = account;
		this.context = context;
		mapper = new ContentValuesMapper();
	}
}
