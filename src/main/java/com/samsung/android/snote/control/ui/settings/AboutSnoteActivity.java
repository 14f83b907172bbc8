/*
 * Shows an about screen with the combined app and NoteDocManager version, an update status line,
 * and three links: more information, open-source licences and the store. On resume it either shows
 * a result already stored in UpdateState or starts an UpdateCheckTask on the thread pool, giving
 * it the UpdateHandler owned by this activity. updateVersionInfo writes an update result into the
 * views and does nothing while they are null. All link and button taps go through the single
 * onClick, and onDestroy releases the views and clears the handler's queued messages.
 */
package com.samsung.android.snote.control.ui.settings;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.doc.NoteDocManager;
import com.samsung.android.snote.control.core.update.UpdateState;
import com.samsung.android.snote.control.ui.commom.PermissionActivity;
import com.samsung.android.snote.library.info.InfoTextProvider;
import com.samsung.android.snote.library.utils.AppVersionUtils;
import com.samsung.android.snote.library.utils.MarketUtils;
import com.samsung.android.snote.view.common.ScaledTextView;

public class AboutSnoteActivity extends PermissionActivity implements View.OnClickListener
{
	private ScaledTextView contentText, moreInfoButton, openSourceButton;
	private UpdateCheckTask updateTask;
	/**
	 * Created by the field initialiser, so it exists before onCreate and is passed to each
	 * UpdateCheckTask started in onResume; onDestroy clears its queue and nulls it.
	 */
	private UpdateHandler updateHandler = new UpdateHandler(this);
	/**
	 * Set to this in onCreate and used for the store call, the dialog inflater and the licence
	 * activity start; nulled in onDestroy.
	 */
	private Context activityContext = null;
	Button updateButton;
	TextView availableText, versionText;

	// Shows the version and whether an update is available, once the views exist
	void updateVersionInfo(boolean hasUpdate)
	{
		// The views are found in onCreate and nulled in onDestroy, so a call outside that window
		// changes nothing on screen.
		if (versionText != null && availableText != null && updateButton != null) {
			// The shown version joins the package version name and the NoteDocManager version with
			// a slash, for example 3.1 and 2.0 give 3.1/2.0.
			String appVersion = AppVersionUtils.getVersionName(SNoteApp.getInstance().getPackageName());
			appVersion += '/' + NoteDocManager.getVersion();

			versionText.setText(getString(R.string.string_version_name, appVersion));

			// The update button is visible only when a newer version is reported; GONE also
			// removes the space it takes in the layout.
			if (hasUpdate) {
				availableText.setText(getString(R.string.string_a_new_version_is_available));
				updateButton.setVisibility(View.VISIBLE);
			} else {
				availableText.setText(getString(R.string.string_your_application_is_up_to_date));
				updateButton.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.aboutsnote_layout);
		
		activityContext = this;

		// Full screen
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// Adds one flag bit with a bitwise OR so flags already set on the window are kept; the
		// attributes take effect only once written back with setAttributes.
		attrs.flags |= 0x00000400;
		getWindow().setAttributes(attrs);

		// ActionBar
		final ActionBar actionBar = getActionBar();

		if(actionBar != null) {
			actionBar.setTitle(getString(R.string.string_about_snote,
					getString(R.string.app_name)));
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			// setDisplayOptions replaces the whole option set, so after this call only the title
			// and the up arrow are shown.
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE
					| ActionBar.DISPLAY_HOME_AS_UP);
		}

		// more button and open source button
		moreInfoButton = (ScaledTextView) findViewById(R.id.about_snote_button_more_information);
		openSourceButton = (ScaledTextView) findViewById(R.id.about_snote_button_open_source);
		moreInfoButton.setMaxFontScale(1.4f);
		openSourceButton.setMaxFontScale(1.4f);

		// The labels are wrapped in u tags and parsed by Html.fromHtml so they render underlined
		// like links.
		moreInfoButton.setText(Html.fromHtml("<u>"
				+ getString(R.string.string_more_information) + "</u>"));
		openSourceButton.setText(Html.fromHtml("<u>"
				+ getString(R.string.string_open_source_licences) + "</u>"));

		moreInfoButton.setOnClickListener(this);
		openSourceButton.setOnClickListener(this);

		// Made focusable so the text links can be reached by keyboard or directional navigation.
		moreInfoButton.setFocusable(true);
		openSourceButton.setFocusable(true);
		
		updateButton = (Button) findViewById(R.id.about_snote_update_button);
		updateButton.setOnClickListener(this);

		availableText = (TextView) findViewById(R.id.about_snote_available);
		versionText = (TextView) findViewById(R.id.about_snote_version);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// When an earlier check has finished, its stored result is shown at once with the same
		// text and button rules as updateVersionInfo; otherwise a new background check starts.
		if (UpdateState.getInstance().checked) {
			String appVersion = AppVersionUtils.getVersionName(SNoteApp.getInstance().getPackageName());
			appVersion += '/' + NoteDocManager.getVersion();

			versionText.setText(getString(R.string.string_version_name, appVersion));

			if (UpdateState.hasNewVersion) {
				availableText.setText(getString(R.string.string_a_new_version_is_available));
				updateButton.setVisibility(View.VISIBLE);
			} else {
				availableText.setText(getString(R.string.string_your_application_is_up_to_date));
				updateButton.setVisibility(View.GONE);
			}
		} else {
			// Any task from an earlier resume is asked to stop, with interruption, before the next
			// one is created.
			if (updateTask != null) {
				updateTask.cancel(true);
			}
			updateTask = new UpdateCheckTask(this, updateHandler);
			// THREAD_POOL_EXECUTOR runs the check alongside other AsyncTasks instead of queuing it
			// behind them on the default serial executor.
			updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			// The action bar up arrow just closes this screen rather than navigating to a parent
			// activity.
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.about_snote_update_button:
			MarketUtils.openStore(activityContext, "com.samsung.android.snote");
			break;
		case R.id.about_snote_button_more_information:
			// The dialog uses a custom layout whose text view is filled from InfoTextProvider; its
			// OK button is handled by MoreInfoDialogListener.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			LayoutInflater inflater;
			View dialogView;

			inflater = LayoutInflater.from(activityContext);
			// Inflated with a null parent because the dialog, not an existing view group, will
			// host the view.
			dialogView = inflater.inflate(R.layout.aboutsnote_more_dialog,
					null);

			((TextView)dialogView.findViewById(R.id.more_information_alert_dialog_name1)).setText(InfoTextProvider.getInfoText());

			builder.setTitle(getString(R.string.string_more_information));
			builder.setView(dialogView);
			builder.setPositiveButton(getString(R.string.string_ok),
					new MoreInfoDialogListener(this));

			final AlertDialog infoDialog = builder.create();

			infoDialog.show();
			break;
		case R.id.about_snote_button_open_source:
			Intent openSourceIntent = new Intent();
			openSourceIntent.setClass(activityContext,
					OpenSourceLicenseActivity.class);

			// If the licence activity cannot be found, the error is only logged and the tap has no
			// effect.
			try {
				activityContext.startActivity(openSourceIntent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Views and the context are dropped so this object no longer holds them after destruction;
		// updateVersionInfo checks the views for null before use.
		contentText = null;
		moreInfoButton = null;
		openSourceButton = null;
		activityContext = null;
		updateButton = null;
		availableText = null;
		versionText = null;
		
		if (updateHandler != null) {
			// Passing null removes every queued message and runnable of this handler, so none is
			// delivered to the destroyed activity.
			updateHandler.removeCallbacksAndMessages(null);
			updateHandler = null;
		}
	}
}
