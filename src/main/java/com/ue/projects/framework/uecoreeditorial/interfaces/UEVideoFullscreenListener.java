/*
 * Switches video fullscreen on or off through one boolean call.
 */
package com.ue.projects.framework.uecoreeditorial.interfaces;


public interface UEVideoFullscreenListener {
    void setVideoFullscreen(boolean fullscreen);
}
