/*
 * Holds the data for the commentaries button (its title, the comment count and the link) as
 * strings set through setters.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas;

/**
 * Botón de comentarios de la narración: título, número de comentarios y enlace.
 */
public class CommentariesButtonView {

    protected String buttonTitle;
    /**
     * The count is kept as text as received, so callers must parse it before doing arithmetic.
     */
    protected String commentariesNumber;
    protected String urlCommentaries;

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public String getCommentariesNumber() {
        return commentariesNumber;
    }

    public void setCommentariesNumber(String commentariesNumber) {
        this.commentariesNumber = commentariesNumber;
    }

    public String getUrlCommentaries() {
        return urlCommentaries;
    }

    public void setUrlCommentaries(String urlCommentaries) {
        this.urlCommentaries = urlCommentaries;
    }
}
