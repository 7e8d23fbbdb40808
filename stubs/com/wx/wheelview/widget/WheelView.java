/*
 * Stand-in for com.wx.wheelview.widget.WheelView (WheelView library, not served): a plain list of
 * the wheel data, wheelSize rows high. Tapping a row, or setSelection, makes it the selected item;
 * a tap reports it to the OnWheelItemSelectedListener at once, setSelection once the wheel has
 * settled (posted, so after the caller's setup, listener included, as the library's wheel reports
 * where it stops). The Holo skin draws a line above and below the selected row. The style sets
 * the background, and the colour and size of the rows' text.
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {
    private final Paint linePaint = new Paint();
    private BaseWheelAdapter<T> wheelAdapter;
    private OnWheelItemSelectedListener<T> listener;
    private WheelViewStyle style = new WheelViewStyle();
    private Skin skin;
    private int wheelSize = 3;
    private int currentPosition;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xFF2196F3);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setOnItemClickListener((parent, view, position, id) -> select(position));
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        wheelAdapter = adapter;
        setAdapter(new Rows());
    }

    /** The number of rows shown at once. */
    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
        requestLayout();
    }

    /** Needs the adapter set first. */
    public void setWheelData(List<T> data) {
        wheelAdapter.setData(data);
    }

    /** Selects the item and shows it in the middle row; reports the item shown once the wheel has settled. */
    @Override
    public void setSelection(int position) {
        super.setSelection(Math.max(0, position - wheelSize / 2));
        currentPosition = position;
        post(() -> select(currentPosition));
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        if (style.backgroundColor != -1) {
            setBackgroundColor(style.backgroundColor);
        }
        invalidateViews();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    private void select(int position) {
        if (wheelAdapter == null || position < 0 || position >= wheelAdapter.getCount()) {
            return;
        }
        currentPosition = position;
        invalidate();
        if (listener != null) {
            listener.onItemSelected(position, wheelAdapter.getItem(position));
        }
    }

    /** Unless the layout fixes the height, it is wheelSize times the height of the first row. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && wheelAdapter != null
                && wheelAdapter.getCount() > 0) {
            View row = getAdapter().getView(0, null, this);
            row.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(row.getMeasuredHeight() * wheelSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View row = getChildAt(currentPosition - getFirstVisiblePosition());
        if (skin == Skin.Holo && row != null) {
            canvas.drawLine(0, row.getTop(), getWidth(), row.getTop(), linePaint);
            canvas.drawLine(0, row.getBottom(), getWidth(), row.getBottom(), linePaint);
        }
    }

    private void styleText(View view) {
        if (view instanceof TextView) {
            if (style.textColor != -1) ((TextView) view).setTextColor(style.textColor);
            if (style.textSize != -1) ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSize);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                styleText(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The wheel adapter's rows, with the style's text colour and size put on them. */
    private class Rows extends BaseAdapter {
        @Override
        public int getCount() {
            return wheelAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return wheelAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = wheelAdapter.getView(position, convertView, parent);
            styleText(row);
            return row;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            wheelAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            wheelAdapter.unregisterDataSetObserver(observer);
        }
    }

    public enum Skin {
        Holo
    }

    /** -1 leaves a value as it is. */
    public static class WheelViewStyle {
        public int backgroundColor = -1;
        public int textColor = -1;
        public int textSize = -1;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }
}
