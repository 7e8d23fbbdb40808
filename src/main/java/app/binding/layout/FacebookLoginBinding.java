/*
 * Wraps an inflated login screen layout so callers get typed references to its views instead of
 * looking each one up. The constructor asks the data binding library to walk the view tree once
 * and place each view in a 13-slot array, then casts every slot into a final field. A slot's index
 * comes from the static id table or, for the slots that table leaves out, from a binding tag on
 * the view. Pending-binding state is one long guarded by the object's monitor: markDirty sets it,
 * executeBindings clears it and hasPendingBindings reports it.
 */
package app.binding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.TextViewCustomFont;

public class FacebookLoginBinding extends ViewDataBinding {
  /**
   * Null because the layout declares no included sub-layouts for mapBindings to resolve.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps each view id to its slot in the bindings array. Slots 0 and 1 are not listed, so
   * mapBindings fills them from views that carry binding tags instead of ids.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar_main, 2);
    sViewsWithIds.put(R.id.facebook_webview, 3);
    sViewsWithIds.put(R.id.login_ll, 4);
    sViewsWithIds.put(R.id.facebook_logo_img, 5);
    sViewsWithIds.put(R.id.facebook_login_text, 6);
    sViewsWithIds.put(R.id.userLoginEmail, 7);
    sViewsWithIds.put(R.id.userLoginPassword, 8);
    sViewsWithIds.put(R.id.forgot_password, 9);
    sViewsWithIds.put(R.id.send_button, 10);
    sViewsWithIds.put(R.id.terms_text, 11);
    sViewsWithIds.put(R.id.btn_ok, 12);
  }

  // views
  @NonNull
  public final TextViewCustomFont buttonOk;

  @NonNull
  public final TextViewCustomFont facebookLoginText;

  @NonNull
  public final RelativeLayout facebookLogoImage;

  @NonNull
  public final WebView facebookWebView;

  @NonNull
  public final TextViewCustomFont forgotPassword;

  @NonNull
  public final LinearLayout loginLayout;

  @NonNull
  public final LinearLayout containerLayout;

  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayout sendButton;

  @NonNull
  public final TextViewCustomFont termsText;

  @NonNull
  public final View toolbarMain;

  @NonNull
  public final EditText userLoginEmail;

  @NonNull
  public final EditText userLoginPassword;

  /**
   * The root must be the top of the inflated layout, since mapBindings searches only that tree.
   */
  public FacebookLoginBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // A size of 13 covers slots 0 to 12, the highest index in the table. For example,
    // R.id.userLoginEmail maps to 7, so bindings[7] is cast to EditText below; a view of another
    // class at that id throws ClassCastException.
    final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
    this.buttonOk = (TextViewCustomFont) bindings[12];
    this.facebookLoginText = (TextViewCustomFont) bindings[6];
    this.facebookLogoImage = (RelativeLayout) bindings[5];
    this.facebookWebView = (WebView) bindings[3];
    this.forgotPassword = (TextViewCustomFont) bindings[9];
    this.loginLayout = (LinearLayout) bindings[4];
    this.containerLayout = (LinearLayout) bindings[1];
    // Removes the binding tag mapBindings used to find this view, now that the view is held in a
    // field.
    this.containerLayout.setTag(null);
    this.bottomLayout = (LinearLayout) bindings[0];
    this.bottomLayout.setTag(null);
    this.sendButton = (LinearLayout) bindings[10];
    this.termsText = (TextViewCustomFont) bindings[11];
    this.toolbarMain = (View) bindings[2];
    this.userLoginEmail = (EditText) bindings[7];
    this.userLoginPassword = (EditText) bindings[8];
    // Stores this binding as the root view's tag, so the binding can later be looked up from that
    // view.
    setRootTag(root);
    markDirty();
  }
  /**
   * Starts with every bit set. Field initializers run before the constructor body, so markDirty
   * then overwrites this with 1.
   */
  private long dirtyFlags = -1L;
  /**
   * Reads and resets the dirty bits under the lock. Nothing is applied to any view here, so a
   * rebind only clears the pending state.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
      long flags = dirtyFlags;
      dirtyFlags = 0L;
    }
  }

  /**
   * Returns true from a markDirty call until the next executeBindings resets the flag.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0L;
    }
  }

  /**
   * Only the flag write is inside the lock; requestRebind runs after the lock is released.
   */
  public void markDirty() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }
}
