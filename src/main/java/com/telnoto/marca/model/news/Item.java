/*
 * Holds one news entry as a mutable, serializable set of nullable fields. These cover title, url,
 * description, creator and date; several media strings; parallel title, entradilla, cintillo and
 * media fields for portada, portadilla and noticia; and a few live and comment values. Two
 * positional constructors fill the core and media fields, the no-argument one leaves every
 * reference null, and setters fill the rest afterwards. isValid treats an item as usable once any
 * of twelve core fields is non-null. Several fields are reachable through two accessor names, so a
 * write through either is seen by both.
 */
package com.telnoto.marca.model.news;

import com.telnoto.marca.model.MarcaBaseObject;

import java.io.Serializable;

public class Item extends MarcaBaseObject implements Serializable {

	/**
	 * Returns true as soon as any one of twelve fields is non-null: title, url, description, the
	 * four media_ text fields, creator, date, live, mediaHiRes and media_video. Fields such as
	 * enlace, guid, section and the portada, portadilla and noticia ones are not checked. An item
	 * built with the no-argument constructor and given only setEnlace therefore still returns
	 * false.
	 */
	public boolean isValid() {
		return (this.title != null || this.url != null || this.description != null || this.media_title != null
				|| this.media_content != null || this.media_thumbnail != null || this.media_description != null
				|| this.creator != null || this.date != null || this.live != null || this.mediaHiRes != null || this.media_video != null);
	}

	/**
	 * Java serialization compares this value when reading a stored Item, and changing it makes
	 * previously serialized items fail to load. If it is left unchanged, fields added later load
	 * at their default values.
	 */
	private static final long serialVersionUID = 733087367080241317L;

	private String hasIcon;
	
	
	private String guid;

	private String live;

	private String numComments;

	/**
	 * Like tipoCodificacionEstado and isSuperCronica below, this is a boxed Integer that stays
	 * null until set. Unboxing it into an int while unset throws NullPointerException.
	 */
	private Integer liveStatus;

	private Integer tipoCodificacionEstado;

	private Integer isSuperCronica;

	private String mediaHiRes;

	private String description;

	private String creator;

	private String date;

	/**
	 * Kept apart from url: setEnlace never changes url, and isValid ignores this field.
	 */
	private String enlace;

	private String title;

	private String media_title;

	private String media_content;

	private String media_thumbnail;

	private String media_description;

	private String media_video;

	private String section;

	private String portadaTitle;
	
	private String portadaEntradilla;

	private String portadaCintillo;

	private String portadillaTitle;

	private String portadillaEntradilla;

	private String portadillaCintillo;

	private String noticiaTitle;

	private String noticiaEntradilla;

	private String noticiaCintillo;

	private String tieneComentarios;
	
	private String mediaPortadaTitle;
	
	private String mediaPortadaDescription;
	
	private String mediaPortadaContent;
	
	private String mediaPortadaThumbnail;
	
	private String mediaPortadillaTitle;
	
	private String mediaPortadillaDescription;
	
	private String mediaPortadillaContent;
	
	private String mediaPortadillaThumbnail;
	
	private String mediaNoticiaTitle;
	
	private String mediaNoticiaContent;
	
	private String mediaNoticiaThumbnail;

	/**
	 * Primitive int, so it reads 0 until set_id is called; none of the constructors assigns it.
	 */
	private int _id;

	private String url;

	/**
	 * Fills exactly the twelve fields isValid checks, so any non-null argument makes the item
	 * valid. mediaVideo is the last parameter here but the eighth in the longer constructor. Every
	 * parameter is a String, so a misplaced argument compiles and lands in the wrong field.
	 */
	public Item(String titulo, String url, String description, String MediaTitle, String MediaContent, String MediaThumbnail, String MediaDescription,
			String creator, String date, String live, String mediaHiRes,String mediaVideo) {
		super();
		this.title = titulo;
		this.url = url;
		this.description = description;
		this.media_title = MediaTitle;
		this.media_content = MediaContent;
		this.media_thumbnail = MediaThumbnail;
		this.media_description = MediaDescription;
		this.creator = creator;
		this.date = date;
		this.live = live;
		this.mediaHiRes = mediaHiRes;
		this.media_video = mediaVideo;
	}


	/**
	 * Sets the same twelve core fields plus the eleven mediaPortada, mediaPortadilla and
	 * mediaNoticia fields, twenty-three in all. Every other field, such as portadaTitle, enlace,
	 * guid, section, numComments and liveStatus, stays null until its setter runs.
	 */
	public Item(String titulo, String url,  String description, String MediaTitle, String MediaContent,
			String MediaThumbnail, String MediaDescription,String mediaVideo, String creator, String date,
			String live, String mediaHiRes, String mediaPortadaTitle,
			String mediaPortadaDescription, String mediaPortadaContent,
			String mediaPortadaThumbnail, String mediaPortadillaTitle,
			String mediaPortadillaDescription, String mediaPortadillaContent,
			String mediaPortadillaThumbnail, String mediaNoticiaTitle,
			String mediaNoticiaContent, String mediaNoticiaThumbnail) {
		super();
		this.title = titulo;
		this.url = url;
		this.description = description;
		this.media_title = MediaTitle;
		this.media_content = MediaContent;
		this.media_thumbnail = MediaThumbnail;
		this.media_description = MediaDescription;
		this.media_video = mediaVideo;
		this.creator = creator;
		this.date = date;
		this.live = live;
		this.mediaHiRes = mediaHiRes;
		this.mediaPortadaTitle = mediaPortadaTitle;
		this.mediaPortadaDescription = mediaPortadaDescription;
		this.mediaPortadaContent = mediaPortadaContent;
		this.mediaPortadaThumbnail = mediaPortadaThumbnail;
		this.mediaPortadillaTitle = mediaPortadillaTitle;
		this.mediaPortadillaDescription = mediaPortadillaDescription;
		this.mediaPortadillaContent = mediaPortadillaContent;
		this.mediaPortadillaThumbnail = mediaPortadillaThumbnail;
		this.mediaNoticiaTitle = mediaNoticiaTitle;
		this.mediaNoticiaContent = mediaNoticiaContent;
		this.mediaNoticiaThumbnail = mediaNoticiaThumbnail;
	}
	


	/**
	 * Leaves every reference field null and _id at 0, so isValid returns false until one of its
	 * twelve fields is set.
	 */
	public Item() {
		
	}

	/**
	 * Reads the same title field as getTitle. setTitulo and setTitle likewise write one field, so
	 * the two pairs are interchangeable.
	 */
	public final String getTitulo() {
		return this.title;
	}

	public final void setTitulo(String titulo) {
		this.title = titulo;
	}

	public final String getUrl() {
		return this.url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}
	
	public final String getDescription() {
		return this.description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * Reads the same field as getMedia_title. The media content, thumbnail, description and video
	 * fields likewise each have a camelCase and an underscore accessor bound to one field.
	 */
	public final String getMediaTitle() {
		return this.media_title;
	}

	public final void setMediaTitle(String MediaTitle) {
		this.media_title = MediaTitle;
	}
	
	public final String getMediaContent() {
		return this.media_content;
	}

	public final void setMediaContent(String MediaContent) {
		this.media_content = MediaContent;
	}
	
	public final String getMediaThumbnail() {
		return this.media_thumbnail;
	}

	public final void setMediaThumbnail(String MediaThumbnail) {
		this.media_thumbnail = MediaThumbnail;
	}
	
	public final String getMediaDescription() {
		return this.media_description;
	}

	public final void setMediaDescription(String MediaDescription) {
		this.media_description = MediaDescription;
	}
	
	
	public final String getCreator() {
		return this.creator;
	}

	public final void setCreator(String creator) {
		this.creator = creator;
	}
	
	public final String getDate() {
		return this.date;
	}

	public final void setDate(String date) {
		this.date = date;
	}
	
	/**
	 * Not final, unlike the accessors above, so a subclass may override it; getMedia_video reads
	 * the same field directly.
	 */
	public String getMediaVideo() {
		return media_video;
	}

	public void setMediaVideo(String mediaVideo) {
		this.media_video = mediaVideo;
	}



	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	/**
	 * live is one of the fields isValid checks, so setting it to any non-null value makes an
	 * otherwise empty item valid.
	 */
	public String getLive() {
		return live;
	}

	public void setLive(String live) {
		this.live = live;
	}

	/**
	 * Stored as a String, not a number, so any numeric use needs parsing and a null check.
	 */
	public String getNumComments() {
		return numComments;
	}

	public void setNumComments(String numComments) {
		this.numComments = numComments;
	}

	public String getMediaHiRes() {
		return mediaHiRes;
	}

	public void setMediaHiRes(String mediaHiRes) {
		this.mediaHiRes = mediaHiRes;
	}

	public String getMediaPortadaTitle() {
		return mediaPortadaTitle;
	}

	public void setMediaPortadaTitle(String mediaPortadaTitle) {
		this.mediaPortadaTitle = mediaPortadaTitle;
	}

	public String getMediaPortadaDescription() {
		return mediaPortadaDescription;
	}

	public void setMediaPortadaDescription(String mediaPortadaDescription) {
		this.mediaPortadaDescription = mediaPortadaDescription;
	}

	public String getMediaPortadaContent() {
		return mediaPortadaContent;
	}

	public void setMediaPortadaContent(String mediaPortadaContent) {
		this.mediaPortadaContent = mediaPortadaContent;
	}

	public String getMediaPortadaThumbnail() {
		return mediaPortadaThumbnail;
	}

	public void setMediaPortadaThumbnail(String mediaPortadaThumbnail) {
		this.mediaPortadaThumbnail = mediaPortadaThumbnail;
	}

	public String getMediaPortadillaTitle() {
		return mediaPortadillaTitle;
	}

	public void setMediaPortadillaTitle(String mediaPortadillaTitle) {
		this.mediaPortadillaTitle = mediaPortadillaTitle;
	}

	public String getMediaPortadillaDescription() {
		return mediaPortadillaDescription;
	}

	public void setMediaPortadillaDescription(String mediaPortadillaDescription) {
		this.mediaPortadillaDescription = mediaPortadillaDescription;
	}

	public String getMediaPortadillaContent() {
		return mediaPortadillaContent;
	}

	public void setMediaPortadillaContent(String mediaPortadillaContent) {
		this.mediaPortadillaContent = mediaPortadillaContent;
	}

	public String getMediaPortadillaThumbnail() {
		return mediaPortadillaThumbnail;
	}

	public void setMediaPortadillaThumbnail(String mediaPortadillaThumbnail) {
		this.mediaPortadillaThumbnail = mediaPortadillaThumbnail;
	}

	public String getMediaNoticiaTitle() {
		return mediaNoticiaTitle;
	}

	public void setMediaNoticiaTitle(String mediaNoticiaTitle) {
		this.mediaNoticiaTitle = mediaNoticiaTitle;
	}

	public String getMediaNoticiaContent() {
		return mediaNoticiaContent;
	}

	public void setMediaNoticiaContent(String mediaNoticiaContent) {
		this.mediaNoticiaContent = mediaNoticiaContent;
	}

	public String getMediaNoticiaThumbnail() {
		return mediaNoticiaThumbnail;
	}

	public void setMediaNoticiaThumbnail(String mediaNoticiaThumbnail) {
		this.mediaNoticiaThumbnail = mediaNoticiaThumbnail;
	}

	public String getEnlace() {
		return enlace;
	}

	public void setEnlace(String enlace) {
		this.enlace = enlace;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMedia_title() {
		return media_title;
	}

	public void setMedia_title(String media_title) {
		this.media_title = media_title;
	}

	public String getMedia_content() {
		return media_content;
	}

	public void setMedia_content(String media_content) {
		this.media_content = media_content;
	}

	public String getMedia_thumbnail() {
		return media_thumbnail;
	}

	public void setMedia_thumbnail(String media_thumbnail) {
		this.media_thumbnail = media_thumbnail;
	}

	public String getMedia_description() {
		return media_description;
	}

	public void setMedia_description(String media_description) {
		this.media_description = media_description;
	}

	public String getMedia_video() {
		return media_video;
	}

	public void setMedia_video(String media_video) {
		this.media_video = media_video;
	}

	/**
	 * Returns 0 for an item whose id was never set, so a real id of 0 cannot be told apart from an
	 * unset one here.
	 */
	public int get_id() {
		return this._id;
	}

	public void set_id(int id) {
		this._id = id;
	}

	/**
	 * @return the section
	 */
	public String getSection() {
		return section;
	}

	/**
	 * @param section
	 *            the section to set
	 */
	public void setSection(String section) {
		this.section = section;
	}

	/**
	 * The portada, portadilla and noticia title, entradilla and cintillo fields are set only
	 * through their setters; no constructor touches them.
	 */
	public String getPortadaEntradilla() {
		return portadaEntradilla;
	}

	public void setPortadaEntradilla(String portadaEntradilla) {
		this.portadaEntradilla = portadaEntradilla;
	}

	public String getPortadaCintillo() {
		return portadaCintillo;
	}

	public void setPortadaCintillo(String portadaCintillo) {
		this.portadaCintillo = portadaCintillo;
	}

	public String getPortadillaTitle() {
		return portadillaTitle;
	}

	public void setPortadillaTitle(String portadillaTitle) {
		this.portadillaTitle = portadillaTitle;
	}

	public String getPortadillaEntradilla() {
		return portadillaEntradilla;
	}

	public void setPortadillaEntradilla(String portadillaEntradilla) {
		this.portadillaEntradilla = portadillaEntradilla;
	}

	public String getPortadillaCintillo() {
		return portadillaCintillo;
	}

	public void setPortadillaCintillo(String portadillaCintillo) {
		this.portadillaCintillo = portadillaCintillo;
	}

	public String getNoticiaTitle() {
		return noticiaTitle;
	}

	public void setNoticiaTitle(String noticiaTitle) {
		this.noticiaTitle = noticiaTitle;
	}

	public String getNoticiaEntradilla() {
		return noticiaEntradilla;
	}

	public void setNoticiaEntradilla(String noticiaEntradilla) {
		this.noticiaEntradilla = noticiaEntradilla;
	}

	public String getNoticiaCintillo() {
		return noticiaCintillo;
	}

	public void setNoticiaCintillo(String noticiaCintillo) {
		this.noticiaCintillo = noticiaCintillo;
	}

	public String getTieneComentarios() {
		return tieneComentarios;
	}

	public void setTieneComentarios(String tieneComentarios) {
		this.tieneComentarios = tieneComentarios;
	}



	public Integer getLiveStatus() {
		return liveStatus;
	}



	public void setLiveStatus(Integer liveStatus) {
		this.liveStatus = liveStatus;
	}



	public Integer getTipoCodificacionEstado() {
		return tipoCodificacionEstado;
	}



	public void setTipoCodificacionEstado(Integer tipoCodificacionEstado) {
		this.tipoCodificacionEstado = tipoCodificacionEstado;
	}



	/**
	 * Returns an Integer, not a boolean: null when never set, otherwise the stored number.
	 */
	public Integer isSuperCronica() {
		return isSuperCronica;
	}



	public void setIsSuperCronica(Integer isSuperCronica) {
		this.isSuperCronica = isSuperCronica;
	}
	
	/**
	 * Like tieneComentarios, this flag is kept as a String and returned unchanged, with no
	 * conversion to boolean.
	 */
	public String getHasIcon() {
		return hasIcon;
	}



	public void setHasIcon(String hasIcon) {
		this.hasIcon = hasIcon;
	}


	
	/**
	 * Neither constructor assigns portadaTitle, so this returns null until setPortadaTitle is
	 * called.
	 */
	public String getPortadaTitle() {
		return portadaTitle;
	}


	public void setPortadaTitle(String portadaTitle) {
		this.portadaTitle = portadaTitle;
	}

}
