/*
 * Gson-mapped set of up to three clip renditions keyed small, medium and large, flattened into a
 * CMS clip list.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Clip as CmsClip

data class Clips(
        @SerializedName("small") val small: Clip? = null,
        @SerializedName("medium") val medium: Clip? = null,
        @SerializedName("large") val large: Clip? = null
) {
    /**
     * Renditions are added in the order small, medium, large, and absent ones are skipped. The
     * list can therefore be empty, and an index doesn't identify a size: with only medium and
     * large, index 0 is medium.
     */
    fun parseToCmsClips(): ArrayList<CmsClip> {
        val cmsClipList = ArrayList<CmsClip>()
        if (small != null) {
            cmsClipList.add(small.parseToCmsClip())
        }
        if (medium != null) {
            cmsClipList.add(medium.parseToCmsClip())
        }
        if (large != null) {
            cmsClipList.add(large.parseToCmsClip())
        }
        return cmsClipList
    }
}
