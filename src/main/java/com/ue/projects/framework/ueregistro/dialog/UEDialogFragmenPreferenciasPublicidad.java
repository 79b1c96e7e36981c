/*
 * Builds a multi-choice alert from the registration manager's visible commercial preferences. Each
 * box starts checked when the user's current advertising list holds its code. Index i ties
 * preferencias, textos and marcadas together. The marcadas array is shared by the checkbox
 * listener and the OK handler, so toggles collect there. They reach the manager only on OK, and
 * cancel drops them.
 */
package com.ue.projects.framework.ueregistro.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ue.projects.framework.library.R;
import com.ue.projects.framework.ueregistro.UERegistroManager;
import com.ue.projects.framework.ueregistro.model.PreferenciaComercial;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the visible commercial preferences of the registration as checkboxes. On accept the
 * checked codes become the user's advertising preferences.
 */
public class UEDialogFragmenPreferenciasPublicidad extends DialogFragment {

    private String titulo;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        UERegistroManager manager = UERegistroManager.getInstance();
        List<PreferenciaComercial> preferencias = new ArrayList<>();
        // A null list from the manager leaves the dialog with no items.
        if (manager.getPreferenciasComercialesRegistro() != null) {
            for (PreferenciaComercial preferencia : manager.getPreferenciasComercialesRegistro()) {
                if (preferencia.isVisible()) {
                    preferencias.add(preferencia);
                }
            }
        }
        ArrayList<String> actuales = manager.getPreferenciasPublicidadUsuarioNoEmpty();
        String[] textos = new String[preferencias.size()];
        boolean[] marcadas = new boolean[preferencias.size()];
        for (int i = 0; i < textos.length; i++) {
            textos[i] = preferencias.get(i).getDescripcion();
            // For example, visible codes "A" and "B" with a current list of ["B"] give marcadas
            // {false, true}. The contains test needs exact string equality.
            marcadas[i] = actuales.contains(preferencias.get(i).getCodigo());
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(titulo)
                .setMultiChoiceItems(textos, marcadas, (dialog, which, isChecked) -> marcadas[which] = isChecked)
                .setNegativeButton(R.string.ue_cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    ArrayList<String> codigos = new ArrayList<>();
                    for (int i = 0; i < marcadas.length; i++) {
                        if (marcadas[i]) {
                            codigos.add(preferencias.get(i).getCodigo());
                        }
                    }
                    // Only codes of visible preferences checked now are passed. If nothing is
                    // checked, the list passed is empty.
                    manager.setPreferenciasPublicidadUsuario(codigos);
                })
                .create();
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }
}
