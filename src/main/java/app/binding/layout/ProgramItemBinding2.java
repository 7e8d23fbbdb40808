/*
 * Gives typed access to seven views of one layout. mapBindings fills a 7-slot array, with the root
 * at slot 0 found by tag and six views at slots 1 to 6 found by ID, and the constructor casts each
 * slot. A lock-guarded dirtyFlags mask records a pending pass; no variables are bound, so a pass
 * only clears it.
 */
package app.binding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.TextViewCustomFont;

public class ProgramItemBinding2 extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set; invalidateAll in the constructor replaces it with 0x2.
     */
    private long dirtyFlags = -1;
    public final ImageView deleteImg;
    public final ImageView downloadImg;
    public final LinearLayout mainLl;
    /**
     * Private root at slot 0, held only to clear its tag.
     */
    private final RelativeLayout rootLayout;
    public final LinearLayout programDescription;
    public final ImageView programImg;
    public final TextViewCustomFont programName;

    public ProgramItemBinding2(DataBindingComponent bindingComponent, View root) {
        // One observed field is declared, which is why invalidateAll() sets 0x2 rather than 0x1.
        super(bindingComponent, root, 1);
        // Length 7 fits slot 6, program_description, the highest registered index.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.deleteImg = (ImageView) bindings[5];
        this.downloadImg = (ImageView) bindings[4];
        this.mainLl = (LinearLayout) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root is matched by its binding tag, which is cleared once the reference is taken.
        this.rootLayout.setTag(null);
        this.programDescription = (LinearLayout) bindings[6];
        this.programImg = (ImageView) bindings[2];
        this.programName = (TextViewCustomFont) bindings[3];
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
            this.dirtyFlags = 0x2L;
        }
        // Called after the lock is released, when the flag is already set for the pass it
        // schedules.
        requestRebind();
    }


    @Override
    protected void executeBindings() {
        // Clears the mask under the lock; no view is written afterwards.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0x0;
        }
    }

    static {
        // Example: R.id.download_img maps to 4 and becomes downloadImg; R.id.delete_img maps to 5
        // and becomes deleteImg.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_ll, 1);
        sViewsWithIds.put(R.id.program_img, 2);
        sViewsWithIds.put(R.id.program_name, 3);
        sViewsWithIds.put(R.id.download_img, 4);
        sViewsWithIds.put(R.id.delete_img, 5);
        sViewsWithIds.put(R.id.program_description, 6);
    }
}
