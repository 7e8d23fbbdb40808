/*
 * Stand-in for androidx.databinding.DataBindingUtil (data-binding runtime, not served):
 * setContentView inflates the layout into the activity and makes the binding class that the
 * layout has. The layout-to-class table below is what the data-binding compiler would generate
 * from the layouts; the classes are the app's own (app.binding.layout), made through their
 * (DataBindingComponent, View) constructor.
 */
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;

public class DataBindingUtil {
    /** Layout name, binding class. */
    private static final String[][] BINDINGS = {
            {"enter_otp_page", "app.binding.layout.OtpPageBinding"},
            {"existing_plan", "app.binding.layout.MassageHomeBinding"},
            {"massage_history", "app.binding.layout.PlanHistoryBinding"},
            {"massage_tracker_guide", "app.binding.layout.PagerTabsBinding"},
            {"massage_tracker_progress", "app.binding.layout.MassagePlanBinding"},
            {"massage_tracker_settings", "app.binding.layout.PlanTypeDialogBinding"},
            {"profile_page", "app.binding.layout.ProfilePageBinding"},
            {"update_fb_account", "app.binding.layout.UpdateProfileBinding"},
    };

    private DataBindingUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = content.getChildAt(content.getChildCount() - 1);
        String layout = activity.getResources().getResourceEntryName(layoutId);
        for (String[] binding : BINDINGS) {
            if (binding[0].equals(layout)) {
                try {
                    return (T) Class.forName(binding[1])
                            .getConstructor(DataBindingComponent.class, View.class)
                            .newInstance(null, root);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot make " + binding[1], e);
                }
            }
        }
        throw new IllegalArgumentException("no binding class for layout " + layout);
    }
}
