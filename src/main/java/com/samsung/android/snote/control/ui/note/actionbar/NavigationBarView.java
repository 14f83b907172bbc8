/*
 * Builds a page navigation bar from an inflated layout: previous and next page buttons, a page
 * count text inside a count layout, and a voice button, with show and hide animations for the
 * count layout and the voice button. Clicks go through onClick, which acts only while touchable is
 * true and forwards voice and page count clicks to the ActionBarController given to setup, so
 * setup must run before any click arrives. setLayoutHide and setLayoutShow work as a pair: hiding
 * remembers whether the voice button was visible, and showing brings it back only from that
 * memory. The count layout starts hidden until setStartMode, setLayoutShow, reset or a show method
 * makes it visible.
 */
package com.samsung.android.snote.control.ui.note.actionbar;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.log.Logger;

public class NavigationBarView extends LinearLayout implements View.OnClickListener
{
	public NavigationBarView(final Context context)
	{
		super(context);

		// All three constructors share init, so views and animations are ready whether the bar is
		// built from code or from XML.
		this.init(context);
	}

	public NavigationBarView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);

		this.init(context);
	}

	public NavigationBarView(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);

		this.init(context);
	}

	private void init(final Context context)
	{
		this.context = context;
		final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Views are looked up and listeners attached only when inflation returns a root; later
		// methods use these fields without null checks, so they rely on this branch having run.
		if (inflater.inflate(R.layout.note_navibar_view, this) != null)
		{
			this.prevButton = (Button) this.findViewById(R.id.navigation_bar_prev_page);
			this.nextButton = (Button) this.findViewById(R.id.navigation_bar_next_page);
			this.voiceButton = (ImageButton) this.findViewById(R.id.navigation_bar_voice);
			this.pageCountText = (TextView) this.findViewById(R.id.navigation_bar_page_count);
			this.pageCountLayout = (RelativeLayout) this.findViewById(R.id.navigation_bar_count_layout);

			this.prevButton.setOnClickListener(this);
			this.nextButton.setOnClickListener(this);
			this.voiceButton.setOnClickListener(this);
			this.pageCountText.setOnClickListener(this);
			this.pageCountLayout.setOnHoverListener(new NavigationBarHoverListener(this));

			// The count layout begins GONE, so the first setLayoutShow or showPageCount sees GONE
			// and plays the show animation.
			this.pageCountLayout.setVisibility(View.GONE);

			this.showUpAnimation = (AnimationSet) AnimationUtils.loadAnimation(this.context, R.anim.note_navibar_show_up);
			this.hideUpAnimation = (AnimationSet) AnimationUtils.loadAnimation(this.context, R.anim.note_navibar_hide_up);
			AnimationUtils.loadAnimation(this.context, R.anim.note_navibar_show_left);
			// pageHideAnimation and voiceHideAnimation are loaded separately from the same
			// resource, because loadAnimation returns a new instance each call, so the two views
			// can run the hide at the same time.
			this.pageHideAnimation = (AnimationSet) AnimationUtils.loadAnimation(this.context, R.anim.note_navibar_hide_left);
			this.voiceHideAnimation = (AnimationSet) AnimationUtils.loadAnimation(this.context, R.anim.note_navibar_hide_left);

			this.pageHideAnimation.setAnimationListener(this.animationListener);
			this.voiceHideAnimation.setAnimationListener(this.animationListener);
		}
	}

	public void setup(final ActionBarController nbl)
	{
		this.navigationListener = nbl;
	}

	public final void setPageText(final int index, final int count)
	{
		// Takes a zero-based index and shows it one-based: index 0 with count 5 gives "1/5", and
		// the content description uses the same two numbers in a localized format.
		String displayString = String.format("%d", Integer.valueOf(index+1));
		displayString += "/";
		displayString += String.format("%d", Integer.valueOf(count));

		this.pageCountText.setText(displayString);

		this.pageCountText.setContentDescription(
				String.format(this.context.getString(R.string.string_p1ss_page_of_p2ss_pages), Integer.valueOf(index + 1), Integer.valueOf(count)));
	}

	public void setStartMode(final boolean isLocked)
	{
		// Shows the count layout without animation and turns its buttons on; a locked note also
		// hides the voice button, while an unlocked one leaves it as it was.
		this.pageCountLayout.setVisibility(View.VISIBLE);
		this.setCountEnable(true);
		if (isLocked == true)
		{
			this.voiceButton.setVisibility(View.GONE);
		}
		this.hidePending = false;
	}

	public void setLayoutShow(final boolean showVoiceIcon)
	{
		if (this.pageCountLayout.getVisibility() == View.GONE)
		{
			this.pageCountLayout.startAnimation(this.showUpAnimation);
			this.pageCountLayout.setVisibility(View.VISIBLE);
			this.setCountEnable(true);
		}

		// The voice icon returns only if the caller asks for it and the last setLayoutHide saw it
		// visible; the flag is then cleared, so one hide allows one restore. In every other case
		// the icon is hidden.
		if (showVoiceIcon && this.voiceWasVisible)
		{
			this.setVoiceIcon(true);
			this.voiceWasVisible = false;
		}
		else
		{
			this.setVoiceIcon(false);
		}
	}

	public void setLayoutHide(final boolean ignoreVoiceIcon)
	{
		if (this.pageCountLayout.getVisibility() == View.VISIBLE)
		{
			this.pageCountLayout.startAnimation(this.hideUpAnimation);
			this.pageCountLayout.setVisibility(View.GONE);
			this.setCountEnable(false);
			if (this.voiceButton != null)
			{
				// Visibility is recorded before setVoiceIcon(false) below runs, because that call
				// makes the button GONE and the next show would then never restore it.
				this.voiceWasVisible = (this.voiceButton.getVisibility() == View.VISIBLE);
			}
		}

		// With ignoreVoiceIcon true the voice button keeps its current visibility even though the
		// count layout is hidden.
		if (ignoreVoiceIcon == false)
		{
			this.setVoiceIcon(false);
		}
	}

	public final void reset()
	{
		this.setVoiceIcon(false);
		this.hidePending = false;

		// Unlike showPageCount, this path does not touch clickability, so after reset the count
		// buttons keep whatever state setCountEnable last set.
		this.showPageCountLayout();
	}

	public void showPageCount()
	{
		if (this.pageCountLayout.getVisibility() != View.VISIBLE)
		{
			this.pageCountLayout.setVisibility(View.VISIBLE);
			this.pageCountLayout.startAnimation(this.showUpAnimation);
			this.setCountEnable(true);
		}
	}

	final void showPageCountLayout()
	{
		if (this.pageCountLayout.getVisibility() != View.VISIBLE)
		{
			this.pageCountLayout.setVisibility(View.VISIBLE);
			this.pageCountLayout.startAnimation(this.showUpAnimation);
		}
	}

	public void setPageNaviButtonClickable(final boolean clickable)
	{
		Logger.log("NavigationBarView", "setPageNaviButtonClickable %s", Boolean.valueOf(clickable));
		// Only prev and next change here; the page count text keeps its clickability. The null
		// checks let this run even if init found no layout.
		if (this.prevButton != null)
		{
			this.prevButton.setClickable(clickable);
		}

		if (this.nextButton != null)
		{
			this.nextButton.setClickable(clickable);
		}
	}

	void setCountEnable(final boolean isEnabled)
	{
		this.prevButton.setClickable(isEnabled);
		this.nextButton.setClickable(isEnabled);
		this.pageCountText.setClickable(isEnabled);

		// Clearing the pressed state along with clickability keeps a button from staying drawn as
		// pressed when it is disabled during a touch.
		this.prevButton.setPressed(false);
		this.nextButton.setPressed(false);
		this.pageCountText.setPressed(false);
	}

	public void setTouchable(final boolean touchable)
	{
		this.touchable = touchable;
	}

	boolean getTouchable()
	{
		return this.touchable;
	}

	@Override
	public void onClick(final View v)
	{
		// While touchable is false every click on the bar is ignored, including voice and page
		// count.
		if (this.getTouchable())
		{
			// Prev and next clicks do not move pages here; they only switch off both page buttons,
			// prev when the controller reports isShown and next when it reports isHidden.
			if (v == this.prevButton)
			{
				if (this.navigationListener.isShown())
				{
					this.setPageNaviButtonClickable(false);
				}
			}
			else if (v == this.nextButton)
			{
				if (this.navigationListener.isHidden())
				{
					this.setPageNaviButtonClickable(false);
				}
			}
			else if (v == this.voiceButton)
			{
				this.navigationListener.show();
			}
			else if (v == this.pageCountText)
			{
				this.navigationListener.hide();
			}
		}
	}

	public void setVoiceMemoEnable(final boolean isEnabled)
	{
		this.voiceButton.setEnabled(isEnabled);
	}

	public void setVoiceIcon(final boolean isShow)
	{
		if (this.voiceButton != null)
		{
			// A change of visibility plays an animation; a request that matches the current state
			// does nothing, so repeated calls do not replay it.
			if (isShow == false)
			{
				if (this.voiceButton.getVisibility() != View.GONE)
				{
					this.voiceButton.startAnimation(this.hideUpAnimation);
					this.voiceButton.setVisibility(View.GONE);
				}
			}
			else
			{
				if (this.voiceButton.getVisibility() != View.VISIBLE)
				{
					this.voiceButton.startAnimation(this.showUpAnimation);
					this.voiceButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * One listener instance serves both hide animations wired in init.
	 */
	private final Animation.AnimationListener animationListener = new NavigationBarAnimationListener(this);

	public AnimationSet pageHideAnimation;
	public AnimationSet voiceHideAnimation;

	private AnimationSet showUpAnimation;
	private AnimationSet hideUpAnimation;

	public final void setVoiceState(final int vmState)
	{
		// Four state codes each choose an image for the voice button; any other value leaves the
		// image unchanged. Code 1001 loads an animation-list resource and starts it, which relies
		// on the drawable being an AnimationDrawable.
		if (vmState == 1000)
		{
			this.voiceButton.setImageResource(R.drawable.circle_btn_voice);
		}
		else if (vmState == 1001)
		{
			this.voiceButton.setImageResource(R.anim.voicememo_recording_ani);

			((AnimationDrawable) this.voiceButton.getDrawable()).start();
		}
		else if (vmState == 1002)
		{
			this.voiceButton.setImageResource(R.drawable.circle_btn_voice_rec2);
		}
		else if (vmState == 1003)
		{
			this.voiceButton.setImageResource(R.drawable.circle_btn_voice_play);
		}
	}

	/**
	 * setAnimating sets this flag, and setStartMode and reset clear it.
	 */
	public boolean hidePending = false;

	/**
	 * Set only when text mode itself hides a visible voice button, so leaving text mode restores
	 * the button only in that case.
	 */
	private boolean voiceHiddenByText = false;
	private boolean touchable = true;
	private boolean voiceWasVisible = false;

	public Context context;
	public ActionBarController navigationListener;

	public RelativeLayout pageCountLayout;
	public ImageButton voiceButton;
	public Button prevButton;
	public Button nextButton;
	public TextView pageCountText;

	public void setViewOnTextMode(final boolean isTextModeOn)
	{
		// No animations run here, unlike setVoiceIcon; leaving text mode shows the count layout
		// even if it was hidden before text mode began.
		if (isTextModeOn == true)
		{
			if (this.voiceButton != null)
			{
				if (this.voiceButton.getVisibility() == View.VISIBLE)
				{
					this.voiceButton.setVisibility(View.GONE);
					this.voiceHiddenByText = true;
				}
			}

			if (this.pageCountLayout != null)
			{
				this.pageCountLayout.setVisibility(View.GONE);
			}
		}
		else
		{
			if (this.pageCountLayout != null)
			{
				this.pageCountLayout.setVisibility(View.VISIBLE);
			}

			if (this.voiceHiddenByText == true)
			{
				if (this.voiceButton != null)
				{
					this.voiceButton.setVisibility(View.VISIBLE);
					this.voiceHiddenByText = false;
				}
			}
		}
	}

	public final boolean isVoiceVisible()
	{
		// False when the voice button is absent or is INVISIBLE or GONE.
		return (this.voiceButton != null) && (this.voiceButton.getVisibility() == View.VISIBLE);
	}

	public View getPageCountView()
	{
		return this.pageCountLayout;
	}

	public View getBtnVoice()
	{
		return this.voiceButton;
	}

	/** Page moves from the bar are possible only while enabled. */
	public final void setPageNavigationEnabled(final boolean enabled)
	{
		this.setPageNaviButtonClickable(enabled);
	}

	/** Whether the bar is on screen. */
	public final boolean isBarVisible()
	{
		return getVisibility() == View.VISIBLE;
	}

	/** A pending hide lasts while its animation runs; the end of the animation clears it. */
	final void setAnimating(final boolean animating)
	{
		this.hidePending = animating;
	}
}
