/*
 * Gives typed access to a screen layout holding a ViewPager, a TabLayout and a frame container.
 * The constructor maps the view tree into 6 slots. Slots 0 and 1 are found by binding tag and kept
 * private, and slots 2 to 5 are found by id. One synchronized dirty flag records whether a rebind
 * is pending.
 */
package app.binding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quaritec.ulove2.R;

public class PagerTabsBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Puts ids in slots 2 to 5. Slots 0 and 1 rely on binding tags.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar_main, 2);
    sViewsWithIds.put(R.id.pager, 3);
    sViewsWithIds.put(R.id.tabDots, 4);
    sViewsWithIds.put(R.id.frag_container, 5);
  }

  // views
  @NonNull
  public final FrameLayout fragContainer;

  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  private final LinearLayout containerLayout;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TabLayout tabDots;

  @NonNull
  public final View toolbarMain;

  public PagerTabsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Sized 6 for slots 0 to 5. For example, R.id.pager maps to 3, which is cast to ViewPager.
    final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
    this.fragContainer = (FrameLayout) bindings[5];
    this.rootLayout = (RelativeLayout) bindings[0];
    // Clears the binding tags of both tag-found containers.
    this.rootLayout.setTag(null);
    this.containerLayout = (LinearLayout) bindings[1];
    this.containerLayout.setTag(null);
    this.pager = (ViewPager) bindings[3];
    this.tabDots = (TabLayout) bindings[4];
    this.toolbarMain = (View) bindings[2];
    setRootTag(root);
    markDirty();
  }
  /**
   * The initializer sets every bit, then markDirty in the constructor overwrites it with 1.
   */
  private long dirtyFlags = -1L;
  /**
   * Resets the flag without changing any view.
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
   * Writes the flag under the lock, then requests the rebind.
   */
  public void markDirty() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }
}
