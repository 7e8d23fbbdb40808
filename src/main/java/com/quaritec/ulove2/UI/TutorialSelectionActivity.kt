/*
 * Lists the tutorial guides and opens each one from its row. onCreate sets the layout and the
 * toolbar with a back arrow, and gives each guide row a touch listener built with img_row_bg and 0
 * as its two drawables. Each time the screen resumes, onResume decides from the isVoiceConnected
 * flag in the globalPool application object whether the voice control row is shown. It also
 * restores the bottom line on the pairing row.
 */
package com.quaritec.ulove2.UI

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import app.ui.ids.ViewIds
import com.quaritec.ulove2.R
import com.quaritec.ulove2.Utils.BaseMassageActivity
import com.quaritec.ulove2.raynet.globalPool

class TutorialSelectionActivity : BaseMassageActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_tutorial_selection)

        activityContext = this
        errorLayout = findViewById(R.id.toolbar_main)

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // setSupportActionBar has just been called with the toolbar, so supportActionBar is set
        // before these calls.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.backarrow)
        menuButtonHidden = false

        // Init Voice Guide Touch Listener
        val voiceGuideTouchListener = VoiceControlGuideTouchListener(this, R.drawable.img_row_bg, 0)
        findViewById<LinearLayout>(ViewIds.voice_control_guide_background).setOnTouchListener(voiceGuideTouchListener)

        // Init Chair Pairing Guide Touch Listener
        val chairPairingGuideTouchListener = ChairPairingGuideTouchListener(this, R.drawable.img_row_bg, 0)
        // Init Massage Tracker Guide Touch Listener
        val massageTrackerGuideTouchListener = MassageTrackerGuideTouchListener(this, R.drawable.img_row_bg, 0)

        // Set Guide Touch Listeners
        findViewById<LinearLayout>(ViewIds.chair_pairing_guide_background).setOnTouchListener(chairPairingGuideTouchListener)
        findViewById<LinearLayout>(ViewIds.massage_tracker_guide_background).setOnTouchListener(massageTrackerGuideTouchListener)
    }

    override fun onResume() {
        super.onResume()

        // Hide the Voice Guide button if the Chair is not connected to voice control
        // Or show the button
        val isVoiceConnected = (applicationContext as globalPool).isVoiceConnected
        // Checked in onResume rather than onCreate, so a change in the voice connection while
        // another screen was shown is picked up on return.
        if (isVoiceConnected) {
            findViewById<LinearLayout>(ViewIds.voice_control_guide_background).apply {
                visibility = View.VISIBLE
                background = getDrawable(R.drawable.bottom_line)
            }
        } else {
            findViewById<LinearLayout>(ViewIds.voice_control_guide_background).apply {
                // INVISIBLE hides the row but keeps its space in the layout, and removing the
                // background also hides its bottom line.
                visibility = View.INVISIBLE
                background = null
            }
        }

        findViewById<LinearLayout>(ViewIds.chair_pairing_guide_background).background = getDrawable(R.drawable.bottom_line)
    }
}
