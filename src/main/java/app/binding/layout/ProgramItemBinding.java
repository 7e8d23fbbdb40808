/*
 * Gives typed access to the three text views of a program item layout and its root. The
 * constructor maps 4 slots, with the root in slot 0 found by binding tag and the texts found by
 * id. A synchronized dirty flag tracks pending bindings.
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

public class ProgramItemBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps the three text ids to slots 1 to 3.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.program_name, 1);
    sViewsWithIds.put(R.id.start_date, 2);
    sViewsWithIds.put(R.id.start_time, 3);
  }

  // views
  @NonNull
  public final TextViewCustomFont programName;

  @NonNull
  public final TextViewCustomFont startDate;

  @NonNull
  public final TextViewCustomFont startTime;

  /**
   * Private and read only to clear its tag.
   */
  @NonNull
  private final LinearLayout rootLayout;

  public ProgramItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Sized 4 for slots 0 to 3. For example, R.id.start_time maps to 3, which becomes startTime.
    final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.programName = (TextViewCustomFont) bindings[1];
    this.startDate = (TextViewCustomFont) bindings[2];
    this.startTime = (TextViewCustomFont) bindings[3];
    setRootTag(root);
    markDirty();
  }
  /**
   * The initializer sets all bits, then the constructor's markDirty leaves 1.
   */
  private long dirtyFlags = -1L;
  /**
   * Resets the flag and sets nothing on the views.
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
   * Locks only for the flag write before requesting the rebind.
   */
  public void markDirty() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }
}
