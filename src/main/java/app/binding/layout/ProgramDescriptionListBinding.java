/*
 * Caches the views of one layout as public fields. The constructor has mapBindings fill an 11-slot
 * array and casts each entry to its widget type. Slot 0 is the root, located by its binding tag;
 * slots 1 to 10 are located by view ID through sViewsWithIds. With one observed field declared to
 * the base class, invalidateAll marks pending work with bit 0x2, and executeBindings clears the
 * mask under the instance lock without changing any view.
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

public class ProgramDescriptionListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * -1 means every bit is set, so a pass reads as pending until the first executeBindings.
     */
    private long dirtyFlags = -1;
    public final LinearLayout buttonLl1;
    public final LinearLayout buttonLl2;
    public final TextViewCustomFont leftButton;
    /**
     * Slot 0; private, kept only so its tag can be cleared.
     */
    private final LinearLayout rootLayout;
    public final LinearLayout programDescriptionLl;
    public final ImageView programDescriptionMockPic;
    public final TextViewCustomFont programDescriptionName;
    public final TextViewCustomFont programDescriptionShort;
    public final TextViewCustomFont programDescriptionTv;
    public final TextViewCustomFont rightButton;
    public final TextViewCustomFont startButton;

    public ProgramDescriptionListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // start_button at slot 10 is the highest registered index, so a length of 11 covers it
        // together with the root at 0.
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.buttonLl1 = (LinearLayout) bindings[6];
        this.buttonLl2 = (LinearLayout) bindings[9];
        this.leftButton = (TextViewCustomFont) bindings[7];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // R.id.program_description_ll is registered as 2, so bindings[2] is cast to LinearLayout
        // here, while the picture sits before it at slot 1.
        this.programDescriptionLl = (LinearLayout) bindings[2];
        this.programDescriptionMockPic = (ImageView) bindings[1];
        this.programDescriptionName = (TextViewCustomFont) bindings[3];
        this.programDescriptionShort = (TextViewCustomFont) bindings[4];
        this.programDescriptionTv = (TextViewCustomFont) bindings[5];
        this.rightButton = (TextViewCustomFont) bindings[8];
        this.startButton = (TextViewCustomFont) bindings[10];
        // Placed after every field is set and before invalidateAll, so the root already points at
        // a complete binding when a pass is requested.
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
            // 0x2, not 0x1, since the single observed field declared in super claims bit 0x1.
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }


    @Override
    protected void executeBindings() {
        // Takes and zeroes the mask in one locked step; nothing is bound, so the pass only clears
        // the pending state.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0x0;
        }
    }

    static {
        // Indices must line up with the casts above; a wrong index hands the wrong view to a cast
        // and fails at construction.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.program_description_mock_pic, 1);
        sViewsWithIds.put(R.id.program_description_ll, 2);
        sViewsWithIds.put(R.id.program_description_name, 3);
        sViewsWithIds.put(R.id.program_description_short, 4);
        sViewsWithIds.put(R.id.program_description_tv, 5);
        sViewsWithIds.put(R.id.button_ll_1, 6);
        sViewsWithIds.put(R.id.left_button, 7);
        sViewsWithIds.put(R.id.right_button, 8);
        sViewsWithIds.put(R.id.button_ll_2, 9);
        sViewsWithIds.put(R.id.start_button, 10);
    }
}
