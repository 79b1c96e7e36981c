/*
 * Binds the item_mi_cuenta_newsletter layout to typed fields. inflate builds the view tree from
 * the layout and passes its root to bind. bind looks up each required child by id in a fixed order
 * and hands them all to the private constructor. Because the constructor is private and every
 * field is final, each instance comes from bind and holds the root plus seven child views, none of
 * them null. If any child is absent, bind throws a NullPointerException naming the first absent id
 * instead of returning a partly filled binding.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class ItemMiCuentaNewsletterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton imbtnStatusIcon;

  @NonNull
  public final ImageView imvIconImage;

  @NonNull
  public final TextView textoNewsletterDescripcion;

  @NonNull
  public final TextView textoNewsletterTitulo;

  @NonNull
  public final TextView tvExampleLink;

  @NonNull
  public final TextView tvPeriodicity;

  @NonNull
  public final TextView tvSeparator;

  /**
   * Does no checks of its own; the non-null guarantee comes from bind, which rejects every null
   * lookup before calling it.
   */
  private ItemMiCuentaNewsletterBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton imbtnStatusIcon, @NonNull ImageView imvIconImage,
      @NonNull TextView textoNewsletterDescripcion, @NonNull TextView textoNewsletterTitulo,
      @NonNull TextView tvExampleLink, @NonNull TextView tvPeriodicity,
      @NonNull TextView tvSeparator) {
    this.rootView = rootView;
    this.imbtnStatusIcon = imbtnStatusIcon;
    this.imvIconImage = imvIconImage;
    this.textoNewsletterDescripcion = textoNewsletterDescripcion;
    this.textoNewsletterTitulo = textoNewsletterTitulo;
    this.tvExampleLink = tvExampleLink;
    this.tvPeriodicity = tvPeriodicity;
    this.tvSeparator = tvSeparator;
  }

  /**
   * Returns the view that bind cast to LinearLayout, so callers get the concrete type without
   * casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no parent to build layout params from, so the root's
   * layout attributes from the XML are not turned into layout params here.
   */
  @NonNull
  public static ItemMiCuentaNewsletterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToRoot false lets the inflater create layout params that fit the
   * parent's type while this method decides about attaching. When attachToParent is true, parent
   * must be non-null, because addView on a null parent throws NullPointerException.
   */
  @NonNull
  public static ItemMiCuentaNewsletterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_mi_cuenta_newsletter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs in both cases, so a layout whose children don't match still throws here even after
    // the root has been added to parent.
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere. rootView must be a LinearLayout holding all seven
   * ids, or the cast at the end throws ClassCastException once every lookup has succeeded.
   */
  @NonNull
  public static ItemMiCuentaNewsletterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    // Each step stores the id before its lookup, so after a break id names exactly the view that
    // failed. If tvPeriodicity and tvSeparator are both absent, only tvPeriodicity is reported,
    // because the checks stop at the first null.
    missingId: {
      id = R.id.imbtnStatusIcon;
      ImageButton imbtnStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (imbtnStatusIcon == null) {
        break missingId;
      }

      id = R.id.imvIconImage;
      ImageView imvIconImage = ViewBindings.findChildViewById(rootView, id);
      if (imvIconImage == null) {
        break missingId;
      }

      id = R.id.texto_newsletter_descripcion;
      TextView textoNewsletterDescripcion = ViewBindings.findChildViewById(rootView, id);
      if (textoNewsletterDescripcion == null) {
        break missingId;
      }

      id = R.id.texto_newsletter_titulo;
      TextView textoNewsletterTitulo = ViewBindings.findChildViewById(rootView, id);
      if (textoNewsletterTitulo == null) {
        break missingId;
      }

      id = R.id.tvExampleLink;
      TextView tvExampleLink = ViewBindings.findChildViewById(rootView, id);
      if (tvExampleLink == null) {
        break missingId;
      }

      id = R.id.tvPeriodicity;
      TextView tvPeriodicity = ViewBindings.findChildViewById(rootView, id);
      if (tvPeriodicity == null) {
        break missingId;
      }

      id = R.id.tvSeparator;
      TextView tvSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tvSeparator == null) {
        break missingId;
      }

      return new ItemMiCuentaNewsletterBinding((LinearLayout) rootView, imbtnStatusIcon, imvIconImage,
          textoNewsletterDescripcion, textoNewsletterTitulo, tvExampleLink, tvPeriodicity,
          tvSeparator);
    }
    // getResourceName gives the package-qualified name, of the form package:id/tvPeriodicity in
    // the example above, so the message tells which layout id is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
