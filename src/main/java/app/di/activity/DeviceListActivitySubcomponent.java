/*
 * Declares the AndroidInjector for DeviceListActivity; its nested Builder takes the activity
 * instance, then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.raynet.DeviceListActivity;
import dagger.android.AndroidInjector;

public interface DeviceListActivitySubcomponent extends AndroidInjector<DeviceListActivity> {
    abstract class Builder extends AndroidInjector.Builder<DeviceListActivity> {
    }
}
