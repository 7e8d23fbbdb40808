/*
 * Declares the AndroidInjector for ScanActivity; its nested Builder takes the activity, then
 * builds.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.ScanActivity;
import dagger.android.AndroidInjector;

public interface ScanActivitySubcomponent extends AndroidInjector<ScanActivity> {
    abstract class Builder extends AndroidInjector.Builder<ScanActivity> {
    }
}
