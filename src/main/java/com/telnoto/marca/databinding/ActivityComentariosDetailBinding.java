/*
 * Holds typed references to the views of the R.layout.activity_comentarios_detail layout, so
 * callers look each view up once instead of by id. A caller gets an instance from inflate, which
 * expands that layout and passes its root to bind, or calls bind directly on a root it already
 * has. bind looks up every named view under the root and builds the instance only if all of them
 * are present; otherwise it throws a NullPointerException naming the first id it could not find.
 * The instance keeps no state beyond final view references, set once in the private constructor.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telnoto.marca.R;
import com.ue.projects.framework.uecomponents.view.SafeProgressBar;
import com.ue.projects.framework.ueviews.text.TextViewCustomFont;

/**
 * Instances never change after construction; every public field is final and was checked to be
 * non-null by bind before the constructor ran.
 */
public final class ActivityComentariosDetailBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to CoordinatorLayout; it is the same object as
   * containerComments.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextViewCustomFont activityComentariosDetailNumComments;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView captchaErrorView;

  @NonNull
  public final TextViewCustomFont captchaOtroTv;

  @NonNull
  public final LinearLayout captchaView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final ImageView comentariosDetailCellAvatar;

  @NonNull
  public final TextView comentariosDetailLetraText;

  @NonNull
  public final LinearLayout commentView;

  @NonNull
  public final LinearLayout commentsWriterZone;

  /**
   * Not looked up by id: bind takes it from the root itself, so this field and getRoot return the
   * same CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout containerComments;

  @NonNull
  public final FrameLayout contentToolbar;

  @NonNull
  public final EditText editCaptcha;

  @NonNull
  public final EditText editComment;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final FloatingActionButton goTopCommentsView;

  @NonNull
  public final ImageView imageCaptcha;

  @NonNull
  public final TextView labelNoComments;

  @NonNull
  public final LinearLayout loginView;

  @NonNull
  public final LinearLayout noCommentsView;

  @NonNull
  public final SafeProgressBar progressSendCaptcha;

  @NonNull
  public final Button publishButton;

  @NonNull
  public final Button registerButton;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final AppCompatSpinner spinnerText;

  @NonNull
  public final LinearLayout successView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityComentariosDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextViewCustomFont activityComentariosDetailNumComments,
      @NonNull AppBarLayout appBar, @NonNull Button cancelButton,
      @NonNull TextView captchaErrorView, @NonNull TextViewCustomFont captchaOtroTv,
      @NonNull LinearLayout captchaView, @NonNull Button closeButton,
      @NonNull ImageView comentariosDetailCellAvatar, @NonNull TextView comentariosDetailLetraText,
      @NonNull LinearLayout commentView, @NonNull LinearLayout commentsWriterZone,
      @NonNull CoordinatorLayout containerComments, @NonNull FrameLayout contentToolbar,
      @NonNull EditText editCaptcha, @NonNull EditText editComment,
      @NonNull FrameLayout fragmentContainer, @NonNull FloatingActionButton goTopCommentsView,
      @NonNull ImageView imageCaptcha, @NonNull TextView labelNoComments,
      @NonNull LinearLayout loginView, @NonNull LinearLayout noCommentsView,
      @NonNull SafeProgressBar progressSendCaptcha, @NonNull Button publishButton,
      @NonNull Button registerButton, @NonNull Button sendButton,
      @NonNull AppCompatSpinner spinnerText, @NonNull LinearLayout successView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activityComentariosDetailNumComments = activityComentariosDetailNumComments;
    this.appBar = appBar;
    this.cancelButton = cancelButton;
    this.captchaErrorView = captchaErrorView;
    this.captchaOtroTv = captchaOtroTv;
    this.captchaView = captchaView;
    this.closeButton = closeButton;
    this.comentariosDetailCellAvatar = comentariosDetailCellAvatar;
    this.comentariosDetailLetraText = comentariosDetailLetraText;
    this.commentView = commentView;
    this.commentsWriterZone = commentsWriterZone;
    this.containerComments = containerComments;
    this.contentToolbar = contentToolbar;
    this.editCaptcha = editCaptcha;
    this.editComment = editComment;
    this.fragmentContainer = fragmentContainer;
    this.goTopCommentsView = goTopCommentsView;
    this.imageCaptcha = imageCaptcha;
    this.labelNoComments = labelNoComments;
    this.loginView = loginView;
    this.noCommentsView = noCommentsView;
    this.progressSendCaptcha = progressSendCaptcha;
    this.publishButton = publishButton;
    this.registerButton = registerButton;
    this.sendButton = sendButton;
    this.spinnerText = spinnerText;
    this.successView = successView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // For an instance made by inflate, this is the freshly inflated layout root, whether or not it
    // was attached to a parent.
    return rootView;
  }

  @NonNull
  public static ActivityComentariosDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to create layout params from, so the root's
    // layout_* attributes are not applied until the caller adds the view to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComentariosDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false so the inflater returns the layout's own root
    // rather than the parent; attaching, when asked for, is done by hand on the next lines.
    View root = inflater.inflate(R.layout.activity_comentarios_detail, parent, false);
    // A true attachToParent with a null parent fails with a NullPointerException at addView, so a
    // parent is required whenever attaching is requested.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs the same checks as for a caller-supplied root, so a layout missing a view fails
    // here, after the root has already been attached to the parent when attachToParent is true.
    return bind(root);
  }

  /**
   * Requires the root to be a CoordinatorLayout; any other root type ends in a ClassCastException
   * at the containerComments cast, not in the missing-view error.
   */
  @NonNull
  public static ActivityComentariosDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // The labeled block has exactly two exits: the return at its end when every lookup succeeds,
    // or a break, which skips the return and lands on the error path with id still holding the
    // failing lookup.
    missingId: {
      id = R.id.activity_comentarios_detail_num_comments;
      // findChildViewById returns a generic type, so if a view with this id exists but has a
      // different class, the assignment throws a ClassCastException instead of taking the
      // missing-view path.
      TextViewCustomFont activityComentariosDetailNumComments = ViewBindings.findChildViewById(rootView, id);
      if (activityComentariosDetailNumComments == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Lookups run in this fixed order and stop at the first miss, so only one id is ever
      // reported; if cancelButton and toolbar were both absent, the message would name
      // cancelButton.
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.captcha_error_view;
      TextView captchaErrorView = ViewBindings.findChildViewById(rootView, id);
      if (captchaErrorView == null) {
        break missingId;
      }

      id = R.id.captcha_otro_tv;
      TextViewCustomFont captchaOtroTv = ViewBindings.findChildViewById(rootView, id);
      if (captchaOtroTv == null) {
        break missingId;
      }

      id = R.id.captchaView;
      LinearLayout captchaView = ViewBindings.findChildViewById(rootView, id);
      if (captchaView == null) {
        break missingId;
      }

      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.comentarios_detail_cell_avatar;
      ImageView comentariosDetailCellAvatar = ViewBindings.findChildViewById(rootView, id);
      if (comentariosDetailCellAvatar == null) {
        break missingId;
      }

      id = R.id.comentarios_detail_letra_text;
      TextView comentariosDetailLetraText = ViewBindings.findChildViewById(rootView, id);
      if (comentariosDetailLetraText == null) {
        break missingId;
      }

      id = R.id.commentView;
      LinearLayout commentView = ViewBindings.findChildViewById(rootView, id);
      if (commentView == null) {
        break missingId;
      }

      id = R.id.comments_writer_zone;
      LinearLayout commentsWriterZone = ViewBindings.findChildViewById(rootView, id);
      if (commentsWriterZone == null) {
        break missingId;
      }

      // No break can follow this step, so id still holds comments_writer_zone here without
      // affecting any error message.
      CoordinatorLayout containerComments = (CoordinatorLayout) rootView;

      // Lookups resume after the root cast; a miss from here on overwrites id as before, so the
      // report stays accurate.
      id = R.id.content_toolbar;
      FrameLayout contentToolbar = ViewBindings.findChildViewById(rootView, id);
      if (contentToolbar == null) {
        break missingId;
      }

      id = R.id.editCaptcha;
      EditText editCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (editCaptcha == null) {
        break missingId;
      }

      id = R.id.editComment;
      EditText editComment = ViewBindings.findChildViewById(rootView, id);
      if (editComment == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.go_top_comments_view;
      FloatingActionButton goTopCommentsView = ViewBindings.findChildViewById(rootView, id);
      if (goTopCommentsView == null) {
        break missingId;
      }

      id = R.id.imageCaptcha;
      ImageView imageCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (imageCaptcha == null) {
        break missingId;
      }

      id = R.id.label_no_comments;
      TextView labelNoComments = ViewBindings.findChildViewById(rootView, id);
      if (labelNoComments == null) {
        break missingId;
      }

      id = R.id.loginView;
      LinearLayout loginView = ViewBindings.findChildViewById(rootView, id);
      if (loginView == null) {
        break missingId;
      }

      id = R.id.noCommentsView;
      LinearLayout noCommentsView = ViewBindings.findChildViewById(rootView, id);
      if (noCommentsView == null) {
        break missingId;
      }

      id = R.id.progressSendCaptcha;
      // The declared type comes from an outside library; only its presence under the root is
      // checked here, not its state.
      SafeProgressBar progressSendCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (progressSendCaptcha == null) {
        break missingId;
      }

      id = R.id.publishButton;
      Button publishButton = ViewBindings.findChildViewById(rootView, id);
      if (publishButton == null) {
        break missingId;
      }

      id = R.id.registerButton;
      Button registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.sendButton;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.spinnerText;
      AppCompatSpinner spinnerText = ViewBindings.findChildViewById(rootView, id);
      if (spinnerText == null) {
        break missingId;
      }

      id = R.id.successView;
      LinearLayout successView = ViewBindings.findChildViewById(rootView, id);
      if (successView == null) {
        break missingId;
      }

      // Last lookup; once it passes, every field the constructor needs is known to be non-null.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casts rootView a second time; this and containerComments receive the same object, so both
      // getRoot and the field refer to the layout root.
      return new ActivityComentariosDetailBinding((CoordinatorLayout) rootView,
          activityComentariosDetailNumComments, appBar, cancelButton, captchaErrorView,
          captchaOtroTv, captchaView, closeButton, comentariosDetailCellAvatar,
          comentariosDetailLetraText, commentView, commentsWriterZone, containerComments,
          contentToolbar, editCaptcha, editComment, fragmentContainer, goTopCommentsView,
          imageCaptcha, labelNoComments, loginView, noCommentsView, progressSendCaptcha,
          publishButton, registerButton, sendButton, spinnerText, successView, toolbar);
    }
    // Reached only through a break, so id is the first lookup that returned null; getResourceName
    // turns it into a full name of the form package:id/entry, for example ending in id/toolbar
    // when the toolbar is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so neither bind nor the inflate overloads declare it, and callers
    // that inflate this binding see it without any compile-time warning.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
