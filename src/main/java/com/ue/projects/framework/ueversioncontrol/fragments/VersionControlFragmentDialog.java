/*
 * Builds the dialog from fragment arguments only: getInstance stores the rule as a Parcelable
 * under KEY_RULE, and getRule reads it back each time it is needed, so the rule comes back after
 * the fragment is recreated. onCreateDialog takes cancelability, message and button text from the
 * rule. onDismiss reports the closing to the same activity listener that the button uses.
 */
package com.ue.projects.framework.ueversioncontrol.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ue.projects.framework.ueversioncontrol.datatypes.UEAccessRule;

/**
 * Shows the message of a matched access rule. Its button opens the rule's URL (through the activity
 * when it is a VersionControlDialogListener); a blocking rule cannot be dismissed otherwise. The
 * listener is also told when the dialog closes.
 */
public class VersionControlFragmentDialog extends DialogFragment {

    private static final String KEY_RULE = "rule";

    public interface VersionControlDialogListener {
        void onVCDialogClosed(UEAccessRule rule);

        void onVCDialogURLClicked(UEAccessRule rule);
    }

    public static VersionControlFragmentDialog getInstance(UEAccessRule rule) {
        VersionControlFragmentDialog dialog = new VersionControlFragmentDialog();
        Bundle args = new Bundle();
        args.putParcelable(KEY_RULE, rule);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Returns null when the fragment has no arguments, such as one not made through getInstance;
     * every caller here checks for that.
     */
    private UEAccessRule getRule() {
        return getArguments() != null ? getArguments().getParcelable(KEY_RULE) : null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final UEAccessRule rule = getRule();
        // A null rule counts as not blocked, so the dialog can still be cancelled by back press or
        // an outside tap.
        boolean blocked = rule != null && rule.isBloqued();
        // For a blocked rule, back press and outside taps are ignored, so the positive button is
        // the only way the user can close it.
        setCancelable(!blocked);
        // Falls back to the platform OK label when the rule is null or its button text is null or
        // empty.
        String button = rule != null && !TextUtils.isEmpty(rule.getTextButton()) ? rule.getTextButton() : getString(android.R.string.ok);
        return new AlertDialog.Builder(requireContext())
                .setMessage(rule != null ? rule.getMessage() : null)
                .setPositiveButton(button, (dialog, which) -> {
                    // The activity listener takes precedence: when it exists the URL is not opened
                    // here, even if set, so the listener decides what happens.
                    if (rule != null && getActivity() instanceof VersionControlDialogListener) {
                        ((VersionControlDialogListener) getActivity()).onVCDialogURLClicked(rule);
                    } else if (rule != null && !TextUtils.isEmpty(rule.getUrl())) {
                        // Any exception from starting the view intent, for example when no app can
                        // handle the URL, is swallowed and the dialog still closes.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rule.getUrl())));
                        } catch (Exception ignored) {
                        }
                    }
                })
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The rule is read from the arguments again, and nothing is reported when the activity is
        // not a listener or the rule is null.
        if (getActivity() instanceof VersionControlDialogListener && getRule() != null)
            ((VersionControlDialogListener) getActivity()).onVCDialogClosed(getRule());
    }
}
