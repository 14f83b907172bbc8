/*
 * Rebuilds a folder path from a clicked path view and reports it. Starting at the clicked view's
 * id, it steps down through the path views' ids, prepending each name. It then adds a root prefix
 * and passes the path to the layout's item listener, then posts a scroll to the right end.
 */
package com.samsung.android.snote.control.ui.filemanager.foldernavi;

import android.view.View;
import android.widget.TextView;

import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class FolderNaviClickListener implements View.OnClickListener {
	final MainHomeFolderNaviLayout layout;

	FolderNaviClickListener(MainHomeFolderNaviLayout filemanagerFolderNavigationLayout) {
		layout = filemanagerFolderNavigationLayout;
	}

	@Override
	public final void onClick(View view) {
		
		if(!layout.naviController.isSupportedType()) {
			int iniID = view.getId();
			StringBuffer tempPathBuffer = new StringBuffer();
			boolean inPrivateRoot = false;
			
			// Every id visited must resolve to a TextView in pathLayout. For example, clicking id
			// 8388620 reads 8388620, 8388616, 8388612 and 8388608, but the name at 8388608 is
			// never added.
			do {
				String name = "";
				String description = "";
				TextView textView = (TextView)layout.pathLayout.findViewById(iniID);
				name = textView.getText().toString();
				if (textView.getContentDescription() != null) {
					description = textView.getContentDescription().toString();
				}

				// When the view at 8388612 carries the private data directory as its description,
				// its name is skipped and the private prefix is used at the end.
				if(iniID == 8388612 && description.equals(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext()))) {
					inPrivateRoot = true;
				} else if(iniID > 8388608 && !name.equalsIgnoreCase("")) {
					tempPathBuffer.insert(0, name);
					tempPathBuffer.insert(0, '/');
				}
				iniID -= 4;
			}while(iniID >= 8388608);

			String tempPathNavigation = tempPathBuffer.toString();
			if(inPrivateRoot) {
				tempPathNavigation = CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext()) + tempPathNavigation;						
			} else {
				tempPathNavigation = CommonUtils.snoteDataDir + tempPathNavigation;				
			}

			if(layout.itemListener != null) {
				layout.itemListener.onFolderChanged(tempPathNavigation);
			}

			layout.scrollView.post(new ClickScrollRunnable(this));
		}
	}
}
