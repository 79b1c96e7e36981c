/*
 * Wraps the action_bar_text_portadilla_collapse layout in a binding that holds typed references to
 * its views, so callers reach them through fields instead of repeated lookups. Either inflate
 * overload creates the layout and passes the new view to bind. bind can also be called directly on
 * a view inflated elsewhere. It finds each required child by ID and throws if one is absent. Once
 * built, every field is fixed, and hiddenToolbar is the same LinearLayout object as the root.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecomponents.view.SafeProgressBar;

public final class ActionBarTextPortadillaCollapseBinding implements ViewBinding {
    public final LinearLayout abCollapseAddMySection;
    public final ImageView abCollapseAddMySectionImg;
    public final SafeProgressBar abCollapseAddMySectionProgress;
    public final TextView abCollapseAddMySectionTxt;
    public final ImageView abCollapseBackButton;
    public final ImageView abCollapseImg;
    public final TextView abCollapseLbTitle;
    public final LinearLayout hiddenToolbar;
    private final LinearLayout rootView;

    private ActionBarTextPortadillaCollapseBinding(LinearLayout rootView, LinearLayout abCollapseAddMySection, ImageView abCollapseAddMySectionImg, SafeProgressBar abCollapseAddMySectionProgress, TextView abCollapseAddMySectionTxt, ImageView abCollapseBackButton, ImageView abCollapseImg, TextView abCollapseLbTitle, LinearLayout hiddenToolbar) {
        this.rootView = rootView;
        this.abCollapseAddMySection = abCollapseAddMySection;
        this.abCollapseAddMySectionImg = abCollapseAddMySectionImg;
        this.abCollapseAddMySectionProgress = abCollapseAddMySectionProgress;
        this.abCollapseAddMySectionTxt = abCollapseAddMySectionTxt;
        this.abCollapseBackButton = abCollapseBackButton;
        this.abCollapseImg = abCollapseImg;
        this.abCollapseLbTitle = abCollapseLbTitle;
        this.hiddenToolbar = hiddenToolbar;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates without a parent, so no parent layout params are generated and nothing is attached;
     * this overload never reaches addView.
     */
    public static ActionBarTextPortadillaCollapseBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The view is always inflated with attachToRoot false and then added by hand, so
     * LayoutInflater returns the inflated root rather than the parent, and bind receives the
     * layout itself; a non-null viewGroup still supplies layout params. attachToParent true
     * requires a non-null viewGroup, since addView is called on it.
     */
    public static ActionBarTextPortadillaCollapseBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.action_bar_text_portadilla_collapse, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActionBarTextPortadillaCollapseBinding bind(View view) {
        // i always holds the ID currently being looked up, so the exception at the end names the
        // first missing view; for example, if every view before ab_collapse_img is found but that
        // one is not, i is R.id.ab_collapse_img when control falls through.
        int i = R.id.ab_collapse_add_my_section;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ab_collapse_add_my_section);
        if (linearLayout != null) {
            i = R.id.ab_collapse_add_my_section_img;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.ab_collapse_add_my_section_img);
            if (imageView != null) {
                i = R.id.ab_collapse_add_my_section_progress;
                SafeProgressBar safeProgressBar = (SafeProgressBar) ViewBindings.findChildViewById(view, R.id.ab_collapse_add_my_section_progress);
                if (safeProgressBar != null) {
                    i = R.id.ab_collapse_add_my_section_txt;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.ab_collapse_add_my_section_txt);
                    if (textView != null) {
                        i = R.id.ab_collapse_back_button;
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.ab_collapse_back_button);
                        if (imageView2 != null) {
                            i = R.id.ab_collapse_img;
                            ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, R.id.ab_collapse_img);
                            if (imageView3 != null) {
                                i = R.id.ab_collapse_lb_title;
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.ab_collapse_lb_title);
                                if (textView2 != null) {
                                    // The root layout doubles as the hidden toolbar
                                    LinearLayout linearLayout2 = (LinearLayout) view;
                                    // Arguments follow the constructor's parameter order, so
                                    // reordering parameters there means reordering them here; the
                                    // root fills the first and last slots.
                                    return new ActionBarTextPortadillaCollapseBinding(linearLayout2, linearLayout, imageView, safeProgressBar, textView, imageView2, imageView3, textView2, linearLayout2);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every branch that does not return ends here, and getResourceName turns the numeric ID in
        // i into the full resource name used in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
