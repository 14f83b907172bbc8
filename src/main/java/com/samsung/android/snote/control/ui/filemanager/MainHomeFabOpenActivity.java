/*
 * Shows a floating-action-button menu over the file list, offering photo-note, voice-recording,
 * text and action-memo entries plus a close button, and starts the note editor for the chosen
 * entry. onCreate wires the views, hides entries that are unavailable and builds the expand and
 * collapse animator sets that toggleFabMenu switches between through the shared expanded flag.
 * Clicks, touches and hovers go to listener objects that hold this activity. Permission results
 * and the activity result for request code 40 lead into launchEditorMode, launchPhotoNote or
 * launchEditorFromTemplate. The static currentPath carries the target folder from onCreate to
 * those launch paths, and onDestroy clears it.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.ease.animation.interpolator.AppearInterpolator;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.common.NoteFileUtils;
import com.samsung.android.snote.control.core.messenger.ActionDispatcher;
import com.samsung.android.snote.control.ui.commom.PermissionActivity;
import com.samsung.android.snote.library.analytics.EventLogger;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.utils.DimenUtils;
import com.samsung.android.snote.library.utils.FeatureFlags;
import com.samsung.android.snote.library.utils.NoteCreationUtils;
import com.samsung.android.snote.library.utils.PermissionUtils;
import com.samsung.android.snote.library.utils.QuickMemoState;
import com.samsung.android.snote.library.utils.StoragePathUtil;

import com.sec.android.easing.SineInOut33;

import java.io.File;

public class MainHomeFabOpenActivity extends PermissionActivity
{
	private RelativeLayout fabListMenuLayout;
	/**
	 * Parallel arrays indexed 0 to 3 as photo note, voice recording, text and action memo. A
	 * container is the wrapper that is hidden and faded, and it falls back to the button itself
	 * when the layout has no wrapper. A button is the view that is scaled and gets hover
	 * listeners.
	 */
	private View[] fabItemContainers;
	private View[] fabItemButtons;
	private ImageButton photoNoteButton;
	private ImageButton voiceRecordingButton;
	private ImageButton textButton;
	private ImageButton actionMemoButton;
	ImageButton closeButton;
	/**
	 * Read and written by toggleFabMenu. setupAnimations also reads it, while it is still false,
	 * to give every item a starting alpha of 0.
	 */
	boolean expanded;
	private View rotatingCloseView;
	private FabIconDrawable closeIconDrawable;
	private boolean landscape;
	AnimatorSet expandAnimator = new AnimatorSet();
	AnimatorSet collapseAnimator = new AnimatorSet();
	private static SineInOut33 smoothInterpolator = new SineInOut33();
	private static AppearInterpolator interpolator = new AppearInterpolator();
	Context context;
	private AccessibilityManager accessibilityManager;
	/**
	 * Makes sure onResume posts the delayed start only once for each activity instance.
	 */
	private boolean startPosted;
	/**
	 * Static so that the static launchEditorMode can read it. When set, it always ends with "/",
	 * so it can be used directly as a folder prefix.
	 */
	private static String currentPath;
	private BroadcastReceiver fabReceiver = null;
	
	/**
	 * Starts the quick-memo service with an explicit component and action, then records the start
	 * in QuickMemoState.
	 */
	static void startQuickMemoService(Context context)
	{
		ComponentName name = new ComponentName("com.samsung.android.snote",
				"com.samsung.android.snote.control.ui.quickmemo.service.QuickMemo_Service");
		context.startService(new Intent("com.samsung.action.MINI_MODE_SERVICE").setComponent(name));
		QuickMemoState.onServiceStarted();
	}
	
	// Switches the FAB menu between its expanded and collapsed states.
	static void toggleFabMenu(MainHomeFabOpenActivity activity)
	{
		if (activity.expanded)
		{
			if (activity.expanded)
			{
				// The flag changes before the animation starts. The expand set is cancelled first
				// so that the two sets never drive the same rotation, alpha and scale properties
				// at the same time.
				activity.expanded = false;
				activity.expandAnimator.cancel();
				activity.collapseAnimator.start();
			}
		}
		else if (!activity.expanded)
		{
			activity.expanded = true;
			activity.collapseAnimator.cancel();
			activity.expandAnimator.start();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		this.context = this;
		setContentView(R.layout.filemanager_fab_list_menu);
		
		// A missing extra leaves currentPath null, so the later null checks fall back to the root
		// storage path.
		String extraPath = getIntent().getStringExtra("CurrentPath");
		// For example, the extra "/storage/Notes" becomes "/storage/Notes/".
		currentPath = (extraPath != null) ? extraPath + "/" : null;

		this.accessibilityManager = ((AccessibilityManager)context.getSystemService("accessibility"));

		int orientation = getResources().getConfiguration().orientation;
		// Any orientation other than portrait counts as landscape here, including an undefined
		// one. onResume uses a stricter test.
		landscape = (orientation != Configuration.ORIENTATION_PORTRAIT);
	
		fabListMenuLayout = (RelativeLayout) findViewById(R.id.layout_fab_list_menu);
		fabListMenuLayout.setOnTouchListener(this.touchListener);
		fabItemContainers = new View[4];
		fabItemButtons = new View[4];
		photoNoteButton = (ImageButton) findViewById(R.id.imagebutton_fab_photo_note);
		
		photoNoteButton.setOnClickListener(this.clickListener);
		fabItemContainers[0] = findViewById(R.id.ll_fab_one);
		if (fabItemContainers[0] == null) fabItemContainers[0] = photoNoteButton;
		fabItemButtons[0] = photoNoteButton;
		
		boolean ocrFlag = false, ocrInstalledFlag = false;
		
		ocrFlag = (Settings.System.getInt(context.getContentResolver(), com.samsung.android.snote.platform.SettingKeys.PHOTO_NOTE_HIDDEN, 0) != 0);
		ocrInstalledFlag = com.samsung.android.snote.library.utils.PackageUtils.isInstalled(this, "com.sec.android.app.ocrseg");
		
		// The photo-note entry is shown only when the OCR package is installed and the hidden
		// setting is 0. launchPhotoNote repeats the same test when the entry is used.
		if(!ocrInstalledFlag || ocrFlag)
			this.fabItemContainers[0].setVisibility(View.GONE);
		
		voiceRecordingButton = (ImageButton) findViewById(R.id.imagebutton_fab_voice_recording);
		voiceRecordingButton.setOnClickListener(this.clickListener);
		fabItemContainers[1] = findViewById(R.id.ll_fab_two);
		if (fabItemContainers[1] == null) fabItemContainers[1] = voiceRecordingButton;
		fabItemButtons[1] = voiceRecordingButton;
		
		textButton = (ImageButton) findViewById(R.id.imagebutton_fab_text);
		textButton.setOnClickListener(this.clickListener);
		fabItemContainers[2] = findViewById(R.id.ll_fab_three);
		if (fabItemContainers[2] == null) fabItemContainers[2] = textButton;
		fabItemButtons[2] = textButton;
		
		actionMemoButton = (ImageButton) findViewById(R.id.imagebutton_fab_action_memo);
		actionMemoButton.setOnClickListener(this.clickListener);
		fabItemContainers[3] = findViewById(R.id.ll_fab_four);
		if (fabItemContainers[3] == null) fabItemContainers[3] = actionMemoButton;
		fabItemButtons[3] = actionMemoButton;
		// Voice recording and text are always shown. Action memo depends only on the feature flag.
		if(FeatureFlags.isActionMemoHidden()) this.fabItemContainers[3].setVisibility(View.GONE);
		this.closeButton = ((ImageButton)findViewById(R.id.imagebutton_fab_close));
		this.closeButton.setOnClickListener(this.clickListener);
		this.closeButton.setOnHoverListener(new FabHoverListener(this));
		
		ScrollView verticalScrollView = (ScrollView) findViewById(R.id.scrollview);
		HorizontalScrollView horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalscrollview);
		
		// The scroll positioning is posted to the view's queue, so it runs after onCreate returns
		// rather than before the views are laid out.
		if (landscape)
		{
			horizontalScrollView.post(new HorizontalScrollRunnable(this, horizontalScrollView));
		}
		else
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) verticalScrollView
					.getLayoutParams();
			// In portrait, the bottom margin is the close button's bottom margin plus the open
			// button's height, which keeps the item list above the close button.
			params.bottomMargin = (int) getResources().getDimension(
					R.dimen.fab_close_margin_bottom)
					+ (int) getResources().getDimension(
							R.dimen.fab_open_height);
			verticalScrollView.setLayoutParams(params);
			
			verticalScrollView.post(new ScrollViewRunnable(this, verticalScrollView));
		}
		
		this.closeIconDrawable = (landscape ? new FabIconDrawable(
				DimenUtils.getDrawable(R.drawable.snote_fab_open_land))
				: new FabIconDrawable(
						DimenUtils.getDrawable(R.drawable.snote_fab_open_mtrl)));
		this.closeButton.setImageDrawable(this.closeIconDrawable);
		
		// This is the same view as closeButton, because both come from the same id. It must be
		// assigned before setupAnimations, which builds its rotation animators from this view and
		// from the item arrays.
		rotatingCloseView = findViewById(R.id.imagebutton_fab_close);
		setupAnimations();
		
		if (null == fabReceiver)
			fabReceiver = new FabReceiver(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("snote.intent.action.MAIN_MAINHOMEFABOPENACTIVITY_FINISH");
		// The receiver listens for the finish action through ActionDispatcher. onDestroy
		// unregisters it.
		ActionDispatcher.register(fabReceiver, filter);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		if (!this.startPosted)
		{
			this.startPosted = true;
			// DelayedStartRunnable runs 300 ms after the first resume.
			new Handler().postDelayed(new DelayedStartRunnable(this), 300L);
	    }
		
		boolean touchExplorationEnabled = false;
		// This local shadows the field and is true only for ORIENTATION_LANDSCAPE.
		boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		
		if (this.accessibilityManager.isEnabled())
		{
			touchExplorationEnabled = this.accessibilityManager
					.isTouchExplorationEnabled();
		}
		
		for (int i = 0; (this.fabItemButtons != null)
				&& (i < this.fabItemButtons.length); i++)
		{
			// setupAnimations gives every button the hover listener, and this loop takes it off
			// again while touch exploration is on or the screen is in landscape.
			if ((touchExplorationEnabled) || (landscape))
			{
				this.fabItemButtons[i].setOnHoverListener(null);
			}
			else
			{
				this.fabItemButtons[i].setOnHoverListener(this.hoverListener);
			}
			// The platform style is applied only from API 24 upward.
			if (Build.VERSION.SDK_INT > 23)
			{
				com.samsung.android.snote.platform.ViewStyler.applyStyle(
						fabItemButtons[i], context, 2,
						com.samsung.android.snote.platform.PlatformConstants.BUTTON_STYLE);
			}
		}
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		try
		{
			// The field is set to null only after a successful unregister. An
			// IllegalArgumentException is caught and logged, so destruction still completes.
			if (fabReceiver != null)
			{
				ActionDispatcher.unregister(fabReceiver);
				fabReceiver = null;
			}
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		
		// Resetting the static path stops a later instance started without the extra from reusing
		// this folder.
		currentPath = null;
		context = null;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode)
		{
		// On RESULT_OK, this branch advances the stored cover index and opens the editor only when
		// the returned data carries from_samsung_ocr = true; otherwise it finishes. Any other
		// result code, and any other request code, leaves the activity open.
		case 40:
			Intent intent = null;
			if (resultCode == Activity.RESULT_OK)
			{
				intent = new Intent(data);
				SharedPreferences settings = getSharedPreferences("setupWizard", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				
				int num = settings.getInt("currentCoverIndex", 0);
				int selNum = settings.getInt("isSelNum", 0);
				
				// The index wraps before it is incremented, so the stored value runs from 1 to
				// selNum. For example, with selNum 3, a stored 1 becomes 2, and a stored 3 wraps
				// to 0 and is stored as 1. With selNum 0, the condition always holds and 1 is
				// stored.
				if (num >= selNum) {
					num = 0;
				}
				editor.putInt("currentCoverIndex", num + 1);
				
			    editor.apply();
			    
			    String path = StoragePathUtil.ROOT_PATH + File.separator;
			    String name = NoteFileUtils.newNoteFileName(this);
			    // currentPath already ends with "/", so it replaces the root-plus-separator
			    // default as it stands.
			    if (currentPath != null) path = currentPath;
			    MainHomeNoteInfo editorLaunchData = new MainHomeNoteInfo();
			    editorLaunchData.path = path;
			    editorLaunchData.name = name;
			    editorLaunchData.templateName = "template_portrait/blank.spd";
			    editorLaunchData.isFirst = true;
			    	    
			    intent.putExtra("receive_send_intent", true);
				if (intent.getBooleanExtra("from_samsung_ocr", false)) {
					intent.putExtra("received_send_type", "snapnote_segmented_imagelist");
				} else {
					intent = null;
				}
				if (intent == null) {
					finish();
				} else {
					launchEditorFromTemplate(this, editorLaunchData, intent);
				}
				
				return;
			}
			else if (resultCode == Activity.RESULT_CANCELED)
			{
				finish();
				return;
			}
		}
	}
	
	/**
	 * These are field initializers, so they run during construction, before onCreate attaches them
	 * to the views.
	 */
	private final View.OnHoverListener hoverListener = new FabHoverListener(this);
    private View.OnTouchListener touchListener = new FabTouchListener(this);
    private View.OnClickListener clickListener = new FabClickListener(this);
	
	/**
	 * Builds two sets whose members have no ordering between them. Each play() call adds an
	 * animator that starts when its set starts, so the items stagger only through their different
	 * durations. The expand set rotates the close view from 0 to 180, and the collapse set rotates
	 * it back from 180 to 0. AnimatorEndListener is attached only to the collapse rotation.
	 */
	private void setupAnimations()
	{
		ObjectAnimator closeRotationExpandAnimator = ObjectAnimator.ofFloat(
				rotatingCloseView, "rotation", new float[]
				{ 180.0F, 0.0F });
		ObjectAnimator closeRotationCollapseAnimator = ObjectAnimator.ofFloat(
				rotatingCloseView, "rotation", new float[]
				{ 0.0F, 180.0F });
		closeRotationExpandAnimator.setInterpolator(smoothInterpolator);
		closeRotationCollapseAnimator.setInterpolator(smoothInterpolator);
		closeRotationExpandAnimator.setDuration(300L);
		closeRotationCollapseAnimator.setDuration(300L);
		closeRotationExpandAnimator
				.addListener(new AnimatorEndListener(this));
		expandAnimator.play(closeRotationCollapseAnimator);
		collapseAnimator.play(closeRotationExpandAnimator);
		
		for (int i = this.fabItemContainers.length - 1; i >= 0; i--)
		{
			fabItemContainers[i].setAlpha(expanded ? 1.0F : 0.0F);
			fabItemButtons[i].setOnHoverListener(hoverListener);
			
			ObjectAnimator alphaExpandAnimator = ObjectAnimator.ofFloat(
					fabItemContainers[i], "alpha", new float[]
					{ 0.0F, 1.0F });
			ObjectAnimator scaleXExpandAnimator = ObjectAnimator.ofFloat(
					fabItemButtons[i], "scaleX", new float[]
					{ 0.7F, 1.0F });
			ObjectAnimator scaleYExpandAnimator = ObjectAnimator.ofFloat(
					fabItemButtons[i], "scaleY", new float[]
					{ 0.7F, 1.0F });
			scaleXExpandAnimator.setInterpolator(interpolator);
			scaleYExpandAnimator.setInterpolator(interpolator);
			
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playTogether(new Animator[]
			{ alphaExpandAnimator, scaleXExpandAnimator, scaleYExpandAnimator });
			// Expand durations grow toward the first item: item 3 takes 100 + 50 × 3 = 250 ms and
			// item 0 takes 400 ms. Collapse durations run the other way, from 100 ms for item 0 to
			// 250 ms for item 3.
			animatorSet.setDuration(100 + 50 * (6 - i));
			
			ObjectAnimator alphaCollapseAnimator = ObjectAnimator.ofFloat(
					fabItemContainers[i], "alpha", new float[]
					{ 1.0F, 0.0F });
			ObjectAnimator scaleXCollapseAnimator = ObjectAnimator.ofFloat(
					fabItemButtons[i], "scaleX", new float[]
					{ 1.0F, 0.7F });
			ObjectAnimator scaleYCollapseAnimator = ObjectAnimator.ofFloat(
					fabItemButtons[i], "scaleY", new float[]
					{ 1.0F, 0.7F });
			scaleXCollapseAnimator.setInterpolator(interpolator);
			scaleYCollapseAnimator.setInterpolator(interpolator);
			
			AnimatorSet animatorSet2 = new AnimatorSet();
			animatorSet2.playTogether(
					new Animator[]
					{ scaleXCollapseAnimator, scaleYCollapseAnimator, alphaCollapseAnimator });
			animatorSet2.setDuration(100 + 50 * i);
			
			collapseAnimator.play(animatorSet2);
			expandAnimator.play(animatorSet);
		}
	}
	
	final void launchPhotoNote()
	{
		boolean ocrFlag = false, ocrInstalledFlag = false;
		
		ocrFlag = (Settings.System.getInt(context.getContentResolver(), com.samsung.android.snote.platform.SettingKeys.PHOTO_NOTE_HIDDEN, 0) != 0);
		ocrInstalledFlag = com.samsung.android.snote.library.utils.PackageUtils.isInstalled(this, "com.sec.android.app.ocrseg");
		
		// finish() only schedules the close, so the disabled-package check and the launch below
		// still run after it.
		if(ocrInstalledFlag && !ocrFlag) {
			
		} else {
			finish();
		}
		
	    // If the OCR package is disabled, the user is offered a dialog to enable it. Otherwise an
	    // explicit OCR intent, with clear-top and single-top flags, is passed to OcrLaunchTask,
	    // which runs with no arguments.
	    if (com.samsung.android.snote.library.utils.PackageStateUtils.isDisabled(this, "com.sec.android.app.ocrseg"))
	    {
	      com.samsung.android.snote.library.utils.PackageStateUtils.showEnableDialog(this, R.string.string_photo_note, "com.sec.android.app.ocrseg");
	    }
	    else
	    {
	      Intent intent = new Intent();
	      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	      intent.setClassName("com.sec.android.app.ocrseg", "com.sec.android.app.ocrseg.OCR");
	      intent.putExtra("from_samsung_snote", true);
	      intent.putExtra("request_type", 0);
	      new OcrLaunchTask(this, this, intent).execute(new String[0]);
	    }
	}
	
	/**
	 * Builds and starts a new-note editor intent. Mode 0 adds zoompad, 1 adds shape, 2 sets text
	 * mode and 3 adds voiceRec; any other mode adds no mode extra. The intent carries
	 * FLAG_ACTIVITY_NEW_TASK, which allows a context that is not an activity to start it.
	 */
	static void launchEditorMode(Context context, int mode) {
		String path = StoragePathUtil.ROOT_PATH + File.separator;
	    String name = "";
	    if (currentPath != null) path = currentPath;
	    try {
	    	// If naming fails, name stays "". The empty name then fails the check below, and
	    	// nothing is started.
	    	name = NoteFileUtils.newNoteFileName(context.getApplicationContext());
	    } catch(Exception e) {
	    	e.printStackTrace();
	    }
	    
	    Intent intent = new Intent("android.intent.action.SNOTE_EDIT");
	    
	    if(mode == 0) {
	    	intent.putExtra("extended_create", "zoompad");
	    } else if(mode == 1) {
	    	intent.putExtra("extended_create", "shape");
	    } else if(mode == 2) {
	    	intent.putExtra("isTextMode", true);
	    } else if(mode == 3) {
	    	intent.putExtra("extended_create", "voiceRec");
	    }
	    
	    // Category 1 in SNoteApp marks the new note as a favorite.
	    if(SNoteApp.getCurrentCategory() == 1) {
	    	intent.putExtra("isFavorite", true);
	    }
	    
	    if (name != null && name.length() > 0)
	    {
	    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("from_widget", true);
			intent.putExtra("isFirst", true);
			intent.putExtra("path", path);
			intent.putExtra("name", name);
			intent.putExtra("coverType", 4);
			intent.putExtra("templateName", "template_portrait/blank.spd");
			
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
	    }
	}
	
	/**
	 * Passes the OCR result intent to the editor as shareviaIntent and calls finish() whether or
	 * not the editor could be started.
	 */
	private void launchEditorFromTemplate(Context context, MainHomeNoteInfo data, Intent intent)
	  {
	    Intent editIntent = new Intent("android.intent.action.SNOTE_EDIT");
	    editIntent.putExtra("path", data.path);
	    editIntent.putExtra("name", data.name);
	    editIntent.putExtra("isFirst", data.isFirst);
	    editIntent.putExtra("from_widget", true);
	    editIntent.putExtra("from_widget_snapnote", true);
	    editIntent.putExtra("CloseProAudio", "FALSE");
	    editIntent.putExtra("startWithNewPage", data.isNewPage);
	    editIntent.putExtra("shareviaIntent", intent);
	    editIntent.putExtra("templateName", data.templateName);
	    try
	    {
	      context.startActivity(editIntent);
	    }
	    catch (ActivityNotFoundException e)
	    {
	      e.printStackTrace();
	    }
	    finish();
	  }
	
	@Override
	@TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first permission and its result are examined. A result of 0 is
        // PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
        if (permissions.length > 0 && grantResults.length > 0) {
            Logger.log("MainHomeFabOpenActivity", "onRequestPermissionsResult() : %d %s %s", requestCode, permissions[0], grantResults[0]);
            if (grantResults[0] == 0) {
            	switch (requestCode) {
                // Request 254 opens the editor in voice mode 3 if a note can be created, and
                // always finishes.
                case 254:
    				if (NoteCreationUtils.canCreateNote(context, true)) {
    					EventLogger.logEvent(context, "AE02");
    					launchEditorMode(context, 3);
    				}
    				finish();
                    break;
                case 252:
                	// When the camera is blocked, a toast is shown and the menu stays open.
                	// Otherwise a permitted request goes on to the photo-note launch, which
                	// decides for itself whether to finish.
                	if(ImageUtil.isCameraBlocked()) {
                		Toast.makeText(context, context.getString(R.string.string_unable_to_use_camera), Toast.LENGTH_LONG).show();
                		break;
                	}
                	if (NoteCreationUtils.canCreateNote(context, true)) {
                		EventLogger.logEvent(context, "AE03");
                		launchPhotoNote();
                	}
                	break;
                default:
                    break;
            	}
            } else if (grantResults.length <= 0 || grantResults[0] != -1 || this.shouldShowRequestPermissionRationale(permissions[0]) || PermissionUtils.isPopupShowing()) {
                return;
            } else {
            	// The settings popup appears only for a denial where no rationale is to be shown
            	// and no popup is already on screen.
            	PermissionUtils.showPermissionPopup(this, permissions[0], this.getString(R.string.string_add_to_favourites));
            }
        }
    }
}
