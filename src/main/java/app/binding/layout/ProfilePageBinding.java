/*
 * Holds direct references to the profile layout's views, so the activity reads them as fields
 * instead of looking each one up. The static id-to-slot table and the constructor work together:
 * mapBindings walks the inflated tree once and puts each tagged or id-listed view into its slot of
 * an array, and the constructor then casts each slot to its field's type. No variables or
 * expressions are bound, so the dirty-flag cycle only moves from pending to clean and never
 * touches a view.
 */
package app.binding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.login.widget.ProfilePictureView;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.EditTextCustomFont;
import com.quaritec.ulove2.Utils.TextViewCustomFont;

/**
 * Binds the profile page as ProfileActivity reads it: the root and two containers are tag-only
 * slots 0 to 2, the email row and its label are tag-only slots 3 and 4, and fifteen id-tagged views
 * fill slots 5 to 19.
 */
public class ProfilePageBinding extends ViewDataBinding {

    /**
     * Null because the layout includes no other binding layouts, so mapBindings has no included
     * slots to fill.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot index. It is filled in the static block, which runs when the
     * class loads and so before any constructor reads it.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Nonzero means a rebind is pending. The starting value of -1 makes hasPendingBindings true
     * even before invalidateAll sets the flag to 1.
     */
    private long dirtyFlags = -1;
    public final TextViewCustomFont changePasswordButton;
    public final TextViewCustomFont changePhotoButton;
    public final TextViewCustomFont dobEdittext;
    public final TextViewCustomFont editButton;
    public final TextViewCustomFont emailEdittext;
    public final TextViewCustomFont emailLabel;
    public final LinearLayout emailLayout;
    public final ProfilePictureView facebookProfilePicture;
    public final EditTextCustomFont firstNameEdittext;
    public final TextViewCustomFont genderSpinner;
    public final EditTextCustomFont lastNameEdittext;
    public final EditTextCustomFont muteNotification;
    public final EditTextCustomFont phoneNumberEdittext;
    public final ImageView profileImage;
    public final TextViewCustomFont saveButton;
    public final EditTextCustomFont serialNumber;
    public final EditTextCustomFont spinnerCountryCode;
    private final RelativeLayout rootLayout;
    private final LinearLayout outerLayout;
    private final LinearLayout innerLayout;

    public ProfilePageBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 is the count of observable local fields, because this binding watches none.
        super(bindingComponent, root, 0);
        // The count 20 is one more than the highest slot (19 for btn_save).
        Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        // Each cast assumes that the view in that slot has the field's type. If the layout gives
        // such a view another class, construction throws ClassCastException.
        this.rootLayout = (RelativeLayout) bindings[0];
        // The tag-only views carry binding tags in the layout, which mapBindings used to find
        // them, and those tags are cleared once found. The id-found views in slots 5 to 19 need no
        // clearing.
        this.rootLayout.setTag(null);
        this.outerLayout = (LinearLayout) bindings[1];
        this.outerLayout.setTag(null);
        this.innerLayout = (LinearLayout) bindings[2];
        this.innerLayout.setTag(null);
        this.emailLayout = (LinearLayout) bindings[3];
        this.emailLayout.setTag(null);
        this.emailLabel = (TextViewCustomFont) bindings[4];
        this.emailLabel.setTag(null);
        this.profileImage = (ImageView) bindings[5];
        this.facebookProfilePicture = (ProfilePictureView) bindings[6];
        this.changePhotoButton = (TextViewCustomFont) bindings[7];
        this.firstNameEdittext = (EditTextCustomFont) bindings[8];
        this.lastNameEdittext = (EditTextCustomFont) bindings[9];
        this.emailEdittext = (TextViewCustomFont) bindings[10];
        this.changePasswordButton = (TextViewCustomFont) bindings[11];
        this.dobEdittext = (TextViewCustomFont) bindings[12];
        this.genderSpinner = (TextViewCustomFont) bindings[13];
        this.spinnerCountryCode = (EditTextCustomFont) bindings[14];
        this.phoneNumberEdittext = (EditTextCustomFont) bindings[15];
        this.serialNumber = (EditTextCustomFont) bindings[16];
        this.muteNotification = (EditTextCustomFont) bindings[17];
        this.editButton = (TextViewCustomFont) bindings[18];
        this.saveButton = (TextViewCustomFont) bindings[19];
        // Stores this binding in the root view's tag, so the binding can be found again from the
        // view.
        setRootTag(root);
        // Marks the binding dirty and schedules executeBindings, which here only resets the flag.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With no variables there is nothing to write to the views, so clearing the flag is
            // the whole bind.
            this.dirtyFlags = 0x0;
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.profile_pic, 5);
        sViewsWithIds.put(R.id.facebook_profile_pic, 6);
        sViewsWithIds.put(R.id.edit, 7);
        sViewsWithIds.put(R.id.firstname_et, 8);
        sViewsWithIds.put(R.id.lastname_et, 9);
        sViewsWithIds.put(R.id.email_tv, 10);
        sViewsWithIds.put(R.id.password_tv, 11);
        sViewsWithIds.put(R.id.dob_tv, 12);
        sViewsWithIds.put(R.id.gender_tv, 13);
        sViewsWithIds.put(R.id.country_code_tv, 14);
        sViewsWithIds.put(R.id.phone_number_et, 15);
        sViewsWithIds.put(R.id.barcode_et, 16);
        sViewsWithIds.put(R.id.notification_et, 17);
        sViewsWithIds.put(R.id.btn_edit_profile, 18);
        sViewsWithIds.put(R.id.btn_save, 19);
    }
}
