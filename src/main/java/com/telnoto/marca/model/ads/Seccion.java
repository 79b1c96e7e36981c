/*
 * Holds one section's id, name and ad settings, filled by Gson from JSON whose snake_case keys are
 * bound to the fields through SerializedName. sectionType classifies the section by looking for
 * fixed substrings in its id string, and getMyTeamSectionFromId turns one of the resulting type
 * constants into a fixed section code string. The two methods can be chained:
 * getMyTeamSectionFromId(sectionType()) gives the code for the current id, or null for an ordinary
 * section. The remaining members are plain accessors with no validation.
 */
package com.telnoto.marca.model.ads;

import com.google.gson.annotations.SerializedName;

public class Seccion {

	/**
	 * sectionType returns TYPE_SECTION for any id that does not start with "Team", and one of the
	 * other three constants for ids that do.
	 */
	public static final int TYPE_SECTION = 0;
	public static final int TYPE_MYTEAM_NEWS = 1;
	public static final int TYPE_MYTEAM_GAMES = 2;
	public static final int TYPE_MYTEAM_VIDEOS = 3;
	private String id;
	private String nombre;
	/**
	 * Gson fills each annotated field from the JSON key named here, so renaming the Java field is
	 * harmless but changing the annotation string breaks the binding.
	 */
	@SerializedName(value = "publicidad_android_dfp")
	private String publicidadAndroidDfp;
	@SerializedName(value = "publicidad_android_dfp_extras_richmedia")
	private DFPExtraParams publicidadAndroidDfpExtrasRichmedia;
	@SerializedName(value = "publicidad_android_dfp_extras_interstitial")
	private DFPExtraParams publicidadAndroidDfpExtrasInterstitial;
	@SerializedName(value = "publicidad_android_dfp_extras_banner")
	private DFPExtraParams publicidadAndroidDfpExtrasBanner;
	@SerializedName(value = "publicidad_android_lista")
	private String publicidadAndroidLista;
	@SerializedName(value = "publicidad_android_detalle")
	private String publicidadAndroidDetalle;
	@SerializedName(value = "publicidad_android_vast_preroll")
	private String publicidadAndroidVastPreroll;
	@SerializedName(value = "publicidad_android_resultados")
	private String publicidadAndroidResultados;
	@SerializedName(value = "publicidad_android_clasificacion")
	private String publicidadAndroidClasificacion;
	@SerializedName(value = "publicidad_android_calendario")
	private String publicidadAndroidCalendario;
	
	/**
	 * Recomputed on every call from id, which must be non-null or startsWith throws
	 * NullPointerException; the checks are case-sensitive. "News" is tested before "Videos", so
	 * "TeamNewsVideos" gives TYPE_MYTEAM_NEWS. Any other "Team" id, even "Team" alone, falls
	 * through to TYPE_MYTEAM_GAMES, and "Home" gives TYPE_SECTION.
	 */
	public int sectionType() {
		
		if (id.startsWith("Team")) {
			if (id.contains("News")) {
				return TYPE_MYTEAM_NEWS;
			} else if (id.contains("Videos")) {
				return TYPE_MYTEAM_VIDEOS;
			} else {
				return TYPE_MYTEAM_GAMES;
			}
		} else {
			return TYPE_SECTION;
		}
	}
	
	/**
	 * The parameter is a type constant, not a section id, and it shadows the id field. The switch
	 * has no default, so TYPE_SECTION or any unknown value returns null; callers must check for
	 * it. For an id of "TeamVideos", sectionType() yields 3 and this method returns "-8944".
	 */
	public String getMyTeamSectionFromId(int id) {
		
		String section = null;
		
		switch(id) {
		
		case TYPE_MYTEAM_NEWS:
			section = "-8943";
			break;
		case TYPE_MYTEAM_GAMES:
			section = "-8945";
			break;
		case TYPE_MYTEAM_VIDEOS:
			section = "-8944";
			break;
		}
		
		return section;
		
	}
	
	public String getId() {
		return id;
	}

	/**
	 * Because sectionType reads id on every call, changing the id here changes its next result.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getPublicidadAndroidDfp() {
		return publicidadAndroidDfp;
	}

	public void setPublicidadAndroidDfp(String publicidadAndroidDfp) {
		this.publicidadAndroidDfp = publicidadAndroidDfp;
	}

	public DFPExtraParams getPublicidadAndroidDfpExtrasRichmedia() {
		return publicidadAndroidDfpExtrasRichmedia;
	}

	public void setPublicidadAndroidDfpExtrasRichmedia(
			DFPExtraParams publicidadAndroidDfpExtrasRichmedia) {
		this.publicidadAndroidDfpExtrasRichmedia = publicidadAndroidDfpExtrasRichmedia;
	}

	public DFPExtraParams getPublicidadAndroidDfpExtrasInterstitial() {
		return publicidadAndroidDfpExtrasInterstitial;
	}

	public void setPublicidadAndroidDfpExtrasInterstitial(
			DFPExtraParams publicidadAndroidDfpExtrasInterstitial) {
		this.publicidadAndroidDfpExtrasInterstitial = publicidadAndroidDfpExtrasInterstitial;
	}

	public DFPExtraParams getPublicidadAndroidDfpExtrasBanner() {
		return publicidadAndroidDfpExtrasBanner;
	}

	public void setPublicidadAndroidDfpExtrasBanner(
			DFPExtraParams publicidadAndroidDfpExtrasBanner) {
		this.publicidadAndroidDfpExtrasBanner = publicidadAndroidDfpExtrasBanner;
	}

	public String getPublicidadAndroidLista() {
		return publicidadAndroidLista;
	}

	public void setPublicidadAndroidLista(String publicidadAndroidLista) {
		this.publicidadAndroidLista = publicidadAndroidLista;
	}

	public String getPublicidadAndroidDetalle() {
		return publicidadAndroidDetalle;
	}

	public void setPublicidadAndroidDetalle(String publicidadAndroidDetalle) {
		this.publicidadAndroidDetalle = publicidadAndroidDetalle;
	}

	public String getPublicidadAndroidVastPreroll() {
		return publicidadAndroidVastPreroll;
	}

	public void setPublicidadAndroidVastPreroll(String publicidadAndroidVastPreroll) {
		this.publicidadAndroidVastPreroll = publicidadAndroidVastPreroll;
	}

	public String getPublicidadAndroidResultados() {
		return publicidadAndroidResultados;
	}

	public void setPublicidadAndroidResultados(String publicidadAndroidResultados) {
		this.publicidadAndroidResultados = publicidadAndroidResultados;
	}

	public String getPublicidadAndroidClasificacion() {
		return publicidadAndroidClasificacion;
	}

	public void setPublicidadAndroidClasificacion(
			String publicidadAndroidClasificacion) {
		this.publicidadAndroidClasificacion = publicidadAndroidClasificacion;
	}

	public String getPublicidadAndroidCalendario() {
		return publicidadAndroidCalendario;
	}

	public void setPublicidadAndroidCalendario(String publicidadAndroidCalendario) {
		this.publicidadAndroidCalendario = publicidadAndroidCalendario;
	}

}
