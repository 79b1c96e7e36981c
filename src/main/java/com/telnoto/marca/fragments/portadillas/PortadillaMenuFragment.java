/*
 * Shows a list of news as a menu in which one item, tracked by adapter position, is drawn
 * activated. The list comes through a field set in newInstance and is applied in onCreate. That
 * path and populateCMSList both run it through correctCMSItems, which keeps only non-null,
 * supported items. onViewCreated restores the selection and calls select, which scrolls to it and
 * rebinds the rows so that onBindViewHolderItem sets activation. Refresh and analytics do nothing,
 * and the ad-slot hooks return null.
 */
package com.telnoto.marca.fragments.portadillas;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.holders.portadillas.menu.NoticiaMenuItemViewHolder;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.NoticiaViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UEPortadillaViewHolder;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Portadilla que funciona como menú de noticias en el que se marca la noticia seleccionada
 */
public class PortadillaMenuFragment extends PortadillaListFragment {

    // Lista recibida en newInstance, que se aplica en onCreate
    private CMSList lastCMSList;

    /**
     * The list is passed through a field of the new instance, not the Bundle.
     */
    public static PortadillaMenuFragment newInstance(MenuItem menuItem, int noticiaSeleccionada, CMSList cmsList) {
        // Because the list lives only in this field, a fragment recreated by the system has
        // lastCMSList null, and onCreate then applies a null list.
        PortadillaMenuFragment portadillaFragment = new PortadillaMenuFragment();
        portadillaFragment.lastCMSList = cmsList;
        Bundle bundle = new Bundle();
        bundle.putParcelable("arg_menu_item", menuItem);
        bundle.putInt(ARG_ITEM_SELECTED, noticiaSeleccionada);
        bundle.putBoolean("arg_auto_load", true);
        portadillaFragment.setArguments(bundle);
        return portadillaFragment;
    }

    public static final String ARG_ITEM_SELECTED = "arg_item_selected";
    private static final String KEY_ITEM_SELECTED = "key_item_selected";

    /**
     * Adapter position of the highlighted item, compared with each bound position in
     * onBindViewHolderItem.
     */
    private int noticiaSeleccionada;


    @Override
    public void onCreate(Bundle savedInstanceState) {


        // Set before super.onCreate, so the filtered list is already in place when the base
        // onCreate runs.
        if (getArguments() != null) {
            setCMSList(lastCMSList);
        }

        super.onCreate(savedInstanceState);
        setIsNewFilterActive(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshContainer.setEnabled(false);
        if (getArguments() != null) {
            if (savedInstanceState == null) {
                noticiaSeleccionada = getArguments().getInt(ARG_ITEM_SELECTED);
            } else {
                noticiaSeleccionada = savedInstanceState.getInt(KEY_ITEM_SELECTED);
            }
        }

        // Removes all item decorations, each time at index 0, because the remaining ones shift
        // down after every removal.
        while (mCMSItemRecyclerView.getItemDecorationCount() > 0) {
            mCMSItemRecyclerView.removeItemDecorationAt(0);
        }

        select(noticiaSeleccionada);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so that recreation keeps the item last chosen through select or
        // setNoticiaSeleccionada, not the one in the arguments.
        outState.putInt(KEY_ITEM_SELECTED, noticiaSeleccionada);
        super.onSaveInstanceState(outState);
    }

    /**
     * Only updates the field; no row is rebound, so the change shows when rows are next bound.
     */
    public void setNoticiaSeleccionada(int noticiaSeleccionada) {
        this.noticiaSeleccionada = noticiaSeleccionada;
    }

    public void select(int noticiaSelected) {
        // Posted so the layout manager reports positions after pending layout, and the field is
        // re-checked when the runnable finally runs.
        mCMSItemRecyclerView.post(() -> {
            if (mCMSItemRecyclerView != null) {
                RecyclerView.LayoutManager layoutManager = mCMSItemRecyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

                    //Obtenemos el rango de elementos visibles en el RecyclerView
                    int firstVisiblePosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();

                    //Si el seleccionado está fuera del rango, hacemos scroll hasta él
                    if (noticiaSelected < firstVisiblePosition || noticiaSelected > lastVisiblePosition) {
                        mCMSItemRecyclerView.scrollToPosition(noticiaSelected);
                    }
                }

                // Read inside the runnable, so "previous" means the value current when the post
                // runs, not when select was called.
                int prevNoticiaSeleccionada = noticiaSeleccionada;
                noticiaSeleccionada = noticiaSelected;

                // Forzar re renderizado de la noticia seleccionada anterior y de la nueva
                if (mCMSItemRecyclerView != null && mCMSItemRecyclerView.getAdapter() != null) {
                    // Rebinding the old row clears its activation and rebinding the new one sets
                    // it; when they are equal, one notify is enough.
                    if (prevNoticiaSeleccionada != noticiaSelected) {
                        //Deselect the old selected item
                        mCMSItemRecyclerView.getAdapter().notifyItemChanged(prevNoticiaSeleccionada);
                    }
                    if (mCMSItemRecyclerView.getAdapter() != null) {
                        //Select the new item
                        mCMSItemRecyclerView.getAdapter().notifyItemChanged(noticiaSelected);
                    }

                }
            }
        });

    }

    @Override
    public void setCMSList(CMSList cmsList) {
        // Lists set from outside are filtered first; a null list stays null.
        super.setCMSList(correctCMSItems(cmsList));
    }

    @Override
    protected void populateCMSList() {
        // Filters whatever mCMSList holds at populate time, not only lists passed to setCMSList.
        mCMSList = correctCMSItems(mCMSList);
        super.populateCMSList();
    }

    private CMSList correctCMSItems(CMSList cmsList) {
        if (cmsList == null) return null;
        // Builds a new list with the id copied and a null title or section id turned into an empty
        // string. For example, [A, null, B] with B unsupported gives [A], and selected positions
        // refer to this filtered list.
        CMSList cmsListCorrect = new CMSList(new ArrayList<>(),
                cmsList.getTitulo() != null ? cmsList.getTitulo() : "",
                cmsList.getIdSeccion() != null ? cmsList.getIdSeccion() : ""
        );
        cmsListCorrect.setId(cmsList.getId());
        for (int i = 0; i < cmsList.size(); i++) {
            CMSItem menu = cmsList.get(i);
            if (menu != null && isCMSItemSoportado(menu)) {
                cmsListCorrect.add(menu);
            }
        }
        return cmsListCorrect;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        return onCreateViewHolderNoticiaItem(parent, viewType);
    }

    @Override
    public void sendAnalytics() {
        //La portadilla de menu no tiene ninguna información analítica
    }

    @Override
    protected void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, CMSItem item) {
        if (holder instanceof UEPortadillaViewHolder) {
            ((UEPortadillaViewHolder) holder).setActivated(noticiaSeleccionada == position);
        }
        super.onBindViewHolderItem(holder, position, item);
    }

    @Override
    protected NoticiaViewHolder onCreateViewHolderNoticiaItem(ViewGroup parent, int viewType) {
        return NoticiaMenuItemViewHolder.onCreateMenuItem(parent);
    }

    @Override
    protected View getHuecoView(int positionInList, UEAdItem adItem, ViewGroup parent) {
        // This menu supplies no ad slots, so each ad-slot hook returns null.
        return null;
    }

    @Override
    protected List<UEAdItem> getHuecosList() {
        return null;
    }

    @Override
    protected Integer[] getHuecosPositions() {
        return null;
    }

    @Override
    protected Class<UEAdItem> getHuecosClass() {
        return null;
    }

}
