/*
 * Drives the chair adjustment screen. Seven CommandSenders each get the shared BLE session, one
 * command and an id from 1 to 7, and each is bound to a button through a
 * ChairAdjustmentTouchListener. ChairViewModel shoulder updates pick a chair animation by that id,
 * and status updates arm and play a looping limit beep. onPause ends every sender still sending
 * with the ping command. initHandlers has to run before onPause or anything else reads the
 * lateinit senders.
 */
package com.quaritec.ulove2.UI

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.ble.BleApplication
import app.ble.CommandBytes
import app.ble.CommandSender
import app.ble.distinctUntilChanged
import app.ble.observeWith
import app.device.chair.core.viewmodel.ChairViewModel
import com.quaritec.ulove2.R
import com.quaritec.ulove2.Utils.BaseMassageActivity
import kotlinx.android.synthetic.main.chair_adjustment.*
import timber.log.Timber
import java.io.IOException

class ChairAdjustmentActivity : BaseMassageActivity() {

    private lateinit var chairAdjustmentLayout: LinearLayout

    private lateinit var ok_btn: TextView

    /**
     * Senders for the upright, backrest and footrest buttons, created in initHandlers with ids 3
     * to 7. Because they are lateinit, reading them before that throws.
     */
    lateinit var uprightLongPressHandler: CommandSender
    lateinit var backRestUpLongPressHandler: CommandSender
    lateinit var backRestDownLongPressHandler: CommandSender
    lateinit var footRestInLongPressHandler: CommandSender
    lateinit var footRestOutLongPressHandler: CommandSender



    lateinit var simpleBleClass: BleApplication
    lateinit var massageChairVm: ChairViewModel
    lateinit var cmdClass: CommandBytes
    /**
     * Within this class only the UPRIGHT status sets this flag. playBeep does nothing while it is
     * false.
     */
    var limitReachedFlag = false
    lateinit var limitReached: TextView
    /**
     * Created with the activity, loaded by prepareBeep and released in onDestroy.
     */
    private val beepPlayer = MediaPlayer()


    /**
     * Each sender gets the session manager, its command bytes and a numeric id.
     * startChairAnimation later maps that id to an animation: backRestUp is 4, so a limit of 4
     * shows backrest_up_animation. Each button then gets its touch listener with its corner
     * background and disabled graphic.
     */
    private fun initHandlers() {
        zeroGravityControl = CommandSender(simpleBleClass.sessionManager, cmdClass.readCmd, 1)
        comfortControl = CommandSender(simpleBleClass.sessionManager, cmdClass.comfortCmd, 2)
        uprightLongPressHandler = CommandSender(simpleBleClass.sessionManager, cmdClass.statusCmd, 3)
        backRestUpLongPressHandler = CommandSender(simpleBleClass.sessionManager, cmdClass.backRestUpCmd, 4)
        backRestDownLongPressHandler = CommandSender(simpleBleClass.sessionManager, cmdClass.backRestDownCmd, 5)
        footRestInLongPressHandler = CommandSender(simpleBleClass.sessionManager, cmdClass.footRestInCmd, 6)
        footRestOutLongPressHandler = CommandSender(simpleBleClass.sessionManager, cmdClass.footRestOutCmd, 7)
        setLongPressListener(upright_rl, uprightLongPressHandler, R.drawable.img_row_bg, R.drawable.upright_rect_graphic)
        setLongPressListener(comfort_rl, comfortControl, R.drawable.img_row_bg_rounded_corners_left, R.drawable.comfort_rect_graphic)
        setLongPressListener(zero_gravity_rl, zeroGravityControl, R.drawable.img_row_bg_rounded_corners_right, R.drawable.zero_gravity_rect_graphic)
        setLongPressListener(backrest_up_rl, backRestUpLongPressHandler, R.drawable.img_row_bg_rounded_corners_right, R.drawable.backrest_retract_rect_graphic)
        setLongPressListener(backrest_down_rl, backRestDownLongPressHandler, R.drawable.img_row_bg_rounded_corners_left, R.drawable.backrest_recline_rect_graphic)
        setLongPressListener(footrest_in_rl, footRestInLongPressHandler, R.drawable.img_row_bg_rounded_corners_right, R.drawable.backrest_retract_rect_graphic)
        setLongPressListener(footrest_out_rl, footRestOutLongPressHandler, R.drawable.img_row_bg_rounded_corners_left, R.drawable.backrest_recline_rect_graphic)
    }


    /**
     * Loads beep_1.mp3 from assets and prepares it synchronously. If opening or preparing fails,
     * the error is printed and the player is left unprepared.
     */
    private fun prepareBeep() {
        try {
            val descriptor = assets.openFd("beep_1.mp3")
            beepPlayer.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
            // MediaPlayer keeps its own reference once setDataSource returns, so the asset
            // descriptor can be closed here.
            descriptor.close()
            try {
                beepPlayer.prepare()
                // Looping keeps the beep sounding until hideLimitAndPauseBeep pauses it.
                beepPlayer.isLooping = true
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        beepPlayer.setOnPreparedListener { }
    }

    private fun observeViewModel() {
        // Every branch of this observer only logs the state; none of them changes the screen.
        massageChairVm.stateLiveData.observe(this,
            Observer<MassageStates> { state ->
                Timber.d("observeViewModel: ServiceCkecking Statevalue Activity ${state.name}")
                when (state) {
                    MassageStates.BLE_COMMAND_SENT_WITH_SUCCESS -> {
                        Timber.d("ChairAdjustmentActivity_state: ${state.name}")
                    }
                    MassageStates.BLE_COMMAND_SENT_WITH_FAILURE,
                    MassageStates.SERVICE_IN_UNKNOWN_STATE -> {
                        Timber.d("ChairAdjustmentActivity_state: ${state.name}")
                    }
                    else -> {
                        Timber.d("ChairAdjustmentActivity_state: else clause ${state.name}")
                    }
                }
            })

        // The moving, manual and program states, limit-reached ones included, start the animation
        // chosen by the state's limit value. Other states only log.
        massageChairVm.shoulderLiveData.distinctUntilChanged().observeWith(
            this,
            { shoulderControl: ShoulderControl ->

                when (shoulderControl.current) {
                    ShoulderState.MOTOR_My_GOING_UP,
                    ShoulderState.MOTOR_GOING_UP,
                    ShoulderState.MOTOR_GOING_DOWN,
                    ShoulderState.MANUAL_MODE,
                    ShoulderState.PROGRAM_EXECUTING_LIMIT_REACHED,
                    ShoulderState.MANUAL_MODE_LIMIT_REACHED,
                    ShoulderState.PROGRAM_EXECUTING-> {
                        startChairAnimation(shoulderControl.current.limit)
                  }
                   else-> {
                        Timber.d(" ")
                    }
                }
            }
        )

        // UPRIGHT arms the flag, and the three end positions try to beep. That attempt does
        // nothing unless the flag was already set.
        massageChairVm.statusLiveData.distinctUntilChanged().observeWith(
            this,
            { statusControl: StatusControl ->
                when (statusControl.value) {
                    StatusValue.UPRIGHT -> {
                        limitReachedFlag = true
                    }
                    StatusValue.ALL_DOWN,
                    StatusValue.FOOT_UP_BACK_DOWN,
                    StatusValue.BACK_UP_FOOT_IN->
                    {
                        playBeep()
                    }
                    else -> {
                        Timber.d("")
                    }
                }
            })

    }

    /**
     * The isPlaying check keeps a repeated status update from restarting a beep that is already
     * sounding. The limit label is shown only together with the sound.
     */
    fun playBeep() {
        if(!beepPlayer.isPlaying)
        {
            if(limitReachedFlag) {
                limitReached.visibility = View.VISIBLE
                beepPlayer.start()
            }
        }
    }

    /**
     * Stops the running animation, if there is one, and puts back the idle chair_no_function
     * image.
     */
    fun stopAnimation() {
        chairAnimation?.stop()
        findViewById<ImageView>(R.id.chair_no_function).apply {
            setImageResource(R.drawable.chair_no_function)
        }
    }

    /**
     * Pausing rather than stopping leaves the player prepared, so playBeep can start it again
     * without another prepare.
     */
    fun hideLimitAndPauseBeep() {
        limitReached.visibility = View.GONE
        beepPlayer.pause()
    }

    /**
     * The animation is stopped first. Then every sender still marked as sending is finished with
     * the ping command, so no sender is left mid-send when the screen pauses.
     */
    fun finishPendingSends() {
        stopAnimation()
        if (zeroGravityControl.sending) {
            zeroGravityControl.finishSending(cmdClass.pingCmd)
        }
        if (comfortControl.sending) {
            comfortControl.finishSending(cmdClass.pingCmd)
        }
        if (uprightLongPressHandler.sending) {
            uprightLongPressHandler.finishSending(cmdClass.pingCmd)
        }
        if (backRestUpLongPressHandler.sending) {
            backRestUpLongPressHandler.finishSending(cmdClass.pingCmd)
        }
        if (backRestDownLongPressHandler.sending) {
            backRestDownLongPressHandler.finishSending(cmdClass.pingCmd)
        }
        if (footRestInLongPressHandler.sending) {
            footRestInLongPressHandler.finishSending(cmdClass.pingCmd)
        }
        if (footRestOutLongPressHandler.sending) {
            footRestOutLongPressHandler.finishSending(cmdClass.pingCmd)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chair_adjustment)
        activityContext = this

        chairAdjustmentLayout = findViewById(R.id.chair_adjustment_rl)

        ok_btn = findViewById(R.id.ok_button)
        errorLayout = findViewById(R.id.toolbar_main)

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        // The !! holds because setSupportActionBar has just been given the toolbar.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.backarrow)
        menuButtonHidden = false
        val backButtonListeners = ChairAdjustmentBackListener(
            this,
            R.drawable.img_row_bg_long_rounded_corners,
            R.drawable.capsule_button_white
        )
        // limitReached must be found before observeViewModel, since playBeep can run from the
        // status observer and reads it.
        limitReached = findViewById(R.id.limit_reached)
        ok_btn.setOnTouchListener(backButtonListeners)
        // Senders are created before the observers are attached and before onPause can call
        // finishPendingSends, which reads all seven of them.
        initHandlers()
        prepareBeep()
        observeViewModel()
        // Arrivals and limits from the chair's status mark each sender as arrived and end its sending.
        massageChairVm.chairState.observe(this, ChairAdjustmentStateObserver(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // After release the player must not be used again.
        beepPlayer.release()
    }

    @SuppressLint("RestrictedApi")
    override fun onPause() {
        super.onPause()
        finishPendingSends()
    }

    /**
     * limit is a sender id from initHandlers. Ids 1 and 2 (zero gravity, comfort) show the down
     * animation, 3 (upright) shows the up animation, and 4 to 7 show the backrest and footrest
     * ones. Any other value leaves the current image in place.
     */
    fun startChairAnimation(limit: Int)
    {
        // Same ids as given to the long-press handlers in initHandlers
        when (limit) {
            1-> {
                findViewById<ImageView>(R.id.chair_no_function).apply {
                    setImageResource(R.drawable.chair_img_down_animation)
                }
            }
            2-> {
                findViewById<ImageView>(R.id.chair_no_function).apply {
                    setImageResource(R.drawable.chair_img_down_animation)
                }
            }
            3-> {
                findViewById<ImageView>(R.id.chair_no_function).apply {
                    setImageResource(R.drawable.chair_img_up_animation)
                }
            }
            4-> {
                findViewById<ImageView>(R.id.chair_no_function).apply {
                    setImageResource(R.drawable.backrest_up_animation)
                }
            }
            5-> {
                findViewById<ImageView>(R.id.chair_no_function).apply {
                    setImageResource(R.drawable.backrest_down_animation)
                }
            }
            6-> {
                findViewById<ImageView>(R.id.chair_no_function).apply {
                    setImageResource(R.drawable.footrest_in_animation)
                }
            }
            7-> {
                findViewById<ImageView>(R.id.chair_no_function).apply {
                    setImageResource(R.drawable.footrest_out_animation)
                }
            }
        }
        // Whatever drawable the view now holds is cast to AnimationDrawable and kept in
        // chairAnimation, so stopAnimation can stop it later.
        findViewById<ImageView>(R.id.chair_no_function).apply {
            chairAnimation = drawable as AnimationDrawable
            chairAnimation.start()
        }
    }

    /**
     * Binds one button to one sender through a ChairAdjustmentTouchListener. The listener also
     * receives that button's corner background and disabled graphic.
     */
    fun setLongPressListener(
        view: View,
        longPressHandler: CommandSender,
        cornerImage: Int,
        disableGraphic: Int
    ) {

        val onTouchListener = ChairAdjustmentTouchListener(
            this,
            view,
            disableGraphic,
            longPressHandler,
            cornerImage
        )
        view.setOnTouchListener(onTouchListener)
    }



}
