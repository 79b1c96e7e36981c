package com.ue.projects.framework.uecmsparser.datatypes

/**
 * Base type of every cell a CMS item is split into (paragraph elements, sumarios, subtitles, ratings
 * and the app's own cells), so a list adapter can hold them all.
 */
open class CMSCell
