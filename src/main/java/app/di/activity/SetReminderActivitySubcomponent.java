/*
 * Declares the AndroidInjector for SetReminderActivity; its nested Builder takes the activity
 * instance, then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.MassageTracker.SetReminderActivity;
import dagger.android.AndroidInjector;

public interface SetReminderActivitySubcomponent extends AndroidInjector<SetReminderActivity> {
    abstract class Builder extends AndroidInjector.Builder<SetReminderActivity> {
    }
}
