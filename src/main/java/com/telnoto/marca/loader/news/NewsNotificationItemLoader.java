/*
 * Builds one news Item on a background thread from the URL passed in the args bundle. After the
 * URL is completed, a URL containing ".xml" is streamed through a SAX parse driven by
 * NewsNotificationRssHandler, and the handler's Item is read once parsing returns. Any other URL
 * is fetched as JSON, with ".html" swapped for ".json", and mapped field by field from the parsed
 * CMS item; procesamientoSumario renders the summary blocks embedded in the body. The handler is
 * kept in a field so that onReset, running on another thread, can stop a parse in progress.
 */
package com.telnoto.marca.loader.news;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.telnoto.marca.loader.GenericLoader;
import com.telnoto.marca.model.MarcaBaseObject;
import com.telnoto.marca.model.news.Item;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Sumario;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.SumariosParserListener;
import com.ue.projects.framework.uecmsparser.parsers.noticias.UECMSParser;
import com.ue.projects.framework.ueconnectivity.Connections;
import com.ue.projects.framework.ueconnectivity.cache.CacheManager;
import com.ue.projects.framework.videos.utils.UtilsKaltura;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class NewsNotificationItemLoader extends GenericLoader<Item> {

    /**
     * Set only when the constructor gets a non-null bundle; without it loadInBackground returns
     * null at once.
     */
    private boolean loadData;

    /**
     * Read from the "_key_url_item" extra, then replaced in loadInBackground by its completed
     * form.
     */
    private String mUrl;

    /**
     * Handler of the current XML parse, shared with onReset, which may run while xr.parse is still
     * working.
     */
    private NewsNotificationRssHandler mRssHandler;

    public NewsNotificationItemLoader(Context context, Bundle args) {
        super(context);
        if (args != null) {
            loadData = true;
            mUrl = args.getString("_key_url_item");
        }
    }

    /**
     * The stop flag makes the handler throw RSSHandlerStopException at its next start tag, ending
     * the parse early; the base reset follows.
     */
    protected void onReset() {
        if (mRssHandler != null) {
            mRssHandler.stopParsing();
        }
        super.onReset();
    }

    @Override
    protected boolean verifyLoad() {

        // A load goes ahead only when a URL was supplied.
        return mUrl != null;
    }

    @Override
    public Item loadInBackground() {
        Item itemNewNoticia = null;
        if (loadData == false) { return null; }

        try {
            // Completes the URL through Connections with argument 5; on IOException the earlier
            // value is kept.
            mUrl = Connections.getCompleteUrl(mUrl, 5);
        } catch (IOException e) {

            e.printStackTrace();
        }

        // Picks the parser: for example ".../feed.xml" goes through SAX, while ".../story.html" is
        // fetched as ".../story.json".
        if (mUrl.contains(".xml")) {

            long iTime = System.currentTimeMillis();
            InputStream inputStream = null;
            try {
                // Set the RssReader for news
                inputStream = Utils.fetchUrl(mUrl);

                InputSource isrc = new InputSource(inputStream);
                // Makes the parser decode the byte stream as UTF-8.
                isrc.setEncoding("UTF-8");

                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser sp = spf.newSAXParser();

                XMLReader xr = sp.getXMLReader();
                // Never load external entities referenced by the feed
                xr.setEntityResolver(new EntityResolver() {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) {
                        return new InputSource(new StringReader(""));
                    }
                });

                // A fresh handler for each load, so no field values carry over from an earlier
                // parse.
                mRssHandler = new NewsNotificationRssHandler(getContext());

                xr.setContentHandler(mRssHandler);

                // Blocks until the document ends; the handler only builds its Item in endDocument,
                // so getItem stays null if parsing stops or fails first.
                xr.parse(isrc);

                inputStream.close();
            } catch (NewsNotificationRssHandler.RSSHandlerStopException se) {

                // A stop requested by onReset arrives here and is only logged; this catch has to
                // come before the general Exception catch to be reached.
                Utils.showDebugMsg("Parsed canceled: " + se.getLocalizedMessage());

            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            Utils.showDebugMsg("Parsed in " + (System.currentTimeMillis() - iTime) + "ms");
            try {
                // After a reset, the parsed result is dropped and null is returned.
                if (!isReset()) {
                    // If fetching or parser setup threw before the handler was created, this call
                    // throws and the catch below returns null.
                    itemNewNoticia = mRssHandler.getItem();
                } else {
                    itemNewNoticia = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                itemNewNoticia = null;
            }
        } else {
            // Created before the fetch, so that a failed or empty fetch still returns an Item.
            itemNewNoticia = new Item();
            // crear un nuevo item
            String infoCMS = Connections.getJSONFromURLConnection(getContext(),
                    mUrl.replace(".html", ".json"), CacheManager.CacheType.NONE, Connections.CachePolicy.STANDARD, true);

            if ((infoCMS == null) || ("".equals(infoCMS))) {
                // With no JSON, the Item carries only the URL with "?redireccion=true" appended
                // and no other fields.
                itemNewNoticia.setUrl(mUrl + "?redireccion=true");

            } else {
                itemNewNoticia.setUrl(mUrl);
                final CMSItem itemNoticia = UECMSParser.getInstance(
                        UECMSParser.TypeService.JSON).parseItem(infoCMS, true, false, false, null);

                if (itemNoticia == null) {
                    // When the CMS parser yields nothing, the result is null and the URL already
                    // set is discarded.
                    itemNewNoticia = null;
                } else {
                    // CMS items of any other type come back with only the URL set.
                    if (itemNoticia instanceof NoticiaItem) {

                        itemNewNoticia.setNoticiaTitle(itemNoticia.getTitulo());
                        itemNewNoticia.setNoticiaEntradilla(itemNoticia.getEntradilla());
                        itemNewNoticia.setNoticiaCintillo(((NoticiaItem) itemNoticia).getAntetitulo());
                        // Every dot in the formatted date is removed, such as one after an
                        // abbreviated day or month name.
                        itemNewNoticia.setDate(itemNoticia.getFormatPublishedAt("E, dd MMM yyyy HH:mm:ss")
                                .replaceAll("\\.", ""));

                        String creadores = "";

                        // Signature names are joined with " | ": signatures A, B and C give "A | B
                        // | C"; none at all gives an empty creator.
                        if ((itemNoticia.getFirmas() != null) && itemNoticia.getFirmas().size() > 0) {
                            int countElement = itemNoticia.getFirmas().size();

                            for (int j = 0; j < countElement; j++) {
                                FirmaItem firma = (FirmaItem) itemNoticia.getFirmas().get(j);
                                creadores = creadores + firma.getName();

                                if (j < (countElement - 1)) {
                                    creadores = creadores + " | ";
                                }
                            }
                        }

                        itemNewNoticia.setCreator(creadores);
                        // Body HTML for a web view, in which each embedded summary block is
                        // rendered by procesamientoSumario.
                        String textoNoticia = ((NoticiaItem) itemNoticia)
                                .getTextoForWebView(new SumariosParserListener() {

                                    @Override            
                                    public String SumarioToHTML(Sumario sumario) {
                                        return procesamientoSumario(sumario, (NoticiaItem) itemNoticia);
                                    }
                                });                      

                        itemNewNoticia.setDescription(textoNoticia);

                        String urlComentarios;
                        // Without a GUID the news comment counter page is used; with one the blog
                        // page is used and "&id=" plus the GUID is appended. Both pass the item
                        // URL with the site host stripped.
                        if (TextUtils.isEmpty(itemNewNoticia.getGuid())) {

                            urlComentarios = "http://www.sports-news.example/movil/numero_comentarios.html?e=1&noticia="
                                    + (itemNewNoticia.getUrl()
                                            .replace("http://www.sports-news.example", ""));
                        } else {
                            urlComentarios = "http://www.sports-news.example/movil/numero_comentarios_blogs.html?e=1&noticia="
                                    + itemNewNoticia.getUrl()
                                            .replace("http://www.sports-news.example", "");

                            urlComentarios += "&id=" + itemNewNoticia.getGuid();

                        }

                        // The "?uedit=true" and "?redireccion=true" markers are removed before the
                        // counter URL is fetched, and the fetched text is stored as the comment
                        // count.
                        itemNewNoticia.setNumComments(Utils.getStreamURL(urlComentarios.replace("?uedit=true", "").replace("?redireccion=true", "")));
                        
                        // With a main video, its title, a playback URL and a landscape still built
                        // from the video id and the news item's publish timestamp fill the media
                        // fields; otherwise the video is set to "".
                        if (((NoticiaItem) itemNoticia).getFirstVideoPrincipal()!=null){
                        itemNewNoticia 
                                .setMediaTitle(((NoticiaItem) itemNoticia).getFirstVideoPrincipal()
                                        .getTitle());
                        String urlVideo = UtilsKaltura.generateVideoURLKaltura(
                                "110", ((NoticiaItem) itemNoticia).getFirstVideoPrincipal().getId());

                        itemNewNoticia.setMediaVideo(urlVideo);  
                        
                        String urlThumb = UtilsKaltura.generateImagenLanscapeURLKaltura(getContext(), "110",((NoticiaItem) itemNoticia).getFirstVideoPrincipal().getId(), Long.toString(itemNoticia.getPublishedAtTimestamp()));
                        
                        itemNewNoticia.setMediaNoticiaContent(urlThumb);
                        
                        } else {
                            itemNewNoticia.setMediaVideo("");
                        }

                        // Runs after the video block, so a main image replaces the media title and
                        // content taken from the video.
                        if (((NoticiaItem) itemNoticia).getFirstImagePrincipal() != null) {
                            itemNewNoticia
                                    .setMediaTitle(((NoticiaItem) itemNoticia).getFirstImagePrincipal()
                                            .getTitle());
                            itemNewNoticia.setMediaNoticiaContent(((NoticiaItem) itemNoticia).getFirstImagePrincipal()
                                    .getUrl());

                        }
                        // Marks the item as built from CMS JSON rather than from RSS.
                        itemNewNoticia.setItemType(MarcaBaseObject.ITEMTYPES.NEWCMSITEM);

                    }
                }
            }
        }

        return itemNewNoticia;
    }

    /**
     * Renders one summary as an aside holding an optional h3 title, then an optional figure, then
     * an optional body paragraph. The figure is built only when the summary's multimedia id is a
     * key of the news item's multimedia map and its value is a video or an image. Any other value,
     * or a missing id, gives no figure.
     */
    private String procesamientoSumario (Sumario sumario, NoticiaItem itemNoticia){
        String sumarioHTML = "<aside class=\"summary-item\">";

        if (!TextUtils.isEmpty(sumario.getTitle())) {
            sumarioHTML += "<h3 class=\"summary-title\">" + sumario.getTitle()
                    + "</h3>";
        }

        if (!TextUtils.isEmpty(sumario.getIdMultimedia())) {
            if (itemNoticia.getMultimedia().containsKey(sumario.getIdMultimedia()) && (itemNoticia.getMultimedia()
                    .get(sumario.getIdMultimedia()) instanceof MultimediaVideo)) {              
                MultimediaVideo multimediaVideo = (MultimediaVideo) itemNoticia.getMultimedia()
                        .get(sumario.getIdMultimedia());    


                // The still is keyed by the video id and by the news item's publish timestamp, not
                // the video's.
                String fotograma = UtilsKaltura.generateImagenLanscapeURLKaltura(getContext(), "110",multimediaVideo.getId(), Long.toString(itemNoticia.getPublishedAtTimestamp()));
                String videoSumarioHTML = "<figure class=\"multimedia-item video\">";


                videoSumarioHTML += "<div class=\"video resize\" id_portal=\"110\" id_video=\"" + multimediaVideo.getId()+ "\" fotograma=\"" + fotograma + "\"></div>\n";

                // A caption is added only when the title or the author is present, with the title
                // first and then the author in nested spans.
                if (!TextUtils.isEmpty(multimediaVideo.getAuthor())  || !TextUtils.isEmpty(multimediaVideo.getTitle())){
                    videoSumarioHTML += "<figcaption class=\"caption\"><i class=\"icon-caption-video\"></i>";

                    if (!TextUtils.isEmpty(multimediaVideo.getTitle())) {
                        videoSumarioHTML += multimediaVideo.getTitle();
                    }
                    if (!TextUtils.isEmpty(multimediaVideo.getAuthor())) {
                        videoSumarioHTML += "<span>";
                        videoSumarioHTML += "<span> Autor </span>";
                        videoSumarioHTML += "<span> "
                        + multimediaVideo.getAuthor() + "</span>";
                        videoSumarioHTML += "</span>";  
                    }
                    videoSumarioHTML += "</figcaption>"; 
                }
                videoSumarioHTML += "</figure>"; 

                sumarioHTML += videoSumarioHTML;
            } else if (itemNoticia.getMultimedia().containsKey(sumario.getIdMultimedia()) && (itemNoticia.getMultimedia()
                    .get(sumario.getIdMultimedia()) instanceof MultimediaImagen)) {
                MultimediaImagen multimediaImagen = (MultimediaImagen) itemNoticia.getMultimedia()
                        .get(sumario.getIdMultimedia()); 


                // The image figure always carries the same fixed alt text, whatever the image
                // shows.
                String imagenSumarioHTML = "<figure class=\"multimedia-item image\"><img alt=\"Descripción\" class=\"full-image\" src=\"" + multimediaImagen.getUrl() + "\">";

                if (!TextUtils.isEmpty(multimediaImagen.getAutor())  || !TextUtils.isEmpty(multimediaImagen.getTitulo())){
                    imagenSumarioHTML += "<figcaption class=\"caption\"><i class=\"icon-caption-photo\"></i>";
                    if (!TextUtils.isEmpty(multimediaImagen.getTitulo())) {
                        imagenSumarioHTML += multimediaImagen.getTitulo();
                    }
                    if (!TextUtils.isEmpty(multimediaImagen.getAutor())) {
                        imagenSumarioHTML += "<span>";
                        imagenSumarioHTML += "<span> Autor </span>";
                        imagenSumarioHTML += "<span> "
                        + multimediaImagen.getAutor() + "</span>";
                        imagenSumarioHTML += "</span>";
                    }
                    imagenSumarioHTML += "</figcaption>";
                }
                imagenSumarioHTML += "</figure>";
                sumarioHTML += imagenSumarioHTML;
            }
        }

        if (!TextUtils.isEmpty(sumario.getBody())) {
            sumarioHTML += "<p class=\"summary-content\"> "
            + sumario.getBody() + "</p>";
        }
        sumarioHTML += "</aside>"; 
        
        return sumarioHTML;
    }

    @Override
    protected void onReleaseResources(Item data) {
        super.onReleaseResources(data);
    }
}
