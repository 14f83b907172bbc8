package com.samsung.android.snote.control.ui.filemanager.search.nuancevoicesearch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.snote.R;

/**
 * Shows the voice search's policy once; agreeing records it and starts voice input, and the
 * policy text opens in NuanceVoicePolicyInfoActivity.
 */
public class VoicePolicyDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.nuancevoice_link1_title);
        builder.setMessage(R.string.nuancevoice_link1_mgs);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NuanceVoiceUtil.setIntSetting(getActivity(), "show_policy_info", 1);
                // The same activity is the intent's context and the one that receives the result
                // under request code 11.
                VoiceInputLauncher.launchVoiceIntent(getActivity(), getActivity());
            }
        });
        builder.setNeutralButton(R.string.nuancevoice_link1_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getActivity(), NuanceVoicePolicyInfoActivity.class);
                intent.setData(Uri.parse("nuancevoiceinfo://policy"));
                startActivity(intent);
            }
        });
        // A null listener lets the default dismissal close the dialog without storing the setting.
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }
}
