/*
 * Looks up the views of one layout once and keeps them as fields. mapBindings returns a 10-slot
 * array in which slot 0 is the tagged root and slots 1 to 9 come from the ID table. The base class
 * is told of one observed field, so the dirty bit that invalidateAll sets is 0x2. The flag is
 * guarded by the instance lock, and no view is changed by a binding pass.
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

public class ProgramDescriptionBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * -1 sets every bit, so the binding reads as pending from construction.
     */
    private long dirtyFlags = -1;
    public final LinearLayout buttonLl1;
    public final LinearLayout buttonLl2;
    public final TextViewCustomFont leftButton;
    private final LinearLayout rootLayout;
    public final ImageView programDescriptionMockPic;
    public final TextViewCustomFont programDescriptionName;
    public final TextViewCustomFont programDescriptionShort;
    public final TextViewCustomFont programDescriptionTv;
    public final TextViewCustomFont rightButton;
    public final TextViewCustomFont startButton;

    public ProgramDescriptionBinding(DataBindingComponent bindingComponent, View root) {
        // The third argument declares one observed local field, which reserves bit 0x1 of
        // dirtyFlags for it.
        super(bindingComponent, root, 1);
        // 10 slots: index 0 for the root plus 1 to 9 from sViewsWithIds, where start_button is 9.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.buttonLl1 = (LinearLayout) bindings[5];
        this.buttonLl2 = (LinearLayout) bindings[8];
        this.leftButton = (TextViewCustomFont) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root is located by binding tag, not by ID, and its tag is cleared after the
        // reference is kept.
        this.rootLayout.setTag(null);
        this.programDescriptionMockPic = (ImageView) bindings[1];
        this.programDescriptionName = (TextViewCustomFont) bindings[2];
        this.programDescriptionShort = (TextViewCustomFont) bindings[3];
        this.programDescriptionTv = (TextViewCustomFont) bindings[4];
        this.rightButton = (TextViewCustomFont) bindings[7];
        this.startButton = (TextViewCustomFont) bindings[9];
        // Attaches this binding to the root, so a lookup from that view finds this object.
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
            // 0x2 because bit 0x1 belongs to the declared observed field; any nonzero value makes
            // hasPendingBindings true.
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }


    @Override
    protected void executeBindings() {
        // Reads and zeroes the flags in one locked step; no view update follows.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0x0;
        }
    }

    static {
        // Slot order need not follow field order: leftButton is 6 and buttonLl2 is 8, matching the
        // casts above.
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
