/*
 * Binds the my_section_news_item layout: a ConstraintLayout root with eight required descendants,
 * including a Button, a RecyclerView, three LinearLayout containers and a FlagImageView. Both
 * inflate overloads hand the inflated root to bind, which resolves each view by ID in field order.
 * It returns a binding only when all eight are present; otherwise it throws with the resource name
 * of the first ID it could not find.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.telnoto.marca.views.FlagImageView;

/**
 * Constructed only through bind, as the class is final and its constructor private.
 */
public final class MySectionNewsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout dividerItem;

  @NonNull
  public final Button mySectionNewsBtnShowMore;

  @NonNull
  public final LinearLayout mySectionNewsContainerLastNews;

  @NonNull
  public final LinearLayout mySectionNewsContainerNewsHeader;

  @NonNull
  public final LinearLayout mySectionNewsContainerSection;

  @NonNull
  public final FlagImageView mySectionNewsImgSection;

  @NonNull
  public final TextView mySectionNewsLbTitle;

  /**
   * Only a reference: nothing in this binding sets an adapter or layout manager, so that setup
   * happens outside this class or in the layout.
   */
  @NonNull
  public final RecyclerView mySectionNewsRwLastNews;

  private MySectionNewsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout dividerItem, @NonNull Button mySectionNewsBtnShowMore,
      @NonNull LinearLayout mySectionNewsContainerLastNews,
      @NonNull LinearLayout mySectionNewsContainerNewsHeader,
      @NonNull LinearLayout mySectionNewsContainerSection,
      @NonNull FlagImageView mySectionNewsImgSection, @NonNull TextView mySectionNewsLbTitle,
      @NonNull RecyclerView mySectionNewsRwLastNews) {
    this.rootView = rootView;
    this.dividerItem = dividerItem;
    this.mySectionNewsBtnShowMore = mySectionNewsBtnShowMore;
    this.mySectionNewsContainerLastNews = mySectionNewsContainerLastNews;
    this.mySectionNewsContainerNewsHeader = mySectionNewsContainerNewsHeader;
    this.mySectionNewsContainerSection = mySectionNewsContainerSection;
    this.mySectionNewsImgSection = mySectionNewsImgSection;
    this.mySectionNewsLbTitle = mySectionNewsLbTitle;
    this.mySectionNewsRwLastNews = mySectionNewsRwLastNews;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MySectionNewsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MySectionNewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; attach is false so the layout root, not parent, is
    // returned and can go to bind. When attachToParent is true the next line needs parent
    // non-null.
    View root = inflater.inflate(R.layout.my_section_news_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MySectionNewsItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks here to the throw with id holding that lookup, so the earliest
    // missing view in this order is the one reported.
    missingId: {
      id = R.id.divider_item;
      FrameLayout dividerItem = ViewBindings.findChildViewById(rootView, id);
      if (dividerItem == null) {
        break missingId;
      }

      id = R.id.my_section_news__btn__show_more;
      Button mySectionNewsBtnShowMore = ViewBindings.findChildViewById(rootView, id);
      if (mySectionNewsBtnShowMore == null) {
        break missingId;
      }

      id = R.id.my_section_news__container__last_news;
      LinearLayout mySectionNewsContainerLastNews = ViewBindings.findChildViewById(rootView, id);
      if (mySectionNewsContainerLastNews == null) {
        break missingId;
      }

      id = R.id.my_section_news__container__news_header;
      LinearLayout mySectionNewsContainerNewsHeader = ViewBindings.findChildViewById(rootView, id);
      if (mySectionNewsContainerNewsHeader == null) {
        break missingId;
      }

      id = R.id.my_section_news__container__section;
      LinearLayout mySectionNewsContainerSection = ViewBindings.findChildViewById(rootView, id);
      if (mySectionNewsContainerSection == null) {
        break missingId;
      }

      id = R.id.my_section_news__img__section;
      // Assigned straight to FlagImageView; a view under this ID that is not a FlagImageView
      // throws ClassCastException at this assignment.
      FlagImageView mySectionNewsImgSection = ViewBindings.findChildViewById(rootView, id);
      if (mySectionNewsImgSection == null) {
        break missingId;
      }

      id = R.id.my_section_news__lb__title;
      TextView mySectionNewsLbTitle = ViewBindings.findChildViewById(rootView, id);
      if (mySectionNewsLbTitle == null) {
        break missingId;
      }

      id = R.id.my_section_news__rw__last_news;
      RecyclerView mySectionNewsRwLastNews = ViewBindings.findChildViewById(rootView, id);
      if (mySectionNewsRwLastNews == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout; otherwise this cast throws
      // ClassCastException.
      return new MySectionNewsItemBinding((ConstraintLayout) rootView, dividerItem,
          mySectionNewsBtnShowMore, mySectionNewsContainerLastNews, mySectionNewsContainerNewsHeader,
          mySectionNewsContainerSection, mySectionNewsImgSection, mySectionNewsLbTitle,
          mySectionNewsRwLastNews);
    }
    // Example: if only my_section_news__rw__last_news is missing, the first seven lookups succeed,
    // id keeps that last ID, and the message ends with a package:type/entry name ending in
    // id/my_section_news__rw__last_news.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
