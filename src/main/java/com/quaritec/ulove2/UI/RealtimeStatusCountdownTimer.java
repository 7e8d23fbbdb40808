/*
 * Waits out a countdown and then follows the chair's current program for RealtimeStatusActivity.
 * When time is up, onFinish starts observing the program LiveData. STOPPED closes the activity,
 * stopping music first when it is playing and hasCompletedMassage agrees. Any other program resets
 * the views and shows a thumbnail titled with the program's name or its localized built-in name.
 */
package com.quaritec.ulove2.UI;

import timber.log.Timber;
import android.os.CountDownTimer;

import com.quaritec.ulove2.raynet.globalPool;

import app.ble.LiveDataObserveKt;
import app.model.state.ProgramType;


/**
 * RealtimeStatusActivity內部的計時器設定
 * 計時結束時觀察目前的程式: 已停止則結束Activity, 否則更新顯示的程式名稱
 */
class RealtimeStatusCountdownTimer extends CountDownTimer {
    final RealtimeStatusActivity realtimeStatusActivity;

    RealtimeStatusCountdownTimer(final RealtimeStatusActivity realtimeStatusActivity,
                                        long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.realtimeStatusActivity = realtimeStatusActivity;
    }

    @Override
    public void onFinish() {
        // distinctUntilChanged passes on only changed values. Observing with the activity as owner
        // ties delivery to its lifecycle, so no updates arrive after it is destroyed.
        LiveDataObserveKt.distinctUntilChanged(realtimeStatusActivity.chairViewModel.getProgram()).observe(realtimeStatusActivity, newProgram -> {
            Timber.d("ProgramName " + newProgram.name());
            if (newProgram == ProgramType.STOPPED) {
                // Music is stopped only when it is playing and hasCompletedMassage agrees. The
                // activity finishes on STOPPED either way.
                if (((globalPool)realtimeStatusActivity.getApplicationContext()).isMusicPlaying && realtimeStatusActivity.hasCompletedMassage()) {
                    realtimeStatusActivity.stopMusic();
                    realtimeStatusActivity.finish();
                } else {
                    realtimeStatusActivity.finish();
                }
            } else {
                realtimeStatusActivity.resetViews();

                // Downloaded programs are titled by their enum name, built-in ones by the string
                // resource mapped in programNameMap.
                if (realtimeStatusActivity.chairViewModel.isDownloadedProgram()) {
                    //當下運作程式為下載的程式
                    Timber.d("Running downloaded program...");
                    Timber.d("=> " + newProgram.name());
                    realtimeStatusActivity.setProgramThumbnail(newProgram.name());
                } else {
                    //當下運作程式為內建程式
                    Timber.d("Running builtin program...");
                    Timber.d("==> " + realtimeStatusActivity.getString(realtimeStatusActivity.programNameMap.get(newProgram)));
                    // A built-in program needs an entry in programNameMap; a program with no entry
                    // gives a null id to getString and throws.
                    realtimeStatusActivity.setProgramThumbnail(realtimeStatusActivity.getString(realtimeStatusActivity.programNameMap.get(newProgram)));
                }

                // Cleared on the first update that is not STOPPED.
                if (realtimeStatusActivity.shouldRefresh) {
                    realtimeStatusActivity.shouldRefresh = false;
                }
            }

            // Runs for every emitted program, stopped or not, so the options menu is rebuilt to
            // match.
            realtimeStatusActivity.invalidateOptionsMenu();
        });
    }

    /**
     * onTick does nothing, so the tick interval has no visible effect; only the end of the
     * countdown matters.
     */
    @Override
    public void onTick(long l) {
    }

}
