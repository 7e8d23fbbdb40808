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

/**
 * Binds a password reset form layout through PasswordFormBinding, which holds most of the view
 * fields. This class supplies its own id table and maps the view tree into 16 slots. It passes the
 * cast slots to the parent constructor in parameter order and keeps slot 1 as a private root
 * layout. Its ids, slots and dirty-flag cycle match OtpPageBinding.
 */
public class ResetPasswordBinding extends PasswordFormBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps ids to slots 2 to 15. Slots 0 and 1 come from binding tags.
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
   * The array is computed inside this(...) because the super call must come first, and the private
   * constructor needs the array before making that call.
   */
  public ResetPasswordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }
  private ResetPasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The argument order follows PasswordFormBinding's parameters. For example, slot 13
    // (R.id.checkbox_show_password) becomes checkboxShowPassword, and slot 11 (R.id.new_password)
    // becomes newPasswordInput.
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
    // The parent constructor sets toolbarLayout, so its tag is cleared only after super returns.
    this.toolbarLayout.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[1];
    this.rootLayout.setTag(null);
    setRootTag(root);
    markDirty();
  }
  /**
   * Begins with all bits set until markDirty writes 1.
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
   * Returns true from markDirty until the next executeBindings.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0L;
    }
  }

  /**
   * Sets the flag under the lock, then schedules a rebind.
   */
  public void markDirty() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }
}
