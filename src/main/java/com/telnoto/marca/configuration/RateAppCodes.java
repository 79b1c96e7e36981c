/*
 * Holds two string key constants and has no other members or behaviour.
 */
package com.telnoto.marca.configuration;

public final class RateAppCodes {

    public final static String VALORAR_APP_KEY = "_valorar_app_key";
    public final static String CONTADOR_NOTICIAS = "contador_noticias";
}
