/*
 * Adapts a list of video news items for a RecyclerView, with ad slots mixed in by the sectionable
 * base class at the positions given to the constructor. getItemViewTypeCustomization picks the
 * large header layout for the item at original index 0 and the compact layout for every other
 * item. createHolder inflates the matching layout, and onBindViewHolderItem fills it. Each ad slot
 * gets a UEBannerView that stays hidden until its ad loads and is removed through hideHueco if
 * loading fails. Taps on the image and on the share buttons are forwarded to the two listeners
 * supplied at construction.
 */
package com.telnoto.marca.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.model.news.Item;
import com.telnoto.marca.ui.OnListClickListener;
import com.telnoto.marca.utils.MarcaTypeFaces;
import com.telnoto.marca.widget.NetworkedCacheableImageView;
import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MarcaTVAdapter extends SectionablePublicidadRecyclerAdapter<Item, UEAdItem> {

  /**
   * View type values returned by getItemViewTypeCustomization and tested in createHolder;
   * getViewTypeCount reports 2 to match these two constants.
   */
  private static final int TYPE_HEADER = 0;
  private static final int TYPE_NORMAL = 1;

  private OnListClickListener mOnVideosListClickListener;

  private View.OnClickListener mOnShareClickListener;

  /**
   * posicionesHuecos goes straight to the base class as the ad slot positions; the two listeners
   * are kept so every holder created later receives them.
   */
  public MarcaTVAdapter(Context con, ArrayList<Item> items, OnListClickListener onVideoListClickListener, View.OnClickListener onShareClickistener, List<UEAdItem> ueAdItems,
                        Integer... posicionesHuecos) {
    super(con, items, ueAdItems, Item.class, UEAdItem.class, posicionesHuecos);
    mOnVideosListClickListener = onVideoListClickListener;
    mOnShareClickListener = onShareClickistener;
  }

  /**
   * Any viewType other than TYPE_HEADER or TYPE_NORMAL falls through and returns null.
   */
  protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
    ViewHolder result = null;
    if (viewType == TYPE_HEADER) {
      result = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.marca_tv_first_item, parent, false), viewType, mOnVideosListClickListener, mOnShareClickListener);
    } else if (viewType == TYPE_NORMAL) {
      result = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.marca_tv_item, parent, false), viewType, mOnVideosListClickListener, mOnShareClickListener);
    }
    return result;
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  /**
   * Holds the views of one row and routes their clicks. The four share buttons are null-checked
   * because a layout may omit them. The image and title are used without a check, so both layouts
   * must contain page_item_image and page_item_title.
   */
  class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    TextView title;
    TextView description;
    NetworkedCacheableImageView image;
    View imageContainer;
    CardView cardContainer;
    View boton_share_twitter;
    View boton_share_facebook;
    View boton_share_whatsapp;
    View boton_share_todo;
    OnListClickListener mVideoClick;
    View.OnClickListener mShareClick;

    int type;

    public ViewHolder(View itemView, int type, OnListClickListener videoClickListener, View.OnClickListener shareClickListener) {
      super(itemView);
      title = (TextView) itemView.findViewById(R.id.page_item_title);
      title.setTypeface(MarcaTypeFaces.getLatoBlack(itemView.getContext()));
      description = (TextView) itemView.findViewById(R.id.page_item_description);
      image = (NetworkedCacheableImageView) itemView.findViewById(R.id.page_item_image);
      imageContainer = itemView.findViewById(R.id.page_item_image_container);
      cardContainer = (CardView) itemView.findViewById(R.id.card_view);
      boton_share_twitter = itemView.findViewById(R.id.boton_share_twitter);
      boton_share_facebook = itemView.findViewById(R.id.boton_share_facebook);
      boton_share_whatsapp = itemView.findViewById(R.id.boton_share_whatsapp);
      boton_share_todo = itemView.findViewById(R.id.boton_share_todo);
      mVideoClick = videoClickListener;
      mShareClick = shareClickListener;
      this.type = type;
      if (null != boton_share_twitter) {
        boton_share_twitter.setOnClickListener(this);
        // Each clickable view is tagged with the whole row, so a listener that receives only the
        // clicked view can reach the row through getTag.
        boton_share_twitter.setTag(itemView);
      }
      if (null != boton_share_facebook) {
        boton_share_facebook.setOnClickListener(this);
        boton_share_facebook.setTag(itemView);
      }
      if (null != boton_share_whatsapp) {
        boton_share_whatsapp.setOnClickListener(this);
        boton_share_whatsapp.setTag(itemView);
      }
      if (null != boton_share_todo) {
        boton_share_todo.setOnClickListener(this);
        boton_share_todo.setTag(itemView);
      }
      image.setOnClickListener(this);
      image.setTag(itemView);
    }

    /**
     * Dispatches on the clicked view's ID: all four share IDs go to mShareClick and the image goes
     * to mVideoClick. Any listener that is null makes the click a no-op.
     */
    @Override
    public void onClick(View v) {
      final int id = v.getId();
      switch (id) {
        case R.id.boton_share_twitter:
        case R.id.boton_share_facebook:
        case R.id.boton_share_whatsapp:
        case R.id.boton_share_todo:
          if (null != mShareClick)
            mShareClick.onClick(v);
          break;
        case R.id.page_item_image:
          if (null != mVideoClick)
            mVideoClick.onClick(v);
          break;
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int type) {
    return createHolder(parent, type);
  }

  /**
   * No section headers are produced; isTheSameSection always returns true, so the list is treated
   * as one section and this null holder is not expected to be requested.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup parent) {
    return null;
  }

  @Override
  public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int indexPosition, Item item) {
    final ViewHolder ueItemViewHolder = (ViewHolder) holder;

    if (null != item) {
      if (null != ueItemViewHolder.title) {
        // Prefers the cover title and falls back to getTitulo. Only the &quot; and &apos; entities
        // are decoded.
        if (!TextUtils.isEmpty(item.getMediaPortadaTitle())) {
          final String titulo = ((Item) item).getMediaPortadaTitle().replaceAll("&quot;", "\"").replaceAll("&apos;", "'");
          ueItemViewHolder.title.setText(titulo);
        } else {
          final String titulo = ((Item) item).getTitulo().replaceAll("&quot;", "\"").replaceAll("&apos;", "'");
          ueItemViewHolder.title.setText(titulo);
        }
      }
      // Only the header layout shows a description, taken from getMediaTitle with the same two
      // entities decoded.
      if (ueItemViewHolder.type == TYPE_HEADER && null != ueItemViewHolder.description) {
        final String descripcion = ((Item) item).getMediaTitle().replaceAll("&quot;", "\"").replaceAll("&apos;", "'");
        ueItemViewHolder.description.setText(descripcion);
      }

      // The card is reset to white with no content padding on every bind.
      if (ueItemViewHolder.cardContainer != null) {
        ueItemViewHolder.cardContainer.setCardBackgroundColor(Color.WHITE);
        ueItemViewHolder.cardContainer.setContentPadding(0, 0, 0, 0);
      }

      if (null != ueItemViewHolder.image) {

        // Rows after the first get the placeholder drawable before the new load, so a recycled
        // holder does not keep showing the previous item's picture. The header row (index 0) is
        // not reset.
        if (indexPosition > 0)
          ueItemViewHolder.image.setImageDrawable(ueItemViewHolder.itemView.getContext().getResources().getDrawable(R.drawable.noimagen));
        String urlImageItem;
        // Compact rows use the thumbnail URL. The header prefers the hi-res URL and falls back to
        // getMediaContent when that is null or empty.
        if (ueItemViewHolder.type == TYPE_NORMAL) {
          urlImageItem = ((Item) item).getMediaThumbnail();
        } else {
          urlImageItem = ((Item) item).getMediaHiRes();
          if (urlImageItem == null || TextUtils.isEmpty(urlImageItem)) {
            urlImageItem = ((Item) item).getMediaContent();
          }
        }

        // Only at index 0 is the image container toggled. For example, a header item with an empty
        // hi-res URL and an empty content URL gets its container set to GONE, and a later bind
        // with a URL sets it back to VISIBLE.
        if (!TextUtils.isEmpty(urlImageItem)) {
          ueItemViewHolder.image.loadImage(urlImageItem);
          if (indexPosition == 0 && null != ueItemViewHolder.imageContainer)
            ueItemViewHolder.imageContainer.setVisibility(View.VISIBLE);
        } else if (indexPosition == 0 && null != ueItemViewHolder.imageContainer)
          ueItemViewHolder.imageContainer.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public boolean isTheSameSection(Item lastItem, Item currentItem) {
    return true;
  }

  @Override
  public boolean hasToPreload(UEAdItem hueco) {
    // Preloading is decided entirely by the ad item's own flag.
    return hueco.isPreload();
  }

  @Override
  public View getHuecoView(int indexPosition, final UEAdItem ueAdItem, final ViewGroup viewGroup) {
    // The banner starts GONE and fills its parent. It is made visible only in
    // onBannerViewAdLoaded, so an empty slot never shows blank space while the ad loads.
    final UEBannerView bannerView = new UEBannerView(getInflater().getContext());
    bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    bannerView.setVisibility(View.GONE);
    AdHelper.getInstance().showAds(bannerView, ueAdItem, false, new OnBannerViewListener() {
      @Override
      public void onBannerViewAdLoaded() {
        bannerView.setVisibility(View.VISIBLE);
      }

      @Override
      public void onBannerViewAdFailedToLoad(int i) {
        bannerView.setVisibility(View.GONE);
        // On failure the slot is also handed to hideHueco, so the base class can drop it from the
        // list rather than just hide the banner.
        hideHueco(ueAdItem, viewGroup);
      }
    });
    return bannerView;
  }

  @Override
  public void pauseHueco(View view) {
    // The cast assumes the view is the UEBannerView returned by getHuecoView; resumeHueco makes
    // the same assumption.
    UEBannerView bannerView = (UEBannerView) view;
    bannerView.pause();
  }

  @Override
  public void resumeHueco(View view) {
    UEBannerView bannerView = (UEBannerView) view;
    bannerView.resume();
  }

  /**
   * Left empty because loading already starts inside getHuecoView through AdHelper.showAds.
   */
  @Override
  public void startLoadHueco(View huecoForPositionInListCache, UEAdItem ueAdItem) {
  }

  @Override
  public int getItemViewTypeCustomization(int position) {
    //Recojo la posicion original del Item
    int originalItemPosition = getOriginalItemPosition(position);
    // The header type depends on the converted index being 0, not on the adapter position. The
    // conversion is needed because the adapter position also counts ad slots; with an ad slot at
    // position 0, the first item's adapter position is not 0.
    int itemViewType = TYPE_HEADER;
    if (originalItemPosition != 0) {
      itemViewType = TYPE_NORMAL;
    }
    return itemViewType;
  }

  @Override
  public void onBindViewHolderSection(RecyclerView.ViewHolder holder, int indexPosition, Item item) {
  }
}
