/*
 * Gives typed access to the views of a plan detail layout. The constructor maps the view tree into
 * 10 slots. Only slot 0, the private root, is found by binding tag and has its tag cleared, while
 * slots 1 to 9 come from the id table. A single dirty flag under the object's lock records pending
 * bindings.
 */
package app.binding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.TextViewCustomFont;

public class PlanDetailsBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps ids to slots 1 to 9. Slot 0 is left for a tag-found view.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.constraint_main, 1);
    sViewsWithIds.put(R.id.plan_name, 2);
    sViewsWithIds.put(R.id.plan_duration_ll, 3);
    sViewsWithIds.put(R.id.plan_duration, 4);
    sViewsWithIds.put(R.id.history_item_drop_down, 5);
    sViewsWithIds.put(R.id.constraint_programs_detail, 6);
    sViewsWithIds.put(R.id.details_massage_program, 7);
    sViewsWithIds.put(R.id.details_date, 8);
    sViewsWithIds.put(R.id.details_time, 9);
  }

  // views
  @NonNull
  public final ConstraintLayout constraintMain;

  @NonNull
  public final LinearLayout programsDetailLayout;

  @NonNull
  public final TextViewCustomFont detailsDate;

  @NonNull
  public final TextViewCustomFont detailsMassageProgram;

  @NonNull
  public final TextViewCustomFont detailsTime;

  @NonNull
  public final ImageView historyItemDropDown;

  /**
   * Private because it is used only to clear its binding tag.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextViewCustomFont planDuration;

  @NonNull
  public final LinearLayout planDurationLayout;

  @NonNull
  public final TextViewCustomFont planName;

  public PlanDetailsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Sized 10 for slots 0 to 9. For example, R.id.constraint_programs_detail maps to slot 6,
    // which is cast to LinearLayout for programsDetailLayout; the field type, not the id name,
    // decides the cast.
    final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
    this.constraintMain = (ConstraintLayout) bindings[1];
    this.programsDetailLayout = (LinearLayout) bindings[6];
    this.detailsDate = (TextViewCustomFont) bindings[8];
    this.detailsMassageProgram = (TextViewCustomFont) bindings[7];
    this.detailsTime = (TextViewCustomFont) bindings[9];
    this.historyItemDropDown = (ImageView) bindings[5];
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Removes the tag that let mapBindings locate this view.
    this.rootLayout.setTag(null);
    this.planDuration = (TextViewCustomFont) bindings[4];
    this.planDurationLayout = (LinearLayout) bindings[3];
    this.planName = (TextViewCustomFont) bindings[2];
    // Registers this binding as the root view's tag.
    setRootTag(root);
    markDirty();
  }
  /**
   * The initializer sets all bits, but markDirty in the constructor leaves 1.
   */
  private long dirtyFlags = -1L;
  /**
   * Resets the flag under the lock without setting any view values.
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
   * Flags the binding dirty under the lock, then requests a rebind outside it.
   */
  public void markDirty() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }
}
