/*
 * Starts downloading again the program that SharePref records as last sent when a touch is
 * released in HistoryActivity. onRelease reads that program name and its trial flag, then looks
 * the program up through globalPool's connectionManager. If the program is found, it fills the
 * static downloadManager on DownloadProgramActivity with the program's URLs and id before starting
 * the .dat download.
 */
package com.quaritec.ulove2.UI;

import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;
import com.quaritec.ulove2.Utils.ProgramInfo;
import com.quaritec.ulove2.Utils.ProgramNameRegistry;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.raynet.globalPool;

class LastSentProgramLoader extends PressFeedbackTouchListener
{
    final HistoryActivity historyActivity;

    LastSentProgramLoader(HistoryActivity historyActivity, int touchDownColor, int touchLeaveColor)
    {
        super(touchDownColor, touchLeaveColor);
        this.historyActivity = historyActivity;
    }

    @Override
    public void onRelease()
    {
        boolean is_last_sent_trial = SharePref.get_is_last_send_trial(historyActivity);
        String last_sent_program = SharePref.get_last_send_program(historyActivity);

        ProgramNameRegistry programNameRegistry = new ProgramNameRegistry();

        ProgramInfo programInfo = ((globalPool) historyActivity.getApplicationContext()).connectionManager.findProgramByName(last_sent_program);
        // An unknown name gives null and the release does nothing. The fields are all assigned
        // before startDatDownload is called, so the download starts with this program's values.
        if (programInfo != null)
        {
            DownloadProgramActivity.downloadManager.isBusy = is_last_sent_trial;
            DownloadProgramActivity.downloadManager.datUrl = programInfo.getProgramDatBanner();
            DownloadProgramActivity.downloadManager.bmpUrl = programInfo.getProgramDatBmp();
            // The program number string is parsed to an int key into namesById; a non-numeric
            // number throws NumberFormatException.
            DownloadProgramActivity.downloadManager.programId = programNameRegistry.namesById.get(Integer.parseInt(programInfo.getProgramNumber()));

            DownloadProgramActivity.downloadManager.startDatDownload();
        }
    }
}
