/*
 * Shows the end-of-plan screen, which offers to repeat the user's current massage schedule or to
 * start a new one. onCreateView opens a MassageRepository, loads the user's SchedulePlan by the
 * stored email, and attaches two press-feedback listeners to the buttons. Repeating the plan runs
 * assignPlanDates, then resetScheduledDays, then savePlan on the same plan object, so dates and
 * statuses are set before it is stored. Both buttons clear the app-wide music flag and go back;
 * the new-plan button first opens MassageTrackerActivity.
 */
package com.quaritec.ulove2.Utils

import timber.log.Timber
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.ui.ids.data.MassageRepository
import com.quaritec.ulove2.MassageTracker.MassageTrackerActivity
import com.quaritec.ulove2.MassageTracker.ScheduleSlot
import com.quaritec.ulove2.MassageTracker.SchedulePlan
import com.quaritec.ulove2.R
import com.quaritec.ulove2.UI.HomeActivity
import com.quaritec.ulove2.raynet.globalPool
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar

class AchievementFragment : Fragment() {

    private var listener: OnFragmentInteractionListener? = null

    private var continueSamePlanButton: TextView? = null
    private var newPlanButton: TextView? = null

    private var continueSamePlanListener: PressFeedbackTouchListener? = null
    private var newPlanListener: PressFeedbackTouchListener? = null

    private var planManager: MassageRepository? = null
    private var afterFinishingText: TextView? = null
    private var dateConverter: DateUtils? = null


    override fun onDetach() {
        super.onDetach()
        listener = null
    }


    override fun onDestroy() {

        Timber.d("In onDestroy...")
        super.onDestroy()
    }

    override fun onStop() {
        Timber.d("In onStop...")
        super.onStop()
        // The host is cast to HomeActivity only when its class name contains "Home".
        // toggleDrawer(false) here pairs with toggleDrawer(true) in onResume.
        if(activity!!.javaClass.simpleName.contains("Home")) {
            Timber.d("on Stop, AchievementFragment...")
            (activity as HomeActivity).toggleDrawer(false)
        }
    }

    override fun onResume() {
        Timber.d("In onResume...")
        super.onResume()
        if(activity!!.javaClass.simpleName.contains("Home")) {
            Timber.d("on Resume, AchievementFragment...")
            (activity as HomeActivity).invalidateOptionsMenu()
            (activity as HomeActivity).toggleDrawer(true)
        }
    }

    /**
     * Parses a dd/MM/yyyy string to epoch millis at midnight in the default time zone. Unparseable
     * input returns -1, and callers store that value unchanged.
     */
    fun parseDateToMillis(dateString: String): Long {
        var oldTime = -1L
        val sdf = SimpleDateFormat("dd/MM/yyyy")
        try {
            val dateObj = sdf.parse(dateString)
            oldTime = dateObj.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return oldTime
    }


    // Calendar day of week minus one, with Sunday mapped to 6
    fun getStartDayIndex(): Int {
        val theCal = GregorianCalendar()
        val numWeekDayToday = theCal.get(Calendar.DAY_OF_WEEK)
        // Monday (DAY_OF_WEEK 2) yields 1. The result indexes dayPrograms and nightPrograms in
        // assignPlanDates and is also passed to savePlan.
        return if (numWeekDayToday == 1) 6 else numWeekDayToday - 1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment

        val root = inflater.inflate(R.layout.fragment_achievement, container, false)
        // The repository is opened once per view creation. Both listeners below use this same
        // instance.
        planManager = MassageRepository(activity).apply {
            open()
        }
        // An anonymous subclass with no overrides, so it behaves as DateUtils. assignPlanDates
        // reads day offsets from it.
        dateConverter = object : DateUtils() {

        }

        var userId = planManager!!.getUserId(SharePref.getUserEmail(activity))
        // The listeners capture this plan. If it is null, the continue button exits without saving
        // and the after-finishing text keeps its layout value.
        var scheduledPlan: SchedulePlan? = planManager!!.getScheduledPlan(userId, activity as AppCompatActivity)

        continueSamePlanListener = object : PressFeedbackTouchListener(R.drawable.img_row_bg_long_rounded_corners,
                R.drawable.capsule_button_white) {
            override fun onRelease() {

                if (scheduledPlan != null) {
                    assignPlanDates(scheduledPlan)
                    scheduledPlan.logSchedule()
                    Timber.d("GET startday " + getStartDayIndex() + " " + scheduledPlan.startTime + " " + scheduledPlan.endTime)
                    resetScheduledDays(scheduledPlan)
                    // The start index is computed again at release time, not at view creation.
                    val id = planManager!!.savePlan(userId, activity as AppCompatActivity, scheduledPlan, getStartDayIndex())
                }
                (activity?.applicationContext as globalPool).isMusicPlaying = false
                // Back navigation happens only after the music flag has been cleared.
                activity?.onBackPressed()
            }
        }

        newPlanListener = object : PressFeedbackTouchListener(R.drawable.img_row_bg_long_rounded_corners,
                R.drawable.capsule_button_white) {
            override fun onRelease() {
                // The tracker activity is started before this screen backs out.
                val myIntent = Intent(activity, MassageTrackerActivity::class.java)
                startActivity(myIntent)
                (activity?.applicationContext as globalPool).isMusicPlaying = false
                activity?.onBackPressed()
            }

        }

        continueSamePlanButton = root.findViewById(R.id.btn_continue_same_plan) as TextView?
        continueSamePlanButton?.setOnTouchListener(continueSamePlanListener)

        newPlanButton = root.findViewById(R.id.btn_new_plan) as TextView?
        newPlanButton?.setOnTouchListener(newPlanListener)

        afterFinishingText = root.findViewById(R.id.after_finishing) as TextView?
        if (scheduledPlan != null) {
            val texts = getString(R.string.after_finishing)
            // The after_finishing format string receives the plan's weeks count.
            val finalText = String.format(texts, scheduledPlan.weeks)
            afterFinishingText!!.text = finalText
        }
        (activity?.applicationContext as globalPool).isMusicPlaying = false
        Timber.d("AchievementFragment createView ")

        return root
    }

    // Dates every scheduled slot, walking the week from today's index onwards
    fun assignPlanDates(scheduledPlan: SchedulePlan) {

        var startDay = getStartDayIndex()
        for (i in scheduledPlan!!.dayPrograms.indices) {
            // For example, with today's index at 3 and seven entries: i=0 dates slot 3 with today,
            // i=1 dates slot 4 with tomorrow, and i=4 wraps to slot 0. Slots with STATUS_NONE keep
            // their old date. nightPrograms is read with the same index, so it must be at least as
            // long as dayPrograms.
            if (scheduledPlan.dayPrograms.get(startDay).getStatus() !== ScheduleSlot.STATUS_NONE) {
                scheduledPlan.dayPrograms.get(startDay).date = parseDateToMillis(dateConverter!!.getDateAfterDays(i))
            }

            if (scheduledPlan.nightPrograms.get(startDay).getStatus() !== ScheduleSlot.STATUS_NONE) {
                scheduledPlan.nightPrograms.get(startDay).date = parseDateToMillis(dateConverter!!.getDateAfterDays(i))
            }
            startDay = (startDay + 1) % scheduledPlan.dayPrograms.size

        }

        // Both values depend on getDateAfterDays returning dd/MM/yyyy text; if it does not, they
        // become -1. With weeks=2 the end offset is 13, which is the last day of the second week,
        // counting today as day 0.
        scheduledPlan!!.startTime = parseDateToMillis(dateConverter!!.getDateAfterDays(0))
        scheduledPlan!!.endTime = parseDateToMillis(dateConverter!!.getDateAfterDays(scheduledPlan!!.weeks * 7 - 1))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is kept until onDetach clears it.
        if (context is OnFragmentInteractionListener) {
            listener = context
            Timber.d("AchievementFragment attachedd ")
        } else {
            // An attach to a context that does not implement the listener fails immediately.
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    /**
     * Must be implemented by activities that contain this fragment.
     */
    interface OnFragmentInteractionListener

    /**
     * Fixed and active slots in both lists end up as STATUS_ACTIVE. Any other status keeps its
     * value, so unused days stay unused in the repeated plan.
     */
    fun resetScheduledDays(scheduledPlan: SchedulePlan) {
        for (program in scheduledPlan.dayPrograms) {
            if (program.getStatus() === ScheduleSlot.STATUS_FIXED || program.getStatus() === ScheduleSlot.STATUS_ACTIVE) {
                program.setStatus(ScheduleSlot.STATUS_ACTIVE)
            }
        }
        for (program in scheduledPlan.nightPrograms) {
            if (program.getStatus() === ScheduleSlot.STATUS_FIXED || program.getStatus() === ScheduleSlot.STATUS_ACTIVE) {
                program.setStatus(ScheduleSlot.STATUS_ACTIVE)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
