/*
 * Wraps the fragment_dialog_tutorial_fullscreeen layout in a typed holder exposing a toolbar with
 * a back button and title, the tutorial image and its progress bar, three text labels, back and
 * next buttons, and the dot and action containers. It follows the same path as the dialog tutorial
 * binding: inflate detached, then bind resolves twelve children by ID and either builds the object
 * or throws a NullPointerException naming the first missing one. Many IDs match the dialog
 * variant's, but this layout has no close button, pre-title label or second progress bar. Its root
 * is a LinearLayout.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecomponents.view.SafeProgressBar;

/**
 * Fields are final and non-null, assigned once in the private constructor; bind is the only path
 * that creates an instance.
 */
public final class FragmentDialogTutorialFullscreeenBinding implements ViewBinding {
  /**
   * Root view; bind casts it to LinearLayout both for this field and for container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * Alias of the root rather than a looked-up child, so it is always the same object getRoot()
   * returns.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ConstraintLayout customToolbar;

  @NonNull
  public final Button dialogTutorialBtnBack;

  @NonNull
  public final Button dialogTutorialBtnNext;

  @NonNull
  public final LinearLayout dialogTutorialContainerActions;

  @NonNull
  public final LinearLayout dialogTutorialContainerDots;

  @NonNull
  public final SafeProgressBar dialogTutorialImageViewProgress;

  @NonNull
  public final ImageView dialogTutorialImg;

  @NonNull
  public final TextView dialogTutorialLbDesc;

  @NonNull
  public final TextView dialogTutorialLbSubtitle;

  @NonNull
  public final TextView dialogTutorialLbTitle;

  @NonNull
  public final TextView toolbarTitle;

  private FragmentDialogTutorialFullscreeenBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backButton, @NonNull LinearLayout container,
      @NonNull ConstraintLayout customToolbar, @NonNull Button dialogTutorialBtnBack,
      @NonNull Button dialogTutorialBtnNext, @NonNull LinearLayout dialogTutorialContainerActions,
      @NonNull LinearLayout dialogTutorialContainerDots,
      @NonNull SafeProgressBar dialogTutorialImageViewProgress, @NonNull ImageView dialogTutorialImg,
      @NonNull TextView dialogTutorialLbDesc, @NonNull TextView dialogTutorialLbSubtitle,
      @NonNull TextView dialogTutorialLbTitle, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.container = container;
    this.customToolbar = customToolbar;
    this.dialogTutorialBtnBack = dialogTutorialBtnBack;
    this.dialogTutorialBtnNext = dialogTutorialBtnNext;
    this.dialogTutorialContainerActions = dialogTutorialContainerActions;
    this.dialogTutorialContainerDots = dialogTutorialContainerDots;
    this.dialogTutorialImageViewProgress = dialogTutorialImageViewProgress;
    this.dialogTutorialImg = dialogTutorialImg;
    this.dialogTutorialLbDesc = dialogTutorialLbDesc;
    this.dialogTutorialLbSubtitle = dialogTutorialLbSubtitle;
    this.dialogTutorialLbTitle = dialogTutorialLbTitle;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogTutorialFullscreeenBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root stays detached and gets no container
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogTutorialFullscreeenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout's own root for bind,
    // whatever parent is passed; a non-null parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_dialog_tutorial_fullscreeen, parent, false);
    // A true flag needs a non-null parent; with null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogTutorialFullscreeenBinding bind(@NonNull View rootView) {
    // Tracks the ID being resolved, so the failure message after the block can name it.
    int id;
    // A break from any null check skips the constructor call and lands on the throw after this
    // block.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // Cast only after backButton is found, so a missing back button is reported by ID even when
      // the root has the wrong type. Otherwise a non-LinearLayout root fails here with
      // ClassCastException.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.custom_toolbar;
      ConstraintLayout customToolbar = ViewBindings.findChildViewById(rootView, id);
      if (customToolbar == null) {
        break missingId;
      }

      id = R.id.dialog_tutorial__btn__back;
      Button dialogTutorialBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (dialogTutorialBtnBack == null) {
        break missingId;
      }

      id = R.id.dialog_tutorial__btn__next;
      Button dialogTutorialBtnNext = ViewBindings.findChildViewById(rootView, id);
      if (dialogTutorialBtnNext == null) {
        break missingId;
      }

      id = R.id.dialog_tutorial__container__actions;
      LinearLayout dialogTutorialContainerActions = ViewBindings.findChildViewById(rootView, id);
      if (dialogTutorialContainerActions == null) {
        break missingId;
      }

      id = R.id.dialog_tutorial__container__dots;
      LinearLayout dialogTutorialContainerDots = ViewBindings.findChildViewById(rootView, id);
      if (dialogTutorialContainerDots == null) {
        break missingId;
      }

      id = R.id.dialog_tutorial_image__view__progress;
      SafeProgressBar dialogTutorialImageViewProgress = ViewBindings.findChildViewById(rootView, id);
      if (dialogTutorialImageViewProgress == null) {
        break missingId;
      }

      id = R.id.dialog_tutorial__img;
      ImageView dialogTutorialImg = ViewBindings.findChildViewById(rootView, id);
      if (dialogTutorialImg == null) {
        break missingId;
      }

      id = R.id.dialog_tutorial__lb__desc;
      TextView dialogTutorialLbDesc = ViewBindings.findChildViewById(rootView, id);
      if (dialogTutorialLbDesc == null) {
        break missingId;
      }

      id = R.id.dialog_tutorial__lb__subtitle;
      TextView dialogTutorialLbSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTutorialLbSubtitle == null) {
        break missingId;
      }

      id = R.id.dialog_tutorial__lb__title;
      TextView dialogTutorialLbTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTutorialLbTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded.
      return new FragmentDialogTutorialFullscreeenBinding((LinearLayout) rootView, backButton,
          container, customToolbar, dialogTutorialBtnBack, dialogTutorialBtnNext,
          dialogTutorialContainerActions, dialogTutorialContainerDots,
          dialogTutorialImageViewProgress, dialogTutorialImg, dialogTutorialLbDesc,
          dialogTutorialLbSubtitle, dialogTutorialLbTitle, toolbarTitle);
    }
    // Resolves the last attempted ID to its name. If only the toolbar title is absent, every
    // earlier lookup passes, id ends as R.id.toolbar_title, and the exception message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
