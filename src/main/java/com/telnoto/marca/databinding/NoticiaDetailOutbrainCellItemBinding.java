/*
 * Exposes the three views of a list item cell under a LinearLayout root: an author text, an image
 * and a title text. inflate builds the tree and bind checks author, image, then title by ID. A
 * layout lacking several of them therefore reports only the first in that order.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnoto.marca.R;
import com.ue.projects.framework.ueviews.text.TextViewCustomFont;

public final class NoticiaDetailOutbrainCellItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextViewCustomFont outbrainItemAuthorText;

  @NonNull
  public final ImageView outbrainItemImage;

  @NonNull
  public final TextViewCustomFont outbrainItemTitleText;

  /**
   * Private, so instances come only from bind after every view has been found. Since the fields
   * are final, each stays non-null for the binding's lifetime.
   */
  private NoticiaDetailOutbrainCellItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextViewCustomFont outbrainItemAuthorText, @NonNull ImageView outbrainItemImage,
      @NonNull TextViewCustomFont outbrainItemTitleText) {
    this.rootView = rootView;
    this.outbrainItemAuthorText = outbrainItemAuthorText;
    this.outbrainItemImage = outbrainItemImage;
    this.outbrainItemTitleText = outbrainItemTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticiaDetailOutbrainCellItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticiaDetailOutbrainCellItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false keeps the inflater from attaching and the addView below does it instead. When
    // attachToParent is true, the returned root is already a child of parent.
    View root = inflater.inflate(R.layout.noticia_detail_outbrain_cell_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticiaDetailOutbrainCellItemBinding bind(@NonNull View rootView) {
    int id;
    // If author and image are found but the title is not, the third break leaves id as the title's
    // ID and the exception below names that resource.
    missingId: {
      id = R.id.outbrain_item_author_text;
      TextViewCustomFont outbrainItemAuthorText = (TextViewCustomFont) rootView.findViewById(id);
      if (outbrainItemAuthorText == null) {
        break missingId;
      }

      id = R.id.outbrain_item_image;
      ImageView outbrainItemImage = (ImageView) rootView.findViewById(id);
      if (outbrainItemImage == null) {
        break missingId;
      }

      id = R.id.outbrain_item_title_text;
      TextViewCustomFont outbrainItemTitleText = (TextViewCustomFont) rootView.findViewById(id);
      if (outbrainItemTitleText == null) {
        break missingId;
      }

      return new NoticiaDetailOutbrainCellItemBinding((LinearLayout) rootView,
          outbrainItemAuthorText, outbrainItemImage, outbrainItemTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
