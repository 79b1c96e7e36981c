package com.ue.projects.framework.ueregistro.fragments;

/**
 * Pantalla de inicio del usuario logado: la lista de opciones de su cuenta.
 */
public class FragmentMiPerfil extends FragmentMiCuenta {

    public static FragmentMiPerfil getInstance() {
        return new FragmentMiPerfil();
    }
}
