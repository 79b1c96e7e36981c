package com.ue.projects.framework.ueeventosdeportivos.listeners;

/**
 * Usuario de la app: su identificador (vacío o null sin sesión).
 */
public interface UserInterface {

    String getNil();
}
