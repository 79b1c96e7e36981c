/*
 * Defines the library's shared values as public static final fields: string keys, portal codes,
 * service response codes, JSON field names, preference keys, internal error codes and a login-type
 * enum. Every field is a compile-time constant initialised from a literal, so the compiler copies
 * its value into each class that reads it, and changing a value means recompiling those classes.
 * Several constants share the same text or number, so at runtime they cannot be told apart. Codes
 * that look alike also come in two types: some are Strings, others ints.
 */
package com.ue.projects.framework.ueregistro.model;

/**
 * Clase que define varios constantes para esta librería
 */
public class Constants {

    public static final String EXTRA_CONSENTLESS_SUSCRIPCION_WEB = "extra_consentless_suscripcion_web";
    public static final String EXTRA_PREMIUM_SUSCRIPCION_WEB = "extra_premium_suscripcion_web";
    public static final String EXTRA_REGISTRO_CODIGO_PORTAL = "extra_registro_codigo_portal";
    /**
     * The value ends in "_fh" where the constant's name spells the word out, so a key typed by
     * hand from the name would not match this one.
     */
    public static final String EXTRA_SHOW_GENERO_FECHA = "extra_show_genero_fh";
    public static final String EXTRA_REGISTRO_CSP="extra_registro_csp";
    //Identifical todos los datos de usuario que se deben mostrar en el registro:
    public static final String DATOS_USUARIO_GENERALES = "1";
    /**
     * These identifiers are the Strings "1" to "3", the same texts as the TIPOLOGIA_ESTILO_
     * values, so a comparison by value alone cannot tell the two groups apart.
     */
    public static final String DATOS_USUARIO_PERFIL = "2";
    public static final String DATOS_USUARIO_DIRECCION = "3";
    //Códigos, nombres y CSP de los portales
    public static final String PORTAL_CODIGO_MARCA = "2";
    /**
     * Portal codes are decimal Strings, not ints. Compare them with equals, because == on Strings
     * tests identity. A code such as "11" equals an int only after parsing.
     */
    public static final String PORTAL_CODIGO_EXPANSION = "4";
    public static final String PORTAL_CODIGO_TELVA = "1";
    public static final String PORTAL_CODIGO_ELMUNDO = "8";
    public static final String PORTAL_NOMBRE_MARCA = "Marca";
    public static final String PORTAL_NOMBRE_EXPANSION = "Expansión";
    public static final String PORTAL_NOMBRE_TELVA = "Telva";
    public static final String PORTAL_NOMBRE_ELMUNDO = "El Mundo";
    public static final String PORTAL_NOMBRE_ORBYT = "Orbyt";
    public static final String PORTAL_CODIGO_ORBYT = "11";
    /**
     * Only three of the five portals listed above have a CSP constant here. The other two portal
     * codes have no CSP value in this class.
     */
    public static final String PORTAL_CSP_MARCA="20007";
    public static final String PORTAL_CSP_ELMUNDO="20008";
    public static final String PORTAL_CSP_EXPANSION="20009";
    //Códigos de respuesta del login y registro social
    public static final String LOGIN_SOCIAL_PASS_CONFIRMACION= "17";
    /**
     * This is the same text "176" as the int codes REGISTRO_ERROR_PASS_YA_EXISTE and
     * REGISTRO_ERROR_CORREO, but held as a String, so it cannot be compared with them directly.
     */
    public static final String COMPROBACION_SOCIAL_NO_REGISTRADO="176";
    public static final String LOGIN_SOCIAL_OK="165";
    public static final String REGISTRO_SOCIAL_OK="170";

    /**
     * Held as a String, so an int status code such as 200 must be converted before it is compared
     * with this value.
     */
    public static final String HTTP_OK= "200";


    /**
     * Shares the value 1 with RECUPERAR_PASS_NO_VALIDADO, so the number alone does not identify
     * which of the two constants produced it.
     */
    public static final int REGISTRO_ERROR_PASS_NO_CORRECTO= 1;
    /**
     * Equal to REGISTRO_ERROR_CORREO (176). Both names cannot appear as case labels in one switch,
     * because Java rejects duplicate case constants at compile time.
     */
    public static final int REGISTRO_ERROR_PASS_YA_EXISTE= 176;
    /**
     * Equal to REGISTRO_ERROR_BAJA (41), so the same duplicate-case-label rule applies to this
     * pair.
     */
    public static final int REGISTRO_ERROR_PASS_BAJA= 41;
    public static final int REGISTRO_ERROR_BAJA= 41;
    public static final int REGISTRO_ERROR_CORREO= 176;

    public static final String IS_DARK_THEME = "is_dark_theme";
    /**
     * Its value differs from that of EXTRA_REGISTRO_CODIGO_PORTAL, so the two keys address
     * separate entries in any key-value store.
     */
    public static final String EXTRA_COD_PORTAL = "codigo_portal";

    public static final String PREF_NOMBRE = "UERegistroPreferences";

    public static final int RECUPERAR_PASS_NO_VALIDADO = 1;
    public static final int RECUPERAR_PASS_CADUCADO = 12;
    public static final int RECUPERAR_PASS_NO_EXISTE_USUARIO = 134;
    /**
     * RESTABLECER and RESTABLECER_2 are distinct numbers (14 and 37). A check meant to cover both
     * constants must compare against each value.
     */
    public static final int RECUPERAR_PASS_RESTABLECER = 14;
    public static final int RECUPERAR_PASS_RESTABLECER_2 = 37;
    public static final int RECUPERAR_PASS_NO_VALIDOS = 3;

    /**
     * This value is 404, an int, whereas HTTP_OK is kept as a String. Mixing the two groups in one
     * comparison needs a conversion.
     */
    public static final int LOGIN_ERROR_NO_EXISTE = 404;
    public static final int LOGIN_ERROR_PASS_CONFIRMACION = 17;
    /**
     * The _2 and PERIODO_A/B pairs give two numbers per name stem (19/28 and 195/196). Handling
     * one name without its partner leaves the other value unmatched.
     */
    public static final int LOGIN_ERROR_PASS_NUEVAS_CONDICIONES = 19;
    public static final int LOGIN_ERROR_PASS_NUEVAS_CONDICIONES_2 = 28;
    public static final int LOGIN_ERROR_NO_PERFIL = 187;
    public static final int LOGIN_ERROR_PERIODO_A = 195;
    public static final int LOGIN_ERROR_PERIODO_B = 196;
    public static final int LOGIN_ERROR_PASS_DATOS_INCORRECTOS = 20;
    public static final int LOGIN_ERROR_PERFIL_DESACTIVADO = 228;



    /**
     * The status strings are upper case, and String.equals is case sensitive, so "ok" would not
     * match REGISTRO_RESPUESTA_STATUS_OK.
     */
    public static final String REGISTRO_RESPUESTA_STATUS_ERROR = "ERR";
    public static final String REGISTRO_RESPUESTA_STATUS_NOK = "NOK";
    public static final String REGISTRO_RESPUESTA_STATUS_OK = "OK";

    /**
     * JSON keys must match field names exactly, including case. Several constants share one text:
     * "codigo" alone is used by the response code, preference codes, tipologia codes and field
     * codes. Renaming one of these constants' values does not change the others.
     */
    public static final String JSON_ID = "id";
    public static final String JSON_NOMBRE = "nombre";
    public static final String JSON_APELLIDO1 = "primerApellido";
    public static final String JSON_APELLIDO2 = "segundoApellido";
    public static final String JSON_NOMBRE_RED_SOCIAL = "nombreRedSocial";
    public static final String JSON_EMAIL = "email";
    public static final String JSON_PORTAL = "portal";
    public static final String JSON_VERIFICADO_RED_SOCIAL = "verificado";
    public static final String JSON_ACEPTA_COND_LEGALES= "aceptaCondicionesLegales";
    public static final String JSON_ACTUALIZAR_CONDICIONES_LEGALES= "actualizarCondicionesLegales";
    public static final String JSON_ACEPTA_MAYOR_16= "aceptaEsMayorDeDieciseis";
    public static final String JSON_COMUNICACIONES_COMERCIALES= "comunicacionesComerciales";
    public static final String JSON_SUBSCRIPTION_MARCA= "aceptaSuscripcionMasMarca";
    public static final String JSON_ID_USUARIO_RED_SOCIAL = "idUsuarioRedSocial";
    public static final String JSON_DATOS_USUARIO = "datosUsuario";
    public static final String JSON_DATOS_USUARIO_RED_SOC = "datosUsuarioRedSocial";
    public static final String JSON_BASES_LEGALES= "solicitarBasesLegales";
    public static final String JSON_CODIGO_RESPUESTA = "codigo";
    public static final String JSON_MENSAJE_RESPUESTA = "mensaje";
    public static final String JSON_DATOS_USUARIO_CLAVE = "clave";
    public static final String JSON_DATOS_USUARIO_CLAVE_CREADA = "claveCreada";
    public static final String JSON_DATOS_PREFERENCIAS_COMERCIALES = "preferenciasComerciales";
    public static final String JSON_DATOS_PREFERENCIAS_COMERCIALES_CODIGO = "codigo";
    public static final String JSON_DATOS_PREFERENCIAS_COMERCIALES_DESCRIPCION = "descripcion";
    public static final String JSON_DATOS_PREFERENCIAS_COMERCIALES_VISIBLE = "visible";
    public static final String JSON_DATOS_PREFERENCIAS_COMERCIALES_SELECCIONADO = "seleccionado";
    public static final String JSON_DATOS_REQUERIDOS_TIPOLOGIAS = "tipologias";
    public static final String JSON_DATOS_REQUERIDOS_TIPOLOGIA_TEXTO = "texto";
    public static final String JSON_DATOS_REQUERIDOS_TIPOLOGIA_CODIGO = "codigo";
    public static final String JSON_DATOS_REQUERIDOS_TIPOLOGIA_COD_TIPO = "tipo";
    public static final String JSON_DATOS_REQUERIDOS_TIPOLOGIA_OBLIGATORIO = "obligatorio";
    public static final String JSON_DATOS_REQUERIDOS_TIPOLOGIA_ESTILO = "estilo";
    public static final String JSON_DATOS_REQUERIDOS_TIPOLOGIA_VALORES = "valoresTipologia";
    public static final String JSON_DATOS_REQUERIDOS_TIPOLOGIA_VALOR = "valor";
    public static final String JSON_DATOS_REQUERIDOS_TIPOLOGIA_SELECCIONADO = "seleccionado";
    public static final String JSON_DATOS_REQUERIDOS_TIPOLOGIA_ERROR = "error";
    public static final String JSON_DATOS_REQUERIDOS_CAMPOS_REGISTRO = "camposRegistro";
    /**
     * Although the name says ETIQUETA, the key is "texto", the same text as
     * JSON_DATOS_REQUERIDOS_TIPOLOGIA_TEXTO.
     */
    public static final String JSON_DATOS_REQUERIDOS_CAMPO_REGISTRO_ETIQUETA = "texto";
    public static final String JSON_DATOS_REQUERIDOS_CAMPO_REGISTRO_COD_CAMPO = "codigo";
    public static final String JSON_DATOS_REQUERIDOS_CAMPO_REGISTRO_COD_TIPO = "tipo";
    public static final String JSON_DATOS_REQUERIDOS_CAMPO_REGISTRO_OBLIGATORIO = "obligatorio";
    public static final String JSON_DATOS_REQUERIDOS_CAMPO_REGISTRO_VALOR = "valor";
    public static final String JSON_DATOS_REQUERIDOS_CAMPO_REGISTRO_ERROR = "error";
    /**
     * This is the same text, "erroresCamposRegistro", as
     * JSON_DATOS_ADICIONALES_PERSONALES_ERRORES.
     */
    public static final String JSON_DATOS_REQUERIDOS_ERROR_CAMPOS_REGISTRO = "erroresCamposRegistro";
    public static final String JSON_DATOS_REQUERIDOS_INCOMPLETOS = "datosRequeridosIncompletos";
    public static final String JSON_DATOS_REQUERIDOS_ERROR_TIPOLOGIAS = "erroresTipologias";

    public static final String JSON_DATOS_ADICIONALES = "datosAdicionales";

    public static final String JSON_DATOS_ADICIONALES_PERSONALES = "datosPersonalesUsuario";
    public static final String JSON_DATOS_ADICIONALES_FECHA = "fecha";
    public static final String JSON_DATOS_ADICIONALES_PERSONALES_AVATAR = "urlAvatar";
    /**
     * The alias maps to the key "nick" and the avatar to "urlAvatar", so these values cannot be
     * derived from the constant names.
     */
    public static final String JSON_DATOS_ADICIONALES_PERSONALES_ALIAS = "nick";
    public static final String JSON_DATOS_ADICIONALES_PERSONALES_ERRORES = "erroresCamposRegistro";
    public static final String JSON_DATOS_ADICIONALES_PERSONALES_COD_PAIS = "codPais";
    public static final String JSON_DATOS_ADICIONALES_PERSONALES_COD_NACIONALIDAD = "codNacionalidad";
    public static final String JSON_DATOS_ADICIONALES_PERSONALES_SEXO = "sexo";
    public static final String JSON_DATOS_ADICIONALES_PERSONALES_NOMBRE = "nombre";
    /**
     * The personal-data surnames use "apellido1" and "apellido2", while JSON_APELLIDO1 and
     * JSON_APELLIDO2 use "primerApellido" and "segundoApellido". The two forms are different keys
     * and are not interchangeable.
     */
    public static final String JSON_DATOS_ADICIONALES_PERSONALES_APELLIDO1 = "apellido1";
    public static final String JSON_DATOS_ADICIONALES_PERSONALES_APELLIDO2 = "apellido2";
    public static final String JSON_DATOS_ADICIONALES_PERSONALES_FECHA_NACIMIENTO = "fecNacimiento";
    public static final String JSON_DATOS_ADICIONALES_PERSONALES_TIPO_DOCUMENTO = "tipoDocumento";
    public static final String JSON_DATOS_ADICIONALES_PERSONALES_DOCUMENTO = "documento";
    public static final String JSON_DATOS_ADICIONALES_PERSONALES_DIRECCION = "direccion";
    public static final String JSON_DATOS_ADICIONALES_PERSONALES_COMPLEMENTO_DIRECCION = "complementoDireccion";
    public static final String JSON_DATOS_ADICIONALES_PERSONALES_POBLACION = "poblacion";
    public static final String JSON_DATOS_ADICIONALES_PERSONALES_COD_POSTAL = "codPostal";
    public static final String JSON_DATOS_ADICIONALES_PERSONALES_TELEFONO = "telefono";
    public static final String JSON_DATOS_ADICIONALES_PERSONALES_MOVIL = "movil";
    public static final String JSON_DATOS_ADICIONALES_PERSONALES_EMAIL = "email";
    public static final String JSON_DATOS_ADICIONALES_PERSONALES_PASS = "pass";
    public static final String JSON_DATOS_ADICIONALES_PERSONALES_PENDIENTE_MODERACION = "pendienteModeracion";
    public static final String JSON_DATOS_ADICIONALES_NEWSLETTERS = "listadoNewsletters";
    public static final String JSON_DATOS_ADICIONALES_GUSTOS_PREFERENCIAS = "listadoGustosPreferencias";
    /**
     * The _RESPONSE key has a different text from JSON_DATOS_ADICIONALES_GUSTOS_PREFERENCIAS, so
     * reading with one key never finds data stored under the other.
     */
    public static final String JSON_DATOS_ADICIONALES_GUSTOS_PREFERENCIAS_RESPONSE = "gustosYPreferencias";
    public static final String JSON_DATOS_ADICIONALES_PEDIR_TELEFONO = "pedirTelefono";
    public static final String JSON_FECHA_LOGIN= "fechaLogin";


    public static final String JSON_LISTADO_SESIONES_USUARIO = "listadoSesionesUsuario";
    public static final String JSON_SESIONES_USUARIO = "sesionesUsuario";
    /**
     * The session id key is the short text "sid".
     */
    public static final String JSON_SESION_ID = "sid";
    public static final String JSON_ORIGEN = "origen";
    public static final String JSON_DISPOSITIVO = "dispositivo";
    public static final String JSON_TOKEN = "token";
    public static final String JSON_MAX_SESSIONS= "numeroMaximoSesiones";
    public static final String JSON_ACTUAL = "actual";


    public static final String PREF_SOCIAL_LOGIN_ENABLE = "pref_slogin_enable";
    /**
     * This is the same string as PREF_NOMBRE, so both constants resolve to one name wherever
     * either is used.
     */
    public static final String PREF_REGISTRO_WITH_OFFER = "UERegistroPreferences";
    public static final String PREF_FORCE_TAB_LOGIN = "pref_force_tab_login";

    public static final String PREF_REGISTRO_TOKEN = "pref_registro_token";
    public static final String PREF_REGISTRO_JWT = "pref_registro_jwt";
    public static final String PREF_REGISTRO_NIL = "pref_registro_nil";
    /**
     * Unlike the neighbouring preference keys, this one is the bare "hid", without the pref_
     * prefix.
     */
    public static final String PREF_REGISTRO_HID = "hid";

    public static final String PREF_REGISTRO_TIMESTAMP= "pref_timestamp_register";

    /**
     * These two preference keys reuse the JSON field texts "fecNacimiento" and "sexo". They
     * therefore equal JSON_DATOS_ADICIONALES_PERSONALES_FECHA_NACIMIENTO and
     * JSON_DATOS_ADICIONALES_PERSONALES_SEXO.
     */
    public static final String PREF_REGISTRO_FEC_NAC = "fecNacimiento";
    public static final String PREF_REGISTRO_SEXO = "sexo";
    public static final String PREF_REGISTRO_CLAVE_CREADA = "pref_clave_creada";
    public static final String PREF_REGISTRO_SUSCRIPCION = "pref_registro_suscr";
    public static final String PREF_REGISTRO_SUSCRIPCION_CONSENT = "pref_registro_suscr_consent";
    public static final String PREF_REGISTRO_SUSCRIPCION_PIDS = "pref_registro_suscr_pids";
    public static final String PREF_REGISTRO_SUSCRIPCION_METHOD = "pref_registro_suscr_method";

    /**
     * The upper-case "SWG" is part of these key values, and preference keys are case sensitive.
     */
    public static final String PREF_REGISTRO_SWG_PRODUCT_ID = "pref_registro_suscr_SWG_product";
    public static final String PREF_REGISTRO_SWG_PRODUCT_TITLE = "pref_registro_suscr_SWG_title";
    public static final String PREF_REGISTRO_SWG_PRODUCT_ORDER_ID = "pref_registro_suscr_SWG_order_id";
    public static final String PREF_REGISTRO_LOCAL_GOOGLE_ID_TOKEN = "pref_local_google_id_token";


    /**
     * The field codes are upper case, unlike the camelCase JSON keys for the same data, so a field
     * code cannot serve as a JSON key.
     */
    public static final String CAMPO_REGISTRO_CODIGO_FEC_NAC = "FEC_NACIMIENTO";
    public static final String CAMPO_REGISTRO_CODIGO_SEXO = "SEXO";

    /**
     * An int, so it compares directly with String.length(), which counts UTF-16 code units rather
     * than visible characters.
     */
    public static final int MAX_LONG_EMAIL = 60;

    public static final String TAG = "UERegistro";

    /**
     * The style codes are the Strings "1" to "3" and must be compared with equals.
     */
    public static final String TIPOLOGIA_ESTILO_SELECCION_UNICA = "1";
    public static final String TIPOLOGIA_ESTILO_SELECCION_MULTIPLE = "2";
    public static final String TIPOLOGIA_ESTILO_TEXTO = "3";

    public static final String JSON_STATUS = "status";
    public static final String JSON_ERRORES = "errores";
    /**
     * The key "JWT" is upper case while PREF_REGISTRO_JWT is lower case, and JSON key lookups are
     * case sensitive.
     */
    public static final String JSON_JWT = "JWT";
    public static final String JSON_DATA = "data";
    public static final String JSON_CREDENTIAL = "credential";
    public static final String JSON_CSP = "csp";

    public static final String JSON_NIL = "nil";

    public static final String KEY_USER_FROM_OFFER = "param_from_offer";
    public static final String KEY_UPDATE_EDITION = "param_update_edition";

    /**
     * The internal codes are negative numbers held as the Strings "-1" to "-3". Each pairs with
     * the ERROR_INTERNAL_MENSAJE_ constant that has the same suffix.
     */
    public static final String ERROR_INTERNAL_CODIGO_FALTAN_PARAMETROS = "-1";
    public static final String ERROR_INTERNAL_CODIGO_ERROR_SERVIDOR = "-2";
    public static final String ERROR_INTERNAL_CODIGO_SIN_CONECTIVIDAD = "-3";

    /**
     * A literal message, so it stays the same whatever the device locale. Keep it in step with the
     * internal code that has the same suffix.
     */
    public static final String ERROR_INTERNAL_MENSAJE_FALTAN_PARAMETROS = "Los parámetros para hacer la petición no son los esperados";
    public static final String ERROR_INTERNAL_MENSAJE_ERROR_SERVIDOR = "Se ha producido un error de servidor al insertar los datos adicionales";
    public static final String ERROR_INTERNAL_MENSAJE_ERROR_SIN_CONECTIVIDAD = "Por favor, conecta tu dispositivo a Internet";

    public static final String JSON_PERMISSION_DATA = "permissionData";

    /**
     * JSON_DESCRIPCION, JSON_DATOS_DESCRIPCION and JSON_DATOS_PREFERENCIAS_COMERCIALES_DESCRIPCION
     * all hold the text "descripcion".
     */
    public static final String JSON_DESCRIPCION = "descripcion";

    public static final String JSON_DATOS_DESCRIPCION = "descripcion";

    /**
     * The document-type codes are the ints 1, 2 and 4. No constant here is assigned the value 3.
     */
    public static final int NIF = 1;
    public static final int NIE = 2;
    public static final int PASSPORT = 4;

    public static final String JSON_SESIONES="sesiones";
    public static final String JSON_PROCESO="proceso";

    /**
     * The declared order sets each value's ordinal(). Inserting a value before OTHER would change
     * OTHER's ordinal for any code that stores or compares ordinals.
     */
    public enum LoginType {
        GOOGLE,
        MICROSOFT,
        OTHER
    }

}
