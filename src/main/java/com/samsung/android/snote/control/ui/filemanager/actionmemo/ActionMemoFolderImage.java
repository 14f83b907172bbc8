/*
 * Renders folder cover bitmaps for the action memo folders by filling an inflated layout offscreen
 * from Quick Note records and drawing it into a new bitmap. Both public builders follow the same
 * order. They query NoteMeta records, inflate a layout and set the visibility of the back pages
 * from the record count. Then they style the line and back pages from each record's color index,
 * set the front cover from the first record, and finally measure, lay out, render and recycle the
 * view. The static lastBitmap carries the thumbnail decoded by a cover setter, so the builder can
 * recycle it after drawing. A null return means drawing failed.
 */
package com.samsung.android.snote.control.ui.filemanager.actionmemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.filemanager.ViewRecycler;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.PageDbManager;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;

public final class ActionMemoFolderImage {
    /**
     * Thumbnail most recently decoded by a cover setter. It is shared by both builders and
     * recycled at the end of each one, after the view has been drawn into the returned bitmap.
     */
    private static Bitmap lastBitmap = null;

    /**
     * Builds the recent folder cover. A record count of one to three fills the front cover and up
     * to two back pages; any other count leaves the layout as inflated. Returns null if drawing
     * fails.
     */
    public static Bitmap createRecentFolderImage(Context context) {
        Logger.log("ActionMemoFolderImage", "getActionMemoFolderImageForRecent");
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int width = (int) context.getResources().getDimension(R.dimen.filemanager_recentlist_actionmemo_item_cover_width);
        int height = (int) context.getResources().getDimension(R.dimen.filemanager_recentlist_actionmemo_item_cover_height);
        int type = 0;

        // Private mode selects a different filter code for the same Quick Note query.
        if (CommonUtils.isPrivateModeEnabled(context)) {
            type = 28;
        } else {
            type = 20;
        }

        ArrayList<NoteMeta> listNoteMetas = DbManager.queryRecords(SNoteApp.getInstance(),
                            NoteSqlBuilder.buildWhereClause(
                            type,
                            true,
                            new String[] {
                                "Quick Note"
                            }
                            ),
                            NoteSqlBuilder.buildSortOrder(
                                    1,
                                    3,
                                    0
                                )
                    );

        // The view is inflated with a null parent, so explicit layout params are set before
        // measuring.
        View view = inflater.inflate(R.layout.actionmemo_recent_folder, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        ImageView imageViewFirstImage = (ImageView) view.findViewById(R.id.imageview_first_image);
        ImageView imageViewSecondImage = (ImageView) view.findViewById(R.id.imageview_second_image);
        ImageView imageViewThirdImage = (ImageView) view.findViewById(R.id.imageview_third_image);
        ImageView imageViewLine = (ImageView) view.findViewById(R.id.imageview_stroke);
        ImageView imageViewSecondLine = (ImageView) view.findViewById(R.id.imageview_second_stroke);
        ImageView imageViewThirdLine = (ImageView) view.findViewById(R.id.imageview_third_stroke);
        ImageView imageViewFirstPageLock = (ImageView) view.findViewById(R.id.imageview_first_image_lock);
        ImageView imageViewFirstPrivate = (ImageView) view.findViewById(R.id.imageview_first_image_private);

        int listSize = 0;

        // A null query result is treated as an empty list.
        if (listNoteMetas != null) {
            listSize = listNoteMetas.size();
        }

        // Passes the second and third page images, which are shown for two and three records
        // respectively.
        setStrokeVisibility(listSize, imageViewSecondImage, imageViewThirdImage);

        // Slots are filled from the back: record 0 is the front cover, and records 1 and 2 are the
        // pages behind it, each with its own colored line.
        switch(listSize) {
            case 1:
                setLineBackground(imageViewLine, listNoteMetas.get(0), ActionMemoViewType.VIEW_RECENT_NOTES);
                setRecentCover(context, listNoteMetas.get(0), imageViewFirstImage, imageViewFirstPageLock, imageViewFirstPrivate);
                break;
            case 2:
                setLineBackground(imageViewLine, listNoteMetas.get(0), ActionMemoViewType.VIEW_RECENT_NOTES);
                setMoreBackground(imageViewSecondImage, listNoteMetas.get(1));
                setLineBackground(imageViewSecondLine, listNoteMetas.get(1), ActionMemoViewType.VIEW_RECENT_NOTES);
                setRecentCover(context, listNoteMetas.get(0), imageViewFirstImage, imageViewFirstPageLock, imageViewFirstPrivate);
                break;
            case 3:
                setLineBackground(imageViewLine, listNoteMetas.get(0), ActionMemoViewType.VIEW_RECENT_NOTES);
                setMoreBackground(imageViewThirdImage, listNoteMetas.get(2));
                setLineBackground(imageViewThirdLine, listNoteMetas.get(2), ActionMemoViewType.VIEW_RECENT_NOTES);
                setMoreBackground(imageViewSecondImage, listNoteMetas.get(1));
                setLineBackground(imageViewSecondLine, listNoteMetas.get(1), ActionMemoViewType.VIEW_RECENT_NOTES);
                setRecentCover(context, listNoteMetas.get(0), imageViewFirstImage, imageViewFirstPageLock, imageViewFirstPrivate);
                break;
        }

        // The width and height are passed to measure as exact measure specs.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // The view has no parent to lay it out, so it is laid out here at its exact size before it
        // is drawn.
        view.layout(0, 0, width, height);
        Bitmap bmp = renderViewToBitmap(view, width, height);
        // Once rendered, the view and the thumbnail it showed are no longer needed, so both are
        // released before the separate bitmap is returned.
        ViewRecycler.recycleView(view);
        recycleBitmap(lastBitmap);
        return bmp;
    }

    /**
     * Recycles a live bitmap, accepting null or already recycled input, and then requests a
     * garbage collection.
     */
    private static void recycleBitmap(Bitmap curBitmap) {
        if(curBitmap != null && curBitmap.isRecycled() == false) {
            curBitmap.recycle();
        }
        System.gc();
    }

    /**
     * Builds the all-notes folder cover. dir picks between two record filters, and thumb picks the
     * grid layout and size or the list ones. Unlike the recent cover, an empty result shows the
     * no-memos text. Returns null if drawing fails.
     */
    public static Bitmap createAllFolderImage(Context context, String dir, boolean thumb) {
        Logger.log("ActionMemoFolderImage", "getActionMemoFolderImageForAll");

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ArrayList<NoteMeta> listNoteMetas = null;
        int width, height;
        View view;
        ImageView imageViewFirstImage;
        ImageView imageViewSecondImage;
        ImageView imageViewThirdImage;
        ImageView imageViewLine;
        ImageView imageViewFristPageLock;
        TextView textViewNoMemos;
        ImageView imageViewThirdShadowLine;
        ImageView imageViewSecondShadowLine;

        // Only this exact private folder path selects the private filter code. Any other dir,
        // including null, uses the default one.
        if ("/storage/Private/SnoteData/Action memo".equals(dir)) {
            listNoteMetas = DbManager.queryRecords(SNoteApp.getInstance(),
                                            NoteSqlBuilder.buildSimpleSelection(
                                                    27,
                                                        new String[] {
                                                            "Quick Note"
                                                        }
                                                    ),
                                                    NoteSqlBuilder.buildSortOrder(
                                                            1,
                                                            3,
                                                            0
                                                        )
                                );
        } else {
            listNoteMetas = DbManager.queryRecords(SNoteApp.getInstance(),
                                            NoteSqlBuilder.buildSimpleSelection(
                                                    20,
                                                        new String[] {
                                                            "Quick Note"
                                                        }
                                                    ),
                                                    NoteSqlBuilder.buildSortOrder(
                                                            1,
                                                            3,
                                                            0
                                                        )
                                );
        }

        // The two layouts use different view ids, so every view reference is looked up separately
        // in each branch.
        if (thumb == true) {
            width = (int) context.getResources().getDimension(R.dimen.action_memo_folder_all_item_width);
            height = (int) context.getResources().getDimension(R.dimen.action_memo_folder_all_item_height);
            view = inflater.inflate(R.layout.actionmemo_all_notes_folder, null);
            imageViewFirstImage = (ImageView) view.findViewById(R.id.imageview_all_first_image);
            imageViewSecondImage = (ImageView) view.findViewById(R.id.imageview_all_second_image);
            imageViewThirdImage = (ImageView) view.findViewById(R.id.imageview_all_third_image);
            imageViewLine = (ImageView) view.findViewById(R.id.imageview_all_stroke);
            imageViewFristPageLock = (ImageView) view.findViewById(R.id.imageview_all_first_image_lock);
            textViewNoMemos = (TextView) view.findViewById(R.id.textview_all_no_memos);
            imageViewThirdShadowLine = (ImageView) view.findViewById(R.id.imageview_all_third_shadow_image);
            imageViewSecondShadowLine = (ImageView) view.findViewById(R.id.imageview_all_second_shadow_image);
        } else {
            width = (int) context.getResources().getDimension(R.dimen.action_memo_folder_all_item_list_view_width);
            height = (int) context.getResources().getDimension(R.dimen.action_memo_folder_all_item_list_view_height);
            view = inflater.inflate(R.layout.actionmemo_all_list_folder, null);
            imageViewFirstImage = (ImageView) view.findViewById(R.id.imageview_all_list_first_image);
            imageViewSecondImage = (ImageView) view.findViewById(R.id.imageview_all_list_second_image);
            imageViewThirdImage = (ImageView) view.findViewById(R.id.imageview_all_list_third_image);
            imageViewLine = (ImageView) view.findViewById(R.id.imageview_all_list_stroke);
            imageViewFristPageLock = (ImageView) view.findViewById(R.id.imageview_all_first_image_lock);
            textViewNoMemos = (TextView) view.findViewById(R.id.textview_all_list_no_memos);
            imageViewThirdShadowLine = (ImageView) view.findViewById(R.id.imageview_all_third_list_shadow_image);
            imageViewSecondShadowLine = (ImageView) view.findViewById(R.id.imageview_all_second_list_shadow_image);
        }

        int listSize = 0;

        if (listNoteMetas != null) {
            listSize = listNoteMetas.size();
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);

        setStrokeVisibility(listSize, imageViewSecondImage, imageViewThirdImage);

        // Zero records draws the empty state. One to three records fill the line, the shadowed
        // back pages and the cover. More than three leaves the inflated defaults.
        switch(listSize) {
        case 0:
            // With no record to supply a color, the line falls back to the lock-style drawable.
            imageViewLine.setBackgroundResource(R.drawable.quick_note_main_page_line_lock);
            setCoverWithEmptyText(context, null, imageViewFirstImage, imageViewFristPageLock, textViewNoMemos);
            break;
        case 1:
            setLineBackground(imageViewLine, listNoteMetas.get(0), ActionMemoViewType.VIEW_ALL_NOTES);
            setCoverWithEmptyText(context, listNoteMetas.get(0), imageViewFirstImage, imageViewFristPageLock, textViewNoMemos);
            break;
        case 2:
            setLineBackground(imageViewLine, listNoteMetas.get(0), ActionMemoViewType.VIEW_ALL_NOTES);
            setMoreBackgroundWithShadow(imageViewSecondImage, listNoteMetas.get(1), imageViewSecondShadowLine);
            setCoverWithEmptyText(context, listNoteMetas.get(0), imageViewFirstImage, imageViewFristPageLock, textViewNoMemos);
            break;
        case 3:
            setLineBackground(imageViewLine, listNoteMetas.get(0), ActionMemoViewType.VIEW_ALL_NOTES);
            setMoreBackgroundWithShadow(imageViewThirdImage, listNoteMetas.get(2), imageViewThirdShadowLine);
            setMoreBackgroundWithShadow(imageViewSecondImage, listNoteMetas.get(1), imageViewSecondShadowLine);
            setCoverWithEmptyText(context, listNoteMetas.get(0), imageViewFirstImage, imageViewFristPageLock, textViewNoMemos);
            break;
        }

        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bmp = renderViewToBitmap(view, width, height);
        ViewRecycler.recycleView(view);
        recycleBitmap(lastBitmap);
        return bmp;
    }

    /**
     * Sets the front cover. A null record shows the no-memos text over the lock drawable. A
     * favorite-flagged note shows the lock drawable and the lock icon. Any other note shows its
     * thumbnail when one exists.
     */
    private static void setCoverWithEmptyText(Context context, NoteMeta noteMeta, ImageView imageViewFirstImage, ImageView imageViewFristPageLock, TextView textViewNoMemos) {
        if (noteMeta == null) {
            imageViewFirstImage.setBackgroundResource(R.drawable.quick_note_main_page_more_lock);
            imageViewFristPageLock.setVisibility(View.GONE);
            textViewNoMemos.setVisibility(View.VISIBLE);
        } else {
            textViewNoMemos.setVisibility(View.GONE);
            if (noteMeta.favorite) {
                imageViewFirstImage.setBackgroundResource(R.drawable.quick_note_main_page_more_lock);
                imageViewFristPageLock.setVisibility(View.VISIBLE);
            } else {
                // A missing thumbnail path leaves the cover image unset but still hides the lock
                // icon.
                String thumbPath = ThumbDbManager.getThumbnailFilePath(context, noteMeta.path, -3);

                if (thumbPath != null) {
                    // Kept in lastBitmap so the builder can recycle it after rendering.
                    lastBitmap = BitmapFactory.decodeFile(thumbPath);
                    imageViewFirstImage.setImageBitmap(lastBitmap);
                }

                imageViewFristPageLock.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Works like setCoverWithEmptyText but uses the recent-style lock drawable and adds a private
     * badge. A null record leaves all three views untouched.
     */
    private static void setRecentCover(Context context, NoteMeta noteMeta, ImageView imageViewFirstImage, ImageView imageViewFristPageLock, ImageView imageViewFirstPrivate) {
        if (noteMeta != null) {
            if (noteMeta.favorite) {
                imageViewFirstImage.setBackgroundResource(R.drawable.recent_quick_note_more_lock);
                imageViewFristPageLock.setVisibility(View.VISIBLE);
            } else {
                String thumbPath = ThumbDbManager.getThumbnailFilePath(context, noteMeta.path, -3);

                if (thumbPath != null) {
                    lastBitmap = BitmapFactory.decodeFile(thumbPath);
                    imageViewFirstImage.setImageBitmap(lastBitmap);
                }

                imageViewFristPageLock.setVisibility(View.GONE);
            }

            // The badge is shown only for notes under the private storage path.
            if (CommonUtils.isPrivatePath(context, noteMeta.path)) {
                imageViewFirstPrivate.setVisibility(View.VISIBLE);
            } else {
                imageViewFirstPrivate.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps a color index from 0 to 6 onto seven back-page drawables, so 2 gives more3. Any other
     * index returns -1, which callers treat as leaving the background unchanged.
     */
    private static int getMoreDrawableResId(int index) {
        int drawable = -1;
        switch (index) {
        case 0:
            drawable = R.drawable.quick_note_main_page_more1;
            break;
        case 1:
            drawable = R.drawable.quick_note_main_page_more2;
            break;
        case 2:
            drawable = R.drawable.quick_note_main_page_more3;
            break;
        case 3:
            drawable = R.drawable.quick_note_main_page_more4;
            break;
        case 4:
            drawable = R.drawable.quick_note_main_page_more5;
            break;
        case 5:
            drawable = R.drawable.quick_note_main_page_more6;
            break;
        case 6:
            drawable = R.drawable.quick_note_main_page_more7;
            break;
        default:
            break;
        }
        return drawable;
    }

    /**
     * Draws the laid-out view into a new ARGB_8888 bitmap of exactly width by height. If drawing
     * throws, the partial bitmap is recycled and null is returned, so both builders can return
     * null.
     */
    private static Bitmap renderViewToBitmap(View v, int width, int height) {
        Bitmap retbmp = null;
        retbmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = null;
        try {
            c = new Canvas(retbmp);
            v.draw(c);
        } catch(Exception e) {
            e.printStackTrace();
            if(retbmp != null && retbmp.isRecycled() == false) {
                retbmp.recycle();
            }
            retbmp = null;
        }
        return retbmp;
    }

    /**
     * Only two or three records show extra pages: two shows the second, three shows both, and
     * every other count hides both.
     */
    private static void setStrokeVisibility(int listNoteMetasSize, ImageView imageViewSecondLine, ImageView imageViewThirdLine) {
        switch (listNoteMetasSize) {
        case 1:
            imageViewSecondLine.setVisibility(View.GONE);
            imageViewThirdLine.setVisibility(View.GONE);
            break;
        case 2:
            imageViewSecondLine.setVisibility(View.VISIBLE);
            imageViewThirdLine.setVisibility(View.GONE);
            break;
        case 3:
            imageViewSecondLine.setVisibility(View.VISIBLE);
            imageViewThirdLine.setVisibility(View.VISIBLE);
            break;
        default:
            imageViewSecondLine.setVisibility(View.GONE);
            imageViewThirdLine.setVisibility(View.GONE);
            break;
        }
    }

    /**
     * Favorite-flagged notes get the lock line for the given view type. Other notes get a line
     * colored by their page color index, parsed as a decimal integer; for example, "3" in the
     * recent view picks recent_quick_note_line4. A null index, or a value outside 0 to 6, keeps
     * the current background.
     */
    private static void setLineBackground(ImageView imageViewLine, NoteMeta noteMeta, ActionMemoViewType viewType) {
        int drawable = -1;
        if (noteMeta.favorite) {
            if (viewType == ActionMemoViewType.VIEW_RECENT_NOTES) {
                drawable = R.drawable.recent_quick_note_line_lock;
            } else {
                drawable = R.drawable.quick_note_main_page_line_lock;
            }
        } else {
            String index = PageDbManager.getIndexColor(noteMeta.path);

            if (index == null) {
                return;
            }
            if (viewType == ActionMemoViewType.VIEW_RECENT_NOTES) {
                switch(Integer.parseInt(index)) {
                case 0:
                    drawable = R.drawable.recent_quick_note_line1;
                    break;
                case 1:
                    drawable = R.drawable.recent_quick_note_line2;
                    break;
                case 2:
                    drawable = R.drawable.recent_quick_note_line3;
                    break;
                case 3:
                    drawable = R.drawable.recent_quick_note_line4;
                    break;
                case 4:
                    drawable = R.drawable.recent_quick_note_line5;
                    break;
                case 5:
                    drawable = R.drawable.recent_quick_note_line6;
                    break;
                case 6:
                    drawable = R.drawable.recent_quick_note_line7;
                    break;
                default:
                    break;
                }
            } else {
                switch(Integer.parseInt(index)) {
                case 0:
                    drawable = R.drawable.quick_note_main_page_line1;
                    break;
                case 1:
                    drawable = R.drawable.quick_note_main_page_line2;
                    break;
                case 2:
                    drawable = R.drawable.quick_note_main_page_line3;
                    break;
                case 3:
                    drawable = R.drawable.quick_note_main_page_line4;
                    break;
                case 4:
                    drawable = R.drawable.quick_note_main_page_line5;
                    break;
                case 5:
                    drawable = R.drawable.quick_note_main_page_line6;
                    break;
                case 6:
                    drawable = R.drawable.quick_note_main_page_line7;
                    break;
                default:
                    break;
                }
            }
        }
        if (drawable != -1) {
            imageViewLine.setBackgroundResource(drawable);
        }
    }

    /**
     * Favorite-flagged notes and notes without a color index get the lock drawable for the back
     * page. Other notes use getMoreDrawableResId, and an index outside 0 to 6 keeps the existing
     * background.
     */
    private static void setMoreBackground(ImageView imageViewMore, NoteMeta noteMeta) {
        int drawable = R.drawable.quick_note_main_page_more_lock;
        if (!noteMeta.favorite) {
            String index = PageDbManager.getIndexColor(noteMeta.path);
            if (index == null) {
                imageViewMore.setBackgroundResource(R.drawable.quick_note_main_page_more_lock);
                return;
            }
            drawable = getMoreDrawableResId(Integer.parseInt(index));
        }
        if (drawable != -1) {
            imageViewMore.setBackgroundResource(drawable);
        }
    }

    /**
     * Follows the same rules as setMoreBackground, but the shadow is made visible only when a
     * colored page is chosen. Favorite or index-less notes leave the shadow's visibility as
     * inflated.
     */
    private static void setMoreBackgroundWithShadow(ImageView imageViewMore, NoteMeta noteMeta, ImageView imageViewShadow) {
        int drawable = R.drawable.quick_note_main_page_more_lock;
        if (!noteMeta.favorite) {
            String index = PageDbManager.getIndexColor(noteMeta.path);
            if (index == null) {
                imageViewMore.setBackgroundResource(R.drawable.quick_note_main_page_more_lock);
                return;
            }
            drawable = getMoreDrawableResId(Integer.parseInt(index));
            imageViewShadow.setVisibility(View.VISIBLE);
        }
        if (drawable != -1) {
            imageViewMore.setBackgroundResource(drawable);
        }
    }
}
