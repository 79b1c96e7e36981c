/*
 * Shows a two-button confirmation dialog with an HTML message and an optional title, both kept
 * across recreation through the saved state. The caller sets the text and title, and optionally a
 * listener, before the dialog is shown. onCreateDialog then restores any saved text, picks a
 * listener and builds the AlertDialog. Both buttons share one click handler, which dismisses the
 * dialog and then reports accept or cancel to the listener.
 */
package com.telnoto.marca.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.text.Html;

import com.telnoto.marca.R;

public class AcceptFragmentDialog extends DialogFragment {
	/**
	 * Not written to the saved state, so after recreation it is null until onCreateDialog resolves
	 * it from the parent fragment or activity.
	 */
	AcceptDialogInterface mListener;
    private String mDialogText;
    private String mDialogTitle;

    public interface AcceptDialogInterface {
        public void onDialogAccept();

        public void onDialogCancel();
    }

    public void setButtonListener(AcceptDialogInterface listener){
        this.mListener = listener;
    }
    
    public void setDialogText(String text){
        this.mDialogText = text;
    }

    public void setDialogTitle(String title){
        this.mDialogTitle = title;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("dialog_text", mDialogText);
        outState.putString("dialog_title", mDialogTitle);
    }

    @Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Saved values replace whatever the setters left, because a recreated instance starts with
        // both fields null.
        if (savedInstanceState != null) {
            mDialogText = savedInstanceState.getString("dialog_text");
            mDialogTitle = savedInstanceState.getString("dialog_title");
        }
        // Priority is a listener given through setButtonListener, then the parent fragment, then
        // the host activity; if none of them implements the interface, clicks only dismiss the
        // dialog.
        if (mListener == null) {
            if (getParentFragment() instanceof AcceptDialogInterface) {
                mListener = (AcceptDialogInterface) getParentFragment();
            } else if (getActivity() instanceof AcceptDialogInterface) {
                mListener = (AcceptDialogInterface) getActivity();
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The text is parsed as HTML, and a null text becomes an empty message instead of being
        // passed to fromHtml.
        builder.setMessage(Html.fromHtml(mDialogText != null ? mDialogText : ""))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.text_accept), mOnClickListener)
                .setNegativeButton(getString(R.string.text_cancel), mOnClickListener);
        if (mDialogTitle != null) {
            builder.setTitle(mDialogTitle);
        }
        return builder.create();
    }
    
    private final DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int id) {
			// Dismissal is requested before the callback runs, so the dialog is already closing
			// when the listener reacts.
			dismiss();
			if (mListener != null) {
				switch (id) {
				case AlertDialog.BUTTON_POSITIVE:
					mListener.onDialogAccept();
					break;
                case AlertDialog.BUTTON_NEGATIVE:
                    mListener.onDialogCancel();
                    break;
				}
			}
		}
	};
}
