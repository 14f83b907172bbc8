/*
 * Builds a search-result note cover by inflating the search_note_cover layout straight into this
 * FrameLayout and binding its cover image, custom image, titles and the title views of six default
 * cover styles to protected fields. It then rewrites their sizes, margins, paddings, minimum width
 * and text size by the scale factor. All of the work happens once in the constructor, which calls
 * setCoverLayout for the cover image padding before adjusting each title group in turn. No method
 * in this class touches the views afterwards.
 */
package com.samsung.android.snote.control.ui.search.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;

public class SearchNoteCoverView extends FrameLayout {

    /**
     * Context the view runs in
     */
    protected final Context context;

    /**
     * Bound in the constructor and, unlike the other title layouts, never resized by it.
     */
    protected LinearLayout montBlancTitleLayout;
    protected LinearLayout coverTitleLayout;
    /**
     * The only view whose padding, rather than its layout params, is adjusted, through
     * setCoverLayout.
     */
    protected ImageView coverImage;

    protected ImageView customCoverImage;

    protected TextView montBlancTitle;
    protected TextView coverTitle;

    protected LinearLayout defaultCover01TitleLayout;
    protected TextView defaultCover01Title;
    protected TextView defaultCover01SubTitle;

    protected LinearLayout defaultCover02TitleLayout;
    protected TextView defaultCover02Title;
    protected TextView defaultCover02SubTitle;

    protected LinearLayout defaultCover03TitleLayout;
    protected TextView defaultCover03Title;
    protected TextView defaultCover03SubTitle;

    protected LinearLayout defaultCover04TitleLayout;
    protected TextView defaultCover04Title;
    protected TextView defaultCover04SubTitle;

    /**
     * A FrameLayout rather than a LinearLayout, so its children carry FrameLayout.LayoutParams;
     * the cast of the cover05 title's params below depends on that.
     */
    protected FrameLayout defaultCover05TitleLayout;
    protected TextView defaultCover05Title;

    /**
     * Has no title layout of its own; its size and margins are set on the TextView's own
     * FrameLayout.LayoutParams.
     */
    protected TextView defaultCover06Title;

    /**
     * Multiplier for every size and margin adjusted in the constructor. Field initializers run
     * before the constructor body, and a subclass constructor runs only after it, so the value
     * read there is always 1 and each product equals its input: a 24 px margin stays 24.
     */
    protected float scale = 1;

	public SearchNoteCoverView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this as the root, inflate attaches the layout's views as children of this
        // FrameLayout and returns the root, so coverView is this view and the lookups below search
        // its new children.
        final View coverView = layoutInflater.inflate(R.layout.search_note_cover, this);

        // Each id must exist in search_note_cover with the type in its cast; a missing id gives
        // null, and the getLayoutParams calls below then throw.
        this.montBlancTitleLayout = (LinearLayout) coverView.findViewById(R.id.layout_mont_blanc_cover_title);
        this.coverTitleLayout = (LinearLayout) coverView.findViewById(R.id.layout_cover_title);
        this.coverImage = (ImageView) coverView.findViewById(R.id.imageView_cover);
        this.customCoverImage = (ImageView) coverView.findViewById(R.id.imageView_cover_custom_image);
        this.montBlancTitle = (TextView) coverView.findViewById(R.id.textView_mont_blanc_cover_title);
        this.coverTitle = (TextView) coverView.findViewById(R.id.textView_cover_title);

        this.defaultCover01TitleLayout = (LinearLayout) coverView.findViewById(R.id.layout_default_cover_01_title);
        this.defaultCover01Title = (TextView) coverView.findViewById(R.id.default_cover_01_title);
        this.defaultCover01SubTitle = (TextView) coverView.findViewById(R.id.default_cover_01_sub_title);

        this.defaultCover02TitleLayout = (LinearLayout) coverView.findViewById(R.id.layout_default_cover_02_title);
        this.defaultCover02Title = (TextView) coverView.findViewById(R.id.default_cover_02_title);
        this.defaultCover02SubTitle = (TextView) coverView.findViewById(R.id.default_cover_02_sub_title);

        this.defaultCover03TitleLayout = (LinearLayout) coverView.findViewById(R.id.layout_default_cover_03_title);
        this.defaultCover03Title = (TextView) coverView.findViewById(R.id.default_cover_03_title);
        this.defaultCover03SubTitle = (TextView) coverView.findViewById(R.id.default_cover_03_sub_title);

        this.defaultCover04TitleLayout = (LinearLayout) coverView.findViewById(R.id.layout_default_cover_04_title);
        this.defaultCover04Title = (TextView) coverView.findViewById(R.id.default_cover_04_title);
        this.defaultCover04SubTitle = (TextView) coverView.findViewById(R.id.default_cover_04_sub_title);

        this.defaultCover05TitleLayout = (FrameLayout) coverView.findViewById(R.id.layout_default_cover_05_title);
        this.defaultCover05Title = (TextView) coverView.findViewById(R.id.default_cover_05_title);

        this.defaultCover06Title = (TextView) coverView.findViewById(R.id.default_cover_06_title);

        // resizing layout according to Scale

        // Cover Position
        setCoverLayout(this.coverImage);

        // Layout : cover_title
        LayoutParams lParams = (LayoutParams) this.coverTitleLayout.getLayoutParams();
        // getDimension returns a float in pixels and the cast truncates, so 120.75 px times 1
        // becomes 120; the width from the layout is replaced, not scaled.
        lParams.width = (int) (this.context.getResources().getDimension(R.dimen.filemanager_gridview_transparent_cover_title_width) * scale);
        lParams.setMarginStart((int) (lParams.getMarginStart() * scale));
        lParams.setMarginEnd((int) (lParams.getMarginEnd() * scale));
        // setMargins writes all four absolute edges, so left, top and right become 0 and only the
        // bottom keeps its scaled value; the start and end margins set just above are separate
        // fields that this call does not write.
        lParams.setMargins(0, 0, 0, (int) (lParams.bottomMargin * scale));

        // TextView : cover_title
        android.widget.LinearLayout.LayoutParams tlParams = (android.widget.LinearLayout.LayoutParams) this.coverTitle.getLayoutParams();
        // The bottom margin is read into temp before setMargins runs, because that call writes all
        // four edges at once.
        int temp = (int) (tlParams.bottomMargin * scale);
        tlParams.height = (int) (tlParams.height * scale);
        tlParams.setMargins(0, 0, 0, temp);
        temp = (int) (this.coverTitle.getMinWidth() * scale);
        this.coverTitle.setMinWidth(temp);
        // getTextSize is in pixels, so the size goes back with COMPLEX_UNIT_PX; the one-argument
        // setTextSize takes sp, which would apply display scaling a second time.
        float fontSize = this.coverTitle.getTextSize() * scale;
        this.coverTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        // Replaces the gravity given in the layout, so the title text sits at the bottom of its
        // box.
        this.coverTitle.setGravity(Gravity.BOTTOM);

        // Layout : defaultCover01TitleLayout
        lParams = (LayoutParams) this.defaultCover01TitleLayout.getLayoutParams();
        lParams.setMarginStart((int) (lParams.getMarginStart() * scale));
        lParams.setMarginEnd((int) (lParams.getMarginEnd() * scale));
        // Unlike the cover02 and cover03 groups, this group keeps a scaled top margin and sets its
        // bottom margin to 0.
        lParams.setMargins(0, (int) (lParams.topMargin * scale), 0, 0);
        // Title : defaultCover01Title
        android.widget.LinearLayout.LayoutParams dlParams = (android.widget.LinearLayout.LayoutParams) this.defaultCover01Title.getLayoutParams();
        // Only this title's height and top margin are adjusted; its start and end margins stay as
        // inflated.
        dlParams.height = (int) (dlParams.height * scale);
        dlParams.setMargins(0, (int) (dlParams.topMargin * scale), 0, 0);

        // SubTitle : defaultCover01SubTitle
        dlParams = (android.widget.LinearLayout.LayoutParams) this.defaultCover01SubTitle.getLayoutParams();
        dlParams.height = (int) (dlParams.height * scale);

        // Layout : defaultCover02TitleLayout
        lParams = (LayoutParams) this.defaultCover02TitleLayout.getLayoutParams();
        lParams.setMarginStart((int) (lParams.getMarginStart() * scale));
        lParams.setMarginEnd((int) (lParams.getMarginEnd() * scale));
        lParams.setMargins(0, 0, 0, (int) (lParams.bottomMargin * scale));

        // Title : defaultCover02Title
        dlParams = (android.widget.LinearLayout.LayoutParams) this.defaultCover02Title.getLayoutParams();
        dlParams.height = (int) (dlParams.height * scale);

        // SubTitle : defaultCover02SubTitle
        dlParams = (android.widget.LinearLayout.LayoutParams) this.defaultCover02SubTitle.getLayoutParams();
        dlParams.height = (int) (dlParams.height * scale);

        // Layout : defaultCover03TitleLayout
        lParams = (LayoutParams) this.defaultCover03TitleLayout.getLayoutParams();
        lParams.setMarginStart((int) (lParams.getMarginStart() * scale));
        lParams.setMarginEnd((int) (lParams.getMarginEnd() * scale));
        lParams.setMargins(0, 0, 0, (int) (lParams.bottomMargin * scale));

        // Title : defaultCover03Title
        dlParams = (android.widget.LinearLayout.LayoutParams) this.defaultCover03Title.getLayoutParams();
        dlParams.height = (int) (dlParams.height * scale);

        // SubTitle : defaultCover03SubTitle
        dlParams = (android.widget.LinearLayout.LayoutParams) this.defaultCover03SubTitle.getLayoutParams();
        dlParams.height = (int) (dlParams.height * scale);

        // Layout : defaultCover04TitleLayout
        lParams = (LayoutParams) this.defaultCover04TitleLayout.getLayoutParams();
        lParams.setMarginStart((int) (lParams.getMarginStart() * scale));
        lParams.setMarginEnd((int) (lParams.getMarginEnd() * scale));
        // As with cover01, the top margin is kept and the bottom margin is set to 0.
        lParams.setMargins(0, (int) (lParams.topMargin * scale), 0, 0);

        // Title : defaultCover04Title
        dlParams = (android.widget.LinearLayout.LayoutParams) this.defaultCover04Title.getLayoutParams();
        dlParams.height = (int) (dlParams.height * scale);

        // SubTitle : defaultCover04SubTitle
        dlParams = (android.widget.LinearLayout.LayoutParams) this.defaultCover04SubTitle.getLayoutParams();
        dlParams.height = (int) (dlParams.height * scale);

        // Layout : defaultCover05TitleLayout
        android.widget.FrameLayout.LayoutParams flParams = (android.widget.FrameLayout.LayoutParams) this.defaultCover05TitleLayout.getLayoutParams();
        flParams.setMarginStart((int) (flParams.getMarginStart() * scale));
        // The end margin is reduced by the search_result_note_cover_title_end_margin dimension
        // after scaling, and each term is truncated on its own: 20 px times 1 minus 8.5 px gives
        // 20 - 8 = 12 px. A dimension larger than the margin gives a negative end margin.
        flParams.setMarginEnd((int) (flParams.getMarginEnd() * scale) - (int) this.context.getResources().getDimension(R.dimen.search_result_note_cover_title_end_margin));
        flParams.setMargins(0, 0, 0, (int) (flParams.bottomMargin * scale));
        // Title : defaultCover05Title
        flParams = (android.widget.FrameLayout.LayoutParams) this.defaultCover05Title.getLayoutParams();
        // This title's params are FrameLayout.LayoutParams because its parent is
        // defaultCover05TitleLayout; only its height is adjusted.
        flParams.height = (int) (flParams.height * scale);

        // Default Cover06 : defaultCover06Title

        flParams = (android.widget.FrameLayout.LayoutParams) this.defaultCover06Title.getLayoutParams();
        flParams.height = (int) (flParams.height * scale);
        flParams.setMarginStart((int) (flParams.getMarginStart() * scale));
        flParams.setMarginEnd((int) (flParams.getMarginEnd() * scale));
        // As in the other groups, setMargins also zeroes the top, left and right edges here.
        flParams.setMargins(0, 0, 0, (int) (flParams.bottomMargin * scale));


    }

    /**
     * Adjusts only the image's padding; its layout params are fetched but left unchanged.
     */
    private void setCoverLayout(final ImageView view) {
        view.getLayoutParams();

        // Left and right padding stay as inflated, top padding is forced to 0 and bottom padding
        // is scaled, so a bottom of 9 px stays 9 while a top of 4 px becomes 0.
        int paddingLeft = view.getPaddingLeft();
        int paddingTop = 0;
        int paddingRight = view.getPaddingRight();
        int paddingBottom = (int) (view.getPaddingBottom() * scale);
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }
}
