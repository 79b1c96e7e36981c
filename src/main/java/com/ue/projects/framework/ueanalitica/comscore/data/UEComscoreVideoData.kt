/*
 * Mutable holder for a video's descriptive fields; strings default to empty, duration to zero,
 * livestream to false.
 */
package com.ue.projects.framework.ueanalitica.comscore.data

class UEComscoreVideoData(var idVideo: String? = "", var uniqueId: String? = "", var appName: String? = "", var videoTitle: String? = "", var section: String? = "", var duration: Long? = 0, var provider: String? = "", var isLivestream: Boolean = false)
