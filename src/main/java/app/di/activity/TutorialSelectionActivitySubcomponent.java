/*
 * Declares the member injector for TutorialSelectionActivity; its nested Builder receives the
 * activity instance and then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.TutorialSelectionActivity;
import dagger.android.AndroidInjector;

public interface TutorialSelectionActivitySubcomponent extends AndroidInjector<TutorialSelectionActivity> {
    abstract class Builder extends AndroidInjector.Builder<TutorialSelectionActivity> {
    }
}
