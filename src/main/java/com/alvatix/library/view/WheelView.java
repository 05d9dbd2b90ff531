package com.alvatix.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. offset rows show above and below the selected one, which sits
 * between two lines; a scroll or fling snaps to the nearest item and a tap selects the tapped one.
 * The listener hears selections made by the user, not those made through the API.
 */
public class WheelView extends ScrollView {

    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_NORMAL = 0xFFBBBBBB;

    private LinearLayout mContainer;
    private List<String> mItems = new ArrayList<>();
    private int mOffset = 1;
    private int mItemHeight;
    /**
     * Index in mItems; getSeletedIndex reports it.
     */
    private int mSelected;
    /**
     * The selection last told to the listener or set through the API.
     */
    private int mReported;
    /**
     * Set until the next layout scrolls to mSelected.
     */
    private boolean mPendingScroll;
    private boolean mTouching;
    private Paint mLinePaint = new Paint();
    private OnWheelViewListener mOnWheelViewListener;

    private final Runnable mScrollCheck = new Runnable() {
        @Override
        public void run() {
            onScrollStopped();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        mItemHeight = dp(40);
        mLinePaint.setColor(0xFFDDDDDD);
        mLinePaint.setStrokeWidth(dp(1));
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer);
    }

    /**
     * Rows shown above and below the selected one.
     */
    public void setOffset(int offset) {
        mOffset = offset;
        fill();
    }

    public int getOffset() {
        return mOffset;
    }

    /**
     * Replaces the items (the list is copied) and selects the first.
     */
    public void setItems(List<String> items) {
        mItems = new ArrayList<>(items);
        mSelected = 0;
        mReported = 0;
        fill();
    }

    public int getSeletedIndex() {
        return mSelected;
    }

    /**
     * Selects the item at index and scrolls to it.
     */
    public void setSeletion(int index) {
        mSelected = Math.max(0, Math.min(index, mItems.size() - 1));
        mReported = mSelected;
        refreshColors();
        mPendingScroll = true;
        requestLayout();
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        mOnWheelViewListener = listener;
    }

    /**
     * Rebuilds the rows: offset blank rows, the items, offset blank rows.
     */
    private void fill() {
        mContainer.removeAllViews();
        for (int i = -mOffset; i < mItems.size() + mOffset; i++) {
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setSingleLine(true);
            row.setEllipsize(TextUtils.TruncateAt.END);
            if (i >= 0 && i < mItems.size()) {
                row.setText(mItems.get(i));
                final int index = i;
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scrollTo(0, index * mItemHeight);
                    }
                });
            }
            mContainer.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight));
        }
        refreshColors();
        mPendingScroll = true;
        requestLayout();
    }

    private void refreshColors() {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            ((TextView) mContainer.getChildAt(i)).setTextColor(i - mOffset == mSelected ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    /**
     * Once scrolling rests: aligns to the selected item, then tells the listener of a new
     * selection.
     */
    private void onScrollStopped() {
        if (mTouching || mItems.isEmpty()) {
            return;
        }
        if (getScrollY() != mSelected * mItemHeight) {
            scrollTo(0, mSelected * mItemHeight);
            return;
        }
        if (mSelected != mReported) {
            mReported = mSelected;
            if (mOnWheelViewListener != null) {
                mOnWheelViewListener.onSelected(mSelected + mOffset, mItems.get(mSelected), this);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always tall enough for the selected row and offset rows on each side.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mItemHeight * (mOffset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mPendingScroll) {
            scrollTo(0, mSelected * mItemHeight);
            mPendingScroll = false;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mPendingScroll || mItems.isEmpty()) {
            return;
        }
        int selected = Math.max(0, Math.min(Math.round(t / (float) mItemHeight), mItems.size() - 1));
        if (selected != mSelected) {
            mSelected = selected;
            refreshColors();
        }
        removeCallbacks(mScrollCheck);
        postDelayed(mScrollCheck, 100);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Seen here rather than in onTouchEvent, which misses the down of a drag begun on a row.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
            removeCallbacks(mScrollCheck);
            postDelayed(mScrollCheck, 100);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Lines above and below the middle row, which stays in place while the content scrolls.
        float top = getScrollY() + mOffset * mItemHeight;
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mLinePaint);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnWheelViewListener {
        /**
         * position counts the offset rows above the first item (item index + offset).
         */
        void onSelected(int position, String data, WheelView wheelView);
    }
}
