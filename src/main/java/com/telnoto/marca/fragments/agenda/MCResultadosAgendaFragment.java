/*
 * Shows the sports results list for one agenda date and weaves ad slots into it. The calendar
 * passes in the menu item, date, tournament filter and a sticky listener. The menu item's id and
 * ad model decide which slots the ad helper returns and where they go. Units claimed by the
 * listener's sticky manager are hidden in the list, and the sticky banner is set up before slots
 * start loading. Full-screen ads are requested whenever slots or the CMS list load, and page views
 * carry a consent dimension.
 */
package com.telnoto.marca.fragments.agenda;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.telnoto.marca.R;
import com.telnoto.marca.analitica.Analitica;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.interfaces.ScrollToTopListener;
import com.telnoto.marca.utils.DidomiUtils;
import com.telnoto.marca.utils.IStickyManager;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPHelper;
import com.ue.projects.framework.ueanalitica.analitica.UEAnalitica;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.agenda.Tournament;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo;
import com.ue.projects.framework.ueeventosdeportivos.fragments.UECalendarioFragment;
import com.ue.projects.framework.ueeventosdeportivos.fragments.agenda.UEResultadosAgendaFragment;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class MCResultadosAgendaFragment extends UEResultadosAgendaFragment<UEAdItem> implements ScrollToTopListener {


    /**
     * Supplies the shared sticky ad manager; it may return null, so each caller in this class
     * checks it.
     */
    public interface StickyListener {
        IStickyManager getStickyManager();
    }

    private MenuItem mMenuItem;
    private StickyListener mStickyListener;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MCResultadosAgendaFragment.
     */
    public static MCResultadosAgendaFragment newInstance(MenuItem menuItem, Calendar calendarPicked, List<Tournament> events,
                                                       String urlTournaments, StickyListener stickyManager, boolean autoLoad) {
        Bundle args = new Bundle();
        args.putLong("ARG_DATE", calendarPicked.getTimeInMillis());
        args.putString("ARG_PRESET", menuItem.getPreset());
        args.putString("ARG_TOURNAMENTS_URL", urlTournaments);
        args.putParcelable("arg_menu_item", menuItem);
        args.putBoolean("ARG_AUTOLOAD_ITEM", autoLoad);

        MCResultadosAgendaFragment fragment = new MCResultadosAgendaFragment();
        fragment.setArguments(args);
        // The tournament filter and sticky listener live only on this instance, not in the
        // arguments bundle.
        fragment.mTournamentsFilter = events;
        fragment.mStickyListener = stickyManager;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Instance retention is switched on only when the saveTooLargeExc config flag is enabled.
        if (UEMaster.isConfigEnabled(getContext(), "saveTooLargeExc")) {
            setRetainInstance(true);
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            mMenuItem = arguments.getParcelable("arg_menu_item");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics tracking stops whenever this list is paused.
        UEAnalitica.stopTracking();
    }



    @Override
    public boolean hasToShowEvent(EventoDeportivo event) {

        // Events of the six listed sport type codes whose state id is "5" are hidden; every other
        // event, and a null one, goes to the parent's rule.
        if (event != null) {
            if ((event.getTipoDeporte() == 4631 && event.getEstado().getId().equals("5")) ||
                    (event.getTipoDeporte() == 4637 && event.getEstado().getId().equals("5")) ||
                    (event.getTipoDeporte() == 4638 && event.getEstado().getId().equals("5")) ||
                    (event.getTipoDeporte() == 4633 && event.getEstado().getId().equals("5")) ||
                    (event.getTipoDeporte() == 4632 && event.getEstado().getId().equals("5")) ||
                    (event.getTipoDeporte() == 4634 && event.getEstado().getId().equals("5"))){
                return false;
            }
        }

        return super.hasToShowEvent(event);
    }

    @Override
    protected boolean reloadAdsWhenVisibilityChanges() {
        return AdHelper.getInstance().reloadAdsWhenVisibilityChanges();
    }

    @Override
    protected void reloadAds(){
        super.reloadAds();
        // After the parent reloads list ads, the sticky banner is reloaded too, but only when a
        // sticky manager exists and ads reload on visibility changes.
        if (mStickyListener != null) {
          if (mStickyListener.getStickyManager() != null && reloadAdsWhenVisibilityChanges()) {
              mStickyListener.getStickyManager().loadSticky();
          }
        }
    }

    @Override
    public Integer[] getHuecosPositions() {
        Integer[] huecosPositionsNotNull = UEDFPHelper.getInstance().getAdsPositionsByModel(mMenuItem.getId(), mMenuItem.getAdModel());
        // A null array from the helper is returned unchanged; otherwise entries are rewritten in
        // that same array.
        if(huecosPositionsNotNull != null) {
            int huecosPositionsPreLength = huecosPositionsNotNull.length;
            int eventsNotNullSize = getEventosDeportivos().size();
            int eventsPositionsRealSize = getRealPositionByTournamentsAndEvents(eventsNotNullSize);
            int adCount = 0;
            int MAX_POSITION = -1;
            // Entries of -1 are skipped and not counted. A positive entry is converted by
            // getRealPositionByTournamentsAndEvents and shifted by adCount, the number of earlier
            // counted slots; 0 stays 0. The limit is adCount plus the converted event count minus
            // one. With 10 converted rows, a slot with adCount 2 and converted position 15 gives
            // 17 against a limit of 11. It is kept as the first out-of-range slot, and any later
            // out-of-range slot becomes -1.
            for (int i = 0; i < huecosPositionsPreLength; i++) {
                if (huecosPositionsNotNull[i] != -1) {
                    if (huecosPositionsNotNull[i] > 0) {
                        huecosPositionsNotNull[i] = adCount + getRealPositionByTournamentsAndEvents(huecosPositionsNotNull[i]);
                    }
                    int POSITION_OUT_RANGE = adCount + eventsPositionsRealSize - 1;
                    if (huecosPositionsNotNull[i] > POSITION_OUT_RANGE) {
                        if(MAX_POSITION != -1){
                            huecosPositionsNotNull[i] = -1; // Solo se conserva la primera posición fuera de rango
                        } else {
                            MAX_POSITION = huecosPositionsNotNull[i];
                        }
                    }
                    adCount++;
                }
            }
        }

        return huecosPositionsNotNull;
    }

    @Override
    public List<UEAdItem> getHuecosList() {
        List<UEAdItem> huecosFromDFP = UEDFPHelper.getInstance().getAdsListByModel(mMenuItem.getId(), mMenuItem.getAdModel(), mMenuItem.getUrlWeb());
        return Utils.updateDFPHuecosListGamId(getContext(), huecosFromDFP);
    }

    @Override
    public Class<UEAdItem> getHuecosClass() {
        return UEAdItem.class;
    }

    @Override
    public View getHuecoView(int positionInList, final UEAdItem hueco, ViewGroup parent) {
        // Each slot gets its own inflated view with no parent; a unit the sticky manager claims is
        // hidden so it is not shown in the list, and any other is sized by AdHelper.
        final View adView = View.inflate(getContext(), R.layout.dfp_roba_list_item, null);
        if (mStickyListener != null &&
                mStickyListener.getStickyManager() != null &&
                mStickyListener.getStickyManager().isAdUnitSticky(hueco)) {
            adView.setVisibility(View.GONE);
        } else {
            AdHelper.getInstance().setMaxSize(hueco, adView);
        }
        return adView;
    }

    @Override
    protected void startLoadHueco(final View viewHueco, final UEAdItem hueco) {
        // Same sticky check as getHuecoView: a claimed unit is hidden and never loaded here.
        if (mStickyListener != null &&
                mStickyListener.getStickyManager() != null &&
                mStickyListener.getStickyManager().isAdUnitSticky(hueco)) {
            viewHueco.setVisibility(View.GONE);
        } else  {
            AdHelper.getInstance().startLoadDefaultHuecoList(viewHueco, hueco, mAdapter, false, new OnBannerViewListener() {
                @Override
                public void onBannerViewAdLoaded() {
                    // Once a banner loads, the adapter rechecks slot visibility using the ad
                    // refresh time; load failures are ignored.
                    if (mAdapter != null) {
                        mAdapter.updateHuecosVisibility(mRecyclerView, AdHelper.getInstance().getAdsRefreshTime().intValue());
                    }
                }

                @Override
                public void onBannerViewAdFailedToLoad(int errorCode) { }
            });
        }
    }

    @Override
    public void pauseHueco(View viewHueco) {
        // Slot views without a banner view are left alone, here and in resumeHueco.
        UEBannerView uebannerAd = (UEBannerView) viewHueco.findViewById(R.id.bannerview);
        if (uebannerAd != null) {
            uebannerAd.pause();
        }
    }

    @Override
    public void resumeHueco(View viewHueco) {
        UEBannerView uebannerAd = (UEBannerView) viewHueco.findViewById(R.id.bannerview);
        if (uebannerAd != null) {
            uebannerAd.resume();
        }
    }

    @Override
    public boolean hasToPreload(UEAdItem hueco) {
        return hueco.isPreload();
    }

    @Override
    public void reloadHueco(ViewGroup huecoView, UEAdItem hueco) {
        Log.d("AUTORELOAD_ADS", "reloadHueco: "+ hueco.getId()+" p="+hueco.getParams().get("p"));
        // The refresh flag rfrsh=1 is added only if absent; the slot then loads through the same
        // path as a first load, sticky check included.
        if(!hueco.getParams().containsKey("rfrsh")) {
            Bundle bundle = new Bundle();
            bundle.putString("rfrsh", "1");
            hueco.addParams(bundle);
        }
        startLoadHueco(huecoView,hueco);
    }

    @Override
    public boolean isHuecoLoaded(View huecoView, UEAdItem hueco) {
        Log.d("AUTORELOAD_ADS", "isHuecoLoaded: "+ hueco.getId()+" p="+hueco.getParams().get("p"));
        // A slot counts as loaded only while the parent calendar is not in the background and the
        // view holds a banner view that reports loaded.
        return !isBackground() &&
                huecoView != null &&
                huecoView.findViewById(R.id.bannerview) != null &&
                ((UEBannerView) huecoView.findViewById(R.id.bannerview)).isLoaded();
    }
    @Override
    public boolean hasToRefresh(UEAdItem hueco) {
        return hueco != null && hueco.isRefresh();
    }

    @Override
    protected void sendAnalytics() {
        String analyticsTags[] = Utils.getAnaliticaTags(mMenuItem);
        Context context = getContext();
        if (analyticsTags != null && context != null) {
            // Falls back to a fixed site URL when the menu item or its web URL is missing;
            // be_page_publi records whether ad consent is disabled.
            String currentPageUrl = mMenuItem != null && mMenuItem.getUrlWeb() != null ? mMenuItem.getUrlWeb() : "https://www.sportsdaily.example";
            HashMap<String, String> customDimensions = new HashMap<>();
            String publidad = DidomiUtils.Companion.haveConsentDisabled(getContext()) ? "sin publi - consent denied" : "con publi - consent accept";
            customDimensions.put("be_page_publi", publidad);

            Analitica.sendAnalyticPageView(context, analyticsTags, null, null, null, null, "clasificados", null, null, null, null, null, null, false, currentPageUrl, customDimensions);
        }
    }

    @Override
    protected String getUrlFlags() {
        return "https://cdn.sportsdaily.example/assets/sports/flags/png/144x144/%s.png";
    }

    @Override
    public void startLoadHuecos() {
        // Full-screen ads are requested first. The sticky manager gets the slot list and loads
        // only while not yet initialized, so later calls don't set it up again. The parent then
        // loads the list slots.
        showFullScreenAds();
        if ( mListHuecos != null && mStickyListener != null && mStickyListener.getStickyManager() != null && !mStickyListener.getStickyManager().isStickyInitialized()) {
            mStickyListener.getStickyManager().setFixedPosition(mListHuecos);
            mStickyListener.getStickyManager().loadSticky();
        }
        super.startLoadHuecos();
    }

    @Override
    protected void updateCMSList(List<EventoDeportivo> listResultCMS) {
        // Each CMS list update also requests full-screen ads before the parent applies the list.
        showFullScreenAds();
        super.updateCMSList(listResultCMS);
    }

    private void showFullScreenAds() {
       // Skipped without an activity or menu item; a missing web URL falls back to a fixed site
       // URL, and the completion callback clears isFirstTime.
       if(getActivity() != null && mMenuItem != null) {
           AdHelper.getInstance().requestFullScreenAds(getActivity(), mMenuItem.getId(), mMenuItem.getAdModel(),
                   !TextUtils.isEmpty(mMenuItem.getUrlWeb()) ? mMenuItem.getUrlWeb() : "http://www.sportsdaily.example",
                   () -> isFirstTime = false);
       }
    }

    @Override
    public void scrollToTop() {
        if(mRecyclerView != null){
            mRecyclerView.scrollToPosition(0);
        }
    }

    private boolean isBackground(){
        // False when the parent is not a calendar fragment, so isHuecoLoaded then depends only on
        // the banner.
        return getParentFragment() instanceof UECalendarioFragment ? ((UECalendarioFragment)getParentFragment()).isBackground() : false;
    }
}
