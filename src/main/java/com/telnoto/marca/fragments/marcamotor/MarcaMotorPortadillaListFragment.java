/*
 * Builds a PortadillaListFragment whose arguments hold a MenuItem assembled from the given
 * section, URLs, title and analytics id, plus the content type and an auto-load flag set to true.
 */
package com.telnoto.marca.fragments.marcamotor;

import android.os.Bundle;

import com.telnoto.marca.fragments.portadillas.PortadillaListFragment;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

/**
 * News list of the tag chosen in MarcaMotorFragment.
 */
public class MarcaMotorPortadillaListFragment extends PortadillaListFragment {

    public static MarcaMotorPortadillaListFragment newInstance(String idSeccion, String model, String urlCMSList, String urlWeb,
                                                               String titulo, String idAnalitica, String contentType) {
        MarcaMotorPortadillaListFragment fragment = new MarcaMotorPortadillaListFragment();
        Bundle bundle = new Bundle();
        // The title, section id, model, analytics id and both URLs go into one MenuItem; the
        // remaining constructor arguments are fixed values.
        bundle.putParcelable("arg_menu_item", new MenuItem("", 15, titulo, -1, -1, -1, null, idSeccion, model, idAnalitica, "", urlWeb, urlCMSList, "", false));
        bundle.putString(ARG_CONTENT_TYPE, contentType);
        bundle.putBoolean("arg_auto_load", true);
        fragment.setArguments(bundle);
        return fragment;
    }
}
