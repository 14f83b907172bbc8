/*
 * Edits a note's title and cover on one screen. onCreate reads the note's cover type, path, title,
 * date, page count, lock, favorite and password from the launching intent, builds a custom action
 * bar with Done and Cancel, and fills a cover preview with the title, pages and date. Typing in
 * the title field runs through the TextWatcher callbacks, which strip separators and newlines, cap
 * the length and toggle Done. The change-cover button starts a picker with request code 11; its
 * result is kept in resultIntent and replayed after a configuration change rebuilds the layout.
 * Done checks the title against files in the note's folder and returns it, with any cover result,
 * to the caller.
 */
package com.samsung.android.snote.control.ui.filemanager.editcover;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.filemanager.CoverCacheHolder;
import com.samsung.android.snote.control.core.init.NoteTextUtil;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.ui.util.DeviceExtras;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * Lets the user edit the title and the cover of a note.
 */
public class EditCoverMainActivity extends Activity implements TextWatcher, View.OnClickListener, View.OnTouchListener, TextView.OnEditorActionListener {
	private final String tag = EditCoverMainActivity.class.getSimpleName();
	
	/**
	 * Set to this activity in onCreate; every resource lookup and toast in this class goes through
	 * it.
	 */
	Context context;
	ScrollView scrollView;
	private ImageView previewBackground;
	private ImageView previewCover;
	private LinearLayout fileInfoLayout;
	private LinearLayout transparentFileInfoLayout;
	private TextView titleText;
	private TextView transparentTitleText;
	private LinearLayout pagesDateLayout;
	private TextView pagesText;
	private ImageView dateDivider;
	private TextView dateText;
	private TextView transparentPagesDateText;
	private ImageView favoriteIcon;
	private ImageView lockIcon;
	EditText titleEditText;

	private Button changeCoverButton;
	private Button doneButton;
	private Button cancelButton;

    /** Note cover background type */
	private int coverType;
    /** Note file path */
	private String notePath;
    /** Note lock state */
	private boolean noteLocked;
    /** Note favorite state */
	private boolean noteFavorite;
	
    /** Note title */
	private String noteTitle;
    /** Note date */
    private Long noteDate;
    /** Note page count */
	private int notePageCount; 
    /** Note Password */
	private String notePassword;
    /** Note Cover Resource Id */
	private int coverResId;
	/**
	 * Taken from CoverStyles.coverStyles; maps a cover resource id to the title, date and shadow
	 * colors and to the shadow offset used by setNoteInfoColor.
	 */
	private CoverColorResolver colorResolver;
	/**
	 * Holds the last toast so showToast can cancel it before the next one, keeping one message on
	 * screen.
	 */
	private Toast toast;

	/**
	 * The last successful result from the cover picker, or the Done result built in onClick; null
	 * until then. While it is set, restoring the original title does not disable Done in
	 * onEditorAction.
	 */
	private Intent resultIntent;
	/**
	 * Request code stored with resultIntent; handleActivityResult acts only when it is 11.
	 */
	private int resultRequestCode;
	/**
	 * Written by each isNameInUse call as the parent directory length plus one, plus the extension
	 * length plus one.
	 */
	private int pathPrefixLength;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log(tag, "onCreate");

		// The fullscreen flag and the DeviceExtras flag are set on the window's attributes object,
		// which setAttributes then applies to the window.
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		DeviceExtras.addFlags(attributes, "samsungFlags", 2);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		getWindow().setAttributes(attributes);
		
		setContentView(R.layout.edit_cover_main);
		context = this;
		colorResolver = CoverStyles.coverStyles;
		
        // Missing extras fall back to 0 or false, but notePath and noteTitle stay null, and later
        // code calls methods on both, so the caller must supply them.
        Intent i = getIntent();
        coverType = i.getIntExtra("coverType", 0);
        notePath = i.getStringExtra("notePath");
        noteLocked = i.getBooleanExtra("noteLock", false);
        noteFavorite = i.getBooleanExtra("noteFavorite", false);
        noteTitle = i.getStringExtra("noteTitle");
        // When the extra is missing this is 0, and the date line then shows the epoch date.
        noteDate = i.getLongExtra("noteDate", 0);
        notePageCount = i.getIntExtra("notePage", 0);
        notePassword = i.getStringExtra("notePassword");
        
		Logger.log(tag, "displayActionBar");
        ActionBar actionBar = getActionBar();

        // Done and Cancel exist only when the window has an action bar; resizeActionBarButtons,
        // setDoneButtonEnabled and onClick use them without null checks, so the theme must provide
        // one.
        if (actionBar != null) {
            View v = LayoutInflater.from(context).inflate(R.layout.filemanager_actionbar_cancel_done_item, null);
        	doneButton = (Button) v.findViewById(R.id.actionbar_done_item_view);
        	cancelButton = (Button) v.findViewById(R.id.actionbar_cancel_item_view);
        	doneButton.setOnClickListener(this);
        	cancelButton.setOnClickListener(this);
        	actionBar.setCustomView(v, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        	actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        	resizeActionBarButtons();
        	// Done starts disabled; only a title edit or a returned cover enables it.
        	setDoneButtonEnabled(false);
        }

		// Runs after the intent fields are read, because the view setup reads noteTitle, noteDate,
		// notePageCount and coverType.
		initEditCoverMainView();
	}

	
	@Override
	protected void onResume() {
		Logger.log(tag, "onResume");
		super.onResume();
	}


	@Override
	protected void onPause() {
		Logger.log(tag, "onPause");
		super.onPause();
	}


	@Override
	protected void onDestroy() {
		Logger.log(tag, "onDestroy");
		super.onDestroy();
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Logger.log(tag, "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);

		// The layout is inflated again, so initEditCoverMainView refetches every view and refills
		// the preview and title field from the original intent values; handleActivityResult(null,
		// -1) then reapplies any stored cover result, since with null data it keeps resultIntent
		// and resultRequestCode.
		resizeActionBarButtons();
		setContentView(R.layout.edit_cover_main);
		initEditCoverMainView();
		handleActivityResult(null,-1);
		// Colors follow coverResId, which the replayed result may have changed.
		setNoteInfoColor();

	}

	/**
	 * Widths come from dimension resources; the casts require the custom action bar view to hold
	 * both buttons in a LinearLayout.
	 */
	private void resizeActionBarButtons() {
		
		int cancelBtnWidth = context.getResources().getDimensionPixelSize(R.dimen.filemanager_main_actionbar_cancel_width);
		int doneBtnWidth = context.getResources().getDimensionPixelSize(R.dimen.filemanager_main_actionbar_done_width);

		LinearLayout.LayoutParams layoutParamsDone = (LinearLayout.LayoutParams) doneButton.getLayoutParams();		
		layoutParamsDone.width = cancelBtnWidth;
		doneButton.setLayoutParams(layoutParamsDone);

		LinearLayout.LayoutParams layoutParamsCancel = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();		
		layoutParamsCancel.width = doneBtnWidth;
		cancelButton.setLayoutParams(layoutParamsCancel);

	}

	/**
	 * Set Whether the Done button should be enabled or not.
	 * @param enabled If true, the Done button is set to enabled.
	 */
	private void setDoneButtonEnabled(boolean enabled) {
	     // The text color changes with the enabled state so a disabled Done looks faded.
	     if (enabled) {
	         this.doneButton.setTextColor(this.context.getResources().getColor(R.color.colorlist_3b3a38));
	     } else {
	         this.doneButton.setTextColor(this.context.getResources().getColor(R.color.filemanager_text_shadow_white_30));
	     }
        this.doneButton.setEnabled(enabled);
    }


	private void initEditCoverMainView() {
		Logger.log(tag, "initEditCoverMainview");
		
		// The preview and field show the title up to its last dot, e.g. "Meeting.abc" gives
		// "Meeting"; noteTitle must contain a dot, since -1 is not a valid substring end.
		int index = noteTitle.lastIndexOf(".");

		scrollView = (ScrollView) findViewById(R.id.edit_cover_scrollview);
		previewBackground = (ImageView) findViewById(R.id.imageview_edit_cover_preview_bg);
		previewCover = (ImageView) findViewById(R.id.imageview_edit_cover_preview_cover);
		fileInfoLayout = (LinearLayout) findViewById(R.id.layout_edit_cover_fileinfo);
		transparentFileInfoLayout = (LinearLayout) findViewById(R.id.layout_transparent_cover_editcover_fileinfo);
        titleText = (TextView) findViewById(R.id.textview_edit_cover_title);
        transparentTitleText = (TextView) findViewById(R.id.textview_transparent_cover_editcover_title);
		pagesDateLayout = (LinearLayout) findViewById(R.id.layout_edit_cover_pages_date);
		pagesText = (TextView) findViewById(R.id.textview_edit_cover_pages);
        dateDivider = (ImageView) findViewById(R.id.textview_edit_cover_date_divider);
        dateText = (TextView) findViewById(R.id.textview_edit_cover_date);
        transparentPagesDateText = (TextView) findViewById(R.id.textview_transparent_cover_editcover_pages_and_date);

		favoriteIcon = (ImageView) findViewById(R.id.image_edit_cover_favorite);
		lockIcon = (ImageView) findViewById(R.id.image_edit_cover_lock_icon);

		titleEditText = (EditText) findViewById(R.id.edittext_edit_cover_note_title);
		titleEditText.setText(noteTitle.substring(0, index));
		titleEditText.post(new CursorToEndRunnable(this));
		titleEditText.setOnTouchListener(this);
		
        titleText.setText(noteTitle.substring(0, index));
        transparentTitleText.setText(noteTitle.substring(0, index));

        // Formatted with the device's short date pattern; the cast assumes
        // DateFormat.getDateFormat returns a SimpleDateFormat.
        Date date = new Date(noteDate);
        SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateFormat(context);
        dateText.setText(dateFormat.format(date));

        Logger.log(tag, "setTextNotepages");
        // Locked notes hide the page count and divider; exactly one page uses the singular string;
        // any other count, 0 included, goes through string_pd_pages, e.g. 3 gives the three-pages
        // text.
        if (noteLocked) {
            pagesText.setVisibility(View.GONE);
            dateDivider.setVisibility(View.GONE);
        } else if (notePageCount == 1) {
            pagesText.setText(R.string.string_1_page);
            dateDivider.setVisibility(View.VISIBLE);
        } else {
            String note_pages = String.format(context.getString(R.string.string_pd_pages), notePageCount);
            pagesText.setText(note_pages);
            dateDivider.setVisibility(View.VISIBLE);
        }

        // The transparent info block packs pages and date into one line, such as pages text, " |
        // ", then date; for a locked note it still joins whatever pagesText holds.
        transparentPagesDateText.setText(pagesText.getText() + " | " + dateText.getText());

		// Cover types below 10 get the dark icon variants; higher types keep the icons set by the
		// layout.
		if (coverType < 10) {
			favoriteIcon.setImageResource(R.drawable.cover_option_icon_favorite_dark);
			lockIcon.setImageResource(R.drawable.cover_option_icon_lock_dark);
		}

		if (noteFavorite) {
			favoriteIcon.setVisibility(View.VISIBLE);
		}

		// The icons fill the favorite slot first: a locked favorite shows both icons, while a
		// locked non-favorite reuses favoriteIcon with the lock image, dark or light by cover
		// type.
		if (noteLocked) {
			if (noteFavorite) {
				lockIcon.setVisibility(View.VISIBLE);
			} else {
				favoriteIcon.setVisibility(View.VISIBLE);
				if (coverType < 10) {
					favoriteIcon.setImageResource(R.drawable.cover_option_icon_lock_dark);
				} else {
					favoriteIcon.setImageResource(R.drawable.cover_option_icon_lock_light);
				}
			}
		}
		
		// A resource id of 0 means no built-in drawable, which displayCover treats as an image
		// cover read from the thumbnail store.
		coverResId = CoverUtils.getCoverResourceId(context, coverType, false);
		displayCover();
		setNoteInfoColor();

		titleEditText.setPrivateImeOptions("inputType=PredictionOff");
		titleEditText.setPrivateImeOptions("inputType=filename");
		// Single-line text with suggestions off and sentence capitalization.
		titleEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		titleEditText.setOnEditorActionListener(this);
		// The watcher is added after setText, so filling the field above neither fires
		// onTextChanged nor enables Done.
		titleEditText.addTextChangedListener(this);

		changeCoverButton = (Button) findViewById(R.id.imgBtn_edit_cover_change_cover_btn);
		changeCoverButton.setOnClickListener(this);
		
	}


    /** Display note cover */
	private void displayCover() {
		// Starts from the regular info block; only an image cover of type 4 swaps in the
		// transparent one.
		fileInfoLayout.setVisibility(View.VISIBLE);
		transparentFileInfoLayout.setVisibility(View.INVISIBLE);
		if (coverResId == 0) {
		    // For coverResId 0 the preview is the note's stored thumbnail, requested with -2; if
		    // it cannot be decoded, default_cover_08 is shown and stored in coverResId so
		    // setNoteInfoColor picks colors for that drawable.
		    String filePath = ThumbDbManager.getThumbnailFilePath(context, notePath, -2);
			Bitmap cuBitmap = BitmapFactory.decodeFile(filePath);
		    if (cuBitmap == null) {
                coverResId = R.drawable.default_cover_08;
                previewCover.setBackgroundResource(coverResId);
            } else {
                previewCover.setImageBitmap(cuBitmap);
            }

			if (coverType == 4) {
                fileInfoLayout.setVisibility(View.INVISIBLE);
                transparentFileInfoLayout.setVisibility(View.VISIBLE);
			}

		} else {
		    FrameLayout.LayoutParams boxParam = (FrameLayout.LayoutParams) fileInfoLayout.getLayoutParams();
		    // The top margin is zeroed on the view's own params object in place; the drawable
		    // cover goes on the background layer, while bitmaps go on the image layer.
		    boxParam.topMargin = 0;
		    previewCover.setBackgroundResource(coverResId);
		}
	}


	/** Applies the cover-dependent colors to the note information. */
	private void setNoteInfoColor() {
	    Logger.log(tag, "setNoteInfoColor");
        // All four style values are looked up by coverResId, so this must run after displayCover
        // or handleActivityResult has set it; the offset is used as both the x and y shadow
        // offset, with radius 1.
        int textColorId = colorResolver.getTitleColor(coverResId);
        int infotextColorId = colorResolver.getDateColor(coverResId);
        int shadowColorId = colorResolver.getShadowColor(coverResId);
        int CoverStyle = colorResolver.getShadowOffset(coverResId);

        // Skipped when the title or the date and pages views are missing.
        if ((noteTitle != null) && (dateText != null) && (pagesText != null)) {
            titleText.setTextColor(context.getResources().getColor(textColorId));
            titleText.setShadowLayer(1, CoverStyle, CoverStyle, context.getResources().getColor(shadowColorId));
            dateText.setTextColor(context.getResources().getColor(infotextColorId));
            dateText.setShadowLayer(1, CoverStyle, CoverStyle, context.getResources().getColor(shadowColorId));
            dateDivider.setBackgroundColor(context.getResources().getColor(infotextColorId));
            pagesText.setTextColor(context.getResources().getColor(infotextColorId));
            pagesText.setShadowLayer(1, CoverStyle, CoverStyle, context.getResources().getColor(shadowColorId));

            // For these two title colors an extra text effect is invoked by name through
            // DeviceExtras.call; any failure, including the method being absent, is caught and
            // printed, leaving the plain shadow.
            if (textColorId == R.color.colorlist_fafafa
                    || textColorId == R.color.colorlist_dcb149) {
                try {
                    DeviceExtras.call(titleText, "addInnerShadowTextEffect", new Class<?>[]{int.class, int.class, int.class, int.class, float.class}, 90, 2, 2, 0xFF000000, 0.5F);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
	}

    /**
     * Implement {@linkplain TextView.OnEditorActionListener#onEditorAction(TextView, int,KeyEvent)}
     */
	@Override
	public boolean onEditorAction(TextView v,int actionId,KeyEvent keyEvent) {
	    Logger.log(tag, "onEditorAction");
	    // On the keyboard action, a non-empty edit is copied to both preview titles; Done is
	    // enabled and the view scrolls to the top when the text differs from the original title
	    // without extension, and Done is disabled when it matches and no cover result is stored.
	    int index = noteTitle.lastIndexOf(".");
	    
	    if (titleEditText.getText() != null && titleEditText.getText().length() > 0 && !titleEditText.getText().equals(titleText.getText())) {
			titleText.setText(titleEditText.getText());
			transparentTitleText.setText(titleEditText.getText());
			if (!titleEditText.getText().toString().equals(noteTitle.substring(0, index))) {
				setDoneButtonEnabled(true);
				scrollView.fullScroll(View.FOCUS_UP);
			} else if (resultIntent == null) {
				setDoneButtonEnabled(false);
			}
		}

		// Returning false leaves the framework's default handling of the action in place.
		return false;
	}

    /**
     * Implement {@linkplain TextWatcher#beforeTextChanged(CharSequence, int, int, int)}
     */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		Logger.log(tag, "beforeTextChanged");	
	}

    /**
     * Implement {@linkplain TextWatcher#onTextChanged(CharSequence, int, int, int)}
     */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Logger.log(tag, "onTextChanged");

		// titleEditText is null only before initEditCoverMainView assigns it; an empty field
		// disables Done and skips every limit check.
		if (titleEditText == null || titleEditText.getText().length() == 0) {
			if (titleEditText != null && titleEditText.getText().length() == 0) {
				setDoneButtonEnabled(false);
			}

			return;
		}

		Editable topicText = titleEditText.getText();
		// Counts the directory part of notePath plus the extension with its dot. Example:
		// "/notes/Trip.abc" has length 15, name length 8 and last dot at 11, so 15 − 8 + (15 − 11)
		// = 11.
		int prefixLength = notePath.length() - new File(notePath).getName().length() + (notePath.length() - notePath.lastIndexOf('.'));
		// Capped at 256 so the extension and directory budget never exceeds the path limit on its
		// own.
		int message_filenameextension_length = prefixLength > 256 ? 256 : prefixLength;
		// findSeparator gives the index of a disallowed character or -1; one is removed per call,
		// and each deletion fires the watchers again, so pasted text with several is cleaned one
		// at a time.
		int invalidIndex = NoteTextUtil.findSeparator(topicText.toString());
		
		if (invalidIndex != -1) {			
			topicText.delete(invalidIndex, invalidIndex+1);
			String stringInvalidFCrlf = (String) context.getText(R.string.string_invalid_character);
			Logger.log(tag, "showIme");
			// A ShowKeyboardPostRunnable is posted 300 ms later on a Handler for the calling main
			// thread.
			new Handler().postDelayed(new ShowKeyboardPostRunnable(this),300);
			showToast(stringInvalidFCrlf);
		} else {
			// changeLength is the net number of inserted characters; a deletion makes it zero or
			// negative, so the path check below trims only insertions.
			int changeLength = count - before;
			int topicTextLength = topicText.length();
			int length = topicTextLength + message_filenameextension_length;
	
			// 256: limit for the path length, 50: limit for the title length
			if (length > 256 && changeLength > 0) {
				// Removes the excess from the end of the just-inserted range. Example: budget 11,
				// 10 characters inserted at 240 giving 250: length 261, outLimit 5, delete 245 to
				// 250.
				int outLimit = length - 256;
				topicText.delete(changeLength - outLimit + start, start + changeLength);
				
				String stringMaxReached = (String) context.getText(R.string.string_maximum_number_of_characters_reached);
			    showToast(stringMaxReached);
			} else if (topicTextLength > 50) {
			    try {
			        topicText.delete(50, start + changeLength);
			    } catch (Exception e) {
			        topicText.delete(50, topicTextLength);
			    }
				
				String str = String.format((String) context.getText(R.string.string_maximum_number_of_characters_hpd_exceeded),
						50);
			    showToast(str);
			} else if (topicTextLength >= 40 && topicTextLength <= 50) {
				String str = String.format(context.getText(R.string.string_p1ss_characters_left).toString(),
						Integer.toString(50 - topicTextLength));
				
				if (50 - topicTextLength == 1) {
					str = context.getString(R.string.string_1_character_left);
				}
				
			    showToast(str);
			}	

		}
		
		// Every non-empty change ends here, so Done is enabled even when the text now equals the
		// original title.
		setDoneButtonEnabled(true);
		
	}

    /**
     * Implement {@linkplain TextWatcher#afterTextChanged(Editable)}
     */
	@Override
	public void afterTextChanged(Editable s) {
		Logger.log(tag, "afterTextChanged");
		
		// Only the first newline is removed per call; the deletion fires the watchers again, so
		// any further newlines go on later passes.
		int posCrlf = s.toString().indexOf("\n");
		if (posCrlf != -1) {
			s.delete(posCrlf, posCrlf+1);
		}
	}

	private void showToast(String msg) {
		Logger.log(tag, "showToast");
	    // Cancelling the previous toast keeps quick successive messages from queuing behind each
	    // other.
	    if (toast != null) {
	        toast.cancel();
	    }
        
	    toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
	    toast.setText(msg);
	    toast.show();
	}


    /**
     * Implement {@linkplain View.OnClickListener#onClick(android.view.View)}
     */
	@Override
	public void onClick(View v) {
        Logger.log(tag, "onClick");
        switch (v.getId()) {
            case R.id.imgBtn_edit_cover_change_cover_btn:
                // The cover picker is reachable only with a non-empty title.
                if (titleEditText.getText().length() > 0) {
                    Intent intent = null;
                    int coverKind = 1;
                    // The picker gets the stored type minus 10, and handleActivityResult adds 10
                    // back to what it returns; e.g. stored 14 is sent as 4.
                    int coverType = this.coverType - 10;
                    String notePath = this.notePath;
                    intent = new Intent("com.samsung.android.snote.control.ui.filemanager.editcover.SelectCoverTypeActivity");
                    intent.putExtra("coverType", coverType);
                    intent.putExtra("coverKind", coverKind);
                    intent.putExtra("notePath", notePath);
                    intent.putExtra("notePage", notePageCount);
                    intent.putExtra("notePassword", notePassword);
                    // Started only when some activity answers the action; its result comes back
                    // through onActivityResult with code 11.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        try {
                            startActivityForResult(intent, 11);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    showToast(context.getString(R.string.string_enter_note_title));
                }
                break;

            case R.id.actionbar_done_item_view:
                String title = titleEditText.getText().toString();

                // On a clash the field gets a numbered suggestion if it fits in 50 characters, all
                // text is selected and the screen stays open, so the next Done checks again.
                if (isNameInUse(title)) {
                    title = generateUniqueName(title);
                    if (title != null) {
                        int noteTitleLength = title.length();
                        // If the suggested name is longer than 50, the field keeps the old text,
                        // and the whole of that text is selected.
                        if (noteTitleLength <= 50) {
                            titleEditText.setText(title);
                        }
                        titleEditText.setSelection(0, titleEditText.getText().length());
                        showToast((String) context.getText(R.string.string_file_name_already_in_use));
                    }
                    break;
                }

                // Without a cover result, a title-only result is built with the type minus 10;
                // with one, the picker's own intent is returned with the title added.
                if (resultIntent == null) {
                    int coverType = this.coverType - 10;
                    resultIntent = new Intent();
                    resultIntent.putExtra("onlyTitle", true);
                    resultIntent.putExtra("coverType", coverType);
                }
                resultIntent.putExtra("coverTitle", titleEditText.getText().toString());
                setResult(RESULT_OK, resultIntent);
                // falls through to close the screen
            case R.id.actionbar_cancel_item_view:
                // Cancel finishes without setResult, so the caller receives RESULT_CANCELED.
                finish();
                break;

        }
    }

    /**
     * Implement {@linkplain Activity#onActivityResult(int, int, Intent)}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(tag, "onActivityResult");
        // Any result other than RESULT_OK leaves the preview and the stored result unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        Logger.log(tag, "onActivityResult requestCode = "+requestCode);
        handleActivityResult(data, requestCode);
        setNoteInfoColor();
    }


    /**
     * Handles the activity result according to the cover kind and decides how to display it.
     */
	private void handleActivityResult(Intent data,int requestCode) {
	    // With data the result is stored for later replay; with null, as from
	    // onConfigurationChanged, the stored one is reused.
	    if (data != null) {
	        resultIntent= data;
	        resultRequestCode = requestCode;
	    }

		if (resultIntent!=null) {
			int coverKind = resultIntent.getIntExtra("coverKind",0);

			switch (resultRequestCode) {
            case 11:
                setDoneButtonEnabled(true);

                // Kind 1 is a built-in cover shown through displayCover after clearing any
                // previous bitmap; kind 2 is a bitmap in the "data" extra; kind 3 is the note's
                // thumbnail, or the locked-cover bitmap for locked notes, with the transparent
                // info block. Kinds 2 and 3 set coverResId to 0, so colors are then looked up for
                // id 0.
                if (coverKind == 1) {
                    int coverType = resultIntent.getIntExtra("coverType", 0);
                    coverType += 10;
                    coverResId = CoverUtils.getCoverResourceId(context, coverType, false);
                    previewCover.setImageBitmap(null);
                    displayCover();
                    scrollView.setScrollY(0);
                } else if (coverKind == 2) {
                    // For kind 2 the result must carry extras holding a Bitmap under "data".
                    Bitmap cameraBitmap = (Bitmap)resultIntent.getExtras().getParcelable("data");
                    coverResId = 0;
                    previewCover.setImageBitmap(cameraBitmap);
                    fileInfoLayout.setVisibility(View.VISIBLE);
                    transparentFileInfoLayout.setVisibility(View.INVISIBLE);
                } else if (coverKind == 3) {
                    coverResId = 0;
                    fileInfoLayout.setVisibility(View.INVISIBLE);
                    transparentFileInfoLayout.setVisibility(View.VISIBLE);
                    if (noteLocked) {
                        Bitmap bitmap = CoverCacheHolder.instance.getLockedCoverBitmap(context);
                        previewCover.setImageBitmap(bitmap);
                    } else {
                        previewCover.setImageBitmap(ThumbDbManager.getThumbnailBitmap(context, notePath));
                    }
                }

                break;
            default:
                break;
			}
		}

	}


    /**
     * Implement {@linkplain View.OnTouchListener#onTouch(View, MotionEvent)}
     */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Logger.log(tag, "onTouch");

		switch (v.getId()) {
		case R.id.edittext_edit_cover_note_title:
			// Touching the title field posts a ScrollToBottomRunnable 200 ms later; returning
			// false lets the EditText still handle the touch.
			scrollView.postDelayed(new ScrollToBottomRunnable(this), 200);
			break;
		}

		return false;
	}


    /**
     * Appends _1, _2 and so on until isNameInUse reports the name free; e.g. with Trip.abc and
     * Trip_1.abc present, "Trip" becomes "Trip_2".
     */
    private String generateUniqueName(String baseName) {
        int number = 0;
        String newName;

        do {
            newName = baseName + "_" + ++number;
        } while (isNameInUse(newName));

        return newName;
    }


    private boolean isNameInUse(String newName) {

        // The extension is taken from notePath including its dot, so notePath must contain a dot.
        String extension = notePath.substring(notePath.lastIndexOf('.'), notePath.length());
        File noteFile = new File(notePath);
        File parentDirectory = new File(noteFile.getParent());

        pathPrefixLength = noteFile.getParent().length() + 1; // Add 1 for the path slash
        String filename = noteFile.getName();

        if (extension != null) {
            pathPrefixLength += (extension.length() + 1); // Add 1 for the period
            filename = filename.substring(0, filename.length() - extension.length());
        }
        // The note's own current name never counts as in use, so Done with an unchanged title goes
        // straight through; this comparison is case-sensitive.
        if (newName.equals(filename)) return false;

        // list() returns null when the folder cannot be read, which counts as no clash.
        String[] filelist = parentDirectory.list();
        if (filelist == null) return false;

        String testName = newName + extension;
        for (String filename2 : filelist) {
            // Names are compared with the extension added and case ignored, e.g. "trip" clashes
            // with an existing "Trip.abc" file.
            if (testName.toLowerCase().equals(filename2.toLowerCase())) return true;
        }

        return false;
    }
}
