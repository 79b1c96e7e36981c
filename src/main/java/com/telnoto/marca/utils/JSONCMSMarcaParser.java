/*
 * Extends the framework's JSON CMS parser with this app's fields and item types. parseItemObject
 * dispatches each JSON item by its type: noticia and opinion go to parseNoticiaObject, album goes
 * to parseAlbumObject, and anything else goes to getDefaultItem. getDefaultItem parses cronica
 * items as news and leaves other types to the parent. parseNoticiaObject adds the headline,
 * publish dates and redirect data to the parent's result and renames a supercronica to
 * superCronica.
 */
package com.telnoto.marca.utils;

import android.util.Log;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.parsers.noticias.JSONCMSParser;

import org.json.JSONObject;

public class JSONCMSMarcaParser extends JSONCMSParser{
	
	@Override
	protected CMSItem getDefaultItem(JSONObject o, String type, boolean isLite) {
		CMSItem item;

		if("cronica".equals(type))
		{
			Log.v("MARCA_DEBUG", "se parsea una cronica");
			// Arguments are treated as HTML and both rule strings are null; the item type passed
			// in this branch is cronica.
			item= parseNoticiaObject(o,isLite,true,null,null,type);
		}
		else
			item=super.getDefaultItem(o, type, isLite);

		return item;
	}

	@Override
	protected NoticiaItem parseNoticiaObject(JSONObject jsonObject,boolean isLite, boolean argumentosEnHTML, String rules, String atomosRules, String itemType) {
			
		NoticiaItem noticiaItem = super.parseNoticiaObject(jsonObject, isLite, argumentosEnHTML, rules, atomosRules, itemType);
		// isNull is true for both a missing key and a JSON null. Either case gives an empty string
		// instead of the text "null" that optString returns for a null value.
		String antetitulo = jsonObject.isNull("antetitulo") ? "" : jsonObject.optString("antetitulo");
		String firstPublishedAt = jsonObject.isNull("firstPublishedAt") ? "" : jsonObject.optString("firstPublishedAt");
		String publishedAt = jsonObject.isNull("publishedAt") ? "" : jsonObject.optString("publishedAt");
		noticiaItem.setAntetitulo(antetitulo);
		noticiaItem.setFirstPublishedAt(firstPublishedAt);
		noticiaItem.setPublishedAt(publishedAt);
		// Only the integer 1 marks a redirect; a missing key or any other number gives false.
		boolean isRedireccion = (jsonObject.optInt("redireccion",0)==1)?true:false;
		String urlRedireccion = jsonObject.optString("url_redireccion");
		String type = com.ue.projects.framework.uecmsparser.utils.Utils.optString(jsonObject, "type");
		noticiaItem.setType(type);
		noticiaItem.setRedireccion(isRedireccion);
		noticiaItem.setLinkRedireccion(urlRedireccion);

		// Example: type cronica with cronicaType supercronica ends as superCronica, while a
		// cronica without that field keeps its type.
		if("cronica".equals(type) && jsonObject.optString("cronicaType", "").equals("supercronica"))
		{
			Log.i("UE", jsonObject.toString());
			noticiaItem.setType("superCronica");
		}	
		
		return noticiaItem;
	}

	@Override
	protected CMSItem parseItemObject(JSONObject baseObject, boolean filterRedireccion, boolean isLite, boolean noticiasOnWebView, String rules, String atomosRules) {
	
		boolean isRedireccion;
		CMSItem item = null;
		if (baseObject != null) {
			isRedireccion = (baseObject.optInt("redireccion",0)==1)?true:false;
			String urlRedireccion = baseObject.optString("url_redireccion");
			// With filterRedireccion set, redirect items are skipped and the method returns null,
			// as it also does for a null object.
			if (!filterRedireccion || !isRedireccion) {
				String type = com.ue.projects.framework.uecmsparser.utils.Utils.optString(baseObject, "type");
				int ident = -1;
				switch (type) {
					case "noticia":
						ident = 0;
						break;
					case "opinion":
							ident = 1;
							break;
					case "album":
							ident = 2;
							break;

					default:
						break;
				}
				switch (ident) {
					case 0:
					case 1:
						item = parseNoticiaObject(baseObject, isLite,noticiasOnWebView, rules, atomosRules, type);
						if (item != null) {
							item.setType(type);
							item.setRedireccion(isRedireccion);
							item.setLinkRedireccion(urlRedireccion);
						}
						break;
					case 2:
						item = parseAlbumObject(baseObject, isLite, atomosRules);
						if (item != null) {
							item.setType(type);
							item.setRedireccion(isRedireccion);
							item.setLinkRedireccion(urlRedireccion);
						}
						break;
					default:
						// Unlike the two branches above, type and redirect fields are not set
						// here; for cronica, parseNoticiaObject has already set them from the
						// JSON.
						item = getDefaultItem(baseObject,type,isLite);
						break;
				}
			}
		}
		return item;
	}
}
