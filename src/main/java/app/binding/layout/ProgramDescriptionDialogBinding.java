/*
 * Holds final references to the ten views of a dialog layout. mapBindings collects them in one
 * pass into a 10-slot array, and the constructor casts each slot to its widget type. Slot 0 is the
 * root, found by tag; slots 1 to 9 are found by ID through sViewsWithIds. The base class is told
 * of one observed field, so invalidateAll marks pending work with bit 0x2 under the instance lock,
 * and executeBindings clears it without touching any view.
 */
package app.binding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.TextViewCustomFont;

public class ProgramDescriptionDialogBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * All bits are set at start; the constructor's invalidateAll then narrows the mask to 0x2.
     */
    private long dirtyFlags = -1;
    public final LinearLayout buttonLl1;
    public final LinearLayout buttonLl2;
    public final TextViewCustomFont leftButton;
    /**
     * Private root at slot 0; used only to clear its tag.
     */
    private final LinearLayout rootLayout;
    public final ImageView programDescriptionMockPic;
    public final TextViewCustomFont programDescriptionName;
    public final TextViewCustomFont programDescriptionShort;
    public final TextViewCustomFont programDescriptionTv;
    public final TextViewCustomFont rightButton;
    public final TextViewCustomFont startButton;

    public ProgramDescriptionDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Slot count 10: the highest ID slot is 9 (start_button), plus the root at 0.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.buttonLl1 = (LinearLayout) bindings[5];
        this.buttonLl2 = (LinearLayout) bindings[8];
        this.leftButton = (TextViewCustomFont) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root is found by tag, and that tag is reset to null once the reference is held.
        this.rootLayout.setTag(null);
        this.programDescriptionMockPic = (ImageView) bindings[1];
        this.programDescriptionName = (TextViewCustomFont) bindings[2];
        this.programDescriptionShort = (TextViewCustomFont) bindings[3];
        this.programDescriptionTv = (TextViewCustomFont) bindings[4];
        this.rightButton = (TextViewCustomFont) bindings[7];
        this.startButton = (TextViewCustomFont) bindings[9];
        // Registers this binding on root before the first rebind is requested below.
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
            // Bit 0x2 is used because 0x1 is taken by the one observed field passed to super. The
            // flag is written before requestRebind so the scheduled pass has work pending.
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }


    @Override
    protected void executeBindings() {
        // Uses the same lock as invalidateAll, so a concurrent set is either seen and cleared here
        // or left pending for the pass that its own requestRebind schedules.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0x0;
        }
    }

    static {
        // Example: R.id.right_button maps to 7, so bindings[7] becomes rightButton in the
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.program_description_mock_pic, 1);
        sViewsWithIds.put(R.id.program_description_name, 2);
        sViewsWithIds.put(R.id.program_description_short, 3);
        sViewsWithIds.put(R.id.program_description_tv, 4);
        sViewsWithIds.put(R.id.button_ll_1, 5);
        sViewsWithIds.put(R.id.left_button, 6);
        sViewsWithIds.put(R.id.right_button, 7);
        sViewsWithIds.put(R.id.button_ll_2, 8);
        sViewsWithIds.put(R.id.start_button, 9);
    }
}
