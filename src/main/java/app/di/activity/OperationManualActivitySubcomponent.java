/*
 * Declares the AndroidInjector for OperationManualActivity; its nested Builder takes the activity
 * instance, then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.OperationManualActivity;
import dagger.android.AndroidInjector;

public interface OperationManualActivitySubcomponent extends AndroidInjector<OperationManualActivity> {
    abstract class Builder extends AndroidInjector.Builder<OperationManualActivity> {
    }
}
