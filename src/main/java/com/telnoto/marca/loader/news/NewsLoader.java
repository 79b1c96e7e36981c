/*
 * Loads the news list of one section: in load mode 0 it first downloads the section's feed and
 * stores it in the NEW table, then it reads the section's rows back from the database and returns
 * them. A feed address ending in ".json" is parsed into CMS items, and each item of a supported
 * type becomes one ContentValues row: the shared columns are filled first, then
 * competaCamposNoticiaItem or competaCamposAlbumItem overwrites or adds columns for that type. Any
 * other address is parsed as XML by NewsRssHandler, which onReset can stop mid-parse through the
 * mRssHandler field.
 */
package com.telnoto.marca.loader.news;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.telnoto.marca.db.SQLiteTransaction;
import com.telnoto.marca.loader.GenericLoader;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.MarcaBaseObject;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.utils.JSONCMSMarcaParser;
import com.telnoto.marca.utils.Utils;
import com.telnoto.marca.widget.adapter.news.NewsListAdapter;
import com.ue.projects.framework.uecmsparser.datatypes.AlbumItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;
import com.ue.projects.framework.ueconnectivity.Connections;
import com.ue.projects.framework.ueconnectivity.cache.CacheManager;
import com.ue.projects.framework.videos.utils.UtilsKaltura;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Results are always read from the database, never taken straight from the parse, so modes other
 * than 0 serve whatever an earlier mode-0 load stored.
 */
public class NewsLoader extends GenericLoader<ArrayList<MarcaBaseObject>> {
	
	/**
	 * Non-null only while an XML parse runs, so onReset can reach the active handler; it is
	 * cleared after a parse that finishes normally.
	 */
	private NewsRssHandler mRssHandler;
	private String mUrl;
	private String mSectionId;
	/**
	 * True only when the constructor received a Bundle; without one loadInBackground returns null.
	 */
	private boolean loadData = false;
	/**
	 * Stays 0 unless the arguments carry "load_mode", and only 0 triggers a download.
	 */
	private int load_mode;
	
	public NewsLoader(Context context, Bundle args){
		super(context);
		if(args!=null){
			loadData = true;
			mUrl = args.getString("url");
			mSectionId = args.getString("page_id");
			// The current field value, 0, is the fallback, so a Bundle without "load_mode" gives a
			// downloading load.
			load_mode = args.getInt("load_mode",load_mode);
		}
	}
	
	@Override
	protected void onReset() {
		Utils.showDebugMsg("Reset loader "+getId() +" for section "+mSectionId);
		// Stopping the handler ends the background parse early; loadInBackground catches the
		// resulting RSSHandlerStopException and only logs it.
		if(mRssHandler!=null){
			mRssHandler.stopParsing();
		}
		super.onReset();
	}
	


	@Override
	protected boolean verifyLoad(){
		// A section id is the only requirement checked here; a url is needed only when load_mode
		// is 0.
		return mSectionId!=null;
	}
	
	

	@Override
	public ArrayList<MarcaBaseObject> loadInBackground() {
		if(loadData){
			Utils.showDebugMsg("Getting news for section " + mSectionId + " for loader " + getId());
			// Only mode 0 downloads and stores the news again
			if(load_mode==0){
				long iTime =  System.currentTimeMillis();

				// The suffix alone picks the format, so any address not ending exactly in ".json"
				// goes to the SAX branch below.
				if(mUrl.endsWith(".json")){
					String infoCMS = Connections.getJSONFromURLConnection(getContext(), mUrl, CacheManager.CacheType.NONE, Connections.CachePolicy.STANDARD,true);
					try {
						//Parsear JSON
						JSONCMSMarcaParser parser = new JSONCMSMarcaParser();
						// Parsing happens before the transaction is built, so a parse exception
						// skips everything up to the catch and commit(1) is never reached.
						CMSList listInfo =  parser.parseList(infoCMS, false, null);
						
						//Guardar en base de datos
						SQLiteTransaction mQueryGroup = DBManager.getInstance(getContext()).newSQLiteTransaction();
						//Borramos las noticias
						mQueryGroup.appendDelete("NEW", Tables.New.SECTION + "= ?",mSectionId);

						// The section's old rows are queued for deletion before the new inserts,
						// so both run in one commit and the section holds only the freshly parsed
						// items.
						int count =0;
						CMSItem elemCMS = null;
						int myint;
						ArrayList<CMSItem> listaElementos = listInfo.getListItems();
						for (count=0,myint = listaElementos.size();count<myint;count++) {
							//Rellenamos la sección
							elemCMS = listaElementos.get(count);
							// A fresh row is built for every item, including unsupported types
							// that are later dropped; 24 is only the initial capacity.
							ContentValues values = new ContentValues(24);
							values.put(Tables.New.SECTION.fieldName, mSectionId);
							//-> Campos comunes en todos 
							values.put(Tables.New.TITLE.fieldName,elemCMS.getTitulo());
							// These nine columns get CMS-level values here; for noticia, opinion,
							// cronica and superCronica items competaCamposNoticiaItem later
							// replaces each cintillo column with the antetitulo.
							values.put(Tables.New.PORTADA_TITLE.fieldName,elemCMS.getTitulo());
							values.put(Tables.New.PORTADA_ENTRADILLA.fieldName, elemCMS.getEntradilla());
							values.put(Tables.New.PORTADA_CINTILLO.fieldName, elemCMS.getCintillo());
							
							values.put(Tables.New.PORTADILLA_TITLE.fieldName,elemCMS.getTitulo() );
							values.put(Tables.New.PORTADILLA_ENTRADILLA.fieldName, elemCMS.getEntradilla());
							values.put(Tables.New.PORTADILLA_CINTILLO.fieldName, elemCMS.getCintillo());
							
							values.put(Tables.New.NOTICIA_TITLE.fieldName, elemCMS.getTitulo());
							values.put(Tables.New.NOTICIA_ENTRADILLA.fieldName,elemCMS.getEntradilla() );
							values.put(Tables.New.NOTICIA_CINTILLO.fieldName, elemCMS.getCintillo());
							//-> En los creadores recorremos todos y los ponemos con un "|"
							String creadores = "";
							if(elemCMS.getFirmas()!=null && elemCMS.getFirmas().size()>0){
								// Joins all signature names with " | ": names A, B and C give "A |
								// B | C", a single name has no separator, and no signatures leave
								// an empty string.
								int countElement=0;
								int myinte=0;
								FirmaItem myElem = null;
								for(countElement=0, myinte = elemCMS.getFirmas().size();countElement<myinte;countElement++){
									myElem = elemCMS.getFirmas().get(countElement);
									creadores += myElem.getName();
									if(countElement<myinte-1){
										creadores+=" | ";
									}
								}
							}
							values.put(Tables.New.CREATOR.fieldName, creadores);
							// The formatted publication date has every literal dot stripped, so an
							// abbreviated day or month name such as "ene." is stored as "ene".
							values.put(Tables.New.DATE.fieldName,elemCMS.getFormatPublishedAt("E, dd MMM yyyy HH:mm:ss").replaceAll("\\.", ""));
							// Order matters: shared columns were set above, and each branch below
							// writes on top of them.
							if("noticia".equals(elemCMS.getType()) || "opinion".equals(elemCMS.getType())){
								//+++++++NOTICIA++++++
								competaCamposNoticiaItem((NoticiaItem)elemCMS, values);
							}else if("album".equals(elemCMS.getType())){
								//+++++++ALBUM++++++
								competaCamposAlbumItem((AlbumItem)elemCMS, values);
							}else if("cronica".equals(elemCMS.getType())){
								//+++++++CRONICA++++++
								competaCamposNoticiaItem((NoticiaItem)elemCMS, values);
								// Group 2 captures everything after the last slash of the path,
								// which is the page's own file name.
								Pattern ps = Pattern.compile("/(.+/)*(.*)");
								String urlLive = "";
								if (elemCMS.isRedireccion()) {
									urlLive= elemCMS.getLinkRedireccion();
												
								}else{
									urlLive =  elemCMS.getLink();
								}
								// Adding a slash to an address without an .html page makes group 2
								// empty, so "directo.xml" is appended instead of replacing a
								// segment.
								if(!urlLive.endsWith(".html") && !urlLive.endsWith("/")){
									urlLive+="/";
								}
								Matcher ms = ps.matcher(urlLive);
								// Example: a path ending "/team/story.html" gives group 2
								// "story.html" and becomes "/team/directo.xml", while "/team/"
								// becomes "/team/directo.xml" by appending.
								if (ms.find()) {
									if (!"".equals(ms.group(2))) {
										urlLive = urlLive.replace(ms.group(2),"directo.xml");
									} else {
										urlLive += "directo.xml";
									}
									// Every occurrence of "www" in the address is replaced, not
									// just the host part.
									urlLive = urlLive.replace("www", "estaticos");
									Log.i("UE","" + urlLive);
									
									// This overwrites the empty LIVE value that
									// competaCamposNoticiaItem wrote; if find fails, LIVE stays
									// empty.
									values.put(Tables.New.LIVE.fieldName, urlLive);
								}
							}else if("superCronica".equals(elemCMS.getType())){
								//+++++++SUPERCRONICA++++++
								competaCamposNoticiaItem((NoticiaItem)elemCMS, values);
								// Same address derivation as the cronica branch; only the
								// supercronica flag below differs.
								Pattern ps = Pattern.compile("/(.+/)*(.*)");
								String urlLive = "";
								if (elemCMS.isRedireccion()) {
									urlLive= elemCMS.getLinkRedireccion();
												
								}else{
									urlLive =  elemCMS.getLink();
								}
								if(!urlLive.endsWith(".html") && !urlLive.endsWith("/")){
									urlLive+="/";
								}
								Matcher ms = ps.matcher(urlLive);
								if (ms.find()) {
									if (!"".equals(ms.group(2))) {
										urlLive = urlLive.replace(ms.group(2),"directo.xml");
									} else {
										urlLive += "directo.xml";
									}
									urlLive = urlLive.replace("www", "estaticos");
									Log.i("UE","" + urlLive);
									
									values.put(Tables.New.LIVE.fieldName, urlLive);
								}
								values.put(Tables.New.IS_SUPERCRONICA.fieldName, 1);
							}
							
							// Only these five types are stored; rows built for any other type are
							// discarded without an insert.
							if("noticia".equals(elemCMS.getType()) || "opinion".equals(elemCMS.getType()) ||
								"album".equals(elemCMS.getType()) || "cronica".equals(elemCMS.getType()) ||
								"superCronica".equals(elemCMS.getType()))
							{	
								mQueryGroup.appendInsert("NEW", null, values, true);
							}
						}
						// Deletes and inserts queued above run only on this call.
						mQueryGroup.commit(1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					InputStream inStr = null;
					try {
						inStr = Utils.fetchUrl(mUrl);
						InputSource isrc = new InputSource(inStr);
						// The encoding is fixed to UTF-8 rather than taken from the feed's
						// declaration.
						isrc.setEncoding("UTF-8");
						SAXParserFactory spf=SAXParserFactory.newInstance();
						SAXParser sp=spf.newSAXParser();
						XMLReader xr=sp.getXMLReader();
						// Do not resolve external entities of the downloaded feed
						try {
							// A parser that rejects these features throws SAXException, which is
							// ignored so the parse still runs with its defaults.
							xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
							xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						} catch (SAXException ignored) {
						}
						// The handler is published to the field before parsing so onReset, on
						// another thread, can call stopParsing on it.
						mRssHandler = new NewsRssHandler(getContext(),mSectionId);
						xr.setContentHandler(mRssHandler);
						xr.parse(isrc);
						// The stream is closed here on success and again in finally; the second
						// close is wrapped so its exception is dropped.
						inStr.close();
						mRssHandler = null;
					}catch (NewsRssHandler.RSSHandlerStopException se) {
						Utils.showDebugMsg("Parsed canceled: "+se.getLocalizedMessage());
					}catch (Exception e) {
						e.printStackTrace();
					}finally {
						if(inStr!=null){
							try {
								inStr.close();
							} catch (Exception ignored) {
							}
						}
					}
				}
				
				Utils.showDebugMsg("Parsed in " + (System.currentTimeMillis() - iTime) + "ms");
			}
			
			// A loader reset during the download returns null instead of querying the database.
			try{
				if(!isReset())
					return DBManager.getInstance(getContext()).getNewsFromSection(mSectionId);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Writes the noticia-style columns into values on top of the shared ones, including URL and
	 * empty LIVE, DESCRIPTION and TIENE_COMENTARIOS values that the cronica branches may later
	 * overwrite.
	 */
	public void competaCamposNoticiaItem(NoticiaItem elemento, ContentValues values) {
		values.put(Tables.New.PORTADA_TITLE.fieldName,elemento.getTitulo());
		values.put(Tables.New.PORTADA_ENTRADILLA.fieldName, elemento.getEntradilla());
		values.put(Tables.New.PORTADA_CINTILLO.fieldName, elemento.getAntetitulo());
		
		values.put(Tables.New.PORTADILLA_TITLE.fieldName,elemento.getTitulo() );
		values.put(Tables.New.PORTADILLA_ENTRADILLA.fieldName, elemento.getEntradilla());
		values.put(Tables.New.PORTADILLA_CINTILLO.fieldName, elemento.getAntetitulo());
		
		values.put(Tables.New.NOTICIA_TITLE.fieldName, elemento.getTitulo());
		values.put(Tables.New.NOTICIA_ENTRADILLA.fieldName,elemento.getEntradilla() );
		values.put(Tables.New.NOTICIA_CINTILLO.fieldName, elemento.getAntetitulo());
		//Añadimos un item video kaltura
		if(elemento.getFirstVideoPrincipal()!=null){
			MultimediaVideo videoPrincipal = elemento.getFirstVideoPrincipal();
			
			values.put(Tables.New.MEDIA_TITLE.fieldName, videoPrincipal.getTitle());
			// Only the main video's title is kept; the description column is written empty.
			values.put(Tables.New.MEDIA_DESCRIPTION.fieldName, "");
		}
		
		//Multimedia
		if(elemento.getMultimedia()!=null && elemento.getMultimedia().size()>0){
			String urlVideo = null;
			MultimediaImagen imagenPrincipal=null;
			if(elemento.hasVideoPrincipal()){
				//Añadimos url vídeo
				urlVideo = "url_video";
				values.put(Tables.New.MEDIA_VIDEO.fieldName,urlVideo);
			}
			
			// The declared main image is used when it is an image; otherwise the multimedia map is
			// scanned.
			if(elemento.getFirstImagePrincipal() instanceof MultimediaImagen){
				imagenPrincipal = (MultimediaImagen) elemento.getFirstImagePrincipal();
			}else{
				//Buscamos la primera imagen que no sea el thumnail para añadir
				Iterator<String> itClavesMultimedia = elemento.getMultimedia().keySet().iterator();
				String keyImagenPrincipal=null;
				// Takes the first image whose key differs from the thumbnail's id, so the
				// thumbnail is not reused as the main image; which image wins follows the map's
				// key order.
				while(itClavesMultimedia.hasNext() && keyImagenPrincipal==null){
					String key = itClavesMultimedia.next();
					if(elemento.getThumbnail()==null || !key.equals(elemento.getThumbnail().getId())){
						Multimedia elementoMultimedia = elemento.getMultimedia().get(key);
						if(elementoMultimedia instanceof MultimediaImagen){
							keyImagenPrincipal = key;
							imagenPrincipal =(MultimediaImagen)elementoMultimedia; 
						}
					}
				}				
			}
			// With no image found, the four main-image columns are left unset.
			if(imagenPrincipal!=null){
				values.put(Tables.New.MEDIAHIRES.fieldName,imagenPrincipal.getUrl());
				values.put(Tables.New.MEDIA_CONTENT.fieldName,imagenPrincipal.getUrl());
				values.put(Tables.New.MEDIA_NOTICIA_CONTENT.fieldName,imagenPrincipal.getUrl());
				values.put(Tables.New.MEDIA_NOTICIA_TITLE.fieldName, imagenPrincipal.getTitulo());
			}
			
			// An image thumbnail supplies its own address and icon flag; any other thumbnail is
			// treated as a video.
			if(elemento.getThumbnail()!=null){
				Multimedia elementoMultimedia = elemento.getThumbnail();
				if(elementoMultimedia instanceof MultimediaImagen){
					MultimediaImagen thumbnailImagen = (MultimediaImagen)elemento.getThumbnail();
					values.put(Tables.New.MEDIA_PORTADA_THUMBNAIL.fieldName,thumbnailImagen.getUrl());
					values.put(Tables.New.MEDIA_PORTADILLA_THUMBNAIL.fieldName,thumbnailImagen.getUrl());
					values.put(Tables.New.MEDIA_NOTICIA_THUMBNAIL.fieldName,thumbnailImagen.getUrl());
					values.put(Tables.New.MEDIA_THUMBNAIL.fieldName,thumbnailImagen.getUrl());
					
					values.put(Tables.New.MEDIA_PORTADA_CONTENT.fieldName,thumbnailImagen.getUrl());
					values.put(Tables.New.MEDIA_PORTADA_DESCRIPTION.fieldName, "");
					values.put(Tables.New.MEDIA_PORTADA_TITLE.fieldName, thumbnailImagen.getTitulo());
					values.put(Tables.New.MEDIA_PORTADILLA_CONTENT.fieldName,thumbnailImagen.getUrl());
					values.put(Tables.New.MEDIA_PORTADILLA_DESCRIPTION.fieldName, "");
					values.put(Tables.New.MEDIA_PORTADILLA_TITLE.fieldName, thumbnailImagen.getTitulo());
					values.put(Tables.New.MEDIA_PORTADILLA_ICON.fieldName, elemento.getThumbnail().getHasIcon());
				}else{
					MultimediaVideo thumbnailVideo = (MultimediaVideo)elemento.getThumbnail();
					// The video thumbnail address is built by UtilsKaltura from the fixed "110"
					// argument, the video id and the item's publication timestamp.
					String urlThumbVideo = UtilsKaltura.generateImagenLanscapeURLKaltura(getContext(), "110", elementoMultimedia.getId(), Long.toString(elemento.getPublishedAtTimestamp()));
					values.put(Tables.New.MEDIA_PORTADA_THUMBNAIL.fieldName,urlThumbVideo);
					values.put(Tables.New.MEDIA_PORTADILLA_THUMBNAIL.fieldName,urlThumbVideo);
					values.put(Tables.New.MEDIA_NOTICIA_THUMBNAIL.fieldName,urlThumbVideo);
					values.put(Tables.New.MEDIA_THUMBNAIL.fieldName,urlThumbVideo);
					
					values.put(Tables.New.MEDIA_PORTADA_CONTENT.fieldName,urlThumbVideo);
					values.put(Tables.New.MEDIA_PORTADA_DESCRIPTION.fieldName, "");
					values.put(Tables.New.MEDIA_PORTADA_TITLE.fieldName, thumbnailVideo.getTitle());
					values.put(Tables.New.MEDIA_PORTADILLA_CONTENT.fieldName,urlThumbVideo);
					values.put(Tables.New.MEDIA_PORTADILLA_DESCRIPTION.fieldName, "");
					values.put(Tables.New.MEDIA_PORTADILLA_TITLE.fieldName, thumbnailVideo.getTitle());
					// Video thumbnails always get the adapter's video icon flag, whatever the item
					// reports.
					values.put(Tables.New.MEDIA_PORTADILLA_ICON.fieldName, NewsListAdapter.HASICON_VIDEO);
								
				}
			}
		}
		
		String urlNoticia = elemento.getLink();
		// Redirected items use the redirect target with "?redireccion=true"; others use their own
		// link with "?uedit=true".
		if (elemento.isRedireccion()) {
			urlNoticia= elemento.getLinkRedireccion();
			urlNoticia += "?redireccion=true";			
		}else{
			urlNoticia+="?uedit=true";				
		}
		values.put(Tables.New.URL.fieldName, urlNoticia);
		values.put(Tables.New.LIVE.fieldName, "");
		values.put(Tables.New.DESCRIPTION.fieldName, "");
						
		values.put(Tables.New.TIENE_COMENTARIOS.fieldName, "");
	}

	/**
	 * Albums get only thumbnail columns and URL; the main-image and icon columns are left unset.
	 */
	public void competaCamposAlbumItem(AlbumItem elemento, ContentValues values) {
		//Multimedia
		if(elemento.getMultimedia()!=null && elemento.getMultimedia().size()>0){
			if(elemento.getThumbnail()!=null){
				// The thumbnail is always cast to an image here, unlike the noticia path, which
				// also handles video thumbnails.
				MultimediaImagen thumbnailImagen = (MultimediaImagen)elemento.getThumbnail();
				values.put(Tables.New.MEDIA_PORTADA_THUMBNAIL.fieldName,thumbnailImagen.getUrl());
				values.put(Tables.New.MEDIA_PORTADILLA_THUMBNAIL.fieldName,thumbnailImagen.getUrl());
				values.put(Tables.New.MEDIA_NOTICIA_THUMBNAIL.fieldName,thumbnailImagen.getUrl());
				values.put(Tables.New.MEDIA_THUMBNAIL.fieldName,thumbnailImagen.getUrl());
				
				values.put(Tables.New.MEDIA_PORTADA_CONTENT.fieldName,((MultimediaImagen) elemento.getThumbnail()).getUrl());
				values.put(Tables.New.MEDIA_PORTADA_DESCRIPTION.fieldName, "");
				values.put(Tables.New.MEDIA_PORTADA_TITLE.fieldName, elemento.getThumbnail().getTitle());
				values.put(Tables.New.MEDIA_PORTADILLA_CONTENT.fieldName,((MultimediaImagen) elemento.getThumbnail()).getUrl());
				values.put(Tables.New.MEDIA_PORTADILLA_DESCRIPTION.fieldName, "");
				values.put(Tables.New.MEDIA_PORTADILLA_TITLE.fieldName, elemento.getThumbnail().getTitle());
			}
		}
		
		String urlNoticia = elemento.getLink();
		// Redirected albums keep their own link and add "?redireccion=true"; others have every
		// ".html" in the link turned into ".json".
		if (elemento.isRedireccion()) {
			urlNoticia += "?redireccion=true";			
		}else{
			urlNoticia = urlNoticia.replace(".html", ".json");				
		}
		values.put(Tables.New.URL.fieldName, urlNoticia);
		values.put(Tables.New.LIVE.fieldName, "");
		values.put(Tables.New.DESCRIPTION.fieldName, "");
						
		values.put(Tables.New.TIENE_COMENTARIOS.fieldName, "");	}

	@Override
	protected void onReleaseResources(ArrayList<MarcaBaseObject> data) {
		super.onReleaseResources(data);
	}

	public int getLoad_mode() {
		return load_mode;
	}

	/**
	 * A new mode affects only the next loadInBackground call; a load already running keeps the
	 * mode it read.
	 */
	public void setLoad_mode(int load_mode) {
		this.load_mode = load_mode;
	}

}
