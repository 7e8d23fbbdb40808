/*
 * Binds five views of one layout to fields. mapBindings fills a 5-slot array with the tagged root
 * at 0 and the views at 1 to 4 found by ID, and the constructor casts each slot. A lock-guarded
 * dirtyFlags mask flags a pending pass, and a pass changes no view.
 */
package app.binding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.TextViewCustomFont;

public class ResponsePageBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1, with all bits set, and becomes 0x1 after the constructor.
     */
    private long dirtyFlags = -1;
    public final TextViewCustomFont btnOk;
    /**
     * Public root at slot 0, found by tag rather than by ID; its binding tag is cleared in the
     * constructor.
     */
    public final LinearLayout rootLayout;
    public final LinearLayout responseLl;
    public final TextViewCustomFont responsePageTitle;
    public final View toolbarMain;

    public ResponsePageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Length 5 covers slot 4, btn_ok, the highest registered index.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnOk = (TextViewCustomFont) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.responseLl = (LinearLayout) bindings[2];
        this.responsePageTitle = (TextViewCustomFont) bindings[3];
        // Typed as View, so callers must cast it to use type-specific methods.
        this.toolbarMain = (View) bindings[1];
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
            // Single flag bit 0x1 for a binding with no observed fields; any nonzero value keeps
            // hasPendingBindings true.
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }


    @Override
    protected void executeBindings() {
        // Zeroes the mask under the lock; after this, no pass is pending.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0x0;
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_main, 1);
        sViewsWithIds.put(R.id.response_ll, 2);
        sViewsWithIds.put(R.id.response_page_title, 3);
        sViewsWithIds.put(R.id.btn_ok, 4);
    }
}
