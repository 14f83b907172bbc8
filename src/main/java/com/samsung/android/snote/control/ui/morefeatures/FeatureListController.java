/*
 * Builds the More Features list and reacts to taps on it. The constructor picks the entries from
 * environment checks, wraps them in a FeatureAdapter, and attaches both the adapter and itself as
 * click listener to the activity's list view, so the activity's content view must already be set.
 * A tap is resolved by the entry's title resource. Depending on that key, it starts an activity,
 * opens a store page for a package, or shows a toast. The stored context is the application
 * context passed by MoreFeaturesActivity, so every activity started from it carries the new-task
 * flag.
 */
package com.samsung.android.snote.control.ui.morefeatures;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.ui.morefeatures.bgdownload.BgDownloadActivity;
import com.samsung.android.snote.control.ui.morefeatures.bgdownload.BgDownloadedActivity;
import com.samsung.android.snote.control.ui.morefeatures.bgdownload.DownloadUtil;
import com.samsung.android.snote.control.ui.morefeatures.montblanc.MontblancActivity;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.appinfo.PackageUtils;
import com.samsung.android.snote.library.debuglog.Logger;
import com.samsung.android.snote.library.plugin.montblanc.MontblancHelper;

import java.util.ArrayList;
import java.util.List;

public final class FeatureListController implements AdapterView.OnItemClickListener
{
    private final Context context;
    /**
     * Shared with the adapter, so list position N is always features.get(N); onItemClick relies on
     * that.
     */
    List<FeatureItem> features;
    
    public FeatureListController(final Context context, final Activity activity) {
        super();
        this.context = context;
        this.features = loadFeatures(context);
        final FeatureAdapter adapter = new FeatureAdapter(context, R.layout.more_features_list_item, this.features);
        // Looked up in the activity rather than the context. If the layout lacks
        // features_list_view, findViewById returns null and setAdapter throws.
        final ListView listView = (ListView)activity.findViewById(R.id.features_list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }
    
    /**
     * The entries the screen lists, picked from environment checks; MoreFeaturesService loads the
     * same list.
     */
    public static List<FeatureItem> loadFeatures(final Context context) {
        final List<FeatureItem> features = new ArrayList<FeatureItem>();
        // The sketch and chart entries are left out when the CommonUtils mode check reports true.
        if (!CommonUtils.isKnoxMode(context)) {
            features.add(new FeatureItem(R.string.string_idea_sketch, R.string.string_more_features_idea_sketch, R.drawable.more_features_01));
            features.add(new FeatureItem(R.string.string_easy_chart, R.string.string_more_features_easy_chart, R.drawable.more_features_02));
        }
        // The background entry is always added, so the list is never empty.
        features.add(new FeatureItem(R.string.string_background_image, R.string.string_download_background_images, R.drawable.more_features_03));
        // Either the stored preference or the live cover check is enough to add the fourth entry.
        if (MontblancHelper.isCoverAttachedPref(context) || MontblancHelper.isMontblancCoverAttached(context)) {
            features.add(new FeatureItem(R.string.string_montblanc, R.string.string_download_montblanc_contents, R.drawable.more_features_04));
        }
        return features;
    }
    
    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        Logger.debug("MoreFeatures", "onItemClick");
        // Branches on the title resource, not the position. An id that matches no case does
        // nothing.
        switch (this.features.get(position).titleRes) {
            case R.string.string_background_image:
                Intent i = null;
                // Downloaded files take priority. With at least one file, the downloaded-images
                // screen opens even when offline. With none, the download screen needs a network,
                // and otherwise only a long toast is shown and nothing starts.
                if (DownloadUtil.countDownloadedFiles() > 0) {
                    i = new Intent(this.context, BgDownloadedActivity.class);
                    i.putExtra("mode", false);
                }
                else if (DownloadUtil.isNetworkAvailable(this.context)) {
                    i = new Intent(this.context, BgDownloadActivity.class);
                    // BgDownloadActivity reads this extra, so it requests both orientations and
                    // shows both groups.
                    i.putExtra("from_more_features", true);
                }
                else {
                    Toast.makeText(this.context, this.context.getString(R.string.string_bg_no_network_connection), Toast.LENGTH_LONG).show();
                }
                if (i != null) {
                    // 268435456 is FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
                    // activity from the application context held here.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.context.startActivity(i);
                    return;
                }
                break;
            case R.string.string_easy_chart:
                // Opens a store page for the chart package rather than launching it.
                CommonUtils.openSamsungApps(this.context, "com.samsung.android.chartbuilder");
                return;
            case R.string.string_idea_sketch:
                final Intent intent1 = new Intent();
                // The sketch activity is launched directly only when the version check returns
                // false and PackageUtils reports it available; in every other case the store page
                // for that package opens.
                if (!CommonUtils.isPackageVersionSupported(this.context, "com.samsung.sec.sketch") && PackageUtils.isSketchAvailable(this.context)) {
                    Logger.debug("MoreFeatures", "IdeaSketch Exists");
                    intent1.setClassName("com.samsung.sec.sketch", "com.samsung.sec.sketch.SketchReceivedCategoryActivity");
                    // The language extra is always en_US, whatever the device locale.
                    intent1.putExtra("currLang", "en_US");
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If no activity resolves, the switch breaks and nothing opens, not even the
                    // store page. A launch that fails after resolution is caught, printed and
                    // otherwise ignored.
                    if (intent1.resolveActivity(this.context.getPackageManager()) != null) {
                        try {
                            this.context.startActivity(intent1);
                            return;
                        }
                        catch (ActivityNotFoundException ex) {
                            ex.printStackTrace();
                            return;
                        }
                    }
                    break;
                }
                CommonUtils.openSamsungApps(this.context, "com.samsung.sec.sketch");
                return;
            case R.string.string_montblanc:
                final Intent intent2 = new Intent(this.context, MontblancActivity.class);
                // Same new-task flag, for the same reason as above.
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent2);
                return;
        }
    }
}
