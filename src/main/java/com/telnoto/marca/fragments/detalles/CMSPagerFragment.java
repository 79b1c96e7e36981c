/*
 * Hosts a ViewPager2 of detail pages, one per item of a CMS list passed in through the arguments,
 * and keeps the host activity in step with the page shown. The selected position lives in
 * mPositionSelected: it comes from the arguments or the saved state in onCreate, is applied when
 * the view is built, and is updated by the page callback. That callback also tracks swipes, tells
 * the page its swipe direction and restyles the action bar and menu colours. Child pages report
 * favourites, image taps, scrolls and next/previous taps through the listener interfaces
 * implemented here, and these are forwarded to the activity when it implements OnCMSPagerListener.
 * Font size changes and page removal come in from outside and are applied to the loaded pages and
 * the list.
 */
package com.telnoto.marca.fragments.detalles;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.telnoto.marca.R;
import com.telnoto.marca.activities.CMSDetailActivity;
import com.telnoto.marca.activities.CMSSingleDetailActivity;
import com.telnoto.marca.fragments.BaseFragment;
import com.telnoto.marca.fragments.directos.DirectoDetailFragment;
import com.telnoto.marca.fragments.directos.DirectoEditorialDetailFragment;
import com.telnoto.marca.holders.directos.OnDirectoRefreshListener;
import com.telnoto.marca.stats.FabricEvent;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.utils.LogUtils;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventType;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the items of its CMS list as swipeable detail pages and forwards child fragment
 * events to the host activity.
 */
public class CMSPagerFragment extends BaseFragment implements UECMSItemDetailFragment.OnUECMSItemDetailListener,
        AlbumDetailFragment.OnAlbumDetailListener, NoticiaDetailFragment.OnNoticiaDetailListener, OnDirectoRefreshListener {

    /**
     * Marks that no page is selected yet; mPositionSelected starts with it, getCurrentFragment
     * skips the tag lookup while it holds, and onPageSelected then uses no item.
     */
    public static final int        NO_DEF_POSITION         = -1;
    public static final String     FROM_CMS_PAGER          = "cms_pager";
    /**
     * The same key holds the start position in the arguments and the current page in the saved
     * state, so onCreate can read either one.
     */
    private static final String    ARG_INITIAL_POSITION        = "noticiasinitialposition";
    private static final String    ARG_MENU_ITEM               = "menuItem";
    private static final String    ARG_CMS_LIST                = "cmsList";

    /**
     * Each pager keeps its own list, read from the arguments Bundle, so it is restored with them.
     */
    private CMSList                lastCmsList;

    private OnCMSPagerListener     mListener;
    private CMSPagerAdapter        mPagerAdapter;
    /**
     * Index of the page shown, used to build the "f" + position tag that finds the page fragment
     * in the child fragment manager; onPageSelected compares it with the new position before
     * overwriting it.
     */
    private int                    mPositionSelected       = NO_DEF_POSITION;
    private MenuItem               menuItem;
    private String                 idSection;
    private ViewPager2             mViewPager;
    /**
     * Kept so onDetach can unregister the same callback instance from the pager.
     */
    private ViewPager2.OnPageChangeCallback mPageChangeListener;

    /**
     * Implemented by the host activity, which onAttach picks up; the news and album callbacks of
     * the child pages are funnelled into these shared methods.
     */
    public interface OnCMSPagerListener {
        void onNoticiaScroll(int offset, int deltaY, int type, CMSItem item);
        void onScrollEnd();
        void onPageSelected(int position);
        void onCMSItemFavClicked(CMSItem item, String mSeccionId);
        void onNoticiaImageClick(View transitionImage, MultimediaImage item);
        void onShowFavSnackBar(View transitionImage);
    }

    public CMSList getCMSList() {
        return lastCmsList;
    }

    /**
     * Returns null before the view exists or after onDetach, when the adapter is null; otherwise
     * prefers the fragment already attached under the "f" + position tag and only falls back to
     * having the adapter build one for the position, which also covers NO_DEF_POSITION.
     */
    public Fragment getCurrentFragment(){
        if(mPagerAdapter == null) {
            return null;
        }
        if(mPositionSelected >= 0) {
            Fragment f = this.getChildFragmentManager().findFragmentByTag("f" + mPositionSelected);
            if(f != null) {
                return f;
            }
        }

        return mPagerAdapter.createFragment(mPositionSelected);
    }

    /**
     * Stores the list, start position and menu item in the arguments Bundle so that onCreate can
     * read them again whenever the framework recreates the fragment.
     */
    public static CMSPagerFragment newInstance(int currentNoticiaPositionSelected, CMSList cmsList, MenuItem menuItem) {
        CMSPagerFragment frag = new CMSPagerFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CMS_LIST, cmsList);
        args.putInt(ARG_INITIAL_POSITION, currentNoticiaPositionSelected);
        args.putParcelable(ARG_MENU_ITEM, menuItem);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if(arguments != null) {
            // Bundle.getInt gives 0 when the key is absent, so a Bundle without a start position
            // opens the first page.
            mPositionSelected = arguments.getInt(ARG_INITIAL_POSITION);
            menuItem = arguments.getParcelable(ARG_MENU_ITEM);
            lastCmsList = arguments.getParcelable(ARG_CMS_LIST);
        }
        if(lastCmsList != null) {
            idSection = lastCmsList.getIdSeccion();
        }
        // A saved position, written by onSaveInstanceState from the pager's current item, wins
        // over the start position in the arguments.
        if(savedInstanceState != null) {
            mPositionSelected = savedInstanceState.getInt(ARG_INITIAL_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_noticias_pager, container, false);

        mViewPager = view.findViewById(R.id.noticias_view_pager);
        // A null menu item gives the adapter an empty id string.
        mPagerAdapter = new CMSPagerAdapter(requireActivity(), this, lastCmsList, menuItem != null ? menuItem.getId() : "");
        mViewPager.setAdapter(mPagerAdapter);
        // Set after the adapter so the initial or restored page is shown at once, without a scroll
        // animation.
        mViewPager.setCurrentItem(mPositionSelected, false);
        // One page is kept on each side of the current one, the same neighbourhood that
        // changeFontSize updates.
        mViewPager.setOffscreenPageLimit(1);
        // The pager saves none of its own state; the position travels through onSaveInstanceState
        // and onCreate instead.
        mViewPager.setSaveEnabled(false);
        mPageChangeListener = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Map<String, Object> parametros = new HashMap<>();
                parametros.put("type",getString(R.string.device_type));

                // Compared before mPositionSelected is overwritten, so only a real change of page
                // is tracked as a swipe, not a reselection of the same position.
                if(mPositionSelected != position) {
                    StatsTracker.trackFirebaseSimpleEvent(getContext(), FabricEvent.SWIPE_NOTICIAS.getName(), parametros);
                }

                int direction = UECMSItemDetailFragment.DETAIL_PAGER_NO_DIRECTION;
                int color = R.color.header_toolbar_background;
                int colorIcon = R.drawable.ic_arrow2_back_white;
                // Direction comes from the old and new index: going from page 3 to 4 gives
                // DETAIL_PAGER_DIRECTION_LEFT, from 4 to 3 gives DETAIL_PAGER_DIRECTION_RIGHT, and
                // the same index keeps DETAIL_PAGER_NO_DIRECTION.
                if(position < mPositionSelected) {
                    direction = UECMSItemDetailFragment.DETAIL_PAGER_DIRECTION_RIGHT;
                }else if(position > mPositionSelected) {
                    direction = UECMSItemDetailFragment.DETAIL_PAGER_DIRECTION_LEFT;
                }
                mPositionSelected = position;
                if(mListener != null) {
                    mListener.onPageSelected(position);
                }
                Fragment frag = getChildFragmentManager().findFragmentByTag("f" + position);
                if(frag instanceof UECMSItemDetailFragment) {
                    UECMSItemDetailFragment fragNoticiaDetail = (UECMSItemDetailFragment) frag;
                    fragNoticiaDetail.setPagerDirection(direction);
                }

                // Read after mPositionSelected has been updated, so the item belongs to the newly
                // shown page.
                CMSItem item = mPositionSelected != NO_DEF_POSITION ? lastCmsList.get(mPositionSelected) : null;

                //Cambio del color del actionBar para la NoticiaDetail de la cabecera de los directos de futbol. EDirectosNoticia
                if(frag instanceof NoticiaDetailFragment && item != null && !TextUtils.isEmpty(item.getIdApiSportEvent()) && !(frag instanceof DirectoEditorialDetailFragment)) {

                    // This branch returns before the menu colours are set, leaving the activity's
                    // menu element colours as they were.
                    ActionBar bar = getActionBar();
                    if(bar == null || getActivity() == null) {
                        return;
                    }
                    bar.setElevation(0);
                    bar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(),R.color.marca_futbol)));

                }else {
                    //Gestion del cambio de color del elemento de menu en funcion del tipo de deporte, posicion del fragment
                    // en el viewPager, noticia, album, directo generico...

                    if(frag instanceof DirectoDetailFragment) {
                        // A sport type of -1 leaves the action bar untouched and only switches to
                        // the dark back icon; any other type colours the bar with that sport's
                        // colour, sets the default elevation only for generic event types, and
                        // gives white menu elements.
                        int tipoDeporte = ((DirectoDetailFragment) frag).getTipoDeporte();
                        boolean generic = EventType.GENERICO.contains(tipoDeporte) || tipoDeporte == -1;
                        if(tipoDeporte != -1) {
                            ActionBar bar = getActionBar();
                            if(bar != null) {
                                if(generic) {
                                    bar.setElevation(getResources().getDimension(R.dimen.action_bar_default_elevation));
                                }
                                bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(Utils.getColorFromType(tipoDeporte))));
                            }
                            color = R.color.white;
                            colorIcon = R.drawable.ic_arrow2_back_white;
                        }else {
                            colorIcon = R.drawable.ic_arrow2_back;
                        }
                    } else {
                        // Pages other than live events get the menu title and default elevation
                        // back; in a light theme the bar also gets the header background and the
                        // dark back icon, while a dark theme keeps the white icon.
                        ActionBar bar = getActionBar();
                        if(bar != null) {
                            if(menuItem != null) {
                                bar.setTitle(menuItem.getName());
                            }
                            bar.setElevation(getResources().getDimension(R.dimen.action_bar_default_elevation));
                            if(!Utils.isDarkTheme(getContext())) {
                                bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.header_toolbar_background)));
                                colorIcon = R.drawable.ic_arrow2_back;
                            }
                        }else {
                            colorIcon = R.drawable.ic_arrow2_back;
                        }
                    }
                }
                // Only the two detail activities receive the menu colours; any other host is left
                // alone.
                if(getActivity() != null) {
                    if(getActivity() instanceof CMSDetailActivity) {
                        ((CMSDetailActivity) getActivity()).setMenuElementColors(color, colorIcon);
                    }else if(getActivity() instanceof CMSSingleDetailActivity) {
                        ((CMSSingleDetailActivity) getActivity()).setMenuElementColors(color, colorIcon);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mViewPager.registerOnPageChangeCallback(mPageChangeListener);

        return view;
    }

    @Override
    public void analiticaStart() {

    }

    @Override
    public void refreshDataChildren() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(mViewPager != null) {
            // Reads the pager's current item rather than mPositionSelected, so the page on screen
            // is what gets saved.
            outState.putInt(ARG_INITIAL_POSITION, mViewPager.getCurrentItem());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        if(lastCmsList != null) {
            // Posted to run on a later pass of the UI thread, when the restored page fragment can
            // be found by its tag, and then tells that page it is the active one for idSection.
            mViewPager.post(() -> {
                if (mPagerAdapter != null && lastCmsList != null) {
                    Fragment frag = getChildFragmentManager().findFragmentByTag("f" + mPositionSelected);
                    if (frag instanceof UECMSItemDetailFragment) {
                        UECMSItemDetailFragment fragNoticiaDetail = (UECMSItemDetailFragment) frag;
                        fragNoticiaDetail.fragmentBecomeActive(idSection);
                    }
                }
            });
        }
        super.onViewStateRestored(savedInstanceState);

    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // When the host does not implement the interface, mListener stays null and every
        // forwarding method below does nothing.
        if (activity instanceof OnCMSPagerListener) {
            mListener = (OnCMSPagerListener) activity;
        }
    }

    @Override
    public void onDetach() {
        mListener = null;
        // Clearing the adapter makes getCurrentFragment return null and changeFontSize skip its
        // work from here on.
        mPagerAdapter = null;
        if(mViewPager != null) {
            mViewPager.unregisterOnPageChangeCallback(mPageChangeListener);
        }
        mPageChangeListener = null;
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDirectoRefresh() {
        refreshDataChildren();
    }

    @Override
    public void onNoticiaShowFavSnackBar(View transitionImage) {
        if(mListener != null) {
            mListener.onShowFavSnackBar(transitionImage);
        }
    }

    @Override
    public void onAlbumShowFavSnackBar(View transitionImage) {
        if(mListener != null) {
            mListener.onShowFavSnackBar(transitionImage);
        }
    }

    @Override
    public void onAlbumFavClick(CMSItem item, String idSeccion) {
        if(mListener != null) {
            // Favourite taps from album and news pages both reach the activity through
            // onCMSItemFavClicked.
            mListener.onCMSItemFavClicked(item, idSeccion);
        }
    }

    @Override
    public void onNoticiaFavClick(CMSItem item, String idSeccion) {
        if(mListener != null) {
            mListener.onCMSItemFavClicked(item, idSeccion);
        }
    }

    @Override
    public void onAlbumImageClick(View transitionImage, MultimediaImage image) {
        if(mListener != null) {
            // Image taps from album and news pages both reach the activity as onNoticiaImageClick.
            mListener.onNoticiaImageClick(transitionImage, image);
        }
    }

    @Override
    public void onNoticiaImageClick(View transitionImage, MultimediaImage image) {
        if(mListener != null) {
            mListener.onNoticiaImageClick(transitionImage, image);
        }
    }

    @Override
    public void onNextClick() {
        if(mViewPager != null) {
            // The listener is told of newPos directly here, and the page callback also reports the
            // selection when the pager changes page.
            int newPos = mViewPager.getCurrentItem() + 1;
            mViewPager.setCurrentItem(newPos, true);
            if(mListener != null) {
                mListener.onPageSelected(newPos);
            }
        }
    }

    @Override
    public void onPreviousClick() {
        if(mViewPager != null) {
            // Same as onNextClick, one page back.
            int newPos = mViewPager.getCurrentItem() - 1;
            mViewPager.setCurrentItem(newPos, true);
            if(mListener != null) {
                mListener.onPageSelected(newPos);
            }
        }
    }

    @Override
    public void onNoticiaScroll(int scrollToY, int difference, int scrollEnd, CMSItem fotoItem) {
        if(mListener != null) {
            mListener.onNoticiaScroll(scrollToY, difference, scrollEnd, fotoItem);
        }
    }

    @Override
    public void onScrollEnd() {
        if(mListener != null) {
            mListener.onScrollEnd();
        }
    }

    /**
     * @return the mPositionSelected
     */
    public int getPositionSelected() {
        return mPositionSelected;
    }

    /**
     * Método que muestra la nueva noticia de detalle {@link UECMSItemDetailFragment} seleccionada.
     * @param index posición a mostrar.
     */
    public void onNewNoticiaDetailClick(int index) {

        // Neighbour, distant and same index are split out, but each change ends in an animated
        // setCurrentItem to index; an index equal to the current page does nothing.
        if(mViewPager != null) {
            int currentIndex = mViewPager.getCurrentItem();
            //si es el siguiente
            if(index == (currentIndex+1)) {
                mViewPager.setCurrentItem(currentIndex+1, true);
            }//si es el anterior
            else if(index == (currentIndex-1)) {
                mViewPager.setCurrentItem(currentIndex-1, true);
            }
            //si es la misma noticia no hago nada...
            else if(index == currentIndex) {
                return;
            }//si no es ninguno de los anteriores
            else {
                mViewPager.setCurrentItem(index, true);
            }
        }
    }

    public void changeFontSize(int newFontSize) {
        LogUtils.debug("CMSPagerFragment","[CMSPagerFragment][changeFontSize]newSize: " +newFontSize);
        if(mPagerAdapter != null) {
           // Updates the shown page and, where they exist, the one after and before it, the pages
           // the offscreen limit of one keeps loaded; with five items and position 4 only pages 4
           // and 3 change, because the next-page check fails.
           Fragment frag = getChildFragmentManager().findFragmentByTag("f" + mPositionSelected);
           if(frag instanceof UECMSItemDetailFragment) {
               UECMSItemDetailFragment fragNoticiaDetail = (UECMSItemDetailFragment) frag;
               fragNoticiaDetail.changeFontSize(newFontSize);
           }

           if(mPositionSelected < (lastCmsList.size()-1)) {
               Fragment fragNext = getChildFragmentManager().findFragmentByTag("f" + (mPositionSelected+1));
               if(fragNext instanceof UECMSItemDetailFragment) {
                   UECMSItemDetailFragment fragNoticiaDetailNext = (UECMSItemDetailFragment) fragNext;
                   fragNoticiaDetailNext.changeFontSize(newFontSize);
               }
           }

           if(mPositionSelected > 0) {
               Fragment fragPrevious = getChildFragmentManager().findFragmentByTag("f" + (mPositionSelected-1));
               if(fragPrevious instanceof UECMSItemDetailFragment) {
                   UECMSItemDetailFragment fragNoticiaDetailPrevious = (UECMSItemDetailFragment) fragPrevious;
                   fragNoticiaDetailPrevious.changeFontSize(newFontSize);
               }
           }
        }
    }

    public void removePage(int index) {
        if(lastCmsList != null && index >= 0 && index < lastCmsList.size()) {
            // The adapter is notified after the list shrinks, then the selection is clamped: with
            // three items and position 2, removing index 2 leaves two items and moves the
            // selection to 1; emptying the list sets it to -1, the value of NO_DEF_POSITION.
            lastCmsList.remove(index);
            mPagerAdapter.notifyDataSetChanged();
            if(mPositionSelected >= lastCmsList.size()) {
                mPositionSelected = lastCmsList.size() - 1;
            }
        }
    }
}
