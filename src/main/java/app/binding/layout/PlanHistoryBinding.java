/*
 * Gives typed access to a plan history layout with an expandable list. The constructor maps 4
 * slots, with the private root in slot 0 found by binding tag and the other three found by id. A
 * synchronized dirty flag tracks whether a rebind is pending.
 */
package app.binding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaritec.ulove2.R;

public class PlanHistoryBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Puts ids in slots 1 to 3; slot 0 comes from a binding tag.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar_main, 1);
    sViewsWithIds.put(R.id.history_plan_list, 2);
    sViewsWithIds.put(R.id.frag_container, 3);
  }

  // views
  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ExpandableListView historyPlanList;

  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final View toolbarMain;

  public PlanHistoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Sized 4 for slots 0 to 3. For example, R.id.history_plan_list maps to 2, which is cast to
    // ExpandableListView.
    final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.frameContainer = (FrameLayout) bindings[3];
    this.historyPlanList = (ExpandableListView) bindings[2];
    this.rootLayout = (RelativeLayout) bindings[0];
    // Clears the root's binding tag once it is stored.
    this.rootLayout.setTag(null);
    this.toolbarMain = (View) bindings[1];
    setRootTag(root);
    markDirty();
  }
  /**
   * Set to 1 by markDirty in the constructor.
   */
  private long dirtyFlags = -1L;
  /**
   * Resets the flag without updating views.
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
   * The flag write is locked, but requestRebind is called after the lock is released.
   */
  public void markDirty() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }
}
