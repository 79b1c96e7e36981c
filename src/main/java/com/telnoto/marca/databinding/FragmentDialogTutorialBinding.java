/*
 * Wraps the fragment_dialog_tutorial layout in a typed holder exposing a tutorial dialog's header,
 * image, four text labels, back, next and close controls, dot and action containers, and two
 * progress bars. inflate always inflates detached and then calls bind, which is also the entry
 * point for a view inflated elsewhere. bind resolves thirteen children by ID in a fixed order and
 * throws a NullPointerException naming the first one missing. The container field is not looked
 * up; it is the root itself, so container and getRoot() refer to the same FrameLayout.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecomponents.view.SafeProgressBar;

/**
 * Every field is final and non-null, set once by the private constructor; instances come only from
 * bind, called directly or through inflate.
 */
public final class FragmentDialogTutorialBinding implements ViewBinding {
  /**
   * Root view of the inflated layout, cast to FrameLayout in bind; a layout whose root is another
   * type fails there with ClassCastException before any child is checked.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, not a separate child: bind assigns it from the root cast instead of
   * from an ID lookup.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final Button dialogTutorialBtnBack;

  @NonNull
  public final ImageView dialogTutorialBtnClose;

  @NonNull
  public final Button dialogTutorialBtnNext;

  @NonNull
  public final LinearLayout dialogTutorialContainerActions;

  @NonNull
  public final LinearLayout dialogTutorialContainerDots;

  @NonNull
  public final RelativeLayout dialogTutorialContainerHeader;

  @NonNull
  public final SafeProgressBar dialogTutorialImageViewProgress;

  @NonNull
  public final ImageView dialogTutorialImg;

  @NonNull
  public final TextView dialogTutorialLbDesc;

  @NonNull
  public final TextView dialogTutorialLbPreTitle;

  @NonNull
  public final TextView dialogTutorialLbSubtitle;

  @NonNull
  public final TextView dialogTutorialLbTitle;

  @NonNull
  public final SafeProgressBar dialogTutorialViewProgress;

  /**
   * Pure assignment; bind has already checked that each child reference is non-null.
   */
  private FragmentDialogTutorialBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull Button dialogTutorialBtnBack,
      @NonNull ImageView dialogTutorialBtnClose, @NonNull Button dialogTutorialBtnNext,
      @NonNull LinearLayout dialogTutorialContainerActions,
      @NonNull LinearLayout dialogTutorialContainerDots,
      @NonNull RelativeLayout dialogTutorialContainerHeader,
      @NonNull SafeProgressBar dialogTutorialImageViewProgress, @NonNull ImageView dialogTutorialImg,
      @NonNull TextView dialogTutorialLbDesc, @NonNull TextView dialogTutorialLbPreTitle,
      @NonNull TextView dialogTutorialLbSubtitle, @NonNull TextView dialogTutorialLbTitle,
      @NonNull SafeProgressBar dialogTutorialViewProgress) {
    this.rootView = rootView;
    this.container = container;
    this.dialogTutorialBtnBack = dialogTutorialBtnBack;
    this.dialogTutorialBtnClose = dialogTutorialBtnClose;
    this.dialogTutorialBtnNext = dialogTutorialBtnNext;
    this.dialogTutorialContainerActions = dialogTutorialContainerActions;
    this.dialogTutorialContainerDots = dialogTutorialContainerDots;
    this.dialogTutorialContainerHeader = dialogTutorialContainerHeader;
    this.dialogTutorialImageViewProgress = dialogTutorialImageViewProgress;
    this.dialogTutorialImg = dialogTutorialImg;
    this.dialogTutorialLbDesc = dialogTutorialLbDesc;
    this.dialogTutorialLbPreTitle = dialogTutorialLbPreTitle;
    this.dialogTutorialLbSubtitle = dialogTutorialLbSubtitle;
    this.dialogTutorialLbTitle = dialogTutorialLbTitle;
    this.dialogTutorialViewProgress = dialogTutorialViewProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving the root detached and without container
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root, which bind
    // needs. A requested attach is done by the addView below, while a non-null parent still shapes
    // the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_dialog_tutorial, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogTutorialBinding bind(@NonNull View rootView) {
    // Records which ID is being looked up, so the code after the block can name it.
    int id;
    // The block can only be left by its return or by a break; since the return exits the method,
    // the lines after the block run only when a lookup came back null.
    missingId: {
      // Cast before any lookup, so a non-FrameLayout root fails with ClassCastException rather
      // than with the missing-view message.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.dialog_tutorial__btn__back;
      Button dialogTutorialBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (dialogTutorialBtnBack == null) {
        break missingId;
      }

      id = R.id.dialog_tutorial__btn__close;
      ImageView dialogTutorialBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogTutorialBtnClose == null) {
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

      id = R.id.dialog_tutorial__container_header;
      RelativeLayout dialogTutorialContainerHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogTutorialContainerHeader == null) {
        break missingId;
      }

      // This ID's prefix is dialog_tutorial_image rather than dialog_tutorial__, so it is a
      // different resource from the progress bar bound last.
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

      id = R.id.dialog_tutorial__lb__pre_title;
      TextView dialogTutorialLbPreTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTutorialLbPreTitle == null) {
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

      id = R.id.dialog_tutorial__view__progress;
      SafeProgressBar dialogTutorialViewProgress = ViewBindings.findChildViewById(rootView, id);
      if (dialogTutorialViewProgress == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the same root is passed twice, as
      // rootView and as container.
      return new FragmentDialogTutorialBinding((FrameLayout) rootView, container, dialogTutorialBtnBack,
          dialogTutorialBtnClose, dialogTutorialBtnNext, dialogTutorialContainerActions,
          dialogTutorialContainerDots, dialogTutorialContainerHeader,
          dialogTutorialImageViewProgress, dialogTutorialImg, dialogTutorialLbDesc,
          dialogTutorialLbPreTitle, dialogTutorialLbSubtitle, dialogTutorialLbTitle,
          dialogTutorialViewProgress);
    }
    // Converts the last attempted ID to its resource name. For example, if the title label is
    // absent while every earlier view exists, id is R.id.dialog_tutorial__lb__title and the
    // message is Missing required view with ID: followed by that package-qualified name. The final
    // progress bar is then never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
