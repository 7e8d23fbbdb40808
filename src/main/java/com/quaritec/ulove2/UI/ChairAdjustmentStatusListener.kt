/*
 * Reacts to program type changes on the chair adjustment screen. The bar blinks for anything but
 * STOPPED, and on STOPPED the achievement screen may show; the options menu is refreshed in every
 * case.
 */
package com.quaritec.ulove2.UI

import timber.log.Timber
import app.model.state.ProgramType
import com.quaritec.ulove2.raynet.globalPool
class ChairAdjustmentStatusListener(private val activity: ChairAdjustmentActivity): (ProgramType?) -> Unit{

    override fun invoke(type: ProgramType?) {
        handleStatus(type)
    }

    fun handleStatus(type: ProgramType?) {
        // "Running States"
        if (type != ProgramType.STOPPED) {
            activity.showBlinkingBar()
        } else {
            activity.stopBlinkingBar()

            Timber.d("SHOWWW ${(activity.applicationContext as globalPool).isMusicPlaying} ${activity.hasCompletedMassage()}")
            if (
                (activity.applicationContext as globalPool).isMusicPlaying &&
                activity.hasCompletedMassage()
            ) {
                    // Clearing isMusicPlaying after this means a later STOPPED shows it again only
                    // once the flag is set anew.
                    activity.showAchievementFragment()
                    (activity.applicationContext as globalPool)?.isMusicPlaying = false
                }
        }
        activity.invalidateOptionsMenu()
    }
}
