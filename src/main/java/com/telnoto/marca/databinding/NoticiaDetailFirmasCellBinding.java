/*
 * Binds the byline cell layout, a LinearLayout root with six children: an author text, date and
 * hour plain TextViews, an inner LinearLayout, a location text and an update text. The inflate
 * overloads inflate the layout and hand the root to bind. bind resolves the children one by one in
 * a fixed order and builds the binding only when all six exist. On the first miss it stops and
 * throws with that child's resource name.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.ue.projects.framework.ueviews.text.TextViewCustomFont;

public final class NoticiaDetailFirmasCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextViewCustomFont ueCmsItemDetailAuthor;

  /**
   * This field, like the hour field, is typed as a plain TextView rather than the custom-font
   * class. The layout only has to supply some TextView here.
   */
  @NonNull
  public final TextView ueCmsItemDetailDate;

  @NonNull
  public final LinearLayout ueCmsItemDetailFirmasContainer;

  @NonNull
  public final TextView ueCmsItemDetailHour;

  @NonNull
  public final TextViewCustomFont ueCmsItemDetailLocation;

  @NonNull
  public final TextViewCustomFont ueCmsItemUpdate;

  private NoticiaDetailFirmasCellBinding(@NonNull LinearLayout rootView,
      @NonNull TextViewCustomFont ueCmsItemDetailAuthor, @NonNull TextView ueCmsItemDetailDate,
      @NonNull LinearLayout ueCmsItemDetailFirmasContainer, @NonNull TextView ueCmsItemDetailHour,
      @NonNull TextViewCustomFont ueCmsItemDetailLocation,
      @NonNull TextViewCustomFont ueCmsItemUpdate) {
    this.rootView = rootView;
    this.ueCmsItemDetailAuthor = ueCmsItemDetailAuthor;
    this.ueCmsItemDetailDate = ueCmsItemDetailDate;
    this.ueCmsItemDetailFirmasContainer = ueCmsItemDetailFirmasContainer;
    this.ueCmsItemDetailHour = ueCmsItemDetailHour;
    this.ueCmsItemDetailLocation = ueCmsItemDetailLocation;
    this.ueCmsItemUpdate = ueCmsItemUpdate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticiaDetailFirmasCellBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent, so no parent layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticiaDetailFirmasCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params, because attaching happens separately below. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.noticia_detail_firmas_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticiaDetailFirmasCellBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Worked trace: if author and date are found but the inner container is missing, id equals
      // the container's id at the break. The exception then reads "Missing required view with ID:
      // " plus that container's resource name. Later lookups are never reached.
      id = R.id.ue_cms_item_detail_author;
      TextViewCustomFont ueCmsItemDetailAuthor = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsItemDetailAuthor == null) {
        break missingId;
      }

      id = R.id.ue_cms_item_detail_date;
      TextView ueCmsItemDetailDate = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsItemDetailDate == null) {
        break missingId;
      }

      id = R.id.ue_cms_item_detail_firmas_container;
      LinearLayout ueCmsItemDetailFirmasContainer = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsItemDetailFirmasContainer == null) {
        break missingId;
      }

      id = R.id.ue_cms_item_detail_hour;
      TextView ueCmsItemDetailHour = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsItemDetailHour == null) {
        break missingId;
      }

      id = R.id.ue_cms_item_detail_location;
      TextViewCustomFont ueCmsItemDetailLocation = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsItemDetailLocation == null) {
        break missingId;
      }

      id = R.id.ue_cms_item_update;
      // This is the last lookup. Reaching the constructor call means all six children were
      // non-null.
      TextViewCustomFont ueCmsItemUpdate = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsItemUpdate == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new NoticiaDetailFirmasCellBinding((LinearLayout) rootView, ueCmsItemDetailAuthor,
          ueCmsItemDetailDate, ueCmsItemDetailFirmasContainer, ueCmsItemDetailHour,
          ueCmsItemDetailLocation, ueCmsItemUpdate);
    }
    // Reached only through a break, with id holding the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
