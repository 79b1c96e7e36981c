/*
 * Defines a parcelable media item placed among paragraphs. Only numParagraph is passed up to
 * ParagraphElement; title, author, position, ids, icon flag, privacy, URLs, clips and date range
 * stay here as open properties that subclasses can override. The position helpers read the
 * position string, which is null by default, so all three return false until a position is set.
 */
package com.ue.projects.framework.uecmsparser.datatypes.multimedia

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ParagraphElement

@Parcelize
open class Multimedia (@Transient override var numParagraph: Int? = 0,
                       @Transient open var title: String? = null,
                       @Transient open var author: String? = null,
                       @Transient open var position: String? = null,
                       @Transient open var id: String? = null,
                       @Transient open var hasIcon: String? = DEFAULT_HASICON_NONE,
                       @Transient open var privacyStatus: String? = null,
                       @Transient open var privateId: String? = null,
                       @Transient open var url: String? = null,
                       @Transient open var clipUrls: List<Clip>? = null,
                       @Transient open var dateInit: String? = null,
                       @Transient open var dateEnd: String? = null
) : ParagraphElement(numParagraph), Parcelable {

    /**
     * Returns true for any non-empty position, so "Standard" counts as well as "Principal" and the
     * result matches hasPosition.
     */
    fun isPrincipal(): Boolean = position != null && position != ""

    fun isVerticalPos(): Boolean = position != null && position == DEFAULT_VERTICAL_POSITION

    fun hasPosition(): Boolean = position != null && position!!.isNotEmpty()

    companion object {
        // @JvmField applies only to DEFAULT_PRINCIPAL_POSITION; the other constants reach Java
        // through getters and setters on the companion object, and since they are vars,
        // isVerticalPos follows any reassignment.
        @JvmField
        var DEFAULT_PRINCIPAL_POSITION = "Principal"
        var DEFAULT_STANDARD_POSITION = "Standard"
        var DEFAULT_VERTICAL_POSITION = "Vertical"
        var DEFAULT_WIDE_POSITION = "Wide"
        var DEFAULT_INFOGRAFIA_POSITION = "Infografía"

        var DEFAULT_HASICON_NONE = "ninguno"
    }

}
