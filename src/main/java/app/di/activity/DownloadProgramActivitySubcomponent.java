/*
 * Declares the AndroidInjector for DownloadProgramActivity; its nested Builder takes the activity
 * instance, then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.DownloadProgramActivity;
import dagger.android.AndroidInjector;

public interface DownloadProgramActivitySubcomponent extends AndroidInjector<DownloadProgramActivity> {
    abstract class Builder extends AndroidInjector.Builder<DownloadProgramActivity> {
    }
}
