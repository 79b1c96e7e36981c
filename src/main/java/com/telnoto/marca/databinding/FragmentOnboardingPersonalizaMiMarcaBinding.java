/*
 * Wraps the fragment_onboarding_personaliza_mi_marca layout in an object whose final fields hold
 * each required view, already cast to its widget type. Callers either use inflate, which builds
 * the view tree and hands its root to bind, or call bind directly on a tree they already hold.
 * bind looks up each view by resource ID in a fixed order and stops at the first absent one,
 * throwing an exception that names it. Only when every lookup succeeds does it call the private
 * constructor, so each field of a built instance is non-null. An instance keeps no state beyond
 * these references, which never change after construction.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.telnoto.marca.views.CustomSwitch;
import com.telnoto.marca.views.stateprogressbar.StateProgressBar;
import com.ue.projects.framework.uecomponents.view.SafeProgressBar;

public final class FragmentOnboardingPersonalizaMiMarcaBinding implements ViewBinding {
  /**
   * The tree's top view, handed back by getRoot(); bind passes this same object as container too.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same reference as rootView, exposed as a public field so callers can reach the root without
   * calling getRoot().
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout dataContainerLayout;

  @NonNull
  public final FrameLayout layoutNotificationsContainer;

  @NonNull
  public final TextView onboardingGridTitle;

  @NonNull
  public final LinearLayout onboardingNotificationContainer;

  @NonNull
  public final View onboardingNotificationContainerDivider;

  @NonNull
  public final CustomSwitch onboardingNotificationSwitch;

  @NonNull
  public final ImageView onboardingPersonalizaBtnBack;

  @NonNull
  public final ConstraintLayout onboardingPersonalizaContainerTitle;

  @NonNull
  public final TextView onboardingPersonalizaLbTitle;

  @NonNull
  public final Button onboardingPersonalizaMiMarcaBtnNext;

  @NonNull
  public final TextView onboardingPersonalizeBtnCancel;

  @NonNull
  public final LinearLayout onboardingPersonalizeBtnLayout;

  @NonNull
  public final RelativeLayout onboardingPersonalizeContainerExtra;

  /**
   * Not a view but the binding object of an included layout: bind finds the include's root view
   * and wraps it with IncludeOnboardingInfoFavTeamBinding.bind, so its inner views are reached
   * through this object.
   */
  @NonNull
  public final IncludeOnboardingInfoFavTeamBinding onboardingPersonalizeContainerInfo;

  @NonNull
  public final Button onboardingPersonalizeLbInfoShowMore;

  @NonNull
  public final TextView onboardingPersonalizeLbSearch;

  @NonNull
  public final TextView onboardingPersonalizeLbSubtitle;

  @NonNull
  public final TextView onboardingPersonalizeLbTitle;

  @NonNull
  public final SafeProgressBar onboardingPersonalizePbLoading;

  @NonNull
  public final RecyclerView onboardingPersonalizeRgEditions;

  @NonNull
  public final View onboardingPersonalizeViewDividerBtnLayout;

  @NonNull
  public final StateProgressBar onboardingStateProgressBar;

  /**
   * Private so that instances come only from bind, which calls it only after every lookup has
   * succeeded; it just stores its arguments and performs no checks of its own.
   */
  private FragmentOnboardingPersonalizaMiMarcaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull LinearLayout dataContainerLayout,
      @NonNull FrameLayout layoutNotificationsContainer, @NonNull TextView onboardingGridTitle,
      @NonNull LinearLayout onboardingNotificationContainer,
      @NonNull View onboardingNotificationContainerDivider,
      @NonNull CustomSwitch onboardingNotificationSwitch,
      @NonNull ImageView onboardingPersonalizaBtnBack,
      @NonNull ConstraintLayout onboardingPersonalizaContainerTitle,
      @NonNull TextView onboardingPersonalizaLbTitle,
      @NonNull Button onboardingPersonalizaMiMarcaBtnNext,
      @NonNull TextView onboardingPersonalizeBtnCancel,
      @NonNull LinearLayout onboardingPersonalizeBtnLayout,
      @NonNull RelativeLayout onboardingPersonalizeContainerExtra,
      @NonNull IncludeOnboardingInfoFavTeamBinding onboardingPersonalizeContainerInfo,
      @NonNull Button onboardingPersonalizeLbInfoShowMore,
      @NonNull TextView onboardingPersonalizeLbSearch,
      @NonNull TextView onboardingPersonalizeLbSubtitle,
      @NonNull TextView onboardingPersonalizeLbTitle,
      @NonNull SafeProgressBar onboardingPersonalizePbLoading,
      @NonNull RecyclerView onboardingPersonalizeRgEditions,
      @NonNull View onboardingPersonalizeViewDividerBtnLayout,
      @NonNull StateProgressBar onboardingStateProgressBar) {
    this.rootView = rootView;
    this.container = container;
    this.dataContainerLayout = dataContainerLayout;
    this.layoutNotificationsContainer = layoutNotificationsContainer;
    this.onboardingGridTitle = onboardingGridTitle;
    this.onboardingNotificationContainer = onboardingNotificationContainer;
    this.onboardingNotificationContainerDivider = onboardingNotificationContainerDivider;
    this.onboardingNotificationSwitch = onboardingNotificationSwitch;
    this.onboardingPersonalizaBtnBack = onboardingPersonalizaBtnBack;
    this.onboardingPersonalizaContainerTitle = onboardingPersonalizaContainerTitle;
    this.onboardingPersonalizaLbTitle = onboardingPersonalizaLbTitle;
    this.onboardingPersonalizaMiMarcaBtnNext = onboardingPersonalizaMiMarcaBtnNext;
    this.onboardingPersonalizeBtnCancel = onboardingPersonalizeBtnCancel;
    this.onboardingPersonalizeBtnLayout = onboardingPersonalizeBtnLayout;
    this.onboardingPersonalizeContainerExtra = onboardingPersonalizeContainerExtra;
    this.onboardingPersonalizeContainerInfo = onboardingPersonalizeContainerInfo;
    this.onboardingPersonalizeLbInfoShowMore = onboardingPersonalizeLbInfoShowMore;
    this.onboardingPersonalizeLbSearch = onboardingPersonalizeLbSearch;
    this.onboardingPersonalizeLbSubtitle = onboardingPersonalizeLbSubtitle;
    this.onboardingPersonalizeLbTitle = onboardingPersonalizeLbTitle;
    this.onboardingPersonalizePbLoading = onboardingPersonalizePbLoading;
    this.onboardingPersonalizeRgEditions = onboardingPersonalizeRgEditions;
    this.onboardingPersonalizeViewDividerBtnLayout = onboardingPersonalizeViewDividerBtnLayout;
    this.onboardingStateProgressBar = onboardingStateProgressBar;
  }

  /**
   * Satisfies ViewBinding by returning the top view, typed as ConstraintLayout rather than plain
   * View, so callers can use layout-specific methods without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false): with no parent, the layout parameters on the
   * layout's root element are not resolved against any container, and the tree stays detached.
   */
  @NonNull
  public static FragmentOnboardingPersonalizaMiMarcaBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot always false and then adds the view itself when attachToParent is
   * true; passing parent to inflate still lets the root's layout parameters be built for that
   * parent's type. parent must be non-null whenever attachToParent is true, since addView is
   * called on it.
   */
  @NonNull
  public static FragmentOnboardingPersonalizaMiMarcaBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_onboarding_personaliza_mi_marca, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Binds an existing tree whose root must be a ConstraintLayout; any other root throws
   * ClassCastException at the first cast, before any lookup. Each found view is cast to its
   * local's type on assignment, so a view of another class under the expected ID also throws
   * ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public static FragmentOnboardingPersonalizaMiMarcaBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // The labeled block is the single exit for failures: each null check breaks out of it with id
    // still holding the failed lookup's ID, while full success returns from inside and never
    // reaches the code after the block.
    missingId: {
      // The root doubles as the container field; no lookup is needed because the root itself is
      // that view.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Lookups run in this fixed order and stop at the first absent one, so when several views
      // are missing, only the earliest in this sequence is reported.
      id = R.id.data_container_layout;
      // findChildViewById searches the views beneath rootView rather than the root itself, and
      // returns null when none carries the ID.
      LinearLayout dataContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataContainerLayout == null) {
        break missingId;
      }

      id = R.id.layout_notifications_container;
      FrameLayout layoutNotificationsContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotificationsContainer == null) {
        break missingId;
      }

      id = R.id.onboarding_grid__title;
      TextView onboardingGridTitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardingGridTitle == null) {
        break missingId;
      }

      id = R.id.onboarding__notification_container;
      LinearLayout onboardingNotificationContainer = ViewBindings.findChildViewById(rootView, id);
      if (onboardingNotificationContainer == null) {
        break missingId;
      }

      id = R.id.onboarding__notification_container_divider;
      View onboardingNotificationContainerDivider = ViewBindings.findChildViewById(rootView, id);
      if (onboardingNotificationContainerDivider == null) {
        break missingId;
      }

      id = R.id.onboarding_notification_switch;
      CustomSwitch onboardingNotificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (onboardingNotificationSwitch == null) {
        break missingId;
      }

      id = R.id.onboarding_personaliza__btn_back;
      ImageView onboardingPersonalizaBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (onboardingPersonalizaBtnBack == null) {
        break missingId;
      }

      id = R.id.onboarding_personaliza__container__title;
      ConstraintLayout onboardingPersonalizaContainerTitle =
          ViewBindings.findChildViewById(rootView, id);
      if (onboardingPersonalizaContainerTitle == null) {
        break missingId;
      }

      id = R.id.onboarding_personaliza__lb__title;
      TextView onboardingPersonalizaLbTitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardingPersonalizaLbTitle == null) {
        break missingId;
      }

      id = R.id.onboarding_personaliza_mi_marca__btn__next;
      Button onboardingPersonalizaMiMarcaBtnNext = ViewBindings.findChildViewById(rootView, id);
      if (onboardingPersonalizaMiMarcaBtnNext == null) {
        break missingId;
      }

      id = R.id.onboarding_personalize__btn__cancel;
      TextView onboardingPersonalizeBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (onboardingPersonalizeBtnCancel == null) {
        break missingId;
      }

      id = R.id.onboarding_personalize__btn__layout;
      LinearLayout onboardingPersonalizeBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (onboardingPersonalizeBtnLayout == null) {
        break missingId;
      }

      id = R.id.onboarding_personalize__container_extra;
      RelativeLayout onboardingPersonalizeContainerExtra =
          ViewBindings.findChildViewById(rootView, id);
      if (onboardingPersonalizeContainerExtra == null) {
        break missingId;
      }

      id = R.id.onboarding_personalize__container__info;
      // Looked up as a plain View because only its presence is checked here; its typed wrapper is
      // built on the next line.
      View onboardingPersonalizeContainerInfo = ViewBindings.findChildViewById(rootView, id);
      if (onboardingPersonalizeContainerInfo == null) {
        break missingId;
      }
      // Runs only after the null check, so the included layout's binding is never handed a null
      // root; its result, not the raw View, goes to the constructor.
      IncludeOnboardingInfoFavTeamBinding binding_onboardingPersonalizeContainerInfo = IncludeOnboardingInfoFavTeamBinding.bind(onboardingPersonalizeContainerInfo);

      id = R.id.onboarding_personalize__lb__info_show_more;
      Button onboardingPersonalizeLbInfoShowMore = ViewBindings.findChildViewById(rootView, id);
      if (onboardingPersonalizeLbInfoShowMore == null) {
        break missingId;
      }

      id = R.id.onboarding_personalize__lb__search;
      TextView onboardingPersonalizeLbSearch = ViewBindings.findChildViewById(rootView, id);
      if (onboardingPersonalizeLbSearch == null) {
        break missingId;
      }

      id = R.id.onboarding_personalize__lb__subtitle;
      TextView onboardingPersonalizeLbSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardingPersonalizeLbSubtitle == null) {
        break missingId;
      }

      id = R.id.onboarding_personalize__lb__title;
      TextView onboardingPersonalizeLbTitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardingPersonalizeLbTitle == null) {
        break missingId;
      }

      id = R.id.onboarding_personalize__pb__loading;
      SafeProgressBar onboardingPersonalizePbLoading = ViewBindings.findChildViewById(rootView, id);
      if (onboardingPersonalizePbLoading == null) {
        break missingId;
      }

      id = R.id.onboarding_personalize__rg__editions;
      RecyclerView onboardingPersonalizeRgEditions = ViewBindings.findChildViewById(rootView, id);
      if (onboardingPersonalizeRgEditions == null) {
        break missingId;
      }

      id = R.id.onboarding_personalize__view__divider_btn__layout;
      View onboardingPersonalizeViewDividerBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (onboardingPersonalizeViewDividerBtnLayout == null) {
        break missingId;
      }

      id = R.id.onboarding_state_progress_bar;
      StateProgressBar onboardingStateProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (onboardingStateProgressBar == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null; rootView is cast again for the
      // root parameter, yielding the same object already bound as container.
      return new FragmentOnboardingPersonalizaMiMarcaBinding((ConstraintLayout) rootView, container,
          dataContainerLayout, layoutNotificationsContainer, onboardingGridTitle,
          onboardingNotificationContainer, onboardingNotificationContainerDivider,
          onboardingNotificationSwitch, onboardingPersonalizaBtnBack,
          onboardingPersonalizaContainerTitle, onboardingPersonalizaLbTitle,
          onboardingPersonalizaMiMarcaBtnNext, onboardingPersonalizeBtnCancel,
          onboardingPersonalizeBtnLayout, onboardingPersonalizeContainerExtra,
          binding_onboardingPersonalizeContainerInfo, onboardingPersonalizeLbInfoShowMore,
          onboardingPersonalizeLbSearch, onboardingPersonalizeLbSubtitle,
          onboardingPersonalizeLbTitle, onboardingPersonalizePbLoading,
          onboardingPersonalizeRgEditions, onboardingPersonalizeViewDividerBtnLayout,
          onboardingStateProgressBar);
    }
    // getResourceName turns the stored integer back into a package:type/name string; for example,
    // if the first lookup failed, the text ends in id/data_container_layout, so the message points
    // at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers get either a fully bound object or an
    // exception, never a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
