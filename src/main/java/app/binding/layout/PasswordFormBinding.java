/*
 * Abstract parent holding the fifteen view references shared by the passcode and password-reset
 * form bindings. It does no view lookup itself. Subclasses map their own view trees and pass each
 * view already cast to its type, and the constructor stores them in final public fields. It
 * declares no dirty-flag state; each subclass shown keeps its own.
 */
package app.binding.layout;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaritec.ulove2.Utils.EditTextCustomFont;
import com.quaritec.ulove2.Utils.TextViewCustomFont;

public abstract class PasswordFormBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkboxShowPassword;

  /**
   * The six code inputs are separate fields, code1Input through code6Input, each filled from its
   * own slot by the subclass.
   */
  @NonNull
  public final EditTextCustomFont code1Input;

  @NonNull
  public final EditTextCustomFont code2Input;

  @NonNull
  public final EditTextCustomFont code3Input;

  @NonNull
  public final EditTextCustomFont code4Input;

  @NonNull
  public final EditTextCustomFont code5Input;

  @NonNull
  public final EditTextCustomFont code6Input;

  /**
   * Filled by the subclasses from a tag-found slot, and its tag is cleared there after this
   * constructor returns.
   */
  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final EditTextCustomFont newPasswordInput;

  @NonNull
  public final EditTextCustomFont newPasswordAgainInput;

  @NonNull
  public final TextViewCustomFont oneTimePasscodeText;

  @NonNull
  public final TextViewCustomFont otpPageTitle;

  @NonNull
  public final TextViewCustomFont resendOtpText;

  @NonNull
  public final TextViewCustomFont sendButton;

  /**
   * Typed as plain View, so the subclass cast accepts any view class.
   */
  @NonNull
  public final View toolbarView;

  protected PasswordFormBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CheckBox checkboxShowPassword, EditTextCustomFont code1Input,
      EditTextCustomFont code2Input, EditTextCustomFont code3Input, EditTextCustomFont code4Input,
      EditTextCustomFont code5Input, EditTextCustomFont code6Input, LinearLayout toolbarLayout,
      EditTextCustomFont newPasswordInput, EditTextCustomFont newPasswordAgainInput,
      TextViewCustomFont oneTimePasscodeText, TextViewCustomFont otpPageTitle,
      TextViewCustomFont resendOtpText, TextViewCustomFont sendButton, View toolbarView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkboxShowPassword = checkboxShowPassword;
    this.code1Input = code1Input;
    this.code2Input = code2Input;
    this.code3Input = code3Input;
    this.code4Input = code4Input;
    this.code5Input = code5Input;
    this.code6Input = code6Input;
    this.toolbarLayout = toolbarLayout;
    this.newPasswordInput = newPasswordInput;
    this.newPasswordAgainInput = newPasswordAgainInput;
    this.oneTimePasscodeText = oneTimePasscodeText;
    this.otpPageTitle = otpPageTitle;
    this.resendOtpText = resendOtpText;
    this.sendButton = sendButton;
    this.toolbarView = toolbarView;
  }
}
