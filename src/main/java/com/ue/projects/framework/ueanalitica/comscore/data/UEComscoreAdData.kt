/*
 * Mutable holder for one ad's video id, duration and ad type, all nullable with defaults.
 */
package com.ue.projects.framework.ueanalitica.comscore.data

import com.ue.projects.framework.ueanalitica.utils.AdvType

class UEComscoreAdData(var idVideo: String? = "", var duration: Long? = 0, var advType: AdvType? = AdvType.PRE_ROLL_LABEL)
