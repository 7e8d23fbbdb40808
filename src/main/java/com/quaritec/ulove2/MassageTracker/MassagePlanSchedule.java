/*
 * Holds a named plan type and the list of programs scheduled for it, filling the list from a fixed
 * per-type table as soon as it is constructed. The activity supplies the localized program names
 * and is handed to each entry.
 */
package com.quaritec.ulove2.MassageTracker;


import androidx.appcompat.app.AppCompatActivity;
import com.quaritec.ulove2.R;

import java.util.ArrayList;
import java.util.List;

/*
Builds the list of scheduled programs for a plan type
 */
public class MassagePlanSchedule
{

    public String planName;
    public List<SchedulePlan> schedule;
    public AppCompatActivity context;

    public MassagePlanSchedule(AppCompatActivity context, String name)
    {
        planName = name;
        schedule = new ArrayList<SchedulePlan>();
        this.context = context;
        // The list is ready right after construction; a null name throws here because
        // buildSchedule calls a method on it.
        buildSchedule(planName);
    }

    public void buildSchedule(String planType)
    {
        // Clearing first lets the method be called again to switch types without mixing entries;
        // an unrecognized type, for example "Massage", leaves the list empty.
        schedule.clear();
        // Type names match case-insensitively, so "relieve" selects the same five programs, each
        // tagged with the type and given the same final argument 1.
        if (planType.equalsIgnoreCase("Relieve"))
        {
            schedule.add(new SchedulePlan(context,context.getString(R.string.schedule_plan_ulove2_signature),planType, 1));
            schedule.add(new SchedulePlan(context,context.getString(R.string.schedule_plan_head_and_neck),planType, 1));
            schedule.add(new SchedulePlan(context,context.getString(R.string.schedule_plan_neck_and_shoulders),planType, 1));
            schedule.add(new SchedulePlan(context,context.getString(R.string.schedule_plan_lumbar_and_butt),planType, 1));
            schedule.add(new SchedulePlan(context,context.getString(R.string.schedule_plan_butt_and_thighs),planType, 1));
        }
        else if (planType.equalsIgnoreCase("Relax"))
        {
            schedule.add(new SchedulePlan(context,context.getString(R.string.schedule_plan_sleep),planType, 1));
        }
        else if (planType.equalsIgnoreCase("Energize"))
        {
            schedule.add(new SchedulePlan(context,context.getString(R.string.schedule_plan_ulove2_signature),planType, 1));
        }
        else if (planType.equalsIgnoreCase("Maintain"))
        {
            // Maintain yields three entries in this order and Pamper two; a program such as the
            // sleep one can appear under several types.
            schedule.add(new SchedulePlan(context,context.getString(R.string.schedule_plan_sleep),planType, 1));
            schedule.add(new SchedulePlan(context,context.getString(R.string.schedule_plan_stretch),planType, 1));
            schedule.add(new SchedulePlan(context,context.getString(R.string.schedule_plan_sports),planType, 1));
        }
        else if (planType.equalsIgnoreCase("Pamper"))
        {
            schedule.add(new SchedulePlan(context,context.getString(R.string.schedule_plan_beauty),planType, 1));
            schedule.add(new SchedulePlan(context,context.getString(R.string.schedule_plan_sleep),planType, 1));
        }
    }

    public void validateSchedule()
    {
        int i = 0;
        while (i < schedule.size())
        {

            i++;
        }
    }
}
