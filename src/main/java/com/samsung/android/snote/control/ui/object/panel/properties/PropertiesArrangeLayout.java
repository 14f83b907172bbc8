/*
 * Builds the arrange panel for a selected note object: buttons that ask to bring it to the front,
 * send it to the back or crop it, and two text fields that show and edit its width and height in
 * centimetres with two decimals. Sizes arrive in pixels through ArrangeInterface and are converted
 * by scaling the note's short side to a fixed centimetre length. Typed text flows through
 * TextWatchers into onTextChange, which clamps the value and, when keep-ratio is checked, rewrites
 * the other field. The size is committed back in pixels through setObjectRect only when a field
 * loses focus, an IME done/next action fires, or checkValue is called.
 */
package com.samsung.android.snote.control.ui.object.panel.properties;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.object.ObjectUtil;

/**
 * Serves as the click listener for the three arrange buttons. The view is inflated without a
 * parent, so the owner must add getView() to its own layout.
 */
public class PropertiesArrangeLayout implements View.OnClickListener {

	/**
	 * Callbacks the panel relies on: note and object sizes in pixels for the conversions and
	 * limits, the stored keep-ratio flag, and actions that reorder, crop and resize the object.
	 */
	public interface ArrangeInterface {
		void setBringToFront();
		void setSendToBack();
		int getNoteWidth();
		int getNoteHeight();
		float getObjectWidth();
		float getObjectHeight();
		void setCropObject();
		void setObjectRect(float width, float height);
		boolean getKeepRatio();
		void setKeepRatio(boolean keepRatio);
		RectF getObjectOriginRect();
		RectF getObjectCurrentRect();
		Rect getPanelRect();
	}
	
	private static final int TYPE_EDIT_WIDTH = 0;
	private static final int TYPE_EDIT_HEIGHT = 1;
	
	// Length of the note's short side, in hundredths of a centimetre
	private static final int mMaxWidthCm = 2100;

	private CheckBox mKeepRatio;
	private EditText mWidthEdit;
	private EditText mHeightEdit;
	private ImageButton mBackImageButton;
	private ImageButton mFrontImageButton;
	private ImageButton mCropButton;
	private LinearLayout mCropLayout;
	private View mView;
	private final Context mContext;
	private InputMethodManager mInputMethodManager;
	/**
	 * Set while one field's keep-ratio update is rewriting the other field. The nested
	 * onTextChange for that other field then only clamps and clears the flag, instead of echoing
	 * the change back.
	 */
	private boolean isChangeFromKeepRatio = false;
	
	/**
	 * Largest centimetre sizes that keep the object's width-to-height ratio inside the maximum
	 * pixel box; computed once in init.
	 */
	private int MAX_HEIGHT_CM_FOR_RATIO;
	private int MAX_WIDTH_CM_FOR_RATIO;
	
	/**
	 * Last committed sizes in hundredths of a centimetre. checkMinValue restores them when a field
	 * is left empty or zero.
	 */
	private int mObjectHeightCm;
	private int mObjectWidthCm;
	
	private int mMaxHeightPx;
	private int mMaxWidthPx;
	
	/**
	 * Upper pixel bounds for the object. They equal the note size unless the type has bit 2 set,
	 * in which case they are scaled by the origin-to-current rectangle ratio.
	 */
	private int mObjectMaxWidthPx;
	private int mObjectMaxHeightPx;

	private float mObjectWidthPx;
	private float mObjectHeightPx;
	
	private final int mObjectType;
	private final ArrangeInterface mArrangeInterface;
	
    public PropertiesArrangeLayout(Context context, ArrangeInterface arrangeInterface, int type) {
 	   mContext = context;
 	   mArrangeInterface = arrangeInterface;
 	   mObjectType = type;
 	   // The views and listeners are created in init, so nothing else may read them before this
 	   // call.
 	   init();
    }
    
	public View getView() {
		return mView;
	}
	
	/**
	 * Order matters here. Note sizes must be stored before getCmFromPx, which divides by them. The
	 * centimetre values must exist before setUpView fills the fields, and the views must exist
	 * before setUpListner attaches to them.
	 */
	private void init() {
		mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		mObjectWidthPx = mArrangeInterface.getObjectWidth();
		mObjectHeightPx = mArrangeInterface.getObjectHeight();
		mMaxWidthPx = mArrangeInterface.getNoteWidth();
		mMaxHeightPx = mArrangeInterface.getNoteHeight();
		if ((mObjectType & 2) == 2) {
			RectF objectOriginRect = mArrangeInterface.getObjectOriginRect();
			RectF objectCurrentRect = mArrangeInterface.getObjectCurrentRect();
			// Example: an origin width of 400 and a current width of 200 give ratioWidth 2, so a
			// note width of 1000 px yields mObjectMaxWidthPx 500.
			float ratioWidth = objectOriginRect.width() / objectCurrentRect.width();
			float ratioHeight = objectOriginRect.height() / objectCurrentRect.height();
			mObjectMaxWidthPx = Math.round(mArrangeInterface.getNoteWidth() / ratioWidth);
			mObjectMaxHeightPx = Math.round(mArrangeInterface.getNoteHeight() / ratioHeight);
		} else {
			mObjectMaxWidthPx = mMaxWidthPx;
			mObjectMaxHeightPx = mMaxHeightPx;
		}
		
		mObjectHeightCm = getCmFromPx(mObjectHeightPx, TYPE_EDIT_HEIGHT);
		mObjectWidthCm = getCmFromPx(mObjectWidthPx, TYPE_EDIT_WIDTH);
		
		// The ratio box is limited by whichever side reaches its maximum first. Example: a 400 x
		// 200 px object gives ratio 2; with maximums of 1000 x 1400 px, 1000 / 2 = 500 fits under
		// 1400, so the limits become the centimetre values of 1000 and 500 px.
		float calcuRatio = mObjectWidthPx / mObjectHeightPx;
		if (((float)mObjectMaxWidthPx / calcuRatio) <= mObjectMaxHeightPx) {
			MAX_WIDTH_CM_FOR_RATIO = getCmFromPx(mObjectMaxWidthPx, TYPE_EDIT_WIDTH);
			MAX_HEIGHT_CM_FOR_RATIO = getCmFromPx(((float)mObjectMaxWidthPx / calcuRatio), TYPE_EDIT_WIDTH);
		}
		else {
			MAX_WIDTH_CM_FOR_RATIO = getCmFromPx(((float)mObjectMaxHeightPx * calcuRatio), TYPE_EDIT_WIDTH);
			MAX_HEIGHT_CM_FOR_RATIO = getCmFromPx(mObjectMaxHeightPx, TYPE_EDIT_WIDTH);
		}
		
		setUpView();
		setUpListner();
	}
	
	private void setUpView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.insert_object_property_arrange, null);
		if (mView != null) {
			mFrontImageButton = (ImageButton) mView.findViewById(R.id.insert_object_property_arrange_front_image_button);
			mBackImageButton = (ImageButton) mView.findViewById(R.id.insert_object_property_arrange_back_image_button);
			mWidthEdit = (EditText) mView.findViewById(R.id.insert_object_property_arrange_width_edit);
			mHeightEdit = (EditText) mView.findViewById(R.id.insert_object_property_arrange_height_edit);
			mKeepRatio = (CheckBox) mView.findViewById(R.id.insert_object_property_arrange_check);
			mCropButton = (ImageButton) mView.findViewById(R.id.insert_object_property_arrange_crop_button);
			mCropLayout = (LinearLayout) mView.findViewById(R.id.insert_object_property_arrange_crop_layout);
			
			// Widens the checkbox's left padding by a dimension resource to add space between the
			// box and its label.
			mKeepRatio.setPadding(mKeepRatio.getPaddingLeft() + mContext.getResources().getDimensionPixelSize(R.dimen.insert_object_property_arrange_checkbox_gap),
					mKeepRatio.getPaddingTop(), mKeepRatio.getPaddingRight(), mKeepRatio.getPaddingBottom());
			mWidthEdit.setText(getStringFromCm(mObjectWidthCm));
			mHeightEdit.setText(getStringFromCm(mObjectHeightCm));
			// The hints keep the starting size, and onTextChange puts the hint back when the text
			// cannot be parsed.
			mWidthEdit.setHint(getStringFromCm(mObjectWidthCm));
			mHeightEdit.setHint(getStringFromCm(mObjectHeightCm));
			
			if ((mObjectType & 2) != 2) {
				mCropLayout.setVisibility(View.GONE);
			}
			
			// Type bit 0x1000 forces keep-ratio on and locks the checkbox. Otherwise the box only
			// mirrors the setting stored in ArrangeInterface.
			if ((mObjectType & 0x1000) == 0x1000) {
				mKeepRatio.setChecked(true);
				mKeepRatio.setEnabled(false);
			} else if (mArrangeInterface.getKeepRatio()) {
				mKeepRatio.setChecked(true);
			}
		}
	}
	
	private void setUpListner() {
		// Hovering over the panel makes the fields focusable through setEdittextFocus.
		mView.setOnHoverListener(mOnHoverListner);
		
		mFrontImageButton.setOnClickListener(this);
		setHoverPopupType(mFrontImageButton, 0);
		mBackImageButton.setOnClickListener(this);
		setHoverPopupType(mBackImageButton, 0);
		mCropButton.setOnClickListener(this);
		setHoverPopupType(mCropButton, 0);
		
		mWidthEdit.setOnEditorActionListener(mWidthEditorActionListener);
		mHeightEdit.setOnEditorActionListener(mHeightEditorActionListener);
		mWidthEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String string = s.toString();
				// Allows at most two digits after the decimal point. "1.234" has four characters
				// from the point onward, so the last character is dropped to give "1.23". That
				// setText fires this watcher again with the shorter text, which then reaches
				// onTextChange. The caret goes to the end unless that call selected a clamped value.
				if (string.indexOf('.') != -1 && (string.length() - string.indexOf('.') > 3)) {
					mWidthEdit.setText(string.substring(0, string.length() - 1));
					if (!mWidthEdit.hasSelection()) {
						mWidthEdit.setSelection(mWidthEdit.getText().length());
					}
				} else {
					onTextChange(TYPE_EDIT_WIDTH);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		mHeightEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String string = s.toString();
				if (string.indexOf('.') != -1 && (string.length() - string.indexOf('.') > 3)) {
					mHeightEdit.setText(string.substring(0, string.length() - 1));
					if (!mHeightEdit.hasSelection()) {
						mHeightEdit.setSelection(mHeightEdit.getText().length());
					}
				} else {
					onTextChange(TYPE_EDIT_HEIGHT);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		mWidthEdit.setOnFocusChangeListener(mWidthFocusChangeListener);
		mHeightEdit.setOnFocusChangeListener(mHeightFocusChangeListener);
		mKeepRatio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the stored flag changes here; the fields are not recomputed until the next
				// edit.
				mArrangeInterface.setKeepRatio(mKeepRatio.isChecked());
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches by view id so one listener serves all three arrange buttons.
		switch (v.getId()) {
		case R.id.insert_object_property_arrange_front_image_button:
			mArrangeInterface.setBringToFront();
			break;
		case R.id.insert_object_property_arrange_back_image_button:
			mArrangeInterface.setSendToBack();
			break;
		case R.id.insert_object_property_arrange_crop_button:
			mArrangeInterface.setCropObject();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Validates and clamps one field as it is typed and, with keep-ratio on, derives the other
	 * field from it. calcuRatio is the other side divided by this side, so for width it is
	 * height/width. Rewriting the other field re-enters this method through that field's
	 * TextWatcher. isChangeFromKeepRatio makes the nested call skip the ratio branch and its
	 * error, clamp quietly to its own maximum, and reset the flag.
	 */
	private void onTextChange(int type) {
		EditText currentEditTextView;
		EditText otherEditText;
		int maxDistance;
		int otherMaxDistance;
		int maxRatioDistance;
		float calcuRatio;
		if (type == TYPE_EDIT_HEIGHT) {
			maxDistance = getCmFromPx(mObjectMaxHeightPx, TYPE_EDIT_HEIGHT);
			otherMaxDistance = getCmFromPx(mObjectMaxWidthPx, TYPE_EDIT_WIDTH);
			maxRatioDistance = MAX_HEIGHT_CM_FOR_RATIO;
			calcuRatio = ObjectUtil.roundFloat(String.valueOf(mObjectWidthPx), String.valueOf(mObjectHeightPx), -1);
			currentEditTextView = mHeightEdit;
			otherEditText = mWidthEdit;
		} else if (type == TYPE_EDIT_WIDTH) {
			maxDistance = getCmFromPx(mObjectMaxWidthPx, TYPE_EDIT_WIDTH);
			otherMaxDistance = getCmFromPx(mObjectMaxHeightPx, TYPE_EDIT_HEIGHT);
			maxRatioDistance = MAX_WIDTH_CM_FOR_RATIO;
			calcuRatio = ObjectUtil.roundFloat(String.valueOf(mObjectHeightPx), String.valueOf(mObjectWidthPx), -1);
			currentEditTextView = mWidthEdit;
			otherEditText = mHeightEdit;
		} else {
			return;
		}
		
		currentEditTextView.setError(null);
		String editString = currentEditTextView.getText().toString();
		
		// Clearing a field with keep-ratio on also clears the other field. The nested call for
		// that empty field sees the flag and resets it.
		if (editString.length() == 0) {
			if (mKeepRatio.isChecked() && !isChangeFromKeepRatio) {
				isChangeFromKeepRatio = true;
				otherEditText.setText("");
			} else {
				isChangeFromKeepRatio = false;
			}
			return;
		}
		
		// A lone point becomes "0." so that it parses, and the caret moves to the end. The setText
		// runs this method again with "0.".
		if (editString.equals(".")) {
			currentEditTextView.setText("0.");
			currentEditTextView.setSelection(currentEditTextView.getText().length());
			return;
		}
		
		try {
			Float.parseFloat(editString);
		} catch (Exception e) {
			if (e instanceof NumberFormatException) {
				// Unparsable text is replaced by the hint, which holds the starting size.
				currentEditTextView.setText(currentEditTextView.getHint());
				currentEditTextView.setSelection(currentEditTextView.getText().length());
				return;
			}
		}
		
		int inputCm = getCmFromString(editString);
		if (mKeepRatio.isChecked() && !isChangeFromKeepRatio) {
			// A value above the ratio limit is replaced by the limit and selected, so the next
			// keystroke overwrites it. An error shows the limit in centimetres.
			if (inputCm > maxRatioDistance) {
				currentEditTextView.setText(getStringFromCm(maxRatioDistance));
				currentEditTextView.setSelection(0, currentEditTextView.getText().length());
				if (type == TYPE_EDIT_HEIGHT) {
	                currentEditTextView.setError(mContext.getString(R.string.string_maximum_height_is_s_cm, Float.toString(maxRatioDistance / 100.0f)));
				} else if (type == TYPE_EDIT_WIDTH) {
	                currentEditTextView.setError(mContext.getString(R.string.string_maximum_width_is_s_cm, Float.toString(maxRatioDistance / 100.0f)));
				}
			} else {
				isChangeFromKeepRatio = true;
				// Example: a width input of "2.5" gives inputCm 250; with calcuRatio 0.5 the
				// height becomes (int)(0.5 + 125) = 125, shown as "1.25". A result past the other
				// side's maximum is clamped to that maximum.
				float changeDistance = inputCm * calcuRatio;
				if (0.5f + changeDistance > otherMaxDistance) {
					otherEditText.setText(getStringFromCm(otherMaxDistance));
				} else {
					otherEditText.setText(getStringFromCm((int)(0.5f + changeDistance)));
				}
			}
		} else {
			if (inputCm > maxDistance) {
				currentEditTextView.setText(getStringFromCm(maxDistance));
				currentEditTextView.setSelection(0, currentEditTextView.getText().length());
				// No error is shown when the clamp came from a keep-ratio update of the other
				// field.
				if (!isChangeFromKeepRatio) {
					if (type == TYPE_EDIT_HEIGHT) {
		                currentEditTextView.setError(mContext.getString(R.string.string_maximum_height_is_s_cm, Float.toString(maxDistance / 100.0f)));
					} else if (type == TYPE_EDIT_WIDTH) {
		                currentEditTextView.setError(mContext.getString(R.string.string_maximum_width_is_s_cm, Float.toString(maxDistance / 100.0f)));
					}
				}
			}
			isChangeFromKeepRatio = false;
		}
	}
	
	/**
	 * Tracks whether the fields currently accept focus, so repeated calls with the same value do
	 * nothing.
	 */
	private boolean mEditFocusable = false;
	/**
	 * Enabling focus removes the hover listener, which exists only to trigger this method.
	 * Disabling focus puts the listener back and hides the soft keyboard.
	 */
	public void setEdittextFocus(boolean focus) {
		if (mEditFocusable != focus) {
			mEditFocusable = focus;
			mWidthEdit.setFocusable(focus);
			mWidthEdit.setFocusableInTouchMode(focus);
			mHeightEdit.setFocusable(focus);
			mHeightEdit.setFocusableInTouchMode(focus);
			
			if (mEditFocusable) {
				mView.setOnHoverListener(null);
			} else {
				mView.setOnHoverListener(mOnHoverListner);
			}
			
			if (!focus) {
                mInputMethodManager.hideSoftInputFromWindow(mView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	
	/**
	 * Waits 300 ms, then shows the soft keyboard on whichever field has focus, and only while
	 * isAccessoryKeyboardState returns 0. The context must be an Activity, because it is cast to
	 * one to reach the UI thread.
	 */
	public void showIme() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mContext != null) {
							if (mWidthEdit.hasFocus()) {
								InputMethodManager Imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
								if (Imm != null) {
									if (accessoryKeyboardState(Imm) == 0) {
										Imm.showSoftInput(mWidthEdit, 0);
									}
								}
							} else if (mHeightEdit.hasFocus()) {
								InputMethodManager Imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
								if (Imm != null) {
									if (accessoryKeyboardState(Imm) == 0) {
										Imm.showSoftInput(mHeightEdit, 0);
									}
								}
							}
						}
					}
				});
			}
		}, 300L);
	}
	
	/**
	 * Losing focus is one of the points where the typed size is committed.
	 */
	private final View.OnFocusChangeListener mWidthFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				updateRect(v, TYPE_EDIT_WIDTH);
			}
		}
	};
	
	private final View.OnFocusChangeListener mHeightFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				updateRect(v, TYPE_EDIT_HEIGHT);
			}
		}
	};
	
	/**
	 * checkMinValue runs first, so an empty or zero field is refilled with the last committed
	 * value before both fields are read. The values read then become the new committed sizes and
	 * are sent in pixels.
	 */
	private void updateRect(View v, int type) {
		checkMinValue(v, type);
		mObjectWidthCm = getCmFromString(mWidthEdit.getText().toString());
		mObjectHeightCm = getCmFromString(mHeightEdit.getText().toString());
		mArrangeInterface.setObjectRect(getPxFromString(mWidthEdit.getText().toString(), TYPE_EDIT_WIDTH),
				getPxFromString(mHeightEdit.getText().toString(), TYPE_EDIT_HEIGHT));
	}
	
	/**
	 * Acts only on TextViews. Example: "0.001" truncates to 0 hundredths, so it counts as zero and
	 * is replaced by the committed value.
	 */
	private void checkMinValue(View v, int type) {
		if (v instanceof TextView) {
			TextView textView = (TextView) v;
			if (type == TYPE_EDIT_WIDTH) {
				if (textView.getText() == null || textView.getText().length() <= 0 || getCmFromString(textView.getText().toString()) == 0) {
					textView.setText(getStringFromCm(mObjectWidthCm));
				}
			} else if (type == TYPE_EDIT_HEIGHT) {
				if (textView.getText() == null || textView.getText().length() <= 0 || getCmFromString(textView.getText().toString()) == 0) {
					textView.setText(getStringFromCm(mObjectHeightCm));
				}
			}
		}
	}
	
	private final TextView.OnEditorActionListener mWidthEditorActionListener = new TextView.OnEditorActionListener () {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Returning false leaves the action unconsumed, so the IME's default done/next
			// handling still runs.
			if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
				updateRect(v, TYPE_EDIT_WIDTH);
			}
			return false;
		}
	};
	
	private final TextView.OnEditorActionListener mHeightEditorActionListener = new TextView.OnEditorActionListener () {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
				updateRect(v, TYPE_EDIT_HEIGHT);
			}
			return false;
		}
	};
	
	View.OnHoverListener mOnHoverListner = new View.OnHoverListener() {
		@Override
		public boolean onHover(View v, MotionEvent event) {
			setEdittextFocus(true);
			return false;
		}
	};
	
	/**
	 * Example: 1050 becomes "10.5". Float.toString shows whole values with a trailing ".0", so
	 * 1000 becomes "10.0".
	 */
	private String getStringFromCm(int cm) {
		return Float.toString(((float)cm / 100.0f));
	}
	
	/**
	 * Truncates toward zero: "1.239" gives 123. Unparsable text gives 0, which checkMinValue
	 * treats as empty.
	 */
	private int getCmFromString(String string) {
		int result = 0;
		try {
			float cm = Float.parseFloat(string);
			result = (int) new BigDecimal(Float.toString(cm)).movePointRight(2).doubleValue();
		} catch (Exception e) {
			if (e instanceof NumberFormatException) {
				result = 0;
			}
		}
		return result;
	}
	
	/**
	 * Scales by the note's short side, which is the height in landscape and the width otherwise,
	 * and rounds to the nearest value. Example in portrait with mMaxWidthPx 1000: 2100 * 500 /
	 * 1000 + 0.5 = 1050.5, so a 500 px side gives 1050.
	 */
	private int getCmFromPx(float px, int orientation) {
		boolean isLandscape = new Note().isLandscapeTemplateCurrentNote();
		return isLandscape ? (int)(((float)mMaxWidthCm) * px / mMaxHeightPx + 0.5f) : (int)(((float)mMaxWidthCm) * px / mMaxWidthPx + 0.5f);
	}
	
	/**
	 * Inverse of getCmFromPx, without rounding. In portrait with mMaxWidthPx 1000, 1050 hundredths
	 * gives 1000 * 1050 / 2100 = 500 px.
	 */
	private float getPxFromCm(int cm, int orientation) {
		boolean isLandscape = new Note().isLandscapeTemplateCurrentNote();
		return isLandscape ? ((float)mMaxHeightPx) * cm / mMaxWidthCm : ((float)mMaxWidthPx) * cm / mMaxWidthCm;
	}
	
	private float getPxFromString (String string, int orientation) {
		int cm = getCmFromString(string);
		return getPxFromCm(cm, orientation);
	}
	
	/**
	 * Commits the focused field's value, so a pending edit reaches setObjectRect without waiting
	 * for focus loss. Does nothing when neither field has focus.
	 */
	public void checkValue() {
		if (mWidthEdit.hasFocus()) {
			updateRect(mWidthEdit, TYPE_EDIT_WIDTH);
		} else if (mHeightEdit.hasFocus()) {
			updateRect(mHeightEdit, TYPE_EDIT_HEIGHT);
		}
	}

	/**
	 * Hides or shows all six no-resize views together.
	 */
	public void setNoResize(boolean isNoResize) {
		if (isNoResize) {
			mView.findViewById(R.id.insert_object_proeprty_no_resize1).setVisibility(View.GONE);
			mView.findViewById(R.id.insert_object_proeprty_no_resize2).setVisibility(View.GONE);
			mView.findViewById(R.id.insert_object_proeprty_no_resize3).setVisibility(View.GONE);
			mView.findViewById(R.id.insert_object_proeprty_no_resize4).setVisibility(View.GONE);
			mView.findViewById(R.id.insert_object_proeprty_no_resize5).setVisibility(View.GONE);
			mView.findViewById(R.id.insert_object_proeprty_no_resize6).setVisibility(View.GONE);
		} else {
			mView.findViewById(R.id.insert_object_proeprty_no_resize1).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.insert_object_proeprty_no_resize2).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.insert_object_proeprty_no_resize3).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.insert_object_proeprty_no_resize4).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.insert_object_proeprty_no_resize5).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.insert_object_proeprty_no_resize6).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The accessory keyboard state is a device extension of InputMethodManager; where it is
	 * missing, 0 is given: no accessory keyboard is attached.
	 */
	private static int accessoryKeyboardState(InputMethodManager imm) {
		try {
			return (Integer) InputMethodManager.class.getMethod("isAccessoryKeyboardState").invoke(imm);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Hover popups are a device extension of View; where it is missing, nothing is set.
	 */
	private static void setHoverPopupType(android.view.View view, int type) {
		try {
			android.view.View.class.getMethod("setHoverPopupType", int.class).invoke(view, type);
		} catch (Exception e) {
		}
	}
}
