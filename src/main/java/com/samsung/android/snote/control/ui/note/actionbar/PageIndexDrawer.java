/*
 * Draws page-index tabs and their titles onto a caller's Canvas. drawIndexTab picks a tab bitmap
 * through getTabDrawableId from the index's color name and a variant number, scales its height to
 * the screen layout, draws it and returns the rectangle it covered. drawIndexText draws the index
 * title rotated 90 degrees. Layout choices combine three checks: isTablet from a boolean resource,
 * isPortrait and isLandscape read from the current configuration on each call, and isDualPane
 * fixed at construction. getIndexScale and getPageOffset give callers a scale factor and a page
 * distance for placing tabs.
 */
package com.samsung.android.snote.control.ui.note.actionbar;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.init.PageIndexManager;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.control.ui.note.NoteHost;

public final class PageIndexDrawer
{
	public PageIndexManager indexInfo;
	public NoteHelper noteState;
	public Activity activity;
	public PageIndexManager pageInfo;
	/**
	 * Taken once from the note model's landscape flag in the constructor and never updated. Unlike
	 * isPortrait, it keeps the value from when this drawer was built.
	 */
	public final boolean isDualPane;
	public SMultiWindowActivity multiWindowActivity;

	/**
	 * Each tab array holds four drawables for one color, chosen by position 0 to 3.
	 * getTabDrawableId maps the i-th entry of PageIndexManager.colorNames to tab(i+1)Icons.
	 */
	private final int[] tab1Icons;
	private final int[] tab2Icons;
	private final int[] tab3Icons;
	private final int[] tab4Icons;
	private final int[] tab5Icons;
	private final int[] tab6Icons;
	private final int[] tab7Icons;
	private final int[] tab8Icons;
	private final int[] tab9Icons;
	private final int[] tab10Icons;
	private final int[] tab11Icons;
	private final int[] tab12Icons;
	public FrameLayout indexContainer;
	/** The hover label of an index tab, inflated on first use. */
	public FrameLayout hoverLayout;

	public PageIndexDrawer(final NoteHost noteHost, final PageIndexManager pageInfo)
	{
		this.indexInfo = null;
		this.tab1Icons = new int[] { R.drawable.view_pages_index_front_01, R.drawable.view_pages_index_back_01, R.drawable.view_pages_index_dim_01, R.drawable.view_pages_index_max_01 };
		this.tab2Icons = new int[] { R.drawable.view_pages_index_front_02, R.drawable.view_pages_index_back_02, R.drawable.view_pages_index_dim_02, R.drawable.view_pages_index_max_02 };
		this.tab3Icons = new int[] { R.drawable.view_pages_index_front_03, R.drawable.view_pages_index_back_03, R.drawable.view_pages_index_dim_03, R.drawable.view_pages_index_max_03 };
		this.tab4Icons = new int[] { R.drawable.view_pages_index_front_04, R.drawable.view_pages_index_back_04, R.drawable.view_pages_index_dim_04, R.drawable.view_pages_index_max_04 };
		this.tab5Icons = new int[] { R.drawable.view_pages_index_front_05, R.drawable.view_pages_index_back_05, R.drawable.view_pages_index_dim_05, R.drawable.view_pages_index_max_05 };
		this.tab6Icons = new int[] { R.drawable.view_pages_index_front_06, R.drawable.view_pages_index_back_06, R.drawable.view_pages_index_dim_06, R.drawable.view_pages_index_max_06 };
		this.tab7Icons = new int[] { R.drawable.view_pages_index_front_07, R.drawable.view_pages_index_back_07, R.drawable.view_pages_index_dim_07, R.drawable.view_pages_index_max_07 };
		this.tab8Icons = new int[] { R.drawable.view_pages_index_front_08, R.drawable.view_pages_index_back_08, R.drawable.view_pages_index_dim_08, R.drawable.view_pages_index_max_08 };
		this.tab9Icons = new int[] { R.drawable.view_pages_index_front_09, R.drawable.view_pages_index_back_09, R.drawable.view_pages_index_dim_09, R.drawable.view_pages_index_max_09 };
		this.tab10Icons = new int[] { R.drawable.view_pages_index_front_10, R.drawable.view_pages_index_back_10, R.drawable.view_pages_index_dim_10, R.drawable.view_pages_index_max_10 };
		this.tab11Icons = new int[] { R.drawable.view_pages_index_front_11, R.drawable.view_pages_index_back_11, R.drawable.view_pages_index_dim_11, R.drawable.view_pages_index_max_11 };
		this.tab12Icons = new int[] { R.drawable.view_pages_index_front_12, R.drawable.view_pages_index_back_12, R.drawable.view_pages_index_dim_12, R.drawable.view_pages_index_max_12 };
		this.activity = noteHost.getActivity();
		this.noteState = noteHost.getNoteModel();
		this.pageInfo = pageInfo;
		this.isDualPane = this.noteState.isLandscape();
		this.multiWindowActivity = noteHost.getMultiWindowActivity();
	}
	
	/**
	 * Returns the drawable for color name s at variant n. A null name clamps n outside 0..2 to 1,
	 * so n = 3 gives tab1Icons[1]. An unknown name falls back to tab1Icons[n]. For a known name, n
	 * must be 0..3 or the array access throws, which drawIndexTab catches.
	 */
	private int getTabDrawableId(final String s, final int n)
	{
		int n2;
		if (s == null)
		{
			int n3;
			if (n > 2 || n < 0)
			{
				n3 = 1;
			}
			else
			{
				n3 = n;
			}
			n2 = this.tab1Icons[n3];
		}
		else if (s.equals(PageIndexManager.colorNames[0]))
		{
			n2 = this.tab1Icons[n];
		}
		else if (s.equals(PageIndexManager.colorNames[1]))
		{
			n2 = this.tab2Icons[n];
		}
		else if (s.equals(PageIndexManager.colorNames[2]))
		{
			n2 = this.tab3Icons[n];
		}
		else if (s.equals(PageIndexManager.colorNames[3]))
		{
			n2 = this.tab4Icons[n];
		}
		else if (s.equals(PageIndexManager.colorNames[4]))
		{
			n2 = this.tab5Icons[n];
		}
		else if (s.equals(PageIndexManager.colorNames[5]))
		{
			n2 = this.tab6Icons[n];
		}
		else if (s.equals(PageIndexManager.colorNames[6]))
		{
			n2 = this.tab7Icons[n];
		}
		else if (s.equals(PageIndexManager.colorNames[7]))
		{
			n2 = this.tab8Icons[n];
		}
		else if (s.equals(PageIndexManager.colorNames[8]))
		{
			n2 = this.tab9Icons[n];
		}
		else if (s.equals(PageIndexManager.colorNames[9]))
		{
			n2 = this.tab10Icons[n];
		}
		else if (s.equals(PageIndexManager.colorNames[10]))
		{
			n2 = this.tab11Icons[n];
		}
		else if (s.equals(PageIndexManager.colorNames[11]))
		{
			n2 = this.tab12Icons[n];
		}
		else
		{
			n2 = this.tab1Icons[n];
		}
		return n2;
	}

	private boolean isPortrait()
	{
		return this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}
	
	/**
	 * Converts dp to pixels with the display density; for example, 109 dp at density 2.0 gives 218
	 * px.
	 */
	private float dpToPx(final float n)
	{
		return n * this.activity.getResources().getDisplayMetrics().density;
	}

	/**
	 * Draws the title of index n centered on x = n2 at baseline n3, after rotating the canvas 90
	 * degrees about the text's vertical center. Nothing is drawn when the index has no title.
	 */
	public final void drawIndexText(final int n, final Canvas canvas, final int n2, final int n3, final float n4)
	{
		// The flag 1 is Paint.ANTI_ALIAS_FLAG.
		final Paint paint = new Paint(1);
		final Rect bounds = new Rect();
		final String titleAt = PageIndexManager.getTitleAt(n);
		if (titleAt != null)
		{
			paint.getTextBounds(titleAt, 0, titleAt.length(), bounds);
			canvas.translate(n2, n3);
			paint.setStyle(Paint.Style.FILL);
			canvas.translate(-n2, -n3);
			float n5;
			n5 = this.activity.getResources().getDimensionPixelSize(R.dimen.note_index_font_size);  
			// The font is scaled by n4 only on a single-pane phone in landscape, with n4 clamped
			// to 0.7..0.98. For instance, n4 = 0.5 gives 0.7 times the dimension and n4 = 0.85
			// gives 0.85 times.
			if ( this.isPortrait() != true && this.isTablet() != true && this.isDualPane==false)
			{
				if(n4 < 0.70f )
				{
					n5 = 0.7f * n5;		
				}
				else if (n4 > 0.98f )
				{
					n5 = 0.98f * n5;
				}
				else
				{
					n5 = n4 * n5;
				}
			}
			paint.setTextSize(n5);
			paint.setAlpha(80);
			paint.setColor(-1);
			canvas.rotate(90.0f, n2, n3 + bounds.exactCenterY());
			canvas.drawText(titleAt, n2 - (int)(paint.measureText(titleAt) / 2.0f), n3, paint);
		}
	}

	/**
	 * Draws the tab for index n in variant n2 at (n3, n4) and returns the rectangle it covered.
	 * Only the height is scaled; the width stays that of the decoded bitmap.
	 */
	public final Rect drawIndexTab(final int n, final int n2, final Canvas canvas, final float n3, final float n4, final float n5)
	{
		final Rect rect  = new Rect();
		// n6 normalises the caller's scale n5: portrait divides by 0.8, and landscape divides by
		// 0.5625 and caps the result at 1.25. For example, n5 = 0.5625 in landscape gives 1.0,
		// while n5 = 1.0 gives 1.78, which is capped to 1.25.
		float n6;
		if (isPortrait())
		{
			n6 = n5 / 0.8f;
		}
		else
		{
			n6 = n5 / 0.5625f;
			if (n6 > 1.25f)
			{
				n6 = 1.25f;
			}
		}
		int tabDrawableId;
		try
		{
			// Variant 0 is drawn with the fourth icon (index 3), except on a dual-pane phone,
			// where index 0 is used directly.
			if (n2 == 0 && (this.isTablet() || !this.isDualPane))
			{
				tabDrawableId = this.getTabDrawableId(PageIndexManager.getColorNameAt(n), 3);
			}
			else
			{
				tabDrawableId = this.getTabDrawableId(PageIndexManager.getColorNameAt(n), n2);
			}
		}
		catch (Exception ex)
		{
			// Any lookup failure, such as an out-of-range variant, falls back to the second icon
			// of the first color.
			tabDrawableId = this.tab1Icons[1];
		}
		Bitmap bitmap2;
		Bitmap bitmap = null;
		// For variant 0 the target height is 109 dp on a landscape dual-pane tablet, 186 dp on
		// other tablets, 154 dp on a portrait single-pane phone and 88 dp on a landscape
		// single-pane phone, each multiplied by n6. A dual-pane phone draws the bitmap unscaled.
		if (n2 == 0)
		{
			bitmap = BitmapFactory.decodeResource(this.activity.getResources(), tabDrawableId);
			if (this.isDualPane)
			{
				if (isTablet())
				{
					if (this.isLandscape())
					{
						bitmap2 = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), (int)(n6 * this.dpToPx(109.0f)), true);
					}
					else
					{
						bitmap2 = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), (int)(n6 * this.dpToPx(186.0f)), true);
					}
					canvas.drawBitmap(bitmap2, n3, n4, null);
				}
				else
				{
					canvas.drawBitmap(bitmap, n3, n4, null);
					bitmap2 = bitmap;
				}
			}
			else if (isPortrait())
			{
				if (isTablet())
				{
					bitmap2 = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), (int)(n6 * this.dpToPx(186.0f)), true);
				}
				else
				{
					bitmap2 = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), (int)(n6 * this.dpToPx(154.0f)), true);
				}
				canvas.drawBitmap(bitmap2, n3, n4, null);
			}
			else
			{
				if (isTablet())
				{
					bitmap2 = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), (int)(n6 * this.dpToPx(186.0f)), true);
				}
				else
				{
					bitmap2 = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), (int)(n6 * this.dpToPx(88.0f)), true);
				}
				canvas.drawBitmap(bitmap2, n3, n4, null);
			}
		}
		else
		{
			// Other variants are scaled in portrait to 34 dp on a dual-pane tablet, 21 dp on a
			// dual-pane phone and 28 dp in single-pane layouts, each times n6. In landscape they
			// are left unscaled.
			bitmap = BitmapFactory.decodeResource(this.activity.getResources(), tabDrawableId);
			if(this.isDualPane && isPortrait())
			{
				if (isTablet())
				{
					bitmap2 = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), (int)(n6 * this.dpToPx(34.0f)), true);
				}
				else
				{
					bitmap2 = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), (int)(n6 * this.dpToPx(21.0f)), true);
				}
			}
			else if (isPortrait() && !this.isDualPane)
			{
				bitmap2 = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), (int)(n6 * this.dpToPx(28.0f)), true);
			}
			else
			{
				bitmap2 = bitmap;
			}
			canvas.drawBitmap(bitmap2, n3, n4, null);
		}
		// The rectangle takes its size from the bitmap actually drawn, before both bitmaps are
		// recycled.
		rect.set((int)n3, (int)n4, (int)n3 + bitmap2.getWidth(), (int)n4 + bitmap2.getHeight());
		if (bitmap != null && !bitmap.isRecycled())
		{
			bitmap.recycle();
		}
		// The isRecycled check matters when bitmap2 is the same object as bitmap, which happens on
		// every unscaled path.
		if (bitmap2 != null && !bitmap2.isRecycled())
		{
			bitmap2.recycle();
		}
		return rect;
	}

	/**
	 * Phone single-pane gives 1.0 in portrait and 16:9 (1.7777778) in landscape. Tablet dual-pane
	 * gives 0.625 in portrait and 1.0 in landscape. Phone dual-pane and tablet single-pane fall
	 * through to getScreenScale.
	 */
	public final float getIndexScale()
	{
		// Fixed ratios for single-pane phones and dual-pane tablets, otherwise relative to the screen width
		float scale = 1.0f;
		if (!this.isTablet())
		{
			if (!this.isDualPane)
			{
				if (this.isPortrait())
				{
					return scale;
				}
				return 1.7777778f;
			}
		}
		else if (this.isDualPane)
		{
			if (this.isPortrait())
			{
				scale = 0.625f;
			}
			return scale;
		}
		scale = this.getScreenScale();
		return scale;
	}
	
	public boolean isTablet()
	{
		return this.activity.getResources().getBoolean(R.bool.tablet_config);
	}
	
	public boolean isLandscape()
	{
		return this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
	
	/**
	 * Returns how many pages the page with id s lies after the current one, negative when it lies
	 * before; for example, page index 5 with current index 2 gives 3. If the lookup throws, the
	 * page index is rebuilt, the note is refreshed and -600 is returned in place of an offset.
	 */
	public final int getPageOffset(final String s)
	{
		int n;
        try
        {
            n = this.noteState.getPageIndexById(s) - this.noteState.getCurrentPageIndex();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            this.pageInfo.rebuildIndex();
            this.noteState.refreshNote();
            n = -600;
        }
        return n;
    }

	/**
	 * Ratio of the display width in pixels to the current page width; a 1440 px display showing a
	 * 1080 px page gives about 1.33. The float numerator makes this a float division, so a zero
	 * page width yields infinity or NaN rather than an exception.
	 */
	private float getScreenScale()
	{
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return (float)displayMetrics.widthPixels / this.noteState.getCurrentPageWidth();
	}
}
