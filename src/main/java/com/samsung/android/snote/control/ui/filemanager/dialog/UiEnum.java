/*
 * Names the button layouts a dialog can use: none, one button or two.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

public class UiEnum {
	/**
	 * 활성화 가능한 버튼의 종류를 나타내는 enum
	 *
	 */
	public enum EUnitStyle{
		eUS_None,
		eUS_Dialog1Button,    //!< 1버튼 : 현재는 확인만 가능
		eUS_Dialog2Button,    //!< 2버튼 : 확인/취소 가능
	}
	
}
