/*
 * Declares the AndroidInjector for RealtimeStatusActivity; its nested Builder takes the activity
 * instance, then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.RealtimeStatusActivity;
import dagger.android.AndroidInjector;

public interface RealtimeStatusActivitySubcomponent extends AndroidInjector<RealtimeStatusActivity> {
    abstract class Builder extends AndroidInjector.Builder<RealtimeStatusActivity> {
    }
}
