/*
 * Binds the views of the portadilla_opinion_item layout into typed fields. Both inflate overloads
 * build the view tree from the layout and hand its root to bind, which looks up each required
 * child by id. bind then either returns a binding holding all seven views or throws, naming the
 * first id it could not find. Callers that already hold an inflated view can call bind directly.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnoto.marca.R;
import com.ue.projects.framework.ueviews.text.TextViewCustomFont;

public final class PortadillaOpinionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cintilloContainer;

  @NonNull
  public final View portadillaItemAuthorSeparator;

  @NonNull
  public final TextViewCustomFont portadillaItemSectionText;

  @NonNull
  public final ImageView signwallImageView;

  @NonNull
  public final ImageView ueCmsListItemImage;

  @NonNull
  public final FrameLayout ueCmsListItemImagenContainer;

  @NonNull
  public final TextViewCustomFont ueCmsListItemTitle;

  /**
   * Private, so bind is the only place instances are made, and it passes views only after each
   * lookup returned non-null.
   */
  private PortadillaOpinionItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cintilloContainer, @NonNull View portadillaItemAuthorSeparator,
      @NonNull TextViewCustomFont portadillaItemSectionText, @NonNull ImageView signwallImageView,
      @NonNull ImageView ueCmsListItemImage, @NonNull FrameLayout ueCmsListItemImagenContainer,
      @NonNull TextViewCustomFont ueCmsListItemTitle) {
    this.rootView = rootView;
    this.cintilloContainer = cintilloContainer;
    this.portadillaItemAuthorSeparator = portadillaItemAuthorSeparator;
    this.portadillaItemSectionText = portadillaItemSectionText;
    this.signwallImageView = signwallImageView;
    this.ueCmsListItemImage = ueCmsListItemImage;
    this.ueCmsListItemImagenContainer = ueCmsListItemImagenContainer;
    this.ueCmsListItemTitle = ueCmsListItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PortadillaOpinionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortadillaOpinionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false and adds the view by hand, so the returned root is the
    // layout's own root and not the parent. When attachToParent is true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.portadilla_opinion_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortadillaOpinionItemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. After a break it still names the view that was missing.
    int id;
    // Labeled block: any break skips the return below and falls through to the throw.
    missingId: {
      id = R.id.cintillo_container;
      LinearLayout cintilloContainer = rootView.findViewById(id);
      if (cintilloContainer == null) {
        break missingId;
      }

      id = R.id.portadilla_item_author_separator;
      View portadillaItemAuthorSeparator = rootView.findViewById(id);
      if (portadillaItemAuthorSeparator == null) {
        break missingId;
      }

      id = R.id.portadilla_item_section_text;
      TextViewCustomFont portadillaItemSectionText = rootView.findViewById(id);
      if (portadillaItemSectionText == null) {
        break missingId;
      }

      id = R.id.signwall_image_view;
      ImageView signwallImageView = rootView.findViewById(id);
      if (signwallImageView == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_image;
      ImageView ueCmsListItemImage = rootView.findViewById(id);
      if (ueCmsListItemImage == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_imagen_container;
      FrameLayout ueCmsListItemImagenContainer = rootView.findViewById(id);
      if (ueCmsListItemImagenContainer == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_title;
      TextViewCustomFont ueCmsListItemTitle = rootView.findViewById(id);
      if (ueCmsListItemTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, or a ClassCastException is
      // raised.
      return new PortadillaOpinionItemBinding((LinearLayout) rootView, cintilloContainer,
          portadillaItemAuthorSeparator, portadillaItemSectionText, signwallImageView,
          ueCmsListItemImage, ueCmsListItemImagenContainer, ueCmsListItemTitle);
    }
    // Turns the numeric id into its resource name, so the message names the layout entry rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
