/*
 * Single callback that receives the URL string of a clicked link.
 */
package com.ue.projects.framework.uecoreeditorial.interfaces;


public interface OnTextLinkClicked {
    void onClicked(String url);
}
