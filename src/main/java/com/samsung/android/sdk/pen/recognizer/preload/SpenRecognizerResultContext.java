/*
 * Wraps a native context-type recognition result handle. The constructor reads the entity string,
 * the entity type code and the stroke index array from SpenRecognizerLib once. Each getter calls
 * checkResult with TAG and then returns the cached value.
 */
package com.samsung.android.sdk.pen.recognizer.preload;

import com.samsung.android.sdk.pen.plugin.interfaces.SpenRecognizerResultInterface;
import com.samsung.android.sdk.pen.recognizer.interfaces.SpenRecognizerResultContextInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a context type of a recognition result
 */
public class SpenRecognizerResultContext extends SpenRecognizerResult implements SpenRecognizerResultContextInterface {

	final private static String TAG = SpenRecognizerResultText.class.getSimpleName();

	private String mEntityName = null;
	private EntityType mEntityType = null;
	private ArrayList<Integer> mEntityStrokeList = new ArrayList<Integer>();

    public SpenRecognizerResultContext(long lResult) {
        super(lResult, SpenRecognizerResultInterface.ResultType.CONTEXT);
		mEntityName = SpenRecognizerLib.SPenRecognizerResultContextInterface_GetEntityString(lResult);
		int entityType = SpenRecognizerLib.SPenRecognizerResultContextInterface_GetEntityType(lResult);
		// The native type code is used directly as an index into EntityType's declaration order.
		// For example, code 2 selects the third constant, and a negative or too-large code throws
		// ArrayIndexOutOfBoundsException.
		mEntityType = EntityType.values()[entityType];
        int[] buffer = SpenRecognizerLib.SPenRecognizerResultContextInterface_GetEntityStrokeList(lResult);
        int size = buffer.length;
		// Boxes each native int into the list, so an empty array leaves the list empty.
		for (int i = 0; i < size; i++) {
			mEntityStrokeList.add(buffer[i]);
		}
    }

    @Override
	public String getEntityString()	{
		checkResult(TAG);
		return mEntityName;
	}

	/**
	 * Gets the type of entity.
	 *
	 * @return Type of the entity
	 */
	@Override
    public EntityType getEntityType() {
        checkResult(TAG);
        return mEntityType;
    }

	/**
	 * Gets the stroke index list of the entity.
	 *
	 * @return stroke index list
	 */
	@Override
	public List<Integer> getEntityStrokeList() {
		checkResult(TAG);
		// Returns the stored list itself, so changes the caller makes show up in later calls.
		return mEntityStrokeList;
	}



}
