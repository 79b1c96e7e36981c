/*
 * Hosts a fragment supplied by the host application inside this screen, and forwards navigation
 * questions to it. The factory stores the title both in a field and in the arguments bundle, and
 * onCreateView reads it back from the bundle because only the bundle survives recreation. Only
 * when the title matches the el_club string and the application listener reports that feature as
 * enabled is the supplied fragment placed into the layout's container. The three
 * NavigationInterface methods then pass back-navigation and close-icon decisions to that embedded
 * fragment, using fixed defaults when there is none.
 */
package com.ue.projects.framework.ueregistro.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ue.projects.framework.library.R;
import com.ue.projects.framework.ueregistro.UERegistroManager;
import com.ue.projects.framework.ueregistro.listener.ApplicationInterface;
import com.ue.projects.framework.ueregistro.listener.NavigationInterface;

public class FragmentFromApp extends FragmentWithTitle implements NavigationInterface {

    public static final String TAG = "FragmentFromApp";

    /**
     * Bundle key for the title, shared by getInstance and onCreateView.
     */
    private static final String TITLE = "title";
    private String mTitle;

    /**
     * Null until onCreateView embeds an application fragment; the navigation methods treat null as
     * "no embedded fragment".
     */
    private Fragment fragmentLoaded;

    private static final String EMBEDDED_FRAGMENT = "embeddedFragment";

    public FragmentFromApp() {
        // Constructor vacío requerido por el FragmentManager, no usar directamente
    }

    public static FragmentFromApp getInstance(String title) {
        FragmentFromApp fragmentRegistro = new FragmentFromApp();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        // Setting the field directly lets getmTitle return the title before onCreateView has run.
        fragmentRegistro.mTitle = title;
        fragmentRegistro.setArguments(bundle);
        return fragmentRegistro;
    }

    public String getmTitle() {
        return mTitle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_embedded_wv, container, false);
        // Restores the title from the arguments, so a fragment recreated through the empty
        // constructor still knows which content to show.
        if (getArguments() != null && getArguments().containsKey(TITLE)) {
            mTitle = getArguments().getString(TITLE);
        }

        // Any other title leaves the container empty and fragmentLoaded null.
        if (TextUtils.equals(mTitle, getString(R.string.el_club))) {
            ApplicationInterface applicationInterface = UERegistroManager.getInstance().getApplicationListener();
            if (applicationInterface != null && applicationInterface.isElClubEnabled()) {
                fragmentLoaded = applicationInterface.getElClubFragment();
                if (fragmentLoaded != null) {
                    // The child manager ties the embedded fragment's lifecycle to this one, and
                    // replace swaps out any fragment already in the container when the view is
                    // rebuilt.
                    getChildFragmentManager()
                            .beginTransaction()
                            .replace(R.id.fragment_container, fragmentLoaded, EMBEDDED_FRAGMENT)
                            .commit();
                }
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // With no title, the my_account string is used as the toolbar text.
            String titulo = mTitle != null ? mTitle : getString(R.string.my_account);
            // The mi_cuenta_customized flag only changes the toolbar background colour: the
            // toolbar colour when set, the activity background colour otherwise.
            if (getContext() != null && getContext().getResources().getBoolean(R.bool.mi_cuenta_customized)) {
                setFragmentTitleCustom(titulo,
                        R.color.mi_cuenta_toolbar_bg,
                        R.color.mi_cuenta_toolbar_text,
                        R.color.mi_cuenta_toolbar_back_button);

                return;
            }
            setFragmentTitleCustom(titulo,
                    R.color.mi_cuenta_activity_bg,
                    R.color.mi_cuenta_toolbar_text,
                    R.color.mi_cuenta_toolbar_back_button);
        }
    }

    @Override
    public boolean showCloseIconToMenu() {
        // Returns false when nothing is embedded or the embedded fragment does not implement
        // NavigationInterface.
        if (fragmentLoaded instanceof NavigationInterface) {
            return ((NavigationInterface) fragmentLoaded).showCloseIconToMenu();
        }
        return false;
    }

    @Override
    public boolean canGoBack() {
        // Without a navigable embedded fragment this reports that it cannot go back, so back
        // handling falls to whatever asked.
        if (fragmentLoaded instanceof NavigationInterface) {
            return ((NavigationInterface) fragmentLoaded).canGoBack();
        }
        return false;
    }

    @Override
    public void goBack() {
        // Does nothing when there is no navigable embedded fragment.
        if (fragmentLoaded instanceof NavigationInterface) {
            ((NavigationInterface) fragmentLoaded).goBack();
        }
    }
}
