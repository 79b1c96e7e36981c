/*
 * Gives typed access to the views of the alignment_banquillo_item layout, so callers don't repeat
 * findViewById lookups. Both inflate overloads inflate the layout and then hand the new root to
 * bind. Code that already has an inflated root can call bind directly. bind looks up thirteen
 * child views by id in a fixed order and builds an instance only when every lookup succeeds. The A
 * and B views mirror each other: each side has a name, position and ranking TextView plus its
 * containers.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class AlignmentBanquilloItemBinding implements ViewBinding {
  /**
   * Top view of the inflated layout. bind casts it to LinearLayout, and it is exposed only through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llPowerRankingA;

  @NonNull
  public final LinearLayout llPowerRankingB;

  @NonNull
  public final TextView nameATv;

  @NonNull
  public final TextView nameBTv;

  @NonNull
  public final LinearLayout playerALayout;

  @NonNull
  public final LinearLayout playerBLayout;

  @NonNull
  public final TextView posATv;

  @NonNull
  public final TextView posBTv;

  @NonNull
  public final LinearLayout primerJugador;

  @NonNull
  public final TextView sectionTitle;

  @NonNull
  public final LinearLayout segundoJugador;

  @NonNull
  public final TextView txtPoweRankingA;

  @NonNull
  public final TextView txtPoweRankingB;

  /**
   * Private, so instances come only from bind, which has already checked every view for null.
   */
  private AlignmentBanquilloItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llPowerRankingA, @NonNull LinearLayout llPowerRankingB,
      @NonNull TextView nameATv, @NonNull TextView nameBTv, @NonNull LinearLayout playerALayout,
      @NonNull LinearLayout playerBLayout, @NonNull TextView posATv, @NonNull TextView posBTv,
      @NonNull LinearLayout primerJugador, @NonNull TextView sectionTitle,
      @NonNull LinearLayout segundoJugador, @NonNull TextView txtPoweRankingA,
      @NonNull TextView txtPoweRankingB) {
    this.rootView = rootView;
    this.llPowerRankingA = llPowerRankingA;
    this.llPowerRankingB = llPowerRankingB;
    this.nameATv = nameATv;
    this.nameBTv = nameBTv;
    this.playerALayout = playerALayout;
    this.playerBLayout = playerBLayout;
    this.posATv = posATv;
    this.posBTv = posBTv;
    this.primerJugador = primerJugador;
    this.sectionTitle = sectionTitle;
    this.segundoJugador = segundoJugador;
    this.txtPoweRankingA = txtPoweRankingA;
    this.txtPoweRankingB = txtPoweRankingB;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlignmentBanquilloItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, any layout_ attributes on the layout's root are ignored and the root is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlignmentBanquilloItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params for the root.
    // Attach is always false so the returned View is the layout root, not the parent, and
    // attaching is done separately below. Passing attachToParent true with a null parent makes
    // addView run on null.
    View root = inflater.inflate(R.layout.alignment_banquillo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlignmentBanquilloItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block, leaving id set to the view that was
    // not found. Reaching the return inside the block means all thirteen lookups succeeded.
    missingId: {
      id = R.id.llPowerRanking_a;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and returns null when nothing matches.
      LinearLayout llPowerRankingA = ViewBindings.findChildViewById(rootView, id);
      if (llPowerRankingA == null) {
        break missingId;
      }

      id = R.id.llPowerRanking_b;
      LinearLayout llPowerRankingB = ViewBindings.findChildViewById(rootView, id);
      if (llPowerRankingB == null) {
        break missingId;
      }

      id = R.id.name_a_tv;
      TextView nameATv = ViewBindings.findChildViewById(rootView, id);
      if (nameATv == null) {
        break missingId;
      }

      id = R.id.name_b_tv;
      TextView nameBTv = ViewBindings.findChildViewById(rootView, id);
      if (nameBTv == null) {
        break missingId;
      }

      id = R.id.player_a_layout;
      LinearLayout playerALayout = ViewBindings.findChildViewById(rootView, id);
      if (playerALayout == null) {
        break missingId;
      }

      id = R.id.player_b_layout;
      LinearLayout playerBLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerBLayout == null) {
        break missingId;
      }

      id = R.id.pos_a_tv;
      TextView posATv = ViewBindings.findChildViewById(rootView, id);
      if (posATv == null) {
        break missingId;
      }

      id = R.id.pos_b_tv;
      TextView posBTv = ViewBindings.findChildViewById(rootView, id);
      if (posBTv == null) {
        break missingId;
      }

      id = R.id.primer_jugador;
      LinearLayout primerJugador = ViewBindings.findChildViewById(rootView, id);
      if (primerJugador == null) {
        break missingId;
      }

      id = R.id.sectionTitle;
      TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      id = R.id.segundo_jugador;
      LinearLayout segundoJugador = ViewBindings.findChildViewById(rootView, id);
      if (segundoJugador == null) {
        break missingId;
      }

      id = R.id.txtPoweRanking_a;
      TextView txtPoweRankingA = ViewBindings.findChildViewById(rootView, id);
      if (txtPoweRankingA == null) {
        break missingId;
      }

      id = R.id.txtPoweRanking_b;
      TextView txtPoweRankingB = ViewBindings.findChildViewById(rootView, id);
      if (txtPoweRankingB == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Any other root type fails here
      // with a ClassCastException even if every id was found.
      return new AlignmentBanquilloItemBinding((LinearLayout) rootView, llPowerRankingA,
          llPowerRankingB, nameATv, nameBTv, playerALayout, playerBLayout, posATv, posBTv,
          primerJugador, sectionTitle, segundoJugador, txtPoweRankingA, txtPoweRankingB);
    }
    // id holds only the first id that failed. If both pos_a_tv and sectionTitle are absent, only
    // pos_a_tv is reported, because it is checked first. getResourceName turns the integer into a
    // readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
