/*
 * Binds the action_bar_text_submenu layout: a RelativeLayout root with a header text and a
 * back-button image, exposed as fields once bind finds both children by ID.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class ActionBarTextSubmenuBinding implements ViewBinding {
    public final TextView textCabecera;
    public final ImageView ueBackButton;
    private final RelativeLayout rootView;

    private ActionBarTextSubmenuBinding(RelativeLayout rootView, TextView textCabecera, ImageView ueBackButton) {
        this.rootView = rootView;
        this.textCabecera = textCabecera;
        this.ueBackButton = ueBackButton;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ActionBarTextSubmenuBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Passing false to LayoutInflater and calling addView separately keeps the returned view the
     * inflated root; attachToParent true requires a non-null viewGroup.
     */
    public static ActionBarTextSubmenuBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.action_bar_text_submenu, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActionBarTextSubmenuBinding bind(View view) {
        // text_cabecera is looked up first, then ue_back_button, and i is updated before each
        // lookup, so the final exception names the first ID whose view was not found, for example
        // ue_back_button when only the text is present.
        int i = R.id.text_cabecera;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.text_cabecera);
        if (textView != null) {
            i = R.id.ue_back_button;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.ue_back_button);
            if (imageView != null) {
                return new ActionBarTextSubmenuBinding((RelativeLayout) view, textView, imageView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
