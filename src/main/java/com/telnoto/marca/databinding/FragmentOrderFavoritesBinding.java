/*
 * Binds the order-favorites layout into a typed holder. Both inflate methods create the view tree
 * and hand its root to bind, which looks up each required child by id and returns a holder whose
 * fields reference them. One child is an included toolbar layout, wrapped in its own binding
 * object built from the found view. If a required id is absent, bind throws a NullPointerException
 * naming that id instead of returning a partly filled holder.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class FragmentOrderFavoritesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnSaveOrder;

  @NonNull
  public final LinearLayout btnSaveOrderLay;

  /**
   * Binding for the included toolbar layout rather than a plain view; the toolbar's own views are
   * reached through this object.
   */
  @NonNull
  public final ActionBarConfigMySectionBinding configMySectionContainerToolbar;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RecyclerView orderFavoritesRecycler;

  @NonNull
  public final TextView tvOrderText;

  private FragmentOrderFavoritesBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnSaveOrder, @NonNull LinearLayout btnSaveOrderLay,
      @NonNull ActionBarConfigMySectionBinding configMySectionContainerToolbar,
      @NonNull FrameLayout container, @NonNull RecyclerView orderFavoritesRecycler,
      @NonNull TextView tvOrderText) {
    this.rootView = rootView;
    this.btnSaveOrder = btnSaveOrder;
    this.btnSaveOrderLay = btnSaveOrderLay;
    this.configMySectionContainerToolbar = configMySectionContainerToolbar;
    this.container = container;
    this.orderFavoritesRecycler = orderFavoritesRecycler;
    this.tvOrderText = tvOrderText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so bind receives this layout's root even when the
    // caller asks to attach. In that case parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_order_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderFavoritesBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one leaves the block and is reported below.
    int id;
    missingId: {
      id = R.id.btn_save_order;
      Button btnSaveOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveOrder == null) {
        break missingId;
      }

      id = R.id.btn_save_order_lay;
      LinearLayout btnSaveOrderLay = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveOrderLay == null) {
        break missingId;
      }

      id = R.id.config_my_section__container__toolbar;
      // The include is looked up as a plain View and only then handed to the nested bind. A
      // missing include is therefore reported under this layout's own id,
      // config_my_section__container__toolbar.
      View configMySectionContainerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (configMySectionContainerToolbar == null) {
        break missingId;
      }
      ActionBarConfigMySectionBinding binding_configMySectionContainerToolbar = ActionBarConfigMySectionBinding.bind(configMySectionContainerToolbar);

      // This is the root itself, not a child. The id search covers only descendants, so container
      // and rootView end up as the same FrameLayout.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.order_favorites__recycler;
      RecyclerView orderFavoritesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (orderFavoritesRecycler == null) {
        break missingId;
      }

      id = R.id.tv_order_text;
      TextView tvOrderText = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderText == null) {
        break missingId;
      }

      return new FragmentOrderFavoritesBinding((FrameLayout) rootView, btnSaveOrder, btnSaveOrderLay,
          binding_configMySectionContainerToolbar, container, orderFavoritesRecycler, tvOrderText);
    }
    // id holds the value of the lookup that failed, so the message names it. For example, a
    // missing recycler gives an ID ending in id/order_favorites__recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
