/*
 * Gives typed access to the views of a massage home screen layout. The constructor maps the view
 * tree into 21 slots. The three container views in slots 0 to 2 are found by binding tag, kept
 * private and have their tags cleared. The other 18 views are located through the id table and
 * exposed as public fields. Dirty state follows a fixed cycle: markDirty sets a single flag and
 * schedules a rebind, executeBindings resets it, and hasPendingBindings reports whether it is
 * still set.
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
import com.quaritec.ulove2.Utils.TextViewCustomFont;

public class MassageHomeBinding extends ViewDataBinding {
  /**
   * Null because no included sub-layouts are resolved for this layout.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Assigns view ids to slots 3 to 20. Slots 0 to 2 are absent, so the views in them must carry
   * binding tags to be found.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar_main, 3);
    sViewsWithIds.put(R.id.setting_icon, 4);
    sViewsWithIds.put(R.id.week_and_start_date, 5);
    sViewsWithIds.put(R.id.plan_type_img, 6);
    sViewsWithIds.put(R.id.plan_type, 7);
    sViewsWithIds.put(R.id.plan_desc, 8);
    sViewsWithIds.put(R.id.massage_session_rl, 9);
    sViewsWithIds.put(R.id.massage_session_arrow, 10);
    sViewsWithIds.put(R.id.massage_session_dropdown, 11);
    sViewsWithIds.put(R.id.edit_massage_session_rl, 12);
    sViewsWithIds.put(R.id.massage_session_time, 13);
    sViewsWithIds.put(R.id.edit_massage_session, 14);
    sViewsWithIds.put(R.id.current_session, 15);
    sViewsWithIds.put(R.id.current_session_time, 16);
    sViewsWithIds.put(R.id.current_session_name, 17);
    sViewsWithIds.put(R.id.next_session, 18);
    sViewsWithIds.put(R.id.massage_tracker_progress, 19);
    sViewsWithIds.put(R.id.frag_container, 20);
  }

  // views
  public final RelativeLayout currentSessionLayout;

  @NonNull
  public final TextViewCustomFont currentSessionName;

  @NonNull
  public final TextViewCustomFont currentSessionTime;

  @NonNull
  public final TextViewCustomFont editMassageSession;

  public final RelativeLayout editMassageSessionLayout;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ImageView massageSessionArrow;

  public final RelativeLayout massageSessionDropdown;

  public final RelativeLayout massageSessionLayout;

  @NonNull
  public final TextViewCustomFont massageSessionTime;

  @NonNull
  public final RelativeLayout massageTrackerProgress;

  /**
   * Private because it is read only in the constructor, to clear its binding tag; mainLayout and
   * bottomLayout below are handled the same way.
   */
  private final LinearLayout leftContainer;

  private final RelativeLayout mainLayout;

  private final LinearLayout bottomLayout;

  @NonNull
  public final TextViewCustomFont nextSession;

  @NonNull
  public final TextViewCustomFont planDesc;

  @NonNull
  public final TextViewCustomFont planType;

  @NonNull
  public final ImageView planTypeImage;

  @NonNull
  public final ImageView settingIcon;

  @NonNull
  public final View toolbarMain;

  @NonNull
  public final TextViewCustomFont weekAndStartDate;

  /**
   * Expects the root of the inflated massage home layout, since only that tree is searched.
   */
  public MassageHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // 21 is the highest slot, 20, plus one. For example, R.id.frag_container maps to 20, and that
    // slot is cast to FrameLayout for frameContainer; a different view class at that id would
    // throw ClassCastException.
    final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
    this.currentSessionLayout = (RelativeLayout) bindings[15];
    this.currentSessionName = (TextViewCustomFont) bindings[17];
    this.currentSessionTime = (TextViewCustomFont) bindings[16];
    this.editMassageSession = (TextViewCustomFont) bindings[14];
    this.editMassageSessionLayout = (RelativeLayout) bindings[12];
    this.frameContainer = (FrameLayout) bindings[20];
    this.massageSessionArrow = (ImageView) bindings[10];
    this.massageSessionDropdown = (RelativeLayout) bindings[11];
    this.massageSessionLayout = (RelativeLayout) bindings[9];
    this.massageSessionTime = (TextViewCustomFont) bindings[13];
    this.massageTrackerProgress = (RelativeLayout) bindings[19];
    this.leftContainer = (LinearLayout) bindings[0];
    // Clears the tag that identified this view during mapping. The same step follows for slots 1
    // and 2.
    this.leftContainer.setTag(null);
    this.mainLayout = (RelativeLayout) bindings[1];
    this.mainLayout.setTag(null);
    this.bottomLayout = (LinearLayout) bindings[2];
    this.bottomLayout.setTag(null);
    this.nextSession = (TextViewCustomFont) bindings[18];
    this.planDesc = (TextViewCustomFont) bindings[8];
    this.planType = (TextViewCustomFont) bindings[7];
    this.planTypeImage = (ImageView) bindings[6];
    this.settingIcon = (ImageView) bindings[4];
    this.toolbarMain = (View) bindings[3];
    this.weekAndStartDate = (TextViewCustomFont) bindings[5];
    // Attaches this binding to the root view as its tag.
    setRootTag(root);
    // Starts the binding in the dirty state and schedules the first rebind.
    markDirty();
  }
  /**
   * The initializer sets all bits, but it runs before the constructor body, so markDirty leaves
   * the value at 1.
   */
  private long dirtyFlags = -1L;
  /**
   * Takes and resets the dirty bits under the lock. No view property is set, so the only effect is
   * that hasPendingBindings turns false.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
      long flags = dirtyFlags;
      dirtyFlags = 0L;
    }
  }

  /**
   * Locks on the same monitor as markDirty and executeBindings, so it sees their latest write.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0L;
    }
  }

  /**
   * The lock covers only the flag write; the rebind request is made outside it.
   */
  public void markDirty() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }
}
