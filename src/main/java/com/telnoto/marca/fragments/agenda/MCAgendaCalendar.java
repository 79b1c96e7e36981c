/*
 * Shows the sports agenda calendar for one menu entry and builds the results list fragment for
 * each picked date. It keeps the latest results fragment so scroll-to-top requests reach it, and
 * passes itself to that fragment as its sticky listener. It creates one shared sticky ad manager
 * on first request. Result counting runs only when a count URL is configured.
 */
package com.telnoto.marca.fragments.agenda;

import android.os.Bundle;

import com.telnoto.marca.interfaces.ScrollToTopListener;
import com.telnoto.marca.utils.IStickyManager;
import com.telnoto.marca.utils.StickyManager;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEAnalyticInterface;
import com.ue.projects.framework.ueeventosdeportivos.UEDeportivosManager;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.agenda.Tournament;
import com.ue.projects.framework.ueeventosdeportivos.fragments.UECalendarioFragment;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class MCAgendaCalendar extends UECalendarioFragment
        implements ScrollToTopListener, MCResultadosAgendaFragment.StickyListener {

    private MenuItem mMenuItem;
    private MCResultadosAgendaFragment mcResultadosAgendaFragment;
    private IStickyManager mStickyManager;

    public static MCAgendaCalendar newInstance(MenuItem menuItem, boolean showBackButton) {
        return newInstance(menuItem, showBackButton, Calendar.getInstance());
    }

    /**
     * The menu item is stored whole and also as its JSON URL and preset; the selected date is set
     * on the instance field, not in the arguments bundle.
     */
    public static MCAgendaCalendar newInstance(MenuItem menuItem, boolean showBackButton, Calendar calendar) {
        Bundle args = new Bundle();
        args.putString("ARG_URL_AGENDA", menuItem.getUrlJSON());
        args.putString("ARG_PRESET_AGENDA", menuItem.getPreset());
        args.putBoolean("ARG_FROM_MENU", showBackButton);
        args.putParcelable("arg_menu_item", menuItem);

        MCAgendaCalendar fragment = new MCAgendaCalendar();
        fragment.setArguments(args);
        fragment.mSelectedDate = calendar;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mMenuItem = arguments.getParcelable("arg_menu_item");
        }
    }

    /**
     * Called for each picked date; the new fragment replaces the stored one, so scrollToTop
     * follows the latest list, and auto-load is passed as false.
     */
    @Override
    public MCResultadosAgendaFragment getResultsFragment(Calendar calendarPicked, List<Tournament> tournamentList) {
        mcResultadosAgendaFragment = MCResultadosAgendaFragment.newInstance(mMenuItem, calendarPicked, tournamentList, mTournamentsURL, this, false);
        return mcResultadosAgendaFragment;
    }


    @Override
    public void scrollToTop() {
        if(mcResultadosAgendaFragment != null){
            mcResultadosAgendaFragment.scrollToTop();
        }
    }

    /**
     * Created once, on the first call; init runs only if the view exists at that moment, and later
     * calls return the same instance without calling init.
     */
    @Override
    public IStickyManager getStickyManager() {

        if (mStickyManager == null) {
            mStickyManager = StickyManager.newInstance();
            if (getView() != null) {
                mStickyManager.init(getView());
            }
        }

        return mStickyManager;
    }

    /**
     * Calls the parent loader only when tournaments are loaded and the shared events manager has a
     * count URL; otherwise no count request is made.
     */
    @Override
    public void loadResultCount() {
        if (mTournaments != null){
            if (UEDeportivosManager.Companion.getInstance().mUrlCountEventos != null) {
                super.loadResultCount();
            }
        }
    }

    @Override
    protected String getFinalUrlCountEvent(UEDeportivosManager ueDeportivosConfig, String tournamentsListIds, int organizacion, SimpleDateFormat simpleDateFormat) {
        // Returns an empty string when there is no config or no count URL, rather than building
        // from a null template.
        if (ueDeportivosConfig != null && ueDeportivosConfig.mUrlCountEventos != null) {
            return super.getFinalUrlCountEvent(ueDeportivosConfig, tournamentsListIds, organizacion, simpleDateFormat);
        }
        return "";
    }

    @Override
    public void fragmentIsVisibleToUser() {
        super.fragmentIsVisibleToUser();
        // After the parent's handling, the GfK impression is tracked only when the fragment is
        // visible, an analytics interface exists and onCreate read a menu item.
        if (getUserVisibleHint()) {
            UECoreManager coreManager = UECoreManager.Companion.getInstance();
            UEAnalyticInterface uEAnalyticInterface = coreManager.getAnalyticInterface();
            if (uEAnalyticInterface != null && mMenuItem != null) {
                uEAnalyticInterface.trackGfkImpression(mMenuItem.getActionType());
            }
        }
    }
}
