/*
 * Holds typed references to six views of one layout, gathered by a single mapBindings call into a
 * 6-slot array. The root sits at slot 0, found by its binding tag, and five views sit at slots 1
 * to 5, found by ID. dirtyFlags, guarded by the instance lock, records whether a pass is pending;
 * a pass binds nothing and only clears it.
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
import com.quaritec.ulove2.Utils.TextViewCustomFont;

public class SongItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * All bits are set until the constructor's invalidateAll sets 0x1.
     */
    private long dirtyFlags = -1;
    public final ImageView downloadImg;
    /**
     * Private root at slot 0; held only to clear its tag.
     */
    private final RelativeLayout rootLayout;
    public final LinearLayout musicDescription;
    public final ImageView playImg;
    public final LinearLayout songBackground;
    public final TextViewCustomFont songName;

    public SongItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot count 6 fits music_description at 5, the highest registered index.
        Object[] bindings = mapBindings(bindingComponent, root, 6 , sIncludes, sViewsWithIds);
        this.downloadImg = (ImageView) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root is found by tag, so its tag is reset to null once the field holds it.
        this.rootLayout.setTag(null);
        this.musicDescription = (LinearLayout) bindings[5];
        this.playImg = (ImageView) bindings[3];
        this.songBackground = (LinearLayout) bindings[1];
        this.songName = (TextViewCustomFont) bindings[2];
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
            // Bit 0x1 because no observed fields are declared; it is written before requestRebind
            // so the scheduled pass finds work.
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }


    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock; no view changes.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0x0;
        }
    }

    static {
        // Example: R.id.play_img maps to 3, so bindings[3] becomes playImg.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.song_background, 1);
        sViewsWithIds.put(R.id.song_name, 2);
        sViewsWithIds.put(R.id.play_img, 3);
        sViewsWithIds.put(R.id.download_img, 4);
        sViewsWithIds.put(R.id.music_description, 5);
    }
}
