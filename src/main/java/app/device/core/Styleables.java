package app.device.core;

/**
 * Attribute sets read with obtainStyledAttributes, in R.styleable form: index 0 of
 * TextViewCustomFont is android:textStyle, whose value picks the custom-font views' typeface slot.
 */
public final class Styleables {
    public static final int[] TextViewCustomFont = { android.R.attr.textStyle };

    private Styleables() {
    }
}
