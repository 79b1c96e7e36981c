/*
 * Declares callbacks that list screens can receive for taps on section links, blog, flex, HTML and
 * premium widgets, news, albums and notices, plus a hook that builds the stories view. Every
 * method has a default body, so an implementer overrides only the events it handles.
 */
package com.ue.projects.framework.uecoreeditorial.holders.portadillas

import android.view.View

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecoreeditorial.datatype.BlogItem
import com.ue.projects.framework.uemenu.datatypes.SectionLink
import com.ue.projects.framework.uemenu.datatypes.StoriesWidget

interface UECMSListInteractionListener {
    fun onSectionLinkClick(item: SectionLink?) {}

    fun onBlogWidgetItemClick(blogItem: BlogItem?) {}

    fun onFlexWidgetItemClick(url: String?, tag: String?) {}

    fun onHtmlWidgetUrlClicked(url: String?, origen: String?) {}

    fun onNewsClick(position: Int, item: CMSItem?, itemView: View?) {}

    fun onAlbumClick(position: Int, itemView: View?) {}

    fun onNoticiaClick(position: Int, itemView: View?) {}

    fun onPremiumWidgetItemClick(view: View?) {}

    /**
     * The default returns null, so an implementer that does not override it supplies no stories
     * view.
     */
    fun onCreateViewStoriesWidget(storiesWidget: StoriesWidget?): View? { return null }
}
