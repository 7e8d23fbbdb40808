/*
 * Declares the AndroidInjector that fills injected members of AchievementFragment; its Builder
 * takes the fragment before build.
 */
package app.di.activity;

import com.quaritec.ulove2.Utils.AchievementFragment;
import dagger.android.AndroidInjector;

public interface AchievementFragmentSubcomponent extends AndroidInjector<AchievementFragment> {
    abstract class Builder extends AndroidInjector.Builder<AchievementFragment> {
    }
}
