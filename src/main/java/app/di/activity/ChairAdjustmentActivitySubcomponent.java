/*
 * Declares the AndroidInjector for ChairAdjustmentActivity; its nested Builder is seeded with the
 * activity, then built.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.ChairAdjustmentActivity;
import dagger.android.AndroidInjector;

public interface ChairAdjustmentActivitySubcomponent extends AndroidInjector<ChairAdjustmentActivity> {
    abstract class Builder extends AndroidInjector.Builder<ChairAdjustmentActivity> {
    }
}
