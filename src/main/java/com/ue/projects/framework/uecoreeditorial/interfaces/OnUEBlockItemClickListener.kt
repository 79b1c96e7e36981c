package com.ue.projects.framework.uecoreeditorial.interfaces

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem

/**
 * Listener interface for handling clicks on UE blocks.
 */
interface OnUEBlockItemClickListener {

    /**
     * Called when a link associated with a UE block is clicked.
     *
     * @param url The URL of the link that was clicked.
     * @param isCanalesTV True if the button is "Canales en TV"
     */
    fun onUEBlockLinkClick(
        url: String?,
        isCanalesTV: Boolean
    )

    /**
     * Called when a UE block is clicked.
     *
     * @param item The CMSItem associated with the clicked block.
     */
    fun onUEBlockItemClick(item: CMSItem?)
}
