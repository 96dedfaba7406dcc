package com.ralnoto.tracker.shared.features.sections.wheel.ui

import android.app.Activity
import app.wheel2.WheelSectorKey

/**
 * Обработчик действий по клику в сектор Wheel.
 */
fun interface WheelActionHandler {
    /**
     * Called with the host Activity so a sector action can start screens or dialogs.
     */
    fun handleAction(activity: Activity, sectorKey: WheelSectorKey)
}
