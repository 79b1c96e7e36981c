/*
 * Single callback that receives the URL of a tapped related item.
 */
package com.ue.projects.framework.uecoreeditorial.interfaces;


public interface UERelatedNewsInterface {
    void onRelatedItemClick(String url);
}
