/*
 * Declares the AndroidInjector for TermsAndCondsActivity; its nested Builder takes the activity
 * instance, then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.TermsAndCondsActivity;
import dagger.android.AndroidInjector;

public interface TermsAndCondsActivitySubcomponent extends AndroidInjector<TermsAndCondsActivity> {
    abstract class Builder extends AndroidInjector.Builder<TermsAndCondsActivity> {
    }
}
