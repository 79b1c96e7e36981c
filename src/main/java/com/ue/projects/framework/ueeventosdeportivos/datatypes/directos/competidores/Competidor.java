/*
 * Holds one competitor of a sporting event (ids, names, nationality, image and page links, a sham
 * flag) and carries it between Android components as a Parcelable. A JSON parser fills it through
 * the setters or constructors, then can pass a map of remaining attributes to completaCompetidor,
 * which copies the nationality. writeToParcel and the Parcel constructor must keep the same field
 * order, because a parcel stores values by position, not by name.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Esquema de clase.
 * <p/>
 * {
 * "nombre": "N. Gasquet",
 * "nombre_corto": "Gasquet, N.",
 * "sham": false,
 * "id": "45020",
 * "id_publi": "",
 * "nationality": "FRA"
 * }
 */
public class Competidor implements Parcelable{

	public static final Parcelable.Creator<Competidor> CREATOR = new Parcelable.Creator<Competidor>() {
		@Override
		public Competidor createFromParcel(Parcel source) {
			return new Competidor(source);
		}

		@Override
		public Competidor[] newArray(int size) {
			return new Competidor[size];
		}
	};
	public static final String ID          = "id";
	public static final String NOMBRE      = "nombre";
	public static final String NOMBRE_CORTO  ="nombre_corto";
	public static final String SHAM          ="sham";
	public static final String PUBLICIDAD    ="id_publi";
	public static final String NACIONALIDAD  ="nationality";

	public static final String URL          ="url";
	// Url que lleva a la web
	public static final String URL_WEB      ="url_web";
	// Url que lleva a los videos
	public static final String VIDEOS      ="videos";

	public static final String JSON_API   ="jsonAPI";

	protected String     id;
	protected String     nombre;
	protected String     nombreCorto;
	protected String     nacionalidad;
	protected String     imageUrl;
	protected String     imageLogoUrl;
	protected String     urlWeb;
	protected String     videosUrl;
	protected String     idPubli;


	protected String 	 noticiasUrl;
	/**
	 * Boxed, so it is null until set; a parcel round-trip turns that null into false.
	 */
	protected Boolean 	 sham;
	protected String       jsonAPI;

	public Competidor(String id,String nombre) {
		this.id = id;
		this.nombre = nombre;
	}

	public Competidor(){

	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNombre() {
		return nombre;
	}

	/**
	 * Shortens nombre, which must be non-null, by cutting its first whitespace-separated word to
	 * an initial plus a dot: "Richard Gasquet" gives "R. Gasquet" and "Rafael Nadal Parera" gives
	 * "R. Nadal Parera". It never reads nombreCorto, so setShortName does not change its result.
	 */
	public String getShortName(){
		String shortName = null;
		String splittedTokens[] = nombre.trim().split("\\s");
		StringBuffer auxiliar = new StringBuffer();
		if(splittedTokens.length > 1) {
			splittedTokens[0] = String.format("%s.", splittedTokens[0].charAt(0));
			for (String token : splittedTokens) {
				auxiliar.append(token).append(" ");
			}
			auxiliar.trimToSize();
			shortName = auxiliar.toString().trim();
		}else{
			// A single-word name comes back trimmed, so "  Nadal " gives "Nadal"; an empty name
			// gives "".
			auxiliar.append(nombre);
			shortName = auxiliar.toString().trim();
		}
		return shortName;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getNacionalidad() {
		return nacionalidad;
	}

	public void setNacionalidad(String nacionalidad) {
		this.nacionalidad = nacionalidad;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Picks the logo URL unless it is null or empty, otherwise falls back to imageUrl, which may
	 * itself be null.
	 */
	public String getImageToLoad(){
		String imageToLoad = null;
		if(!TextUtils.isEmpty(this.imageLogoUrl)){
			imageToLoad = this.imageLogoUrl;
		}else{
			imageToLoad = this.imageUrl;
		}
		return imageToLoad;
	}

	public String getImageLogoUrl() {
		return imageLogoUrl;
	}

	public void setImageLogoUrl(String imageLogoUrl) {
		this.imageLogoUrl = imageLogoUrl;
	}

	public String getNoticiasUrl() {
		return noticiasUrl;
	}

	public void setNoticiasUrl(String noticiasUrl) {
		this.noticiasUrl = noticiasUrl;
	}

	/**
	 * nombreCorto only travels through the parcel; getShortName derives its value from nombre
	 * instead.
	 */
	public void setShortName(String shortName){
		this.nombreCorto = shortName;
	}

	public String getUrlWeb() {
		return urlWeb;
	}

	public void setUrlWeb(String urlWeb) {
		this.urlWeb = urlWeb;
	}

	public String getVideosUrl() {
		return videosUrl;
	}

	public void setVideosUrl(String videosUrl) {
		this.videosUrl = videosUrl;
	}

	public String getIdPubli() {
		return idPubli;
	}

	public void setIdPubli(String idPubli) {
		this.idPubli = idPubli;
	}

	public String getJsonAPI() {
		return jsonAPI;
	}

	public void setJsonAPI(String jsonAPI) {
		this.jsonAPI = jsonAPI;
	}

	public Boolean getSham() {
		return sham;
	}

	public void setSham(Boolean sham) {
		this.sham = sham;
	}

	/**
	 * Metodo usado por el parseador de JSON que ayudará a completar los atributos del competidor
	 * que no se han cogido directamente en el parseo.
	 *
	 * @param mapaAtributos
	 */
	public void completaCompetidor(HashMap<String, Object> mapaAtributos){
		// A present key with a null value still overwrites nacionalidad with null; a non-String
		// value fails the cast with ClassCastException.
		if(mapaAtributos.containsKey(Competidor.NACIONALIDAD)){
			String nacionalidad = (String) mapaAtributos.get(Competidor.NACIONALIDAD);
			this.nacionalidad = nacionalidad;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Adding a field means writing it here and reading it in the Parcel constructor at the same
	 * position.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.nombre);
		dest.writeString(this.nombreCorto);
		dest.writeString(this.nacionalidad);
		dest.writeString(this.imageUrl);
		dest.writeString(this.imageLogoUrl);
		dest.writeString(this.noticiasUrl);
		dest.writeString(this.urlWeb);
		dest.writeString(this.videosUrl);
		dest.writeString(this.idPubli);
		dest.writeString(this.jsonAPI);
		// Stored as an int: true gives 1, while false and null both give 0.
		dest.writeInt(Boolean.TRUE.equals(this.sham) ? 1:0);
	}

	protected Competidor(Parcel in) {
		this.id = in.readString();
		this.nombre = in.readString();
		this.nombreCorto = in.readString();
		this.nacionalidad = in.readString();
		this.imageUrl = in.readString();
		this.imageLogoUrl = in.readString();
		this.noticiasUrl = in.readString();
		this.urlWeb = in.readString();
		this.videosUrl = in.readString();
		this.idPubli = in.readString();
		this.jsonAPI = in.readString();
		// Any value other than 1 reads back as false, so a null flag returns as false rather than
		// null.
		this.sham = in.readInt() == 1;
	}
}
