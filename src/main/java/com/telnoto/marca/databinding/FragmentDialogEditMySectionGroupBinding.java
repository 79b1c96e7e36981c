/*
 * Wraps the fragment_dialog_edit_my_section_group layout in a typed holder whose public fields
 * point at its child views: two lists, four labels, a save button and its frame, a scroll view, a
 * progress bar, a data container and a bottom-sheet line. Callers either inflate the layout
 * through inflate, which always ends in bind, or hand an already inflated view straight to bind.
 * bind resolves every child before it builds the object, so an instance exists only when all
 * twelve were found. Otherwise it fails with a NullPointerException naming the first missing ID.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecomponents.view.SafeProgressBar;

/**
 * Every field is final and set once by the private constructor, so an instance comes only from
 * bind, either directly or through one of the inflate overloads.
 */
public final class FragmentDialogEditMySectionGroupBinding implements ViewBinding {
  /**
   * Top-level view returned by getRoot; bind casts it to LinearLayout, so a layout with a
   * different root type fails with ClassCastException at construction.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dataContainerLayout;

  @NonNull
  public final Button dialogEditMySectionBtnSave;

  @NonNull
  public final FrameLayout dialogEditMySectionBtnSaveLay;

  @NonNull
  public final TextView dialogEditMySectionLbMyItems;

  @NonNull
  public final TextView dialogEditMySectionLbSearch;

  @NonNull
  public final TextView dialogEditMySectionLbSuggested;

  @NonNull
  public final TextView dialogEditMySectionLbTitleEmpty;

  @NonNull
  public final RecyclerView dialogEditMySectionRvListMyItems;

  @NonNull
  public final RecyclerView dialogEditMySectionRvListSuggested;

  @NonNull
  public final NestedScrollView dialogEditMySectionScroll;

  @NonNull
  public final SafeProgressBar dialogEditMySectionViewProgress;

  @NonNull
  public final View lineBottomSheet;

  /**
   * Only stores references; all lookups and null checks happen in bind before this runs, which is
   * why every parameter can be marked non-null.
   */
  private FragmentDialogEditMySectionGroupBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dataContainerLayout, @NonNull Button dialogEditMySectionBtnSave,
      @NonNull FrameLayout dialogEditMySectionBtnSaveLay,
      @NonNull TextView dialogEditMySectionLbMyItems,
      @NonNull TextView dialogEditMySectionLbSearch,
      @NonNull TextView dialogEditMySectionLbSuggested,
      @NonNull TextView dialogEditMySectionLbTitleEmpty,
      @NonNull RecyclerView dialogEditMySectionRvListMyItems,
      @NonNull RecyclerView dialogEditMySectionRvListSuggested,
      @NonNull NestedScrollView dialogEditMySectionScroll,
      @NonNull SafeProgressBar dialogEditMySectionViewProgress, @NonNull View lineBottomSheet) {
    this.rootView = rootView;
    this.dataContainerLayout = dataContainerLayout;
    this.dialogEditMySectionBtnSave = dialogEditMySectionBtnSave;
    this.dialogEditMySectionBtnSaveLay = dialogEditMySectionBtnSaveLay;
    this.dialogEditMySectionLbMyItems = dialogEditMySectionLbMyItems;
    this.dialogEditMySectionLbSearch = dialogEditMySectionLbSearch;
    this.dialogEditMySectionLbSuggested = dialogEditMySectionLbSuggested;
    this.dialogEditMySectionLbTitleEmpty = dialogEditMySectionLbTitleEmpty;
    this.dialogEditMySectionRvListMyItems = dialogEditMySectionRvListMyItems;
    this.dialogEditMySectionRvListSuggested = dialogEditMySectionRvListSuggested;
    this.dialogEditMySectionScroll = dialogEditMySectionScroll;
    this.dialogEditMySectionViewProgress = dialogEditMySectionViewProgress;
    this.lineBottomSheet = lineBottomSheet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogEditMySectionGroupBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogEditMySectionGroupBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root, which bind
    // needs, rather than parent; a non-null parent still supplies layout parameters, and the
    // addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.fragment_dialog_edit_my_section_group, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; with null this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogEditMySectionGroupBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Each lookup is checked in turn, and the first null jumps out of this block past the return
    // to the throw below; views after it are never looked up.
    missingId: {
      id = R.id.data_container_layout;
      LinearLayout dataContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataContainerLayout == null) {
        break missingId;
      }

      id = R.id.dialog_edit_my_section__btn__save;
      Button dialogEditMySectionBtnSave = ViewBindings.findChildViewById(rootView, id);
      if (dialogEditMySectionBtnSave == null) {
        break missingId;
      }

      id = R.id.dialog_edit_my_section__btn__save_lay;
      FrameLayout dialogEditMySectionBtnSaveLay = ViewBindings.findChildViewById(rootView, id);
      if (dialogEditMySectionBtnSaveLay == null) {
        break missingId;
      }

      id = R.id.dialog_edit_my_section__lb__my_items;
      TextView dialogEditMySectionLbMyItems = ViewBindings.findChildViewById(rootView, id);
      if (dialogEditMySectionLbMyItems == null) {
        break missingId;
      }

      id = R.id.dialog_edit_my_section__lb__search;
      TextView dialogEditMySectionLbSearch = ViewBindings.findChildViewById(rootView, id);
      if (dialogEditMySectionLbSearch == null) {
        break missingId;
      }

      id = R.id.dialog_edit_my_section__lb__suggested;
      TextView dialogEditMySectionLbSuggested = ViewBindings.findChildViewById(rootView, id);
      if (dialogEditMySectionLbSuggested == null) {
        break missingId;
      }

      id = R.id.dialog_edit_my_section__lb__title_empty;
      TextView dialogEditMySectionLbTitleEmpty = ViewBindings.findChildViewById(rootView, id);
      if (dialogEditMySectionLbTitleEmpty == null) {
        break missingId;
      }

      id = R.id.dialog_edit_my_section__rv__list_my_items;
      RecyclerView dialogEditMySectionRvListMyItems = ViewBindings.findChildViewById(rootView, id);
      if (dialogEditMySectionRvListMyItems == null) {
        break missingId;
      }

      id = R.id.dialog_edit_my_section__rv__list_suggested;
      RecyclerView dialogEditMySectionRvListSuggested = ViewBindings.findChildViewById(rootView, id);
      if (dialogEditMySectionRvListSuggested == null) {
        break missingId;
      }

      id = R.id.dialog_edit_my_section__scroll;
      NestedScrollView dialogEditMySectionScroll = ViewBindings.findChildViewById(rootView, id);
      if (dialogEditMySectionScroll == null) {
        break missingId;
      }

      id = R.id.dialog_edit_my_section__view__progress;
      SafeProgressBar dialogEditMySectionViewProgress = ViewBindings.findChildViewById(rootView, id);
      if (dialogEditMySectionViewProgress == null) {
        break missingId;
      }

      id = R.id.line_bottom_sheet;
      View lineBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (lineBottomSheet == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the root cast happens here, after the
      // child checks.
      return new FragmentDialogEditMySectionGroupBinding((LinearLayout) rootView,
          dataContainerLayout, dialogEditMySectionBtnSave, dialogEditMySectionBtnSaveLay,
          dialogEditMySectionLbMyItems, dialogEditMySectionLbSearch, dialogEditMySectionLbSuggested,
          dialogEditMySectionLbTitleEmpty, dialogEditMySectionRvListMyItems,
          dialogEditMySectionRvListSuggested, dialogEditMySectionScroll,
          dialogEditMySectionViewProgress, lineBottomSheet);
    }
    // Turns the numeric ID into its full resource name. For example, if every view but the
    // bottom-sheet line is present, id still holds R.id.line_bottom_sheet and the message ends
    // with the package-qualified name of line_bottom_sheet in the form
    // package:id/line_bottom_sheet.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
