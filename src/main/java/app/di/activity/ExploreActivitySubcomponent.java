/*
 * Declares the AndroidInjector for ExploreActivity; its nested Builder is seeded with the
 * activity, then built.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.ExploreActivity;
import dagger.android.AndroidInjector;

public interface ExploreActivitySubcomponent extends AndroidInjector<ExploreActivity> {
    abstract class Builder extends AndroidInjector.Builder<ExploreActivity> {
    }
}
