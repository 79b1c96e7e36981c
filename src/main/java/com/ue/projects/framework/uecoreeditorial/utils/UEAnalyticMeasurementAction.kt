package com.ue.projects.framework.uecoreeditorial.utils

import com.ue.projects.framework.ueanalitica.manager.UETrackingManager

/** Video measurement actions, with the UETrackingManager codes they stand for. */
enum class UEAnalyticMeasurementAction(val action: Int) {
    MEASURE_PLAY(UETrackingManager.MEASURE_PLAY),
    MEASURE_STOP(UETrackingManager.MEASURE_STOP),
    MEASURE_PAUSE(UETrackingManager.MEASURE_PAUSE),
    MEASURE_RESUME(UETrackingManager.MEASURE_RESUME)
}
