/*
 * Shows a power ranking as a list of player rows in a RecyclerView cell, next to an optional
 * sponsored banner. Binding clears old rows and reloads the ad. It then shows the element's items
 * directly, or fetches a JSON ranking from a URL built from a configured template and the
 * element's event id. The parsed entries are written back into the element and rendered. The
 * boundElement field remembers the element last bound, so a response that arrives after the holder
 * was rebound is ignored. Each row's power icon is tinted by score band.
 */
package com.telnoto.marca.holders.noticias;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPStructureContainer;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Tag;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementPowerRanking;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.PowerRankingItem;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PowerRankingCellViewHolder extends RecyclerView.ViewHolder {

    private static final String POWER_RANKING_URL_PARAM = "power_ranking_url";
    /**
     * Token in the configured URL template that is swapped for the event id; String.replace swaps
     * every occurrence, not just the first.
     */
    private static final String MATCH_ID_PLACEHOLDER = "[match_id]";

    private final LinearLayout widgetRootContainer;
    private final LinearLayout itemsContainer;
    private final UEBannerView bannerView;
    /**
     * Compared by reference in the network callbacks to tell whether this holder still shows the
     * element that started the request.
     */
    private ElementPowerRanking boundElement;

    /**
     * The view comes from findViewById, so it is null when the layout lacks that id; the ad
     * methods check for that.
     */
    public UEBannerView getBannerView() {
        return bannerView;
    }

    /**
     * Views are looked up once per holder; a missing id leaves the field null rather than failing
     * here.
     */
    public PowerRankingCellViewHolder(View itemView) {
        super(itemView);
        widgetRootContainer = itemView.findViewById(R.id.powerRankingWidgetRoot);
        itemsContainer = itemView.findViewById(R.id.powerRankingItemsContainer);
        bannerView = itemView.findViewById(R.id.powerRankingBannerView);
    }

    /**
     * attachToRoot is false because RecyclerView adds the item view to the parent itself.
     */
    public static PowerRankingCellViewHolder onCreateViewHolderPowerRankingCell(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.power_ranking_widget, parent, false);
        return new PowerRankingCellViewHolder(view);
    }

    public void onBindViewHolderPowerRankingCell(final ElementPowerRanking element, CMSItem cmsItem ) {
        // Set before the null checks, so even a null bind makes pending callbacks for the previous
        // element drop their results.
        boundElement = element;
        if (itemsContainer == null || element == null) {
            return;
        }

        // The holder is recycled, so rows from an earlier element are removed and the view is made
        // visible again in case an earlier bind hid it.
        itemsContainer.removeAllViews();
        itemView.setVisibility(View.VISIBLE);
        // The ad is requested on every bind, whether or not the ranking ends up shown.
        loadPowerRankingAd(cmsItem);

        // Items already in the element, from the CMS or from an earlier fetch that filled it, are
        // shown without a request.
        if (!element.getItems().isEmpty()) {
            bindItems(element.getItems());
            return;
        }

        // No items yet: fetch the ranking for this event
        String eventId = element.getEventId();

        // With no event id there is nothing to fetch, so the whole cell is hidden.
        if (TextUtils.isEmpty(eventId)) {
            itemView.setVisibility(View.GONE);
            return;
        }

        String url = buildPowerRankingUrl(eventId);

        // Null here means no URL template is configured.
        if (TextUtils.isEmpty(url)) {
            itemView.setVisibility(View.GONE);
            return;
        }

        ConnectionsInterface listener = new ConnectionsInterface() {
            @Override
            public void onSuccess(String data) {

                // A late response for an element this holder no longer shows must not touch the
                // views.
                if (boundElement != element) {
                    return;
                }

                boolean isDataEmpty;

                try {
                    JSONObject json = new JSONObject(data);
                    JSONArray jsonArray = json.optJSONArray("ranking");

                    // A missing or empty "ranking" array hides the cell.
                    if (jsonArray == null || jsonArray.length() == 0) {
                        itemView.setVisibility(View.GONE);
                        return;
                    }

                    // If the element was filled meanwhile, for example by a second request for the
                    // same element, the loop adds nothing, which avoids duplicate rows.
                    boolean alreadyFilled = !element.getItems().isEmpty();
                    for (int i = 0; !alreadyFilled && i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.optJSONObject(i);

                        if (obj == null) {
                            continue;
                        }

                        PowerRankingItem item = new PowerRankingItem();
                        // optDouble yields NaN for a missing key, which bindItems treats as no
                        // score; optString gives "" and optInt gives 0 when absent.
                        item.setPower(obj.optDouble("power"));
                        item.setName(obj.optString("name"));
                        item.setImage(obj.optString("image"));
                        item.setTeam(obj.optString("team"));
                        item.setTeamName(obj.optString("teamName"));
                        item.setTeamImage(obj.optString("teamImage"));
                        item.setPosition(obj.optInt("position"));
                        element.addItem(item);
                    }

                    // Every entry may have been skipped as a non-object, leaving the list empty.
                    isDataEmpty = element.getItems().isEmpty();

                } catch (Exception ex) {
                    itemView.setVisibility(View.GONE);
                    return;
                }

                try {
                    if (isDataEmpty) {
                        itemView.setVisibility(View.GONE);
                    } else {
                        itemView.setVisibility(View.VISIBLE);
                        bindItems(element.getItems());
                    }
                } catch (Exception ex) {
                    itemView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String error) {
                if (boundElement != element) {
                    return;
                }
                // Only the widget root is hidden on failure; itemView keeps the visibility set
                // during bind.
                widgetRootContainer.setVisibility(View.GONE);
            }
        };
        // The call returns before the response arrives; results come back through the listener
        // above.
        UECoreManager.Companion.getInstance().getConnectionsDataInterface().getStringRequest(url, true, listener);
    }

    /**
     * Rebuilds all rows from the list; a row that throws is logged and skipped so the rest still
     * render.
     */
    private void bindItems(List<PowerRankingItem> items) {
        itemsContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());

        for (PowerRankingItem item : items) {
            try {
                View itemRowView = inflater.inflate(R.layout.power_ranking_widget_item, itemsContainer, false);

                TextView tvPosition = itemRowView.findViewById(R.id.tvPosition);
                final ImageView ivPlayer = itemRowView.findViewById(R.id.ivPlayer);
                TextView tvPlayerName = itemRowView.findViewById(R.id.tvPlayerName);
                TextView tvTeamName = itemRowView.findViewById(R.id.tvTeamName);
                final ImageView ivTeamLogo = itemRowView.findViewById(R.id.ivTeamLogo);
                ImageView ivPowerIcon = itemRowView.findViewById(R.id.ivPowerIcon);
                TextView tvPower = itemRowView.findViewById(R.id.tvPower);

                // Position 3 is shown as "#3".
                tvPosition.setText("#" + item.getPosition());
                tvPlayerName.setText(item.getName());
                tvTeamName.setText(item.getTeamName());

                // A present score is shown with one decimal in Spanish format, so 8.46 becomes
                // "8,5". The icon takes the band colour. Otherwise both views are hidden, which
                // cannot leak between items because each row is freshly inflated.
                if (item.getPower() != null && !item.getPower().isNaN()) {

                    double power = item.getPower();
                    tvPower.setText(String.format(new Locale("es", "ES"), "%.1f", item.getPower()));
                    ivPowerIcon.setColorFilter(getPowerColor(power));

                } else {
                    tvPower.setVisibility(View.GONE);
                    ivPowerIcon.setVisibility(View.GONE);
                }

                // The player image is requested only for a non-empty URL; on load failure the
                // placeholder avatar is set explicitly.
                if (!TextUtils.isEmpty(item.getImage())) {
                    UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImageWithPlaceHolder(itemView.getContext(), item.getImage(), ivPlayer, R.drawable.ic_avatar_no_image, new AsyncLoadInterface() {
                        @Override
                        public void onError() {
                            ivPlayer.setImageResource(R.drawable.ic_avatar_no_image);
                        }

                        @Override
                        public void onSuccess() { }
                    });
                }

                // Same handling for the team logo, with the default crest as placeholder.
                if (!TextUtils.isEmpty(item.getTeamImage())) {
                    UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImageWithPlaceHolder(itemView.getContext(), item.getTeamImage(), ivTeamLogo, R.drawable.ic_esc_default, new AsyncLoadInterface() {
                        @Override
                        public void onError() {
                            ivTeamLogo.setImageResource(R.drawable.ic_esc_default);
                        }

                        @Override
                        public void onSuccess() { }
                    });
                }

                itemsContainer.addView(itemRowView);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null if no template is configured or the id is empty. A template without the token
     * is returned unchanged, giving the same URL for every event.
     */
    private String buildPowerRankingUrl(String eventId) {
        Context context = itemView.getContext();
        String powerRankingProvider = UEMaster.getMaster(context).getConfigExtraParam(POWER_RANKING_URL_PARAM);

        if (TextUtils.isEmpty(powerRankingProvider) || TextUtils.isEmpty(eventId)) {
            return null;
        }

        if (powerRankingProvider.contains(MATCH_ID_PLACEHOLDER)) {
            return powerRankingProvider.replace(MATCH_ID_PLACEHOLDER, eventId);
        }

        return powerRankingProvider;
    }

    /**
     * The banner is hidden first and stays hidden when no ad item with id "cronica_patrocinada" is
     * configured for this section and link. Only the first match is used.
     */
    private void loadPowerRankingAd(CMSItem cmsItem) {
        if (bannerView == null || cmsItem == null) {
            return;
        }

        bannerView.setVisibility(View.GONE);

        List<UEAdItem> ueAdItems = UEDFPStructureContainer.getInstance().getUEAdItemsListByModel(
                cmsItem.getSectionId(),
                "noticia",
                cmsItem.getLink(),
                "cronica_patrocinada"
        );

        if (ueAdItems == null || ueAdItems.isEmpty()) {
            return;
        }

        for (UEAdItem adItem : ueAdItems) {
            if (TextUtils.equals(adItem.getId(), "cronica_patrocinada")) {
                // Model, comma-joined tag ids and IAB taxonomies are merged into the ad item's own
                // parameter bundle, overwriting any existing values under the same keys.
                Bundle dfpExtraParams = new Bundle();
                dfpExtraParams.putString("t", cmsItem.getModel());
                dfpExtraParams.putString("tag", getDfpTags(cmsItem));
                dfpExtraParams.putString("iab_taxonomy", Utils.getIabTaxonomies(cmsItem.getIabTaxonomies()));
                adItem.getParams().putAll(dfpExtraParams);
                loadPowerRankingAd(adItem);
                return;
            }
        }
    }

    /**
     * Tags with ids "12" and "34" give "12,34". Null is returned when the item has no tags.
     */
    private String getDfpTags(CMSItem cmsItem) {
        List<Tag> tags = cmsItem.getTags();
        if (tags == null || tags.isEmpty()) {
            return null;
        }

        List<String> idTags = new ArrayList<>();
        for (Tag tag : tags) {
            idTags.add(tag.getIdTag());
        }
        return TextUtils.join(",", idTags);
    }

    private void loadPowerRankingAd(UEAdItem adItem) {
        if (bannerView == null || adItem == null) {
            return;
        }

        // The sponsor title text is set but kept hidden like the banner; a load failure hides both
        // again.
        final TextView publiTitle = itemView.findViewById(R.id.tv_powerRankingPubliTitle);
        String publiPowerRankingTitle = adItem.getTitle();
        bannerView.setVisibility(View.GONE);
        publiTitle.setVisibility(View.GONE);
        publiTitle.setText(publiPowerRankingTitle);

        AdHelper.getInstance().showAds(bannerView, adItem, false, new OnBannerViewListener() {

            @Override
            public void onBannerViewAdLoaded() {
            }

            @Override
            public void onBannerViewAdFailedToLoad(int errorCode) {
                bannerView.setVisibility(View.GONE);
                publiTitle.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Checks thresholds from high to low, so 8.5 matches the >= 8 band. Bands 3 and 4 share one
     * colour, and anything below 1 gets dark red.
     */
    private int getPowerColor(double power) {
        if (power >= 9) return Color.parseColor("#84CC16");
        if (power >= 8) return Color.parseColor("#1AA64F");
        if (power >= 7) return Color.parseColor("#0F9E9E");
        if (power >= 6) return Color.parseColor("#1E7FC8");
        if (power >= 5) return Color.parseColor("#3F62D6");
        if (power >= 4) return Color.parseColor("#B24DCC");
        if (power >= 3) return Color.parseColor("#B24DCC");
        if (power >= 2) return Color.parseColor("#D34587");
        if (power >= 1) return Color.parseColor("#D61A3C");
        if (power < 1) return Color.parseColor("#BA0000");
        return Color.parseColor("#84CC16");
    }
}
