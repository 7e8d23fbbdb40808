/*
 * Exposes the views of a massage plan layout as typed fields. The constructor maps the view tree
 * into 12 slots. Slots 0 to 2 are found by binding tag and have their tags cleared, and the rest
 * come from the id table. One dirty flag under the object's lock tracks pending bindings, set by
 * markDirty and reset by executeBindings.
 */
package app.binding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaritec.ulove2.R;

public class MassagePlanBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Places ids in slots 3 to 11. Slots 0 to 2 are left to views marked with binding tags.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar_main, 3);
    sViewsWithIds.put(R.id.table_one, 4);
    sViewsWithIds.put(R.id.table_two, 5);
    sViewsWithIds.put(R.id.massage_plan_schedule, 6);
    sViewsWithIds.put(R.id.massage_plan_schedule_dropdown, 7);
    sViewsWithIds.put(R.id.table, 8);
    sViewsWithIds.put(R.id.massage_history_rl, 9);
    sViewsWithIds.put(R.id.massage_history_dropdown, 10);
    sViewsWithIds.put(R.id.frag_container, 11);
  }

  // views
  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ImageView massageHistoryDropdown;

  public final RelativeLayout massageHistoryLayout;

  public final RelativeLayout massagePlanSchedule;

  @NonNull
  public final ImageView massagePlanScheduleDropdown;

  /**
   * Private and used only to clear its tag in the constructor.
   */
  private final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout tableLayout;

  /**
   * Typed as plain View, so the cast accepts any view class at R.id.table_one; tableTwo works the
   * same way.
   */
  @NonNull
  public final View tableOne;

  @NonNull
  public final View tableTwo;

  @NonNull
  public final View toolbarMain;

  @NonNull
  public final LinearLayout leftContainer;

  @NonNull
  public final LinearLayout rightContainer;

  public MassagePlanBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Sized 12 for slots 0 to 11. For example, R.id.table maps to slot 8, which becomes
    // tableLayout as a RelativeLayout.
    final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
    this.frameContainer = (FrameLayout) bindings[11];
    this.massageHistoryDropdown = (ImageView) bindings[10];
    this.massageHistoryLayout = (RelativeLayout) bindings[9];
    this.massagePlanSchedule = (RelativeLayout) bindings[6];
    this.massagePlanScheduleDropdown = (ImageView) bindings[7];
    this.rootLayout = (RelativeLayout) bindings[0];
    // Removes the binding tag from each tag-found view, here and for slots 1 and 2.
    this.rootLayout.setTag(null);
    this.tableLayout = (RelativeLayout) bindings[8];
    this.tableOne = (View) bindings[4];
    this.tableTwo = (View) bindings[5];
    this.toolbarMain = (View) bindings[3];
    this.leftContainer = (LinearLayout) bindings[1];
    this.leftContainer.setTag(null);
    this.rightContainer = (LinearLayout) bindings[2];
    this.rightContainer.setTag(null);
    setRootTag(root);
    markDirty();
  }
  /**
   * Every bit is set at first, then markDirty in the constructor replaces the value with 1.
   */
  private long dirtyFlags = -1L;
  /**
   * Resets the dirty bits under the lock without updating any view.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
      long flags = dirtyFlags;
      dirtyFlags = 0L;
    }
  }

  /**
   * Returns true from markDirty until the next executeBindings.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0L;
    }
  }

  /**
   * Sets the flag inside the lock, then calls requestRebind outside it.
   */
  public void markDirty() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }
}
