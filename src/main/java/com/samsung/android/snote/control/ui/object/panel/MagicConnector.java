/*
 * Launches an external chart builder activity to create a chart, then routes the returned chart
 * URI and template flag to the panel. The caller first supplies the chart type, data blobs and
 * PanelManager through setData, and the first onResume sends the request. The result goes to
 * PanelManager.editChart when a panel is attached. Otherwise it is stored in ExternalDataManager
 * together with the object string restored in onCreate. The fragment removes itself after any
 * result.
 */
package com.samsung.android.snote.control.ui.object.panel;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.object.ExternalDataManager;
import com.samsung.android.snote.control.core.object.ObjectManager;
import com.samsung.android.snote.control.core.object.panel.PanelManager;

public class MagicConnector extends Fragment {
	
	/**
	 * Both request codes are handled identically in onActivityResult, although only
	 * EDIT_OBJECT_CHART is sent from this class.
	 */
	private static final int EDIT_OBJECT_TABLE = 33;
	private static final int EDIT_OBJECT_CHART = 34;

	/**
	 * Package and activity of the explicit component that the create-chart intent targets.
	 */
	private static final String PACKAGE_NAME_CHART_BUILDER = "com.samsung.android.chartbuilder";
	private static final String ACTIVITY_NAME_CHART_BUILDER = "com.samsung.android.chartbuilder.control.main.ChartBuilderActivity";
	private boolean isFirst = true;
	
	private String mType;
	/**
	 * Passed as intent extras unchanged and may be null.
	 */
	private byte[] mChartData;	//for new chart
	private byte[] mUserData;	//for new chart
	/**
	 * object status
	 */
	private String restoreObejctString;	//for rotation
	
	private PanelManager mPanelManager;
	
	/**
	 * Stores all launch inputs. mPanelManager must be non-null for onResume to launch, and mType
	 * must be non-null for an intent to be sent.
	 */
	public void setData( String type, byte[] chartData, byte[] userData, PanelManager object ) {
		mPanelManager = object;
		mType = type;
		mChartData = chartData;
		mUserData = userData;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.d(this, "onDestroyView");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ( savedInstanceState != null ){
	        restoreObejctString = savedInstanceState.getString( "isChangingObject") ;
	        Log.d(this, "onCreate / " + restoreObejctString);
		} else {
			Log.d(this, "onCreate");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(this, "onResume");
		// Only the first resume with a panel attached triggers the launch.
		if (isFirst && (mPanelManager != null)) {
			sendIntentBaseOnType();
			isFirst = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d(this, "onPause");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d(this, "onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d(this, "onStop");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(this, "onStop");
	}

	@Override
    public void onSaveInstanceState(Bundle outState) {
		  Log.d(this, "onSaveInstance");
		  ObjectManager objectMgr = new ObjectManager();
		  String objectManager = objectMgr.setRestoreObject();
		  if ( objectManager != null)  {
			  outState.putString("isChangingObject", objectManager);
		  }
		  super.onSaveInstanceState(outState);
    }
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.d(this, "onLowMemory");
	}
	
	public void sendIntentBaseOnType() {
		// No activity is started when the chart builder is disabled or mType is null.
		if ( SNote.getInstance().isChartBuilderEnabled() ){
			Log.d(this, "chartBuilder is enabled, send intent to chartbuilder");
			Intent intent = new Intent();
			// FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing instance of the target
			// in its task before delivering this intent.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("chart_data", mChartData!=null ? mChartData : null);
			intent.putExtra("user_data", mUserData!=null ? mUserData : null);
			// Passes this app's package name to the builder along with the chart extras.
			intent.putExtra("package_name", SNote.getInstance().getPackageName());
			if ( mType != null ){
				intent.setAction("android.intent.action.CHARTBUILDER_CREATE_CHART");
				intent.setClassName(PACKAGE_NAME_CHART_BUILDER, ACTIVITY_NAME_CHART_BUILDER);
				intent.putExtra("chart_type", mType);
				startActivityForResult(intent, EDIT_OBJECT_CHART);
			}
		}
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(this, "onActivityResult() chart received from chartbuilder");
		// A null intent or a resultCode other than -1 (Activity.RESULT_OK) skips handling, and the
		// fragment is still removed below.
		if ( data == null || resultCode != Activity.RESULT_OK ){
		}else{
			switch (requestCode) {
			case EDIT_OBJECT_TABLE:
			case EDIT_OBJECT_CHART:
				final ObjectManager objectManager = new ObjectManager();
				final ExternalDataManager externalManager = objectManager.getExternalDataManager();
				if ( mPanelManager!= null ){
					// The "chart_uri" string extra is parsed into a Uri. "is_template" defaults to
					// false when absent.
					mPanelManager.editChart(Uri.parse(data.getStringExtra("chart_uri")), data.getBooleanExtra("is_template", false));
					externalManager.cleanrConnectorData();	
				}else if ( restoreObejctString != null) {
					// With no panel attached, the chart result is parked with restore type 2 for
					// the recreated view to apply.
					externalManager.setRestoreObject(restoreObejctString);
					externalManager.setChartRestoreUri(Uri.parse(data.getStringExtra("chart_uri")));
					externalManager.setChartRestoreisTemplat(data.getBooleanExtra("is_template", false));
					externalManager.setRestoreObejctType(2);	
				}				
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}			
		}
		// Runs for every outcome, so each result ends this fragment's life.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.remove(this);
		ft.commit();
	}
}
