/*
 * Binds the tooltip layout: a RelativeLayout root holding two ImageViews and two
 * TextViewCustomFont views. inflate creates the tree and hands it to bind. bind resolves the
 * children by id in the order cancel, title_name, title_radio, tool and stops at the first one
 * absent. Construction succeeds only when all four are found, and the root is then stored both as
 * getRoot's value and as the public tooltipRadioMarca field.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.ue.projects.framework.ueviews.text.TextViewCustomFont;

public final class TooltipPartidazoCopeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final TextViewCustomFont titleName;

  @NonNull
  public final TextViewCustomFont titleRadio;

  @NonNull
  public final ImageView tool;

  @NonNull
  public final RelativeLayout tooltipRadioMarca;

  private TooltipPartidazoCopeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView cancel,
      @NonNull TextViewCustomFont titleName, @NonNull TextViewCustomFont titleRadio,
      @NonNull ImageView tool, @NonNull RelativeLayout tooltipRadioMarca) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.titleName = titleName;
    this.titleRadio = titleRadio;
    this.tool = tool;
    this.tooltipRadioMarca = tooltipRadioMarca;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipPartidazoCopeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipPartidazoCopeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters without attaching, and addView attaches afterwards only
    // when asked. A true flag therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.tooltip_partidazo_cope, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipPartidazoCopeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cancel;
      ImageView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.title_name;
      TextViewCustomFont titleName = ViewBindings.findChildViewById(rootView, id);
      // With title_name and tool both missing, this break fires first, so the message names only
      // title_name, ending in :id/title_name.
      if (titleName == null) {
        break missingId;
      }

      id = R.id.title_radio;
      TextViewCustomFont titleRadio = ViewBindings.findChildViewById(rootView, id);
      if (titleRadio == null) {
        break missingId;
      }

      id = R.id.tool;
      ImageView tool = ViewBindings.findChildViewById(rootView, id);
      if (tool == null) {
        break missingId;
      }

      // The cast comes after the lookups, so missing children are reported ahead of a wrong root
      // type.
      RelativeLayout tooltipRadioMarca = (RelativeLayout) rootView;

      return new TooltipPartidazoCopeBinding((RelativeLayout) rootView, cancel, titleName,
          titleRadio, tool, tooltipRadioMarca);
    }
    // id holds the id whose lookup failed, and getResourceName expands it to the package:id/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
