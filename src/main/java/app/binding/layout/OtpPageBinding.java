/*
 * Binds a one-time-passcode form layout. Most of its view fields live in PasswordFormBinding. This
 * class supplies the id-to-slot table and maps the view tree into 16 slots. It passes the cast
 * slots to the parent constructor in the parent's parameter order and keeps slot 1 as its own
 * private root layout. Pending state uses the same dirty-flag cycle as the other bindings.
 */
package app.binding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.EditTextCustomFont;
import com.quaritec.ulove2.Utils.TextViewCustomFont;

public class OtpPageBinding extends PasswordFormBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Assigns ids to slots 2 to 15. Slots 0 and 1 come from binding tags.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar_ll, 2);
    sViewsWithIds.put(R.id.otp_page_title, 3);
    sViewsWithIds.put(R.id.one_time_passcode_tv, 4);
    sViewsWithIds.put(R.id.code1, 5);
    sViewsWithIds.put(R.id.code2, 6);
    sViewsWithIds.put(R.id.code3, 7);
    sViewsWithIds.put(R.id.code4, 8);
    sViewsWithIds.put(R.id.code5, 9);
    sViewsWithIds.put(R.id.code6, 10);
    sViewsWithIds.put(R.id.new_password, 11);
    sViewsWithIds.put(R.id.new_password_again, 12);
    sViewsWithIds.put(R.id.checkbox_show_password, 13);
    sViewsWithIds.put(R.id.resend_otp, 14);
    sViewsWithIds.put(R.id.send_button, 15);
  }

  // views
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * The super call must be the first statement, so the array is built as an argument of this(...)
   * and handed to the private constructor, which can then index it for super.
   */
  public OtpPageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }
  private OtpPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The argument order must match PasswordFormBinding's parameter list. Slot 0 goes to
    // toolbarLayout, slot 2 (R.id.toolbar_ll) to toolbarView, and slot 15 (R.id.send_button) to
    // sendButton as a TextViewCustomFont.
    super(bindingComponent, root, 0
        , (CheckBox) bindings[13]
        , (EditTextCustomFont) bindings[5]
        , (EditTextCustomFont) bindings[6]
        , (EditTextCustomFont) bindings[7]
        , (EditTextCustomFont) bindings[8]
        , (EditTextCustomFont) bindings[9]
        , (EditTextCustomFont) bindings[10]
        , (LinearLayout) bindings[0]
        , (EditTextCustomFont) bindings[11]
        , (EditTextCustomFont) bindings[12]
        , (TextViewCustomFont) bindings[4]
        , (TextViewCustomFont) bindings[3]
        , (TextViewCustomFont) bindings[14]
        , (TextViewCustomFont) bindings[15]
        , (View) bindings[2]
        );
    // toolbarLayout is assigned inside the parent constructor, so its tag can only be cleared
    // after super returns.
    this.toolbarLayout.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[1];
    this.rootLayout.setTag(null);
    setRootTag(root);
    markDirty();
  }
  /**
   * Has all bits set at first; the constructor's markDirty call replaces this with 1.
   */
  private long dirtyFlags = -1L;
  /**
   * Resets the flag under the lock; no view is updated.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
      long flags = dirtyFlags;
      dirtyFlags = 0L;
    }
  }

  /**
   * Returns true until executeBindings has run after the last markDirty.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0L;
    }
  }

  /**
   * Sets the flag under the lock and schedules the rebind after releasing it.
   */
  public void markDirty() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }
}
