/*
 * Shows a grid of cover types for one note, given by path, password and library flag in the
 * launching intent, and acts on the tapped choice. A tap shrinks the item and hands its position
 * to AnimationEndListener when the animation ends; the static helpers, which take the activity as
 * an argument, either update the cover type in a background task or open an image picker with
 * cropping. The picker result returns to onActivityResult under request code 12, where
 * ThumbUpdateTask takes the image from tempImagePath into the note. A configuration-change
 * receiver lives from onCreate to onDestroy, and grid spacing is re-read on each configuration
 * change.
 */
package com.samsung.android.snote.control.ui.filemanager.editcover;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.control.ui.commom.SetupWizardPrefs;
import com.samsung.android.snote.control.ui.filemanager.dialog.ThumbLoadTask;
import com.samsung.android.snote.control.ui.filemanager.dialog.ThumbUpdateTask;
import com.samsung.android.snote.control.ui.util.DeviceExtras;
import com.samsung.android.snote.library.debuglog.Logger;

import java.io.File;

public class SelectCoverTypeActivity extends Activity implements AdapterView.OnItemClickListener
{
	final String logTag = SelectCoverTypeActivity.class.getSimpleName();
	
	String notePath;
	boolean isLibraryView;
	String notePassword;

	GridView coverGrid;
	private SelectCoverTypeAdapter coverAdapter;
	
	private SetupWizardPrefs noteHelper;
	private int coverType;
	
	String configSummary;
	private BroadcastReceiver configReceiver;
	/**
	 * Last tapped grid item, kept so a cancelled pick can animate it back from 0.9 to full scale.
	 */
	private View selectedView = null;
	
	Context context;
	/**
	 * Destination of the cropped image, set by pickCoverImage and read by onActivityResult; when
	 * the note lookup fails it keeps any earlier value, possibly null.
	 */
	String tempImagePath;
	
	// updates the note cover in the background
	static void applyCoverType(SelectCoverTypeActivity activity)
	{
		ThumbLoadTask task = new ThumbLoadTask(activity.context, activity.notePath, activity.isLibraryView, activity.notePassword);
		// The callback is given the activity so it can reach its fields when the update finishes.
		task.listener = new TransparentCoverCallback(activity);
		task.execute();
	}
	
	// lets the user pick and crop an image from the gallery
	static void pickCoverImage(SelectCoverTypeActivity activity)
	{
		String path = activity.notePath;
		// Looks up the note record for this path to find the directory the cropped image is
		// written to.
		NoteMeta spdItem = DbManager.queryRecord(activity.context, NoteSqlBuilder.buildSimpleSelection(3, new String[]{path}));
		
		Intent intent = new Intent();
		intent.setAction("android.intent.action.GET_CONTENT");
		intent.setPackage("com.sec.android.gallery3d");
		intent.setType("image/*");
		intent.putExtra("DocumentsUIPolicy", 1);
		intent.putExtra("crop", "true");
		intent.putExtra("set-as-image", true);
		// Crop box ratio 18:26, the same ratio CropResultListener asks for.
		intent.putExtra("aspectX", 18);
		intent.putExtra("aspectY", 26);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		intent.putExtra("theme", 2);
		intent.putExtra("noFaceDetection", true);
		
		if (spdItem != null)
		{
			// Example: a dirPath of /notes/a/ gives /notes/a/2_image_temp.png; the name is
			// appended directly, so the result has a separator only if dirPath ends with one.
			activity.tempImagePath = spdItem.parentId + "2_image_temp.png";
		}
		else
		{
			Logger.error(activity.logTag, "spdItem is null in database");
		}
		
		// An output URI is added only when a path is known; otherwise the picker gets none.
		if (activity.tempImagePath != null)
		{
			intent.putExtra("output", Uri.fromFile(new File(activity.tempImagePath)));
		}
		
		// The launch is skipped when no activity matches the intent, and the catch still guards
		// the start call itself.
		if (intent.resolveActivity(activity.getPackageManager()) != null)
		{
			try
			{
				// Request code 12 routes the result to the case 12 branch of onActivityResult.
				activity.startActivityForResult(intent, 12);
			}
			catch (ActivityNotFoundException e)
			{
				e.printStackTrace();
			}
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	Logger.debug(logTag, "onCreate");
    	
        super.onCreate(savedInstanceState);
        
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiskCache();
        
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        DeviceExtras.addFlags(params, "samsungFlags", 2);
		getWindow().setAttributes(params);
		
		
		setContentView(R.layout.filemanager_select_cover_type);
		
		Intent intent = getIntent();
		coverType = intent.getIntExtra("coverType", 0);
		notePath = intent.getStringExtra("notePath");
		isLibraryView = intent.getBooleanExtra("isLibraryView", false);
		notePassword = intent.getStringExtra("notePassword");		
			   
		// context holds this activity; the static helpers and the adapter use it.
		this.context = this;
		
		Logger.debug(logTag, "displayActionBar");
		// display Action bar
		ActionBar actionBar = this.getActionBar();

		if (actionBar != null)
		{
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle(getResources().getString(R.string.string_edit_cover));
			
			invalidateOptionsMenu();
		}
        
		Logger.debug(logTag, "initSelectCoverType");
		// init activity
		noteHelper = new SetupWizardPrefs(context);

		// init gridView
		coverGrid = (GridView)findViewById(R.id.filemanager_select_cover);
		coverAdapter = new SelectCoverTypeAdapter(context);
		coverAdapter.thumbPath = notePath;
		coverGrid.setAdapter(coverAdapter);
		coverGrid.setOnItemClickListener(this);
		
		// init broadcastReceiver
		configReceiver = new ConfigChangeReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
		registerReceiver(configReceiver, filter);				
    }


	@Override
	protected void onResume() 
	{
		Logger.debug(logTag, "onResume");
		
		// If the note file is gone, the activity closes with RESULT_CANCELED; super.onResume still
		// runs afterwards because Android requires it even while finishing.
		if (!(new File(notePath).exists()))
		{
			setResult(RESULT_CANCELED);
			finish();
		}
		
		super.onResume();
	}

	@Override
	protected void onPause() 
	{
		Logger.debug(logTag, "onPause");
		
		String configStr = getResources().getConfiguration().toString();		
		// Keeps the text after the first character up to the first space; for a string "{abc def}"
		// this yields "abc".
		configSummary = configStr.substring(1, configStr.indexOf(" "));
		
		super.onPause();
	}


	@Override
	protected void onDestroy() 
	{
		Logger.debug(logTag, "onDestroy");
		
		unregisterReceiver(configReceiver);
		
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		Logger.debug(logTag, "onConfigurationChanged");
		
		// Dimensions are re-read because resources now reflect the new configuration, so
		// orientation-specific values apply to the existing grid; bottom padding is always 0.
		int hSpace = (int)context.getResources().getDimension(R.dimen.filemanager_changecover_grid_h_spacing);
		int paddingLeft = (int)context.getResources().getDimension(R.dimen.filemanager_changecover_grid_padding_left);
		int paddingRight = (int)context.getResources().getDimension(R.dimen.filemanager_changecover_grid_padding_right);
		int paddingTop = (int)context.getResources().getDimension(R.dimen.filemanager_changecover_grid_padding_top);
		
		coverGrid.setHorizontalSpacing(hSpace);
		coverGrid.setPadding(paddingLeft, paddingTop, paddingRight, 0);

		super.onConfigurationChanged(newConfig);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		Logger.debug(logTag, "onCreateOptionsMenu");
		
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		Logger.debug(logTag, "onOptionsItemSelected");
		
		switch (item.getItemId()) 
		{
		    case android.R.id.home :
		    	finish();
		        break;
		    default :
		    	break;
	    }

		// Always returns false, even after handling home, which lets normal menu processing
		// continue.
		return false;
	}
    
	
	// gridView onItemClickListener
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		Logger.debug(logTag, "onItemClick");
		
		selectedView = view;
		// Shrinks the tapped cover to 90% over 150 ms; the position is acted on only when the
		// animation ends.
		view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(150).setListener(new AnimationEndListener(this, position));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		Logger.debug(logTag, "onActivityResult");
		
		if (resultCode == RESULT_OK) 
		{			
			Logger.debug(logTag, "onActivityResult requestCode = " + requestCode);
			
			switch(requestCode)
			{
				case 12:
					// Takes the cropped image at tempImagePath into the note, passing the note
					// password along.
					ThumbUpdateTask task = new ThumbUpdateTask(context, notePath, tempImagePath, notePassword);
					// The callback also receives the result intent.
					task.listener = new CropResultCallback(this, data);
					task.execute();
					break;
				default:
					break;
			}
		}
		else
		{
			// Any non-OK result undoes the 0.9 shrink from onItemClick and registers this activity
			// as the click listener again; the scale check skips views already at full size.
			if (selectedView != null && selectedView.getScaleX() < 1.0f)
			{
				selectedView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).setListener(null);
			}
			
			coverGrid.setOnItemClickListener(this);
		}
	}
}
