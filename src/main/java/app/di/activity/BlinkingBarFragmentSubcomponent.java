/*
 * Declares the AndroidInjector for BlinkingBarFragment; its nested Builder takes the fragment
 * instance, then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.Utils.BlinkingBarFragment;
import dagger.android.AndroidInjector;

public interface BlinkingBarFragmentSubcomponent extends AndroidInjector<BlinkingBarFragment> {
    abstract class Builder extends AndroidInjector.Builder<BlinkingBarFragment> {
    }
}
