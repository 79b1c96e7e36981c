/*
 * Turns the ue_faq_activity layout into a typed holder for its root LinearLayout, the container
 * FrameLayout and the CenteredToolbar. Both inflate overloads funnel into bind, which looks each
 * child up once and throws if one is absent. Since the constructor is private and reached only
 * from bind, any holder that exists has every field set.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.ue.projects.framework.ueregistro.custom.CenteredToolbar;

public final class UeFaqActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  /**
   * Refers to the same object as the root view, because bind casts the root rather than searching
   * for it.
   */
  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final CenteredToolbar toolbar;

  private UeFaqActivityBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container,
      @NonNull LinearLayout mainContainer, @NonNull CenteredToolbar toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.mainContainer = mainContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UeFaqActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UeFaqActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters from it. Attaching happens
    // below, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.ue_faq_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UeFaqActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the shared throw, and id still holds the ID that failed, so a
    // missing toolbar reports the toolbar's resource name.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      LinearLayout mainContainer = (LinearLayout) rootView;

      id = R.id.toolbar;
      CenteredToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new UeFaqActivityBinding((LinearLayout) rootView, container, mainContainer, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
