/*
 * Collects nine views of one layout into fields through a single mapBindings call. Slots 0 to 2
 * (the root and two inner containers) are resolved by binding tag and have their tags cleared.
 * Slots 3 to 8 come from the sViewsWithIds table. The lock-guarded dirtyFlags mask signals a
 * pending pass, and since nothing is bound, a pass only resets it.
 */
package app.binding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.TextViewCustomFont;

public class ReminderBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Every bit is set at first; the constructor narrows the mask to 0x1.
     */
    private long dirtyFlags = -1;
    public final TextViewCustomFont btnSetPlan;
    public final FrameLayout fragContainer;
    private final LinearLayout rootLayout;
    /**
     * contentLayout and bottomLayout stay private and are held only so their tags can be cleared.
     */
    private final RelativeLayout contentLayout;
    private final LinearLayout bottomLayout;
    public final ImageView remindMe;
    public final View reminderBoxDay;
    public final View reminderBoxNight;
    public final View toolbarMain;

    public ReminderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 9 slots: tagged slots 0 to 2 plus ID slots 3 to 8, with frag_container at 8.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.btnSetPlan = (TextViewCustomFont) bindings[6];
        this.fragContainer = (FrameLayout) bindings[8];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[1];
        // Slots 1 and 2 have no ID entry, so mapBindings finds them by tag; each tag is reset to
        // null once referenced.
        this.contentLayout.setTag(null);
        this.bottomLayout = (LinearLayout) bindings[2];
        this.bottomLayout.setTag(null);
        this.remindMe = (ImageView) bindings[7];
        // Both boxes are typed as plain View, so callers must cast them for any type-specific API.
        this.reminderBoxDay = (View) bindings[4];
        this.reminderBoxNight = (View) bindings[5];
        this.toolbarMain = (View) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the flag bit when zero observed fields are declared; it is set before
            // requestRebind so the queued pass sees work.
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }


    @Override
    protected void executeBindings() {
        // Reads and clears the mask in one locked step, leaving hasPendingBindings false.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0x0;
        }
    }

    static {
        // Example: R.id.btn_set_plan maps to 6, matching the cast of bindings[6] to btnSetPlan.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_main, 3);
        sViewsWithIds.put(R.id.reminder_box_day, 4);
        sViewsWithIds.put(R.id.reminder_box_night, 5);
        sViewsWithIds.put(R.id.btn_set_plan, 6);
        sViewsWithIds.put(R.id.remind_me, 7);
        sViewsWithIds.put(R.id.frag_container, 8);
    }
}
