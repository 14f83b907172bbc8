/*
 * Holds styleable id arrays for four views, each with int constants giving an attribute's position
 * in its array. An index constant must equal the slot its id occupies, so an array and its
 * constants have to change together.
 */
package com.samsung.android.snote;

/**
 * Styleable attribute ids and indices.
 */
public final class SNoteStyleables {

    /**
     * Index 5 picks 0x7f010005 from the CustomSlidingDrawer array.
     */
    public static final int CustomSlidingDrawer_allowSingleTap = 5;

    public static final int CustomSlidingDrawer_animateOnClick = 6;

    public static final int CustomSlidingDrawer_bottomOffset = 3;

    /**
     * Seven ids in ascending order, and the seven CustomSlidingDrawer index constants cover slots
     * 0 to 6 once each.
     */
    public static final int[] CustomSlidingDrawer = {
         0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006
       };

    public static final int CustomSlidingDrawer_content = 2;

    public static final int CustomSlidingDrawer_direction = 0;

    public static final int CustomSlidingDrawer_handle = 1;

    public static final int CustomSlidingDrawer_topOffset = 4;

    /**
     * Three ids: maxWidth at 0, maxCollapsedHeight at 1, maxCollapsedHeightSmall at 2.
     */
    public static final int[] ResolverDrawerLayout = {
       0x7f010007, 0x7f010008, 0x7f010009
    };

    public static final int ResolverDrawerLayout_maxCollapsedHeight = 1;

    public static final int ResolverDrawerLayout_maxCollapsedHeightSmall = 2;

    public static final int ResolverDrawerLayout_maxWidth = 0;

    /**
     * Two ids: layout_alwaysShow at 0, layout_ignoreOffset at 1.
     */
    public static final int[] ResolverDrawerLayout_LayoutParams = {
        0x7f01000a,0x7f01000b
    };

    public static final int ResolverDrawerLayout_LayoutParams_layout_alwaysShow = 0;

    public static final int ResolverDrawerLayout_LayoutParams_layout_ignoreOffset = 1;

	/**
	 * Six ids: columnCount 0, rowCount 1, baseCount 2, columnSpacing 3, rowSpacing 4, viewStatus
	 * 5.
	 */
	public static final int[] SearchResultsGridView = {
 		0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011
 	};

 	public static final int SearchResultsGridView_baseCount = 2; 

 	public static final int SearchResultsGridView_columnCount = 0; 

 	public static final int SearchResultsGridView_columnSpacing = 3; 

 	public static final int SearchResultsGridView_rowCount = 1; 

 	public static final int SearchResultsGridView_rowSpacing = 4; 

 	public static final int SearchResultsGridView_viewStatus = 5; 

    /**
     * Two ids: horizontalSpacing at 0, verticalSpacing at 1.
     */
    public static final int[] SearchWrapLayout = {
         0x01010114, 0x01010115
       };

    public static final int SearchWrapLayout_android_horizontalSpacing = 0;

    public static final int SearchWrapLayout_android_verticalSpacing = 1;
}
