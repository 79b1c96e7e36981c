/*
 * Reads the additional-data JSON from the fragment arguments into a map of tipologias. It builds
 * the screen in code: a ScrollView holding a vertical list, with one checkbox group per tipologia
 * and then a save button. The tipologias and casillas lists are filled in the same loop, so index
 * t means the same tipologia in both, and saving depends on that. On save, each tipologia's valor
 * is overwritten with its checked codes joined by commas, and then the host RegistroActivity's
 * edit action runs. getGustosPreferencias exposes the same changed Tipologia objects.
 */
package com.ue.projects.framework.ueregistro.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ue.projects.framework.uecomponents.component.UEListCheckBoxLayout;
import com.ue.projects.framework.ueregistro.activity.RegistroActivity;
import com.ue.projects.framework.ueregistro.model.Tipologia;
import com.ue.projects.framework.ueregistro.utils.UtilParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Muestra los gustos y preferencias del usuario, una lista de casillas por tipologia, y al guardar
 * los envia con los codigos marcados como valor de cada tipologia.
 */
public class FragmentMiCuentaGustosPreferencias extends FragmentWithTitle {

    private Map<String, Tipologia> gustosPreferencias;

    /**
     * The raw JSON text travels as an argument under the datosAdicionales key, which onCreateView
     * reads back.
     */
    public static FragmentMiCuentaGustosPreferencias getInstance(String datosAdicionales) {
        FragmentMiCuentaGustosPreferencias fragment = new FragmentMiCuentaGustosPreferencias();
        Bundle args = new Bundle();
        args.putString("datosAdicionales", datosAdicionales);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // A missing argument falls back to "{}". That object has no gustosYPreferencias array,
            // so optJSONArray returns null to the parser.
            JSONObject datosAdicionales = new JSONObject(requireArguments().getString("datosAdicionales", "{}"));
            gustosPreferencias = UtilParser.parserGustosPreferencias(datosAdicionales.optJSONArray("gustosYPreferencias"));
        } catch (Exception e) {
            Log.e("UERegistro", "Error al leer los gustos y preferencias: " + e.getMessage());
        }
        ScrollView scroll = new ScrollView(inflater.getContext());
        LinearLayout lista = new LinearLayout(inflater.getContext());
        lista.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(lista);
        List<UEListCheckBoxLayout> casillas = new ArrayList<>();
        // This is a copy of the map's values in its iteration order. The save handler uses this
        // list, not the map, so this order fixes the indexes t.
        List<Tipologia> tipologias = gustosPreferencias != null ? new ArrayList<>(gustosPreferencias.values()) : new ArrayList<>();
        for (Tipologia tipologia : tipologias) {
            UEListCheckBoxLayout casilla = new UEListCheckBoxLayout(inflater.getContext());
            casilla.setTextHead(tipologia.getTexto());
            casilla.setListOptions(tipologia.getValoresTexto().toArray(new String[0]));
            // Option i is checked from valor i, which is the same order getValoresTexto used for
            // the option labels.
            for (int i = 0; i < tipologia.getValores().size(); i++) {
                casilla.setOptionCheck(i, tipologia.getValores().get(i).isSeleccionado());
            }
            casillas.add(casilla);
            lista.addView(casilla);
        }
        Button guardar = new Button(inflater.getContext());
        guardar.setText("Guardar");
        guardar.setOnClickListener(v -> {
            // For example, values coded "1", "2", "3" with options 0 and 2 checked give valor
            // "1,3". With none checked, valor becomes an empty string.
            for (int t = 0; t < tipologias.size(); t++) {
                List<String> codigos = new ArrayList<>();
                for (int i = 0; i < tipologias.get(t).getValores().size(); i++) {
                    if (casillas.get(t).isOptionChecked(i)) {
                        codigos.add(tipologias.get(t).getValores().get(i).getCodigo());
                    }
                }
                tipologias.get(t).setValor(TextUtils.join(",", codigos));
            }
            // Under any other host the Tipologia objects are still updated, but no edit action
            // runs.
            if (getActivity() instanceof RegistroActivity) {
                ((RegistroActivity) getActivity()).irMiCuentaGustosPreferenciasEditar();
            }
        });
        lista.addView(guardar);
        return scroll;
    }

    public Map<String, Tipologia> getGustosPreferencias() {
        return gustosPreferencias;
    }
}
