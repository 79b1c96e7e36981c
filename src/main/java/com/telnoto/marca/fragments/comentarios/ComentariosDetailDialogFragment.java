/*
 * Shows a comment's reference text in a dialog with no title bar. newInstance stores the text in
 * the arguments bundle, and onCreateView reads it back, fills the text view and makes the OK
 * button close the dialog. With no text, the dialog dismisses itself straight away. The fragment
 * is retained across configuration changes.
 */
package com.telnoto.marca.fragments.comentarios;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.telnoto.marca.R;

import java.util.Objects;

public class ComentariosDetailDialogFragment extends DialogFragment {

	/**
	 * Bundle key that newInstance writes and onCreateView reads, so both must use this same
	 * constant.
	 */
	public static final String REFERENCIA_TEXT_KEY = "referencia_text_key";

	public static ComentariosDetailDialogFragment newInstance(String referencia) {
		ComentariosDetailDialogFragment fragment = new ComentariosDetailDialogFragment();
		Bundle args = new Bundle();
		args.putString(REFERENCIA_TEXT_KEY, referencia);
		fragment.setArguments(args);
		return fragment;
	}

	private ProgressDialog dialog;

	public static final int NUMERO_NOTICIAS = 30;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// The no-title feature has to be requested before the dialog's content is set, so this
		// comes first in onCreateView.
		Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);

		String referencia = "";
		Bundle bundle = getArguments();
		if (bundle != null) {
			// The empty default makes a missing key fall into the same dismiss branch as an empty
			// string.
			referencia = getArguments().getString(REFERENCIA_TEXT_KEY, "");
		}
		View rootView = inflater.inflate(R.layout.dialog_fragment_comentarios_detail_referencia, container);
		if (!TextUtils.isEmpty(referencia)) {
			((TextView) rootView.findViewById(R.id.dialog_fragment_comentarios_detail_referencia_text)).setText(referencia);
			rootView.findViewById(R.id.fav_ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
			dismiss();
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public void onDestroyView() {
		// Clearing the dismiss listener of a retained instance means tearing the view down on a
		// configuration change does not report a dismissal back to the fragment.
		if (getDialog() != null && getRetainInstance())
			getDialog().setOnDismissListener(null);
		super.onDestroyView();
	}

}
