/*
 * Binds the action_bar_text_portadilla_single_detail layout, a RelativeLayout root holding a
 * header image and a header text. The inflate overloads create the layout, and bind fills the two
 * fields, throwing if either child is absent.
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

public final class ActionBarTextPortadillaSingleDetailBinding implements ViewBinding {
    public final ImageView imgHeader;
    private final RelativeLayout rootView;
    public final TextView textCabecera;

    private ActionBarTextPortadillaSingleDetailBinding(RelativeLayout rootView, ImageView imgHeader, TextView textCabecera) {
        this.rootView = rootView;
        this.imgHeader = imgHeader;
        this.textCabecera = textCabecera;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ActionBarTextPortadillaSingleDetailBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflated with attachToRoot false and added afterwards, so bind gets the layout's own root;
     * attachToParent true requires a non-null viewGroup.
     */
    public static ActionBarTextPortadillaSingleDetailBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.action_bar_text_portadilla_single_detail, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActionBarTextPortadillaSingleDetailBinding bind(View view) {
        // img_header is checked before text_cabecera, so when both are missing the exception names
        // img_header, the ID still held in i.
        int i = R.id.img_header;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.img_header);
        if (imageView != null) {
            i = R.id.text_cabecera;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.text_cabecera);
            if (textView != null) {
                // Casting the root throws ClassCastException instead of the missing-view exception
                // if the layout's root is not a RelativeLayout.
                return new ActionBarTextPortadillaSingleDetailBinding((RelativeLayout) view, imageView, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
