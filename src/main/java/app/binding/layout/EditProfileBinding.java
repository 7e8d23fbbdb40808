/*
 * Caches the views of one inflated layout as fields. The constructor has mapBindings walk the tree
 * once into a 24-slot array and casts each slot to its declared widget type. Slots 3 to 23 are
 * found by view ID through the static sViewsWithIds table. Slots 0 to 2 have no ID entry and are
 * resolved from their binding tags. The dirtyFlags bitmask, read and written under the instance
 * lock, is the only mutable state: invalidateAll sets it, hasPendingBindings tests it and
 * executeBindings clears it, and no view content is written by a pass.
 */
package app.binding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.login.widget.ProfilePictureView;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.EditTextCustomFont;
import com.quaritec.ulove2.Utils.TextViewCustomFont;

public class EditProfileBinding extends ViewDataBinding {

    /**
     * Null because the layout pulls in no included layouts for mapBindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each R.id to the slot that mapBindings fills in the bindings array; it is filled once
     * in the static block below, before any instance is built.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1, with every bit set, so the binding reads as pending until invalidateAll in the
     * constructor narrows it to 0x1.
     */
    private long dirtyFlags = -1;
    public final ImageView barcode;
    public final EditTextCustomFont barcodeEt;
    public final TextViewCustomFont btnEditProfile;
    public final TextViewCustomFont btnSave;
    public final EditTextCustomFont countryCodeTv;
    public final TextViewCustomFont dobTv;
    public final TextViewCustomFont editTv;
    public final TextViewCustomFont emailTv;
    public final ProfilePictureView facebookProfilePic;
    public final EditTextCustomFont firstnameEt;
    public final FrameLayout fragContainer;
    public final TextViewCustomFont genderTv;
    public final EditTextCustomFont lastnameEt;
    public final LinearLayout innerLayout;
    /**
     * Slot 0, the layout root; kept private and used only to clear its tag.
     */
    private final RelativeLayout rootLayout;
    public final EditTextCustomFont notificationEt;
    public final LinearLayout passwordLayout;
    public final TextViewCustomFont passwordTv;
    public final EditTextCustomFont phoneNumberEt;
    public final TextViewCustomFont pleaseUse8To16Tv;
    public final ImageView profilePic;
    public final LinearLayout outerLayout;
    public final TextViewCustomFont showPassword;
    public final View toolbarMain;

    public EditProfileBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Length 24 covers slots 0 to 23, and 23 is the highest index in sViewsWithIds
        // (frag_container). Example: R.id.btn_save is registered as 22, so bindings[22] becomes
        // btnSave.
        Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        // Each cast assumes the XML declares that widget type at the ID; a different type throws
        // ClassCastException during construction.
        this.barcode = (ImageView) bindings[19];
        this.barcodeEt = (EditTextCustomFont) bindings[18];
        this.btnEditProfile = (TextViewCustomFont) bindings[21];
        this.btnSave = (TextViewCustomFont) bindings[22];
        this.countryCodeTv = (EditTextCustomFont) bindings[16];
        this.dobTv = (TextViewCustomFont) bindings[14];
        this.editTv = (TextViewCustomFont) bindings[6];
        this.emailTv = (TextViewCustomFont) bindings[9];
        this.facebookProfilePic = (ProfilePictureView) bindings[5];
        this.firstnameEt = (EditTextCustomFont) bindings[7];
        this.fragContainer = (FrameLayout) bindings[23];
        this.genderTv = (TextViewCustomFont) bindings[15];
        this.lastnameEt = (EditTextCustomFont) bindings[8];
        this.innerLayout = (LinearLayout) bindings[2];
        // Slots 1 and 2, like slot 0 below, are located by binding tag rather than by ID, and each
        // tag is reset to null once the reference is held.
        this.innerLayout.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.notificationEt = (EditTextCustomFont) bindings[20];
        this.passwordLayout = (LinearLayout) bindings[10];
        this.passwordTv = (TextViewCustomFont) bindings[11];
        this.phoneNumberEt = (EditTextCustomFont) bindings[17];
        this.pleaseUse8To16Tv = (TextViewCustomFont) bindings[13];
        this.profilePic = (ImageView) bindings[4];
        this.outerLayout = (LinearLayout) bindings[1];
        this.outerLayout.setTag(null);
        this.showPassword = (TextViewCustomFont) bindings[12];
        // Kept as a plain View, so callers must cast it to reach any type-specific API.
        this.toolbarMain = (View) bindings[3];
        // Stores this binding on the root view, so a later lookup on root returns this instance
        // instead of binding again.
        setRootTag(root);
        // Runs last, so every field is assigned before a rebind is requested.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Sets the flag bit 0x1 while holding the lock, then asks the base class to schedule a pass;
     * requestRebind sits outside the lock, so the monitor is not held while the pass is posted.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }


    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0x0;
        }
    }

    static {
        // Each put pairs an R.id with its slot; a reused or wrong slot number would hand the wrong
        // view to a cast in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_main, 3);
        sViewsWithIds.put(R.id.profile_pic, 4);
        sViewsWithIds.put(R.id.facebook_profile_pic, 5);
        sViewsWithIds.put(R.id.edit, 6);
        sViewsWithIds.put(R.id.firstname_et, 7);
        sViewsWithIds.put(R.id.lastname_et, 8);
        sViewsWithIds.put(R.id.email_tv, 9);
        sViewsWithIds.put(R.id.passwordLayout, 10);
        sViewsWithIds.put(R.id.password_tv, 11);
        sViewsWithIds.put(R.id.show_password, 12);
        sViewsWithIds.put(R.id.please_use_8_to_16, 13);
        sViewsWithIds.put(R.id.dob_tv, 14);
        sViewsWithIds.put(R.id.gender_tv, 15);
        sViewsWithIds.put(R.id.country_code_tv, 16);
        sViewsWithIds.put(R.id.phone_number_et, 17);
        sViewsWithIds.put(R.id.barcode_et, 18);
        sViewsWithIds.put(R.id.barcode, 19);
        sViewsWithIds.put(R.id.notification_et, 20);
        sViewsWithIds.put(R.id.btn_edit_profile, 21);
        sViewsWithIds.put(R.id.btn_save, 22);
        sViewsWithIds.put(R.id.frag_container, 23);
    }
}
