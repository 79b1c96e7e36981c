/*
 * Mutable bean extending Narracion with the header of an editorial live: name, description,
 * section, last update, subtitles, entry text, main image or video, graphic, comments code and
 * author. Every field has a plain getter and setter with no checks or conversion, so each one
 * stays null until it is set.
 */
package com.telnoto.marca.datatypes.directos;

import com.ue.projects.framework.uecmsparser.datatypes.noticia.SubtituloItem;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.Narracion;

import java.util.ArrayList;

/**
 * Narration of an editorial live (not tied to a sports event), with its header data.
 */
public class DirectoEditorial extends Narracion {

    private String id;
    private String name;
    private String desc;
    private String section;
    /**
     * Kept as the string it was set with; nothing here parses or validates it as a time.
     */
    private String lastUpdate;
    /**
     * Held by reference: the list given to setSubtitles is the one getSubtitles returns, so
     * changes made through either side are visible in this object.
     */
    private ArrayList<SubtituloItem> subtitles;
    private String entryText;
    /**
     * Image url and its description are set separately, so either may be present without the
     * other.
     */
    private String imageUrl;
    private String imageDescription;
    /**
     * Video id and provider are independent fields; a consumer has to check both before using the
     * video.
     */
    private String videoId;
    private String videoProvider;
    private String graphic;
    private String codeComments;
    private String author;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * Returns the stored list itself, or null if setSubtitles was never called.
     */
    public ArrayList<SubtituloItem> getSubtitles() {
        return subtitles;
    }

    /**
     * Replaces the reference without copying; passing null clears the subtitles.
     */
    public void setSubtitles(ArrayList<SubtituloItem> subtitles) {
        this.subtitles = subtitles;
    }

    public String getEntryText() {
        return entryText;
    }

    public void setEntryText(String entryText) {
        this.entryText = entryText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageDescription() {
        return imageDescription;
    }

    public void setImageDescription(String imageDescription) {
        this.imageDescription = imageDescription;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoProvider() {
        return videoProvider;
    }

    public void setVideoProvider(String videoProvider) {
        this.videoProvider = videoProvider;
    }

    public String getGraphic() {
        return graphic;
    }

    public void setGraphic(String graphic) {
        this.graphic = graphic;
    }

    public String getCodeComments() {
        return codeComments;
    }

    public void setCodeComments(String codeComments) {
        this.codeComments = codeComments;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
