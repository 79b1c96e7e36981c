/*
 * Dialog that lets the user pick a font size offset with a seekbar and two step buttons. The
 * offset is stored in default shared preferences under SHARED_FONT_SIZE and reported to a
 * listener. The seekbar progress is always the offset plus 5, so a stored 0 shows as progress 5
 * and progress 3 means -2. The apply button saves and notifies, then dismisses the dialog. Pausing
 * dismisses it without saving.
 */
package com.telnoto.marca.fragments.detalles;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import com.telnoto.marca.R;
import com.telnoto.marca.utils.Utils;

public class FontSizeDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String SHARED_FONT_SIZE = "shared_font_size";
    /**
     * Static, so all instances share one value. onCreateDialog reloads it from preferences each
     * time the dialog is built.
     */
    private static int size;
    private SeekBar seekBar;
    private OnChangeFontSizeListener mListener;

    public FontSizeDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment FontSizeDialogFragment.
     */
    public static FontSizeDialogFragment newInstance() {
        return new FontSizeDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Defaults to offset 0 when nothing has been saved yet.
        size=PreferenceManager.getDefaultSharedPreferences(getContext()).getInt(SHARED_FONT_SIZE,0);

        View dialogCommunityView = View.inflate(getContext(), R.layout.dialog_fontsize_seekbar, null);
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setView(dialogCommunityView)
                .setCancelable(true)
                .create();

        alertDialog.setCanceledOnTouchOutside(true);

        seekBar = dialogCommunityView.findViewById(R.id.seekbar_control);
        seekBar.setProgress(size + 5);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Converts progress back to an offset by removing the shift of 5.
                size=i-5;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        dialogCommunityView.findViewById(R.id.font_decrement).setOnClickListener(this);
        dialogCommunityView.findViewById(R.id.font_increment).setOnClickListener(this);
        dialogCommunityView.findViewById(R.id.button_fontsize).setOnClickListener(this);

        return alertDialog;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A parent fragment listener takes precedence over the host context.
        if (getParentFragment() != null && getParentFragment() instanceof OnChangeFontSizeListener) {
            mListener = (OnChangeFontSizeListener)getParentFragment();
        } else {
            if (context instanceof OnChangeFontSizeListener) {
                mListener = (OnChangeFontSizeListener) context;
            }
        }
    }
    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        Utils.preventMultiClick(view);
        switch (view.getId()){
            case R.id.font_decrement:
                // size+4 is the current progress minus one, and size+6 is plus one. SeekBar clamps
                // the value to its range, and the change listener then updates size.
                seekBar.setProgress(size+4);
                break;
            case R.id.font_increment:
                seekBar.setProgress(size+6);
                break;
            case R.id.button_fontsize:
                // Saves before dismissing the dialog.
                changeFontSize();
                getDialog().dismiss();
                break;
        }
    }

    private void changeFontSize(){
        // Notifies the listener first, then writes the offset with apply(), which commits
        // asynchronously.
        if (mListener != null) {
            mListener.changeFontSize(size);
        }
        SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(getContext());
        preferences.edit().putInt(SHARED_FONT_SIZE,size).apply();
    }
    @Override
    public void onPause() {
        // Dismissing here discards any slider change that was not applied; the next dialog reloads
        // the saved value.
        if (getDialog() != null) {
            getDialog().dismiss();
        }
        super.onPause();
    }

    /**
     * Receives the chosen offset when the user confirms.
     */
    public interface OnChangeFontSizeListener {
        void changeFontSize(int size);
    }
}
