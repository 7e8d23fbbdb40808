/*
 * Declares the member injector for SelectMassageProgramActivity; its nested Builder, an
 * AndroidInjector.Builder, receives the activity and then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.MassageTracker.SelectMassageProgramActivity;
import dagger.android.AndroidInjector;

public interface SelectMassageProgramActivitySubcomponent extends AndroidInjector<SelectMassageProgramActivity> {
    abstract class Builder extends AndroidInjector.Builder<SelectMassageProgramActivity> {
    }
}
