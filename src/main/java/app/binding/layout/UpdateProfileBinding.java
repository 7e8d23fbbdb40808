/*
 * Turns one inflated layout into twelve typed fields. mapBindings fills a 12-slot array: the root
 * (slot 0) and contentLayout (slot 1) are found by binding tag, and slots 2 to 11 are found by ID
 * through sViewsWithIds. The constructor casts each slot, clears the tags of the two tagged views
 * and requests a first pass. dirtyFlags, read and written under the instance lock, is the only
 * mutable state, and a pass binds nothing.
 */
package app.binding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.EditTextCustomFont;
import com.quaritec.ulove2.Utils.TextViewCustomFont;

public class UpdateProfileBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1; the constructor's invalidateAll sets it to 0x1.
     */
    private long dirtyFlags = -1;
    public final ImageView barcode;
    public final EditTextCustomFont barcodeEt;
    public final TextViewCustomFont btnUpdateProfile;
    /**
     * In this layout the country-code view is a TextViewCustomFont, so the cast below expects a
     * text view, not an edit field.
     */
    public final TextViewCustomFont countryCodeTv;
    public final TextViewCustomFont dobTv;
    public final EditTextCustomFont firstnameEt;
    public final TextViewCustomFont genderTv;
    public final EditTextCustomFont lastnameEt;
    public final LinearLayout contentLayout;
    private final RelativeLayout rootLayout;
    public final EditTextCustomFont phoneNumberEt;
    public final View toolbarMain;

    public UpdateProfileBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 12 slots: 0 and 1 by tag, 2 to 11 by ID, with btn_update_profile at 11.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.barcode = (ImageView) bindings[10];
        this.barcodeEt = (EditTextCustomFont) bindings[9];
        this.btnUpdateProfile = (TextViewCustomFont) bindings[11];
        // Each cast relies on the XML declaring that exact widget type; a mismatch throws
        // ClassCastException here.
        this.countryCodeTv = (TextViewCustomFont) bindings[7];
        this.dobTv = (TextViewCustomFont) bindings[5];
        this.firstnameEt = (EditTextCustomFont) bindings[3];
        this.genderTv = (TextViewCustomFont) bindings[6];
        this.lastnameEt = (EditTextCustomFont) bindings[4];
        this.contentLayout = (LinearLayout) bindings[1];
        // contentLayout and the root carry binding tags rather than ID entries, and both tags are
        // reset to null once referenced.
        this.contentLayout.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.phoneNumberEt = (EditTextCustomFont) bindings[8];
        this.toolbarMain = (View) bindings[2];
        // Links this binding to root so a later lookup on that view returns it.
        setRootTag(root);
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
            // 0x1 marks pending work when no observed field is declared; requestRebind then
            // schedules the pass outside the lock.
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }


    @Override
    protected void executeBindings() {
        // Uses the same lock as invalidateAll, so this read-and-clear cannot interleave with a
        // concurrent set.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0x0;
        }
    }

    static {
        // Example: R.id.firstname_et maps to 3 and R.id.lastname_et maps to 4, matching the casts
        // of bindings[3] and bindings[4].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_main, 2);
        sViewsWithIds.put(R.id.firstname_et, 3);
        sViewsWithIds.put(R.id.lastname_et, 4);
        sViewsWithIds.put(R.id.dob_tv, 5);
        sViewsWithIds.put(R.id.gender_tv, 6);
        sViewsWithIds.put(R.id.country_code_tv, 7);
        sViewsWithIds.put(R.id.phone_number_et, 8);
        sViewsWithIds.put(R.id.barcode_et, 9);
        sViewsWithIds.put(R.id.barcode, 10);
        sViewsWithIds.put(R.id.btn_update_profile, 11);
    }
}
