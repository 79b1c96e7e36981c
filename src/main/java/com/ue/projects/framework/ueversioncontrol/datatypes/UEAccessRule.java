package com.ue.projects.framework.ueversioncontrol.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * Clase de acceso a datos de una regla de acceso
 *
 */

public class UEAccessRule implements Parcelable {

    /**
     * Version fields hold an optional leading '>', '<' or '=' followed by a number, e.g. ">21";
     * the getters below split them into sign and value.
     */
    private String versionAppNumber;
    private String versionSONumber;
    private String[] devices;
    private String message;
    private boolean bloqued;
    private String url;
    private String textoUrl;
    private boolean mNative;
    private String textButton;

    /**
     * Values returned by getOnlySign; matchAppVersion and matchSOVersion switch on exactly these
     * three.
     */
    public static final int NUMBER_IGUAL_QUE = 0;
    public static final int NUMBER_MAYOR_QUE = 1;
    public static final int NUMBER_MENOR_QUE = 2;

    /**
     * Drops one leading '>', '<' or '=' and parses the rest: ">21" gives 21.0, "4.4" gives 4.4.
     * Null, empty or unparseable text gives NaN, which every later comparison treats as no match.
     */
    private float getOnlyNumber(String text){
        float result = Float.NaN;
        String onlyNumber = text;
        if(text!=null && text.length()>=1) {
            if (text.charAt(0) == '>' ||
                    text.charAt(0) == '<' ||
                    text.charAt(0) == '=') {
                onlyNumber = onlyNumber.substring(1);
            }
            try {
                result = Float.parseFloat(onlyNumber);
            } catch (NumberFormatException e) {
                //Do nothing
            }
        }
        return result;
    }

    /**
     * Only the first character counts; no prefix, '=', null or empty all mean NUMBER_IGUAL_QUE.
     */
    private int getOnlySign(String text){
        int result = NUMBER_IGUAL_QUE;
        if(text!=null && text.length()>=1) {
            if (text.charAt(0) == '>') {
                result = NUMBER_MAYOR_QUE;
            } else if (text.charAt(0) == '<') {
                result = NUMBER_MENOR_QUE;
            }
        }
        return result;
    }

    /**
     * Obtine la versión de la aplicación como solo numero
     * @return una versión deconocida en el campo es representada con {@link Float#NaN}
     */
    public float getVersionAppNumber() {
        return getOnlyNumber(versionAppNumber);
    }

    /**
     * Obtiene el signo de la condición de la versión de la aplicación
     * @return by default {@link #NUMBER_IGUAL_QUE}
     */
    public int getVersionAppSign() {
        return getOnlySign(versionAppNumber);
    }

    public void setVersionAppNumber(String versionAppNumber) {
        this.versionAppNumber = versionAppNumber;
    }

    /**
     * Obtine la versión del SO como solo numero
     * @return una versión deconocida en el campo es representada con {@link Float#NaN}
     */
    public float getVersionSONumber() {
        return getOnlyNumber(versionSONumber);
    }

    /**
     * Obtiene el signo de la condición de la versión del SO
     * @return by default {@link #NUMBER_IGUAL_QUE}
     */
    public int getVersionSOSign() {
        return getOnlySign(versionSONumber);
    }

    public void setVersionSONumber(String versionSONumber) {
        this.versionSONumber = versionSONumber;
    }

    /**
     * Obtine lo dispositivos añadidos a filtrar
     * @return un array de nombres de dispositivo, "*" coincide con cualquiera
     */
    public String[] getDevices() {
        return devices;
    }

    public void setDevices(String[] devices) {
        this.devices = devices;
    }

    /**
     * Obtiene el mensage a mostrar al usuario si fuese necesario
     * @return un String of full message to show to user, if exists
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Obtiene marca para saber si es necesario bloquear a las aplicaciones que cumplan
     * las condiciones de la regla.
     * @return true si la aplicación debe bloquearse
     */
    public boolean isBloqued() {
        return bloqued;
    }

    public void setBloqued(boolean bloqued) {
        this.bloqued = bloqued;
    }

    /**
     * Obtiene la url asociada a la regla
     */
    public String getUrl() {
        return url;
    }

    public String getTextoUrl() {
        return textoUrl;
    }

    public boolean isNative() {
        return mNative;
    }

    public String getTextButton() {
        return textButton;
    }

    public void setTextButton(String textButton) {
        this.textButton = textButton;
    }

    public UEAccessRule(String versionAppNumber, String versionSONumber, String[] devices, String message, boolean bloqued, boolean mNative, String url, String textoUrl, String textButton) {
        this.versionAppNumber = versionAppNumber;
        this.versionSONumber = versionSONumber;
        this.devices = devices;
        this.message = message;
        this.bloqued = bloqued;
        this.mNative = mNative;
        this.url = url;
        this.textoUrl = textoUrl;
        this.textButton = textButton;
    }

    /**
     * Comprueba si un determinado dispositivo cumple la condición de la Regla
     * @param device nombre del dispositivo a comprobar
     * @return true en el dispositivo pasado coincide con alguno de la regla.
     */
    public boolean matchDevice(String device){
        // A null list means the rule applies to every device.
        boolean result = true;
        if(devices!=null){
            String[] devices = getDevices();
            result = false;
            for (String device_aux: devices){
                // "*" matches any name; otherwise the comparison is exact and case-sensitive.
                if(device_aux.equals("*") || device_aux.equals(device)){
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Comprueba si un determinado version cumple la condición de la Regla
     * @param appVersion integer of the app version.
     * @return true si la versión cumple las condiciones. False en el resto de casos,
     * también si la versión de la regla es desconocida.
     */
    public boolean matchAppVersion(int appVersion) {
        // '>' and '<' are inclusive: ">21" matches 21 and 22, "<21" matches 20 and 21. The int is
        // widened to float, and a NaN rule version fails all three comparisons, so the result is
        // false.
        int sign = getVersionAppSign();
        float versionNumber = getVersionAppNumber();
        switch (sign){
            case NUMBER_IGUAL_QUE:
                return appVersion == versionNumber;
            case NUMBER_MAYOR_QUE:
                return appVersion >= versionNumber;
            case NUMBER_MENOR_QUE:
                return appVersion <= versionNumber;
        }
        return false;
    }

    /**
     * Comprueba si un determinado SO cumple la condición de la Regla
     * @param soVersion integer of the SO version.
     * @return true si la versión cumple las condiciones. False en el resto de casos,
     * también si la versión de la regla es desconocida.
     */
    public boolean matchSOVersion(int soVersion){
        // Same rules as matchAppVersion: "<5" matches SO version 5 and below, and a missing or
        // unparseable value never matches.
        int sign = getVersionSOSign();
        float versionNumber = getVersionSONumber();
        switch (sign){
            case NUMBER_IGUAL_QUE:
                return soVersion == versionNumber;
            case NUMBER_MAYOR_QUE:
                return soVersion >= versionNumber;
            case NUMBER_MENOR_QUE:
                return soVersion <= versionNumber;
        }
        return false;
    }

    // Parcelable serialitization and reverse serialization

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor from Parcel reads fields in exactly this order; changing one side means
        // changing the other.
        dest.writeString(this.versionAppNumber);
        dest.writeString(this.versionSONumber);
        dest.writeString(this.message);
        // Booleans travel as 1 or 0 ints, and the reader treats only 1 as true.
        dest.writeInt(this.bloqued ? 1 : 0);
        dest.writeInt(this.mNative ? 1 : 0);
        dest.writeStringArray(this.devices);
        dest.writeString(this.url);
        dest.writeString(this.textoUrl);
        dest.writeString(this.textButton);
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild rules from a Parcel.
     */
    public static final Creator<UEAccessRule> CREATOR = new Creator<UEAccessRule>() {
        @Override
        public UEAccessRule createFromParcel(Parcel source) {
            return new UEAccessRule(source);
        }

        @Override
        public UEAccessRule[] newArray(int size) {
            return new UEAccessRule[size];
        }
    };

    private UEAccessRule(Parcel in) {
        this.versionAppNumber = in.readString();
        this.versionSONumber = in.readString();
        this.message = in.readString();
        this.bloqued = in.readInt() == 1;
        this.mNative = in.readInt() == 1;
        // A null array written by writeStringArray comes back as null, so matchDevice still
        // matches every device.
        this.devices = in.createStringArray();
        this.url = in.readString();
        this.textoUrl = in.readString();
        this.textButton = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        // equals and hashCode must cover the same fields; adding a field to one requires adding it
        // to the other.
        if (this == o) return true;
        if (!(o instanceof UEAccessRule)) return false;

        UEAccessRule that = (UEAccessRule) o;

        if (bloqued != that.bloqued) return false;
        if (mNative != that.mNative) return false;
        if (versionAppNumber != null ? !versionAppNumber.equals(that.versionAppNumber) : that.versionAppNumber != null)
            return false;
        if (versionSONumber != null ? !versionSONumber.equals(that.versionSONumber) : that.versionSONumber != null)
            return false;
        // Arrays.equals compares device arrays element by element rather than by reference, and
        // two null arrays are equal.
        if (!Arrays.equals(devices, that.devices)) return false;
        if (message != null ? !message.equals(that.message) : that.message != null) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        return textoUrl != null ? textoUrl.equals(that.textoUrl) : that.textoUrl == null;
    }

    @Override
    public int hashCode() {
        // Usual 31-multiplier combination: null fields contribute 0, and Arrays.hashCode agrees
        // with the element-wise equality above.
        int result = versionAppNumber != null ? versionAppNumber.hashCode() : 0;
        result = 31 * result + (versionSONumber != null ? versionSONumber.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(devices);
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (bloqued ? 1 : 0);
        result = 31 * result + (mNative ? 1 : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (textoUrl != null ? textoUrl.hashCode() : 0);
        return result;
    }
}
