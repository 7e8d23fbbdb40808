/*
 * Declares the AndroidInjector for ScanBarcodeActivity; its nested Builder takes the activity
 * instance, then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.ScanBarcodeActivity;
import dagger.android.AndroidInjector;

public interface ScanBarcodeActivitySubcomponent extends AndroidInjector<ScanBarcodeActivity> {
    abstract class Builder extends AndroidInjector.Builder<ScanBarcodeActivity> {
    }
}
