/*
 * Shows the sync account row in the settings list and enables its image button only when the
 * chosen sync type reports that it is ready. onBindView finds the button, adjusts the root padding
 * for layout direction, creates a SyncAccountHelper that reports back through SyncCallbackAdapter,
 * and then calls refreshState. refreshState can be called again later, but it does nothing until
 * that first bind has set both button and syncManager. Clicks on the button go to
 * SyncTypeClickListener.
 */
package com.samsung.android.snote.control.ui.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.sync.SyncAccountHelper;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.model.provider.SyncType;

/**
 * The Class SettingAccountPreference represents an UI which informs the account information of Sync functions
 */
public class SettingAccountPreference extends Preference {

    /** The layout. */
    private LinearLayout layout = null;

    /** The context. */
    Context context = null;

    /** The sync manager. */
    SyncAccountHelper syncManager = null;

    /** The sync enabled. */
    boolean syncEnabled = false;
    
    /** The button. */
    private ImageButton button = null;

    /** True while onBindView is running. */
    private boolean binding = false;

    /**
     * Gets the current sync type for the context of the given preference.
     *
     * @param preference the preference
     * @return the sync type
     */
    static SyncType getSyncType(SettingAccountPreference preference) {
        // Reads the sync type through the stored context, so it works even before the view has
        // been bound.
        return SyncAccountHelper.getSyncType(preference.context);
    }

    /**
     * Instantiates a new setting account preference.
     *
     * @param context the context
     */
    public SettingAccountPreference(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Instantiates a new setting account preference.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public SettingAccountPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    
    /**
     * Refresh state of Button's enabled
     */
    public final void refreshState() {
        // if button or syncManager is null, then just return
        if (button == null || syncManager == null) {
            return;
        }
        
        // Resetting first means that a type which is not ready, or a type with no case below,
        // leaves the button disabled.
        syncEnabled = false;
        
        // Only SYNC_TYPE_EVERNOTE and SYNC_TYPE_SCLOUD can enable the button. Every other type
        // falls to default and stays disabled.
        switch (SyncAccountHelper.getSyncType(context)) {
            case SYNC_TYPE_EVERNOTE:
                if (syncManager.isEvernoteReady()) {
                    syncEnabled = true;
                }
                
                break;
                
            case SYNC_TYPE_SCLOUD:
                if (syncManager.isScloudReady()) {
                    syncEnabled = true;
                }
                
                break;
                
            default:
                break;
        }
        
        if (syncEnabled) {
            button.setEnabled(true);
        } else {
            button.setEnabled(false);
        }
        
        button.invalidate();
        // notifyChanged tells the preference list that this row changed, so the list redraws it
        // with the new enabled state. It is skipped during a bind, since the row is being drawn.
        if (!binding) {
            this.notifyChanged();
        }
    }
    
    /* (non-Javadoc)
     * @see android.preference.Preference#onBindView(android.view.View)
     */
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        layout = (LinearLayout) view.findViewById(R.id.settings_account_preference);

        button = (ImageButton) layout.findViewById(R.id.settings_account_preference_button);

        // Only the start padding is kept and the end padding is set to 0. In RTL the right side
        // takes the start padding and the left becomes 0. In LTR the left keeps the start padding
        // and the right becomes 0.
        LinearLayout root = (LinearLayout) layout.getRootView();
        if (CommonUtils.isRtlLayout(context)) {
            root.setPadding(0, root.getPaddingTop(), root.getPaddingStart(), root.getPaddingBottom());
        } else {
            root.setPadding(root.getPaddingStart(), root.getPaddingTop(), 0, root.getPaddingBottom());
        }
        
        // A new helper is created on every bind. refreshState has to come after it, because until
        // this point syncManager is null and refreshState returns early.
        syncManager = new SyncAccountHelper(new SyncCallbackAdapter(this));
        binding = true;
        try {
            refreshState();
        } finally {
            binding = false;
        }
        
        button.setOnClickListener(new SyncTypeClickListener(SettingAccountPreference.this));
    }
}
