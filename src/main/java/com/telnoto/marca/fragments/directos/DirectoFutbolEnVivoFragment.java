/*
 * Shows a live football match as one of three sections (preview, chronicle or live narration),
 * chosen through a segmented radio group, with the chosen section hosted as a child fragment in a
 * single container. The match comes from an OnDirectosInteractionListener that onAttach finds on
 * the host activity or a parent fragment. onViewCreated calls populate to pick the first segment,
 * and each checked segment reaches onCheckedChanged, which builds that section's fragment on first
 * use, swaps it in and starts its analytics. mSegmentedSelected is the shared state: it survives
 * recreation through the saved-state bundle and decides which child refreshDataChildren,
 * analiticaStart and getActionBarTitle act on.
 */
package com.telnoto.marca.fragments.directos;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.telnoto.marca.R;
import com.telnoto.marca.fragments.detalles.CronicaDetailFragment;
import com.telnoto.marca.interfaces.AnalyticTrack;
import com.telnoto.marca.interfaces.OnActionBarTitleChangeListener;
import com.telnoto.marca.interfaces.OnDirectosInteractionListener;
import com.telnoto.marca.utils.Utils;
import com.telnoto.marca.widgets.home.segmentedButtons.SegmentedGroup;
import com.ue.projects.framework.uecoreeditorial.UERefreshFrame;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoFutbol;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoFutbol;
import com.ue.projects.framework.ueeventosdeportivos.mapper.DirectosMapper;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Fragment para directos de futbol
 */
public class DirectoFutbolEnVivoFragment extends BaseDirectoFragment implements
        RadioGroup.OnCheckedChangeListener,
        UERefreshFrame,
        AnalyticTrack {
    /**
     * Tag given to whichever section fragment currently fills the container, so all three sections
     * register under this same tag.
     */
    public static final String TAG_CONTENT = "tag_content_partido_futbol_envivo"; //$NON-NLS-1$
    /**
     * Bundle key holding the view id of the checked segment button across recreation.
     */
    private static final String KEY_SEGMENTED_SELECTED = "key_segmented_selected";

    /**
     * The three section fragments stay null until their segment is first checked, then are kept
     * and reused on later switches; refresh and analytics test them before use.
     */
    private Fragment mPreviaFragment;
    private Fragment mCronicaFragment;
    private Fragment mNarracionFragment;
    private SegmentedGroup mSegmented;
    private OnDirectosInteractionListener mOnDirectosInteractionListener;
    private AnalyticTrack mAnaliticaTrackListener;
    private OnActionBarTitleChangeListener mActionBarTitleListener;
    /**
     * Boxed so that null can mean no segment chosen yet: populate then picks a default, and
     * onSaveInstanceState writes nothing.
     */
    private Integer mSegmentedSelected = null;
    /**
     * Starts true and changes only in setUserVisibleHint, so a fragment that never receives a hint
     * counts as visible for refresh and analytics.
     */
    private boolean mIsVisible = true;

    /*************************************************************************************************************
     *
     * Constructor
     *
     *************************************************************************************************************/

    public static DirectoFutbolEnVivoFragment newInstance() {
        return new DirectoFutbolEnVivoFragment();
    }

    /*************************************************************************************************************
     *
     * Metodos ciclo vida
     *
     *************************************************************************************************************/

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Si ya estaba creado debemos recuperar el valor de segmentedSelected para
        //saber que fragment se debe se le debe hacer attach en onViewCreated
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_SEGMENTED_SELECTED)) {
            mSegmentedSelected = savedInstanceState.getInt(KEY_SEGMENTED_SELECTED);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater pInflater, final ViewGroup pContainer, final Bundle savedInstanceState) {

        View v = pInflater.inflate(R.layout.fragment_directo_detalle_futbol_envivo, pContainer, false);
        mSegmented = v.findViewById(R.id.directo_detalle_futbol_segmented);
        // The listener is set before populate runs, so the check calls in populate go through
        // onCheckedChanged, which attaches the first section.
        mSegmented.setOnCheckedChangeListener(this);
        return v;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the match is not loaded yet, no segment is checked here and the container stays
        // empty.
        if (mOnDirectosInteractionListener != null && mOnDirectosInteractionListener.onGetDirecto() != null) {
            populate();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The stored flag gates refreshDataChildren and analiticaStart; becoming visible re-sends
        // analytics for the section already on screen.
        this.mIsVisible = isVisibleToUser;
        if (isVisibleToUser) {
            analiticaStart();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key is written only after a segment has been chosen; onCreate tests containsKey, so
        // without it mSegmentedSelected stays null and populate picks the default again.
        if (mSegmentedSelected != null) {
            outState.putInt(KEY_SEGMENTED_SELECTED, mSegmentedSelected);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(final Context pActivity) {
        super.onAttach(pActivity);

        // For analytics and title changes a parent fragment takes precedence over the activity; if
        // neither implements the interface the field stays null and the calls that need it are
        // skipped.
        if (getParentFragment() != null && getParentFragment() instanceof AnalyticTrack) {
            mAnaliticaTrackListener = (AnalyticTrack) getParentFragment();
        } else if (pActivity instanceof AnalyticTrack) {
            mAnaliticaTrackListener = (AnalyticTrack) pActivity;
        }

        if (getParentFragment() != null && getParentFragment() instanceof OnActionBarTitleChangeListener) {
            mActionBarTitleListener = (OnActionBarTitleChangeListener) getParentFragment();
        } else if (pActivity instanceof OnActionBarTitleChangeListener) {
            mActionBarTitleListener = (OnActionBarTitleChangeListener) pActivity;
        }

        // The match provider is searched the other way round: the activity first, then the parent
        // fragments through the Utils helper.
        if (pActivity instanceof OnDirectosInteractionListener) {
            mOnDirectosInteractionListener = (OnDirectosInteractionListener) pActivity;
        } else {
            mOnDirectosInteractionListener = Utils.getOnDirectosInteractionListenerFromParents(getParentFragment());
        }

    }

    @Override
    public void onDetach() {
        // Host references are dropped on detach; every use of these fields checks for null.
        mAnaliticaTrackListener = null;
        mOnDirectosInteractionListener = null;
        mActionBarTitleListener = null;
        super.onDetach();
    }

    /*************************************************************************************************************
     *
     * Metodos de AnalyticTrack
     *
     *************************************************************************************************************/

    @Override
    public void onAnalyticTrack(final String pName) {
        // Analytics names from child sections are passed up to the parent fragment or activity,
        // and dropped when neither listens.
        if (mAnaliticaTrackListener != null) {
            mAnaliticaTrackListener.onAnalyticTrack(pName);
        }

    }

    /*************************************************************************************************************
     *
     * Metodos de UERefreshFrame
     *
     *************************************************************************************************************/

    @Override
    public void refreshDataChildren(final Bundle args) {
        // Only the selected section is refreshed, and only if its fragment exists; the guards run
        // in order: activity and provider, match, visibility, then selection.
        if (getActivity() != null && mOnDirectosInteractionListener != null) {
            // The cast requires the provided match to be a PartidoFutbol; any other type throws
            // ClassCastException.
            final PartidoFutbol directo = (PartidoFutbol) mOnDirectosInteractionListener.onGetDirecto();
            if (directo == null) {
                return;
            }

            //no lanzamos el refresh si no estamos visibles
            if (!mIsVisible) {
                return;
            }

            // Still null when populate has not run yet, so there is no section to refresh.
            if (mSegmentedSelected == null) {
                return;
            }
            switch (mSegmentedSelected) {
                case R.id.directo_detalle_futbol_cronica_btn:
                    if (mCronicaFragment != null) {
                        refreshCronicaData();
                    }
                    break;

                case R.id.directo_detalle_futbol_previa_btn:
                    if (mPreviaFragment != null) {
                        refreshPreviaData();
                    }
                    break;
                case R.id.directo_detalle_futbol_narracion_btn:
                    if (mNarracionFragment != null) {
                        // Narration is the only section given the match, because its goal list is
                        // rebuilt from it on every refresh; chronicle and preview reload through
                        // their own fragments.
                        refreshNarracionData(directo);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /*************************************************************************************************************
     *
     * Metodos UIAnalitics
     *
     *************************************************************************************************************/

    @Override
    public void analiticaStart() {
        // Uses the same selected-segment dispatch as refreshDataChildren; chronicle and preview
        // send analytics only when their fragment is a CronicaDetailFragment.
        if (getActivity() != null && mIsVisible && mSegmentedSelected != null) {
            switch (mSegmentedSelected) {
                case R.id.directo_detalle_futbol_cronica_btn:
                    if (mCronicaFragment instanceof CronicaDetailFragment) {
                        ((CronicaDetailFragment) mCronicaFragment).sendAnalytics();
                    }
                    break;

                case R.id.directo_detalle_futbol_previa_btn:
                    if (mPreviaFragment instanceof CronicaDetailFragment) {
                        ((CronicaDetailFragment) mPreviaFragment).sendAnalytics();
                    }
                    break;
                case R.id.directo_detalle_futbol_narracion_btn:
                    if (mNarracionFragment != null) {
                        ((NarracionFragment) mNarracionFragment).analiticaStart();
                    }
                    break;
                default:
                    break;
            }
        }
    }
/*************************************************************************************************************
     *
     * Cronica
     *
     *************************************************************************************************************/

    /**
     * Refresca los datos de la cronica
     */
    protected void refreshCronicaData() {
        // The reload is delegated to the child fragment, which holds the chronicle URL it was
        // created with.
        if (mCronicaFragment != null && (mCronicaFragment instanceof CronicaDetailFragment)) {
            ((CronicaDetailFragment) mCronicaFragment).refreshDataChildren();
        }
    }

    /*************************************************************************************************************
     *
     * Narracion
     *
     *************************************************************************************************************/

    /**
     * Refresca los datos de la narracion
     */
    protected void refreshNarracionData(final PartidoFutbol directo) {
        if (mNarracionFragment != null) {

            // The mapper pairs each side's goals with that side's team; both results are merged so
            // the narration gets a single list covering both teams.
            ArrayList golesList = new ArrayList<>();
            golesList.addAll(DirectosMapper.golesToGolesItem(directo.getGolesLocal(),
                    (EquipoFutbol) directo.getLocal()));
            golesList.addAll(DirectosMapper.golesToGolesItem(directo.getGolesVisitante(),
                    (EquipoFutbol) directo.getVisitante()));

            // Collections.sort uses the goal items' natural ordering, so local and away goals
            // interleave by whatever compareTo defines.
            Collections.sort(golesList);

            Bundle args = new Bundle();
            // NarracionFragment.refreshData receives the sorted goals under the key arg_key_goles.
            args.putParcelableArrayList("arg_key_goles", golesList);
            ((NarracionFragment) mNarracionFragment).refreshData(args);
        }

    }

    /*************************************************************************************************************
     *
     * Previa
     *
     *************************************************************************************************************/

    /**
     * Refresca los datos de la previa
     */
    protected void refreshPreviaData() {
        if (mPreviaFragment != null && (mPreviaFragment instanceof CronicaDetailFragment)) {
            ((CronicaDetailFragment) mPreviaFragment).refreshDataChildren();
        }
    }

    /*************************************************************************************************************
     *
     * Getters & Setters
     *
     *************************************************************************************************************/

    @Override
    public String getActionBarTitle() {
        // Maps the checked segment id to its tab title; any other id yields null.
        switch (mSegmentedSelected) {
            case R.id.directo_detalle_futbol_cronica_btn:
                return getString(R.string.tab_directos_cronica);
            case R.id.directo_detalle_futbol_previa_btn:
                return getString(R.string.tab_directos_previa);
            case R.id.directo_detalle_futbol_narracion_btn:
                return getString(R.string.tab_directos_retransmision);
            default:
                return null;
        }
    }
/*************************************************************************************************************
     *
     * Helpers
     *
     *************************************************************************************************************/

    private void populate() {
        if (mOnDirectosInteractionListener != null && mOnDirectosInteractionListener.onGetDirecto() != null) {
            final PartidoFutbol directo = (PartidoFutbol) mOnDirectosInteractionListener.onGetDirecto();
            // With neither a chronicle nor a preview URL, narration is the only section: it is
            // checked and the segmented control is hidden.
            if (TextUtils.isEmpty(directo.getNarracion().getUrlCronicaJson()) &&
                    TextUtils.isEmpty(directo.getNarracion().getUrlPreviaJson())) {
                mSegmented.check(R.id.directo_detalle_futbol_narracion_btn);
                mSegmentedSelected = R.id.directo_detalle_futbol_narracion_btn;
                mSegmented.setVisibility(View.GONE);
            } else {
                // A restored or earlier choice is kept. Otherwise getEstadoCronicaPrevia picks the
                // default: 0 selects preview, 2 selects chronicle, and any other value, for
                // example 1, selects narration.
                if (mSegmentedSelected == null) {
                    switch (directo.getEstadoCronicaPrevia()) {
                        case 0:
                            mSegmentedSelected = R.id.directo_detalle_futbol_previa_btn;
                            break;
                        case 2:
                            mSegmentedSelected = R.id.directo_detalle_futbol_cronica_btn;
                            break;
                        default:
                            mSegmentedSelected = R.id.directo_detalle_futbol_narracion_btn;
                            break;
                    }
                }
                // Checking even a restored segment is what attaches the matching section to the
                // newly created view.
                mSegmented.check(mSegmentedSelected);
            }
        }
    }

    public void replaceSegmentFragment(Fragment newFragment, String actionBarTitle) {

        final ActionBar actionBar = getActionBar();
        // The title goes to the listener only when the listener, an action bar from getActionBar
        // and a non-empty title are all present.
        if (mActionBarTitleListener != null && actionBar != null && !TextUtils.isEmpty(actionBarTitle)) {
            mActionBarTitleListener.onActionBarTitleChanged(actionBarTitle);
        }

        // isAdded guards the use of the child fragment manager. commitAllowingStateLoss lets the
        // swap go through even after state was saved, in which case that swap may not survive
        // recreation.
        if (isAdded() && newFragment != null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.directo_detalle_futbol_envivo_container, newFragment, TAG_CONTENT)
                    .commitAllowingStateLoss();
        }

    }
/*************************************************************************************************************
     *
     * Metodos OnCheckedChangeListener
     *
     *************************************************************************************************************/

    @Override
    public void onCheckedChanged(final RadioGroup pRadioGroup, final int pCheckId) {
        // Stored before the guard so saving, refresh and the title follow the checked segment even
        // when no match is loaded and nothing gets attached.
        mSegmentedSelected = pCheckId;
        // The narration object must exist because the chronicle and preview URLs are read from it.
        if (mOnDirectosInteractionListener != null
                && mOnDirectosInteractionListener.onGetDirecto() != null
                && mOnDirectosInteractionListener.onGetDirecto().getNarracion() != null) {

            switch (pCheckId) {
                case R.id.directo_detalle_futbol_cronica_btn:
                    if (mCronicaFragment == null) {
                        // Chronicle and preview both use CronicaDetailFragment; they differ only
                        // in the JSON URL, the editorial info URL and the title.
                        mCronicaFragment = CronicaDetailFragment.newInstance(mOnDirectosInteractionListener.onGetDirecto().getNarracion().getUrlCronicaJson(),
                                mOnDirectosInteractionListener.onGetDirecto().getEditorialInfoUrlCronica(),
                                getString(R.string.tab_directos_cronica),
                                null);
                    }
                    replaceSegmentFragment(mCronicaFragment, getString(R.string.tab_directos_cronica));
                    break;
                case R.id.directo_detalle_futbol_previa_btn:
                    if (mPreviaFragment == null) {
                        mPreviaFragment = CronicaDetailFragment.newInstance(mOnDirectosInteractionListener.onGetDirecto().getNarracion().getUrlPreviaJson(),
                                mOnDirectosInteractionListener.onGetDirecto().getEditorialInfoUrlPrevia(),
                                getString(R.string.tab_directos_previa),
                                null);
                    }
                    replaceSegmentFragment(mPreviaFragment, getString(R.string.tab_directos_previa));
                    break;
                case R.id.directo_detalle_futbol_narracion_btn:
                    if (mNarracionFragment == null) {
                        mNarracionFragment = NarracionFragment.newInstance(getString(R.string.tab_directos_retransmision), true);
                    }
                    replaceSegmentFragment(mNarracionFragment, getString(R.string.tab_directos_retransmision));
                    break;
                default:
                    break;
            }

            // Runs after each switch while a match is loaded; analiticaStart applies its own
            // visibility and selection checks.
            analiticaStart();
        }

    }
}
