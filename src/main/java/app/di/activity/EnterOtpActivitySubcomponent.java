/*
 * Declares the AndroidInjector for EnterOtpActivity; its nested Builder is seeded with the
 * activity, then built.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.EnterOtpActivity;
import dagger.android.AndroidInjector;

public interface EnterOtpActivitySubcomponent extends AndroidInjector<EnterOtpActivity> {
    abstract class Builder extends AndroidInjector.Builder<EnterOtpActivity> {
    }
}
