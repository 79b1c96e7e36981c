/*
 * Shows a loading dialog: a spinner tinted with the primary colour and a title that is either set
 * through the title factory or setter, or falls back to a loading string. onCreateView builds and
 * tints the spinner, then onStart sizes the window and applies the title.
 */
package com.ue.projects.framework.ueregistro.dialog;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.DialogFragment;

import com.ue.projects.framework.library.R;

public class UERegisterLoadingDialogFragment extends DialogFragment {

    public static UERegisterLoadingDialogFragment getInstance() {
        return new UERegisterLoadingDialogFragment();
    }

    /**
     * The title lives only in a field, so a fragment the framework recreates with the no-argument
     * constructor shows the default title.
     */
    public static UERegisterLoadingDialogFragment getInstance(String title) {
        UERegisterLoadingDialogFragment instance = new UERegisterLoadingDialogFragment();
        instance.setTitle(title);
        return instance;
    }

    private ProgressBar progressBar;

    private String mTitle = null;


    public void setTitle(String title) {
        mTitle = title;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_cargando, container, false);

        progressBar = rootView.findViewById(R.id.progressbar);

        // Below API 21 the drawable is wrapped by DrawableCompat so the tint applies; otherwise
        // SRC_IN keeps the drawable's shape and paints it the primary colour.
        if (Build.VERSION.SDK_INT < 21) {
            Drawable mDrawable = DrawableCompat.wrap(progressBar
                    .getIndeterminateDrawable());
            DrawableCompat.setTint(mDrawable, ContextCompat.getColor(getContext(), R.color.ue_primary));
            progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(mDrawable));
        } else {
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.ue_primary), PorterDuff.Mode.SRC_IN);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The default is resolved here, once attached, because getString needs a context.
        if(mTitle == null) {
            mTitle = getString(R.string.ue_registro_loading);
        }

        if(getDialog() == null || getDialog().getWindow() == null) {
            return;
        }

        // WRAP_CONTENT on both axes shrinks the dialog to the spinner layout's size.
        getDialog()
                .getWindow()
                .setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        getDialog().setTitle(mTitle);
    }
}
