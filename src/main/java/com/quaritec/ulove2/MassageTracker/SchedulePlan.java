/*
 * Builds and queries a week-by-week schedule in which two parallel arrays hold one day slot and
 * one night slot per plan day, sized weeks × 7. The constructor and rebuildSchedule allocate the
 * arrays and load display info for the program name. fillSchedule then marks the active slots for
 * the chosen mode and sets targetCount. Later queries read slot status and date to find the
 * current or next session, the last scheduled date, whether the plan has expired and whether
 * enough slots are FIXED. The plan crosses activities as a Parcelable that carries only the name,
 * mode, slots and week count.
 */
package com.quaritec.ulove2.MassageTracker;

import androidx.appcompat.app.AppCompatActivity;
import timber.log.Timber;
import static com.quaritec.ulove2.MassageTracker.ScheduleSlot.STATUS_ACTIVE;
import static com.quaritec.ulove2.MassageTracker.ScheduleSlot.STATUS_FIXED;
import static com.quaritec.ulove2.MassageTracker.ScheduleSlot.STATUS_NONE;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.DateUtils;

import java.util.ArrayList;
import java.util.List;


public class SchedulePlan implements Parcelable {
    public String programName;
    public String mode;
    public Drawable image;
    public Drawable mockImage;
    public String description;
    public String shortDescription;
    /**
     * Needed by applyProgramInfo and the Maintain branch of fillSchedule to resolve strings and
     * drawables; it is not parcelled, so a plan rebuilt from a Parcel has it null.
     */
    public AppCompatActivity context;
    /**
     * Index i of dayPrograms and nightPrograms is the same plan day; most methods loop over
     * dayPrograms.length and index both arrays, so the two must stay the same length.
     */
    public ScheduleSlot[] dayPrograms = null;
    public ScheduleSlot[] nightPrograms = null;
    public boolean modified = false;
    public int weeks = 1;
    /**
     * Number of FIXED slots that allProgramsCompleted requires; it stays -1 until fillSchedule
     * matches a mode that sets it.
     */
    public int targetCount = -1;
    public int selectedIndex = -1;
    public long startTime;
    public long endTime;
    private DateUtils dateFormatter = new DateUtils();


    /**
     * selectedPlan becomes weeks and must be at least 1, because fillSchedule writes slot indices
     * up to 6 for every mode that activates slots.
     */
    public SchedulePlan(AppCompatActivity context, String programName, String mode, int selectedPlan) {
        this.context = context;
        this.programName = programName;
        this.mode = mode;
        weeks = selectedPlan;
        dayPrograms = new ScheduleSlot[weeks * 7];
        nightPrograms = new ScheduleSlot[weeks * 7];
        applyProgramInfo(this.programName);
        fillSchedule(this.programName, this.mode);
    }

    /**
     * Indices 0–6 are the first plan week; each mode activates a fixed pattern there and sets
     * targetCount to active slots per week times weeks. For example, Relieve has 3 day + 7 night =
     * 10 slots, so a 2-week plan gets 20. Mode compares case-insensitively to fixed English words,
     * Maintain's program name to localized strings. An unmatched mode, or Maintain with an
     * unmatched program, activates nothing and leaves targetCount unchanged.
     */
    public void fillSchedule(String programName, String mode) {
        // Replaces every slot with a new ScheduleSlot, so earlier statuses, dates and times are
        // discarded before the pattern is applied.
        resetPrograms();
        if (mode.equalsIgnoreCase("Relieve")) {
            dayPrograms[0].setStatus(STATUS_ACTIVE);
            dayPrograms[2].setStatus(STATUS_ACTIVE);
            dayPrograms[4].setStatus(STATUS_ACTIVE);
            nightPrograms[0].setStatus(STATUS_ACTIVE);
            nightPrograms[1].setStatus(STATUS_ACTIVE);
            nightPrograms[2].setStatus(STATUS_ACTIVE);
            nightPrograms[3].setStatus(STATUS_ACTIVE);
            nightPrograms[4].setStatus(STATUS_ACTIVE);
            nightPrograms[5].setStatus(STATUS_ACTIVE);
            nightPrograms[6].setStatus(STATUS_ACTIVE);
            targetCount = weeks * 10;
        } else if (mode.equalsIgnoreCase("Relax")) {
            nightPrograms[0].setStatus(STATUS_ACTIVE);
            nightPrograms[1].setStatus(STATUS_ACTIVE);
            nightPrograms[2].setStatus(STATUS_ACTIVE);
            nightPrograms[3].setStatus(STATUS_ACTIVE);
            nightPrograms[4].setStatus(STATUS_ACTIVE);
            nightPrograms[5].setStatus(STATUS_ACTIVE);
            nightPrograms[6].setStatus(STATUS_ACTIVE);
            targetCount = weeks * 7;
        } else if (mode.equalsIgnoreCase("Energize")) {
            dayPrograms[0].setStatus(STATUS_ACTIVE);
            dayPrograms[2].setStatus(STATUS_ACTIVE);
            dayPrograms[4].setStatus(STATUS_ACTIVE);
            dayPrograms[6].setStatus(STATUS_ACTIVE);
            targetCount = weeks * 4;
        } else if (mode.equalsIgnoreCase("Pamper")) {
            nightPrograms[1].setStatus(STATUS_ACTIVE);
            nightPrograms[3].setStatus(STATUS_ACTIVE);
            nightPrograms[5].setStatus(STATUS_ACTIVE);
            nightPrograms[6].setStatus(STATUS_ACTIVE);
            targetCount = weeks * 4;
        } else if (mode.equalsIgnoreCase("Maintain")) {
            if (programName.equalsIgnoreCase(context.getString(R.string.schedule_plan_sleep))) {
                nightPrograms[0].setStatus(STATUS_ACTIVE);
                nightPrograms[1].setStatus(STATUS_ACTIVE);
                nightPrograms[2].setStatus(STATUS_ACTIVE);
                nightPrograms[3].setStatus(STATUS_ACTIVE);
                nightPrograms[4].setStatus(STATUS_ACTIVE);
                nightPrograms[5].setStatus(STATUS_ACTIVE);
                nightPrograms[6].setStatus(STATUS_ACTIVE);
                targetCount = weeks * 7;
            } else if (programName.equalsIgnoreCase(context.getString(R.string.schedule_plan_stretch))) {
                // 5 day + 2 night slots per week, hence weeks * 7.
                dayPrograms[0].setStatus(STATUS_ACTIVE);
                dayPrograms[2].setStatus(STATUS_ACTIVE);
                dayPrograms[4].setStatus(STATUS_ACTIVE);
                dayPrograms[5].setStatus(STATUS_ACTIVE);
                dayPrograms[6].setStatus(STATUS_ACTIVE);
                nightPrograms[1].setStatus(STATUS_ACTIVE);
                nightPrograms[3].setStatus(STATUS_ACTIVE);
                targetCount = weeks * 7;
            } else if (programName.equalsIgnoreCase(context.getString(R.string.schedule_plan_sports))) {
                // 2 day + 7 night slots per week, hence weeks * 9.
                dayPrograms[5].setStatus(STATUS_ACTIVE);
                dayPrograms[6].setStatus(STATUS_ACTIVE);
                nightPrograms[0].setStatus(STATUS_ACTIVE);
                nightPrograms[1].setStatus(STATUS_ACTIVE);
                nightPrograms[2].setStatus(STATUS_ACTIVE);
                nightPrograms[3].setStatus(STATUS_ACTIVE);
                nightPrograms[4].setStatus(STATUS_ACTIVE);
                nightPrograms[5].setStatus(STATUS_ACTIVE);
                nightPrograms[6].setStatus(STATUS_ACTIVE);
                targetCount = weeks * 9;
            }
        }


        logSchedule();

        // Copy the first 7 days into the following week
        if (dayPrograms.length > 7) {
            // Indices 7–13 take the statuses of indices 0–6; the length check keeps a one-week
            // plan, whose arrays hold exactly 7 slots, from indexing past the end.
            for (int i = 0; i < 7; i++) {
                dayPrograms[i+7].setStatus(dayPrograms[i].getStatus());
            }
        }
        if (nightPrograms.length > 7)
            for (int i = 0; i < 7; i++) {
            nightPrograms[i+7].setStatus(nightPrograms[i].getStatus());
        }
    }

    /**
     * Sets image, mockImage, description and shortDescription from the resource set whose
     * localized name matches programName case-insensitively; a name matching none leaves all four
     * unchanged, which is null on a new plan.
     */
    public void applyProgramInfo(String programName) {
        // Adjust program info
        if (programName.equalsIgnoreCase(context.getString(R.string.schedule_plan_ulove2_signature))) {
            image = ContextCompat.getDrawable(context, R.drawable.ulove2_signature);
            mockImage = ContextCompat.getDrawable(context, R.drawable.ulove2_signature_mock_pic);
            description = context.getString(R.string.ulove2_signature_description);
            shortDescription = context.getString(R.string.ulove2_signature_description_short);
        } else if (programName.equalsIgnoreCase(context.getString(R.string.schedule_plan_head_and_neck))) {
            image = ContextCompat.getDrawable(context, R.drawable.head_and_neck);
            mockImage = ContextCompat.getDrawable(context, R.drawable.head_and_neck_mock_pic);
            description = context.getString(R.string.head_and_neck_description);
            shortDescription = context.getString(R.string.head_and_neck_description_short);
        } else if (programName.equalsIgnoreCase(context.getString(R.string.schedule_plan_neck_and_shoulders))) {
            image = ContextCompat.getDrawable(context, R.drawable.neck_and_shoulder);
            mockImage = ContextCompat.getDrawable(context, R.drawable.neck_and_shoulder_mock_pic);
            description = context.getString(R.string.neck_and_shoulder_description);
            shortDescription = context.getString(R.string.neck_and_shoulder_description_short);
        } else if (programName.equalsIgnoreCase(context.getString(R.string.schedule_plan_lumbar_and_butt))) {
            image = ContextCompat.getDrawable(context, R.drawable.lumbar_and_butt);
            mockImage = ContextCompat.getDrawable(context, R.drawable.lumbar_and_butt_mock_pic);
            description = context.getString(R.string.lumbar_pamper_description);
            shortDescription = context.getString(R.string.lumbar_pamper_description_short);
        } else if (programName.equalsIgnoreCase(context.getString(R.string.schedule_plan_butt_and_thighs))) {
            image = ContextCompat.getDrawable(context, R.drawable.butt_and_thigh);
            mockImage = ContextCompat.getDrawable(context, R.drawable.butt_and_thigh_mock_pic);
            description = context.getString(R.string.butt_cuddle_description);
            shortDescription = context.getString(R.string.butt_cuddle_description_short);
        } else if (programName.equalsIgnoreCase(context.getString(R.string.schedule_plan_sleep))) {
            image = ContextCompat.getDrawable(context, R.drawable.sleep);
            mockImage = ContextCompat.getDrawable(context, R.drawable.sleep_mock_pic);
            description = context.getString(R.string.sleep_program_description);
            shortDescription = context.getString(R.string.sleep_program_description_short);
        } else if (programName.equalsIgnoreCase(context.getString(R.string.schedule_plan_sports))) {
            image = ContextCompat.getDrawable(context, R.drawable.sports);
            mockImage = ContextCompat.getDrawable(context, R.drawable.sports_mock_pic);
            description = context.getString(R.string.sports_program_description);
            shortDescription = context.getString(R.string.sports_program_description_short);
        } else if (programName.equalsIgnoreCase(context.getString(R.string.schedule_plan_stretch))) {
            image = ContextCompat.getDrawable(context, R.drawable.stretch);
            mockImage = ContextCompat.getDrawable(context, R.drawable.stretch_mock_pic);
            description = context.getString(R.string.stretch_program_description);
            shortDescription = context.getString(R.string.stretch_program_description_short);
        } else if (programName.equalsIgnoreCase(context.getString(R.string.schedule_plan_beauty))) {
            image = ContextCompat.getDrawable(context, R.drawable.beauty);
            mockImage = ContextCompat.getDrawable(context, R.drawable.beauty_mock_pic);
            description = context.getString(R.string.beauty_program_description);
            shortDescription = context.getString(R.string.beauty_program_description_short);
        }
    }

    /**
     * After logging every day slot, scans backward for the highest index whose status isn't
     * STATUS_NONE. It returns 0 both when slot 0 is the last scheduled slot and when nothing is
     * scheduled.
     */
    public int lastDayIndex() {
        for (int i = 0; i < dayPrograms.length; i++) {
            Timber.d("EndDateDay " + dayPrograms[i].date + " " + dayPrograms[i].getStatus());
        }
        for (int i = dayPrograms.length - 1; i >= 0; i--) {
            if (dayPrograms[i].getStatus() != STATUS_NONE)
                return i;
        }
        return 0;

    }

    /**
     * Night counterpart of lastDayIndex, with the same 0 result when no slot is scheduled.
     */
    public int lastNightIndex() {
        for (int i = 0; i < nightPrograms.length; i++) {
            Timber.d("EndDateNight " + nightPrograms[i].date + " " + nightPrograms[i].getStatus());
        }
        for (int i = nightPrograms.length - 1; i >= 0; i--) {
            if (nightPrograms[i].getStatus() != STATUS_NONE)
                return i;
        }
        return 0;
    }

    /**
     * Date of the last non-NONE night slot, or 0 if there is none; isExpired compares it with
     * lastDayTime to find the end date.
     */
    public long lastNightTime() {
        for (int i = 0; i < nightPrograms.length; i++) {
            Timber.d("EndDateNight " + nightPrograms[i].date + " " + nightPrograms[i].getStatus());
        }
        for (int i = nightPrograms.length - 1; i >= 0; i--) {
            if (nightPrograms[i].getStatus() != STATUS_NONE)
                return nightPrograms[i].date;
        }
        return 0;
    }

    /**
     * Day counterpart of lastNightTime, returning 0 when no day slot is scheduled.
     */
    public long lastDayTime() {
        for (int i = 0; i < dayPrograms.length; i++) {
            Timber.d("EndDateDay " + dayPrograms[i].date + " " + dayPrograms[i].getStatus());
        }
        for (int i = dayPrograms.length - 1; i >= 0; i--) {
            if (dayPrograms[i].getStatus() != STATUS_NONE)
                return dayPrograms[i].date;
        }
        return 0;
    }

    /**
     * Loops to weeks * 7, so the arrays must already be that long; the constructor and
     * rebuildSchedule allocate them from weeks just before fillSchedule calls this.
     */
    public void resetPrograms() {
        for (int i = 0; i < weeks * 7; i++) {

            dayPrograms[i] = new ScheduleSlot();
            nightPrograms[i] = new ScheduleSlot();
        }
    }

    /**
     * Counts FIXED slots across both arrays and returns true only on an exact match with
     * targetCount; for example, a one-week Energize plan needs exactly 4.
     */
    public boolean allProgramsCompleted() {

        int count = 0;

        for (int i = 0; i < dayPrograms.length; i++) {
            if (dayPrograms[i].getStatus() == STATUS_FIXED)
                count++;
            if (nightPrograms[i].getStatus() == STATUS_FIXED)
                count++;
        }

        if (count == targetCount)
            return true;
        else
            return false;

    }

    /**
     * The end date is the later of the last scheduled day and night dates. The plan is expired
     * once the date from getDateString(1), parsed by parseDate, is past that date. On the end date
     * itself, it is expired only when the final session is FIXED: the last night slot, or the last
     * day slot when that day's night slot is unscheduled.
     */
    public boolean isExpired() {
        long endDate = 0;
        if (lastDayTime() >= lastNightTime())
            endDate = lastDayTime();
        else
            endDate = lastNightTime();
        Timber.d("End Date " + dateFormatter.formatDate(lastDayTime()) + " " +
                dateFormatter.formatDate(lastNightTime()) + " " + dateFormatter.formatDate(endDate));
        Timber.d("End Date " + dateFormatter.getDateString(1) + " " + dateFormatter.formatDate(endDate));

        if (dateFormatter.parseDate(dateFormatter.getDateString(1)) > endDate)
            return true;
        else if (dateFormatter.parseDate(dateFormatter.getDateString(1)) == endDate) {
            // The second branch checks the night slot at the same plan-day index as the last day
            // slot.
            if (lastNightTime() == endDate && nightPrograms[lastNightIndex()].getStatus() == STATUS_FIXED)
                return true;
            else if (lastDayTime() == endDate && dayPrograms[this.lastDayIndex()].getStatus() == STATUS_FIXED &&
                    nightPrograms[this.lastDayIndex()].getStatus() == STATUS_NONE)
                return true;
        }

        return false;
    }

    /**
     * Loops to weeks * 7 rather than the array length, so it matches the arrays only while weeks
     * is unchanged since they were allocated.
     */
    public void logSchedule() {
        for (int i = 0; i < weeks * 7; i++) {
            Timber.tag("Schedule day ").d(String.valueOf(i) + " " + programName + " " + dateFormatter.formatDate(dayPrograms[i].date) +
                    " " + dayPrograms[i].time + " " + dayPrograms[i].getStatus());
        }
        for (int i = 0; i < weeks * 7; i++) {
            Timber.tag("Schedule night ").d(String.valueOf(i) + " " + programName + " " + dateFormatter.formatDate(nightPrograms[i].date) +
                    " " + nightPrograms[i].time + " " + nightPrograms[i].getStatus());
        }
    }

    /**
     * Reallocates both arrays from the current weeks, which is why SchedulePlanAction sets weeks
     * before calling this. Every slot is recreated, and program info reloads through context.
     */
    public void rebuildSchedule() {
        dayPrograms = new ScheduleSlot[weeks * 7];
        nightPrograms = new ScheduleSlot[weeks * 7];
        applyProgramInfo(programName);
        fillSchedule(programName, mode);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only programName, mode, both slot arrays and weeks are written; the Parcel constructor
        // must read them back in exactly this order.
        dest.writeString(programName);
        dest.writeString(mode);
        dest.writeTypedArray(dayPrograms, flags);
        dest.writeTypedArray(nightPrograms, flags);
        dest.writeInt(weeks);
    }

    public static final Parcelable.Creator<SchedulePlan> CREATOR = new SchedulePlanCreator();

    /**
     * Every field that isn't read here keeps its declared default on the receiving side, so
     * context is null and targetCount is -1.
     */
    public SchedulePlan(Parcel src) {
        programName = src.readString();
        mode = src.readString();
        dayPrograms = src.createTypedArray(ScheduleSlot.CREATOR);
        nightPrograms = src.createTypedArray(ScheduleSlot.CREATOR);
        weeks = src.readInt();
    }

    /**
     * Returns the day and night slots of the first plan day where either date equals the parsed
     * date, as a two-element list with the day slot first. If no slot matches, the list is empty.
     * getCurrentProgram relies on that order.
     */
    public List<ScheduleSlot> getProgramsByDate(String date) {
        List<ScheduleSlot> list = new ArrayList<>();
        for (int i = 0; i < dayPrograms.length; i++) {
            Timber.tag("getScheduledProgramByDate Day ").d(String.valueOf(i) + " " + dateFormatter.formatDate(dayPrograms[i].date) + " " + date);
            Timber.tag("getScheduledProgramByDate Night ").d(String.valueOf(i) + " " + dateFormatter.formatDate(nightPrograms[i].date) + " " + date);
            Timber.tag("getScheduledProgramName Day ").d(String.valueOf(dayPrograms[i].label));
            Timber.tag("getScheduledProgramName Night ").d(String.valueOf(nightPrograms[i].label));
            if (dayPrograms[i].date == dateFormatter.parseDate(date) || nightPrograms[i].date == dateFormatter.parseDate(date)) {
                list.add(dayPrograms[i]);
                list.add(nightPrograms[i]);
                break;
            }
        }


        return list;
    }

    /**
     * Looks up the pair for getDateString(1). In daytime it returns the day slot if ACTIVE, else
     * the night slot if ACTIVE; otherwise only an ACTIVE night slot is returned. Every other case,
     * including no matching date, gives null.
     */
    public ScheduleSlot getCurrentProgram() {
        boolean isDay = dateFormatter.isDayTime();
        Timber.d("isDayTime " + isDay);
        List<ScheduleSlot> list = getProgramsByDate(dateFormatter.getDateString(1));
        if (list.size() > 0) {
            if (isDay) {
                if (list.get(0).getStatus() == ScheduleSlot.STATUS_ACTIVE) {
                    Timber.tag("Day program get ").d(dateFormatter.getDateString(1));
                    return list.get(0);
                }
                if (list.get(1).getStatus() == ScheduleSlot.STATUS_ACTIVE) {
                    Timber.tag("Night program get ").d(dateFormatter.getDateString(1));
                    return list.get(1);
                }
            } else if (!isDay) {
                if (list.get(1).getStatus() == ScheduleSlot.STATUS_ACTIVE) {
                    Timber.tag("Night program get ").d(dateFormatter.getDateString(1));
                    return list.get(1);
                } else if (list.get(1).getStatus() == ScheduleSlot.STATUS_FIXED) {

                }
            }
        }

        return null;
    }

    /**
     * Finds the plan day whose day or night date equals currentItem.date, where a date of 0 never
     * matches. It then returns the first slot with a nonzero date on a later day, preferring the
     * day slot. If currentItem isn't found, index stays -1 and the search starts at day 0; null
     * means no later dated slot exists.
     */
    public ScheduleSlot getNextProgram(ScheduleSlot currentItem) {
        int index = -1;
        for (int i = 0; i < dayPrograms.length; i++) {
            if ((currentItem.date == dayPrograms[i].date && currentItem.date != 0) ||
                    (currentItem.date == nightPrograms[i].date && currentItem.date != 0)) {
                index = i;
                break;
            }
        }
        if (index < dayPrograms.length) {
            for (int i = index + 1; i < dayPrograms.length; i++) {
                if (dayPrograms[i].date != 0)
                    return dayPrograms[i];
                else if (nightPrograms[i].date != 0)
                    return nightPrograms[i];
            }
        }
        return null;
    }
}
