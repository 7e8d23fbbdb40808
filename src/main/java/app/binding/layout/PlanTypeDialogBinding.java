/*
 * Binds one layout's views to fields. mapBindings fills a 12-slot array, with slot 0 the tagged
 * root and slots 1 to 11 the views listed by ID in sViewsWithIds, and the constructor casts each
 * slot to its widget type. A dirtyFlags bitmask guarded by the instance lock tracks whether a
 * binding pass is pending. No variables are bound, so a pass changes no view.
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

public class PlanTypeDialogBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Initialised to -1 so that every bit reads as pending; the constructor's invalidateAll
     * replaces it with 0x1.
     */
    private long dirtyFlags = -1;
    public final TextViewCustomFont btnNo;
    public final TextViewCustomFont btnYes;
    public final LinearLayout buttonLl;
    public final RelativeLayout deleteScheduledPlanRl;
    public final ImageView dropdownArrow;
    public final FrameLayout fragContainer;
    public final TextViewCustomFont massageTrackerSettingsTv;
    /**
     * Slot 0, the root; private and touched only to clear its binding tag.
     */
    private final RelativeLayout rootLayout;
    public final TextViewCustomFont planDesc;
    public final TextViewCustomFont planType;
    public final LinearLayout planTypeImg;
    public final View toolbarMain;

    public PlanTypeDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Length 12 leaves room for slot 11 (frag_container), the highest index registered below.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.btnNo = (TextViewCustomFont) bindings[9];
        this.btnYes = (TextViewCustomFont) bindings[10];
        this.buttonLl = (LinearLayout) bindings[8];
        this.deleteScheduledPlanRl = (RelativeLayout) bindings[3];
        this.dropdownArrow = (ImageView) bindings[4];
        this.fragContainer = (FrameLayout) bindings[11];
        this.massageTrackerSettingsTv = (TextViewCustomFont) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root is the one slot found by tag instead of by ID, and its tag is cleared once the
        // reference is stored.
        this.rootLayout.setTag(null);
        this.planDesc = (TextViewCustomFont) bindings[7];
        this.planType = (TextViewCustomFont) bindings[6];
        this.planTypeImg = (LinearLayout) bindings[5];
        // Typed only as View, so type-specific calls need a cast by the caller.
        this.toolbarMain = (View) bindings[1];
        setRootTag(root);
        // Marks the binding dirty and requests a first pass so executeBindings() runs once after construction.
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
            // 0x1 is the flag bit used when zero observed fields are passed to super. It is set
            // before requestRebind so the scheduled pass finds work pending.
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }


    @Override
    protected void executeBindings() {
        // Swaps the flags to zero under the lock; after this, hasPendingBindings returns false
        // until the next invalidateAll.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0x0;
        }
    }

    static {
        // Slot numbers must match the bindings indices in the constructor. Example: R.id.btn_yes
        // maps to 10, so bindings[10] becomes btnYes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_main, 1);
        sViewsWithIds.put(R.id.massage_tracker_settings_tv, 2);
        sViewsWithIds.put(R.id.delete_scheduled_plan_rl, 3);
        sViewsWithIds.put(R.id.dropdown_arrow, 4);
        sViewsWithIds.put(R.id.plan_type_img, 5);
        sViewsWithIds.put(R.id.plan_type, 6);
        sViewsWithIds.put(R.id.plan_desc, 7);
        sViewsWithIds.put(R.id.button_ll, 8);
        sViewsWithIds.put(R.id.btn_no, 9);
        sViewsWithIds.put(R.id.btn_yes, 10);
        sViewsWithIds.put(R.id.frag_container, 11);
    }
}
