/*
 * Builds a news-list fragment for one team and makes the shared list behaviour follow its parent
 * container. A null-safe factory turns a Competidor into a MenuItem and a Bundle of arguments.
 * Before the base load runs, launchCMSTask rewrites the JSON URL's host. Visibility comes from a
 * MyTeamFragment parent, and the sticky manager attaches to the parent's view when one exists.
 */
package com.telnoto.marca.fragments.myteam;

import android.os.Bundle;
import android.text.TextUtils;

import com.telnoto.marca.R;
import com.telnoto.marca.fragments.portadillas.PortadillaListFragment;
import com.telnoto.marca.utils.IStickyManager;
import com.telnoto.marca.utils.StickyManager;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEAnalyticInterface;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.Competidor;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

public class MyTeamPortadillaListFragment extends PortadillaListFragment {

    private static final String ARG_ID_PUBLI = "ARG_ID_PUBLI_MY_TEAM";

    /**
     * A null team is allowed: the news URL, ad id and share URL then become empty strings. The
     * MenuItem gets the "tabs" type only when isTabTeam is true.
     */
    public static MyTeamPortadillaListFragment newInstance(String idSeccion, String idModelo, Competidor equipoSeleccionado, String titulo, boolean isTabTeam, String idAnalitica, String analiticTemplate, boolean isLoadVisible) {
        String url = equipoSeleccionado != null ? equipoSeleccionado.getNoticiasUrl() : "";
        String idPubli = equipoSeleccionado != null ? equipoSeleccionado.getIdPubli() : "";
        String shareUrl = equipoSeleccionado != null ? equipoSeleccionado.getUrlWeb() : "";
        return newInstance(new MenuItem(
                isTabTeam ? "tabs" : "", 15, titulo, -1, -1, -1, null, idSeccion, idModelo, idAnalitica, "", shareUrl, url, "", isTabTeam),
                analiticTemplate, idPubli, isLoadVisible);
    }

    /**
     * The literal keys arg_menu_item and arg_auto_load are the same ones PortadillaMenuFragment
     * writes, since both feed PortadillaListFragment.
     */
    public static MyTeamPortadillaListFragment newInstance(MenuItem menuItem, String analyticsTemplate, String idPubli, boolean isLoadVisible) {
        MyTeamPortadillaListFragment myTeamPortadillaListFragment = new MyTeamPortadillaListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("arg_menu_item", menuItem);
        bundle.putString("ARG_CONTENT_TYPE", analyticsTemplate);
        bundle.putString(ARG_ID_PUBLI, idPubli);
        bundle.putBoolean("arg_auto_load", isLoadVisible);
        myTeamPortadillaListFragment.setArguments(bundle);
        return myTeamPortadillaListFragment;
    }

    @Override
    public void launchCMSTask() {

        // Sustituye el host de la URL del JSON por el host definitivo
        if (menuItem != null) {
            String preUrl = menuItem.getUrlJSON();
            // A URL on the pre host keeps its path and moves to the production host; any other URL
            // is left as it is. The rewrite changes the shared menuItem, so later launches find
            // nothing to replace.
            if (!TextUtils.isEmpty(preUrl) && preUrl.contains("pre.news-cdn.example")) {
                String postUrl = preUrl.replace("pre.news-cdn.example", "www.news-site.example");
                menuItem.setUrlJSON(postUrl);
            }
        }
        super.launchCMSTask();
    }

    @Override
    protected int getLayoutToLoad() {
        return R.layout.fragment_marca_cms_list_miequipo;
    }

    @Override
    public boolean getUserVisibleHint() {
        // Inside a MyTeamFragment this reports the parent's hint, so a hidden parent tab makes
        // this list count as hidden.
        if (getParentFragment() instanceof MyTeamFragment) {
            return getParentFragment().getUserVisibleHint();
        } else {
            return super.getUserVisibleHint();
        }
    }

    @Override
    public void sendAnalytics() {
        // Sends only a GfK impression for the list's section id, and nothing until mCMSList is
        // set.
        UEAnalyticInterface analyticInterface = UECoreManager.Companion.getInstance().getAnalyticInterface();
        if (analyticInterface != null && mCMSList != null) {
            analyticInterface.trackGfkImpression(mCMSList.getIdSeccion());
        }
    }

    @Override
    protected IStickyManager getStickyManager() {
        // Created once and cached. It is tied to the parent's view only if that view exists on the
        // first call; otherwise it stays uninitialised.
        if (mStickyManager == null) {
            mStickyManager = StickyManager.newInstance();
            if (getParentFragment() != null && getParentFragment().getView() != null) {
                mStickyManager.init(getParentFragment().getView());
            }
        }
        return mStickyManager;
    }
}
