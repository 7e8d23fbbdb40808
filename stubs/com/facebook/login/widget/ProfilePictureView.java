/*
 * Stand-in for com.facebook.login.widget.ProfilePictureView (Facebook SDK): no picture is
 * fetched. It shows a plain placeholder, a filled circle: Facebook blue once a profile id is set,
 * grey while none is.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProfilePictureView extends View {
    /** Preset sizes as the SDK numbers them: small, normal, large. */
    private static final int SMALL = -2, NORMAL = -3, LARGE = -4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String profileId;
    private int presetSize = NORMAL;

    public ProfilePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
        invalidate();
    }

    /** Sets the size used where the layout gives none (wrap_content). */
    public void setPresetSize(int sizeType) {
        presetSize = sizeType;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dp = presetSize == SMALL ? 50 : presetSize == LARGE ? 150 : 100;
        int size = Math.round(dp * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(profileId == null || profileId.isEmpty() ? Color.LTGRAY : 0xFF3B5998);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
