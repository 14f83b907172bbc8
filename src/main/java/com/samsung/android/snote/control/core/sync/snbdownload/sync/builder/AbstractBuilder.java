/*
 * Base for sync builders that convert between provider rows and JSON and queue provider changes.
 * It holds the provider client, the account, the context and a fresh JSONParser for subclasses.
 * Subclasses supply insert, update, parse and their own doApplyBatch. That method can pass its
 * queued operations to the protected doApplyBatch, which applies them in chunks of getBatchSize().
 */
package com.samsung.android.snote.control.core.sync.snbdownload.sync.builder;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.samsung.android.snote.control.core.sync.snbdownload.sync.utils.JSONParser;

import java.util.ArrayList;

public abstract class AbstractBuilder {
	protected Context mContext = null;
	protected JSONParser mJsonParser = null;
	protected ContentProviderClient mProvider = null;
	protected Account mAccount;

	public abstract boolean insert(String json, String key, long timeStamp);
	public abstract boolean update(String json, long timeStamp, long sNoteId, String key);

	/**
	 * The default delete uses only the URI and the selection.
	 */
	public void delete(Uri uri, long syncId, String selection, String cid) throws RemoteException {
		mProvider.delete(uri, selection, null);
	}
	
	public abstract String parse(Cursor cursor, long transactionID, String cid);
	public abstract boolean doApplyBatch();
	
	/**
	 * Chunk size for the protected doApplyBatch; override to change it.
	 */
	public int getBatchSize() {
		return 250;
	}

	public AbstractBuilder(ContentProviderClient provider, Account account, Context context) {
		mProvider = provider;
		mAccount = account;
		mContext = context;
		mJsonParser = new JSONParser();
	}

	/**
	 * Applies operations in consecutive slices: with 600 operations and a size of 250 it sends
	 * [0,250), then [250,500), then [500,600). The first slice that throws makes it stop and
	 * return false; slices already applied stay applied. An empty list returns true without
	 * calling the provider.
	 */
	protected boolean doApplyBatch(ArrayList<ContentProviderOperation> operations) {
		int size = operations.size();
		final int MAX_BATCH_SIZE = getBatchSize();
		int from = 0, maxTo = 0;
		ArrayList<ContentProviderOperation> partOperations = new ArrayList<ContentProviderOperation>(MAX_BATCH_SIZE);
		while(size > from) {
			maxTo = maxTo + MAX_BATCH_SIZE;
			int fromIndex = from;
			int toIndex = (size >= maxTo) ? maxTo : size;
			
			partOperations.clear();
			partOperations.addAll(operations.subList(fromIndex, toIndex));
			try {
				mProvider.applyBatch(partOperations);
			} catch (Exception e) {
				return false;
			}
			from = from + MAX_BATCH_SIZE;
		}
		
		return true;
	}
}
