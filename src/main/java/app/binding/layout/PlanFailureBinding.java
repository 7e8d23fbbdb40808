/*
 * Gives typed access to a plan failure screen layout. The constructor maps 4 slots: the root in
 * slot 0 by binding tag, and the others by id. A synchronized dirty flag tracks whether a rebind
 * is pending.
 */
package app.binding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.TextViewCustomFont;

public class PlanFailureBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Assigns ids to slots 1 to 3.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar_main, 1);
    sViewsWithIds.put(R.id.failure_ll, 2);
    sViewsWithIds.put(R.id.failure_page_title, 3);
  }

  // views
  @NonNull
  public final LinearLayout failureLayout;

  @NonNull
  public final TextViewCustomFont failurePageTitle;

  /**
   * Public here, unlike the private root fields of the other bindings.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final View toolbarMain;

  public PlanFailureBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Sized 4 for slots 0 to 3. For example, R.id.failure_page_title maps to 3.
    final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.failureLayout = (LinearLayout) bindings[2];
    this.failurePageTitle = (TextViewCustomFont) bindings[3];
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.toolbarMain = (View) bindings[1];
    setRootTag(root);
    markDirty();
  }
  /**
   * The initial all-ones value is replaced by 1 in the constructor.
   */
  private long dirtyFlags = -1L;
  /**
   * Resets the flag and updates no view.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
      long flags = dirtyFlags;
      dirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0L;
    }
  }

  /**
   * Sets the flag under the lock and schedules a rebind.
   */
  public void markDirty() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }
}
