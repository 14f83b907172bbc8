/*
 * Lets the user pick a page background from built-in thumbnails, downloaded backgrounds, a cropped
 * gallery or camera image, or a tile pattern, and previews each pick on the current page.
 * onCreateDialog builds the views and calls initialize to read the note's state. onActivityCreated
 * attaches the two grid adapters and fills m_BackgroundItems. Each grid click runs
 * setPageBackground, which first undoes any earlier preview and then starts
 * SetBackgroundAsyncTask. The task's response records PATH, the mode and mIsUndoable. OK keeps the
 * preview, and applies it to every page when the checkbox is set; Cancel, cancel and dismiss undo
 * it.
 */
package com.samsung.android.snote.control.ui.note.pageoption;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.ResourceInitManager;
import com.samsung.android.snote.control.core.common.ScreenCodecDecoderWrapper;
import com.samsung.android.snote.control.core.common.UDM;
import com.samsung.android.snote.control.core.download.http.DownloadUtil;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.NoteConfigSpec.BackgroundImageMode;
import com.samsung.android.snote.control.core.template.Template;
import com.samsung.android.snote.control.ui.commom.ChargeNoticeDialog;
import com.samsung.android.snote.control.ui.settings.SettingDownloadedBackgroundActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 노트의 백그라운드 이미지를 변경한다.
 */
public class NoteChangeBackgroundDialog extends DialogFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * File name used twice: the crop output in the external cache and the scaled copy in the files
	 * directory, which becomes the last grid item.
	 */
	private final String CUSTOMBGFILE = "custom_bg.jpg";
	/**
	 * Request codes. GET_EXTERNEL_IMAGE has no case of its own in onActivityResult, so its result
	 * is handled by the default branch there.
	 */
	private static final int GET_CROP_IMAGE = 100;
	private static final int GET_EXTERNEL_IMAGE = 101;
	private static final int GET_TAKE_PHOTO_IMAGE = 102;
	private LinearLayout mImageLayout;
	private LinearLayout mPatternLayout;
	private Bitmap m_CustomBgBitmap;
	private BackgroundImageMode bg_mode_path;
	private View m_DelLinear;
	private ImageButton m_GalleryBtn;
	private ImageButton m_DownloadBtn;
	private ImageButton m_DeleteBtn;
	private View m_DownloadBtnLine;
	private View m_GalleryBtnLine;
	/**
	 * True while a preview applied by SetBackgroundAsyncTask is on the page's undo stack. OK
	 * clears it so that the following cancel keeps the preview.
	 */
	private Boolean mIsUndoable = false;
	/**
	 * 1 means apply to all pages and 0 means current page only. It is seeded from the note and
	 * toggled by mCheckBox.
	 */
	private int isCheckApplyAllPages = 0;
	private String PATH = null;		// 선택된 배경이 생성된 path
	/**
	 * Uri of the temp file in the external cache; camera capture and crop both write into it. It
	 * is set again on every gallery button press.
	 */
	private Uri m_oRequestedImageUri;
	/**
	 * True for a landscape-template note; passed to DownloadUtil to pick the landscape download
	 * folder.
	 */
	private boolean m_bCheckLAND = false;
	
	/** 이미지 / 패턴 tab view */	
	private TabHost m_TabHost;
	
	private Dialog mDialog;
	private View mTitleView;
	private GridView mImageGridView;
	private GridView mPatternGridView;
	private CheckBox mCheckBox;		// 모든 페이지에 적용 체크박스
	private Button mBtnCancel;
	private Button mBtnOk;
	private BackgroundImageAdapter mImageAdapter;
	private BackgroundPatternAdapter mPatternAdapter;
	private Context mContext;
	private String mTemplateUri;
    private String mDownloadBgPath;
	private Note mNote;
	private Template mTemplate;
	/**
	 * initialize always sets this to -1, so onActivityCreated starts with no checked image and OK
	 * disabled.
	 */
	private int mBackgroundIndex;
	private String[] mArrDownloadBgPath;
	/**
	 * Grid positions of the image tab index straight into this list: built-in items first, then
	 * downloaded ones, then the custom image last. SetBackgroundAsyncTask receives the same list
	 * object.
	 */
	private final ArrayList<BackgroundItem> m_BackgroundItems = new ArrayList<BackgroundItem>();
	/**
	 * -1 means no choice yet. The pattern tab refuses to open while m_nSelectBgIndex is -1.
	 */
	private int m_nSelectBgIndex = -1;
	private int m_nSelectPtIndex = -1;
	private int noteWidthPixels;
	private int noteHeightPixels;
	private Handler mHandler;
	/**
	 * Acts as a click lock. onItemClick sets it before posting a task, and the task response
	 * clears it, so clicks in between start no second task.
	 */
	private boolean m_bItemClickSuccess = false;
	/**
	 * Set after a successful crop so the image adapter decodes the custom thumbnail again instead
	 * of reusing m_CustomBgBitmap.
	 */
	private boolean m_bIsChangeCustomBg = false;
	
	/**
	 * mContext is assigned again in onCreateDialog(Bundle) before initialize reads it.
	 */
	public NoteChangeBackgroundDialog(){	
		mContext = getActivity();
	}

	/**
	 * Must run after mContext is set. It derives the note's pixel size from the screen: on a
	 * 1080x1920 display a landscape template gives 1920x1080 and a portrait one gives 1080x1920.
	 * These sizes drive both the crop request and the scaling in resizeCustomImageFile.
	 */
	public void initialize() {
		mHandler = new Handler();
		mTemplate = new Template();
		mNote = new Note();
		mBackgroundIndex = -1;
		mIsUndoable = false;
		isCheckApplyAllPages = mNote.getChangeBackgroundAllPageValue(); 		
		
		Point mDisplaySize = Common.getScreenSize(mContext);
		if ( mNote.isLandscapeTemplateCurrentNote() ) {
			noteWidthPixels = Math.max(mDisplaySize.x, mDisplaySize.y);
			noteHeightPixels = Math.min(mDisplaySize.x, mDisplaySize.y);
		} else {
			noteWidthPixels = Math.min(mDisplaySize.x, mDisplaySize.y);
			noteHeightPixels = Math.max(mDisplaySize.x, mDisplaySize.y);
		}

		String templateUri = mNote.getCurrentNoteDoc().getTemplateUri();
		// A note without a template URI falls back to the portrait blank template.
		if (templateUri == null) {
			templateUri = "template_portrait/blank.spd";
		}
		else {
			// Removes as many leading characters as the files-directory prefix has, so
			// mTemplateUri ends up relative to that directory.
			String filesDir = getActivity().getFilesDir().toString() + File.separator;
			if (templateUri.length() > filesDir.length())
				templateUri = templateUri.substring(filesDir.length());
		}
		mTemplateUri = templateUri;
		
		// The thumbnail folder read by initButton and initDownloadBackgroundList depends on
		// orientation.
		if ( mNote.isLandscapeTemplateCurrentNote() ) {
			mDownloadBgPath = UDM.DOWNLOAD_BACKGROUND_THUMB_PATH_LAND;
			m_bCheckLAND = true;
		} else {
			mDownloadBgPath = UDM.DOWNLOAD_BACKGROUND_THUMB_PATH;
			m_bCheckLAND = false;
		}
	}

	private String getTempImagePath() {
		return mContext.getExternalCacheDir() + File.separator + "custom_bg.jpg";
	}

    public String getCustomBgPath() {
        return mContext.getFilesDir() + File.separator + CUSTOMBGFILE ;
    }
	
	/**
	 * Decodes the cropped temp image, scales it to noteWidthPixels x noteHeightPixels and writes
	 * it as JPEG quality 100 to getCustomBgPath(). Returns true only when the write completes. A
	 * null adapter, a missing temp file or any exception shows a toast and returns false.
	 */
	private boolean resizeCustomImageFile()	 {
		boolean ret = true;
		File save = new File(getCustomBgPath());
		File temp = new File(getTempImagePath());
		if (mImageAdapter != null && mImageAdapter.isExistTempImage()) {
			Bitmap temp_bitmap = convertFileToBitmap(temp);

			// Scaling does not keep the aspect ratio; setCropImage already asked the crop for the
			// note's ratio.
			Bitmap create_bitmap = Bitmap.createScaledBitmap(temp_bitmap,
					noteWidthPixels, noteHeightPixels, false);
			FileOutputStream out;
			try {
				out = new FileOutputStream(save);
				create_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
				return ret;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Toast.makeText(getActivity(), getString(R.string.string_failed_to_open_this_file), Toast.LENGTH_LONG).show();
		return false;
	}
	
	/**
	 * Returns null when the file is missing or cannot be decoded.
	 */
	public Bitmap convertFileToBitmap(File imageFile) {
		Bitmap bitmap = null;
		bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());

		return bitmap;
	}

	/**
	 * The indicator is inflated against the tab widget for its layout parameters but is not
	 * attached; addTab attaches it.
	 */
	public View createTabIndicator(int resId) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			View v = inflater.inflate(R.layout.snote_change_background_tabs,
					m_TabHost.getTabWidget(), false);

		TextView tv = (TextView) v.findViewById(R.id.snote_change_background_name);
		tv.setText(resId);
		return v;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Non-OK results, such as a cancelled picker or crop, fall through to super without
		// changing anything.
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			// 사진 촬영
			case GET_TAKE_PHOTO_IMAGE:
				// The camera wrote to m_oRequestedImageUri, so that same file is sent to crop,
				// which writes its result back into it.
				setCropImage(m_oRequestedImageUri);
				break;

			case GET_CROP_IMAGE:
				// On success the preview runs at 200 ms as a custom image (-1, -1, true). At 500
				// ms the list is rebuilt so the new custom_bg.jpg appears as the last item, and
				// that item is selected and highlighted.
				if (resizeCustomImageFile()) {
					mBtnOk.setEnabled(true);
					mHandler.postDelayed(new Runnable() {
	
						@Override
						public void run() {
							setPageBackground(-1, -1, true);
						}
					}, 200);
	
					mImageGridView.postDelayed(new Runnable() {
	
						@Override
						public void run() {
							if (mImageAdapter != null) {
								initBackgroundList(false);	// 다시 그림으로써 다시 초기화
								mImageAdapter.mBeforPosition = mImageAdapter.getCount() - 1;
								mImageAdapter.notifyDataSetChanged();
							}
	
							// The custom image is always the last entry because
							// initGalleryBackgroundImage appends it after all others.
							m_nSelectBgIndex = mImageGridView.getCount() - 1;
	
							mImageGridView.setSelection(m_nSelectBgIndex);
							mImageGridView.smoothScrollToPosition(m_nSelectBgIndex);
	
							if(mImageGridView.getCheckedItemPosition() != -1){	// 이미지가 선택 되어 있을경우에만  ok 버튼 사용 가능
								mBtnOk.setEnabled(true);
							}else{
								mPatternAdapter.mBeforPosition = -1 ;
								mPatternAdapter.notifyDataSetChanged();
							}
						}
					}, 500);
	
					// Makes BackgroundImageAdapter.getView decode the new file instead of showing
					// the cached bitmap.
					m_bIsChangeCustomBg = true;
				} else {
					// On failure, clears the selection and both highlights and disables OK, so no
					// stale choice can be confirmed.
					mBtnOk.setEnabled(false);
					// 초기화 하는 부분
					mImageGridView.setItemChecked(-1, true);
					if (mImageAdapter != null) {
						initBackgroundList(false);	// 다시 그림으로써 다시 초기화
						mImageAdapter.mBeforPosition = -1 ;
						mImageAdapter.notifyDataSetChanged();
					}
					if( mPatternAdapter != null) {
						mPatternAdapter.mBeforPosition = -1 ;
						mPatternAdapter.notifyDataSetChanged();
					}
				}
				break;
				// 배경 삭제 / 다운로드 화면에서 돌아온 경우
			case 3922:
			case 3913:
				initBackgroundList(false);
				initButton();
				mImageAdapter.notifyDataSetChanged();
				break;
				
			default :
				// Reached by GET_EXTERNEL_IMAGE: the picked content Uri is cropped into the temp
				// file.
				Uri dataUri = data.getData();			
				setCropImage(dataUri);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);	
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent;
		// The default case shares the gallery branch, so any other view id routed here also opens
		// the image source chooser.
		switch (id) {
		// 이미지 변경
		case R.id.snote_change_background_gallery:
		default:
			// The temp Uri is set before either choice so camera and crop both target the same
			// file.
			m_oRequestedImageUri = Uri.fromFile(new File(getTempImagePath()));
			final String[] items = getResources().getStringArray(R.array.change_bg_gallery_items);

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.string_select_background_image);
			builder.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, final int item) {
					if (getActivity() == null) {
						// Activity가 없으면 dialog만 닫는다.
						dialog.dismiss();
					} else {
						// Item 1 takes a photo; every other index, including 0, picks an existing
						// image.
						switch (item) {
						default: // 기존 이미지 가져오기
							startGetExternelImage();
							break;

						case 1: // 사진 찍기
							startTakePhotoImage();
							break;
						}
					}
				}
			});

			builder.create();
			builder.show();

			break;

			// 백그라운드 이미지 다운로드 
		case R.id.snote_change_background_download:
			// Downloads need an active network. On the Chinese model a charge notice is shown
			// first; when it opens, the download screen starts only from its OK listener, and
			// otherwise it starts at once.
			if (isNetWorkConnected(getActivity())) {
				if ( !Common.IsChineseModel() ) {
					intent = new Intent(getActivity(), DownloadBackgroundActivity.class);
					intent.putExtra("download_req_type", false);
					intent.putExtra("template_mode_type", mNote.isLandscapeTemplateCurrentNote());
					startActivityForResult(intent, 3913);
				} else {
					// 차이나 다운로드 일 경우 dialog 창 생성 
					ChargeNoticeDialog mChargeDialog = new ChargeNoticeDialog(getActivity(), 4);
					// dialog 창이 오픈이 되었을 경우 
					if ( mChargeDialog != null && mChargeDialog.needShowDialog() && mChargeDialog.createAndShow()) {
						mChargeDialog.setOKButtonClickListener(new ChargeNoticeDialog.OnOKButtonClickListener() {
							
							@Override
							public void okClicked() {
								Intent intent = new Intent( getActivity(), DownloadBackgroundActivity.class);
								intent.putExtra("download_req_type", false);
								intent.putExtra("template_mode_type", mNote.isLandscapeTemplateCurrentNote());
								startActivityForResult(intent, 3913);
							}
						});
					} else {
						// 오픈이 되지 않았을 경우 원래대로 진행 
						intent = new Intent(getActivity(), DownloadBackgroundActivity.class);
						intent.putExtra("download_req_type", false);
						intent.putExtra("template_mode_type", mNote.isLandscapeTemplateCurrentNote());
						startActivityForResult(intent, 3913);
					}
				}
			} else {
				Toast.makeText(getActivity(), getString(R.string.string_bg_no_network_connection), Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.snote_change_background_delete2:
			// Opens the downloaded-background settings with mode true; the result code 3922
			// triggers a list rebuild.
			intent = new Intent(getActivity(), SettingDownloadedBackgroundActivity.class);
			intent.putExtra("mode", true);
			intent.putExtra("template_mode_type", mNote.isLandscapeTemplateCurrentNote());
			startActivityForResult(intent, 3922);
			break;
		}
	}

	/**
	 * 인터넷이 연결되어 있는지 체크한다.
	 * 
	 * @param context Context
	 * @return 연결되었는지 true/false 값을 반환한다.
	 */
	public static boolean isNetWorkConnected(Context context)  {
		// Returns false for a null context, no active network or a network that is not connected.
		boolean bNetworkConnected = false;
		if ( context != null ) {
 	        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

 	        NetworkInfo currentNetworkInfo = conn.getActiveNetworkInfo();
 	        if ( currentNetworkInfo != null ) {
 	        	if ( currentNetworkInfo.isConnected() ) {
 	        		bNetworkConnected = true;
 	        	}
 	        }
		}
		return bNetworkConnected;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Order matters: mContext is set first, then onCreateDialog() builds mCheckBox, then
	 * initialize loads isCheckApplyAllPages, which is then applied to mCheckBox.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mContext = this.getActivity();
		onCreateDialog();
		initialize();
		if(isCheckApplyAllPages == 1)
			mCheckBox.setChecked(true);
		return mDialog;
	}	
	
	/**
	 * Builds a title-less dialog with a transparent window, holding a two-tab host (image grid,
	 * pattern grid) and title buttons. The tab indicator click listeners swap grid visibility
	 * themselves.
	 */
	public void onCreateDialog() {
		mDialog = new Dialog(mContext);
		
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		View view = LayoutInflater.from(mContext).inflate(R.layout.snote_change_background , null);
		
		// 이미지 선택과 패턴 선택 tab
		m_TabHost = (TabHost)view.findViewById(R.id.snote_change_background_tabhost);
		m_TabHost.setup();
		// Tab name 이미지 선택
		m_TabHost.addTab(m_TabHost.newTabSpec("Image").setIndicator(createTabIndicator(R.string.string_image))
				.setContent(R.id.snote_change_background_image_list));
		// Tab name 패턴
		m_TabHost.addTab(m_TabHost.newTabSpec("Pattern").setIndicator(createTabIndicator(R.string.string_pattern))
				.setContent(R.id.snote_change_background_pattern_list));
		m_TabHost.setFocusable(true);

		// Children 0 and 1 are the indicator roots created by createTabIndicator, in the order the
		// tabs were added.
		mImageLayout = (LinearLayout) m_TabHost.getTabWidget().getChildAt(0);
		mPatternLayout = (LinearLayout) m_TabHost.getTabWidget().getChildAt(1);
		
		mImageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returning to the image tab restores the gallery and download buttons;
				// showTabselecetbutton(true) also recomputes the delete group through initButton.
				showTabselecetbutton(true);
				
				// 이미지 tab 또는 layout 클릭 시 
				m_TabHost.getTabWidget().setCurrentTab(0);
				if(mPatternLayout.isEnabled())
					mPatternGridView.setVisibility(View.GONE);
				
				mImageGridView.setVisibility(View.VISIBLE);
			}
		});

		mPatternLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The static mToast is cancelled before a new one, so repeated taps on the locked
				// pattern tab replace the message instead of queueing it.
				if (m_nSelectBgIndex == -1) {
					if (mToast != null && mToast.getView().isShown()) {
						mToast.cancel();
					}
					mToast = Toast.makeText(getActivity(), getString(R.string.string_to_select_pattern_select_image_first), Toast.LENGTH_SHORT);
					mToast.show();
				} else {
					showTabselecetbutton(false); 
					// 패턴 tab 또는 layout 클릭 시 
					m_TabHost.getTabWidget().setCurrentTab(1);
					
					mImageGridView.setVisibility(View.GONE);
					mPatternGridView.setVisibility(View.VISIBLE);
				}				
			}
		});

		mPatternLayout.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false leaves every key event to default handling.
				return false;
			}
		});

		// title 
		mTitleView = view.findViewById(R.id.snote_change_background_tag_list_dlg);
		
		// The checkbox only updates isCheckApplyAllPages; the note stores the value when OK is
		// pressed.
		mCheckBox = (CheckBox) view.findViewById(R.id.snote_change_background_notedoc_checkbox);
		mCheckBox.setText(getString(R.string.string_apply_app_pages));
		
		mCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mCheckBox.isChecked()){
					isCheckApplyAllPages = 1 ;
				}else{
					isCheckApplyAllPages = 0 ;
					}
				}
			});


		mBtnCancel = (Button) view.findViewById(R.id.snote_change_background_notedoc_cancel_btn);
		mBtnCancel.setOnClickListener(mBtnOnClickListener);

		mBtnOk = (Button) view.findViewById(R.id.snote_change_background_notedoc_ok_btn);
		mBtnOk.setOnClickListener(mBtnOnClickListener);

		// The dialog ignores outside touches, so leaving it takes the buttons or back, and back
		// goes through onCancel.
		mDialog.setCanceledOnTouchOutside(false);

		mImageGridView = (GridView) m_TabHost.findViewById(R.id.snote_change_background_image_list);
		mImageGridView.setFocusable(true);
		
		mPatternGridView = (GridView) m_TabHost.findViewById(R.id.snote_change_background_pattern_list);
		mPatternGridView.setFocusable(true);

		// 내용물을 가운데 정렬한다.
		mImageGridView.setGravity(Gravity.CENTER);
		mPatternGridView.setGravity(Gravity.CENTER);
		m_GalleryBtn = (ImageButton)mTitleView.findViewById( R.id.snote_change_background_gallery);
		m_GalleryBtn.setOnClickListener(this);
		m_DownloadBtn = (ImageButton)mTitleView.findViewById( R.id.snote_change_background_download );
		m_DownloadBtn.setOnClickListener(this);
		
		m_GalleryBtnLine = mTitleView.findViewById( R.id.snote_change_background_gallery_line);
		m_DownloadBtnLine = mTitleView.findViewById( R.id.snote_change_background_download_line);

		m_DelLinear = mTitleView.findViewById( R.id.del_linear );
		m_DeleteBtn = (ImageButton)mTitleView.findViewById( R.id.snote_change_background_delete2);
		m_DeleteBtn.setOnClickListener(this);
		mDialog.setContentView(view);
	}

	/**
	 * Adapters are attached here because the grids exist only after onCreateDialog. With
	 * mBackgroundIndex at -1 nothing is checked, so OK starts disabled.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mImageAdapter = new BackgroundImageAdapter();
		mImageGridView.setAdapter(mImageAdapter);

		mPatternAdapter = new BackgroundPatternAdapter();
		mPatternGridView.setAdapter(mPatternAdapter);
	
		if(mBackgroundIndex >= mImageGridView.getCount() || mBackgroundIndex < 0)
			mImageGridView.setItemChecked(-1, true);	// 범위를 벗어나면 선택 없음으로 초기화
		else
			mImageGridView.setItemChecked(mBackgroundIndex, true);

		mImageGridView.setOnItemClickListener(this);
		mPatternGridView.setOnItemClickListener(this);
		
		if(mImageGridView.getCheckedItemPosition() == -1)
			mBtnOk.setEnabled(false);
		
		// 백그라운드 이미지 리스트를 셋팅한다. 
		initBackgroundList(false);
		initButton();
	}

	public void onDialogShow() {
		mDialog.show();
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Reverts the preview unless OK has already cleared mIsUndoable, then refreshes the note
		// view.
		if (mIsUndoable) {
			undoSetBackground();
			mNote.updateNote();
		}
		super.onCancel(dialog);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// Same revert as onCancel, run after super.dismiss(), so an un-confirmed preview never
		// survives the dialog.
		if (mIsUndoable) {
			undoSetBackground();
			mNote.updateNote();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The visible grid decides the branch. Each branch moves the highlight, takes the lock,
		// and posts setPageBackground 50 ms later.
		if(mImageGridView.getCheckedItemPosition() != -1){	// 이미지가 선택 되어 있을경우에만  ok 버튼 사용 가능
			mBtnOk.setEnabled(true);
		}
		if ( mImageGridView.isShown() ) {
			// An image pick clears the pattern highlight, because the new background replaces any
			// pattern.
			m_nSelectBgIndex = mImageGridView.getCheckedItemPosition();
			
			if (m_bItemClickSuccess == false && m_nSelectBgIndex != -1) {
				setItemClickLock(true);
	
				mImageAdapter.mBeforPosition = position;
				mImageAdapter.notifyDataSetChanged();
	
				mPatternAdapter.mBeforPosition = -1;
				mPatternAdapter.notifyDataSetChanged();

				mHandler.postDelayed(new Runnable() {
	
					@Override
					public void run() {
						setPageBackground(m_nSelectBgIndex, -1, false);
					}
				}, 50);
			}
		}else if( mPatternGridView.isShown() ) {
			// A pattern pick passes -1 as the background index; SetBackgroundAsyncTask then relies
			// on its static backgroundimagePath from the last image pick.
			m_nSelectPtIndex = mPatternGridView.getCheckedItemPosition();

			if (m_bItemClickSuccess == false && m_nSelectPtIndex != -1) {
				setItemClickLock(true);
	
				mPatternAdapter.mBeforPosition = position;
				mPatternAdapter.notifyDataSetChanged();

				mHandler.postDelayed(new Runnable() {
	
					@Override
					public void run() {
						setPageBackground(-1, m_nSelectPtIndex, false);
					}
				}, 50);
			}
		}		
	}	
	
	/**
	 * 커스텀 배경 Bitmap의 메모리를 해제한다.
	 */
	public void recycleBitmap() {
		// A recycled bitmap is detected by getView through isRecycled and decoded again.
		if (m_CustomBgBitmap != null) {
			m_CustomBgBitmap.recycle();
		}
		
	}

	/**
	 * Nothing is stored, so the selection and preview state are not restored if the fragment is
	 * recreated.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// 상태를 저장하지 않는다.
	}

	/**
	 * Asks the system crop activity for a JPEG of exactly the note size, with the aspect ratio at
	 * half values: a 1080x1920 note gives aspect 540:960, the same 9:16 shape. Output goes to
	 * m_oRequestedImageUri. If no crop activity exists, the exception is only logged.
	 */
	public void setCropImage(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("outputX", noteWidthPixels);
		intent.putExtra("outputY", noteHeightPixels);
		intent.putExtra("aspectX", noteWidthPixels / 2);
		intent.putExtra("aspectY", noteHeightPixels/ 2);
		intent.putExtra("output", m_oRequestedImageUri);
		try {
			startActivityForResult(intent, GET_CROP_IMAGE);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public void setItemClickLock(boolean bLock) {
		// true blocks item clicks; the task response passes false to release them.
		m_bItemClickSuccess = bLock;
	}

	public void startGetExternelImage() {
		// GET_CONTENT with CATEGORY_OPENABLE limits the chooser to image content that can be
		// opened as a stream.
		Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
		photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
		photoPickerIntent.setType("image/*");
		try {
			startActivityForResult(photoPickerIntent, GET_EXTERNEL_IMAGE);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	private void startTakePhotoImage() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full-size photo to the temp Uri; any exception is logged and
			// nothing else happens.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, m_oRequestedImageUri);
			startActivityForResult(intent, GET_TAKE_PHOTO_IMAGE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Context getMContext() {
		return mContext;
	}

	public boolean isM_bIsChangeCustomBg() {
		return m_bIsChangeCustomBg;
	}

	public void setM_bIsChangeCustomBg(boolean m_bIsChangeCustomBg) {
		this.m_bIsChangeCustomBg = m_bIsChangeCustomBg;
	}

	public Bitmap getM_CustomBgBitmap() {
		return m_CustomBgBitmap;
	}

	public void setM_CustomBgBitmap(Bitmap m_CustomBgBitmap) {
		this.m_CustomBgBitmap = m_CustomBgBitmap;
	}

	public Template getmTemplate() {
		return mTemplate;
	}

	public String getmTemplateUri() {
		return mTemplateUri;
	}
	
	/**
	 * Clears the flag first, then undoes one step, which is the setBackgroundImage of the last
	 * preview. Clearing the redo history stops the reverted background from being redone.
	 */
	private void undoSetBackground()
	{
		mIsUndoable = false;
		SpenPageDoc mSpenPageDoc = mNote.getCurrentPageDoc();
		if (mSpenPageDoc != null && mSpenPageDoc.isUndoable()) {
			mSpenPageDoc.undo();
			mSpenPageDoc.clearRedoHistory();
		}
	}
	
	private void setPageBackground(int selectBgIndex, int selectPtIndex, boolean isCustomImage)
	{
		// Undoing the previous preview first keeps at most one preview step on the page's undo
		// stack, so a single undo always restores the original background.
		if (mIsUndoable) {
			undoSetBackground();
		}
		SetBackgroundAsyncTask mSetBackgroundAsyncTask = new SetBackgroundAsyncTask(mContext, selectBgIndex, selectPtIndex, isCustomImage, m_BackgroundItems, mISetBackgroundResponse);
		mSetBackgroundAsyncTask.execute();
	}
	
	/**
	 * Called from onPostExecute on the UI thread. It releases the click lock and stores the path
	 * and mode that OK passes to AllSettingBGAsyncTask. mIsUndoable is true only when a path was
	 * resolved and its file was applied.
	 */
	private final ISetBackgroundResponse mISetBackgroundResponse = new ISetBackgroundResponse() {
		
		@Override
		public void onResponse(String path, BackgroundImageMode mode, Boolean isUndoable) {
			setItemClickLock(false);
			PATH = path;
			bg_mode_path = mode;
			mIsUndoable = isUndoable;
		}
	};
	
	private final View.OnClickListener mBtnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.snote_change_background_notedoc_ok_btn:
					{
						// Cleared before cancel so onCancel keeps the preview. The current page
						// gets a new thumbnail, or every page gets the background through
						// AllSettingBGAsyncTask.
						mIsUndoable = false;

						mDialog.cancel();
						mNote.setChangeBackgroundAllPageValue(isCheckApplyAllPages);
						if (isCheckApplyAllPages == 1) {// 해당 페이지:0, 모든페이지:1
							AllSettingBGAsyncTask allSettingBG = new AllSettingBGAsyncTask(mContext,mNote , PATH , bg_mode_path);
							allSettingBG.execute();
						}else{
							mNote.createThumbnailCurrentPage();
							mNote.updateNote();
						}
					}
					break;
				case R.id.snote_change_background_notedoc_cancel_btn:
					{
						// Reverts the preview, then cancels. onCancel finds mIsUndoable already
						// false and does not undo again.
						if (mIsUndoable) {
							undoSetBackground();
						}
						mNote.updateNote();
						mDialog.cancel();
					}
					break;
			}
		}
	};
	
	/**
	 * Static, so it holds no reference to the dialog; it reports back only through
	 * mSetBackgroundResponse. It creates its own Note in onPreExecute.
	 */
	private static class SetBackgroundAsyncTask extends AsyncTask<Void, Integer, Void> {
		private final Context mContext;
		private final int mSelectBgIndex;
		private final int mSelectPtIndex;
		private final boolean mIsCustomImage;
		private final ArrayList<BackgroundItem> mBackgroundItems;
		private final ISetBackgroundResponse mSetBackgroundResponse;
		/**
		 * Static across all task instances: the last background-only path. Pattern tasks, which
		 * pass background index -1, hand it to getBackgroundImagePath.
		 */
		private static String backgroundimagePath = null;
		private String bgPath = null;
		/**
		 * Stretch unless the chosen file is the pattern background, which switches it to tile.
		 */
		private BackgroundImageMode bg_mode = BackgroundImageMode.BACKGROUND_IMAGE_MODE_STRETCH;
		private ProgressDialog mProgress;
		private Note mNote;
		private boolean mIsFileNotFound = false;
		/**
		 * Nine tile drawables, the same count as mThumbIds in BackgroundPatternAdapter; passed
		 * through to Note.getBackgroundImagePath.
		 */
		final Integer[] mBackgroundPatternIds = {R.drawable.pattern_tile_1,R.drawable.pattern_tile_2, 
				                               R.drawable.pattern_tile_3, R.drawable.pattern_tile_4,
				                               R.drawable.pattern_tile_5, R.drawable.pattern_tile_6,    
				                               R.drawable.pattern_tile_7, R.drawable.pattern_tile_8,
				                               R.drawable.pattern_tile_10																	   
				                               };
		
		
		public SetBackgroundAsyncTask(Context context, int selectBgIndex, int selectPtIndex, boolean isCustomImage, ArrayList<BackgroundItem> backgroundItems, ISetBackgroundResponse setBackgroundResponse) {
			mContext = context;
			mSelectBgIndex = selectBgIndex;
			mSelectPtIndex = selectPtIndex;
			mIsCustomImage = isCustomImage;
			mBackgroundItems = backgroundItems;
			mSetBackgroundResponse = setBackgroundResponse;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Downloaded items carry a full bgPath. Built-in items have null there and are
			// resolved by the note, as are custom and pattern picks, which pass index -1.
			if (mSelectBgIndex != -1) {
				bgPath = mBackgroundItems.get(mSelectBgIndex).bgPath;
					if (bgPath == null)
						bgPath = mNote.getBackgroundImagePath(mSelectBgIndex, mSelectPtIndex, mIsCustomImage, mBackgroundPatternIds, backgroundimagePath);
			} else {
				bgPath = mNote.getBackgroundImagePath(mSelectBgIndex, mSelectPtIndex, mIsCustomImage, mBackgroundPatternIds, backgroundimagePath);
			}
			if (bgPath != null) 
			{
				File bgFile = new File(bgPath);
				// A missing file triggers a copy of the template background images; existence is
				// checked again below before the background is applied.
				if(!bgFile.exists()){
					ResourceInitManager mResourceInitManager = ResourceInitManager.getInstance(mContext);
					mResourceInitManager.copyTemplateBgImages();
				}
				
				//배경 만 세팅하도록한다. 
				if(mSelectPtIndex == -1){
					// 패턴 배경 이미지이면 tile 모드로 설정한다.
					backgroundimagePath = bgPath;
					// Only background picks (pattern index -1) update the static path. The
					// characters after the ".../files/template_bg/bg_00_" prefix length are
					// compared: ".../template_bg/bg_00_pattern.png" leaves "pattern.png" and
					// selects tile mode.
					String tempPath =  mContext.getFilesDir() + File.separator + "template_bg"
							+ File.separator + "bg_00_" ;
					tempPath = backgroundimagePath.substring(tempPath.length());
					if("pattern.png".equals(tempPath)){
						bg_mode = BackgroundImageMode.BACKGROUND_IMAGE_MODE_TILE;
					}
				}
				// The background is applied only to an existing file; otherwise a flag is set so
				// the toast is shown on the UI thread in onPostExecute.
				boolean isExistFile = bgFile.exists();
				if(isExistFile == true){
					mNote.setBackgroundImage(bgPath, bg_mode);	// BackgroundItem path로 설정한다.
				}else{
					// Toast는 UI 스레드에서 표시한다.
					mIsFileNotFound = true;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The response passes isUndoable true when a path was resolved and its file was
			// applied, so setPageBackground and cancel will later undo this step.
			if (mIsFileNotFound) {
				Toast.makeText(mContext, mContext.getString(R.string.string_failed_to_open_this_file), Toast.LENGTH_LONG).show();
			}
			if (bgPath != null) {
				mSetBackgroundResponse.onResponse(bgPath, bg_mode, !mIsFileNotFound);
			} else {
				mSetBackgroundResponse.onResponse(null, bg_mode, false);
			}

			mNote.updateNote();
			mProgress.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// The Note is created here on the UI thread before doInBackground uses it. The
			// progress dialog can be dismissed with back but not by outside touches.
			mNote = new Note();
			mProgress = new ProgressDialog(mContext);
			mProgress.setMessage(mContext.getString(R.string.string_please_wait_dot_dot_dot));
			mProgress.setCanceledOnTouchOutside(false);
			mProgress.setCancelable(true);
			mProgress.show();
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {		
			super.onProgressUpdate(values);
		}
	};
	
	/**
	 * Callback from SetBackgroundAsyncTask to the dialog, delivered on the UI thread.
	 */
	public interface ISetBackgroundResponse {
		public void onResponse(String path, BackgroundImageMode mode, Boolean isUndoable);
	} 
	
	@Override
	public void onResume() {
		// Runs on every resume, including after the picker, camera, download and delete screens,
		// so the list and delete group follow the files on disk.
		super.onResume();
		initButton();
		initBackgroundList(false);	// 다시 그림으로써 다시 초기화
		mImageAdapter.notifyDataSetChanged();
	}

	/**
	 * The image tab shows the gallery and download buttons; the pattern tab hides them and the
	 * delete group.
	 */
	private void showTabselecetbutton(boolean bTrue) { 
		if (bTrue) {
			m_GalleryBtn.setVisibility(View.VISIBLE);
			m_GalleryBtnLine.setVisibility(View.VISIBLE);
			m_DownloadBtn.setVisibility(View.VISIBLE);
			m_DownloadBtnLine.setVisibility(View.VISIBLE);
			initButton();
		} else {
			m_GalleryBtn.setVisibility(View.GONE);
			m_GalleryBtnLine.setVisibility(View.GONE);
			m_DownloadBtn.setVisibility(View.GONE);
			m_DownloadBtnLine.setVisibility(View.GONE);
			
			m_DelLinear.setVisibility(View.GONE);
		}
	}

	
	private void initButton(){
		// The delete group is visible only when the download thumbnail folder holds at least one
		// file. If the folder cannot be listed, the array from an earlier call decides instead.
		File downloadBGFile = new File(mDownloadBgPath);
		if (downloadBGFile != null && downloadBGFile.listFiles() != null)
			mArrDownloadBgPath = new String[downloadBGFile.listFiles().length];
		if (mArrDownloadBgPath != null) {
			if ( mArrDownloadBgPath.length != 0 ) {
				m_DelLinear.setVisibility(View.VISIBLE);
			}else{
				m_DelLinear.setVisibility(View.GONE);
			}	
		}else{
			m_DelLinear.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 기본 제공되는 백그라운드 이미지 리스트와 다운로드된 백그라운드 리스트를 초기화 한다.
	 */
	private void initBackgroundList(boolean isInit) {
		// The list is rebuilt from scratch each call. With isInit true only downloaded items are
		// added. Without a note or current document the dialog is dismissed and the list stays
		// empty.
		m_BackgroundItems.clear();

		if (isInit == true) {
			initDownloadBackgroundList();
		} else {
			if (mNote == null) {
				mDialog.dismiss();
			} else {
				if (mNote.getCurrentNoteDoc() == null) {
					mDialog.dismiss();
				} else {
					// 기본 백그라운드 이미지 리스트를 셋팅한다.
					Integer[] Ids = mTemplate.getPathOfBackgroundThumbnailImage(mTemplateUri);
					// Built-in items carry only resId; their full image path is resolved later
					// through Note.
					for (int i = 0; i < Ids.length; i++) {
						BackgroundItem item = new BackgroundItem();
						item.resId = Ids[i];
						m_BackgroundItems.add(item);
					}
					// 다운로드된 백그라운드 이미지 리스트를 셋팅한다.
					initDownloadBackgroundList();
					// 외부에서 지정된 백그라운드 이미지를 셋팅한다.
					initGalleryBackgroundImage();
				}
			}
		}
	}
		
	/**
	 * 다운로드된 백그라운드 이미지 리스트를 셋팅한다.
	 */
	private void initDownloadBackgroundList() {
		// Each downloaded item pairs a thumbnail in mDownloadBgPath with a full PNG in the
		// download folder matched by file-name id. The order follows listFiles.
		File downloadBGFile = new File(mDownloadBgPath);
		if (downloadBGFile != null && downloadBGFile.listFiles() != null) {
			mArrDownloadBgPath = new String[downloadBGFile.listFiles().length];

			int num = 0;

			// 다운로드 된 백그라운드 이미지 path를 할당한다.
			for ( File bgName : downloadBGFile.listFiles() )  {
				mArrDownloadBgPath[num] = mDownloadBgPath + bgName.getName();
				num++;
			}

			// 다운로드 된 백그라운드 이미지를 리스트에 셋팅한다.
			for ( int i = 0 ; i < mArrDownloadBgPath.length ; i++ ) {
				BackgroundItem item = new BackgroundItem();
				item.thumbPath = mArrDownloadBgPath[i];
				item.bgPath = DownloadUtil.getDownloadBgPath(m_bCheckLAND) + DownloadUtil.getBackgroundFileName(DownloadUtil.getFileNameId(mArrDownloadBgPath[i]), "png");
				m_BackgroundItems.add(item);
			}
		}
	}

	public boolean isDownloadBackground(String path) {
		// True when the full PNG matching the thumbnail's id exists in the download folder for the
		// current orientation.
		String bgPath = DownloadUtil.getDownloadBgPath(m_bCheckLAND) + DownloadUtil.getBackgroundFileName(DownloadUtil.getFileNameId(path), "png");
		File file = new File(bgPath);
		if (file != null && file.exists()) {
			return true;
		}
		return false;
	}
	
	/**
	 * 외부에서 지정된 백그라운드 이미지를 초기화 한다.
	 */
	public void initGalleryBackgroundImage() {
		// Appended only when custom_bg.jpg exists in the files directory, so it is always the last
		// item. Only thumbPath is set, so the task resolves the path as a custom image.
		if (mImageAdapter != null && mImageAdapter.isExistCustomBg()) {
			try {
				BackgroundItem item = new BackgroundItem();

				item.thumbPath = mContext.getFilesDir() + File.separator
						+ CUSTOMBGFILE;
				m_BackgroundItems.add(item);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}	
	
	/**
	 * Shows m_BackgroundItems; mBeforPosition is the highlighted position, with -1 for none.
	 * getItem returns null because callers use positions only.
	 */
	private class BackgroundImageAdapter extends BaseAdapter {
		public int mBeforPosition = -1;

		public boolean isExistCustomBg() {
			return new File(getMContext().getFilesDir(), CUSTOMBGFILE)
					.exists();
		}

		public boolean isExistTempImage() {
			return new File(getMContext().getExternalCacheDir(),
					CUSTOMBGFILE).exists();
		}

		public int getCount() {
			return m_BackgroundItems.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;

			if (view == null) {
				view = LayoutInflater.from(getMContext()).inflate(
						R.layout.snote_change_background_img_item, parent, false);
			}

			ImageView imageThumbnail = (ImageView) view
					.findViewById(R.id.snote_change_background_img_thumbnail);
			BackgroundItem item = m_BackgroundItems.get(position);
			// The last position is treated as the custom image whenever custom_bg.jpg exists. Its
			// bitmap is kept in m_CustomBgBitmap and decoded again only when null, recycled or
			// flagged as changed.
			if (isExistCustomBg() && position == getCount() - 1) {// 마지막 항목은 갤러리/카메라로 추가한 이미지
				// create Thumbnail
				if (item.thumbPath != null
						&& (m_CustomBgBitmap == null
								|| m_CustomBgBitmap.isRecycled() || m_bIsChangeCustomBg)) {// 새 이미지가 들어오면
																							// 썸네일을 다시 만든다.

					m_CustomBgBitmap = convertFileToBitmap(new File(item.thumbPath));
					setM_bIsChangeCustomBg(false);
					setM_CustomBgBitmap(m_CustomBgBitmap);
				}
				// Set Thumbnail
				if (m_CustomBgBitmap != null) {
					imageThumbnail.setImageBitmap(m_CustomBgBitmap);
				}
				imageThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else if (item.thumbPath != null) {
				// Downloaded thumbnails are decoded once and cached on the item; built-in ones are
				// drawn from resId each time.
				if (item.thumbBtm == null) {
					Bitmap mBitmap = convertFileToBitmap(new File(
							item.thumbPath));
					item.thumbBtm = mBitmap;
				}
				imageThumbnail.setImageBitmap(item.thumbBtm);
			} else {
				imageThumbnail.setImageDrawable(ScreenCodecDecoderWrapper.getDrawable(
						Common.getResources(),item.resId));
			}
			ImageView imageThumbnailSelector = (ImageView) view
					.findViewById(R.id.snote_change_background_img_thumbnail_selector);
			// The highlighted item also scrolls the grid to its position, so the selection stays
			// visible after a list rebuild.
			if (position == mBeforPosition) {
				imageThumbnailSelector.setVisibility(View.VISIBLE);
				mImageGridView.smoothScrollToPosition(position);
			} else {
				imageThumbnailSelector.setVisibility(View.GONE);
			}
			return view;
		}
	}
	
	@Override
	public void onDestroyView() {
		// Dismisses the dialog when the fragment view is torn down; the dismiss hook then reverts
		// any unconfirmed preview.
		if ( mDialog != null ) {
			mDialog.dismiss();
		}
		super.onDestroyView();
	}	
	
	/**
	 * Fixed list of nine pattern thumbnails; the clicked position is passed to
	 * SetBackgroundAsyncTask as the pattern index.
	 */
	private class BackgroundPatternAdapter extends BaseAdapter {

		private final Integer[] mThumbIds = { R.drawable.snote_edit_popup_thumbnail_pattern01,
				R.drawable.snote_edit_popup_thumbnail_pattern02,
				R.drawable.snote_edit_popup_thumbnail_pattern03,
				R.drawable.snote_edit_popup_thumbnail_pattern04,
				R.drawable.snote_edit_popup_thumbnail_pattern05,
				R.drawable.snote_edit_popup_thumbnail_pattern06,
				R.drawable.snote_edit_popup_thumbnail_pattern07,
				R.drawable.snote_edit_popup_thumbnail_pattern08,
				R.drawable.snote_edit_popup_thumbnail_pattern09
				};
		
		public int mBeforPosition = -1;
		public int getCount() {
			return mThumbIds.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;

			if (view == null) {
				view = LayoutInflater.from(getMContext()).inflate(
						R.layout.snote_change_background_img_item, parent, false);
			}
			ImageView imageThumbnail = (ImageView) view.findViewById(R.id.snote_change_background_img_thumbnail);

			imageThumbnail.setImageResource(mThumbIds[position]);

			ImageView imageThumbnailSelector = (ImageView) view.findViewById(R.id.snote_change_background_img_thumbnail_selector);
			if (position == mBeforPosition ) {
				imageThumbnailSelector.setVisibility(View.VISIBLE);
			}else{
				imageThumbnailSelector.setVisibility(View.GONE);
			}
			return view;
		}
	}
	
	/**
	 * Applies the last previewed path and mode to every page, then rebuilds each page's thumbnail
	 * by index from 0 to getTotalPageCount() - 1, behind a progress dialog.
	 */
	private static class AllSettingBGAsyncTask extends AsyncTask<Void, Integer, Integer>{

		private final Context mContext;
		private final Note mNote;
		private final String mPath;
		private final BackgroundImageMode mMode;
		private ProgressDialog mProgress;
		
		public AllSettingBGAsyncTask(Context context, Note note, String path, BackgroundImageMode mode){
			mContext = context;
			mNote = note;
			mPath = path;
			mMode = mode;
		}
		@Override
		protected Integer doInBackground(Void... params) {
			mNote.setAllPageBackgroundImage(mPath, mMode);
			for(int i = 0 ; i< mNote.getTotalPageCount();i++){
				mNote.updatePageDocThumbImage(i);
			}

			return null;
		}
		@Override
		protected void onPreExecute() {
			mProgress = new ProgressDialog(mContext);
			mProgress.setMessage(mContext.getString(R.string.string_in_progress_dot_dot_dot));
			mProgress.setCanceledOnTouchOutside(false);
			mProgress.setCancelable(true);
			mProgress.show();
			super.onPreExecute();
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {		
			super.onProgressUpdate(values);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			mNote.updateNote();
			mProgress.dismiss();
			super.onPostExecute(result);
		}
		
	};
	

	/**
	 * Static, so the pattern-tab hint toast can be cancelled across dialog instances.
	 */
	private static Toast mToast = null;
	/**
	 * 백그라운드 이미지를 나타내는 객체이다.
	 */
	private static class BackgroundItem {
		/**
		 * Built-in items use resId. Downloaded items set thumbPath and bgPath. The custom item
		 * sets only thumbPath. A null bgPath makes SetBackgroundAsyncTask resolve the path through
		 * Note.
		 */
		public int resId;
		public String thumbPath = null;
		public String bgPath = null;
		/**
		 * Decoded thumbnail cached by BackgroundImageAdapter so the file is read only once per
		 * list build.
		 */
		public Bitmap thumbBtm = null;
		public BackgroundItem() {
		}
	}

}
