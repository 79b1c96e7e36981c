/*
 * Models a team match with a home and an away competitor, scores, referee, a preview/chronicle
 * state and betting odds, on top of the shared event data of EventoDeportivo. The parser creates
 * it with an id and both competitors, then calls completaEvento with an attribute map, which fills
 * the parent's fields first and then this class's fields from keys named by the constants below.
 * equals and hashCode use the same set of fields, so they agree. Parcel writing and reading
 * delegate to the parent first, then handle this class's fields in one fixed order both sides
 * share.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.Competidor;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Clase encargada de representar la información asociada a un encuentro de evento deportivo de tipo colectivo.
 */
public class Encuentro extends EventoDeportivo implements Parcelable {

    /*
     ******************* ATTRIBUTES **********************************
     */
    public static final String RESULTADO_VISITANTE = "resultadovisitante";
    public static final String RESULTADO_LOCAL = "resultadolocal";
    public static final String ARBITRO = "arbitro";
    public static final String PREVIA_CRONICA = "previacronica";

    /**
     * CUOTAS names a nested map inside the attribute map; the CUOTAS_* keys below are looked up
     * inside that nested map, not at the top level.
     */
    public static final String CUOTAS = "cuotas";
    public static final String CUOTAS_LOCAL = "local";
    public static final String CUOTAS_VISITANTE = "visitante";
    public static final String CUOTAS_EMPATE = "empate";
    public static final String CUOTAS_LINK = "enlace";
    public static final String CUOTAS_LINK_URL = "url";

    public static final String ENLACE_DIRECTO = "enlaceDirecto";

    public static final String EQUIPO_LOCAL = "equipolocal";
    public static final String EQUIPO_VISITANTE = "equipovisitante";

    public static final Parcelable.Creator<Encuentro> CREATOR = new Parcelable.Creator<Encuentro>() {
        public Encuentro createFromParcel(Parcel in) {
            return new Encuentro(in);
        }

        public Encuentro[] newArray(int size) {
            return new Encuentro[size];
        }
    };
    protected Competidor local;
    protected Competidor visitante;
    /**
     * Read from the PREVIA_CRONICA attribute; stays 0 when the key is absent.
     */
    protected int        estadoCronicaPrevia;
    protected String     resultadoLocal;
    protected String     subResultadoLocal;
    protected String     resultadoVisitante;
    protected String     subResultadoVisitante;
    protected String     arbitro;
    protected String cuotaLocal;
    protected String cuotaEmpate;
    protected String cuotaVisitante;
    protected String cuotasLink;
    /**
     * Has no setter; it is only assigned when read from a parcel, is written back out, and takes
     * no part in equals or hashCode.
     */
    private String classname;

    public Encuentro(String id, Competidor local, Competidor visitante) {
        super(id);
        this.local = local;
        this.visitante = visitante;
    }

    public int getEstadoCronicaPrevia() {
        return estadoCronicaPrevia;
    }

    public void setEstadoCronicaPrevia(int estadoCronicaPrevia) {
        this.estadoCronicaPrevia = estadoCronicaPrevia;
    }

    public String getResultadoLocal() {
        return resultadoLocal;
    }

    public void setResultadoLocal(String resultadoLocal) {
        this.resultadoLocal = resultadoLocal;
    }

    public String getResultadoVisitante() {
        return resultadoVisitante;
    }

    public void setResultadoVisitante(String resultadoVisitante) {
        this.resultadoVisitante = resultadoVisitante;
    }

    public String getArbitro() {
        return arbitro;
    }

    public void setArbitro(String arbitro) {
        this.arbitro = arbitro;
    }

    public Competidor getLocal() {
        return local;
    }

    public void setLocal(Competidor local) {
        this.local = local;
    }

    public Competidor getVisitante() {
        return visitante;
    }

    public void setVisitante(Competidor visitante) {
        this.visitante = visitante;
    }

    public String getCuotaLocal() {
        return cuotaLocal;
    }

    public void setCuotaLocal(String cuotaLocal) {
        this.cuotaLocal = cuotaLocal;
    }

    public String getCuotaEmpate() {
        return cuotaEmpate;
    }

    public void setCuotaEmpate(String cuotaEmpate) {
        this.cuotaEmpate = cuotaEmpate;
    }

    public String getCuotaVisitante() {
        return cuotaVisitante;
    }

    public void setCuotaVisitante(String cuotaVisitante) {
        this.cuotaVisitante = cuotaVisitante;
    }

    public String getCuotasLink() {
        return cuotasLink;
    }

    public void setCuotasLink(String cuotasLink) {
        this.cuotasLink = cuotasLink;
    }

    public String getSubResultadoLocal() {
        return subResultadoLocal;
    }

    public void setSubResultadoLocal(String subResultadoLocal) {
        this.subResultadoLocal = subResultadoLocal;
    }

    public String getSubResultadoVisitante() {
        return subResultadoVisitante;
    }

    public void setSubResultadoVisitante(String subResultadoVisitante) {
        this.subResultadoVisitante = subResultadoVisitante;
    }

    /**
     * Two matches are equal when scores, referee, preview state, both competitors and all four
     * odds values match; id, sub-scores, classname and any fields held by EventoDeportivo are not
     * compared. Strings go through TextUtils.equals, which treats two nulls as equal, and two null
     * competitors on the same side also match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        else {
            if (o instanceof Encuentro) {
                Encuentro encuentro = (Encuentro) o;
                if(TextUtils.equals(this.resultadoLocal, encuentro.getResultadoLocal())
                        && TextUtils.equals(this.resultadoVisitante, encuentro.getResultadoVisitante())
                        && TextUtils.equals(this.arbitro, encuentro.getArbitro())
                        && this.estadoCronicaPrevia == encuentro.getEstadoCronicaPrevia()){

                    // Contemplamos la posibilidad de que el encuentro para el cual
                    // se esta haciendo la comprobación tenga el competidor nulo.
                    if(this.local == null && encuentro.getLocal() == null){

                    }else if(this.local != null){
                        // With this side's competitor set, the result comes from
                        // Competidor.equals, which Competidor does not override, so for plain
                        // Competidor objects it is a reference comparison and two parsed copies of
                        // the same team differ. If this side is null and the other is not, the
                        // matches are unequal.
                        if(local.equals(encuentro.getLocal())){

                        }else{
                            return false;
                        }
                    }else{
                        return false;
                    }

                    // Ahora el visitante.
                    if(this.visitante == null && encuentro.getVisitante() == null){

                    }else if(this.visitante != null){
                        if(this.visitante.equals(encuentro.getVisitante())){

                        }else{
                            return false;
                        }
                    }else{
                        return false;
                    }

                    // Odds are compared last, only after both competitors have matched.
                    if(TextUtils.equals(this.cuotaLocal, encuentro.getCuotaLocal())
                            && TextUtils.equals(this.cuotaEmpate, encuentro.getCuotaEmpate())
                            && TextUtils.equals(this.cuotaVisitante, encuentro.getCuotaVisitante())
                            && TextUtils.equals(this.cuotasLink, encuentro.getCuotasLink())){
                        return true;
                    }else{
                        return false;
                    }
                }else{
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Hashes the same ten values equals compares, boxing estadoCronicaPrevia, so equal matches
     * give equal hashes; local and visitante hash through Competidor.hashCode, matching the
     * comparison used in equals.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{resultadoLocal, resultadoVisitante, arbitro,
                estadoCronicaPrevia, local, visitante, cuotaLocal, cuotaEmpate, cuotaVisitante,
                cuotasLink});
    }

    /**
     * Método usado por el parseador para rellenar los atributos del encuentro, además de los
     * comunes de EventoDeportivo.
     *
     * @param mapaAtributos
     */
    @Override
    public Encuentro completaEvento(HashMap<String, Object> mapaAtributos) {
        // Runs first so the parent's common attributes are filled before this class's keys; any
        // url set there is replaced below when ENLACE_DIRECTO is present.
        super.completaEvento(mapaAtributos);

        // Each key is copied only when present, so absent keys keep earlier values, while a
        // present key with a null value writes null.
        if(mapaAtributos.containsKey(Encuentro.RESULTADO_LOCAL)){
            this.resultadoLocal = (String) mapaAtributos.get(Encuentro.RESULTADO_LOCAL);
        }

        if(mapaAtributos.containsKey(Encuentro.RESULTADO_VISITANTE)){
            this.resultadoVisitante = (String) mapaAtributos.get(Encuentro.RESULTADO_VISITANTE);
        }

        if(mapaAtributos.containsKey(Encuentro.ARBITRO)){
            this.arbitro = (String) mapaAtributos.get(Encuentro.ARBITRO);
        }

        if(mapaAtributos.containsKey(Encuentro.PREVIA_CRONICA)){
            // The value is unboxed, so it must be a non-null Integer; null throws
            // NullPointerException and a Long or String throws ClassCastException.
            this.estadoCronicaPrevia = (Integer) mapaAtributos.get(Encuentro.PREVIA_CRONICA);
        }

        if (mapaAtributos.containsKey(Encuentro.CUOTAS)) {
            // The nested map is cast without checking its element types; each odds entry is copied
            // only if the map is non-null and contains that key, and the CUOTAS_LINK entry is
            // taken directly as the link string.
            HashMap<String, String> myMap = (HashMap<String, String>) mapaAtributos.get(Encuentro.CUOTAS);
            if (myMap != null && myMap.containsKey(CUOTAS_LOCAL)) {
                cuotaLocal = myMap.get(CUOTAS_LOCAL);
            }
            if (myMap != null && myMap.containsKey(CUOTAS_EMPATE)) {
                cuotaEmpate = myMap.get(CUOTAS_EMPATE);
            }
            if (myMap != null && myMap.containsKey(CUOTAS_VISITANTE)) {
                cuotaVisitante = myMap.get(CUOTAS_VISITANTE);
            }
            if (myMap != null && myMap.containsKey(CUOTAS_LINK)) {
                cuotasLink = myMap.get(CUOTAS_LINK);
            }
        }

        // Stores the live-coverage link in the inherited url field.
        if(mapaAtributos.containsKey(Encuentro.ENLACE_DIRECTO)){
            this.url = (String) mapaAtributos.get(Encuentro.ENLACE_DIRECTO);
        }

        // Returns this so the call can be chained right after construction.
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first because the Parcel constructor calls super(in) first; the
        // two orders must line up.
        super.writeToParcel(dest, flags);
        // writeParcelable records the class name before the object, so a null competitor is
        // allowed and reads back as null.
        dest.writeParcelable(this.local, flags);
        dest.writeParcelable(this.visitante, flags);
        dest.writeInt(this.estadoCronicaPrevia);
        dest.writeString(this.resultadoLocal);
        dest.writeString(this.subResultadoLocal);
        dest.writeString(this.resultadoVisitante);
        dest.writeString(this.subResultadoVisitante);
        dest.writeString(this.arbitro);
        dest.writeString(this.cuotaLocal);
        dest.writeString(this.cuotaEmpate);
        dest.writeString(this.cuotaVisitante);
        dest.writeString(this.cuotasLink);
        dest.writeString(this.classname);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch would shift every
     * later value.
     */
    protected Encuentro(Parcel in) {
        super(in);
        // Competidor's class loader lets readParcelable locate Competidor.CREATOR to rebuild the
        // object.
        this.local = in.readParcelable(Competidor.class.getClassLoader());
        this.visitante = in.readParcelable(Competidor.class.getClassLoader());
        this.estadoCronicaPrevia = in.readInt();
        this.resultadoLocal = in.readString();
        this.subResultadoLocal = in.readString();
        this.resultadoVisitante = in.readString();
        this.subResultadoVisitante = in.readString();
        this.arbitro = in.readString();
        this.cuotaLocal = in.readString();
        this.cuotaEmpate = in.readString();
        this.cuotaVisitante = in.readString();
        this.cuotasLink = in.readString();
        this.classname = in.readString();
    }
}
